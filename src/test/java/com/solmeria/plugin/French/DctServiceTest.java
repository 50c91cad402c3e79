/*
 * Robolectric tests that bind DctService, wrap the returned binder as IDctService and send the
 * layout before each test, then check candidate lists, learning through addUsDb and forgetting
 * through delUsDb. Learning is checked by reading usdb.db directly. Several tests first complete
 * "bonjour" so the service holds a last good word, and the order of the calls inside a test
 * matters.
 */
package com.solmeria.plugin.French;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.solmeria.plugin.IDctService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Binds DctService as the host keyboard does, and calls it through IDctService (../shared/JOBS.md J1-J8). */
@RunWith(RobolectricTestRunner.class)
public class DctServiceTest {
	/**
	 * Robolectric's application; getDatabasePath resolves the files the service writes.
	 */
	private final Context context = RuntimeEnvironment.getApplication();
	/**
	 * Replaced by every call to bind(), including the calls made inside tests.
	 */
	private IDctService dct;

	@Before
	public void bind() throws Exception {
		// onBind is called directly, with no system binding step.
		DctService service = Robolectric.buildService(DctService.class).create().get();
		dct = IDctService.Stub.asInterface(service.onBind(new Intent(IDctService.class.getName())));
		// Every test assumes this layout; the correction and split results depend on its key
		// pairs.
		dct.sendKeys(HostExample.LAYOUT);
	}

	/**
	 * Passes the word as both the text and the current word. Results show element 0 as a marker,
	 * element 1 as the chosen candidate, element 2 as the typed word, then the candidates.
	 */
	private List<String> complete(String word, int maxCandidates) throws Exception {
		return dct.CandidateList(word, "", word, maxCandidates, false);
	}

	/**
	 * An empty current word makes the service return next words; the results start with "0", "0".
	 */
	private List<String> predict(String text) throws Exception {
		return dct.CandidateList(text, "", "", 6, false);
	}

