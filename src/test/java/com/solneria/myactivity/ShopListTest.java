/*
 * Drives ShopListActivity against the server's shop data: a category's pages, the filter and sort
 * drop-downs, a search handed over from SearchContent, and a list opened by a full server address.
 * Each test opens the screen with open() and reads the rows with names(). Rows arrive after the
 * screen is shown, so every check on the list waits with waitFor before asserting.
 */
package com.solneria.myactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.solneria.AppTestBase;
import com.solneria.biaodian.R;
import com.solneria.info.ShopInfo;

/** The shop list of a category or a search, its filters, sort and pages. */
public class ShopListTest extends AppTestBase {

	/**
	 * The intent's "name" extra decides what the screen lists: a category name, or a server
	 * address as in the last test.
	 */
	private static Activity open(Intent intent) {
		return Robolectric.buildActivity(ShopListActivity.class, intent).setup().visible().get();
	}

	private static ListView shops(Activity screen) {
		return (ListView) screen.findViewById(R.id.ShopListView);
	}

	/** The shop names in the list, below its pull-down header row. */
	private static List<String> names(ListView list) {
		List<String> names = new ArrayList<String>();
		// Starts at 1 because position 0 is the pull-down header. The instanceof check drops any
		// row that holds no ShopInfo, so a first page of ten shops gives exactly ten names.
		for (int i = 1; i < list.getCount(); i++) {
			if (list.getItemAtPosition(i) instanceof ShopInfo) {
				names.add(((ShopInfo) list.getItemAtPosition(i)).getName());
			}
		}
		return names;
	}

	/** Taps a title button, then the row of the drop-down list it opened. */
	private static void pick(Activity screen, int button, int list, int position) {
		screen.findViewById(button).performClick();
		ListView l = (ListView) screen.findViewById(list);
		// The row view comes from the adapter for that position, and the position also serves as
		// the id, so the click listener gets the arguments a tap on that row would give.
		l.performItemClick(l.getAdapter().getView(position, null, l), position, position);
	}

	@Test
	public void aCategoryListsItsShopsPageByPageAndARowOpensTheShop() {
		// Stores a fixed start point in the "location" preferences, so each row has something to
		// measure its distance from. Only the form of that distance is checked below.
		context().getSharedPreferences("location", Context.MODE_PRIVATE).edit()
				.putString("startLat", "32.0418").putString("endLat", "118.7845").commit();
		Activity screen = open(new Intent().putExtra("name", "找餐厅"));
		ListView list = shops(screen);
		// A page holds ten shops.
		waitFor("the first page", () -> names(list).size() == 10);
		// Position 1 is the first shop, because of the header at 0.
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("蜀香川菜馆", text(row, R.id.show_title));
		assertEquals("川菜", text(row, R.id.ShopItemStytle));
		// This field shows the "name" extra the screen was opened with, not a street address.
		assertEquals("找餐厅", text(row, R.id.ShopItemAddress));
		assertEquals("新街口", text(row, R.id.area));
		assertEquals("36评论", text(row, R.id.ShopCommentCount));
		assertEquals("人均￥68", text(row, R.id.ShopItemMoney));
		// The distance must read as one digit, a point, two digits and "Km", for example 2.35Km.
		assertTrue(text(row, R.id.ShopItemJuli), text(row, R.id.ShopItemJuli).matches("\\d\\.\\d\\dKm"));
		// Compares the resource the star drawable was built from, because ImageView gives no
		// resource id back.
		assertEquals(R.drawable.starone, shadowOf(((ImageView) row.findViewById(R.id.ShopItemStar))
				.getDrawable()).getCreatedFromResId());

		// Scrolls far past the end. Idling the main looper for two seconds lets the scroll finish,
		// and the next page is asked for; 16 shops means six more arrived.
		list.smoothScrollBy(10000, 100);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		waitFor("the second page", () -> names(list).size() == 16);

		// Position 11 is the eleventh shop, the first of the second page, because the header sits
		// at 0.
		list.performItemClick(list.getAdapter().getView(11, null, list), 11, 11);
		Intent shop = shadowOf(screen).getNextStartedActivity();
		assertEquals(ShopDetailsActivity.class.getName(), shop.getComponent().getClassName());
		assertEquals("18", shop.getStringExtra("BusinessId"));
	}

