/*
 * Tests the profile screen: it loads the user by the "id" extra from the test server and, whether
 * left by its back button or the back key, finishes with result 20 and the profile as extras for
 * the "my" panel. loginAs stores a name that differs from the server's, so a shown or returned
 * name can only have come from the reply.
 */
package com.solneria.myactivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;

import com.solneria.AppTestBase;
import com.solneria.biaodian.R;

/** The user's profile, and the result the "my" panel reads back from it. */
public class MyDetailTest extends AppTestBase {

	@Test
	public void showsTheServersProfileAndHandsItBackWithResult20() {
		loginAs("2", "旧名字", "13800000002");
		Activity a = Robolectric.buildActivity(MyDetail.class, new Intent().putExtra("id", "2"))
				.setup().get();
		waitFor("the profile", () -> "李晓雨".equals(text(a, R.id.My_Details_name)));
		assertEquals("女", text(a, R.id.My_Details_sex));
		assertEquals("24岁", text(a, R.id.My_Details_age));
		assertEquals("13800000002", text(a, R.id.My_Details_phone));

		// The screen's back button sets result 20 with name, sex, age and head extras.
		a.findViewById(R.id.mShoplist_back).performClick();
		assertEquals(20, shadowOf(a).getResultCode());
		Intent data = shadowOf(a).getResultIntent();
		assertEquals("李晓雨", data.getStringExtra("My_name"));
		assertEquals("女", data.getStringExtra("My_sex"));
		assertEquals("24", data.getStringExtra("My_age"));
		assertEquals(true, data.getStringExtra("My_head").endsWith("/picture/admin/head2.png"));
	}

	@Test
	public void theBackKeyAlsoAnswers20() {
		loginAs("1", "张小凡", "13800000001");
		Activity a = Robolectric.buildActivity(MyDetail.class, new Intent().putExtra("id", "1"))
				.setup().get();
		waitFor("the profile", () -> "26岁".equals(text(a, R.id.My_Details_age)));
		// onKeyDown is called directly with a back-key event; the result is the same, with the age
		// taken from the reply.
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(20, shadowOf(a).getResultCode());
		assertEquals("26", shadowOf(a).getResultIntent().getStringExtra("My_age"));
	}
}
