/*
 * Base for Robolectric tests: every test starts DCServer, and settle drains leftover work
 * afterwards. Background request threads are recognised by the thread name "net", and busy reports
 * any of them still RUNNABLE. waitFor and waitForAll loop, idling the paused main looper and
 * sleeping 20 ms, so replies posted by those threads get handled. loginAs writes userInfo prefs
 * with a fixed sex, age and empty img_url.
 */
package com.solneria;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import dcserver.DCServer;

/**
 * Runs each test under Robolectric against the DCServer stand-in, with its data back at the seed.
 * The main looper is paused: waitFor idles it while the app's background threads get their replies.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	protected DCServer server;

	@Before
	public void startServer() {
		// start runs before every test; reset follows it so changes made by an earlier test don't
		// carry over.
		server = DCServer.start();
		server.reset();
	}

	/**
	 * Lets the app's request and image threads finish and hands their replies to this test's
	 * screens, so that none arrives in the next test.
	 */
	@After
	public void settle() {
		// Waits at most 5 s. After that, the final idle still delivers whatever has been posted.
		long end = System.currentTimeMillis() + 5000;
		while (busy() && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				return;
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static boolean busy() {
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			// Only threads named "net" count, and only while RUNNABLE; a pool thread that is
			// blocked or waiting counts as idle.
			if ("net".equals(t.getName()) && t.getState() == Thread.State.RUNNABLE) {
				return true;
			}
		}
		return false;
	}

	protected static Context context() {
		return RuntimeEnvironment.getApplication();
	}

	/** Idles the main looper until the condition holds; fails after ten seconds. */
	protected static void waitFor(String what, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			// Idling comes first, so posted replies run before the check and a condition that
			// already holds costs no sleep.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				// fail throws an AssertionError, which ends the loop.
				fail("timed out waiting for " + what);
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				return;
			}
		}
	}

	/** Waits for the condition, then until the app's threads are done and their replies handled. */
	protected static void waitForAll(String what, BooleanSupplier condition) {
		// Both conditions must hold in the same check. The final idle runs any reply posted by a
		// thread that has just finished.
		waitFor(what, () -> condition.getAsBoolean() && !busy());
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The text of a TextView below the given view. */
	protected static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	/** The text of a TextView of the screen. */
	protected static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** Stores a logged-in user in prefs userInfo the way LoginActivity does. */
	protected static void loginAs(String id, String name, String phone) {
		// commit writes synchronously, so the prefs are set before the test continues.
		context().getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit()
				.putString("id", id).putString("name", name).putString("phoneNumber", phone)
				.putString("sex", "男").putString("age", "25").putString("img_url", "")
				.commit();
	}
}