	/**
	 * Read-only handle on the service's user file; every caller closes it.
	 */
	private SQLiteDatabase userDb() {
		return SQLiteDatabase.openDatabase(context.getDatabasePath("usdb.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
	}

	/** The user dictionary's row of a word as [cr, c, af1 ... af5], or null. */
	private List<String> learned(String word) {
		SQLiteDatabase db = userDb();
		// The table is picked by first letter: "Bonobo" gives 'b' - 'a' = 1, so usTB1. upper() on
		// both sides finds a row stored with any capitalisation.
		Cursor c = db.rawQuery("select * from usTB" + (Character.toLowerCase(word.charAt(0)) - 'a') + " where upper(cr) = upper(?)", new String[] {word});
		List<String> row = null;
		if (c.moveToFirst()) {
			row = new ArrayList<String>();
			// Seven columns are read, the count as text, which is why the assertions compare it
			// with "1" and "2".
			for (int i = 0; i < 7; i++) row.add(c.getString(i));
		}
		c.close();
		db.close();
		return row;
	}

	@Test
	public void bindCopiesTheDictionariesAndCreatesTheUserDictionary() throws Exception {
		for (String name : new String[] {"dctz.db", "dctz1.db", "dctz2.db", "dctz3.db", "usdb.db"})
			assertTrue(name, context.getDatabasePath(name).isFile());
		SQLiteDatabase db = userDb();
		// glob matches usTB followed by a digit, counting the per-letter tables the bind created.
		Cursor c = db.rawQuery("select count(*) from sqlite_master where name glob 'usTB[0-9]*'", null);
		c.moveToFirst();
		assertEquals(27, c.getInt(0));
		c.close();
		db.close();
		// The fresh bind already completes from the copied dictionaries.
		assertEquals(Arrays.asList("", "bonjour", "bonj", "bonjour"), complete("bonj", 6));
	}

	@Test
	public void aFailedCopyFailsTheBindAndLeavesNoFileSoTheNextBindCopiesAgain() throws Exception {
		// Without the file, the next bind has to copy it.
		context.getDatabasePath("dctz.db").delete();
		try {
			Robolectric.buildService(NoAssets.class).create().get().onBind(new Intent(IDctService.class.getName()));
			// fail() throws an AssertionError, not a RuntimeException, so it escapes the catch if
			// onBind returns normally.
			fail();
		} catch (RuntimeException e) {
		}
		// The failed copy must leave no partial file behind, or the next bind would skip the copy.
		assertFalse(context.getDatabasePath("dctz.db").exists());
		// Rebinding with the real assets copies the file again.
		bind();
		assertEquals("bonjour", complete("bonj", 6).get(1));
	}

	/** A DctService whose assets hold no dictionaries. */
	public static class NoAssets extends DctService {
		/**
		 * System resources hold none of the app's assets, so opening the dictionaries fails.
		 */
		@Override
		public Resources getResources() {
			return Resources.getSystem();
		}
	}

	@Test
	public void getDataHandsTheCandidateBarSettings() throws Exception {
		// A fixed ten-element list; its values are compared exactly.
		assertEquals(Arrays.asList("", "", "#395069", "#FFFFFF", "17", "3", "", "", "", ""), dct.GetData());
	}

	@Test
	public void completesAWordFromTheDictionaries() throws Exception {
		assertEquals(Arrays.asList("", "accord", "acc", "accord", "accident", "accepter", "accepté", "accès"), complete("acc", 6));
	}

	@Test
	public void completionKeepsTheCapitalAndFindsRareWordsFromThreeLetters() throws Exception {
		// The capital of the typed word is carried onto every candidate.
		assertEquals(Arrays.asList("", "Accord", "Acc", "Accord", "Accident", "Accepter", "Accepté", "Accès"), complete("Acc", 6));
		// psychologiques is in dctz2.db, searched from three letters on
		assertFalse(complete("ps", 30).contains("psychologiques"));
		assertTrue(complete("psy", 30).contains("psychologiques"));
		// common words (rank up to 20000) before rare ones
		List<String> conte = complete("conte", 30);
		assertTrue(conte.indexOf("contenterai") < conte.indexOf("contentes"));
	}

	@Test
	public void learnedWordsComeFirstMostUsedFirst() throws Exception {
		// Third argument 1 learns the word; bonsaï is learned twice below, giving it count 2.
		dct.addUsDb("bonobo", "un bonobo", 1, 0);
		dct.addUsDb("bonsaï", "un bonsaï", 1, 0);
		dct.addUsDb("bonsaï", "un bonsaï", 1, 0);
		// Learned words come before the dictionary ones: bonsaï, at count 2, comes ahead of
		// bonobo, at count 1.
		assertEquals(Arrays.asList("", "bon", "bon", "bon", "bonsaï", "bonobo", "bonjour", "bonne"), complete("bon", 6));
	}

	@Test
	public void predictsTheWordsLearnedAfterThePreviousWord() throws Exception {
		// The text "Bonjour tout" records tout as a next word of Bonjour.
		dct.addUsDb("Bonjour", "Bonjour", 1, 0);
		dct.addUsDb("tout", "Bonjour tout", 1, 0);
		// The previous word is matched without regard to case.
		assertEquals(Arrays.asList("0", "0", "tout"), predict("Il dit bonjour "));
		// After a sentence end the prediction is capitalised.
		assertEquals(Arrays.asList("0", "0", "Tout"), predict("Bonjour. "));
		// Nothing was learned after "tout", so only the two markers remain.
		assertEquals(Arrays.asList("0", "0"), predict("Tout "));
	}

	@Test
	public void correctsADoubledConsonantThroughTheLayout() throws Exception {
		// a miss shorter than the last good word, as when its end is replaced
		complete("bonjour", 6);
		assertEquals(Arrays.asList("1", "bonjour", "bonjx", "bonjour"), complete("bonjx", 6));
		// x shares the key of c: "axord" is "accord"
		assertEquals(Arrays.asList("a", "accord", "axord", "accord", "accorder", "accorde", "accordé", "accords"), complete("axord", 6));
		assertEquals(Arrays.asList("a", "accords", "axords", "accords"), complete("axords", 6));
	}

	@Test
	public void correctsBySplittingIntoTwoWords() throws Exception {
		complete("bonjour", 6);
		List<String> split = complete("bonjourmo", 6);
		// Marker "2" comes with the two-word split.
		assertEquals(Arrays.asList("2", "bonjour mo", "bonjourmo", "bonjour mo"), split.subList(0, 4));
		assertTrue(split.contains("bonjour monde"));
		// the layout's key 10 (w) stands for the space
		complete("bonjour", 6);
		// The candidates after the marker and the typed word are the same whether the space is
		// typed or implied.
		assertEquals(split.subList(3, split.size()), complete("bonjourwmo", 6).subList(3, split.size()));
	}

	@Test
	public void theOtherOrientationMovesTheSpaceToKey11AndDoublesNothing() throws Exception {
		// The appended "1" switches to the other orientation.
		dct.sendKeys(HostExample.LAYOUT + "1");
		// With no doubling, "axord" is kept uncorrected.
		assertEquals(Arrays.asList("1", "axord", "axord"), complete("axord", 6));
		complete("bonjour", 6);
		// l sits on key 11 of LAYOUT, which now stands for the space.
		assertTrue(complete("bonjourlmo", 6).contains("bonjour monde"));
	}

	@Test
	public void firstMissKeepsThePreviousListThenAWildcardLetterMends() throws Exception {
		complete("bonjo", 6);
		// The miss keeps the list from "bonjo" with marker 1.
		assertEquals(Arrays.asList("1", "bonjour", "bonjoq", "bonjour"), complete("bonjoq", 6));
		// Another letter after the miss raises the marker to 2 and still gives bonjour.
		assertEquals(Arrays.asList("2", "bonjour", "bonjoqr", "bonjour"), complete("bonjoqr", 6));
	}

	@Test
	public void learnsACommittedWordAndItsPlaceAfterThePreviousOne() throws Exception {
		dct.addUsDb("bonobo", "un bonobo", 1, 0);
		// The committed word has count 1 and no next words.
		assertEquals(Arrays.asList("bonobo", "1", "", "", "", "", ""), learned("bonobo"));
		// The word before it in the text gets the committed word as its first next word.
		assertEquals(Arrays.asList("un", "1", "bonobo", "", "", "", ""), learned("un"));
		// the user dictionary is created once: a new bind keeps it
		bind();
		assertEquals("bonobo", learned("un").get(2));
	}

	@Test
	public void learningRules() throws Exception {
		// Third argument 0 learns nothing.
		dct.addUsDb("bonobo", "un bonobo", 0, 0);
		assertEquals(null, learned("bonobo"));
		dct.addUsDb("bonobo", "un bonobo", 1, 0);
		dct.addUsDb("Bonobo", "un Bonobo", 1, 0);
		// A second learning counts up and takes the new spelling.
		assertEquals(Arrays.asList("Bonobo", "2"), learned("bonobo").subList(0, 2));
		dct.addUsDb("Paris", "Il va. Paris", 1, 0);
		// After a sentence end, argument 1 stores the word in lower case.
		assertEquals("paris", learned("paris").get(0));
		dct.addUsDb("Paris", "Il va. Paris", 2, 0);
		// Argument 2 keeps the capital.
		assertEquals(Arrays.asList("Paris", "2"), learned("paris").subList(0, 2));
		// the newest next word goes first, the oldest of five drops out
		for (String next : new String[] {"a", "b", "d", "e", "g", "b", "h"}) dct.addUsDb(next, "mon " + next, 1, 0);
		// Trace: a, b, d, e, g leave [g, e, d, b, a]; b again moves to the front, giving [b, g, e,
		// d, a]; h pushes a out.
		assertEquals(Arrays.asList("h", "b", "g", "e", "d"), learned("mon").subList(2, 7));
		// a word with a quote is learned without next words
		dct.addUsDb("dis\"le", "je dis\"le", 1, 0);
		assertEquals("dis\"le", learned("dis\"le").get(0));
		// No row is written for the word before the quoted one.
		assertEquals(null, learned("je"));
	}

	@Test
	public void forgetsALearnedWord() throws Exception {
		dct.addUsDb("bonobo", "un bonobo", 1, 0);
		// delUsDb returns 1 when a row was removed and 0 when none matched.
		assertEquals(1, dct.delUsDb("", "bonobo"));
		assertEquals(null, learned("bonobo"));
		// The forgotten word is also gone from the next words of "un".
		assertEquals(Arrays.asList("0", "0"), predict("un "));
		assertEquals(0, dct.delUsDb("", "bonobo"));
	}
}
