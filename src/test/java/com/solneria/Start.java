/*
 * start builds an Intent from the -Dextra.* properties and launches the named Activity. It then
 * lets the real clock and the looper clock run together for -Dwait milliseconds, defaulting to
 * 3000. Next it draws the decor view 60 times at 16 ms steps into one bitmap and saves that as PNG
 * to the -Dscreen path. Finally it walks the view tree and prints every visible non-empty text,
 * depth first.
 */
package com.solneria;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import static org.robolectric.Shadows.shadowOf;

import dcserver.DCServer;

/**
 * Starts the program (not a test; surefire's default run leaves it out): the DCServer stand-in, then
 * MainActivity under Robolectric as Android would, or the Activity named by -Dactivity=... with the
 * string extras given as -Dextra.NAME=VALUE. It lets the network replies arrive, writes a picture of
 * the window (a phone-sized screen, 720 x 1280 pixels) to target/screen.png and prints the texts shown.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-port-xhdpi")
public class Start {

	@Test
	@SuppressWarnings("unchecked")
	public void start() throws Exception {
		DCServer.start();
		String name = System.getProperty("activity", "com.solneria.biaodian.MainActivity");
		Intent intent = new Intent();
		for (String key : System.getProperties().stringPropertyNames()) {
			if (key.startsWith("extra.")) {
				// Example: -Dextra.phone=137 puts the extra "phone" with value "137"; substring(6)
				// drops the "extra." prefix, and every extra is a String.
				intent.putExtra(key.substring(6), System.getProperty(key));
			}
		}
		Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(name);
		// visible() attaches the window, so the decor view has the size drawn and measured below.
		Activity activity = Robolectric.buildActivity(cls, intent).setup().visible().get();
		// Each pass advances the looper 50 ms and then sleeps 50 ms, so network threads reply in
		// real time while animations advance.
		long end = System.currentTimeMillis() + Long.getLong("wait", 3000);
		// The looper's clock keeps pace with the real one, so animations run as on a device.
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(50);
		}
		View decor = activity.getWindow().getDecorView();
		// Math.max(1, ...) keeps the size above zero even if the decor was never laid out, since
		// createBitmap rejects a zero width or height.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, decor.getWidth()),
				Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888);
		// Let a running animation (a page turning, a fading scroll bar) come to rest: views that
		// scroll by themselves move on as they are drawn, frame by frame.
		for (int frame = 0; frame < 60; frame++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
			// Every frame is drawn over the same bitmap, so only the last one is saved.
			decor.draw(new Canvas(bitmap));
		}
		File out = new File(System.getProperty("screen", "target/screen.png"));
		// Creates the output directory, such as target, if it is missing.
		out.getParentFile().mkdirs();
		FileOutputStream png = new FileOutputStream(out);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
		png.close();
		System.out.println("Started " + name + "; picture of the window: " + out);
		printTexts(decor);
	}

	private static void printTexts(View v) {
		// An invisible or gone view is skipped together with its whole subtree.
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			System.out.println("  " + ((TextView) v).getText());
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				printTexts(g.getChildAt(i));
			}
		}
	}
}
