/*
 * Starts the profile-creation and visited-flocks screens, and ConnectionService with a reply
 * Messenger, then checks what they show or send back. The profile test needs StubServer on port
 * 18081 and always stops it in finally. The connection test first runs with no server on that
 * port, then with one, and expects the reply to name the address that answered. The profile flow
 * must run in order: phone number, OTP, then database name.
 */
package com.example.cf_android_mysql;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.view.View;
import android.widget.ListView;

import stubserver.StubServer;

/** Screens and a service that are registered but started by nothing in the app: started here as Android would. */
public class UnstartedScreensTest extends HostTest {

	@Test
	public void createProfileStoresClientUrlAndOpensLogin() throws Exception {
		// The server is stopped on the same port in finally, because the connection test expects
		// no server there at first.
		StubServer.start(18081);
		try {
			CreateProfileActivity profile = start(CreateProfileActivity.class);
			type(profile, R.id.edt_create_profile_contact, "98765");
			click(profile, R.id.btn_create_profile_ok);
			assertEquals("Please Enter Valid Number", toast());

			type(profile, R.id.edt_create_profile_contact, "9876543210");
			click(profile, R.id.btn_create_profile_ok);
			assertEquals("OTP Sent", toast());
			// the OTP goes to the phone, not the screen: read where the stand-in keeps it
			java.lang.reflect.Field sent = stubserver.CreateProfile.class.getDeclaredField("OTP");
			sent.setAccessible(true);
			String otp = (String) ((java.util.Map<?, ?>) sent.get(null)).get("9876543210");
			assertEquals(4, otp.length());

			// Picks a code sure to differ from the real one: 1111 if it is 0000, otherwise 0000.
			type(profile, R.id.edt_create_profile_otp, otp.equals("0000") ? "1111" : "0000");
			click(profile, R.id.btn_create_profile_otp_ok1);
			assertEquals("OTP not match..", toast());
			assertEquals(View.GONE, profile.findViewById(R.id.btn_create_profile_submit).getVisibility());

			type(profile, R.id.edt_create_profile_otp, otp);
			click(profile, R.id.btn_create_profile_otp_ok1);
			assertEquals(View.VISIBLE, profile.findViewById(R.id.edt_create_profile_username).getVisibility());

			click(profile, R.id.btn_create_profile_submit);
			assertEquals("Please Enter Database Name !!!", toast());
			assertNull(shadowOf(profile).getNextStartedActivity());

			type(profile, R.id.edt_create_profile_username, "XYZFARM");
			click(profile, R.id.btn_create_profile_submit);
			// An unknown database name gets a reply without submitData; the toast shows org.json's
			// missing-key message unchanged, and no screen opens.
			assertEquals("No value for submitData", toast());
			assertNull(shadowOf(profile).getNextStartedActivity());

			type(profile, R.id.edt_create_profile_username, "ABCFARM");
			click(profile, R.id.btn_create_profile_submit);
			assertNotNull(next(profile, MainActivity.class));
			SQLiteDatabase local = profile.openOrCreateDatabase("AppURL.db", 0, null);
			Cursor url = local.rawQuery("SELECT urlname FROM url", null);
			url.moveToFirst();
			// The accepted profile's server address is kept in the local AppURL.db url table, and
			// it must equal HostTest's URL.
			assertEquals(URL, url.getString(0));
			local.close();
		} finally {
			StubServer.start(18081).stop();
		}
	}

	@Test
	public void visitedFlocksListsFixedRows() {
		Report_Super_VisitedFlocks flocks = start(Report_Super_VisitedFlocks.class);
		ListView list = (ListView) flocks.findViewById(R.id.listview_r_visitedFlock);
		assertEquals(6, list.getAdapter().getCount());
		assertEquals("Pending Flocks : 11", text(flocks, R.id.txt_r_PendingFlocks));
		assertEquals("Visited Flocks : 11", text(flocks, R.id.txt_r_VisitedFlocks));
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		Report_FlockModel row = (Report_FlockModel) list.getAdapter().getItem(1);
		// A row click toasts the farmer name, a newline, then shed and batch joined with no
		// separator.
		assertEquals(row.getFarmerName() + "\n" + row.getShed() + row.getBatch(), toast());
	}

	static String connectionCheck() throws Exception {
		// The one-slot array carries the reply out of the anonymous Handler, which can only
		// capture effectively final locals.
		final String[] result = new String[1];
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				result[0] = msg.getData().getString("Result");
			}
		};
		RuntimeEnvironment.getApplication().startService(new Intent(RuntimeEnvironment.getApplication(), ConnectionService.class)
				.putExtra("handler1", new Messenger(handler)));
		// The service is run here, and a message it posts to the main looper is handled before the
		// result is read; result stays null if no message arrives.
		runServices();
		return result[0];
	}

	@Test
	public void connectionServiceTriesLocalServerFirst() throws Exception {
		// With nothing on 18081 the reply names URL; once the server runs there, the local address
		// comes back, so it is tried first.
		assertEquals("SUCCESS_1.0##" + URL, connectionCheck());
		StubServer.start(18081);
		try {
			assertEquals("SUCCESS_1.0##http://127.0.0.1:18081/CONTRACTFARMING_MYSQL/", connectionCheck());
		} finally {
			StubServer.start(18081).stop();
		}
	}
}
