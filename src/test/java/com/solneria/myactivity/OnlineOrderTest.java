/*
 * Picks dishes from a shop's menu, goes through the cart, and then either saves the order or pays
 * it. Each test checks the totals shown on each screen and what the server logged or lists
 * afterwards. The helpers inherited from OrderScreens open the menu once its replies are in, tap
 * plus and minus on dish rows by list position, and follow each screen that is started. Several
 * tests cover a first-order discount that the second user gets at one shop. Others cover a failed
 * save and the refusal of an empty choice.
 */
package com.solneria.myactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.payment.PaymentService;
import com.solneria.biaodian.R;

/** Dishes chosen from a shop's menu, then saved as an order or paid at once. */
public class OnlineOrderTest extends OrderScreens {

	@Test
	public void savesTheOrderWithItsRemark() throws Exception {
		loginAs("1", "张小凡", "13800000001");
		Activity menu = menu("1", "蜀香川菜馆");
		assertEquals("热菜", ((ListView) menu.findViewById(R.id.left_listview)).getItemAtPosition(0));
		tap(menu, R.id.pinnedListView, 1, R.id.shop_add); // 水煮鱼 58, member 52
		tap(menu, R.id.pinnedListView, 1, R.id.shop_add);
		tap(menu, R.id.pinnedListView, 1, R.id.shop_Reduction);
		tap(menu, R.id.pinnedListView, 9, R.id.shop_add); // 米饭 2
		// Two adds and one remove leave one fish at the member price 52, plus one rice at 2. That
		// gives 2 dishes, 54 to pay, and 58 minus 52 = 6 saved.
		assertEquals("2", text(menu, R.id.total_number));
		assertEquals("54", text(menu, R.id.total_Price));
		assertEquals("会员价为您节省￥6", text(menu, R.id.original_price));

		// The cart repeats the 6 saved and the 54 due. This user has no first-order discount here,
		// so the discount row stays hidden.
		Activity cart = cart(menu);
		assertEquals("￥6", text(cart, R.id.amount));
		assertEquals("54", text(cart, R.id.lastMoney));
		assertEquals(View.GONE, cart.findViewById(R.id.oneOrderLiner).getVisibility());
		((EditText) cart.findViewById(R.id.online_remark)).setText("少放辣#不要香菜");
		// Saving shows a dialog whose message begins with the order number. Confirming it closes
		// the cart, and the remark reaches the add request as typed, with its # kept.
		cart.findViewById(R.id.online_submit).performClick();
		AlertDialog saved = savedDialog();
		assertTrue(shadowOf(saved).getMessage().toString().startsWith("菜单已保存成功，菜单号："));
		saved.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor("the cart to close", cart::isFinishing);
		assertTrue(server.log().stream().anyMatch(l -> l.contains("/order/add.do") && l.contains("remark=少放辣#不要香菜")));

		ListView orders = list(Robolectric.buildActivity(UsersOrderActivity.class).setup().get(), R.id.shop_listivew, 1);
		assertEquals("蜀香川菜馆", text(orders, 0, R.id.order_name));
		assertEquals("待付款", text(orders, 0, R.id.order_state));
		// The order list shows the full price 60 (58 plus 2) next to the 54 paid.
		assertEquals("总价：￥60|实付：￥54", text(orders, 0, R.id.mOrder_price));
	}

	@Test
	public void aPaidOrderMovesOnListsItsDishesAndShowsInTheBills() throws Exception {
		loginAs("1", "张小凡", "13800000001");
		Activity menu = menu("2", "粤海茶餐厅");
		tap(menu, R.id.pinnedListView, 1, R.id.shop_add); // 虾饺 22, member 20
		tap(menu, R.id.pinnedListView, 2, R.id.shop_add); // 叉烧包 15, member 13
		Activity cart = cart(menu);
		cart.findViewById(R.id.immediate_payment).performClick();
		VoucherDetailsPay pay = next(cart, VoucherDetailsPay.class);
		// The pay screen asks for 20 plus 13, the member prices of the two dishes.
		assertEquals("￥33", text(pay, R.id.amount));
		// The payment service is set to succeed here; the @After in OrderScreens sets it back to
		// unpaid.
		PaymentService.setPaid(true);
		pay.findViewById(R.id.pay).performClick();
		PaySuccessActivity paid = next(pay, PaySuccessActivity.class);
		paid.findViewById(R.id.back).performClick();

		UsersOrderActivity orders = next(paid, UsersOrderActivity.class);
		list(orders, R.id.shop_listivew, 1);
		// After paying, the order is found under the to-be-reviewed tab and not among unpaid
		// orders. Its details list both dishes, each once, and the bills screen shows it as
		// settled for the same 33.
		orders.findViewById(R.id.order_comment).performClick();
		ListView rows = list(orders, R.id.shop_listivew, 1);
		assertEquals("粤海茶餐厅", text(rows, 0, R.id.order_name));
		assertEquals("待评价", text(rows, 0, R.id.order_state));
		rows.performItemClick(null, 0, 0);
		ListView dishes = list(next(orders, UsersOrderDetailsActivity.class), R.id.mOrderlist, 1);
		assertEquals("叉烧包", text(dishes, 1, R.id.onilne_Item_title));
		assertEquals("×1", text(dishes, 1, R.id.shop_order_number));

		ListView bills = list(Robolectric.buildActivity(Users_Invoici_Activity.class).setup().get(), R.id.shop_listivew, 0);
		assertEquals("已买单", text(bills, 0, R.id.invoici_state));
		assertEquals("消费金额：￥33", text(bills, 0, R.id.invoici_money));
	}

