/*
 * Walks the snack circle screens. FoundSnackCircleActivity lists themes; a theme opens
 * FoundShopActivity with its recommendations, likes, ranking and pages; FoundRecommendActivity
 * sends a new recommendation. A dish theme sends directly, while a restaurant theme needs a login
 * and then a shop chosen in FoundRetaurantActivity. Results are checked on screen and in
 * server.store, and one test adds rows there so the theme spans two pages. After a recommendation
 * is sent, pausing and resuming the theme's controller is what makes the list reload in these
 * tests.
 */
package com.solneria.myactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;

import com.solneria.AppTestBase;
import com.solneria.biaodian.R;

import dcserver.Store;

/** The snack circle, started on its own: themes → a theme's recommendations → recommend to it. */
public class SnackCircleTest extends AppTestBase {

	/** Row i of the list as the screen draws it. */
	private static View row(ListView list, int i) {
		// Passing no convertView builds a new row, so rows that are not laid out can be read too.
		return list.getAdapter().getView(i, null, list);
	}

	/**
	 * Taps the view and returns the intent it started, or null if it started none.
	 */
	private static Intent next(Activity a, int id) {
		a.findViewById(id).performClick();
		return shadowOf(a).getNextStartedActivity();
	}

	private static FoundRecommendActivity open(Intent intent) {
		return Robolectric.buildActivity(FoundRecommendActivity.class, intent).setup().get();
	}

