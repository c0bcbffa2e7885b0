/*
 * Tests the login screen against the test server. logIn types the phone and password, taps login
 * and waits for a new toast, the one sign both a success and a refusal give; the other test
 * classes reuse it. A success finishes the screen with result 20 and the user's header extras and
 * stores the user in the "userInfo" preferences, while a refusal leaves the screen open and
 * nothing stored.
 */
package com.solneria.myactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;

import com.solneria.AppTestBase;
import com.solneria.activity.register.RegisterActivity;
import com.solneria.biaodian.R;

public class LoginActivityTest extends AppTestBase {

	/** Starts the login screen, types the phone and password and taps "登录". */
	public static LoginActivity logIn(String phone, String password) {
		LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) a.findViewById(R.id.Login_user)).setText(phone);
		((EditText) a.findViewById(R.id.Login_password)).setText(password);
		// Taking the toast count before the tap makes the wait fire only on a toast from this tap,
		// not on one left by an earlier step.
		int toasts = ShadowToast.shownToastCount();
		a.findViewById(R.id.Login_OK).performClick();
		waitFor("login reply", () -> ShadowToast.shownToastCount() > toasts);
		return a;
	}

	/**
	 * The same preferences file the login screen writes the logged-in user to.
	 */
	public static SharedPreferences userInfo() {
		return context().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
	}

	@Test
	public void logsInAndHandsTheHeaderBack() {
		LoginActivity a = logIn("13800000002", "654321");

		assertTrue(a.isFinishing());
		// 20 is the result code the caller's result handler reads the header from.
		assertEquals(20, shadowOf(a).getResultCode());
		Intent data = shadowOf(a).getResultIntent();
		assertEquals("李晓雨", data.getStringExtra("My_name"));
		assertEquals("女", data.getStringExtra("My_sex"));
		assertEquals("24", data.getStringExtra("My_age"));
		assertEquals("2", data.getStringExtra("userId"));
		// Only the path part is checked, since the image address is prefixed by the server's
		// address.
		assertTrue(data.getStringExtra("My_head").contains("admin/head2.png"));
		assertEquals("2", userInfo().getString("id", ""));
		assertEquals("李晓雨", userInfo().getString("name", ""));
		assertEquals(data.getStringExtra("My_head"), userInfo().getString("img_url", ""));
	}

	@Test
	public void wrongPasswordSaysSoAndTheLinksOpenRegisterAndReset() {
		LoginActivity a = logIn("13800000002", "123456");

		assertEquals("用户名或密码输入错误！", ShadowToast.getTextOfLatestToast());
		assertFalse(a.isFinishing());
		// The "" default shows no id was written after the failed login.
		assertEquals("", userInfo().getString("id", ""));

		a.findViewById(R.id.Login_zhuce).performClick();
		assertEquals(RegisterActivity.class.getName(),
				shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		// The reset screen is opened with type "忘记密码", which selects its forgot-password mode.
		a.findViewById(R.id.Login_wangjimima).performClick();
		Intent reset = shadowOf(a).getNextStartedActivity();
		assertEquals(ModifyPassword.class.getName(), reset.getComponent().getClassName());
		assertEquals("忘记密码", reset.getStringExtra("type"));
	}
}
