package com.example.cf_android_mysql;

import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import stubserver.Db;
import stubserver.StubServer;

/** Plays Android's part for the tests: the stand-in server, started services and activities, the main looper. */
@RunWith(RobolectricTestRunner.class)
public abstract class HostTest {

	static final String DB = "ABCFARM";
	static final String URL = "http://127.0.0.1:18080/CF_STOCK/";

	@BeforeClass
	public static void server() throws Exception {
		StubServer.start(18080);
	}

	@Before
	public void seed() throws Exception {
		Db.drop(DB);
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs each IntentService the app started, as Android would, and hands its reply to the main looper. */
	static void runServices() throws Exception {
		idle();
		for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null;) {
			Class<? extends IntentService> c = Class.forName(i.getComponent().getClassName()).asSubclass(IntentService.class);
			java.lang.reflect.Method handle = IntentService.class.getDeclaredMethod("onHandleIntent", Intent.class);
			handle.setAccessible(true);
			handle.invoke(Robolectric.buildIntentService(c, i).create().get(), i);
			idle();
		}
	}

	/** Starts the activity the given one started, as Android would; null if it started none. */
	static <T extends Activity> T next(Activity from, Class<T> expected) {
		Intent i = shadowOf(from).getNextStartedActivity();
		if (i == null) return null;
		if (!i.getComponent().getClassName().equals(expected.getName())) throw new AssertionError("started " + i.getComponent());
		T a = Robolectric.buildActivity(expected, i).setup().get();
		idle();
		return a;
	}

	static <T extends Activity> T start(Class<T> c) {
		T a = Robolectric.buildActivity(c).setup().get();
		idle();
		return a;
	}

	/** Writes PEOPLE_PREFERENCES as login (and the km screen) would: pairs of key and value. */
	static void prefs(String... kv) {
		SharedPreferences.Editor e = RuntimeEnvironment.getApplication().getSharedPreferences(MainActivity.PREF_NAME, Context.MODE_PRIVATE).edit();
		for (int i = 0; i < kv.length; i += 2) e.putString(kv[i], kv[i + 1]);
		e.commit();
	}

	/** The preferences a supervisor's Farmer ID login and km reading leave behind. */
	static void supervisorPrefs() {
		prefs("name", "00123", "dbName", DB, "URL", URL, "fid", "F00045", "FarmerName", "Ramesh Patil", "Km", "1500.0", "Vehicle", "AB12CD1234", "PrevKM", "1480.0");
	}

	/** The preferences an admin login would write (the stand-in always answers "expired", so tests write them). */
	static void adminPrefs(String empId) {
		prefs("admin_dbName", DB, "emp_id", empId, "URL", URL);
	}

	/** The device's location manager, whose providers and fixes the tests set. */
	static LocationManager locationManager() {
		return (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	static void click(Activity a, int id) {
		View v = a.findViewById(id);
		v.performClick();
		idle();
	}

	/** Taps the camera button; the camera hands back its thumbnail. */
	static void photo(Activity a, int button) {
		click(a, button);
		Intent cam = shadowOf(a).getNextStartedActivityForResult().intent;
		shadowOf(a).receiveResult(cam, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
