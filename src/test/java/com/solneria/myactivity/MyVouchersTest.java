/*
 * Walks the user's vouchers screen: its status tabs, the delete and review buttons on a row, the
 * detail screen's refund, buy-again and delete, and loading a further page on scroll. Each test
 * logs in as user 1 first and opens the screen through BuyVoucherTest.myVouchers. It keeps the
 * controller, the activity and the list in fields, so the helpers can tap tabs and rows on that
 * same screen. Every tap that reaches the server is followed by a wait on its visible outcome,
 * because the replies arrive asynchronously.
 */
package com.solneria.myactivity;

import static com.solneria.myactivity.BuyVoucherTest.myVouchers;
import static com.solneria.myactivity.BuyVoucherTest.next;
import static com.solneria.myactivity.BuyVoucherTest.rowText;
import static com.solneria.myactivity.BuyVoucherTest.shown;
import static com.solneria.myactivity.BuyVoucherTest.showsTab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.solneria.AppTestBase;
import com.solneria.biaodian.R;
import com.solneria.model.Model;
import com.solneria.net.MyGet;
import com.zbar.lib.CaptureActivity;

/** My vouchers by status, and one of them refunded, deleted or bought again. */
public class MyVouchersTest extends AppTestBase {

	/**
	 * Kept so a test can pause and resume the screen, as happens when the user returns from a
	 * voucher's details.
	 */
	private ActivityController<Users_Voucher_Activity> screen;
	private Activity mine;
	private ListView rows;

	@Before
	public void logIn() {
		loginAs("1", "张小凡", "13800000001");
	}

	/**
	 * The argument goes to BuyVoucherTest.myVouchers unchanged. This must run before any helper
	 * below, since they all read mine and rows.
	 */
	private void open(int unused) {
		screen = myVouchers(unused);
		mine = screen.get();
		rows = (ListView) mine.findViewById(R.id.shop_listivew);
	}

	/**
	 * Waits for the tab's row count rather than for the tap itself, because switching tabs reloads
	 * the list from the server.
	 */
	private void tab(int id, int count) {
		mine.findViewById(id).performClick();
		waitFor("the tab's vouchers", () -> shown(rows) == count);
	}

	/** Taps a row and opens the voucher it starts, once shown. */
	private Activity voucher(int position) {
		// The row view is built fresh from the adapter and clicked with its position as its id.
		// The detail screen's status text stays empty until its reply fills it, which is why the
		// helper waits for it.
		rows.performItemClick(rows.getAdapter().getView(position, null, rows), position, position);
		Activity one = next(mine, UsersVouchersDetailsActivity.class);
		waitFor("the voucher", () -> !text(one, R.id.status).isEmpty());
		return one;
	}

	@Test
	public void tabsShowEachStatusAndARowIsDeletedOrReviewed() {
		open(2);
		int[] tabs = { R.id.status_2, R.id.status_3, R.id.status_4, R.id.status_1 };
		String[] labels = { "已过期", "退款成功", "申请退款中", "已使用" };
		for (int i = 0; i < tabs.length; i++) {
			// The fixture holds one voucher for each of the first three tabs and two used ones, so
			// the last tab waits for two rows. The loop ends on that used tab, which the review
			// and delete steps below act on.
			tab(tabs[i], i < 3 ? 1 : 2);
			assertEquals(labels[i], rowText(rows, 0, R.id.status));
		}
		rows.getAdapter().getView(0, null, rows).findViewById(R.id.comment_order).performClick();
		Intent review = shadowOf(mine).getNextStartedActivity();
		assertEquals(ShopDetailsCommentActivity.class.getName(), review.getComponent().getClassName());
		assertEquals("2", review.getStringExtra("businessId"));
		assertEquals("3", review.getStringExtra("couponsUserId"));

		View first = rows.getAdapter().getView(0, null, rows);
		String kept = rowText(rows, 1, R.id.My_Voucher_title); // the second row is drawn after it
		// Deleting the first used voucher leaves one row. Both this list and the reloaded tab must
		// then show the title that was second before the delete.
		first.findViewById(R.id.del_order).performClick();
		waitFor("the delete", () -> "删除成功！".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1, shown(rows));
		assertEquals(kept, rowText(rows, 0, R.id.My_Voucher_title));
		tab(R.id.status_1, 1);
		assertEquals(kept, rowText(rows, 0, R.id.My_Voucher_title));

		mine.findViewById(R.id.scan).performClick();
		assertEquals(CaptureActivity.class.getName(),
				shadowOf(mine).getNextStartedActivityForResult().intent.getComponent().getClassName());
	}

