/*
 * Tests my orders by status tab, the buttons inside rows, paging and the order detail screen.
 * openMyOrders logs in, builds the list screen and stores it and its ListView in fields that tab,
 * tapInRow and visibility all use, so it must run before them. Every list count includes one
 * footer row, hence the "+ 1" in the assertions. Some tests change the server's store or read its
 * request log to check what was sent, not only what was shown.
 */
package com.solneria.myactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.solneria.biaodian.R;
import com.solneria.info.ShopInfo;
import com.solneria.model.Model;
import com.solneria.net.MyGet;

/** My orders by status, their buttons, and one order in detail. */
public class MyOrdersTest extends OrderScreens {

	/**
	 * Set by openMyOrders and replaced on each call, so a test that reopens the list works on the
	 * new screen.
	 */
	private UsersOrderActivity orders;
	private ListView rows;

	/** My orders once the first page (or the empty-list picture) is in; the count includes the footer. */
	private void openMyOrders(String id, String phone) {
		loginAs(id, "用户" + id, phone);
		orders = Robolectric.buildActivity(UsersOrderActivity.class).setup().get();
		rows = (ListView) orders.findViewById(R.id.shop_listivew);
		// More than one row means at least one order besides the footer; the picture showing means
		// the user has none.
		waitFor("my orders", () -> rows.getCount() > 1
				|| orders.findViewById(R.id.global_waiting).getVisibility() == View.VISIBLE);
	}

	private void tab(int id) {
		orders.findViewById(id).performClick();
		// Clicks a status tab and lets OrderScreens' list helper settle the reloaded list.
		list(orders, R.id.shop_listivew, 1);
	}

	private void tapInRow(int position, int id) {
		// A freshly bound row is used so the tap reaches listeners set for the current item.
		rows.getAdapter().getView(position, null, rows).findViewById(id).performClick();
	}

	private int visibility(int position, int id) {
		return rows.getAdapter().getView(position, null, rows).findViewById(id).getVisibility();
	}

	@Test
	public void tabsShowOrdersByStatusWithTheirButtons() {
		openMyOrders("1", "13800000001");
		// Six orders plus the footer for user 1.
		assertEquals(6 + 1, rows.getCount());
		assertEquals("待付款", text(rows, 0, R.id.order_state));
		assertEquals(View.VISIBLE, visibility(0, R.id.commtent_payment));
		assertEquals("交易成功", text(rows, 3, R.id.order_state));
		assertEquals(View.GONE, visibility(3, R.id.comment_order));
		tab(R.id.order_pay);
		assertEquals(2 + 1, rows.getCount());
		tab(R.id.order_comment);
		assertEquals(2 + 1, rows.getCount());
		assertEquals("渝味火锅", text(rows, 0, R.id.order_name));
		assertEquals("待评价", text(rows, 0, R.id.order_state));

		// The review button opens the comment screen for that order's shop and order ids.
		tapInRow(0, R.id.comment_order);
		Intent review = shadowOf(orders).getNextStartedActivity();
		assertEquals(ShopDetailsCommentActivity.class.getName(), review.getComponent().getClassName());
		assertEquals("9", review.getStringExtra("businessId"));
		assertEquals("2", review.getStringExtra("orderId"));
	}

	@Test
	public void payOpensThePaymentForTheAmountDue() {
		openMyOrders("1", "13800000001");
		tapInRow(0, R.id.commtent_payment);
		// Pay opens VoucherDetailsPay with the order's name, amount due and order number.
		VoucherDetailsPay pay = next(orders, VoucherDetailsPay.class);
		assertEquals("金陵鸭血粉丝汤", text(pay, R.id.VoucherName));
		assertEquals("￥25", text(pay, R.id.amount));
		assertEquals("201507070006", pay.getIntent().getStringExtra("orderNum"));
	}

