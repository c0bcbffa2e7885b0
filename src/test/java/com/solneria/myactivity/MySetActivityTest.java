/*
 * Drives the settings screen and the screens its items open, and checks them against the fake
 * server's store and the stored user. The shared helper taps an item, takes the intent the
 * settings screen started and builds that activity from it. Each test therefore walks the same
 * path a user would. Tests log in through LoginActivityTest before building the screens. In the
 * last test the login comes only after the settings screen exists.
 */
package com.solneria.myactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.Message;
import android.widget.Button;
import android.widget.EditText;

import com.solneria.AppTestBase;
import com.solneria.biaodian.R;

public class MySetActivityTest extends AppTestBase {

	/** Taps a settings item and starts the screen it opens. */
	private static Activity open(MySetActivity set, int item) throws Exception {
		// The started intent is taken off the queue here, so a later getNextStartedActivity sees
		// only what the next tap starts. The class is loaded by the component's name and narrowed
		// to Activity, so any target screen can be built with its own extras.
		set.findViewById(item).performClick();
		Intent next = shadowOf(set).getNextStartedActivity();
		return Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
				.asSubclass(Activity.class), next).setup().get();
	}

	@Test
	public void feedbackReachesTheServerAndLogOutClearsTheUser() throws Exception {
		LoginActivityTest.logIn("13800000001", "123456");
		MySetActivity set = Robolectric.buildActivity(MySetActivity.class).setup().get();

		ContactActivity contact = (ContactActivity) open(set, R.id.Set_feedback);
		assertEquals("意见反馈", text(contact, R.id.title));
		((EditText) contact.findViewById(R.id.shop_feedback)).setText("菜很好吃，上菜慢了点");
		contact.findViewById(R.id.feedback).performClick();
		// The feedback screen finishes only once the server's reply has arrived. Waiting on
		// isFinishing therefore puts the toast and store checks after the request has completed.
		waitFor("feedback reply", contact::isFinishing);
		assertEquals("添加成功！", ShadowToast.getTextOfLatestToast());
		List<Map<String, String>> kept = server.store.where("feedback", "userId", "1");
		assertEquals(1, kept.size());
		assertEquals("菜很好吃，上菜慢了点", kept.get(0).get("content"));

		// Logging out asks first, and the confirming button is the dialog's negative one. After
		// the click the main looper must be idled before the result code 30, the empty userId
		// extra and the cleared user preferences can be seen.
		set.findViewById(R.id.User_set_exit).performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		Button ok = confirm.getButton(DialogInterface.BUTTON_NEGATIVE);
		assertEquals("确定", ok.getText().toString());
		ok.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(30, shadowOf(set).getResultCode());
		assertEquals("", shadowOf(set).getResultIntent().getStringExtra("userId"));
		assertTrue(LoginActivityTest.userInfo().getAll().isEmpty());
	}

	@Test
	public void aFeedbackThatGotNoAnswerCanBeSentAgain() throws Exception {
		LoginActivityTest.logIn("13800000001", "123456");
		ContactActivity contact = (ContactActivity) open(Robolectric.buildActivity(MySetActivity.class).setup().get(),
				R.id.Set_feedback);
		((EditText) contact.findViewById(R.id.shop_feedback)).setText("上菜慢");
		Button send = (Button) contact.findViewById(R.id.feedback);
		// Two failed replies are tried in turn: one with what 100, and one with what 200 and an
		// empty payload. After each, the progress dialog closes, the send button is enabled again
		// and the screen stays open, so the same feedback can be sent again.
		for (Message failed : new Message[] { Message.obtain(null, 100), Message.obtain(null, 200, "") }) {
			send.performClick();
			Dialog progress = ShadowDialog.getLatestDialog();
			assertTrue(progress.isShowing());
			assertFalse(send.isEnabled());
			contact.hand.handleMessage(failed); // the reply, as the request thread hands it
			assertFalse(progress.isShowing());
			assertTrue(send.isEnabled());
			assertFalse(contact.isFinishing());
		}
	}

	@Test
	public void theOtherItemsAndBackHandTheStoredUserBack() throws Exception {
		MySetActivity set = Robolectric.buildActivity(MySetActivity.class).setup().get();
		assertEquals("v1.0", text(set, R.id.Version));
		// With no user logged in, the feedback item leads to the login screen instead of the
		// feedback form.
		set.findViewById(R.id.Set_feedback).performClick();
		assertEquals(LoginActivity.class.getName(),
				shadowOf(set).getNextStartedActivity().getComponent().getClassName());

		ContactActivity function = (ContactActivity) open(set, R.id.Set_function);
		assertEquals("功能介绍", text(function, R.id.title));
		assertEquals(set.getString(R.string.function), text(function, R.id.content));
		ContactActivity about = (ContactActivity) open(set, R.id.Set_about);
		assertEquals("关于我们", text(about, R.id.title));
		assertEquals(set.getString(R.string.introduce), text(about, R.id.content));
		set.findViewById(R.id.Set_version).performClick();
		assertEquals("当前版本最新", ShadowToast.getTextOfLatestToast());

		// The user logs in only after the screen was built. So the name, id and head picture in
		// the back result, sent with result code 20, show that they are read from the stored user
		// when back is tapped.
		LoginActivityTest.logIn("13800000002", "654321");
		set.findViewById(R.id.mShoplist_back).performClick();
		assertEquals(20, shadowOf(set).getResultCode());
		Intent data = shadowOf(set).getResultIntent();
		assertEquals("李晓雨", data.getStringExtra("My_name"));
		assertEquals("2", data.getStringExtra("userId"));
		assertFalse(data.getStringExtra("My_head").isEmpty());
		assertEquals(LoginActivityTest.userInfo().getString("img_url", ""), data.getStringExtra("My_head"));
	}
}
