/*
 * Checks the login screen against the server on port 18080: the connection picture, the
 * preferences a supervisor login writes, the refusal toasts, the admin subscription dialogs,
 * remember-me, the update download and the GPS prompt. connected and login are the shared steps.
 * Server state a test changes, such as StubServer.version or a stopped server, is put back in a
 * finally block so later tests find a running server at version 1.0.
 */
package com.example.cf_android_mysql;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;

import stubserver.Db;
import stubserver.StubServer;

public class LoginTest extends HostTest {

	/** The login screen after the user picked server 227 and the connection check ran. */
	static MainActivity connected() throws Exception {
		MainActivity main = start(MainActivity.class);
		click(main, R.id.radio_login_227);
		runServices();
		return main;
	}

	/**
	 * The spinner change is idled through before typing; farmer is typed only when given.
	 */
	static void login(MainActivity main, String user, String pass, int idType, String farmer) {
		((Spinner) main.findViewById(R.id.sp_login_idtype)).setSelection(idType);
		idle();
		if (farmer != null) type(main, R.id.edt_login_idtype, farmer);
		type(main, R.id.edt_login_user, user);
		type(main, R.id.edt_login_password, pass);
		click(main, R.id.btn_login_login);
	}

	/**
	 * Gives the resource id the picture was created from, so tests compare it with R.drawable
	 * values.
	 */
	static int image(MainActivity main) {
		return shadowOf(((ImageView) main.findViewById(R.id.imageView1)).getDrawable()).getCreatedFromResId();
	}

