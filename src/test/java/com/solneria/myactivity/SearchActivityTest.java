/*
 * Starts the older home page on its own and checks what it builds from the server replies. That
 * covers the adverts, a coupon list, category and scan shortcuts, a pull-to-refresh header and an
 * update prompt. It also checks that the banner turns only while the page is in front. The next
 * helper taps a view and takes the intent that tap started off the queue, so each check sees only
 * its own tap.
 */
package com.solneria.myactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.solneria.AppTestBase;
import com.solneria.biaodian.R;
import com.solneria.pulldown.PullToRefreshView;
import com.zbar.lib.CaptureActivity;

/** The older home page, started on its own: adverts, coupons, categories, scan, refresh, update. */
public class SearchActivityTest extends AppTestBase {

	private static Intent next(Activity a, int id) {
		a.findViewById(id).performClick();
		return shadowOf(a).getNextStartedActivity();
	}

	@Test
	public void showsTheServersAdvertsAndCouponsAndOffersANewVersion() {
		// The server's stored version number is raised to 1.1, and the page is expected to ask
		// whether to download the newer package.
		server.store.find("settings", "name", "versionNumber").put("value", "1.1");
		SearchActivity home = Robolectric.buildActivity(SearchActivity.class).setup().get();
		ListView coupons = (ListView) home.findViewById(R.id.ShopListView);
		// the list's pull-down header is row 0
		waitFor("coupons", () -> coupons.getAdapter().getCount() == 11);
		View first = coupons.getAdapter().getView(1, null, coupons);
		assertEquals("金陵鸭血粉丝汤", text(first, R.id.title));
		assertEquals("￥17", text(first, R.id.amount));
		assertEquals("已售412", text(first, R.id.volume));
		assertEquals("蜀香川菜馆 夏日特惠", text(home.getWindow().getDecorView(), R.id.avd0_title));
		assertEquals("蓝调西餐厅 浪漫之夜", text(home.getWindow().getDecorView(), R.id.avd2_title));
		waitFor("the update question", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals("有最新的软件包，是否下载？",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		coupons.performItemClick(first, 1, 1);
		Intent details = shadowOf(home).getNextStartedActivity();
		assertEquals(VouchersDetailsActivity.class.getName(), details.getComponent().getClassName());
		assertEquals("5", details.getStringExtra("CouponsId"));
		Intent advert = next(home, R.id.avd0);
		assertEquals(huodongActivity.class.getName(), advert.getComponent().getClassName());
		assertTrue(advert.getCharSequenceExtra("url").toString().endsWith("/business/detail.do?businessId=1"));
		assertEquals("小吃", next(home, R.id.Search_list_xiaochi).getStringExtra("name"));
		assertEquals(CaptureActivity.class.getName(), next(home, R.id.Search_scan).getComponent().getClassName());

		PullToRefreshView pull = (PullToRefreshView) home.findViewById(R.id.main_pull_refresh_view);
		long t = SystemClock.uptimeMillis();
		// A press, a 2000-pixel drag down and a release pull the header far enough to refresh.
		// Idling the looper for 300 ms lets the refresh run and stamp the updated-at label.
		pull.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 0, 0));
		pull.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 0, 2000, 0));
		pull.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 0, 2000, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		assertTrue(text(pull, R.id.pull_to_refresh_updated_at).startsWith("更新于:"));
	}

	@Test
	public void theBannerTurnsOnlyWhileThePageIsShown() throws InterruptedException {
		ActivityController<SearchActivity> c = Robolectric.buildActivity(SearchActivity.class).setup();
		ViewPager banner = (ViewPager) c.get().findViewById(R.id.vp);
		waitFor("the banner turning", () -> banner.getCurrentItem() > 0);
		// Once paused and stopped, the banner must keep its page through a wait longer than one
		// turn. Restarting and resuming sets it turning again, and the final destroy ends the
		// screen before the next test.
		c.pause().stop();
		shadowOf(Looper.getMainLooper()).idle();
		int shown = banner.getCurrentItem();
		Thread.sleep(2500); // more than one turn
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(shown, banner.getCurrentItem());
		c.restart().resume();
		waitFor("the banner turning again", () -> banner.getCurrentItem() != shown);
		c.pause().stop().destroy();
	}
}
