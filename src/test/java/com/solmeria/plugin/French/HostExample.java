/*
 * Binds DctService, sends LAYOUT, then feeds the text system property to it word by word as typed
 * input. Each word is completed against the text so far and then learned with that text, so the
 * word before it gets it as a next word. The text then gets the word's punctuation and a space,
 * and the service is asked for predictions. The last prediction is printed, and delUsDb's count is
 * printed when forget is set.
 */
package com.solmeria.plugin.French;

import android.content.Intent;

import com.solmeria.plugin.IDctService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Stand-in for the host keyboard app, which is not in this project: binds DctService as the system
 * would, hands it a layout, then types the text of -Dtext word by word as a keyboard does, printing the
 * candidates for each word, learning it, and at the end the next-word list; -Dforget names a word to forget.
 * Run: mvn -q test -Dtest=HostExample -Dtext="Je suis là. Je" -Dforget=suis
 */
@RunWith(RobolectricTestRunner.class)
public class HostExample {
	// 16 keys of two letters; x stands for a doubled c, w (key 10) for the space
	static final String LAYOUT = "a\u00e0b\u00e9cxd\u00e8e\u00eaf\u00ebg\u00eeh\u00efi\u00f4j\u00f9w\u00fblkm\u00e7n\u0153o\u00e6p\u00ff";

	@Test
	public void type() throws Exception {
		DctService service = Robolectric.buildService(DctService.class).create().get();
		IDctService dct = IDctService.Stub.asInterface(service.onBind(new Intent(IDctService.class.getName())));
		dct.sendKeys(LAYOUT);
		String text = "";
		// Runs of spaces separate the words; the default text applies when no property is given.
		for (String token : System.getProperty("text", "Je suis là. Je").trim().split(" +")) {
			// Strips trailing ASCII punctuation, so "là." completes as "là" and the period is
			// added afterwards.
			String word = token.replaceAll("\\p{Punct}+$", "");
			text += word;
			System.out.println(word + " -> " + dct.CandidateList(text, "", word, 6, false));
			// The text ends in the word here, so the previous word is in place for learning.
			dct.addUsDb(word, text, 1, 0);
			text += token.substring(word.length()) + " ";
			// The result is discarded; this is the prediction request that follows a space.
			dct.CandidateList(text, "", "", 6, false);
		}
		System.out.println("next -> " + dct.CandidateList(text, "", "", 6, false));
		String forget = System.getProperty("forget");
		// Prints 1 if a row was removed, 0 if none matched.
		if (forget != null) System.out.println("forget " + forget + " -> " + dct.delUsDb("", forget));
	}
}