	/**
	 * Reads a string preference from the named file, or null when the key is absent.
	 */
	static String pref(String file, String key) {
		return RuntimeEnvironment.getApplication().getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, null);
	}

	@Test
	public void checkServerGreenBlueRed() throws Exception {
		MainActivity main = connected();
		// At server version 1.0 the picture is green and login is enabled.
		assertEquals(R.drawable.greenimage, image(main));
		assertTrue(main.findViewById(R.id.btn_login_login).isEnabled());

		// A newer server version turns the picture blue and swaps the login button for the update
		// button.
		StubServer.version = "9.9";
		try {
			main = connected();
			assertEquals(R.drawable.blueimage, image(main));
			assertEquals(View.VISIBLE, main.findViewById(R.id.btn_login_update).getVisibility());
			assertEquals(View.GONE, main.findViewById(R.id.btn_login_login).getVisibility());
		} finally {
			StubServer.version = "1.0";
		}

		// Starting and at once stopping the server leaves nothing answering on 18080, so the
		// picture goes red and login is disabled.
		StubServer.start(18080).stop();
		try {
			main = connected();
			assertEquals(R.drawable.redimage, image(main));
			assertEquals(View.VISIBLE, main.findViewById(R.id.imageView1).getVisibility());
			assertFalse(main.findViewById(R.id.btn_login_login).isEnabled());
		} finally {
			StubServer.start(18080);
		}
	}

	@Test
	public void supervisorLoginsWritePreferences() throws Exception {
		MainActivity main = connected();
		// ABCFARM00123 is stored split into dbName ABCFARM and name 00123, with the server URL
		// beside them.
		login(main, "ABCFARM00123", "pass123", 0, null);
		assertNotNull(next(main, SupervisorKmActivity.class));
		assertEquals("00123", pref(MainActivity.PREF_NAME, "name"));
		assertEquals("ABCFARM", pref(MainActivity.PREF_NAME, "dbName"));
		assertEquals(URL, pref(MainActivity.PREF_NAME, "URL"));

		// Moving every stored km reading to now gives the Farmer ID login a branch reading for
		// today. Without it, the "Branch Login First" refusal tested below would come back.
		Db.exec(Db.of(DB), "UPDATE km_reading SET entry_at = NOW()");
		main = connected();
		login(main, "ABCFARM00123", "pass123", 1, "F00045");
		// The chosen id type reaches the km screen as the text "Farmer ID" under SelectedIDType.
		assertEquals("Farmer ID", next(main, SupervisorKmActivity.class).getIntent().getStringExtra("SelectedIDType"));
		assertEquals("F00045", pref(MainActivity.PREF_NAME, "fid"));
	}

	@Test
	public void supervisorLoginRefusals() throws Exception {
		LocationManager lm = locationManager();
		// With the network provider on, exactly one location listener must remain after the five
		// refused logins, so retrying must not add more.
		shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		MainActivity main = connected();
		login(main, "ABCFARM00123", "wrong", 0, null);
		assertEquals("Invalid EmpID or Password ", toast());
		login(main, "ABCFARM00123", "pass123", 1, "F00047");
		assertEquals("You are not allowed to login for this Farmer", toast());
		login(main, "ABCFARM00123", "pass123", 1, "F00045");
		assertEquals("Please do 'Branch Login First'", toast());
		login(main, "ABCFARM00123", "", 0, null);
		assertEquals("Please Fill All Data", toast());
		// A login text without the database prefix is refused as an employee id.
		login(main, "00123", "pass123", 0, null);
		assertEquals("Please Check Employee ID (EMP ID)", toast());
		assertNull(shadowOf(main).getNextStartedActivity());
		assertEquals(1, shadowOf(lm).getLocationUpdateListeners().size());
	}

	@Test
	public void adminLoginShowsExpiredSubscription() throws Exception {
		MainActivity main = connected();
		// E0001's subscription is expired, so an admin login shows a dialog titled "Subscription
		// duration ".
		click(main, R.id.radio_login_admin);
		login(main, "ABCFARME0001", "admin1", 0, null);
		AlertDialog expired = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Subscription duration ", shadowOf(expired).getTitle());

		// The positive button leads to a second dialog whose message starts with contact details.
		expired.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("Contact No."));

		// Logging in again and taking the negative button starts no screen; across both dialogs
		// exactly one renewal request is stored.
		login(main, "ABCFARME0001", "admin1", 0, null);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertNull(shadowOf(main).getNextStartedActivity());
		assertEquals(1L, ((Number) Db.val(Db.of(DB), "SELECT COUNT(*) FROM renew_request")).longValue());
	}

	@Test
	public void rememberMeKeepsLoginText() throws Exception {
		MainActivity main = connected();
		// With remember-me ticked, a new login screen shows the user text again. Clicking the box
		// again on the next run turns it off, so the field starts empty.
		click(main, R.id.checkBox1);
		login(main, "ABCFARM00123", "pass123", 0, null);
		assertEquals("ABCFARM00123", text(start(MainActivity.class), R.id.edt_login_user));

		main = connected();
		click(main, R.id.checkBox1);
		login(main, "ABCFARM00123", "pass123", 0, null);
		assertEquals("", text(start(MainActivity.class), R.id.edt_login_user));
	}

	@Test
	public void updateDownloadsAndRefusesUnsignedPackage() throws Exception {
		StubServer.version = "9.9";
		try {
			MainActivity main = connected();
			click(main, R.id.btn_login_update);
			// The download finishes asynchronously, so the test polls up to 100 times, 50 ms
			// apart, idling each time until the refusal toast shows.
			for (int i = 0; i < 100 && !"Downloaded update could not be verified. Please try again.".equals(toast()); i++) {
				Thread.sleep(50);
				idle();
			}
			assertEquals("Downloaded update could not be verified. Please try again.", toast());
			// Progress reaches 100 before the unsigned package is refused, and no install screen
			// starts.
			assertEquals(100, ((android.app.ProgressDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getProgress());
			assertNull(shadowOf(main).getNextStartedActivity());

			// With the server stopped, two toasts are awaited after clearing old ones: the
			// connection error, then the same verification refusal.
			StubServer.start(18080).stop();
			ShadowToast.reset();
			click(main, R.id.btn_login_update);
			for (int i = 0; i < 100 && ShadowToast.shownToastCount() < 2; i++) {
				Thread.sleep(50);
				idle();
			}
			assertTrue(ShadowToast.showedToast("In Exception :Connection refused"));
			assertEquals("Downloaded update could not be verified. Please try again.", toast());
		} finally {
			StubServer.start(18080);
			StubServer.version = "1.0";
		}
	}

	@Test
	public void gpsOffAsksForSettings() throws Exception {
		// The device reports GPS hardware with the provider off, so starting the screen shows the
		// prompt, and its positive button opens location settings.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_LOCATION_GPS, true);
		LocationManager lm = locationManager();
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		MainActivity main = start(MainActivity.class);
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Please Turn On Gps Provider.", shadowOf(prompt).getMessage().toString());
		prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());
	}
}
