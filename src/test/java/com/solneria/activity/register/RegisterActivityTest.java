/*
 * Drives RegisterActivity against DCServer. The server's log supplies the SMS text, and receiveSms
 * feeds it back as an SMS_RECEIVED broadcast, so the screen fills in the code itself. The tests
 * check the resend countdown, the reply toasts and the register button becoming enabled again. One
 * test swaps the register endpoint in the server's private endpoints map for one that throws, and
 * puts the real one back in finally.
 */
package com.solneria.activity.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;

import com.solneria.AppTestBase;
import com.solneria.biaodian.R;
import com.solneria.myactivity.LoginActivityTest;

import dcserver.DCServer;

public class RegisterActivityTest extends AppTestBase {

	/** Waits for the SMS the server sends to the number and returns its text. */
	public static String smsTo(DCServer server, String phone) {
		// Every log line starting with this head is scanned on each poll; the last matching line
		// in the log wins.
		String head = "SMS to " + phone + ": ";
		// A one-element array, because the lambda can't assign a captured local directly.
		String[] text = new String[1];
		waitFor("SMS to " + phone, () -> {
			for (String line : server.log()) {
				if (line.startsWith(head)) {
					text[0] = line.substring(head.length());
				}
			}
			return text[0] != null;
		});
		return text[0];
	}

	/** The SMS_RECEIVED broadcast of a text: one GSM SMS-DELIVER PDU in UCS-2. */
	private static void receiveSms(String text) {
		// UTF-16BE gives two bytes per character. The 16 fixed bytes come first, with ud.length
		// written as the last of them, followed by the text.
		byte[] ud = text.getBytes(StandardCharsets.UTF_16BE);
		ByteArrayOutputStream pdu = new ByteArrayOutputStream();
		pdu.write(new byte[] { 0x00, 0x04, 0x04, (byte) 0x81, 0x01, 0x01, 0x00, 0x08,
				0x51, 0x30, 0x10, 0x21, 0x00, 0x00, 0x00, (byte) ud.length }, 0, 16);
		pdu.write(ud, 0, ud.length);
		Intent sms = new Intent("android.provider.Telephony.SMS_RECEIVED");
		sms.putExtra("pdus", new Object[] { pdu.toByteArray() });
		sms.putExtra("format", "3gpp");
		// idle delivers the broadcast on the main looper before the method returns, so the code
		// field is filled when the caller reads it.
		context().sendBroadcast(sms);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void type(RegisterActivity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	@Test
	public void registersWithTheSmsCodeAndTheNewUserLogsIn() {
		RegisterActivity a = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		type(a, R.id.reg_phone_et_phone, "13712345678");
		Button resend = (Button) a.findViewById(R.id.reg_verify_btn_resend);
		// The click asks the server to send a code; smsTo then waits until it appears in the
		// server log.
		resend.performClick();
		String sms = smsTo(server, "13712345678");
		// idle never moves the paused looper's clock, so the countdown still shows its first
		// value.
		assertEquals("重发(59)", resend.getText().toString());

		receiveSms(sms);
		String code = ((EditText) a.findViewById(R.id.reg_verify_et_verifycode)).getText().toString();
		// Keeping only the digits of the SMS, for example "123456", gives what the screen must
		// have put in the field.
		assertEquals(sms.replaceAll("\\D", ""), code);
		type(a, R.id.reg_setpwd_et_repwd, "abc123");
		a.findViewById(R.id.register).performClick();
		waitFor("register reply", a::isFinishing);
		assertEquals("注册成功！", ShadowToast.getTextOfLatestToast());

		// Advancing the clock 60 s lets the countdown run out, which restores the button's label
		// and enables it.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
		assertEquals("重    发", resend.getText().toString());
		assertTrue(resend.isEnabled());
		// The new number and password must now log in; 20 is the result code
		// LoginActivityTest.logIn's screen ends with.
		assertEquals(20, shadowOf(LoginActivityTest.logIn("13712345678", "abc123")).getResultCode());
	}

	@Test
	public void aTakenNumberAndAWrongCodeAreRefused() {
		RegisterActivity a = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		// The toast asserted below shows that the server refuses this number.
		type(a, R.id.reg_phone_et_phone, "13800000001");
		a.findViewById(R.id.reg_verify_btn_resend).performClick();
		waitFor("check reply", () -> ShadowToast.shownToastCount() > 0);
		assertEquals("此手机号码已被注册！", ShadowToast.getTextOfLatestToast());

		type(a, R.id.reg_phone_et_phone, "13712345678");
		// Advancing 60 s lets any running countdown finish, so it can't block the second click.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
		a.findViewById(R.id.reg_verify_btn_resend).performClick();
		String code = smsTo(server, "13712345678").replaceAll("\\D", "");
		// Appending "1" makes the code differ from the one the server sent.
		type(a, R.id.reg_verify_et_verifycode, code + "1");
		type(a, R.id.reg_setpwd_et_repwd, "abc123");
		Button register = (Button) a.findViewById(R.id.register);
		register.performClick();
		waitFor("register reply", () -> "验证码错误！".equals(ShadowToast.getTextOfLatestToast()));
		// After a refusal the button is enabled again and the screen stays open for another try.
		assertTrue(register.isEnabled());
		assertFalse(a.isFinishing());
	}

	@Test
	public void aRegisterRequestTheServerFailsSaysSoAndCanBeSentAgain() {
		// endpoints is private in DCServer, so it is read by reflection. put returns the handler
		// it replaces, which is kept for restoring.
		Map<String, DCServer.Endpoint> endpoints = ReflectionHelpers.getField(server, "endpoints");
		DCServer.Endpoint registers = endpoints.put("/user/register.do", req -> {
			throw new IllegalStateException("out of service");
		});
		try {
			RegisterActivity a = Robolectric.buildActivity(RegisterActivity.class).setup().get();
			type(a, R.id.reg_phone_et_phone, "13712345678");
			type(a, R.id.reg_verify_et_verifycode, "123456");
			type(a, R.id.reg_setpwd_et_repwd, "abc123");
			Button register = (Button) a.findViewById(R.id.register);
			register.performClick();
			// The button is disabled while the request runs; it becoming enabled again is the sign
			// that the reply was handled.
			assertFalse(register.isEnabled());
			waitFor("the failure", register::isEnabled);
			// This is the toast ReturnCodeHandler shows for status 100.
			assertEquals("传输失败", ShadowToast.getTextOfLatestToast());
			assertFalse(a.isFinishing());
		} finally {
			// Restores the real handler even when an assertion above fails, so later tests get it
			// back.
			endpoints.put("/user/register.do", registers);
		}
	}
}