	@Test
	public void eachFilterAndTheSortReloadTheListFromItsFirstPage() {
		Activity screen = open(new Intent().putExtra("name", "找餐厅"));
		ListView list = shops(screen);
		// The title buttons are waited on as well, because pick() taps them and the drop-downs
		// they open must be ready.
		waitFor("the list and its filters", () -> names(list).size() == 10
				&& screen.findViewById(R.id.Shoplist_title_textbtn1).isEnabled()
				&& screen.findViewById(R.id.Shoplist_title_textbtn2).isEnabled());

		// Category row 1 is 川菜. The list reloads with only its three shops, and the button takes
		// the category's name.
		pick(screen, R.id.Shoplist_title_textbtn1, R.id.Shoplist_onelist1, 1);
		assertEquals("川菜", text(screen.getWindow().getDecorView(), R.id.Shoplist_title_textbtn1));
		waitFor("the category's shops", () -> names(list).equals(Arrays.asList("蜀香川菜馆", "辣妹子川菜", "麻辣香锅")));

		// Sort row 4 reorders the same three 川菜 shops, cheapest first, so the category filter is
		// kept across the reload.
		pick(screen, R.id.Shoplist_title_textbtn3, R.id.Shoplist_threelist, 4);
		waitFor("the cheapest first", () -> names(list).equals(Arrays.asList("辣妹子川菜", "麻辣香锅", "蜀香川菜馆")));

		// The street filter has two levels: district row 0, then its street row 0 (新街口). Choosing
		// the street closes the panel.
		pick(screen, R.id.Shoplist_title_textbtn2, R.id.Shoplist_onelist2, 0);
		pick(screen, R.id.Shoplist_title_textbtn2, R.id.Shoplist_twolist2, 0);
		waitFor("the street's shop", () -> names(list).equals(Arrays.asList("蜀香川菜馆")));
		assertEquals("新街口", text(screen.getWindow().getDecorView(), R.id.Shoplist_title_textbtn2));
		assertEquals(View.GONE, screen.findViewById(R.id.Shoplist_mainlist2).getVisibility());

		// Street row 2 has no 川菜 shop. The list empties and the frame shows the waiting_3 picture
		// instead.
		pick(screen, R.id.Shoplist_title_textbtn2, R.id.Shoplist_onelist2, 0);
		pick(screen, R.id.Shoplist_title_textbtn2, R.id.Shoplist_twolist2, 2);
		waitFor("the sign of no shops at 玄武门", () -> showsPicture(screen, R.drawable.waiting_3));
		assertTrue(names(list).isEmpty());
	}

	/** True when the list's frame shows this picture. */
	private static boolean showsPicture(Activity screen, int picture) {
		// Searches the list's parent frame, where the picture for an empty result sits beside the
		// list. ConstantState is compared because two loads of one resource give different
		// Drawable objects that share that state.
		ViewGroup frame = (ViewGroup) shops(screen).getParent();
		for (int i = 0; i < frame.getChildCount(); i++) {
			View v = frame.getChildAt(i);
			if (v instanceof ImageView && v.isShown() && screen.getDrawable(picture).getConstantState()
					.equals(((ImageView) v).getDrawable().getConstantState())) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void wordsTypedInTheSearchFindTheShops() {
		// The search screen starts ShopListActivity itself; its intent is taken from the shadow
		// and opened here.
		Activity search = Robolectric.buildActivity(SearchContent.class).setup().get();
		((EditText) search.findViewById(R.id.etSearch)).setText("火锅");
		search.findViewById(R.id.btnSearch).performClick();
		ListView list = shops(open(shadowOf(search).getNextStartedActivity()));
		waitFor("the matches", () -> names(list).equals(Arrays.asList("渝味火锅", "老重庆火锅")));
	}

	@Test
	public void aServerAddressListsItsShopsAndAnUnknownOneSaysSo() {
		// A full server address as the "name" extra lists that address's result, here the shops
		// with vouchers.
		ListView deals = shops(open(new Intent().putExtra("name",
				"http://app.example:8080/DCServer/business/selectBusinessActivity.do")));
		waitFor("the shops with vouchers", () -> names(deals).size() == 10);
		assertEquals("蜀香川菜馆", names(deals).get(0));

		// For an address the server doesn't have, the loading message reads 找不到地址, the progress
		// view stays visible and the list stays hidden.
		Activity screen = open(new Intent().putExtra("name",
				"http://www.shop-server.example:8080/DCServer/business/none.do"));
		waitFor("the error", () -> "找不到地址".equals(text(screen.getWindow().getDecorView(), R.id.id_tv_loadingmsg)));
		assertEquals(View.VISIBLE, screen.findViewById(R.id.progress).getVisibility());
		assertEquals(View.GONE, shops(screen).getVisibility());
	}
}
