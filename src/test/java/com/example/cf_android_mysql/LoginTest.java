package com.example.cf_android_mysql;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;

import android.view.View;

public class LoginTest extends HostTest {

	@Test
	public void checkServerEnablesLogin() throws Exception {
		MainActivity main = start(MainActivity.class);
		click(main, R.id.radio_login_227);
		runServices();
		assertTrue(main.findViewById(R.id.btn_login_login).isEnabled());
		assertEquals(R.drawable.greenimage, shadowOf(((android.widget.ImageView) main.findViewById(R.id.imageView1)).getDrawable()).getCreatedFromResId());
		assertEquals(View.VISIBLE, main.findViewById(R.id.btn_login_login).getVisibility());
	}

	@Test
	public void branchLoginOpensKmScreen() throws Exception {
		MainActivity main = start(MainActivity.class);
		click(main, R.id.radio_login_227);
		runServices();
		type(main, R.id.edt_login_user, "ABCFARM00123");
		type(main, R.id.edt_login_password, "pass123");
		click(main, R.id.btn_login_login);
		assertTrue(next(main, SupervisorKmActivity.class) != null);
	}
}
