/*
 * Drives VouchersActivity: its pages, then the sort, category and street filters working together.
 * rows() turns the list into one string of shop and price per row for comparison. Paging is
 * triggered by selecting a row near the end, idling, and passing an idle scroll state to the
 * list's scroll listener.
 */
package com.solneria.myactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.solneria.AppTestBase;
import com.solneria.biaodian.R;
import com.solneria.info.ShopInfo;

/** All vouchers, started on its own: pages, then sort, category and street filters together. */
public class VouchersActivityTest extends AppTestBase {

	/** The rows shown, as "shop price" separated by commas (the footer is not a row). */
	private static String rows(ListView list) {
		StringBuilder sb = new StringBuilder();
		// Stops one short of the adapter's count, because the last item is the footer.
		for (int i = 0; i < list.getAdapter().getCount() - 1; i++) {
			View row = list.getAdapter().getView(i, null, list);
			sb.append(sb.length() == 0 ? "" : ",").append(text(row, R.id.title) + " " + text(row, R.id.amount));
		}
		return sb.toString();
	}

	/**
	 * Opens the panel with its title button, then clicks the row at that position with a null
	 * view.
	 */
	private static void pick(VouchersActivity a, int button, int panel, int position) {
		a.findViewById(button).performClick();
		ListView list = (ListView) a.findViewById(panel);
		list.performItemClick(null, position, position);
	}

	@Test
	public void pagesAndFiltersByCategoryStreetAndSortTogether() {
		VouchersActivity a = Robolectric.buildActivity(VouchersActivity.class).setup().visible().get();
		ListView list = (ListView) a.findViewById(R.id.ShopListView);
		// Eleven items are ten vouchers plus the footer; 21 after paging are twenty plus the
		// footer.
		waitFor("first page", () -> list.getAdapter().getCount() == 11);
		// the footer scrolled into view: the next page is added
		list.setSelection(9);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		waitFor("second page", () -> list.getAdapter().getCount() == 21);

		// Sort row 4 is 人均最低, which also becomes the button's title.
		pick(a, R.id.Shoplist_title_textbtn3, R.id.Shoplist_threelist, 4);
		assertEquals("人均最低", text(a.getWindow().getDecorView(), R.id.Shoplist_title_textbtn3));
		waitFor("cheapest first", () -> rows(list).startsWith("鸡鸣汤包 ￥12,金陵鸭血粉丝汤 ￥17,甜蜜时光甜品店 ￥22,"));
		// its next page comes from the first, still cheapest first
		list.setSelection(9);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		waitFor("cheapest, second page", () -> list.getAdapter().getCount() == 21);
		// Across both pages, each price must be at least the one before it. The price is the text
		// after ￥, for example "￥12" gives 12.
		double last = 0;
		for (String row : rows(list).split(",")) {
			double price = Double.parseDouble(row.substring(row.indexOf('￥') + 1));
			assertTrue(row, price >= last);
			last = price;
		}

		ListView categories = (ListView) a.findViewById(R.id.Shoplist_onelist1);
		int sichuan = 0;
		// The 川菜 row is found by its type, not by a fixed position. If no row has that type, the
		// index runs past the adapter and the test fails with an exception.
		while (!"川菜".equals(((ShopInfo) categories.getAdapter().getItem(sichuan)).getType())) {
			sichuan++;
		}
		pick(a, R.id.Shoplist_title_textbtn1, R.id.Shoplist_onelist1, sichuan);
		// The cheapest-first sort is kept when the category changes.
		waitFor("川菜, cheapest first", () -> rows(list).equals("麻辣香锅 ￥43,蜀香川菜馆 ￥45,蜀香川菜馆 ￥88,蜀香川菜馆 ￥170"));

		// 玄武区 → 新街口: only 蜀香川菜馆 there is 川菜
		pick(a, R.id.Shoplist_title_textbtn2, R.id.Shoplist_onelist2, 0);
		((ListView) a.findViewById(R.id.Shoplist_twolist2)).performItemClick(null, 0, 0);
		assertEquals("新街口", text(a.getWindow().getDecorView(), R.id.Shoplist_title_textbtn2));
		waitFor("川菜 at 新街口", () -> rows(list).equals("蜀香川菜馆 ￥45,蜀香川菜馆 ￥88,蜀香川菜馆 ￥170"));
		pick(a, R.id.Shoplist_title_textbtn3, R.id.Shoplist_threelist, 2); // 人气最高 keeps the street
		// Changing the sort to most sold keeps both the category and the street; the same three
		// vouchers come back.
		waitFor("川菜 at 新街口, most sold first", () -> rows(list).equals("蜀香川菜馆 ￥45,蜀香川菜馆 ￥88,蜀香川菜馆 ￥170"));

		// List position 1 is the voucher whose CouponsId is "2".
		list.performItemClick(null, 1, 1);
		Intent details = shadowOf(a).getNextStartedActivity();
		assertEquals(VouchersDetailsActivity.class.getName(), details.getComponent().getClassName());
		assertEquals("2", details.getStringExtra("CouponsId"));
	}
}
