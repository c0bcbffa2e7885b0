/*
 * Drives the map route screens end to end. FirstActivity gets a shop's name, position and city in
 * an intent, searches a walk or drive from the device's simulated position, and lists it. A tapped
 * row starts SecondActivity, which shows the route's header and numbered steps. SecondActivity can
 * also start with no intent, reading the route, navigation data and chosen path index from
 * DemoApplication's static setters, and must keep the chosen path when recreated. The search waits
 * for a location, so the order of granting permission, simulating a position and tapping matters.
 */
package com.solneria.baidumapsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkRouteResult;
import com.amap.api.services.route.WalkStep;
import com.solneria.AppTestBase;
import com.solneria.biaodian.R;

/** The way from where the device is to a shop, found, listed and shown on the map screen. */
public class RouteTest extends AppTestBase {

	/** What the shop page's address button hands over for 蜀香川菜馆 (lat = yCoordinate). */
	private static Intent toShop() {
		Bundle bundle = new Bundle();
		bundle.putString("poiName", "蜀香川菜馆");
		bundle.putDouble("lat", 32.0383);
		bundle.putDouble("lon", 118.7744);
		bundle.putString("address", "蜀香川菜馆");
		bundle.putString("city", "南京");
		return new Intent(context(), FirstActivity.class).putExtras(bundle);
	}

	/**
	 * Feeds one GPS reading to the shadow LocationManager, stamped with the current time rather
	 * than left at zero.
	 */
	private static void locateAt(double lat, double lon) {
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(lat);
		fix.setLongitude(lon);
		fix.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) context().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
	}

	@Test
	public void findsAWalkToTheShopAndShowsItsSteps() {
		shadowOf((Application) context()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		// The position is known before the screen starts, unlike the last test, where it comes
		// only after the tap.
		locateAt(32.0500, 118.7800);
		FirstActivity first = Robolectric.buildActivity(FirstActivity.class, toShop()).setup().get();
		assertEquals("蜀香川菜馆", text(first.getWindow().getDecorView(), R.id.btn_poi_name));
		ListView routes = (ListView) first.findViewById(R.id.ListView_nav_search_list_poi);
		first.findViewById(R.id.btn_walk).performClick();
		// The row appears only once the search answers, so the count is polled.
		waitFor("the walk", () -> routes.getAdapter().getCount() == 1);
		View row = routes.getAdapter().getView(0, null, routes);
		String distanceTime = text(row, R.id.dialog_tv_3);
		// The exact metres and minutes come from the route service, so only the shape is checked,
		// with the 步行 prefix a walk carries.
		assertTrue(distanceTime, distanceTime.matches("步行\\d+米/约 \\d+分钟"));

		routes.performItemClick(row, 0, 0);
		Intent shown = shadowOf(first).getNextStartedActivity();
		assertEquals(SecondActivity.class.getName(), shown.getComponent().getClassName());
		// The started intent is replayed into a real SecondActivity, so it must carry everything
		// the second screen needs.
		Activity second = Robolectric.buildActivity(SecondActivity.class, shown).setup().get();
		// Two seconds of main-looper time let the screen's posted and delayed work run before its
		// views are read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		View screen = second.getWindow().getDecorView();
		assertEquals("蜀香川菜馆", text(screen, R.id.tv_poi_name));
		assertEquals("1", text(screen, R.id.introduction_tv_1));
		// The row's distance and time text reappears unchanged in the second screen's header.
		assertEquals(distanceTime, text(screen, R.id.introduction_tv_3));
		ListView steps = (ListView) second.findViewById(R.id.Lv_detail_view);
		String detail = text(steps.getAdapter().getView(0, null, steps), R.id.dialog_tv_4);
		assertTrue(detail, detail.startsWith("1.沿") && detail.contains("步行"));
	}

	@Test
	public void theSecondOfTwoWalksStaysChosenWhenTappedAndWhenTheScreenIsMadeAgain() {
		// Two one-step walk paths of 800 m each, on different roads, so the header's road shows
		// which path is chosen.
		WalkRouteResult walks = new WalkRouteResult();
		for (String road : new String[] { "中山路", "龙蟠路" }) {
			WalkStep step = new WalkStep();
			step.setRoad(road);
			step.setInstruction("沿" + road + "步行800米");
			WalkPath path = new WalkPath();
			path.getSteps().add(step);
			path.setDistance(800);
			walks.getPaths().add(path);
		}
		RouteBean route = new RouteBean();
		route.setRouteType(3);
		route.setWalkRouteResult(walks);
		DemoApplication.setRouteBean(route);
		DemoApplication.setNaviBean(new NaviBean());
		// Index 1 picks the second path, the one on 龙蟠路.
		DemoApplication.setClickRouteIdx(1);

		ActivityController<SecondActivity> second = Robolectric.buildActivity(SecondActivity.class).setup();
		ListView steps = (ListView) second.get().findViewById(R.id.Lv_detail_view);
		View row = steps.getAdapter().getView(0, null, steps);
		assertEquals("龙蟠路", text(second.get().getWindow().getDecorView(), R.id.introduction_tv_2));
		steps.performItemClick(row, 0, 0);
		// Neither a tap nor a long press on the step row may move the map off the chosen path.
		steps.getOnItemLongClickListener().onItemLongClick(steps, row, 0, 0);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		// click_id is private, so it is read by reflection.
		assertEquals("the path the map draws", 1, (int) ReflectionHelpers.getField(second.get(), "click_id"));

		// made again, as when the phone is turned
		SecondActivity again = second.recreate().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		steps = (ListView) again.findViewById(R.id.Lv_detail_view);
		// A row is built before the header is read, in the same order as before recreation.
		steps.getAdapter().getView(0, null, steps);
		assertEquals("龙蟠路", text(again.getWindow().getDecorView(), R.id.introduction_tv_2));
	}

	@Test
	public void searchesOnlyOnceTheDeviceIsLocated() {
		shadowOf((Application) context()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		FirstActivity first = Robolectric.buildActivity(FirstActivity.class, toShop()).setup().get();
		ListView routes = (ListView) first.findViewById(R.id.ListView_nav_search_list_poi);
		first.findViewById(R.id.btn_car).performClick();
		// With no location yet, a second passes on the main looper and the search has still listed
		// nothing.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(0, routes.getAdapter().getCount());

		locateAt(32.0221, 118.7852);
		waitFor("the drive", () -> routes.getAdapter().getCount() == 1);
		String distanceTime = text(routes.getAdapter().getView(0, null, routes), R.id.dialog_tv_3);
		// A drive's text has no 步行 prefix.
		assertTrue(distanceTime, distanceTime.matches("\\d+米/约 \\d+分钟"));
	}
}
