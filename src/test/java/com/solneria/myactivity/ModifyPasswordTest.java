/*
 * Tests the password reset screen reached through the login screen's forgot-password link.
 * resetScreen asks the test server for an SMS code, reads it back with smsTo and types either that
 * code or a given wrong one, then taps submit without waiting, leaving each test to wait for its
 * own sign. Success finishes the screen, and the test then logs in through LoginActivityTest.logIn
 * to prove which password the server holds. The last test also checks that the submit and resend
 * buttons come back after a failed request, a refused number or a number edited during the
 * countdown.
 */
package com.solneria.myactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.solneria.AppTestBase;
import com.solneria.biaodian.R;

import static com.solneria.activity.register.RegisterActivityTest.smsTo;

public class ModifyPasswordTest extends AppTestBase {

	/** Opens "忘记密码" from the login screen, asks for a code for the number and types it in. */
	private ModifyPassword resetScreen(String phone, String code, String password) {
		// Going through the login screen gives the reset screen the exact intent, type extra
		// included, that the app would.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.Login_wangjimima).performClick();
		ModifyPassword m = Robolectric.buildActivity(ModifyPassword.class,
				shadowOf(login).getNextStartedActivity()).setup().get();
		assertEquals("忘记密码", ((TextView) m.findViewById(R.id.title)).getText().toString());
		((EditText) m.findViewById(R.id.reg_phone_et_phone)).setText(phone);
		m.findViewById(R.id.reg_verify_btn_resend).performClick();
		// smsTo returns the message sent to the number; dropping every non-digit leaves the code
		// itself. A null code argument types this real code, anything else types a wrong one.
		String sent = smsTo(server, phone).replaceAll("\\D", "");
		((EditText) m.findViewById(R.id.reg_verify_et_verifycode)).setText(code == null ? sent : code);
		((EditText) m.findViewById(R.id.reg_setpwd_et_repwd)).setText(password);
		m.findViewById(R.id.modifyPassword).performClick();
		return m;
	}

	@Test
	public void resetsThePasswordWithTheSmsCodeAndTheNewOneLogsIn() {
		ModifyPassword m = resetScreen("13800000001", null, "newpass");
		// Finishing is the success sign, and the toast then carries the screen's title text.
		waitFor("modify reply", m::isFinishing);
		assertEquals("忘记密码", ShadowToast.getTextOfLatestToast());

		// The new password logs in with result 20 while the old one is refused and leaves the
		// login screen open.
		assertEquals(20, shadowOf(LoginActivityTest.logIn("13800000001", "newpass")).getResultCode());
		LoginActivity old = LoginActivityTest.logIn("13800000001", "123456");
		assertEquals("用户名或密码输入错误！", ShadowToast.getTextOfLatestToast());
		assertFalse(old.isFinishing());
	}

	@Test
	public void aPasswordWithSignsAnAddressUsesIsSetAndLogsInWhole() {
		// &, +, space, # and % all carry meaning in a URL query, so logging in with the whole
		// string shows it reached the server unchanged.
		ModifyPassword m = resetScreen("13800000001", null, "a&b+c #1%");
		waitFor("modify reply", m::isFinishing);
		assertEquals(20, shadowOf(LoginActivityTest.logIn("13800000001", "a&b+c #1%")).getResultCode());
	}

	@Test
	public void aFailedRequestOrABadNumberLeavesTheButtonsUsable() {
		ModifyPassword m = resetScreen("13800000001", "1234567", "newpass");
		Button modify = (Button) m.findViewById(R.id.modifyPassword);
		// Right after the tap the submit button is disabled while the request runs.
		assertFalse(modify.isEnabled());
		m.new myAsy().onPostExecute(null); // what a request that got no reply hands back
		assertTrue(modify.isEnabled());

		ModifyPassword fresh = Robolectric.buildActivity(ModifyPassword.class,
				new Intent().putExtra("type", "忘记密码")).setup().get();
		EditText phone = (EditText) fresh.findViewById(R.id.reg_phone_et_phone);
		View resend = fresh.findViewById(R.id.reg_verify_btn_resend);
		// Seven digits are refused with a toast; idling the main looper runs any queued work, and
		// resend must still be usable.
		phone.setText("1380000");
		resend.performClick();
		assertEquals("手机号码输入有误！", ShadowToast.getTextOfLatestToast());
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(resend.isEnabled());
		phone.setText("13800000001");
		// A valid number starts the countdown, which disables resend.
		resend.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(resend.isEnabled());
		phone.setText("1380000000"); // a digit taken back to correct it, during the countdown
		// One second of looper time after a digit is removed is enough for resend to be enabled
		// again.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(resend.isEnabled());
	}

	@Test
	public void aWrongCodeLeavesThePasswordAsItWas() {
		ModifyPassword m = resetScreen("13800000001", "1234567", "newpass");
		// The wrong code gives its toast, the button is usable again, the screen stays, and the
		// old password still logs in.
		waitFor("modify reply", () -> "验证码错误！".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(((Button) m.findViewById(R.id.modifyPassword)).isEnabled());
		assertFalse(m.isFinishing());

		assertEquals(20, shadowOf(LoginActivityTest.logIn("13800000001", "123456")).getResultCode());
	}
}