	@Test
	public void aFirstOrderTheDiscountCoversIsPaidWhenSaved() throws Exception {
		loginAs("2", "李四", "13800000002");
		Activity menu = menu("3", "金陵鸭血粉丝汤");
		tap(menu, R.id.pinnedListView, 4, R.id.shop_add); // 鸭油烧饼, member 4: the discount covers it exactly
		Activity cart = cart(menu);
		// The discount of 4 equals the one dish's member price, so nothing is left to pay. Tapping
		// pay then saves the order and pays it without opening the pay screen, as the payOrder
		// request in the server log shows.
		assertEquals("4", text(cart, R.id.oneOrder));
		assertEquals("0", text(cart, R.id.lastMoney));
		cart.findViewById(R.id.immediate_payment).performClick();
		savedDialog();
		waitFor("the payment", () -> server.log().stream().anyMatch(l -> l.contains("/order/payOrder.do")));

		ListView bills = list(Robolectric.buildActivity(Users_Invoici_Activity.class).setup().get(), R.id.shop_listivew, 0);
		assertEquals("已买单", text(bills, 0, R.id.invoici_state));
	}

	@Test
	public void aFirstOrderTheDiscountCoversOnceTheCartChangesIsPaidToo() throws Exception {
		loginAs("2", "李四", "13800000002");
		Activity menu = menu("3", "金陵鸭血粉丝汤");
		tap(menu, R.id.pinnedListView, 4, R.id.shop_add); // 鸭油烧饼, member 4, twice
		tap(menu, R.id.pinnedListView, 4, R.id.shop_add);
		Activity cart = cart(menu);
		// Two dishes at 4, less the discount of 4, leave 4. Once the cart changes, the amounts are
		// shown with a decimal. Removing one dish leaves 0, and that order is also paid on saving.
		assertEquals("4.0", text(cart, R.id.lastMoney));
		tap(cart, R.id.onlineListview, 0, R.id.shop_Reduction); // one left: the discount covers it
		assertEquals("0.0", text(cart, R.id.lastMoney));
		cart.findViewById(R.id.immediate_payment).performClick();
		savedDialog();
		waitFor("the payment", () -> server.log().stream().anyMatch(l -> l.contains("/order/payOrder.do")));
	}

	@Test
	public void aCartOpenedBeforeTheDiscountCameAndASaveThatFailedLeaveTheUserGoing() throws Exception {
		loginAs("2", "李四", "13800000002");
		Activity menu = menu("3", "金陵鸭血粉丝汤");
		tap(menu, R.id.pinnedListView, 4, R.id.shop_add);
		menu.findViewById(R.id.online_Complete).performClick();
		Intent toCart = shadowOf(menu).getNextStartedActivity().putExtra("oneMoney", ""); // no reply yet
		OnlineDetailActivity cart = Robolectric.buildActivity(OnlineDetailActivity.class, toCart).setup().get();
		// With the discount extra empty, the cart charges the full 4 and hides the discount row.
		assertEquals("4", text(cart, R.id.lastMoney));
		assertEquals(View.GONE, cart.findViewById(R.id.oneOrderLiner).getVisibility());

		cart.findViewById(R.id.online_submit).performClick();
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress.isShowing());
		cart.hand.handleMessage(Message.obtain(null, 100)); // the save's reply: the transfer failed
		assertFalse(progress.isShowing());
		assertEquals("传输失败", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void anEmptyChoiceOrCartIsRefused() throws Exception {
		loginAs("1", "张小凡", "13800000001");
		Activity menu = menu("3", "金陵鸭血粉丝汤");
		// With nothing chosen, the done button only shows a toast and starts no screen.
		menu.findViewById(R.id.online_Complete).performClick();
		assertEquals("您还有没点菜哟！", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(menu).getNextStartedActivity());

		tap(menu, R.id.pinnedListView, 1, R.id.shop_add);
		Activity cart = cart(menu);
		// Removing the only dish keeps its row in the cart but hides its count. Submitting then is
		// refused with a toast, and no add request reaches the server.
		tap(cart, R.id.onlineListview, 0, R.id.shop_Reduction);
		ListView rows = (ListView) cart.findViewById(R.id.onlineListview);
		assertEquals(View.GONE, rows.getAdapter().getView(0, null, rows).findViewById(R.id.shop_order_number).getVisibility());
		cart.findViewById(R.id.online_submit).performClick();
		assertEquals("购物车还有菜喔！", ShadowToast.getTextOfLatestToast());
		assertTrue(server.log().stream().noneMatch(l -> l.contains("/order/add.do")));
	}
}
