/*
 * Starts Appstart and checks that the first view in its content reads "Translator". It then
 * advances the main looper by 1500 ms so the delayed launcher runs, and expects
 * TransSessionActivity to have been started and the start screen to be finishing. Finally it
 * builds that activity from the intent and prints its count of saved sessions.
 */
package com.dortedex.mobile.chapters.trans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.concurrent.TimeUnit;

public class AppstartTest extends AppTestCase {

	@Test
	public void startScreenHandsOverToTheSessionList() {
		Appstart start = Robolectric.setupActivity(Appstart.class);
		ViewGroup content = (ViewGroup) start.findViewById(android.R.id.content);
		assertEquals("Translator", ((TextView) content.getChildAt(0)).getText().toString());
		shadowOf(Looper.getMainLooper()).idleFor(1500, TimeUnit.MILLISECONDS);
		Intent next = shadowOf(start).getNextStartedActivity();
		assertEquals(TransSessionActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(start.isFinishing());
		TransSessionActivity list = Robolectric.buildActivity(TransSessionActivity.class, next)
				.setup().get();
		System.out.println("Appstart handed over to " + list.getLocalClassName() + ", showing "
				+ list.sessions.size() + " saved sessions");
	}
}
