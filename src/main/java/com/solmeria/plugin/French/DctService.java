/*
 * Serves word suggestions and learned user vocabulary to a bound client through the IDctService
 * stub. onBind inflates four gzip-compressed assets into database files when they are absent. When
 * usdb.db is missing it also creates the 27 user tables usTB0 to usTB26 through DBHlpu, then opens
 * the five handles the stub reads, so every stub call depends on a bind having happened first.
 * CandidateList searches the user tables, ranked by use count, before the read-only FRN tables,
 * which are split by the first one to four letters across rDB to rDB3. addUsDb and delUsDb change
 * the user tables, while the stub keeps session state (key layout, miss counters, last good input,
 * previous list) across calls.
 */
package com.solmeria.plugin.French;

import android.app.Service;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.IBinder;
import android.os.RemoteException;

import com.solmeria.plugin.IDctService;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPInputStream;

/**
 * An Android Service whose onBind prepares the databases and returns the same stub instance on
 * every bind; the helper objects exist from construction, but their handles are first opened in
 * onBind.
 */
public class DctService extends Service {
	/**
	 * DBHlp to DBHlp3 supply the read-only dictionary handles rDB to rDB3. DBHlpu supplies both
	 * the shared read handle uDB and the short-lived write handles opened by addUsDb, delUsDb and
	 * onBind.
	 */
	MySQLiteHelper DBHlp = new MySQLiteHelper(this);
	MySQLiteHelper1 DBHlp1 = new MySQLiteHelper1(this);
	MySQLiteHelper2 DBHlp2 = new MySQLiteHelper2(this);
	MySQLiteHelper3 DBHlp3 = new MySQLiteHelper3(this);
	MySQLiteHelperu DBHlpu = new MySQLiteHelperu(this);
		/**
		 * rDB holds the FRN tables picked by letterTable (first character), rDB1 those picked by
		 * twoLetterTable, rDB2 by threeLetterTable and rDB3 by fourLetterTable; the stub only
		 * reads from these four.
		 */
		SQLiteDatabase rDB;
		SQLiteDatabase rDB1;
		SQLiteDatabase rDB2;
		SQLiteDatabase rDB3;
		/**
		 * Read handle on the user tables. addUsDb and delUsDb close it before opening a writable
		 * handle and assign a fresh one afterwards, so code must read this field again after those
		 * calls rather than keep an old reference.
		 */
		SQLiteDatabase uDB;
		
