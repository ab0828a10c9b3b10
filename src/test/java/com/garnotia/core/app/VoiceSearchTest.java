/*
 * Drives spoken search end to end under Robolectric. A menu row starts the speech recognizer, and
 * the test feeds back recognition results. The menu is expected to toast the first result and
 * start a food list ranked by how many spoken words each food matches. assertRanked is checked
 * twice: once on first display, and again after another food list ran its own search. The second
 * check shows the list searching its spoken words again when it returns.
 */
package com.garnotia.core.app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.speech.RecognizerIntent;

import com.garnotia.app.AppRun;
import com.garnotia.core.database.Database;
import com.garnotia.core.foods.FormFoodList;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VoiceSearchTest {

	/**
	 * Checks the row count before the titles, so a list of the wrong length fails before any title
	 * is compared. Each row is a map keyed by the title view's name. For "galletas sin gluten",
	 * the gluten-free biscuits match three words, the gluten-free bread two ("sin", "gluten") and
	 * the plain biscuits one.
	 */
	private static void assertRanked(FormFoodList foods) {
		String[] ranked = { "Galletas María sin gluten", "Pan de molde sin gluten", "Galletas María" };
		assertEquals(ranked.length, foods.getListAdapter().getCount());
		for (int i = 0; i < ranked.length; i++)
			assertEquals(ranked[i], ((Map<?, ?>) foods.getListAdapter().getItem(i)).get("title_text_view"));
	}

	@Test
	public void firstSpokenMatchListsFoodsRankedByWordsMatched() throws Exception {
		Database.release(); // the connection is static: install afresh for this test
		Application app = RuntimeEnvironment.getApplication();
		AppRun.grantManifestPermissions(app);
		AppRun.paid(app);
		Intent start = new Intent().putExtra(FormMenuOption.EXTRAS_MENU_OPTION, new int[] { 10, 777 });
		FormMenuOption menu = Robolectric.buildActivity(FormMenuOption.class, start).setup().get();

		// Row 1 of this menu is expected to launch the speech recognizer rather than a screen of
		// the app.
		Intent recognizer = MenuTest.tap(menu, menu.getListView(), 1);
		assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, recognizer.getAction());
		Intent heard = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS,
				new ArrayList<>(Arrays.asList("galletas sin gluten", "galletas")));
		// Only the first result is expected to count: the toast echoes it and the ranking follows
		// its three words, while "galletas" is ignored.
		shadowOf(menu).receiveResult(recognizer, Activity.RESULT_OK, heard);
		assertEquals("You said: galletas sin gluten", ShadowToast.getTextOfLatestToast());

		// getNextStartedActivity takes the intent the menu started after handling the result, so
		// it is read only once.
		Intent next = shadowOf(menu).getNextStartedActivity();
		assertEquals(225, next.getIntExtra("type", 0));
		ActivityController<FormFoodList> foods = Robolectric.buildActivity(FormFoodList.class, next).setup();
		assertRanked(foods.get());
		// a search on another food list makes these results stale: back here, the spoken words are searched again
		foods.pause();
		// Between pause and resume, a second list of type 200 runs an empty search; the paused
		// list is expected to notice this on resume.
		AppRun.search(Robolectric.buildActivity(FormFoodList.class, new Intent(app, FormFoodList.class).putExtra("type", 200)).setup().get(), "");
		foods.resume();
		assertRanked(foods.get());
	}
}
