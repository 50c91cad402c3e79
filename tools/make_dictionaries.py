#!/usr/bin/env python3
"""Builds the bundled dictionaries src/main/assets/frdct1s.jpg-frdct4s.jpg (gzip SQLite files).

Source: src/commonWords.json of the npm package @zxcvbn-ts/language-fr (French words, most
frequent first). Usage: python3 tools/make_dictionaries.py path/to/commonWords.json
Each word goes into the FRN table that DctService picks for it; the table boundaries are read
from DctService.java's twoLetterTable, threeLetterTable and fourLetterTable, so that the two stay alike.
"""
import codecs, gzip, json, os, re, sqlite3, sys

HERE = os.path.dirname(os.path.abspath(__file__))
SERVICE = os.path.join(HERE, "../src/main/java/com/solmeria/plugin/French/DctService.java")
ASSETS = os.path.join(HERE, "../src/main/assets")
SEARCHED_IN_DCTZ3 = ("cha", "com", "con", "d\u00e9g", "pro")  # DctService.hasFourLetterTables


def boundaries(source, method):
    body = re.search(r"private int " + method + r"\(String head\) \{.*?\{(.*?)\};", source, re.S).group(1)
    return [codecs.decode(s, "unicode_escape") for s in re.findall(r'"(.*?)"', body)]


def table(prefix, bounds):
    # the first entry whose prefix, last letter raised by one, sorts after the word's prefix
    for i, b in enumerate(bounds):
        if prefix < b[:-1] + chr(ord(b[-1]) + 1):
            return i
    return len(bounds)


def letter_table(c):
    return ord(c.lower()) - 97 if "a" <= c.lower() <= "z" else 26


def main(words_json):
    source = open(SERVICE, encoding="utf-8").read()
    bounds = [None, boundaries(source, "twoLetterTable"), boundaries(source, "threeLetterTable"), boundaries(source, "fourLetterTable")]
    dbs = [[[] for _ in range(27 if d == 0 else len(bounds[d]) + 1)] for d in range(4)]
    words = [w for w in json.load(open(words_json, encoding="utf-8")) if w[:1].isalpha()]
    for f, word in enumerate(words, 1):
        d = 0 if f <= 5000 else 1 if f <= 15000 else 2
        if f > 20000 and word[:3] in SEARCHED_IN_DCTZ3:
            d = 3
        d = min(d, len(word) - 1)  # dctz1 is searched from two typed letters, dctz2 from three, dctz3 from four
        n = letter_table(word[0]) if d == 0 else table(word[:d + 1], bounds[d])
        dbs[d][n].append((word, f))
    for d, tables in enumerate(dbs):
        path = os.path.join(ASSETS, "dctz%d.tmp" % d)
        if os.path.exists(path):
            os.remove(path)
        con = sqlite3.connect(path)
        for n, rows in enumerate(tables):
            con.execute("create table FRN%d (frn text, f integer)" % n)
            con.executemany("insert into FRN%d values (?, ?)" % n, rows)
        con.commit()
        con.execute("vacuum")
        con.close()
        with open(path, "rb") as src, gzip.GzipFile(os.path.join(ASSETS, "frdct%ds.jpg" % (d + 1)), "wb", mtime=0) as out:
            out.write(src.read())
        os.remove(path)
        print("frdct%ds.jpg: %d tables, %d words" % (d + 1, len(tables), sum(map(len, tables))))


if __name__ == "__main__":
    main(sys.argv[1])