	/**
	 * A single stub instance carries all session state in its fields, so every client bound to
	 * this service shares the same layout, counters and previous list.
	 */
	private final IDctService.Stub myBinder = new IDctService.Stub() {
		   // Sixteen character pairs filled by sendKeys. doubledLetter maps a typed character
		   // found in slot 1 of a pair to the character in slot 0, and CandidateList compares the
		   // first character of a split remainder with key[10][0] or key[11][0].
		   private char key[][] = new char[16][2];
		   // The last list returned after a successful lookup, or the miss placeholder.
		   // CandidateList hands it back with a new status in slot 0 when a later keystroke finds
		   // nothing, and delUsDb drops it after a deletion. The returned list and this field are
		   // the same object, so later set calls change both.
		   List<String> prevList = null;
		   // missCount counts consecutive keystrokes whose lookup produced no suggestion at all,
		   // and repeatCount counts consecutive ones without a common-rank suggestion; an empty
		   // word resets both. The pair (1, 1) marks the first miss right after a hit.
		   int repeatCount = 0, missCount = 0;
		   // lastGood is the last working input (quotes doubled, first letter lowered) that
		   // produced common suggestions; it steers the doubling position and the split prefix.
		   // dblPrefix is the last doubled spelling that produced suggestions, and dblCount is how
		   // many keystrokes have used it.
		   String lastGood = "", dblPrefix = "";
		   int dblCount = 0;
		   // Set by preWord when the word starts a sentence (empty text, newline, sentence
		   // punctuation or a double space before it). addUsDb then stores a capitalized word in
		   // lower case, and the next-word list is capitalized.
		   boolean autoUp = false;
		   // Set from the 33rd layout character by sendKeys. When true, the dblPrefix rewrite and
		   // the doubling retry are skipped, and key[11][0] is also accepted as a split character.
		   boolean otherOrientation = false;
		// Builds a new ten-entry list with fixed contents on every call, so a caller changing it
		// cannot affect later calls. Slots 0, 1 and 6 to 9 are empty strings.
		@Override
		public List<String> GetData() throws RemoteException {
			List<String> settings = new ArrayList<String>();
			settings.add("");
			settings.add("");
			settings.add("#395069");
			settings.add("#FFFFFF");
			settings.add("17");
			settings.add("3");
			settings.add("");
			settings.add("");
			settings.add("");
			settings.add("");
			return settings;
		}

		@Override
		public void addUsDb(String input, String beforeCursor, int dir, int sm)
				throws RemoteException {
			// A dir of 0 records nothing. preWord runs before the dir check on autoUp because
			// preWord resets autoUp itself; a dir above 1 then forces autoUp off, so a leading
			// capital is kept as typed.
			if (dir == 0 ) return;
			String prevWord=preWord(input,beforeCursor);
			if (dir > 1) autoUp = false;
			// Only a non-empty input is recorded; an empty one falls through without touching any
			// table.
			if (!input.equals("")) {
				// keepCase decides whether an existing row's stored spelling is overwritten. A
				// capital at a sentence start (autoUp) is lowered and the stored form is left
				// alone. A capital elsewhere replaces the stored form, and a lower-case input
				// keeps it. Example: stored paris, typed Paris mid-sentence, becomes Paris with
				// its count raised by one.
				boolean keepCase = true;
				if (Character.isUpperCase(input.charAt(0))) {
					if (autoUp) {
						input = decapitalize(input);
						keepCase = false;
					} else 
						keepCase = true;
				} else 
					keepCase = false;
				String escaped;
				boolean quoted = false;
				// Double quotes are doubled because every raw SQL string here wraps values in
				// double quotes. quoted records that the input held one, which later skips
				// successor tracking.
				if (input.contains("\"")) {
					escaped = input.replaceAll("\"","\"\"");
					quoted = true;
				} else 
					escaped = input;
				if (prevWord.contains("\"")) 
					prevWord = prevWord.replaceAll("\"", "\"\"");
				// The lookup is case-insensitive through upper() on both sides and uses the user
				// table picked by the first character. Le and le therefore hit the same row in
				// usTB11, since letterTable gives 11 for both L and l.
				Cursor cr =uDB.rawQuery("select c from usTB"+letterTable(escaped.charAt(0))+" where upper(cr) = upper(\""+escaped+"\")", null);
				int count;
				if (cr.getCount() > 0) {
					cr.moveToFirst();
					count  = cr.getInt(0);
				} else {
					count = -1;
				}
				cr.close();
				// uDB is closed before a writable handle is opened and reassigned once the write
				// is done. Every path out of this block has to restore it, and the successor step
				// below repeats the same close, write and reopen pattern.
				uDB.close();
				SQLiteDatabase writeDB;
				writeDB = DBHlpu.getWritableDatabase();
				// An existing row gets c + 1, so a count of 4 becomes 5. With keepCase the stored
				// spelling cr is replaced by this input as well, while the match stays
				// case-insensitive.
				if (count > -1) {
					String sql;
					int newCount = count+1;
					if (keepCase)
						sql = "update usTB"+letterTable(escaped.charAt(0))+" set c = "+ newCount +", cr = \"" + escaped + "\" where upper(cr) = upper(\"" + escaped + "\")";
					else
						sql = "update usTB"+letterTable(escaped.charAt(0))+" set c = "+ newCount +" where upper(cr) = upper(\"" + escaped + "\")";
					writeDB.execSQL(sql);
				} else {
					// A new row starts at c = 1 with five empty successor slots. ContentValues are
					// bound as parameters, so the unescaped input is stored here; the table still
					// comes from the escaped text, whose first character is the same.
					ContentValues values = new ContentValues();
					values.put("cr", input);
					values.put("c", 1);
					values.put("af1", "");
					values.put("af2", "");
					values.put("af3", "");
					values.put("af4", "");
					values.put("af5", "");
					writeDB.insert("usTB"+letterTable(escaped.charAt(0)), null, values);
				}
				writeDB.close();
				uDB = DBHlpu.getReadableDatabase();
				// Words containing a quote are counted but are not recorded as successors. The
				// successor update is also skipped when preWord found no previous word.
				if (quoted) return;
				if (!prevWord.equals("")) {
					String af1 = "", af2 = "", af3 = "", af4 = "", af5 = "";
					int prevCount;
					// select * relies on the column order cr, c, af1 to af5 created in onBind, so
					// indexes 1 to 6 read the count and the five successor slots.
					Cursor cr1 = uDB.rawQuery("select * from usTB"+letterTable(prevWord.charAt(0))+" where upper(cr) = upper(\""+prevWord+"\")", null);
					if (cr1.getCount() > 0) {
						cr1.moveToFirst();
						prevCount = cr1.getInt(1);
						af1 = cr1.getString(2);
						af2 = cr1.getString(3);
						af3 = cr1.getString(4);
						af4 = cr1.getString(5);
						af5 = cr1.getString(6);
					} else {
						prevCount = -1;
					}
					cr1.close();
					uDB.close();
					writeDB = DBHlpu.getWritableDatabase();
					// af1 to af5 hold the previous word's successors, most recent first. The new
					// word goes to af1, and the occupied slots ahead of it shift down one place.
					// If the word already sat in a later slot, the shift overwrites that slot or
					// it is emptied, so the word is not listed twice. Example: [a,b,c,d,e] plus w
					// gives [w,a,b,c,d], and [a,b,w,d,e] plus w gives [w,a,b,d,e]. Nothing is
					// written when w is already in af1.
					if (prevCount > -1) {
						String sql="";
						// escaped equals input here, since quoted words returned earlier. The
						// first empty slot ends the shift: a match past it is cleared instead of
						// being moved. Example: with af1 empty, [empty,x,w,y,z] becomes
						// [w,x,empty,y,z].
						if (!escaped.equals(af1)){
							if (af1.equals("")) {
								if (escaped.equals(af2))
									sql = "af1 = \""+escaped+"\", af2= ''";
								else if (escaped.equals(af3))
									sql = "af1 = \""+escaped+"\", af3= ''";
								else if (escaped.equals(af4))
									sql = "af1 = \""+escaped+"\", af4= ''";
								else if (escaped.equals(af5))
									sql = "af1 = \""+escaped+"\", af5= ''";
								else 
									sql = "af1 = \""+escaped+"\"";
							} else if ((af2.equals(""))) {
								if (escaped.equals(af3))
									sql = "af1 = \""+escaped+"\", af2= \""+af1+"\", af3= ''";
								else if (escaped.equals(af4))
									sql = "af1 = \""+escaped+"\", af2= \""+af1+"\", af4= ''";
								else if (escaped.equals(af5))
									sql = "af1 = \""+escaped+"\", af2= \""+af1+"\", af5= ''";
								else 
									sql = "af1 = \""+escaped+"\", af2= \""+af1+"\"";
							} else if ((af3.equals(""))) {
								if (escaped.equals(af2))
									sql = "af1 = \""+escaped+"\", af2= \""+af1+"\"";
								else if (escaped.equals(af4))
									sql = "af1 = \""+escaped+"\", af2= \""+af1+"\", af3= \""+af2+"\", af4= ''";
								else if (escaped.equals(af5)) {
									sql = "af1 = \""+escaped+"\", af2= \""+af1+"\", af3= \""+af2+"\", af5= ''";
								} else 
									sql = "af1 = \""+escaped+"\", af2= \""+af1+"\", af3= \""+af2+"\"";
							} else if ((af4.equals(""))) {
								if (escaped.equals(af2))
									sql = "af1 = \""+escaped+"\", af2= \""+af1+"\"";
								else if (escaped.equals(af3))
									sql = "af1 = \""+escaped+"\", af2= \""+af1+"\", af3= \""+af2+"\"";
								else if (escaped.equals(af5)) {
									sql = "af1 = \""+escaped+"\", af2= \""+af1+"\", af3= \""+af2+"\", af4= \""+af3+"\", af5= ''";
								} else 
									sql = "af1 = \""+escaped+"\", af2= \""+af1+"\", af3= \""+af2+"\", af4= \""+af3+"\"";
							} else {
								if (escaped.equals(af2))
									sql = "af1 = \""+escaped+"\", af2= \""+af1+"\"";
								else if (escaped.equals(af3))
									sql = "af1 = \""+escaped+"\", af2= \""+af1+"\", af3= \""+af2+"\"";
								else if (escaped.equals(af4))
									sql = "af1 = \""+escaped+"\", af2= \""+af1+"\", af3= \""+af2+"\", af4= \""+af3+"\"";
								else {
									sql = "af1 = \""+escaped+"\", af2= \""+af1+"\", af3= \""+af2+"\", af4= \""+af3+"\", af5= \""+af4+"\"";
								}
							}
							// The update matches the previous word case-insensitively in its own
							// letter table, which may differ from the new word's table.
							writeDB.execSQL("update usTB"+letterTable(prevWord.charAt(0))+" set "+sql+" where upper(cr) = upper(\""+prevWord+"\")");
						}
					} else {
						// A previous word with no row is inserted in lower case with c = 1 and the
						// new word as its only successor, so a word first seen as a predecessor
						// starts with a count of 1.
						prevWord = decapitalize(prevWord);
						ContentValues values = new ContentValues();
						values.put("cr", prevWord);
						values.put("c", 1);
						values.put("af1", escaped);
						values.put("af2", "");
						values.put("af3", "");
						values.put("af4", "");
						values.put("af5", "");
						writeDB.insert("usTB"+letterTable(prevWord.charAt(0)), null, values);
					}
					writeDB.close();
					uDB = DBHlpu.getReadableDatabase();
				}
			}
		}

		// Removes a learned word and returns 1 when no row for it remains afterwards, otherwise 0.
		// A matching row is required, except when the input holds a space and nothing precedes the
		// cursor; then the delete runs anyway and, having matched nothing, returns 1.
		@Override
		public int delUsDb(String beforeCursor, String input)
				throws RemoteException {
			int count=0;
			if (!input.equals("")) {
				boolean quoted = false;
				if (input.contains("\"")){
					input = input.replaceAll("\"","\"\"");
					quoted = true;
				}
				// Escaping happens before this query, so the table is picked from the escaped
				// text. A leading quote stays a quote, which letterTable sends to table 26.
				Cursor cr = uDB.rawQuery("select cr from usTB"+letterTable(input.charAt(0))+" where upper(cr) = upper(\""+input+"\")", null);
				count = cr.getCount();
				cr.close();
				// Example: input bon with no row returns 0 at once, while input bon jour with an
				// empty beforeCursor goes on to the delete. On this early return uDB has not been
				// closed yet, so the shared handle stays usable.
				if ((!input.contains(" ") || !beforeCursor.equals("")) && count == 0) return 0;
				uDB.close();
				SQLiteDatabase writeDB;
				String sql = "delete from usTB"+letterTable(input.charAt(0))+" where upper(cr) = upper(\"" + input + "\")";
				writeDB = DBHlpu.getWritableDatabase();
				writeDB.execSQL(sql);
				// Unless the word held a quote, it is also blanked out of every successor slot in
				// all 27 tables. This leaves empty slots, which the addUsDb shift treats as the
				// end of a list.
				if (!quoted) {
					for (int i = 0; i < 27; i++) {
						writeDB.execSQL("update usTB"+i+" set af1 = '' where upper(af1) = upper(\"" + input + "\")");
						writeDB.execSQL("update usTB"+i+" set af2 = '' where upper(af2) = upper(\"" + input + "\")");
						writeDB.execSQL("update usTB"+i+" set af3 = '' where upper(af3) = upper(\"" + input + "\")");
						writeDB.execSQL("update usTB"+i+" set af4 = '' where upper(af4) = upper(\"" + input + "\")");
						writeDB.execSQL("update usTB"+i+" set af5 = '' where upper(af5) = upper(\"" + input + "\")");
					}
				}
				writeDB.close();
				uDB = DBHlpu.getReadableDatabase();
				// A query on the reopened handle confirms the delete. On success prevList is
				// dropped, so the deleted word cannot return through the miss fallback of
				// CandidateList.
				Cursor cr2 = uDB.rawQuery("select cr from usTB"+letterTable(input.charAt(0))+" where upper(cr) = upper(\""+input+"\")", null);
				int left = cr2.getCount();
				cr2.close();
				if (left == 0) {
					prevList = null;
					return 1;
				}
			}
			return 0;
		}
		   
		// layout needs at least 32 characters: character 2i fills key[i][0] and character 2i+1
		// fills key[i][1] for the 16 pairs, and a shorter string throws
		// ArrayIndexOutOfBoundsException. A 33rd character of '1' turns otherOrientation on; any
		// other value, or a layout of exactly 32 characters, turns it off.
		@Override
		public void sendKeys(String layout) throws RemoteException {
			char[] chars = layout.toCharArray();
			for(int i = 0; i < key.length; i++) { 
				for(int j = 0; j < 2; j++) {
					key[i][j] = 0;
				}
			}
			for(int i = 0; i < key.length; i++) { 
				key[i][0] = chars[2*i];
			}
			for(int i = 0; i < key.length; i++) { 
				key[i][1] = chars[2*i+1];
			}
			if (chars.length > 32 && chars[32] == '1') otherOrientation = true;
			else otherOrientation = false;
		}

		// Returns a list whose first three slots are control values followed by suggestions: slot
		// 0 a flag, slot 1 the preferred entry (the exact input when listed, otherwise the top
		// suggestion) and slot 2 the word as typed. The flag is "0" for next-word lists, "a" when
		// a doubled spelling was used, "2" for a split, or a miss status. The list grows to at
		// most maxCandidates + 2 entries, so maxCandidates 10 allows 9 suggestions. Lookups
		// cascade from the user table through the FRN tables and then spelling fallbacks, each
		// running while the list is short.
		@Override
		public List<String> CandidateList(String beforeCursor, String word1,
				String word, int maxCandidates, boolean wek) {
			int status = 0;
			List<String> candidates = new ArrayList<String>();
			String head, prevWord, input = word;
			head="";
			// An empty word starts a new word: all miss and doubling state is cleared, and the
			// successors stored for the previous word are offered in slot order, capitalized when
			// preWord detects a sentence start. This branch returns two control slots, not three.
			if (word.equals("")) {
				missCount = 0; 
				repeatCount=0;
				lastGood="";
				dblPrefix = "";
				dblCount = 0;
				candidates.add("0");
				candidates.add("0");
				// preWord has to run before the autoUp checks below because it sets autoUp.
				// Example: beforeCursor "le chat " gives prevWord chat, and the non-empty af1 to
				// af5 of its row are appended.
				prevWord = preWord(word,beforeCursor);
				if (!prevWord.equals("")) {
					// Quotes in the previous word are doubled inline because preWord returns the
					// raw text.
					Cursor c = uDB.rawQuery("select * from usTB"+letterTable(prevWord.charAt(0))+" where upper(cr) = upper(\""+prevWord.replace("\"", "\"\"")+"\")", null);
					if (c.getCount() > 0) {
						c.moveToFirst();
						if (!c.getString(2).equals("")) {
							if (autoUp) candidates.add(capitalize(c.getString(2)));
							else 		candidates.add(c.getString(2));
						} 
						if (!c.getString(3).equals("")){
							if (autoUp) candidates.add(capitalize(c.getString(3)));
							else 		candidates.add(c.getString(3));
						} 
						if (!c.getString(4).equals("")){
							if (autoUp) candidates.add(capitalize(c.getString(4)));
							else 		candidates.add(c.getString(4));
						} 
						if (!c.getString(5).equals("")){
							if (autoUp) candidates.add(capitalize(c.getString(5)));
							else 		candidates.add(c.getString(5));
						} 
						if (!c.getString(6).equals("")){
							if (autoUp) candidates.add(capitalize(c.getString(6)));
							else 		candidates.add(c.getString(6));
						} 
					}
					c.close();
				}
				return candidates;
			} else {
				// From here on, input is the working form: first letter lowered, possibly
				// rewritten from dblPrefix, and with quotes doubled. word keeps the typed text for
				// slot 2 and for the as-typed lookup.
				boolean capitalized = false;
				boolean quoted = false;
				String prefix="";
				if (Character.isUpperCase(input.charAt(0))) {
					input = decapitalize(input);
					capitalized = true;
				}
				candidates.add("");
				candidates.add("");
				candidates.add("");
				
				// While a doubled spelling is in force, the part of the input it covers is
				// replaced by that spelling and flagged "a". The covered length is
				// dblPrefix.length() - dblCount. Example: dblPrefix ball and dblCount 1 give 3, so
				// input baxe becomes ball + e = balle. An input shorter than the covered length,
				// as after a backspace, drops the doubled state.
				if (!otherOrientation && !dblPrefix.equals("")) {
					if (input.length() < dblPrefix.length() - dblCount) {
						dblPrefix = ""; dblCount = 0;lastGood="";
					} else {
						input = dblPrefix + input.substring(dblPrefix.length() - dblCount);
						candidates.set(0, "a");
					}
				}
					
				if (input.contains("\"")) {
					input = input.replaceAll("\"", "\"\"");
					quoted = true;
				}
				// letterTable maps A to Z and a to z to 0 to 25, and every other first character
				// to 26. The same index selects both the usTB and the FRN table.
				int table = letterTable(input.charAt(0));
				
				// User words come first. Exact-length matches, which equal the whole input, sort
				// ahead of longer ones, and then higher use counts c come first. Each pattern is
				// tried as given and capitalized; duplicates are skipped, and the loop stops once
				// the list holds maxCandidates + 2 entries.
				String sql = "select cr from usTB"+table+" where cr like \""+input+"%\" or cr like \""+capitalize(input)+"%\" order by (case when length(cr)="+input.length()+" then 1 else 2 end), c desc limit " + maxCandidates ;
				Cursor c = uDB.rawQuery(sql, null);
				String candidate;
				if (c.getCount() > 0) {
					c.moveToFirst();
					do {
						if (capitalized) candidate = capitalize(c.getString(0));
						else 	candidate = c.getString(0);
						if (!candidates.contains(candidate)) {
							if (candidates.size() < maxCandidates + 2)
								candidates.add(candidate);
							else 
								break;
						}
					} while (c.moveToNext());
				}
				c.close();
				// FRN rows whose second column (read as rank) is 20001 or more are held in rare
				// rather than added at once. They are appended only after the common ones, but the
				// cap counts candidates and rare together, so held words still use up room.
				List<String> rare = new ArrayList<String>();
				if (candidates.size() < maxCandidates + 2) {
					// One-letter FRN lookup in rDB, run only while the list is short. Unlike the
					// user query, there is no count ordering after the exact-length rule.
					sql = "select * from FRN"+table+" where frn like \""+input+"%\" or frn like \""+capitalize(input)+"%\" order by (case when length(frn)="+input.length()+" then 1 else 2 end)  limit "+maxCandidates ;
					c = rDB.rawQuery(sql, null);
					if (c.getCount() > 0) {
						c.moveToFirst();
						do {
							if (capitalized) candidate = capitalize(c.getString(0));
							else 	candidate = c.getString(0);
							int rank = c.getInt(1);
							
							// The cap check comes before the rank test, so a full list stops the
							// scan even when the next row would be common.
							if (candidates.size()+rare.size() >= maxCandidates + 2)
								break;	
							if (rank < 20001) {
								if (!candidates.contains(candidate))		candidates.add(candidate);
							} else {
								if (!rare.contains(candidate))
									rare.add(candidate);
							}
						} while (c.moveToNext());
					}
					c.close();
				}
				// Two-letter step against rDB1. hasTwoLetterTables returns true for every
				// character, so this step runs whenever the input has two characters and room
				// remains. The head is lowered first because the boundary strings of
				// twoLetterTable are lower case.
				if ((candidates.size() < maxCandidates + 2) && input.length() > 1) {
					if (hasTwoLetterTables(input.charAt(0))) {
						head = input.substring(0,2);
						head = decapitalize(head);
						table = twoLetterTable(head);
						sql = "select * from FRN"+table+" where frn like \""+input+"%\" or frn like \""+capitalize(input)+"%\" order by (case when length(frn)="+input.length()+" then 1 else 2 end)  limit "+maxCandidates ;
						c = rDB1.rawQuery(sql, null);
						if (c.getCount() > 0) {
							c.moveToFirst();
							do {
								if (capitalized) candidate = capitalize(c.getString(0));
								else 	candidate = c.getString(0);
								int rank = c.getInt(1);
								if (candidates.size()+rare.size() >= maxCandidates + 2)
									break;
								if (rank < 20001) {
									if (!candidates.contains(candidate))		candidates.add(candidate);
								} else {
									if (!rare.contains(candidate))
										rare.add(candidate);
								}
							} while (c.moveToNext());
						}
						c.close();
					}
				}
				// Three-letter step against rDB2. When it is skipped, head is reset to empty. The
				// four-letter test below reuses this three-letter head, and its own length and
				// room conditions imply this step's, so it can only run after this one.
				if ((candidates.size() + rare.size() < maxCandidates +2) && input.length() > 2) {
					head = input.substring(0,3);
					head = decapitalize(head);
					table = threeLetterTable(head);
					sql = "select * from FRN"+table+" where frn like \""+input+"%\" or frn like \""+capitalize(input)+"%\" order by (case when length(frn)="+input.length()+" then 1 else 2 end)  limit "+maxCandidates ;
					c = rDB2.rawQuery(sql, null);
					if (c.getCount() > 0) {
						c.moveToFirst();
						do {
							if (capitalized) candidate = capitalize(c.getString(0));
							else 	candidate = c.getString(0);
							int rank = c.getInt(1);
							if (candidates.size()+rare.size() >= maxCandidates + 2)
								break;
							if (rank < 20001) {
								if (!candidates.contains(candidate))		candidates.add(candidate);
							} else {
								if (!rare.contains(candidate))
									rare.add(candidate);
							}
						} while (c.moveToNext());
					}
					c.close();
				} else head = "";
				if ((candidates.size() + rare.size() < maxCandidates + 2) && input.length() > 3) {
					// Four-letter tables are consulted only for the three-letter heads listed in
					// hasFourLetterTables; the head is then widened to four letters for
					// fourLetterTable.
					if (hasFourLetterTables(head)) {
						head = input.substring(0,4);
						head = decapitalize(head);
						table = fourLetterTable(head);
						sql = "select * from FRN"+table+" where frn like \""+input+"%\" or frn like \""+capitalize(input)+"%\" order by (case when length(frn)="+input.length()+" then 1 else 2 end)  limit "+maxCandidates ;
						c = rDB3.rawQuery(sql, null);
						if (c.getCount() > 0) {
							c.moveToFirst();
							do {
								if (capitalized) candidate = capitalize(c.getString(0));
								else 	candidate = c.getString(0);
								int rank = c.getInt(1);
								if (candidates.size()+rare.size() >= maxCandidates + 2)
									break;
								if (rank < 20001) {
									if (!candidates.contains(candidate))		candidates.add(candidate);
								} else {
									if (!rare.contains(candidate))
										rare.add(candidate);
								}
							} while (c.moveToNext());
						}
						c.close();
					}
				}
				
				// A keystroke counts as a miss when neither list gave anything beyond the three
				// control slots, even if later fallbacks find something.
				if (candidates.size() + rare.size() > 3) missCount = 0;
				else missCount++;
				
				// At least one common-rank word was found. The input becomes lastGood, the held
				// rare words fill the remaining room, and the list is stored as prevList before it
				// is returned.
				if (candidates.size() > 3) {
					repeatCount = 0; 
					lastGood = input;
					if (rare.size() > 0) {
						int ki = 0;
						// Rare words are appended in the order found, skipping any already
						// present, until the cap is reached.
						while (ki < rare.size() && candidates.size() < maxCandidates + 2) {
							if (!candidates.contains(rare.get(ki)))
								candidates.add(rare.get(ki));
							ki ++;
						}
					}
					
					// If the exact input is among the suggestions and slot 1 is free, it becomes
					// the preferred entry and moves to index 3. Example: [h, '', '', balles,
					// balle] for input balle gives [h, balle, '', balle, balles]. Otherwise slot 1
					// takes the first suggestion. The same step recurs before most later returns.
					if (capitalized) input = capitalize(input);
					int ii = candidates.indexOf(input);
					if (ii > 0) {
						if (candidates.get(1).equals("")) {
							candidates.set(1, input);
							candidates.remove(ii);
							candidates.add(3, input);
						}
					} else {
						if (candidates.get(1).equals(""))
							candidates.set(1, candidates.get(3));
					}
					candidates.set(2, word);
					prevList = candidates;
					return candidates;
				} else {
					// status summarises misses for slot 0. It is 1 on the first miss after a hit,
					// and 2 when the previous keystroke also lacked a common word but had rare
					// ones. It is 0 when rare words kept this keystroke from counting as a miss,
					// and otherwise the miss count, so missCount 3 gives 3.
					repeatCount++;
					if (missCount == 1) {
						if (repeatCount > 1) status = 2;
						else status = 1;
					} else if (missCount == 0) status = 0;
					else status = missCount;
					
					// The doubling retry runs in the normal orientation and for inputs without
					// quotes.
					if (!otherOrientation && !quoted) {
						List<String> doubledRare = new ArrayList<String>();
						String doubled = "";
						// try doubling a consonant typed once
						if (lastGood.length() > 0) {
							boolean doubledFound = false;
							for (int j = input.length()-1; j > lastGood.length()-2; j--) {
								// doubledLetter turns a character into the letter to double.
								// Example: with a key pair (l, x), input bax at j = 2 becomes ba +
								// ll = ball, one character longer than the input.
								String dbl = doubledLetter(input.charAt(j));
								if (!dbl.equals("")) {
									doubled = input.substring(0, j) + dbl + dbl + input.substring(j + 1);
									j = -1;
									doubledFound = true;
								}
							}
							if (!doubledFound) {
								if (lastGood.length() > 1) {
									for (int j = Math.min(lastGood.length()-2, input.length()-1); j > 0; j--) {
										String dbl = doubledLetter(input.charAt(j));
										if (!dbl.equals("")) {
											doubled = input.substring(0, j) + dbl + dbl + input.substring(j + 1);
											j = 0;
										}
									}
								} 
							}
						} else {
							boolean doubledFound = false;
							for (int j = 1; j < input.length(); j++) {
								String dbl = doubledLetter(input.charAt(j));
								if (!dbl.equals("")) {
									doubled = input.substring(0, j) + dbl + dbl + input.substring(j + 1);
									j = input.length();
									doubledFound = true;
								}
							}
							if (!doubledFound) doubled = "";
						}
						// The doubled spelling goes through the same cascade: user table, then
						// one- to four-letter FRN tables. Its held rare words go to doubledRare,
						// kept apart from the first pass's rare list.
						if (!doubled.equals("")) {
							table = letterTable(doubled.charAt(0));
							sql = "select cr from usTB"+table+" where cr like \""+doubled+"%\" or cr like \""+capitalize(doubled)+"%\" order by (case when length(cr)="+doubled.length()+" then 1 else 2 end), c desc limit " + maxCandidates ;
							c = uDB.rawQuery(sql, null);
							if (c.getCount() > 0) {
								c.moveToFirst();
								do {
									if (capitalized) candidate = capitalize(c.getString(0));
									else 	candidate = c.getString(0);
									if (!candidates.contains(candidate)) {
										if (candidates.size() < maxCandidates + 2)
											candidates.add(candidate);
										else 
											break;
									}
								} while (c.moveToNext());
							}
							c.close();
							// The doubled pass adds to the first pass's list, so its cap counts
							// those entries plus doubledRare; rare from the first pass is not
							// counted here.
							if (candidates.size()+doubledRare.size() < maxCandidates+2) {
								sql = "select * from FRN"+table+" where frn like \""+doubled+"%\" or frn like \""+capitalize(doubled)+"%\" order by (case when length(frn)="+doubled.length()+" then 1 else 2 end)  limit "+maxCandidates ;
								c = rDB.rawQuery(sql, null);
								if (c.getCount() > 0) {
									c.moveToFirst();
									do {
										if (capitalized) candidate = capitalize(c.getString(0));
										else 	candidate = c.getString(0);
										int rank = c.getInt(1);
										if (candidates.size()+doubledRare.size() >= maxCandidates + 2)
											break;
										if (rank < 20001) {
											if (!candidates.contains(candidate))		candidates.add(candidate);
										} else {
											if (!doubledRare.contains(candidate))
												doubledRare.add(candidate);
										}
									} while (c.moveToNext());
								}
								c.close();
							}
							if ((candidates.size()+doubledRare.size() < maxCandidates+2) && doubled.length() > 1) {
								if (hasTwoLetterTables(doubled.charAt(0))) {
									head = doubled.substring(0,2);
									head = decapitalize(head);
									table = twoLetterTable(head);
									sql = "select * from FRN"+table+" where frn like \""+doubled+"%\" or frn like \""+capitalize(doubled)+"%\" order by (case when length(frn)="+doubled.length()+" then 1 else 2 end)  limit "+maxCandidates ;
									c = rDB1.rawQuery(sql, null);
									
									if (c.getCount() > 0) {
										c.moveToFirst();
										do {
											if (capitalized) candidate = capitalize(c.getString(0));
											else 	candidate = c.getString(0);
											int rank = c.getInt(1);
											if (candidates.size()+doubledRare.size() >= maxCandidates + 2)
												break;
											if (rank < 20001) {
												if (!candidates.contains(candidate))		candidates.add(candidate);
											} else {
												if (!doubledRare.contains(candidate))
													doubledRare.add(candidate);
											}
										} while (c.moveToNext());
									}
									c.close();
								}
							}
							if ((candidates.size() + doubledRare.size() < maxCandidates+2) && doubled.length() > 2) {
								head = doubled.substring(0,3);
								head = decapitalize(head);
								table = threeLetterTable(head);
								sql = "select * from FRN"+table+" where frn like \""+doubled+"%\" or frn like \""+capitalize(doubled)+"%\" order by (case when length(frn)="+doubled.length()+" then 1 else 2 end)  limit "+maxCandidates ;
								c = rDB2.rawQuery(sql, null);
								if (c.getCount() > 0) {
									c.moveToFirst();
									do {
										if (capitalized) candidate = capitalize(c.getString(0));
										else 	candidate = c.getString(0);
										int rank = c.getInt(1);
										if (candidates.size()+doubledRare.size() >= maxCandidates + 2)
											break;
										if (rank < 20001) {
											if (!candidates.contains(candidate))		candidates.add(candidate);
										} else {
											if (!doubledRare.contains(candidate))
												doubledRare.add(candidate);
										}
									} while (c.moveToNext());
								}
								c.close();
							}
							if ((candidates.size() + doubledRare.size() < maxCandidates+2) && doubled.length() > 3) {
								if (hasFourLetterTables(head)) {
									head = doubled.substring(0,4);
									head = decapitalize(head);
									table = fourLetterTable(head);
									sql = "select * from FRN"+table+" where frn like \""+doubled+"%\" or frn like \""+capitalize(doubled)+"%\" order by (case when length(frn)="+doubled.length()+" then 1 else 2 end)  limit "+maxCandidates ;
									c = rDB3.rawQuery(sql, null);
									if (c.getCount() > 0) {
										c.moveToFirst();
										do {
											if (capitalized) candidate = capitalize(c.getString(0));
											else 	candidate = c.getString(0);
											int rank = c.getInt(1);
											if (candidates.size()+doubledRare.size() >= maxCandidates + 2)
												break;
											if (rank < 20001) {
												if (!candidates.contains(candidate))		candidates.add(candidate);
											} else {
												if (!doubledRare.contains(candidate))
													doubledRare.add(candidate);
											}
										} while (c.moveToNext());
									}
									c.close();
								}
							}
						}
						// look up the word as typed
						List<String> asTyped = new ArrayList<String>();
						// input differs from the lowered typed word only when the dblPrefix
						// rewrite changed it. In that case the raw typing is searched into a
						// separate asTyped list, with no rank split and its own cap.
						if (!input.equals(decapitalize(word))) {
							String wordSql = word.replace("\"", "\"\"");
							table = letterTable(word.charAt(0));
							sql = "select cr from usTB"+table+" where cr like \""+wordSql+"%\" or cr like \""+capitalize(wordSql)+"%\" order by (case when length(cr)="+word.length()+" then 1 else 2 end), c desc limit " + maxCandidates ;
							c = uDB.rawQuery(sql, null);
							if (c.getCount() > 0) {
								c.moveToFirst();
								do {
									if (capitalized) candidate = capitalize(c.getString(0));
									else 	candidate = c.getString(0);
									if (!asTyped.contains(candidate)) {
										if (asTyped.size() < maxCandidates + 2)
											asTyped.add(candidate);
										else 
											break;
									}
								} while (c.moveToNext());
							}
							c.close();
							if (asTyped.size() < maxCandidates+2) {
								sql = "select * from FRN"+table+" where frn like \""+wordSql+"%\" or frn like \""+capitalize(wordSql)+"%\" order by (case when length(frn)="+word.length()+" then 1 else 2 end)  limit "+maxCandidates ;
								c = rDB.rawQuery(sql, null);
								if (c.getCount() > 0) {
									c.moveToFirst();
									do {
										if (capitalized) candidate = capitalize(c.getString(0));
										else 	candidate = c.getString(0);
										if (!asTyped.contains(candidate)) {
											if (asTyped.size() < maxCandidates + 2)
												asTyped.add(candidate);
											else 
												break;
										}
									} while (c.moveToNext());
								}
								c.close();
							}
							if ((asTyped.size() < maxCandidates+2) && word.length() > 1) {
								if (hasTwoLetterTables(word.charAt(0))) {
									head = word.substring(0,2);
									head = decapitalize(head);
									table = twoLetterTable(head);
									sql = "select * from FRN"+table+" where frn like \""+wordSql+"%\" or frn like \""+capitalize(wordSql)+"%\" order by (case when length(frn)="+word.length()+" then 1 else 2 end)  limit "+maxCandidates ;
									c = rDB1.rawQuery(sql, null);
									if (c.getCount() > 0) {
										c.moveToFirst();
										do {
											if (capitalized) candidate = capitalize(c.getString(0));
											else 	candidate = c.getString(0);
											if (!asTyped.contains(candidate)) {
												if (asTyped.size() < maxCandidates + 2)
													asTyped.add(candidate);
												else 
													break;
											}
										} while (c.moveToNext());
									}
									c.close();
								}
							}
							if ((asTyped.size() < maxCandidates+2) && word.length() > 2) {
								head = word.substring(0,3);
								head = decapitalize(head);
								table = threeLetterTable(head);
								sql = "select * from FRN"+table+" where frn like \""+wordSql+"%\" or frn like \""+capitalize(wordSql)+"%\" order by (case when length(frn)="+word.length()+" then 1 else 2 end)  limit "+maxCandidates ;
								c = rDB2.rawQuery(sql, null);
								if (c.getCount() > 0) {
									c.moveToFirst();
									do {
										if (capitalized) candidate = capitalize(c.getString(0));
										else 	candidate = c.getString(0);
										if (!asTyped.contains(candidate)) {
											if (asTyped.size() < maxCandidates + 2)
												asTyped.add(candidate);
											else 
												break;
										}
									} while (c.moveToNext());
								}
								c.close();
							}
							if ((asTyped.size() < maxCandidates+2) && word.length() > 3) {
								if (hasFourLetterTables(head)) {
									head = word.substring(0,4);
									head = decapitalize(head);
									table = fourLetterTable(head);
									sql = "select * from FRN"+table+" where frn like \""+wordSql+"%\" or frn like \""+capitalize(wordSql)+"%\" order by (case when length(frn)="+word.length()+" then 1 else 2 end)  limit "+maxCandidates ;
									c = rDB3.rawQuery(sql, null);
									if (c.getCount() > 0) {
										c.moveToFirst();
										do {
											if (capitalized) candidate = capitalize(c.getString(0));
											else 	candidate = c.getString(0);
											if (!asTyped.contains(candidate)) {
												if (asTyped.size() < maxCandidates + 2)
													asTyped.add(candidate);
												else 
													break;
											}
										} while (c.moveToNext());
									}
									c.close();
								}
							}
						}	
						// When the doubled spelling yields common words, it is kept in dblPrefix
						// and dblCount rises, so the next keystroke rewrites its input from it.
						// The fill order is doubled common words, doubledRare, rare, then asTyped,
						// and slot 0 becomes "a".
						if (candidates.size() > 3) {
							dblPrefix = doubled;
							dblCount ++;
							if (doubledRare.size() > 0) {
								int ki = 0;
								while (ki < doubledRare.size() && candidates.size() < maxCandidates + 2) {
									if (!candidates.contains(doubledRare.get(ki)))
										candidates.add(doubledRare.get(ki));
									ki ++;
								}
							}
							if (rare.size() > 0) {
								int ki = 0;
								while (ki < rare.size() && candidates.size() < maxCandidates + 2) {
									if (!candidates.contains(rare.get(ki)))
										candidates.add(rare.get(ki));
									ki ++;
								}
							}
							if (asTyped.size() > 0) {
								int ki = 0;
								while (ki < asTyped.size() && candidates.size() < maxCandidates + 2) {
									if (!candidates.contains(asTyped.get(ki)))
										candidates.add(asTyped.get(ki));
									ki ++;
								}
							}
							candidates.set(0,"a");
							// The preferred entry is the top suggestion cut to input.length() + 1
							// characters, the length of the doubled spelling. Example: input bax
							// with top suggestion ballon gives ball. The top entry came from a
							// doubled-prefix query, so it has at least that many characters.
							String itm = candidates.get(3).substring(0, input.length()+1);
							int ii = candidates.indexOf(itm);
							if (ii > 0) {
								if (candidates.get(1).equals("")) {
									candidates.set(1, itm);
									candidates.remove(ii);
									candidates.add(3, itm);
								}
							} else {
								if (candidates.get(1).equals(""))
									candidates.set(1, candidates.get(3));
							}
							candidates.set(2,word);
							return candidates;
						} else {
							// No common word even after doubling. If the first pass held rare
							// words, only those are offered; otherwise the doubled rare words
							// (flag "a") and the as-typed matches are offered. prevList is not
							// updated on these returns.
							if ((rare.size() + doubledRare.size() + asTyped.size()) > 0) {
								if (rare.size() > 0) {
									int ki = 0;
									while (ki < rare.size() && candidates.size() < maxCandidates + 2) {
										if (!candidates.contains(rare.get(ki)))
											candidates.add(rare.get(ki));
										ki ++;
									}
								}	else {
									if (doubledRare.size() > 0) {
										candidates.set(0,"a");
										int ki = 0;
										while (ki < doubledRare.size() && candidates.size() < maxCandidates + 2) {
											if (!candidates.contains(doubledRare.get(ki)))
												candidates.add(doubledRare.get(ki));
											ki ++;
										}
									}
									if (asTyped.size() > 0) {
										int ki = 0;
										while (ki < asTyped.size() && candidates.size() < maxCandidates + 2) {
											if (!candidates.contains(asTyped.get(ki)))
												candidates.add(asTyped.get(ki));
											ki ++;
										}
									}
									
								}
								
								if (capitalized) input = capitalize(input);
								int ii = candidates.indexOf(input);
								if (ii > 0) {
									if (candidates.get(1).equals("")) {
										candidates.set(1, input);
										candidates.remove(ii);
										candidates.add(3, input);
									}
								} else {
									if (candidates.get(1).equals(""))
										candidates.set(1, candidates.get(3));
								}
								candidates.set(2, word);
								return candidates;
							}
						}
					} else if (rare.size() > 0) {
						int ki = 0;
						while (ki < rare.size() && candidates.size() < maxCandidates + 2) {
							if (!candidates.contains(rare.get(ki)))
								candidates.add(rare.get(ki));
							ki ++;
						}
						if (capitalized) input = capitalize(input);
						int ii = candidates.indexOf(input);
						if (ii > 0) {
							if (candidates.get(1).equals("")) {
								candidates.set(1, input);
								candidates.remove(ii);
								candidates.add(3, input);
							}
						} else {
							if (candidates.get(1).equals(""))
								candidates.set(1, candidates.get(3));
						}
						candidates.set(2, word);
						return candidates;
					}
					
					
					// prefix is the part of the input believed to be good. It is lastGood when the
					// input still contains it, the whole input when that is shorter than lastGood
					// (as after deleting), and otherwise lastGood minus its last character.
					// Example: lastGood mais with input maix gives mai.
					if (lastGood.length() > 1) {
						if (input.contains(lastGood)) prefix = lastGood;
						else {
							if (input.length() < lastGood.length())
								prefix = input;
							else
								prefix = lastGood.substring(0, lastGood.length() - 1);
						}
					} else {
						if (input.contains(lastGood)) 	prefix = lastGood;
						else 							prefix = "";
					}
					// Splitting is tried only when a prefix of two or more letters is followed by
					// at least two more characters and the input has grown past lastGood. rest
					// therefore has at least two characters.
					if ((prefix.length() > 1) && (lastGood.length() < input.length())) {
						if (input.length() - prefix.length() > 1) {
							// split the input into a known prefix and a second word
							boolean prefixFound = false;
							// prefixFound is set when the prefix starts any user word or, failing
							// that, when an FRN query with the f < 10001 condition returns a row
							// at one to four letters. A plain row count is enough; no row is read.
							table = letterTable(prefix.charAt(0));
							sql = "select cr from usTB"+table+" where cr like \""+prefix+"%\" or cr like \""+capitalize(prefix)+"%\" limit "+maxCandidates ;
							c = uDB.rawQuery(sql, null);
							int count = c.getCount();
							c.close();
							if (count <= 0) {
								sql = "select frn from FRN"+table+" where frn like \""+prefix+"%\" or frn like \""+capitalize(prefix)+"%\" and f <10001 limit "+maxCandidates ;
								c = rDB.rawQuery(sql, null);
								count = c.getCount();
								c.close();
								if (count <= 0) {
									if ((prefix.length() > 1) && hasTwoLetterTables(prefix.charAt(0))) {
										head = prefix.substring(0,2);
										head = decapitalize(head);
										table = twoLetterTable(head);
										sql = "select frn from FRN"+table+" where frn like \""+prefix+"%\" or frn like \""+capitalize(prefix)+"%\" and f <10001 limit "+maxCandidates ;
										c = rDB1.rawQuery(sql, null);
										count = c.getCount();
										c.close();
										if (count <= 0) {
											if (prefix.length() > 2) {
												head = prefix.substring(0, 3);
												head = decapitalize(head);
												table = threeLetterTable(head);
												sql = "select frn from FRN"+table+" where frn like \""+prefix+"%\" or frn like \""+capitalize(prefix)+"%\" and f <10001 limit "+maxCandidates ;
												c = rDB2.rawQuery(sql, null);
												count = c.getCount();
												c.close();
												if (count <= 0) {
													if ((prefix.length() > 3) && hasFourLetterTables(head)) {
														head = prefix.substring(0, 4);
														head = decapitalize(head);
														table = fourLetterTable(head);
														sql = "select frn from FRN"+table+" where frn like \""+prefix+"%\" or frn like \""+capitalize(prefix)+"%\" and f <10001 limit "+maxCandidates ;
														c = rDB3.rawQuery(sql, null);
														count = c.getCount();
														c.close();
														if (count > 0) prefixFound = true;
													}
												} else {
													prefixFound = true;
												}
											}
										} else {
											prefixFound = true;
										}
									}
								} else {
									prefixFound = true;
								}
							} else {
								prefixFound = true;
							}
							// Each match for the remainder becomes a two-word suggestion, prefix
							// plus space plus word. Example: lastGood le with input lechat gives
							// prefix le, rest chat and suggestions such as le chat.
							String rest = input.substring(prefix.length());
							if (prefixFound && (!rest.equals(""))) {
								
								table = letterTable(rest.charAt(0));
								sql = "select cr from usTB"+table+" where cr like \""+rest+"%\" or cr like \""+capitalize(rest)+"%\" order by (case when length(cr)="+rest.length()+" then 1 else 2 end), c desc limit "+maxCandidates ;
								c = uDB.rawQuery(sql, null);
								if (c.getCount() > 0) {
									c.moveToFirst();
									do {
										if (capitalized) candidate = capitalize(prefix+" "+c.getString(0));
										else 	candidate = prefix+" "+c.getString(0);
										if (!candidates.contains(candidate)) {
											if (candidates.size() < maxCandidates + 2)
												candidates.add(candidate);
											else 
												break;
										}
									} while (c.moveToNext());
								}
								c.close();
								if (candidates.size() < maxCandidates+2) {
									sql = "select frn from FRN"+table+" where frn like \""+rest+"%\" or frn like \""+capitalize(rest)+"%\" and f <20001 order by (case when length(frn)="+rest.length()+" then 1 else 2 end)  limit "+maxCandidates ;
									c = rDB.rawQuery(sql, null);
									if (c.getCount() > 0) {
										c.moveToFirst();
										do {
											if (capitalized) candidate = capitalize(prefix+" "+c.getString(0));
											else 	candidate = prefix+" "+c.getString(0);
											if (!candidates.contains(candidate)) {
												if (candidates.size() < maxCandidates + 2)
													candidates.add(candidate);
												else 
														break;
											}
										} while (c.moveToNext());
									}
									c.close();
								}
								if ((candidates.size() < maxCandidates+2) && rest.length() > 1) {
									if (hasTwoLetterTables(rest.charAt(0))) {
										head = rest.substring(0,2);
										head = decapitalize(head);
										table = twoLetterTable(head);
										sql = "select frn from FRN"+table+" where frn like \""+rest+"%\" or frn like \""+capitalize(rest)+"%\" and f <20001 order by (case when length(frn)="+rest.length()+" then 1 else 2 end)  limit "+maxCandidates ;
										c = rDB1.rawQuery(sql, null);
										if (c.getCount() > 0) {
											c.moveToFirst();
											do {
												if (capitalized) candidate = capitalize(prefix+" "+c.getString(0));
												else 	candidate = prefix+" "+c.getString(0);
												if (!candidates.contains(candidate)) {
													if (candidates.size() < maxCandidates + 2)
														candidates.add(candidate);
													else 
														break;
												}
											} while (c.moveToNext());
										}
										c.close();
									}
								}
								if ((candidates.size() < maxCandidates+2) && rest.length() > 2) {
									
										head = rest.substring(0,3);
										head = decapitalize(head);
										table = threeLetterTable(head);
										sql = "select frn from FRN"+table+" where frn like \""+rest+"%\" or frn like \""+capitalize(rest)+"%\" and f <20001 order by (case when length(frn)="+rest.length()+" then 1 else 2 end)  limit "+maxCandidates ;
										c = rDB2.rawQuery(sql, null);
										if (c.getCount() > 0) {
											c.moveToFirst();
											do {
												if (capitalized) candidate = capitalize(prefix+" "+c.getString(0));
												else 	candidate = prefix+" "+c.getString(0);
												if (!candidates.contains(candidate)) {
													if (candidates.size() < maxCandidates + 2)
														candidates.add(candidate);
													else 
														break;
												}
											} while (c.moveToNext());
										}
										c.close();
								}
								if ((candidates.size() < maxCandidates+2) && rest.length() > 3) {
									if (hasFourLetterTables(head)) {
										head = rest.substring(0,4);
										head = decapitalize(head);
										table = fourLetterTable(head);
										sql = "select frn from FRN"+table+" where frn like \""+rest+"%\" or frn like \""+capitalize(rest)+"%\" and f <20001 order by (case when length(frn)="+rest.length()+" then 1 else 2 end)  limit "+maxCandidates ;
										c = rDB3.rawQuery(sql, null);
										if (c.getCount() > 0) {
											c.moveToFirst();
											do {
												if (capitalized) candidate = capitalize(prefix+" "+c.getString(0));
												else 	candidate = prefix+" "+c.getString(0);
												if (!candidates.contains(candidate)) {
													if (candidates.size() < maxCandidates + 2)
														candidates.add(candidate);
													else 
														break;
												}
											} while (c.moveToNext());
										}
										c.close();
									}
								}
							}
							if (candidates.size() > 3) {
								// the input split into two words
								String[] items = candidates.get(3).split(" ");
								candidates.set(0, "2");
								// The preferred entry splits the input at the length of the top
								// suggestion's first word. Example: top le chat with input lechat
								// gives le chat, flagged "2".
								String itm = input.substring(0,items[0].length())+" "+input.substring(items[0].length());
								if (capitalized) itm = capitalize(itm);
								int ii = candidates.indexOf(itm);
								if (ii > 0) {
									if (candidates.get(1).equals("")) {
										candidates.set(1, itm);
										candidates.remove(ii);
										candidates.add(3, itm);
									}
								} else {
									if (candidates.get(1).equals(""))
										candidates.set(1, candidates.get(3));
								}
								candidates.set(2,word);
								return candidates;
							} else {
								// A remainder starting with key[10][0], or with key[11][0] in the
								// other orientation, is retried without that character. rest had
								// at least two characters, so at least one is left for the table
								// lookup.
								if (!rest.equals("") && (rest.substring(0,1).equals(Character.toString(key[10][0]))||(otherOrientation && rest.substring(0,1).equals(Character.toString(key[11][0]))))) {
									rest = rest.substring(1);
									if (prefixFound) {
										table = letterTable(rest.charAt(0));
										sql = "select cr from usTB"+table+" where cr like \""+rest+"%\" or cr like \""+capitalize(rest)+"%\" order by (case when length(cr)="+rest.length()+" then 1 else 2 end), c desc limit "+maxCandidates ;
										c = uDB.rawQuery(sql, null);
										if (c.getCount() > 0) {
											c.moveToFirst();
											do {
												if (capitalized) candidate = capitalize(prefix+" "+c.getString(0));
												else 	candidate = prefix+" "+c.getString(0);
												if (!candidates.contains(candidate)) {
													if (candidates.size() < maxCandidates + 2)
														candidates.add(candidate);
													else 
														break;
												}
											} while (c.moveToNext());
										}
										c.close();
										if (candidates.size() < maxCandidates+2) {
											sql = "select frn from FRN"+table+" where frn like \""+rest+"%\" or frn like \""+capitalize(rest)+"%\" and f <20001 order by (case when length(frn)="+rest.length()+" then 1 else 2 end)  limit "+maxCandidates ;
											c = rDB.rawQuery(sql, null);
											if (c.getCount() > 0) {
												c.moveToFirst();
												do {
													if (capitalized) candidate = capitalize(prefix+" "+c.getString(0));
													else 	candidate = prefix+" "+c.getString(0);
													if (!candidates.contains(candidate)) {
														if (candidates.size() < maxCandidates + 2)
															candidates.add(candidate);
														else 
															break;
													}
												} while (c.moveToNext());
											}
											c.close();
										}
										if ((candidates.size() < maxCandidates+2) && rest.length() > 1) {
											if (hasTwoLetterTables(rest.charAt(0))) {
												head = rest.substring(0,2);
												head = decapitalize(head);
												table = twoLetterTable(head);
												sql = "select frn from FRN"+table+" where frn like \""+rest+"%\" or frn like \""+capitalize(rest)+"%\" and f <20001 order by (case when length(frn)="+rest.length()+" then 1 else 2 end)  limit "+maxCandidates ;
												c = rDB1.rawQuery(sql, null);
												if (c.getCount() > 0) {
													c.moveToFirst();
													do {
														if (capitalized) candidate = capitalize(prefix+" "+c.getString(0));
														else 	candidate = prefix+" "+c.getString(0);
														if (!candidates.contains(candidate)) {
															if (candidates.size() < maxCandidates + 2)
																candidates.add(candidate);
															else 
																break;
														}
													} while (c.moveToNext());
												}
												c.close();
											}
										}
										if ((candidates.size() < maxCandidates+2) && rest.length() > 2) {
											head = rest.substring(0,3);
											head = decapitalize(head);
											table = threeLetterTable(head);
											sql = "select frn from FRN"+table+" where frn like \""+rest+"%\" or frn like \""+capitalize(rest)+"%\" and f <20001 order by (case when length(frn)="+rest.length()+" then 1 else 2 end)  limit "+maxCandidates ;
											c = rDB2.rawQuery(sql, null);
											if (c.getCount() > 0) {
												c.moveToFirst();
												do {
													if (capitalized) candidate = capitalize(prefix+" "+c.getString(0));
													else 	candidate = prefix+" "+c.getString(0);
													if (!candidates.contains(candidate)) {
														if (candidates.size() < maxCandidates + 2)
															candidates.add(candidate);
														else 
															break;
													}
												} while (c.moveToNext());
											}
											c.close();
										}
										if ((candidates.size() < maxCandidates+2) && rest.length() > 3) {
											if (hasFourLetterTables(head)) {
												head = rest.substring(0,4);
												head = decapitalize(head);
												table = fourLetterTable(head);
												sql = "select frn from FRN"+table+" where frn like \""+rest+"%\" or frn like \""+capitalize(rest)+"%\" and f <20001 order by (case when length(frn)="+rest.length()+" then 1 else 2 end)  limit "+maxCandidates ;
												c = rDB3.rawQuery(sql, null);
												if (c.getCount() > 0) {
													c.moveToFirst();
													do {
														if (capitalized) candidate = capitalize(prefix+" "+c.getString(0));
														else 	candidate = prefix+" "+c.getString(0);
														if (!candidates.contains(candidate)) {
															if (candidates.size() < maxCandidates + 2)
																candidates.add(candidate);
															else 
																break;
														}
													} while (c.moveToNext());
												}
												c.close();
											}
										}
									}
								}
							}
							// A split found by the retry is returned the same way, with flag "2"
							// and the input split at the first word's length.
							if (candidates.size() > 3) {
								// the input split into two words
								candidates.set(0, "2");
								String[] items = candidates.get(3).split(" ");
								String itm = input.substring(0,items[0].length())+" "+input.substring(items[0].length());
								if (capitalized) itm = capitalize(itm);
								int ii = candidates.indexOf(itm);
								if (ii > 0) {
									if (candidates.get(1).equals("")) {
										candidates.set(1, itm);
										candidates.remove(ii);
										candidates.add(3, itm);
									}
								} else {
									if (candidates.get(1).equals(""))
										candidates.set(1, candidates.get(3));
								}
								candidates.set(2,word);
								return candidates;
							} else {//let's try to subtract the last 1 char from prefix
								// With a prefix longer than two letters, one letter moves from the
								// prefix to the remainder and the split is retried, with the
								// stricter f < 5001 condition for the prefix check. Example:
								// prefix lec with input lechat gives le and rest chat.
								if (prefix.length() > 2) {
									String shortPrefix = prefix.substring(0, prefix.length() - 1);
									boolean shortFound = false;
									table = letterTable(shortPrefix.charAt(0));
									{
										sql = "select cr from usTB"+table+" where cr like \""+shortPrefix+"%\" or cr like \""+capitalize(shortPrefix)+"%\" limit "+maxCandidates ;
										c = uDB.rawQuery(sql, null);
										count = c.getCount();
										c.close();
										if (count <= 0) {
											sql = "select frn from FRN"+table+" where frn like \""+shortPrefix+"%\" or frn like \""+capitalize(shortPrefix)+"%\" and f <5001 limit "+maxCandidates ;
											c = rDB.rawQuery(sql, null);
											count = c.getCount();
											c.close();
											if (count <= 0) {
												if ((shortPrefix.length() > 1) && hasTwoLetterTables(shortPrefix.charAt(0))) {
													head = shortPrefix.substring(0,2);
													head = decapitalize(head);
													table = twoLetterTable(head);
													sql = "select frn from FRN"+table+" where frn like \""+shortPrefix+"%\" or frn like \""+capitalize(shortPrefix)+"%\" and f <5001 limit "+maxCandidates ;
													c = rDB1.rawQuery(sql, null);
													count = c.getCount();
													c.close();
													if (count <= 0) {
														if (shortPrefix.length() > 2) {
															head = shortPrefix.substring(0, 3);
															head = decapitalize(head);
															table = threeLetterTable(head);
															sql = "select frn from FRN"+table+" where frn like \""+shortPrefix+"%\" or frn like \""+capitalize(shortPrefix)+"%\" and f <5001 limit "+maxCandidates ;
															c = rDB2.rawQuery(sql, null);
															count = c.getCount();
															c.close();
															if (count <= 0) {
																if ((shortPrefix.length() > 3) && hasFourLetterTables(head)) {
																	head = shortPrefix.substring(0, 4);
																	head = decapitalize(head);
																	table = fourLetterTable(head);
																	sql = "select frn from FRN"+table+" where frn like \""+shortPrefix+"%\" or frn like \""+capitalize(shortPrefix)+"%\" and f <5001 limit "+maxCandidates ;
																	c = rDB3.rawQuery(sql, null);
																	count = c.getCount();
																	c.close();
																	if (count > 0) shortFound = true;
																}
															} else {
																shortFound = true;
															}
														}
													} else {
														shortFound = true;
													}
												}
											} else {
												shortFound = true;
											}
										} else {
											shortFound = true;
										}
										rest = input.substring(shortPrefix.length());
										if (shortFound) {
											table = letterTable(rest.charAt(0));
											sql = "select cr from usTB"+table+" where cr like \""+rest+"%\" or cr like \""+capitalize(rest)+"%\" order by (case when length(cr)="+rest.length()+" then 1 else 2 end), c desc limit "+maxCandidates ;
											c = uDB.rawQuery(sql, null);
											if (c.getCount() > 0) {
												c.moveToFirst();
												do {
													if (capitalized) candidate = capitalize(shortPrefix+" "+c.getString(0));
													else 	candidate = shortPrefix+" "+c.getString(0);
													if (!candidates.contains(candidate)) {
														if (candidates.size() < maxCandidates + 2)
															candidates.add(candidate);
														else 
															break;
													}
												} while (c.moveToNext());
											}
											c.close();
											if (candidates.size() < maxCandidates+2) {
												sql = "select frn from FRN"+table+" where frn like \""+rest+"%\" or frn like \""+capitalize(rest)+"%\" and f <20001 order by (case when length(frn)="+rest.length()+" then 1 else 2 end)  limit "+maxCandidates ;
												c = rDB.rawQuery(sql, null);
												if (c.getCount() > 0) {
													c.moveToFirst();
													do {
														if (capitalized) candidate = capitalize(shortPrefix+" "+c.getString(0));
														else 	candidate = shortPrefix+" "+c.getString(0);
														if (!candidates.contains(candidate)) {
															if (candidates.size() < maxCandidates + 2)
																candidates.add(candidate);
															else 
																break;
														}
													} while (c.moveToNext());
												}
												c.close();
											}
											if ((candidates.size() < maxCandidates+2) && rest.length() > 1) {
												if (hasTwoLetterTables(rest.charAt(0))) {
													head = rest.substring(0,2);
													head = decapitalize(head);
													table = twoLetterTable(head);
													sql = "select frn from FRN"+table+" where frn like \""+rest+"%\" or frn like \""+capitalize(rest)+"%\" and f <20001 order by (case when length(frn)="+rest.length()+" then 1 else 2 end)  limit "+maxCandidates ;
													c = rDB1.rawQuery(sql, null);
													if (c.getCount() > 0) {
														c.moveToFirst();
														do {
															if (capitalized) candidate = capitalize(shortPrefix+" "+c.getString(0));
															else 	candidate = shortPrefix+" "+c.getString(0);
															if (!candidates.contains(candidate)) {
																if (candidates.size() < maxCandidates + 2)
																	candidates.add(candidate);
																else 
																	break;
															}
														} while (c.moveToNext());
													}
													c.close();
												}
											}
											if ((candidates.size() < maxCandidates+2) && rest.length() > 2) {
												head = rest.substring(0,3);
												head = decapitalize(head);
												table = threeLetterTable(head);
												sql = "select frn from FRN"+table+" where frn like \""+rest+"%\" or frn like \""+capitalize(rest)+"%\" and f <20001 order by (case when length(frn)="+rest.length()+" then 1 else 2 end)  limit "+maxCandidates ;
												c = rDB2.rawQuery(sql, null);
												if (c.getCount() > 0) {
													c.moveToFirst();
													do {
														if (capitalized) candidate = capitalize(shortPrefix+" "+c.getString(0));
														else 	candidate = shortPrefix+" "+c.getString(0);
														if (!candidates.contains(candidate)) {
															if (candidates.size() < maxCandidates + 2)
																candidates.add(candidate);
															else 
																break;
														}
													} while (c.moveToNext());
												}
												c.close();
											}
											if ((candidates.size() < maxCandidates+2) && rest.length() > 3) {
												if (hasFourLetterTables(head)) {
													head = rest.substring(0,4);
													head = decapitalize(head);
													table = fourLetterTable(head);
													sql = "select frn from FRN"+table+" where frn like \""+rest+"%\" or frn like \""+capitalize(rest)+"%\" and f <20001 order by (case when length(frn)="+rest.length()+" then 1 else 2 end)  limit "+maxCandidates;
													c = rDB3.rawQuery(sql, null);
													if (c.getCount() > 0) {
														c.moveToFirst();
														do {
															if (capitalized) candidate = capitalize(shortPrefix+" "+c.getString(0));
															else 	candidate = shortPrefix+" "+c.getString(0);
															if (!candidates.contains(candidate)) {
																if (candidates.size() < maxCandidates + 2)
																	candidates.add(candidate);
																else 
																	break;
															}
														} while (c.moveToNext());
													}
													c.close();
												}
											}
										}
									}
								}
							}
							// A split found with the shortened prefix is returned the same way as
							// the earlier splits.
							if (candidates.size() > 3) {
								// the input split into two words
								candidates.set(0, "2");
								String[] items = candidates.get(3).split(" ");
								String itm = input.substring(0,items[0].length())+" "+input.substring(items[0].length());
								if (capitalized) itm = capitalize(itm);
								int ii = candidates.indexOf(itm);
								if (ii > 0) {
									if (candidates.get(1).equals("")) {
										candidates.set(1, itm);
										candidates.remove(ii);
										candidates.add(3, itm);
									}
								} else {
									if (candidates.get(1).equals(""))
										candidates.set(1, candidates.get(3));
								}
								candidates.set(2,word);
								return candidates;
							}
						}
					}

					// On the first miss right after a hit, the previous list is shown again with
					// the new status in slot 0; a trailing 1 is added when the dblPrefix rewrite
					// flagged this keystroke, so status 1 becomes "11". Without a previous list,
					// the result is [missCount, word, word], which also becomes prevList.
					if (missCount == 1 && repeatCount == 1) {
						if (prevList != null ) {
							if (prevList.size() > 0) {
								if (candidates.get(0).equals("a"))
									prevList.set(0, status + "1");
								else 
									prevList.set(0, status + "");
							}
							candidates.clear();
							candidates = prevList;
							if (capitalized) input = capitalize(input);
							int ii = candidates.indexOf(input);
							if (ii > 0) {
								if (candidates.get(1).equals("")) {
									candidates.set(1, input);
									candidates.remove(ii);
									candidates.add(3, input);
								}
							} else {
								if (candidates.get(1).equals(""))
									candidates.set(1, candidates.get(3));
							}
							candidates.set(2,word);
							return candidates;
						} else {
							candidates.clear();
							candidates.add(0,missCount+"");
							candidates.add(1, word);
							candidates.add(2, word);
							prevList = candidates;
							return candidates;
						}
					}

					// wildcard one character of the prefix
					boolean matched = false;
					// For prefixes under six characters, each pass replaces one prefix character
					// with the LIKE wildcard %, which matches any run of characters, including
					// none. The replaced position moves from the prefix's last character back to
					// index 1. Example: prefix mais with input maisx tries mai%x, then ma%sx, then
					// m%isx. The first pass that yields a suggestion ends the loop.
					if (!prefix.equals("") && prefix.length() < 6) {
						// FRN matches in this pass must have f below maxRank: 20001 when the
						// prefix is no longer than the input, 50001 otherwise.
						int maxRank;
						if (!prefix.equals("") && prefix.length() <= input.length()) maxRank = 20001;
						else maxRank = 50001;
						for (int j = 0; j < prefix.length() - 1; j++) {
							String pattern = input.substring(0, prefix.length() - 1 - j) + "%" + input.substring(prefix.length() - j, input.length());
							table = letterTable(pattern.charAt(0));
							sql = "select cr from usTB"+table+" where cr like \""+pattern+"%\" or cr like \""+capitalize(pattern)+"%\" order by (case when length(cr)="+pattern.length()+" then 1 else 2 end), c desc limit "+maxCandidates ;
							c = uDB.rawQuery(sql, null); 
							if (c.getCount() > 0) {
								c.moveToFirst();
								do {
									if (capitalized) candidate = capitalize(c.getString(0));
									else 	candidate = c.getString(0);
									if (!candidates.contains(candidate)) {
										if (candidates.size() < maxCandidates + 2)
											candidates.add(candidate);
										else 
											break;
									}
								} while (c.moveToNext());
							}
							c.close();
							if (candidates.size() < maxCandidates+2) {
								sql = "select * from FRN"+table+" where frn like \""+pattern+"%\" or frn like \""+capitalize(pattern)+"%\" and f <"+maxRank+" order by (case when length(frn)="+pattern.length()+" then 1 else 2 end)  limit "+maxCandidates;
								c = rDB.rawQuery(sql, null);
								if (c.getCount() > 0) {
									c.moveToFirst();
									do {
										if (capitalized) candidate = capitalize(c.getString(0));
										else 	candidate = c.getString(0);
										if (!candidates.contains(candidate)) {
											if (candidates.size() < maxCandidates + 2)
												candidates.add(candidate);
											else 
												break;
										}
									} while (c.moveToNext());
								}
								c.close();
							}
							if ((candidates.size() < maxCandidates+2) && pattern.length() > 1) {
								if (hasTwoLetterTables(pattern.charAt(0))) {
									head = pattern.substring(0,2);
									head = decapitalize(head);
									table = twoLetterTable(head);
									sql = "select frn from FRN"+table+" where frn like \""+pattern+"%\" or frn like \""+capitalize(pattern)+"%\" and f <"+maxRank+" order by (case when length(frn)="+pattern.length()+" then 1 else 2 end)  limit "+maxCandidates ;
									c = rDB1.rawQuery(sql, null);
									if (c.getCount() > 0) {
										c.moveToFirst();
										do {
											if (capitalized) candidate = capitalize(c.getString(0));
											else 	candidate = c.getString(0);
											if (!candidates.contains(candidate)) {
												if (candidates.size() < maxCandidates + 2)
													candidates.add(candidate);
												else 
													break;
											}
										} while (c.moveToNext());
									}
									c.close();
								}
							}
							if ((candidates.size() < maxCandidates+2) && pattern.length() > 2) {
								head = pattern.substring(0, 3);
								head = decapitalize(head);
								table = threeLetterTable(head);
								sql = "select frn from FRN"+table+" where frn like \""+pattern+"%\" or frn like \""+capitalize(pattern)+"%\" and f <"+maxRank+" order by (case when length(frn)="+pattern.length()+" then 1 else 2 end)  limit "+maxCandidates ;
								c = rDB2.rawQuery(sql, null);
								if (c.getCount() > 0) {
									c.moveToFirst();
									do {
										if (capitalized) candidate = capitalize(c.getString(0));
										else 	candidate = c.getString(0);
										if (!candidates.contains(candidate)) {
											if (candidates.size() < maxCandidates + 2)
												candidates.add(candidate);
											else 
												break;
										}
									} while (c.moveToNext());
								}
								c.close();
							}
							if ((candidates.size() < maxCandidates+2) && pattern.length() > 3) {
								if (hasFourLetterTables(head)) {
									head = pattern.substring(0,4);
									head = decapitalize(head);
									table = fourLetterTable(head);
									sql = "select frn from FRN"+table+" where frn like \""+pattern+"%\" or frn like \""+capitalize(pattern)+"%\" and f <"+maxRank+" order by (case when length(frn)="+pattern.length()+" then 1 else 2 end)  limit "+maxCandidates ;
									c = rDB3.rawQuery(sql, null);
									if (c.getCount() > 0) {
										c.moveToFirst();
										do {
											if (capitalized) candidate = capitalize(c.getString(0));
											else 	candidate = c.getString(0);
											if (!candidates.contains(candidate)) {
												if (candidates.size() < maxCandidates + 2)
													candidates.add(candidate);
												else 
													break;
											}
										} while (c.moveToNext());
									}
									c.close();
								}
							}
							if (candidates.size() > 3) {
								matched = true;
								break;
							}
						}
					}

					// wildcard one character after the prefix
					if (!matched && !quoted && prefix.length() < input.length()) {
						// Each pass replaces one character after the prefix with %, moving right.
						// Example: prefix ma with input maxs tries ma%s, then max%. This runs only
						// when the prefix pass found nothing and the input has no quote.
						for (int j = 0; j < input.length() - prefix.length(); j++) {
							String pattern = input.substring(0, prefix.length() + j) + "%" + input.substring(prefix.length() + 1 + j, input.length());
							table = letterTable(pattern.charAt(0));
							sql = "select cr from usTB"+table+" where cr like \""+pattern+"%\" or cr like \""+capitalize(pattern)+"%\" order by (case when length(cr)="+pattern.length()+" then 1 else 2 end), c desc limit "+maxCandidates ;
							c = uDB.rawQuery(sql, null); 
							if (c.getCount() > 0) {
								c.moveToFirst();
								do {
									if (capitalized) candidate = capitalize(c.getString(0));
									else 	candidate = c.getString(0);
									if (!candidates.contains(candidate)) {
										if (candidates.size() < maxCandidates + 2)
											candidates.add(candidate);
										else 
											break;
									}
								} while (c.moveToNext());
							}
							c.close();
							if (candidates.size() < maxCandidates+2) {
								sql = "select * from FRN"+table+" where frn like \""+pattern+"%\" or frn like \""+capitalize(pattern)+"%\" and f <20001 order by (case when length(frn)="+pattern.length()+" then 1 else 2 end)  limit "+maxCandidates;
								c = rDB.rawQuery(sql, null);
								if (c.getCount() > 0) {
									c.moveToFirst();
									do {
										if (capitalized) candidate = capitalize(c.getString(0));
										else 	candidate = c.getString(0);
										if (!candidates.contains(candidate)) {
											if (candidates.size() < maxCandidates + 2)
												candidates.add(candidate);
											else 
												break;
										}
									} while (c.moveToNext());
								}
								c.close();
							}
							if ((candidates.size() < maxCandidates+2) && pattern.length() > 1) {
								if (hasTwoLetterTables(pattern.charAt(0))) {
									head = pattern.substring(0,2);
									head = decapitalize(head);
									table = twoLetterTable(head);
									
									sql = "select frn from FRN"+table+" where frn like \""+pattern+"%\" or frn like \""+capitalize(pattern)+"%\" and f <20001 order by (case when length(frn)="+pattern.length()+" then 1 else 2 end)  limit "+maxCandidates ;
									c = rDB1.rawQuery(sql, null);
									if (c.getCount() > 0) {
										c.moveToFirst();
										do {
											if (capitalized) candidate = capitalize(c.getString(0));
											else 	candidate = c.getString(0);
											if (!candidates.contains(candidate)) {
												if (candidates.size() < maxCandidates + 2)
													candidates.add(candidate);
												else 
													break;
											}
										} while (c.moveToNext());
									}
									c.close();
								}
							}
							if ((candidates.size() < maxCandidates+2) && pattern.length() > 2) {
								head = pattern.substring(0, 3);
								head = decapitalize(head);
								table = threeLetterTable(head);
								sql = "select frn from FRN"+table+" where frn like \""+pattern+"%\" or frn like \""+capitalize(pattern)+"%\" and f <20001 order by (case when length(frn)="+pattern.length()+" then 1 else 2 end)  limit "+maxCandidates ;
								c = rDB2.rawQuery(sql, null);
								if (c.getCount() > 0) {
									c.moveToFirst();
									do {
										if (capitalized) candidate = capitalize(c.getString(0));
										else 	candidate = c.getString(0);
										if (!candidates.contains(candidate)) {
											if (candidates.size() < maxCandidates + 2)
												candidates.add(candidate);
											else 
												break;
										}
									} while (c.moveToNext());
								}
								c.close();
							}
							if ((candidates.size() < maxCandidates+2) && pattern.length() > 3) {
								if (hasFourLetterTables(head)) {
									head = pattern.substring(0,4);
									head = decapitalize(head);
									table = fourLetterTable(head);
									sql = "select frn from FRN"+table+" where frn like \""+pattern+"%\" or frn like \""+capitalize(pattern)+"%\" and f <20001 order by (case when length(frn)="+pattern.length()+" then 1 else 2 end)  limit "+maxCandidates ;
									c = rDB3.rawQuery(sql, null);
									if (c.getCount() > 0) {
										c.moveToFirst();
										do {
											if (capitalized) candidate = capitalize(c.getString(0));
											else 	candidate = c.getString(0);
											if (!candidates.contains(candidate)) {
												if (candidates.size() < maxCandidates + 2)
													candidates.add(candidate);
												else 
													break;
											}
										} while (c.moveToNext());
									}
									c.close();
								}
							}
							if (candidates.size() > 3) break;
						}
					}
					

					
					// A full list is returned with missCount in slot 0. If the top suggestion does
					// not end with the input's last character, the first later one that does moves
					// to index 3. Example: input chats with [.., chaton, chatte, chats] puts chats
					// first and keeps the length unchanged.
					if (candidates.size() > maxCandidates + 1) {
						candidates.set(0,missCount+"");
						if (!candidates.get(3).substring(candidates.get(3).length() - 1).equals(input.substring(input.length() - 1))) {
							int ki = -1;
							for (int k = 4; k < candidates.size(); k++) {
								if (candidates.get(k).substring(candidates.get(k).length() - 1).equals(input.substring(input.length() - 1))) {
									ki = k;
									k = candidates.size();
								}
							}
							if ( ki > -1) {
								String itm = candidates.get(ki);
								candidates.add(3, itm);
								candidates.remove(ki+1);
							}
						}
						
						if (candidates.get(1).equals(""))		candidates.set(1,candidates.get(3));
						candidates.set(2,word);
						return candidates;
					} else {
						// A list that is not full is topped up with plain prefix matches, without
						// a rank filter. It is returned with status in slot 0 when any suggestion
						// exists, after the same last-character promotion.
						if (!prefix.equals("")) {
							c.close();
							table = letterTable(prefix.charAt(0));
							sql = "select cr from usTB"+table+" where cr like \""+prefix+"%\" or cr like \""+capitalize(prefix)+"%\" order by (case when length(cr)="+prefix.length()+" then 1 else 2 end), c desc limit "+maxCandidates ;
							c = uDB.rawQuery(sql, null);
							if (c.getCount() > 0) {
								c.moveToFirst();
								do {
									if (capitalized) candidate = capitalize(c.getString(0));
									else 	candidate = c.getString(0);
									if (!candidates.contains(candidate)) {
										if (candidates.size() < maxCandidates + 2)
											candidates.add(candidate);
										else 
											break;
									}
								} while (c.moveToNext());
							}
							c.close();
							if (candidates.size() < maxCandidates+2) {
								sql = "select frn from FRN"+table+" where frn like \""+prefix+"%\" or frn like \""+capitalize(prefix)+"%\" order by (case when length(frn)="+prefix.length()+" then 1 else 2 end)  limit "+maxCandidates ;
								c = rDB.rawQuery(sql, null);
								if (c.getCount() > 0) {
									c.moveToFirst();
									do {
										if (capitalized) candidate = capitalize(c.getString(0));
										else 	candidate = c.getString(0);
										if (!candidates.contains(candidate)) {
											if (candidates.size() < maxCandidates + 2)
												candidates.add(candidate);
											else 
												break;
										}
									} while (c.moveToNext());
								}
								c.close();
							}
							if ((candidates.size() < maxCandidates+2) && prefix.length() > 1) {
								if (hasTwoLetterTables(prefix.charAt(0))) {
									head = prefix.substring(0,2);
									head = decapitalize(head);
									table = twoLetterTable(head);
									sql = "select frn from FRN"+table+" where frn like \""+prefix+"%\" or frn like \""+capitalize(prefix)+"%\" order by (case when length(frn)="+prefix.length()+" then 1 else 2 end)  limit "+maxCandidates ;
									c = rDB1.rawQuery(sql, null);
									if (c.getCount() > 0) {
										c.moveToFirst();
										do {
											if (capitalized) candidate = capitalize(c.getString(0));
											else 	candidate = c.getString(0);
											if (!candidates.contains(candidate)) {
												if (candidates.size() < maxCandidates + 2)
													candidates.add(candidate);
												else 
													break;
											}
										} while (c.moveToNext());
									}
									c.close();
								}
							}
							if ((candidates.size() < maxCandidates+2) && prefix.length() > 2) {
								head = prefix.substring(0, 3);
								head = decapitalize(head);
								table = threeLetterTable(head);
								sql = "select frn from FRN"+table+" where frn like \""+prefix+"%\" or frn like \""+capitalize(prefix)+"%\" order by (case when length(frn)="+prefix.length()+" then 1 else 2 end)  limit "+maxCandidates ;
								c = rDB2.rawQuery(sql, null);
								if (c.getCount() > 0) {
									c.moveToFirst();
									do {
										if (capitalized) candidate = capitalize(c.getString(0));
										else 	candidate = c.getString(0);
										if (!candidates.contains(candidate)) {
											if (candidates.size() < maxCandidates + 2)
												candidates.add(candidate);
											else 
												break;
										}
									} while (c.moveToNext());
								}
								c.close();
							}
							if ((candidates.size() < maxCandidates+2) && prefix.length() > 3) {
								if (hasFourLetterTables(head)) {
									// The four-letter table is computed straight from the prefix
									// here, without updating head.
									table = fourLetterTable(decapitalize(prefix.substring(0,4)));
									sql = "select frn from FRN"+table+" where frn like \""+prefix+"%\" or frn like \""+capitalize(prefix)+"%\" order by (case when length(frn)="+prefix.length()+" then 1 else 2 end)  limit "+maxCandidates ;
									c = rDB3.rawQuery(sql, null);
									if (c.getCount() > 0) {
										c.moveToFirst();
										do {
											if (capitalized) candidate = capitalize(c.getString(0));
											else 	candidate = c.getString(0);
											if (!candidates.contains(candidate)) {
												if (candidates.size() < maxCandidates + 2)
													candidates.add(candidate);
												else 
													break;
											}
										} while (c.moveToNext());
									}
									c.close();
								}
							}
						}
						if (candidates.size() > 3) {
							candidates.set(0,status+"");
							if (!candidates.get(3).substring(candidates.get(3).length() - 1).equals(input.substring(input.length() - 1))) {
								int ki = -1;
								for (int k = 4; k < candidates.size(); k++) {
									if (candidates.get(k).substring(candidates.get(k).length() - 1).equals(input.substring(input.length() - 1))) {
										ki = k;
										k = candidates.size();
									}
								}
								if ( ki > -1) {
									String itm = candidates.get(ki);
									candidates.add(3, itm);
									candidates.remove(ki+1);
								}
							}
							if (candidates.get(1).equals(""))	candidates.set(1,candidates.get(3));
							candidates.set(2,word);
							return candidates;
						}
					}


					// Nothing matched at any stage. The previous list is shown again with the new
					// status, or the [missCount, word, word] placeholder is returned and kept as
					// prevList.
					if (prevList != null ) {
						if (prevList.size() > 0) {
							if (candidates.get(0).equals("a"))
								prevList.set(0, status + "1");
							else 
								prevList.set(0, status + "");
						}
						candidates.clear();
						candidates = prevList;
						if (capitalized) input = capitalize(input);
						int ii = candidates.indexOf(input);
						if (ii > 0) {
							if (candidates.get(1).equals("")) {
								candidates.set(1, input);
								candidates.remove(ii);
								candidates.add(3, input);
							}
						} else {
							if (candidates.get(1).equals(""))
								candidates.set(1, candidates.get(3));
						}
						candidates.set(2,word);
						return candidates;
					} else {
						candidates.clear();
						candidates.add(0,missCount+"");
						candidates.add(1, word);
						candidates.add(2, word);
						prevList = candidates;
						return candidates;
					}
				}
			}
		}
		
		// Returns the word that precedes the current one and sets autoUp. beforeCursor has to end
		// with word, since its last word.length() characters are cut off, and a longer word throws
		// StringIndexOutOfBoundsException. isSeparator decides the word limits, so apostrophes and
		// characters from 0x7F up count as word characters.
		private String preWord(String word, String beforeCursor) {
			autoUp = false;
			String prev;
			prev = beforeCursor.substring(0, beforeCursor.length() - word.length());
			if (prev.length() > 1) {
				// Trailing space case. If a separator precedes the space, autoUp is set for '.',
				// '?', '!' or a second space, and the word before that separator is taken: "Il
				// dit. " gives dit with autoUp. Otherwise the run of word characters before the
				// space is taken: "le chat " gives chat.
				if (prev.charAt(prev.length()-1) == ' ') {
					int length = 0;
					if (isSeparator(prev.charAt(prev.length() - 2))) {
						if (prev.charAt(prev.length() - 2) == '.' || prev.charAt(prev.length() - 2) == '?' || prev.charAt(prev.length() - 2) == '!' || prev.charAt(prev.length() - 2) == ' ') autoUp = true;
						prev = prev.substring(0, prev.length() - 2);
						for (int i = 1; i < prev.length() + 1; i++) {
							if (isSeparator(prev.charAt(prev.length() - i))) {
								i = prev.length() + 1;
							} else length++;
						}
						prev = prev.substring(prev.length() - length, prev.length());
					} else {
						for (int i = 2; i < prev.length() + 1; i++) {
							if (isSeparator(prev.charAt(prev.length() - i))) {
								i = prev.length() + 1;
							} else length++;
						}
						prev = prev.substring(prev.length() - 1 - length, prev.length() - 1);
					}
				} else if (prev.charAt(prev.length()-1) == '\n') {
					prev = "";
					autoUp = true;
				} else {
					if (isSeparator(prev.charAt(prev.length()-1))) {
						prev = prev.substring(0, prev.length() - 1);
						int length = 0;
						for (int i = 1; i < prev.length() + 1; i++) {
							if (isSeparator(prev.charAt(prev.length() - i))) {
								i = prev.length() + 1;
							} else length++;
						}
						prev = prev.substring(prev.length() - length, prev.length());
					} else {
						int length = 0;
						for (int i = 1; i < prev.length() + 1; i++) {
							if (isSeparator(prev.charAt(prev.length() - i))) {
								i = prev.length() + 1;
							} else length++;
						}
						prev = prev.substring(prev.length() - length, prev.length());
					}
				}
			} else {
				// Before-text of one character gives no previous word and sets autoUp only for a
				// space; empty before-text also sets autoUp.
				if (prev.length() == 1) {
					if (prev.charAt(0) == ' ') autoUp = true;
					prev = "";
				} else {
					prev = "";
					autoUp = true;
				}
			}
			return prev;
		}
		
		// Each lastHeads entry is the last two-letter head held by its table. Its bound is the
		// entry with the second character raised by one, and the first bound above head gives the
		// index. Example: ab is below ad (from ac), so table 0; ad is not, but is below af (from
		// ae), so table 1. Heads past every bound get 115, the array's length. compareTo orders by
		// UTF-16 value, and the list must stay sorted for this first-match search.
		private int twoLetterTable(String head) {
			int table = 115;
			String[] lastHeads = {"ac", "ae", "ai", "al", "am", "an", "ap", "ar", "as", "at", "av", "ba", "bi", "bl", "bo", "br", "b\u00e9", "ca", "ce", "ch", "ci", "cl",
										"co", "cr", "cy", "da", "de", "dl", "dr", "d\u00e8", "d\u00e9", "ec", "el", "en", "es", "ew", "e\u00e9",
					                    			"fa", "fi", "fl", "fo", "fr", "f\u00ef", "gb", "gi", "go", "gr", "g\u00e2", "ha", "he", "ho", "hu",
					                    			"id", "im", "in", "i\u00e9", "jo", "ka", "ki", "kr", "kz", "lc", "li", "ln", "lo", "l\u00ea", "ma", "me", "mi",
					                    			"mo", "mu", "m\u00ec", "nd", "nk", "nu", "of", "or", "ov", "pa", "pe", "pi", "pl", "po", "pr",
					                    			"p\u00e9", "ra", "re", "rj", "ro", "r\u00e9", "r\u00f9", "sa", "sd", "se", "sh", "si", "so", "st", "su",
					                    			"ta", "te", "ti", "to", "tr", "tu", "um", "va", "vi", "v\u00ea", "wi", "zh", "\u00e9c", "\u00e9m", "\u00e9t", "\u00f1u",
					                    			};
			for (int i = 0; i < lastHeads.length; i++) {
				String bound = Character.toString(lastHeads[i].charAt(0))+Character.toString((char)(lastHeads[i].charAt(1)+1));
				if (head.compareTo(bound) < 0) {
					table = i;
					i = lastHeads.length;
				} 
			}
			return table;
		}
		
		// Same search with three-letter bounds, raising the third character; 180, the array's
		// length, is the index past the last bound. Example: acb is below acc, so table 0.
		private int threeLetterTable(String head) {
			int table = 180;
			String[] lastHeads = {"acb", "acr", "aho", "ale", "amb", "ann", "app", "aro", "ass", "ave", "bac", "bal", "bar", "bec", "ber", "bil", "bog", "bot", "bo\u00fc", "bro", "b\u00e2i", "cai",
										"cam", "caq", "car", "cg\u20a3", "cha", "chh", "chi", "chr", "cod", "col", "com", "con", "cor", "cou", "cra", "cry", "dai", "dec",
					                    "dem", "des", "did", "dir", "doa", "dow", "d\u00e8f", "d\u00e9g", "d\u00e9m", "d\u00e9r", "d\u00e9s", "eaa", "eis", "emi", "ena", "enf", "enr", "ent", "esp", "exc",
					                    "fac", "fa\u00e7", "fic", "fla", "fra", "fur", "gau", "gla", "got", "gri", "g\u00e9s", "han", "hei", "hom", "h\u00e9r", "ilj", "ina", "ind", "inn", "ins",
					                    "int", "iwo", "jis", "kal", "kil", "kri", "lan", "lee", "lhd", "lit", "lve", "mad", "maj", "mam", "maq", "mar", "mau", "mee", "mes", "mil",
					                    "mls", "mom", "mor", "myo", "nan", "new", "nou", "occ", "onq", "ouo", "pal", "paq", "par", "pbp", "peq", "pez", "pik", "pla", "pol", "pos",
					                    "prd", "prn", "pro", "pr\u00e9", "pul", "p\u00ean", "rac", "ram", "rat", "reb", "rec", "ref", "rel", "rem", "ren", "rep", "res", "rev", "roa", "rou",
					                    "ryu", "r\u00e9c", "r\u00e9o", "r\u00e9v", "saj", "san", "sa\u00ed", "sed", "sex", "shv", "sla", "soi", "sor", "spa", "ssp", "sto", "sub", "suo", "suq", "sur",
					                    "sze", "taf", "tan", "tec", "the", "toi", "tq\u20a3", "tra", "tri", "twe", "usz", "ven", "vie", "voi", "v\u00eat", "wln", "zoo", "\u00e9br", "\u00e9pl", "\u00eata"};
			for (int i = 0; i < lastHeads.length; i++) {
				String bound = Character.toString(lastHeads[i].charAt(0))+Character.toString(lastHeads[i].charAt(1))+Character.toString((char)(lastHeads[i].charAt(2)+1));
				if (head.compareTo(bound) < 0) {
					table = i;
					i = lastHeads.length;
				} 
			}
			return table;
		}

	
		// True when head equals one of the listed heads; CandidateList calls it with the lowered
		// three-letter head to decide whether rDB3 is searched.
		private boolean hasFourLetterTables(String head) {
			String[] heads = {"cha","com","con","d\u00e9g","pro","","","","","","",""};
			for (int i = 0; i < heads.length; i++) {
				if (head.equals(heads[i])) return true;
			}
			return false;
		}
		
		// Same bound search over four-letter heads, raising the fourth character, with 7, the
		// array's length, past the last bound. Example: coma is below comv (from comu), so table
		// 0.
		private int fourLetterTable(String head) {
			int table = 7;
			String[] lastHeads = {"comu", "conn", "cont", "d\u00e9ca", "d\u00e9fi", "mono", "tran"};
			for (int i = 0; i < lastHeads.length; i++) {
				String bound = Character.toString(lastHeads[i].charAt(0))+Character.toString(lastHeads[i].charAt(1))+Character.toString(lastHeads[i].charAt(2))+Character.toString((char)(lastHeads[i].charAt(3)+1));
				if (head.compareTo(bound) < 0) {
					table = i;
					i = lastHeads.length;
				} 
			}
			return table;
		}
		
		// capitalize and decapitalize change only the first character and need a non-empty string,
		// since charAt(0) throws on an empty one.
		private String capitalize(String word) {
			char first = word.charAt(0);
			word = (Character.isLowerCase(first)?Character.toUpperCase(first):first) + word.substring(1);
			return word;
		}
		
		private String decapitalize(String word) {
			char first = word.charAt(0);
			return ((Character.isUpperCase(first))?Character.toLowerCase(first):first) + word.substring(1);
		}

		// Letters, digits, the four listed symbols and every character from 0x7F up are word
		// characters; every other ASCII character, space and punctuation included, is a separator.
		// The two ideographic marks are tested first because the 0x7F rule would otherwise class
		// them as word characters.
		private boolean isSeparator(char c) {
			// separators UNICODE: |U+3001| |U+3002|
			if (c == 0x3001 || c == 0x3002)
				return true;
			// Other force separators
			if (Character.isLetterOrDigit(c)
					|| (c == '\'') || (c == '@') || c == '#' || (c == '*')
					|| (c >= 0x7F)) {
				return false;
			}
			return true;
		}
		
		// Finds the first key pair whose second character is typed and returns the pair's first
		// character when that is c, l or r. Any other pair, or no pair at all, gives an empty
		// string, which tells CandidateList not to double at that position.
		private String doubledLetter(char typed) {
			char pair[];
			
			for (int j = 0; j< key.length; j++) {
				pair=key[j];
				if (pair[1] == typed) {
					if (pair[0] == 'c' || pair[0]=='l' || pair[0]=='r') {
						return String.valueOf(pair[0]);
					}
					return "";
				}
			}
			return "";
		}
		
		
		// '@' and '[' bracket A to Z, and '`' and '{' bracket a to z, so both cases map to 0 to
		// 25, with B and b both giving 1. Everything else, digits and accented letters included,
		// goes to 26, matching the 27 user tables.
		private int letterTable(char letter) {
			if (letter > '@' && letter < '[')  return letter-65;
			else if (letter > '`' && letter < '{') return letter - 97;
			else {
				return 26;
			}
		}
		

		// Returns true for every character, so the two-letter step depends only on the input's
		// length and the room left in the list.
		private boolean hasTwoLetterTables(char c) {
			return true;
		}
		
	};
	

	
	