	@Test
	public void refundsAnUnusedOneThenBuysAgainAndDeletesAUsedOne() {
		open(2);
		Activity one = voucher(0);
		assertEquals("未使用", text(one, R.id.status));
		assertEquals("800011000002", text(one, R.id.voucher_number));
		// Refunding an unused voucher moves it to the refund-pending status and hides the refund
		// button. The refund tab then holds it as its second row.
		one.findViewById(R.id.voucher_refund).performClick();
		waitFor("the refund", () -> "申请退款中".equals(text(one, R.id.status)));
		assertEquals(View.GONE, one.findViewById(R.id.voucher_refund).getVisibility());
		tab(R.id.status_4, 2);
		assertEquals("渝味火锅", rowText(rows, 1, R.id.My_Voucher_title));

		tab(R.id.status_1, 2);
		Activity used = voucher(0);
		assertEquals("已使用", text(used, R.id.status));
		// Buy again opens the voucher's purchase screen with its coupon id and price. The used
		// voucher is then deleted from the same detail screen, which finishes on success.
		used.findViewById(R.id.again).performClick();
		Activity buy = next(used, VoucherDetailsGuy.class);
		assertEquals("3", buy.getIntent().getStringExtra("couponsId"));
		assertEquals("27", text(buy, R.id.voucher_allmoney));
		used.findViewById(R.id.del_order).performClick();
		waitFor("the delete", used::isFinishing);
		assertEquals("删除成功！", ShadowToast.getTextOfLatestToast());
		screen.pause().resume(); // back from the voucher: the unused one left, under its tab
		// After resuming, the screen is expected on the unused tab with its one voucher. The used
		// tab stays enabled and now shows only the other used voucher.
		showsTab(mine, R.id.status_0, 1);
		assertEquals("未使用", rowText(rows, 0, R.id.status));
		assertTrue(mine.findViewById(R.id.status_1).isEnabled());
		tab(R.id.status_1, 1);
		assertEquals("金陵鸭血粉丝汤", rowText(rows, 0, R.id.My_Voucher_title));
	}

	@Test
	public void aFullPageLoadsTheNextWhenScrolledToTheEnd() throws Exception {
		// Buying ten more vouchers first gives the list a full page. A full page is what lets a
		// scroll to the end ask for the next one.
		new MyGet().doGet(Model.HTTPURL + Model.BUYVOUCHER + "couponsId=5&userId=1&num=10");
		open(10);
		rows.setSelection(rows.getCount() - 2); // the last voucher on top, the footer under it
		waitFor("the end of the list", () -> rows.getLastVisiblePosition() == rows.getCount() - 1);
		// The scroll listener is driven by hand: a fling followed by idle, while at the end of the
		// list, triggers the load. The server log must then show exactly one paged request, so the
		// load does not repeat.
		shadowOf(rows).getOnScrollListener().onScrollStateChanged(rows, AbsListView.OnScrollListener.SCROLL_STATE_FLING);
		shadowOf(rows).getOnScrollListener().onScrollStateChanged(rows, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		waitForAll("the next page", () -> shown(rows) == 12);
		assertEquals("渝味火锅", rowText(rows, 10, R.id.My_Voucher_title));
		assertEquals(1, server.log().stream().filter(l -> l.contains("/couponsUser/list.do") && l.contains("startIndex=")).count());
	}

	@Test
	public void aVoucherNoLongerThereHasNothingToDial() {
		// For a coupon-user id the server has no voucher for, the content is still shown in the
		// end, and tapping the phone starts nothing.
		Activity gone = Robolectric.buildActivity(UsersVouchersDetailsActivity.class,
				new Intent().putExtra("couponsUserId", "99")).setup().get();
		waitForAll("the reply", () -> gone.findViewById(R.id.scrollView1).getVisibility() == View.VISIBLE);
		gone.findViewById(R.id.shop_phone).performClick();
		assertNull(shadowOf(gone).getNextStartedActivity());
	}
}
