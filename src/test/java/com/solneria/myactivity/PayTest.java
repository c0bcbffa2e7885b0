/*
 * Pays an order from the pay screen with the payment service set to succeed, then checks what
 * follows. The server takes the order out of the unpaid list, the success screen gets the amount,
 * and its buttons lead to a review or to the orders list. The @After resets the static paid flag.
 * order builds the extras the pay screen reads and varies only the order number.
 */
package com.solneria.myactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;

import com.payment.PaymentService;
import com.solneria.AppTestBase;
import com.solneria.biaodian.R;
import com.solneria.info.ShopInfo;
import com.solneria.model.Model;
import com.solneria.net.MyGet;
import com.solneria.utils.MyJson;

/** Paying an order and the success screen's buttons. */
public class PayTest extends AppTestBase {

	@After
	public void unpaid() {
		PaymentService.setPaid(false);
	}

	private static Intent order(String orderNum) {
		return new Intent().putExtra("way", "orderpay").putExtra("couponsName", "蜀香川菜馆")
				.putExtra("orderNum", orderNum).putExtra("orderId", "1").putExtra("MONEY", "94")
				.putExtra("businessId", "1");
	}

	@Test
	public void aPaidOrderLeavesTheUnpaidListAndTheSuccessScreenLeadsToReviewAndOrders() throws Exception {
		loginAs("1", "张小凡", "13800000001");
		PaymentService.setPaid(true);
		Activity pay = Robolectric.buildActivity(VoucherDetailsPay.class, order("201507060001")).setup().get();
		pay.findViewById(R.id.pay).performClick();
		waitFor("the payment", pay::isFinishing);
		Intent success = shadowOf(pay).getNextStartedActivity();
		assertEquals("94", success.getStringExtra("money"));
		// The unpaid list is fetched straight from the server with status 1, and order id 1 must
		// no longer be in it after paying.
		for (ShopInfo o : new MyJson().getUserOrderList(new MyGet().doGet(Model.HTTPURL
				+ Model.USERORDER + "userId=1&orderStatus=1&startIndex=0"))) {
			assertFalse("1".equals(o.getOrderId()));
		}

		Activity done = Robolectric.buildActivity(PaySuccessActivity.class, success).setup().get();
		done.findViewById(R.id.comment).performClick();
		Intent review = shadowOf(done).getNextStartedActivity();
		assertEquals(ShopDetailsCommentActivity.class.getName(), review.getComponent().getClassName());
		assertEquals("1", review.getStringExtra("orderId"));
		assertEquals("1", review.getStringExtra("businessId"));
		done.findViewById(R.id.back).performClick();
		assertEquals(UsersOrderActivity.class.getName(),
				shadowOf(done).getNextStartedActivity().getComponent().getClassName());
		// Back starts the orders list and also finishes the success screen.
		assertTrue(done.isFinishing());
	}

	@Test
	public void aPaymentTheServerRefusesShowsAMessageAndStays() {
		PaymentService.setPaid(true);
		// Order number 999 is one the server refuses, so a failure toast is shown and the pay
		// screen stays open.
		Activity pay = Robolectric.buildActivity(VoucherDetailsPay.class, order("999")).setup().get();
		pay.findViewById(R.id.pay).performClick();
		waitFor("the answer", () -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(pay.isFinishing());
	}
}
