/*
 * Checks MainActivity's home screen against the adverts, coupons and settings stored on the test
 * server. home() starts the screen and waits for both lists to fill, and the tap helpers click a
 * view or a list row and read back the intent it started. The asserted ids and names come from
 * that stored data, so changing the data or its row order changes which tile opens what. The
 * banner tests watch the ViewPager turn through three pages on a timer and stop turning while the
 * screen is stopped.
 */
package com.solneria.biaodian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.solneria.AppTestBase;
import com.solneria.myactivity.SearchContent;
import com.solneria.myactivity.SearchTheCity;
import com.solneria.myactivity.ShopDetailsActivity;
import com.solneria.myactivity.ShopListActivity;
import com.solneria.myactivity.VouchersDetailsActivity;
import com.solneria.myactivity.huodongActivity;
import com.zbar.lib.CaptureActivity;

public class HomeTest extends AppTestBase {

	/** Starts the home screen and waits for the server's adverts and coupons. */
	static MainActivity home() {
		MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Both lists fill from server replies, so the screen is returned only once each has at
		// least one row.
		waitFor("adverts and coupons", () -> grid(a).getCount() > 0 && list(a).getCount() > 0);
		return a;
	}

	static AdapterView<?> grid(MainActivity a) {
		return (AdapterView<?>) a.findViewById(R.id.gridView);
	}

	static AdapterView<?> list(MainActivity a) {
		return (AdapterView<?>) a.findViewById(R.id.ShopListView);
	}

	/** Taps the view and returns the one screen it started. */
	static Intent tap(MainActivity a, View v, Class<?> screen) {
		v.performClick();
		// Takes the oldest started intent and then asserts nothing else is queued, so a click that
		// started two screens fails here.
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(screen.getName(), next.getComponent().getClassName());
		assertNull("one tap, one screen", shadowOf(a).getNextStartedActivity());
		return next;
	}

	static Intent tapItem(MainActivity a, AdapterView<?> v, int position, Class<?> screen) {
		// The row's own view is built and passed in, with its position used for both position and
		// id.
		v.performItemClick(v.getAdapter().getView(position, null, v), position, position);
		// Unlike tap, this does not check that the queue is empty afterwards.
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(screen.getName(), next.getComponent().getClassName());
		return next;
	}

	@Test
	public void homeShowsTheServersAdvertsAndCouponsAndEachOpensWhatItSays() {
		MainActivity a = home();

		// Six advert tiles and ten coupon rows are what the stored data gives.
		assertEquals(6, grid(a).getCount());
		assertEquals(10, list(a).getCount());
		View row = list(a).getAdapter().getView(0, null, list(a));
		assertEquals("金陵鸭血粉丝汤", ((TextView) row.findViewById(R.id.title)).getText().toString());
		assertEquals("￥17", ((TextView) row.findViewById(R.id.amount)).getText().toString());
		assertEquals("￥20", ((TextView) row.findViewById(R.id.old_amount)).getText().toString());
		assertEquals("已售412", ((TextView) row.findViewById(R.id.volume)).getText().toString());
		// The first coupon row hands its coupon id, 5, to the voucher page.
		assertEquals("5", tapItem(a, list(a), 0, VouchersDetailsActivity.class).getStringExtra("CouponsId"));

		// The kind of grid tile decides the screen: tile 0 opens a shop, tile 3 a web page, and
		// tiles 4 and 5 a shop list.
		assertEquals("1", tapItem(a, grid(a), 0, ShopDetailsActivity.class).getStringExtra("BusinessId"));
		Intent page = tapItem(a, grid(a), 3, huodongActivity.class);
		// Tile 3 opens the page of advert id 4.
		assertTrue(page.getStringExtra("url").endsWith("/advert/page.do?id=4"));
		assertEquals("", page.getStringExtra("description"));
		huodongActivity web = Robolectric.buildActivity(huodongActivity.class, page).setup().get();
		assertEquals(page.getStringExtra("url"),
				shadowOf((WebView) web.findViewById(R.id.webView1)).getLastLoadedUrl());
		web.findViewById(R.id.Shop_details_back).performClick();
		// The page's back button finishes the web screen.
		assertTrue(web.isFinishing());
		assertEquals("老字号", tapItem(a, grid(a), 4, ShopListActivity.class).getStringExtra("name"));
		// Tile 5 passes a server path in the name extra instead of a label.
		assertTrue(tapItem(a, grid(a), 5, ShopListActivity.class).getStringExtra("name")
				.endsWith("/DCServer/business/selectBusinessActivity.do"));

		// Three of the big advert handles open shops 1, 8 and 5.
		assertEquals("1", tap(a, a.findViewById(R.id.handle_avd0), ShopDetailsActivity.class).getStringExtra("BusinessId"));
		assertEquals("8", tap(a, a.findViewById(R.id.handle_avd2), ShopDetailsActivity.class).getStringExtra("BusinessId"));
		assertEquals("5", tap(a, a.findViewById(R.id.handle_avd3), ShopDetailsActivity.class).getStringExtra("BusinessId"));
	}

