/*
 * Checks two things MainActivity does at start. It saves the device's simulated position to the
 * "location" preferences that other screens read. It also compares the app's version with the
 * server's versionNumber setting, and only when they differ does it offer, download and hand a new
 * package to the installer.
 */
package com.solneria.biaodian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;

import com.solneria.AppTestBase;

public class LocationAndUpdateTest extends AppTestBase {

	@Test
	public void theDeviceLocationIsStoredForTheRequests() {
		shadowOf((Application) context()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(32.0415);
		here.setLongitude(118.7848);
		here.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) a.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);

		SharedPreferences location = a.getSharedPreferences("location", Context.MODE_PRIVATE);
		// The position is saved as strings once the location callback runs, so the key is polled.
		waitFor("stored location", () -> location.contains("startLat"));
		assertEquals("32.0415", location.getString("startLat", ""));
		// The longitude is kept under endLat, beside the latitude in startLat.
		assertEquals("118.7848", location.getString("endLat", ""));
	}

	@Test
	public void anotherServerVersionIsOfferedDownloadedAndHandedToTheInstaller() {
		// Setting the server's version to 1.1 makes it differ from the app's, which brings up the
		// offer.
		server.store.find("settings", "name", "versionNumber").put("value", "1.1");
		MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		waitFor("update offer", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("软件版本更新", shadowOf(offer).getTitle().toString());

		offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The download runs before the installer is started, so this waits for the started intent.
		waitFor("installer", () -> shadowOf(a).peekNextStartedActivity() != null);
		Intent install = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		File apk = new File(install.getData().getPath());
		// The intent points at the downloaded package file, which must not be empty.
		assertTrue(apk.length() > 0);
	}

	@Test
	public void theSameVersionShowsNothing() throws Exception {
		MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Waits until the server has logged the version check, so the absence asserted below
		// cannot come from checking too early.
		waitForAll("the version reply handled", () -> server.log().stream().anyMatch(l -> l.contains("/version/check.do")));
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertNull(shadowOf(a).getNextStartedActivity());
	}
}
