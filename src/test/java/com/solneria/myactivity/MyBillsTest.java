/*
 * Tests the bills list and a single bill through the helpers of OrderScreens, such as list, next
 * and text by row. User 1 has seven orders, each shown with its state and amount, while user 2 has
 * none and gets the empty-list picture. A row tap starts the bill screen, which fills its fields
 * only once the server replies.
 */
package com.solneria.myactivity;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.robolectric.Robolectric;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.solneria.biaodian.R;

/** My bills, and one bill. */
public class MyBillsTest extends OrderScreens {

	@Test
	public void billsListEveryOrderAndARowOpensItsBill() {
		loginAs("1", "张小凡", "13800000001");
		Activity bills = Robolectric.buildActivity(Users_Invoici_Activity.class).setup().get();
		ListView rows = list(bills, R.id.shop_listivew, 0);
		assertEquals(7, rows.getCount());
		assertEquals("金陵鸭血粉丝汤", text(rows, 0, R.id.invoici_title));
		assertEquals("已下单", text(rows, 0, R.id.invoici_state));
		assertEquals("消费金额：￥25", text(rows, 0, R.id.invoici_money));
		// The comment button shows on the first bill and is hidden on the fourth, so its
		// visibility follows each order's state.
		assertEquals(View.VISIBLE, rows.getAdapter().getView(0, null, rows).findViewById(R.id.invoici_comment).getVisibility());
		assertEquals(View.GONE, rows.getAdapter().getView(3, null, rows).findViewById(R.id.invoici_comment).getVisibility());
		// A deleted order is still listed, with its own state text.
		assertEquals("订单已删除", text(rows, 6, R.id.invoici_state));

		// No row view is passed; position 2 alone picks the order whose bill opens next.
		rows.performItemClick(null, 2, 2);
		Users_details_Activity bill = next(bills, Users_details_Activity.class);
		// The bill's fields fill after its reply, so the id being non-empty is the sign to read
		// the rest.
		waitFor("the bill", () -> !text(bill, R.id.invoice_details_id).isEmpty());
		assertEquals("201507010002", text(bill, R.id.invoice_details_id));
		assertEquals("渝味火锅", text(bill, R.id.invoice_details_name));
		assertEquals("已买单", text(bill, R.id.invoice_details_state));
		assertEquals("147", text(bill, R.id.invoice_details_money));
	}

	@Test
	public void aBillWhoseOrderIsGoneLeavesTheScreenAsItWas() {
		loginAs("1", "张小凡", "13800000001");
		Activity bill = Robolectric.buildActivity(Users_details_Activity.class,
				new Intent().putExtra("orderId", "99")).setup().get();
		// Order 99 does not exist; once the server log shows its request, the fields must still be
		// blank.
		waitForAll("the reply", () -> server.log().stream().anyMatch(l -> l.contains("orderId=99")));
		assertEquals("", text(bill, R.id.invoice_details_id));
	}

	@Test
	public void noBillsShowsThePicture() {
		// User 2 has no bills, so the picture shows and the list is hidden.
		loginAs("2", "李四", "13800000002");
		Activity bills = Robolectric.buildActivity(Users_Invoici_Activity.class).setup().get();
		View waiting = bills.findViewById(R.id.global_waiting);
		waitFor("the empty list", () -> waiting.getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, bills.findViewById(R.id.shop_listivew).getVisibility());
	}
}
