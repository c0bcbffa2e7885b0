/*
 * Drives the shop detail, my-favourites and recommended-dishes screens against the base class's
 * test server, always logging in first. shop() opens a detail page by business id and returns only
 * once its title is filled. myFavourites() builds a fresh favourites screen on every call, so a
 * poll inside waitFor sees the server's current list rather than a loaded one. dishes() forces a
 * refetch by pausing and resuming the dish screen, so a like can be checked as the server kept it
 * and not only as the row drew it.
 */
package com.solneria.myactivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.solneria.AppTestBase;
import com.solneria.adapter.UserCollectionAdapter;
import com.solneria.biaodian.R;
import com.solneria.info.ShopInfo;

/** A shop made a favourite and no more, my favourites, a shop's dishes and likes. */
public class FavouritesAndDishesTest extends AppTestBase {

	/**
	 * The details arrive after setup, so waiting for a non-empty show_title keeps callers from
	 * reading blank fields.
	 */
	private static Activity shop(String id) {
		Activity page = Robolectric.buildActivity(ShopDetailsActivity.class,
				new Intent().putExtra("BusinessId", id)).setup().visible().get();
		waitFor("the shop", () -> !text(page.getWindow().getDecorView(), R.id.show_title).isEmpty());
		return page;
	}

	/** The shops my favourites screen shows once its reply is in. */
	private static List<String> myFavourites() {
		// A new activity per call makes each poll ask the server again; reusing one screen would
		// keep showing the first reply.
		Activity mine = Robolectric.buildActivity(Users_collection_Activity.class).setup().get();
		ListView list = (ListView) mine.findViewById(R.id.shop_listivew);
		// A count above zero is the only sign the reply is in, so an empty favourites list would
		// wait until waitFor gives up.
		waitFor("my favourites", () -> list.getCount() > 0);
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list.getCount(); i++) {
			names.add(((ShopInfo) list.getItemAtPosition(i)).getName());
		}
		return names;
	}

	@Test
	public void aFavouriteShowsInMyFavouritesAndGoesWhenRemoved() {
		loginAs("1", "张小凡", "13800000001");
		Activity page = shop("2");
		// Shop 2 is not yet a favourite, so this tap adds it and the toast confirms it.
		page.findViewById(R.id.Shop_details_collection).performClick();
		assertEquals("已收藏！", ShadowToast.getTextOfLatestToast());
		// The new favourite is expected at the head of the list, ahead of the three the user
		// already had.
		waitFor("the new favourite", () -> myFavourites().equals(
				Arrays.asList("粤海茶餐厅", "江南人家", "蓝调西餐厅", "蜀香川菜馆")));

		Activity mine = Robolectric.buildActivity(Users_collection_Activity.class).setup().get();
		ListView list = (ListView) mine.findViewById(R.id.shop_listivew);
		waitFor("my favourites", () -> list.getCount() > 0);
		// Tapping the first row starts the detail screen, and the BusinessId extra of that started
		// intent is fed straight into shop().
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		page = shop(shadowOf(mine).getNextStartedActivity().getStringExtra("BusinessId"));
		assertEquals("粤海茶餐厅", text(page.getWindow().getDecorView(), R.id.show_title));
		// The shadow reports the resource the toggle's background was built from, so this checks
		// the drawable chosen for a shop that is a favourite.
		assertEquals(R.drawable.ic_action_favorite_off, shadowOf(
				page.findViewById(R.id.Shop_details_collection).getBackground()).getCreatedFromResId());
		// A second tap on the same toggle removes it, and the list must fall back to the original
		// three in the same order.
		page.findViewById(R.id.Shop_details_collection).performClick();
		assertEquals("已取消收藏！", ShadowToast.getTextOfLatestToast());
		waitFor("the favourite gone", () -> myFavourites().equals(Arrays.asList("江南人家", "蓝调西餐厅", "蜀香川菜馆")));
	}

	/** The star drawable of a row view. */
	private static int stars(View row) {
		// Compares by the resource id the star drawable came from, not by pixels.
		return shadowOf(((ImageView) row.findViewById(R.id.ShopItemStar)).getDrawable()).getCreatedFromResId();
	}

	/** A half score shows no stars, also in a row view that showed another shop's. */
	@Test
	public void aHalfScoreInAReusedRowShowsItsOwnStars() {
		// The store is edited before any screen loads, so shop 5 is served with the score 7.5 from
		// the first request.
		server.store.find("shops", "businessId", "5").put("score", "7.5");
		loginAs("1", "张小凡", "13800000001");
		Activity mine = Robolectric.buildActivity(Users_collection_Activity.class).setup().get();
		ListView list = (ListView) mine.findViewById(R.id.shop_listivew);
		waitFor("my favourites", () -> list.getCount() == 3);
		assertEquals("蓝调西餐厅", ((ShopInfo) list.getItemAtPosition(1)).getName());
		// Passing row 0's view as the convertView makes the adapter rebind a recycled row, so row
		// 1 must set its own star rather than keep row 0's.
		assertEquals(R.drawable.starfive, stars(list.getAdapter().getView(1, list.getAdapter().getView(0, null, list), list)));
		// the same rows in the favourites adapter of another version
		List<ShopInfo> shops = Arrays.asList((ShopInfo) list.getItemAtPosition(0), (ShopInfo) list.getItemAtPosition(1));
		// The adapter is built by hand from the same two ShopInfo items and checked the same
		// recycled-row way.
		UserCollectionAdapter older = new UserCollectionAdapter(shops, mine);
		assertEquals(R.drawable.starfive, stars(older.getView(1, older.getView(0, null, list), list)));
	}

	/** The dish rows as "name price likes liked", read again as on a return to the screen. */
	private static List<String> dishes(ActivityController<RecommendActivity> screen) {
		ListView list = (ListView) screen.get().findViewById(R.id.shop_listView);
		// One fetch at a time: each resume's reply is appended to the list it emptied.
		waitFor("the earlier fetch", () -> list.getCount() > 0);
		// Pause then resume makes the screen fetch again, as a return to it does; the wait above
		// keeps a reply from landing on a list mid-reload.
		screen.pause().resume();
		waitFor("the dishes", () -> list.getCount() > 0);
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getCount(); i++) {
			// A null convertView builds every row fresh, so no state from an earlier row leaks
			// into the text read.
			View row = list.getAdapter().getView(i, null, list);
			// Each entry reads name, price, like count and the praised flag, as in "水煮鱼 ￥58 35 1"
			// for a liked dish with 35 likes.
			rows.add(text(row, R.id.recommend) + " " + text(row, R.id.Recomm_price) + " "
					+ text(row, R.id.Recomm_praise) + " " + ((ShopInfo) list.getItemAtPosition(i)).getPraised());
		}
		return rows;
	}

	@Test
	public void theShopsDishesShowAndALikeIsKept() {
		loginAs("1", "张小凡", "13800000001");
		Activity page = shop("1");
		// The dishes button starts RecommendActivity, and the started intent is passed on so the
		// screen gets the shop's extras.
		page.findViewById(R.id.spaiclFoods).performClick();
		ActivityController<RecommendActivity> screen = Robolectric.buildActivity(RecommendActivity.class,
				shadowOf(page).getNextStartedActivity()).setup();
		assertEquals(Arrays.asList("水煮鱼 ￥58 35 1", "夫妻肺片 ￥26 21 0"), dishes(screen));

		// A liked dish offers to take the like back, the other one to like it.
		ListView list = (ListView) screen.get().findViewById(R.id.shop_listView);
		View liked = list.getAdapter().getView(0, null, list);
		// A liked row shows the take-back control and hides the like control; the unliked row
		// shows the like control.
		assertEquals(View.VISIBLE, liked.findViewById(R.id.Recomm_cancel).getVisibility());
		assertEquals(View.GONE, liked.findViewById(R.id.Recomm_praise).getVisibility());
		View row = list.getAdapter().getView(1, null, list);
		assertEquals(View.VISIBLE, row.findViewById(R.id.Recomm_praise).getVisibility());
		// Liking the second dish should turn 21 into 22 in that same row, and the refetch then
		// shows 22 with the flag 1, proving the server kept it.
		row.findViewById(R.id.Recomm_praise).performClick();
		waitFor("the like shown in the row", () -> "22".equals(text(row, R.id.Recomm_cancel)));
		waitFor("the like kept", () -> dishes(screen).get(1).equals("夫妻肺片 ￥26 22 1"));
		// A freshly bound row is used for the take-back so its listener matches the refetched
		// item; afterwards the count returns to 21 with the flag 0.
		list.getAdapter().getView(1, null, list).findViewById(R.id.Recomm_cancel).performClick();
		waitFor("the like taken back", () -> dishes(screen).get(1).equals("夫妻肺片 ￥26 21 0"));
	}
}