	@Test
	public void aZeroAmountOrderIsPaidAtOnceAndItsDialogCloses() throws Exception {
		loginAs("2", "李四", "13800000002");
		Activity menu = menu("1", "蜀香川菜馆");
		// Two portions at 2 make 4, which the first-order discount of 4 brings to ￥0.
		tap(menu, R.id.pinnedListView, 9, R.id.shop_add); // 米饭 2, twice: the first-order 4 covers it
		tap(menu, R.id.pinnedListView, 9, R.id.shop_add);
		Activity cart = cart(menu);
		assertEquals("￥0", text(cart, R.id.amount));
		cart.findViewById(R.id.online_submit).performClick();
		savedDialog();
		// as when the payment made at saving did not go through: the order still waits for it
		waitFor("the payment at saving", () -> server.log().stream().anyMatch(l -> l.contains("/order/payOrder.do")));
		// Once the payment request is logged, the stored order is put back to status "1" so the
		// list offers payment again.
		server.store.find("orders", "userId", "2").put("status", "1");

		openMyOrders("2", "13800000002");
		// The price row holds both totals, before and after the discount.
		assertEquals("总价：￥4|实付：￥0", text(rows, 0, R.id.mOrder_price));
		assertEquals("待付款", text(rows, 0, R.id.order_state));
		tapInRow(0, R.id.commtent_payment);
		// Paying a zero-amount order shows a progress dialog that must close when the reply comes,
		// after which the row and the to-review tab both show 待评价.
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress.isShowing());
		waitFor("the payment reply", () -> !progress.isShowing());
		assertEquals("待评价", text(rows, 0, R.id.order_state));
		tab(R.id.order_comment);
		assertEquals("待评价", text(rows, 0, R.id.order_state));
	}

	@Test
	public void cancelAndDeleteTakeOrdersOut() {
		openMyOrders("1", "13800000001");
		// Cancel removes the first row at once, leaving 5 orders; delete on the new row 1 leaves
		// 4, and both send /order/delete.do.
		tapInRow(0, R.id.cancel_order);
		assertEquals(5 + 1, rows.getCount());
		assertEquals("201507010002", ((ShopInfo) rows.getItemAtPosition(1)).getOrderNum());
		tapInRow(1, R.id.del_order);
		assertEquals(4 + 1, rows.getCount());
		waitFor("both requests", () -> server.log().stream().filter(l -> l.contains("/order/delete.do")).count() == 2);

		// Reopening the list checks the server kept both removals.
		openMyOrders("1", "13800000001");
		assertEquals(4 + 1, rows.getCount());
		assertEquals("蜀香川菜馆", text(rows, 0, R.id.order_name));
	}

	@Test
	public void aFullPageLoadsTheNextOnceAndAnEmptyOneKeepsTheRows() throws Exception {
		for (int i = 0; i < 4; i++) { // ten orders in all: one full page
			// Each GET places one order through the online-order address, so four of them bring
			// user 1's six to ten, a full page.
			new MyGet().doGet(Model.HTTPURL + Model.ONLINEURL + "user_id=1&business_id=1&foodId=1&foodnum=1");
		}
		openMyOrders("1", "13800000001");
		assertEquals(10 + 1, rows.getCount());
		// Selecting the second-to-last row puts the last order at the top and the footer under it,
		// so the end of the list is visible.
		rows.setSelection(rows.getCount() - 2); // the last order on top, the footer under it
		waitFor("the end of the list", () -> rows.getLastVisiblePosition() == rows.getCount() - 1);
		// A fling followed by idle mimics a scroll ending, which is what asks for the next page.
		shadowOf(rows).getOnScrollListener().onScrollStateChanged(rows, AbsListView.OnScrollListener.SCROLL_STATE_FLING);
		shadowOf(rows).getOnScrollListener().onScrollStateChanged(rows, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		waitForAll("the next page", () -> server.log().stream().anyMatch(l -> l.contains("startIndex=1")));
		// Only one request for a page past index 0 may be sent, and the empty page it gets must
		// leave the ten rows and keep the picture hidden.
		assertEquals(1, server.log().stream().filter(l -> l.contains("/order/list.do") && l.contains("startIndex=")
				&& !l.contains("startIndex=0")).count());
		assertEquals(View.VISIBLE, rows.getVisibility());
		assertEquals(10 + 1, rows.getCount());
		assertEquals(View.GONE, orders.findViewById(R.id.global_waiting).getVisibility());
	}

	@Test
	public void anOrderNoLongerThereHasNothingToDialOrOpen() {
		loginAs("1", "张小凡", "13800000001");
		// Order 99 does not exist; after the reply, tapping phone and shop details must start
		// nothing.
		Activity gone = Robolectric.buildActivity(UsersOrderDetailsActivity.class,
				new Intent().putExtra("orderId", "99")).setup().get();
		waitForAll("the reply", () -> gone.findViewById(R.id.scrollView1).getVisibility() == View.VISIBLE);
		gone.findViewById(R.id.shop_phone).performClick();
		gone.findViewById(R.id.shop_detail).performClick();
		assertNull(shadowOf(gone).getNextStartedActivity());
	}

	@Test
	public void noOrdersShowsThePicture() {
		// User 3 has no orders, so the list is hidden.
		openMyOrders("3", "13900000003");
		assertEquals(View.GONE, rows.getVisibility());
	}

	@Test
	public void aRowOpensTheOrderWithItsDishes() {
		openMyOrders("1", "13800000001");
		// Row 1 opens that order's detail, whose dish list is read once loaded.
		rows.performItemClick(null, 1, 1);
		UsersOrderDetailsActivity detail = next(orders, UsersOrderDetailsActivity.class);
		ListView dishes = list(detail, R.id.mOrderlist, 2);
		assertEquals("蜀香川菜馆", text(detail, R.id.orderDetailsName));
		assertEquals("201507060001", text(detail, R.id.orderNum));
		assertEquals("在线付款", text(detail, R.id.orderpay));
		assertEquals("13800000001", text(detail, R.id.orderPhone));
		assertEquals("米饭", text(dishes, 2, R.id.onilne_Item_title));
		assertEquals("×2", text(dishes, 2, R.id.shop_order_number));

		detail.findViewById(R.id.shop_phone).performClick();
		Intent dial = shadowOf(detail).getNextStartedActivity();
		// The phone button starts a dial intent with a tel URI for the shop's number.
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:025-84500001", dial.getDataString());
	}
}