	@Test
	public void anAdvertTileWithNoAdvertBehindItOpensNothing() {
		// Keeps only the adverts with ids 1 and 2, leaving two grid tiles.
		server.store.table("adverts").removeIf(ad -> Integer.parseInt(ad.get("id")) > 2);
		MainActivity a = home();
		assertEquals(2, grid(a).getCount());
		a.findViewById(R.id.handle_avd3).performClick();
		// handle_avd3 has no advert behind it, so the click starts nothing, while handle_avd2
		// still opens shop 8 from one of the two adverts left.
		assertNull(shadowOf(a).getNextStartedActivity());
		assertEquals("8", tap(a, a.findViewById(R.id.handle_avd2), ShopDetailsActivity.class).getStringExtra("BusinessId"));
	}

	@Test
	public void categoriesSearchMoreAndScanOpenTheirScreens() {
		MainActivity a = home();
		int[] tiles = { R.id.Search_list_zhaocanting, R.id.Search_list_xiaochi, R.id.Search_list_shihui,
				R.id.Search_list_laozihao, R.id.Search_list_yuehui, R.id.Search_list_xiawucha };
		String[] labels = { "找餐厅", "小吃", "实惠", "老字号", "约会", "下午茶" };
		for (int i = 0; i < tiles.length; i++) {
			// Each category tile passes its own label as the name extra, so the two arrays must
			// stay in the same order.
			assertEquals(labels[i], tap(a, a.findViewById(tiles[i]), ShopListActivity.class).getStringExtra("name"));
		}
		// The juhuasuan tile passes a full server address as the name, not a label.
		assertEquals("http://app.example:8080/DCServer/business/selectBusinessActivity.do",
				tap(a, a.findViewById(R.id.Search_list_juhuasuan), ShopListActivity.class).getStringExtra("name"));
		assertEquals("index", tap(a, a.findViewById(R.id.Search_search), SearchContent.class).getStringExtra("Search"));
		tap(a, a.findViewById(R.id.Search_list_gengduo), SearchTheCity.class);
		Intent scan = tap(a, a.findViewById(R.id.Search_scan), CaptureActivity.class);
		// The scan intent must have FLAG_ACTIVITY_CLEAR_TOP among its flags, and the mask ignores
		// any others.
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, scan.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
	}

	@Test
	public void theBannerTurnsEveryTwoSecondsAndKeepsTurning() {
		MainActivity a = home();
		ViewPager banner = (ViewPager) a.findViewById(R.id.vp);
		View[] dots = { a.findViewById(R.id.v_dot0), a.findViewById(R.id.v_dot1), a.findViewById(R.id.v_dot2) };
		// The banner turns to 1, then 2, then back to 0, so its three pages wrap around.
		for (int page : new int[] { 1, 2, 0 }) {
			waitFor("banner page " + page, () -> banner.getCurrentItem() == page);
			assertEquals(R.drawable.dot_focused, shadowOf(dots[page].getBackground()).getCreatedFromResId());
			// The dot after the current one is unfocused; for page 2, (2 + 1) % 3 picks dot 0.
			assertEquals(R.drawable.dot_normal, shadowOf(dots[(page + 1) % 3].getBackground()).getCreatedFromResId());
		}
	}

	@Test
	public void theBannerRestsUnderAnotherScreenAndTurnsAgainOnReturn() {
		ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
		ViewPager banner = (ViewPager) home.get().findViewById(R.id.vp);
		waitFor("banner page 1", () -> banner.getCurrentItem() == 1);
		// Pausing and stopping the screen must hold the banner still.
		home.pause().stop();
		long until = System.currentTimeMillis() + 3000;
		// Three seconds of real time is longer than one two-second turn, so a running timer would
		// have moved the page.
		waitFor("three seconds", () -> System.currentTimeMillis() > until);
		assertEquals(1, banner.getCurrentItem());
		home.restart().resume();
		// After restart and resume, the turning picks up from page 1.
		waitFor("banner page 2", () -> banner.getCurrentItem() == 2);
	}
}
