/*
 * Checks VipUserActivity after a real login through LoginActivityTest.logIn: the stored user's
 * name and avatar, and the two tabs that swap the permission and payment panels. It also checks
 * ContactActivity opened as the message screen.
 */
package com.solneria.myactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.Robolectric;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solneria.AppTestBase;
import com.solneria.biaodian.R;

public class VipAndMessagesTest extends AppTestBase {

	@Test
	public void theCardShowsTheStoredUserAndSwitchesTabs() {
		LoginActivityTest.logIn("13800000002", "654321");
		VipUserActivity vip = Robolectric.buildActivity(VipUserActivity.class).setup().get();
		assertEquals("李晓雨", ((TextView) vip.findViewById(R.id.userName)).getText().toString());
		ImageView head = (ImageView) vip.findViewById(R.id.user_head);
		// The head view is tagged with the stored img_url. The avatar drawable is set later, so it
		// is waited for.
		assertEquals(LoginActivityTest.userInfo().getString("img_url", ""), head.getTag());
		waitFor("avatar", () -> head.getDrawable() != null);

		View permissions = vip.findViewById(R.id.Vip_permission_list);
		View payments = vip.findViewById(R.id.Vip_pay_list);
		assertEquals(View.VISIBLE, permissions.getVisibility());
		assertEquals(View.GONE, payments.getVisibility());
		// The payment tab shows its panel, hides the permissions and disables itself. Choosing
		// permissions reverses all three.
		vip.findViewById(R.id.Vip_pay).performClick();
		assertEquals(View.GONE, permissions.getVisibility());
		assertEquals(View.VISIBLE, payments.getVisibility());
		assertFalse(vip.findViewById(R.id.Vip_pay).isEnabled());
		vip.findViewById(R.id.Vip_permission).performClick();
		assertEquals(View.VISIBLE, permissions.getVisibility());
		assertTrue(vip.findViewById(R.id.Vip_pay).isEnabled());
	}

	@Test
	public void messagesShowTheMessagePanelOnly() {
		// The "message" type sets the title to 消息 and leaves only the my_message panel visible.
		ContactActivity c = Robolectric.buildActivity(ContactActivity.class,
				new Intent(context(), ContactActivity.class).putExtra("type", "message")).setup().get();
		assertEquals("消息", ((TextView) c.findViewById(R.id.title)).getText().toString());
		assertEquals(View.VISIBLE, c.findViewById(R.id.my_message).getVisibility());
		assertEquals(View.GONE, c.findViewById(R.id.content).getVisibility());
		assertEquals(View.GONE, c.findViewById(R.id.feedback).getVisibility());
		c.findViewById(R.id.complete_back).performClick();
		// The back button closes the screen.
		assertTrue(c.isFinishing());
	}
}