	/**
	 * Inflates a gzip asset into copyTo when that file does not exist yet. A non-directory entry
	 * where the parent folder belongs is deleted and the folder is created. A failure to open the
	 * asset closes the raw stream and surfaces as RuntimeException, so the bind fails instead of
	 * running without the file.
	 */
	private void copyDB(File copyTo, String copyFrom) {
		if (!copyTo.exists()) {
			File dir = new File(copyTo.getParent());
			if (!dir.isDirectory()) {
				dir.delete();
			}
			if (!dir.exists()) {
				dir.mkdirs();
			}
			
			GZIPInputStream in = null;
			InputStream is = null;
			BufferedInputStream bis = null;
			try {
				is = getResources().getAssets().open(copyFrom);
				bis = new BufferedInputStream(is);
				in = new GZIPInputStream(bis);
			} catch (IOException e) {
				try {
					if (is != null) is.close();
				} catch (IOException e2) {
				}
				throw new RuntimeException("Cannot open " + copyFrom, e);
			}

			try {
				OutputStream o = new FileOutputStream(copyTo);
				byte []buffer = new byte[1024];
				int count = 0;
				try {
					// read returns -1 at the end of the gzip data, which ends the loop; the data
					// is written in chunks of up to 1024 bytes.
					while ((count = in.read(buffer)) > 0) {
						o.write(buffer, 0, count);
					} 
					o.flush();
				} finally {
					o.close();
				}
			} catch (IOException e1) {
				// no partial copy stays: the next bind copies it again
				copyTo.delete();
				throw new RuntimeException("Cannot copy " + copyFrom, e1);
			} finally {
				// Closing the gzip stream also closes the buffered and asset streams it wraps.
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
	}


	/**
	 * Prepares storage and returns the shared stub on each bind. Missing dictionary files are
	 * copied from assets. A missing usdb.db gets the user tables, whose column order cr, c, af1 to
	 * af5 is what the stub's index-based reads expect. The five read handles are opened last, so
	 * the stub's queries work only after a bind.
	 */
	@Override
	public IBinder onBind(Intent intent) {

		File db1 = getDatabasePath("dctz.db");
		if (!db1.exists()) {
			copyDB(db1,"frdct1s.jpg");
		}
		File db2 = getDatabasePath("dctz1.db");
		if (!db2.exists()) {
			copyDB(db2,"frdct2s.jpg");
		}
		File db3 = getDatabasePath("dctz2.db");
		if (!db3.exists()) {
			copyDB(db3,"frdct3s.jpg");
		}
		File db4 = getDatabasePath("dctz3.db");
		if (!db4.exists()) {
			copyDB(db4,"frdct4s.jpg");
		}
		File userDb = getDatabasePath("usdb.db");
		if (!userDb.exists()) {
			SQLiteDatabase writeDB;
			writeDB = DBHlpu.getWritableDatabase();
			// One table per letterTable result, 0 to 26, each holding a word, its use count and
			// five successor slots.
			for (int i = 0; i < 27; i++) {
				writeDB.execSQL("create table usTB"+i+"(cr text not null, c integer not null, af1 text not null, "
						+ "af2 text not null, af3 text not null, af4 text not null, af5 text not null);");
			}
		}
		rDB = DBHlp.getReadableDatabase();
		rDB1 = DBHlp1.getReadableDatabase();
		rDB2 = DBHlp2.getReadableDatabase();
		rDB3 = DBHlp3.getReadableDatabase();
		uDB = DBHlpu.getReadableDatabase();
		return myBinder;
	}
}