	/** Sends the recommendation with its reason; the screen closes once the server kept it. */
	private static void send(FoundRecommendActivity r, String reason) {
		((EditText) r.findViewById(R.id.foundNameContent)).setText(reason);
		// The screen closes only after the server has kept the recommendation, so isFinishing is
		// waited on before the toast is read.
		r.findViewById(R.id.FoundConfirm).performClick();
		waitFor("recommendation kept", r::isFinishing);
		assertEquals("推荐成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aDishThemeIsLikedRankedAndGetsANewDish() {
		loginAs("1", "张小凡", "13800000001");
		FoundSnackCircleActivity circle = Robolectric.buildActivity(FoundSnackCircleActivity.class).setup().get();
		ListView themes = (ListView) circle.findViewById(R.id.shop_listivew);
		// Four themes come back from the server.
		waitFor("themes", () -> themes.getAdapter().getCount() == 4);
		circle.findViewById(R.id.order_pay).performClick(); // a tab of the layout it shares with my orders
		// The tab tap must leave the screen open.
		assertFalse(circle.isFinishing());
		assertEquals("夏日必吃的小吃", text(row(themes, 1), R.id.Found_name));
		assertEquals("5人参与", text(row(themes, 1), R.id.Found_participate));
		// Row 3 is passed back as the convertView for row 0. This checks that a recycled row hides
		// the pictures that row 0 doesn't have, instead of keeping row 3's.
		View reusedTheme = themes.getAdapter().getView(0, row(themes, 3), themes); // one picture where four were
		assertEquals(View.GONE, reusedTheme.findViewById(R.id.Found_tow).getVisibility());
		// The click passes a null view; the list starts FoundShopActivity for theme row 1.
		themes.performItemClick(null, 1, 1);
		// The controller is kept so the screen can be paused and resumed later to reload.
		ActivityController<FoundShopActivity> c = Robolectric.buildActivity(FoundShopActivity.class,
				shadowOf(circle).getNextStartedActivity()).setup();
		FoundShopActivity shop = c.get();
		ListView list = (ListView) shop.findViewById(R.id.found_listview);
		waitFor("recommendations", () -> list.getAdapter().getCount() == 6);
		View first = row(list, 0);
		assertEquals("鸭血粉丝汤", text(first, R.id.found_shop_name));
		assertEquals(View.VISIBLE, first.findViewById(R.id.label2).getVisibility());
		// A row with two labels shows them in label3, then label2.
		assertEquals("好吃 一级棒", text(first, R.id.label3) + " " + text(first, R.id.label2));
		View reused = list.getAdapter().getView(1, first, list); // one label where two were
		assertEquals(View.VISIBLE, reused.findViewById(R.id.label3).getVisibility());
		assertEquals(View.GONE, reused.findViewById(R.id.label2).getVisibility());
		View second = row(list, 1);
		assertEquals("桂花糖芋苗", text(second, R.id.found_shop_name));
		// The liked count changes on screen at once. The server's praiseNum for recommendation 12
		// follows later, so it is waited for.
		second.findViewById(R.id.found_list_praise).performClick();
		assertEquals("10", text(second, R.id.found_listcancel));
		waitFor("the like", () -> "10".equals(server.store.find("recommends", "recommendId", "12").get("praiseNum")));

		// The ranking replaces the recommendations in the same list. Its first row pairs a dish
		// with its likes.
		shop.findViewById(R.id.My_rank).performClick();
		waitFor("ranking", () -> list.getAdapter().getCount() > 1);
		assertEquals("鸭血粉丝汤 2", text(row(list, 0), R.id.Rank_Name) + " " + text(row(list, 0), R.id.Rank_praise));

		// The user is logged in and this is a dish theme, so found_topic goes straight to
		// FoundRecommendActivity with a name to type.
		FoundRecommendActivity dish = open(next(shop, R.id.found_topic));
		((EditText) dish.findViewById(R.id.foundName)).setText("蟹黄小笼包");
		send(dish, "皮薄汤多");
		// Resuming reloads the theme. There are now seven rows, the like on row 1 still shows, and
		// the new dish appears at position 5.
		c.pause().resume();
		waitFor("the theme again", () -> list.getAdapter().getCount() == 7);
		assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.found_listcancel).getVisibility());
		View added = row(list, 5);
		assertEquals("蟹黄小笼包 皮薄汤多 张小凡", text(added, R.id.found_shop_name) + " "
				+ text(added, R.id.found_shop_recommendedReason) + " " + text(added, R.id.found_shop_username));
	}

	/** Scrolls the last row and the footer below it into view and lets the list come to rest. */
	private static void toBottom(ListView list) {
		// getCount includes the footer, so count − 2 is the last real row. Idling lets the list
		// settle. Robolectric doesn't report scroll states by itself, so the idle state is passed
		// to the list's scroll listener directly, and the list loads its next page on that event.
		list.setSelection(list.getCount() - 2);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	@Test
	public void aThemePagesOnAfterAReturnAndItsRankingPagesInTheTheme() {
		for (int i = 1; i <= 13; i++) { // 18 dishes in theme 3: two pages of 9; 17 names: ranked 10 and 7
			// Each added row has its own creation time, so the order within the theme is fixed.
			server.store.insert("recommends", "recommendId", Store.row("themeId", "3", "userId", "1",
					"businessId", "3", "foodName", "小吃" + i, "commonfoods_id", "", "recommendedReason", "好吃",
					"label", "好吃", "praiseNum", "0", "picUrl", "", "createDate", "2015-07-" + (10 + i) + " 12:00:00"));
		}
		// Type "2" is a dish theme.
		Intent theme = new Intent(context(), FoundShopActivity.class).putExtra("type", "2")
				.putExtra("title", "夏日必吃的小吃").putExtra("themeId", "3");
		ActivityController<FoundShopActivity> c = Robolectric.buildActivity(FoundShopActivity.class, theme)
				.setup().visible();
		ListView list = (ListView) c.get().findViewById(R.id.found_listview);
		// Ten items are nine dishes plus the footer; 19 after paging are all 18 dishes plus the
		// footer.
		waitFor("the first page and the footer", () -> list.getCount() == 10);
		toBottom(list);
		waitFor("the second page", () -> list.getCount() == 19);
		// After a pause and resume the list starts over from its first page, and paging must still
		// work from there.
		c.pause().resume();
		waitFor("the first page again", () -> list.getCount() == 10);
		toBottom(list);
		waitFor("the second page again", () -> list.getCount() == 19);

		c.get().findViewById(R.id.My_rank).performClick();
		// Eleven items are ten ranked names plus the footer.
		waitFor("the ranking's first page", () -> list.getCount() == 11);
		toBottom(list);
		waitForAll("the rest of the theme's ranking", () -> list.getCount() > 11);
		// 17 names plus the footer make 18, so the ranking's second page comes from this theme
		// alone.
		assertEquals(18, list.getCount());
	}

	@Test
	public void aRestaurantThemeGetsAShopFoundByLabelAfterLogin() {
		// Type "1" is a restaurant theme, opened with nobody logged in.
		Intent theme = new Intent(context(), FoundShopActivity.class).putExtra("type", "1")
				.putExtra("title", "南京十大必吃老字号").putExtra("themeId", "1");
		ActivityController<FoundShopActivity> c = Robolectric.buildActivity(FoundShopActivity.class, theme).setup();
		FoundShopActivity shop = c.get();
		ListView list = (ListView) shop.findViewById(R.id.found_listview);
		waitFor("recommendations", () -> list.getAdapter().getCount() == 6);
		// Without a login, found_topic opens LoginActivity first.
		Intent login = next(shop, R.id.found_topic);
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		loginAs("2", "李晓雨", "13800000002");
		// Hands back the result code 20 and userId that a login would return. The next tap then
		// reaches the shop search.
		shadowOf(shop).receiveResult(login, 20, new Intent().putExtra("userId", "2"));

		Intent find = next(shop, R.id.found_topic);
		FoundRetaurantActivity search = Robolectric.buildActivity(FoundRetaurantActivity.class, find).setup().get();
		EditText label = (EditText) search.findViewById(R.id.etSearch);
		// The shop is renamed so the search word contains "&". The word must reach the server
		// whole to find just this one shop.
		server.store.find("shops", "businessId", "19").put("businessName", "茶&点心时光");
		label.setText("茶&点心");
		// The search runs when the keyboard's send action is triggered.
		label.onEditorAction(EditorInfo.IME_ACTION_SEND);
		ListView shops = (ListView) search.findViewById(R.id.found_listview);
		waitFor("the shop of that name", () -> shops.getAdapter().getCount() == 1);
		assertEquals("茶&点心时光", text(row(shops, 0), R.id.retaurant_name));
		label.setText("老字号"); // a new search: its shops alone
		label.onEditorAction(EditorInfo.IME_ACTION_SEND);
		waitFor("shops", () -> shops.getAdapter().getCount() == 6);
		assertEquals("老门东糕团店", text(row(shops, 2), R.id.retaurant_name));
		// Choosing a shop closes the search and opens FoundRecommendActivity with that shop's
		// businessId.
		shops.performItemClick(null, 2, 2);
		assertTrue(search.isFinishing());
		Intent chosen = shadowOf(search).getNextStartedActivity();
		assertEquals("7", chosen.getStringExtra("businessId"));
		FoundRecommendActivity r = open(chosen);
		assertEquals("老门东糕团店", text(r.getWindow().getDecorView(), R.id.foundName));
		// The shop's name is filled in and can't be edited.
		assertFalse(r.findViewById(R.id.foundName).isEnabled());

		send(r, "糕团软糯");
		c.pause().resume();
		waitFor("the theme again", () -> list.getAdapter().getCount() == 7);
		// The new recommendation appears at position 5 with the reason and the name of the user
		// who logged in.
		View added = row(list, 5);
		assertEquals("老门东糕团店 糕团软糯 李晓雨", text(added, R.id.found_shop_name) + " "
				+ text(added, R.id.found_shop_recommendedReason) + " " + text(added, R.id.found_shop_username));
	}
}
