/*
 * Drives the supervisor's start-of-day flow from end to end. Each test either logs in through the
 * login screen or opens the menu directly, types a km reading, then checks the next screen, the
 * toast, the shared preferences or the server rows. The static helpers build on each other: login
 * reaches the km screen and ok submits a reading there. today inserts the earlier readings a case
 * needs, and stored reads one value back for an assertion.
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

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;

import stubserver.Db;

/** The supervisor's day start: km readings (branch, farmer, new farmer), new farmer, the menu, the km report. */
public class KmTest extends HostTest {

	/** Logs 00123 in from the login screen: id type 0 Branch ID, 1 Farmer ID, 2 New Farmer; the km screen or null. */
	static SupervisorKmActivity login(int idType, String fid) throws Exception {
		// Choosing server 227 and running the services first lets the connection check run, as
		// LoginTest.connected does, before any field is filled.
		MainActivity main = start(MainActivity.class);
		click(main, R.id.radio_login_227);
		runServices();
		((Spinner) main.findViewById(R.id.sp_login_idtype)).setSelection(idType);
		idle();
		// fid is typed only for Farmer ID logins; Branch ID and New Farmer logins pass null and
		// leave the field as it is.
		if (fid != null) type(main, R.id.edt_login_idtype, fid);
		// LoginTest shows this login text being stored split into the database name ABCFARM and
		// the id 00123.
		type(main, R.id.edt_login_user, "ABCFARM00123");
		type(main, R.id.edt_login_password, "pass123");
		click(main, R.id.btn_login_login);
		return next(main, SupervisorKmActivity.class);
	}

	/**
	 * A null vehicle keeps what the screen prefilled; callers check the toast or the next screen
	 * themselves.
	 */
	static void ok(SupervisorKmActivity km, String vehicle, String reading) {
		if (vehicle != null) type(km, R.id.edt_daily_vehicle, vehicle);
		type(km, R.id.edt_daily_km, reading);
		click(km, R.id.btn_km_ok);
	}

	/** Today's branch reading of 00123 (what the Branch ID job stores), and optionally a farm visit after it (B-102's daily record). */
	static void today(double branchKm, Double visitKm) throws Exception {
		// Stores today's branch reading with a previous reading of 1547 and zero coordinates, so a
		// farmer login that follows finds a branch login already made.
		Db.exec(Db.of(DB), "INSERT INTO km_reading (super_id, kilometer, vehicle, pre_km, latitude, longitude, imei, is_gps_or_network)"
				+ " VALUES ('00123', ?, 'AB12CD1234', 1547, 0, 0, '', '2')", branchKm);
		// With visitKm given, this adds a daily record for F00046's batch B-102 whose km is the
		// visit reading and whose prev_km is the branch reading. For example, today(1560, 1565.0)
		// gives a visit from 1560 to 1565.
		if (visitKm != null) Db.exec(Db.of(DB), "INSERT INTO daily_entry (farmer_id, shed_no, batch_no, entry_date, super_id, mortality, culls,"
				+ " feed_kg, vehicle, km, prev_km) VALUES ('F00046', 1, 'B-102', CURDATE() - INTERVAL 1 DAY, '00123', 0, 0, 0, 'AB12CD1234', ?, ?)", visitKm, branchKm);
	}

	/**
	 * Callers compare the value with 1547.0, 0L or a string, depending on the column selected.
	 * assertEquals on objects fails when the boxed type differs, even if the number matches.
	 */
	static Object stored(String sql) throws Exception {
		return Db.val(Db.of(DB), sql);
	}

	/**
	 * This is the app's preference file named by MainActivity.PREF_NAME, where the km screen
	 * leaves the reading, vehicle, farmer name and previous km.
	 */
	static SharedPreferences people() {
		return RuntimeEnvironment.getApplication().getSharedPreferences(MainActivity.PREF_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * A Branch ID login prefills the vehicle; once 1560 is accepted, the screen finishes and
	 * today's row keeps 1547 as its previous reading.
	 */
	@Test
	public void branchReadingIsStored() throws Exception {
		SupervisorKmActivity km = login(0, null);
		assertEquals("AB12CD1234", text(km, R.id.edt_daily_vehicle));
		ok(km, null, "1560");
		assertTrue(km.isFinishing());
		assertEquals(1547.0, stored("SELECT pre_km FROM km_reading WHERE kilometer = 1560 AND super_id = '00123' AND DATE(entry_at) = CURDATE()"));
	}

	@Test
	public void farmerVisitOpensMenuKeepingKm() throws Exception {
		// Branch reading 1560 and visit reading 1565, so the saved PrevKM must be the visit's
		// 1565.0 rather than the branch's 1560.
		today(1560, 1565.0);
		SupervisorKmActivity km = login(1, "F00045");
		assertEquals("Ramesh Patil", text(km, R.id.txt_km_SessionFarmerId));
		assertEquals("2", text(km, R.id.txt_km_set_totalCnt));
		assertEquals("1", text(km, R.id.txt_km_set_visitedCnt));
		// For a farmer login the visited count is shown, and the vehicle is filled and locked to
		// the branch login's vehicle.
		assertEquals(View.VISIBLE, km.findViewById(R.id.txt_km_set_visitedCnt).getVisibility());
		assertEquals("AB12CD1234", text(km, R.id.edt_daily_vehicle));
		assertFalse(km.findViewById(R.id.edt_daily_vehicle).isEnabled());
		ok(km, null, "1580");
		assertNotNull(next(km, SupervisorGridActivity.class));
		// The four preferences are joined with '|' so one assertion checks them all: typed km
		// 1580, the locked vehicle, the farmer name and previous km 1565.0.
		SharedPreferences p = people();
		assertEquals("1580|AB12CD1234|Ramesh Patil|1565.0", p.getString("Km", "") + "|" + p.getString("Vehicle", "") + "|"
				+ p.getString("FarmerName", "") + "|" + p.getString("PrevKM", ""));
	}

	@Test
	public void newFarmerVisitRegistersFarmer() throws Exception {
		// With no visit yet, the New Farmer reading of 1570 follows the branch reading, so
		// visit_km stores 1560 as its previous km.
		today(1560, null);
		SupervisorKmActivity km = login(2, null);
		ok(km, null, "1570");
		NewFarmerActivity nf = next(km, NewFarmerActivity.class);
		// A simulated GPS fix at 21.35, 74.88 is idled through before saving, and the stored
		// latitude and longitude must equal it.
		Location at = new Location(LocationManager.GPS_PROVIDER);
		at.setLatitude(21.35);
		at.setLongitude(74.88);
		shadowOf((LocationManager) nf.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(at);
		idle();
		fill(nf, "Ramesh Patil", "2", "5000", "9876543210");
		click(nf, R.id.btn_newfarmer_save);
		assertEquals("SUCCESS", toast());
		assertNotNull(next(nf, MainActivity.class));
		// CONCAT_WS joins the saved columns with '|', so one string compares the whole new_farmer
		// row, including the village and company typed by fill.
		assertEquals("Ramesh Patil|Shirpur|9876543210|XYZ Feeds|2|5000|21.35|74.88", stored("SELECT CONCAT_WS('|', farmer_name,"
				+ " village, contact, company, sheds, shed_size, latitude, longitude) FROM new_farmer WHERE super_id = '00123'"));
		assertEquals("1570|AB12CD1234|1560", stored("SELECT CONCAT_WS('|', kilometer, vehicle, pre_km) FROM visit_km WHERE DATE(entry_at) = CURDATE()"));
	}

	/**
	 * Village and company never change between calls; only the fields the form checks vary.
	 */
	static void fill(NewFarmerActivity nf, String name, String sheds, String size, String mobile) {
		type(nf, R.id.edt_newfarmer_fname, name);
		type(nf, R.id.edt_newfarmer_village, "Shirpur");
		type(nf, R.id.edt_newfarmer_fcontact, mobile);
		type(nf, R.id.edt_newfarmer_company, "XYZ Feeds");
		type(nf, R.id.edt_newfarmer_NoOfShed, sheds);
		type(nf, R.id.edt_newfarmer_ShedSize, size);
	}

	@Test
	public void kmReportListsDaysAndShowsRowDetails() throws Exception {
		// The menu is opened directly with supervisor preferences, and tile 11 leads to the km
		// report.
		supervisorPrefs();
		today(1560, 1565.0);
		SupervisorGridActivity grid = start(SupervisorGridActivity.class);
		GridView gv = (GridView) grid.findViewById(R.id.gridView1);
		gv.performItemClick(gv.getAdapter().getView(11, null, gv), 11, 0);
		ListView lv = (ListView) next(grid, Report_SupervisorKm.class).findViewById(R.id.lv_r_super_km);
		assertEquals(3, lv.getAdapter().getCount());
		// Row 1 is yesterday: opening 1520, closing 1547, total 1547 − 1520 = 27.
		View row = lv.getAdapter().getView(1, null, lv);
		// The database formats yesterday as dd/mm/yyyy, so the expected date follows the server's
		// clock rather than the JVM's.
		Object yesterday = stored("SELECT DATE_FORMAT(CURDATE() - INTERVAL 1 DAY, '%d/%m/%Y')");
		assertEquals(yesterday + " 1520.0 1547.0 27.0", String.join(" ", ((android.widget.TextView) row.findViewById(R.id.txt_r_km_date)).getText(),
				((android.widget.TextView) row.findViewById(R.id.txt_r_km_OpenKm)).getText(), ((android.widget.TextView) row.findViewById(R.id.txt_r_km_CloseKm)).getText(),
				((android.widget.TextView) row.findViewById(R.id.txt_r_km_totalKm)).getText()));
		// Tapping row 2 toasts today's figures: opening 1560 and closing 1565 from today(), total
		// 1565 − 1560 = 5. The date is matched by pattern only.
		lv.performItemClick(lv.getAdapter().getView(2, null, lv), 2, 0);
		assertTrue(toast(), toast().matches(" Date : \\d\\d/\\d\\d/\\d{4}\t Total Km : 5.0\n Opening Km : 1560.0\t Closing Km : 1565.0"));
	}

	@Test
	public void kmScreenRefusesBadReadings() throws Exception {
		// The refusals are checked in order on one screen: an empty vehicle, spaces in the number,
		// a reading below 1547, and "." (which gets the same message). Last comes a different
		// vehicle number that already exists.
		SupervisorKmActivity km = login(0, null);
		ok(km, "", "1600");
		assertEquals("Please Fill Data", toast());
		ok(km, "AB 12 CD 1234", "1600");
		assertEquals("Don't Give\n'Space' or '-' in Vehicle No", toast());
		ok(km, "AB12CD1234", "1540");
		assertEquals("Check Vehicle Number & it's Kilometer\n It must greater than: 1547.0", toast());
		ok(km, "AB12CD1234", ".");
		assertEquals("Check Vehicle Number & it's Kilometer\n It must greater than: 1547.0", toast());
		ok(km, "AB12CD5678", "4000");
		assertEquals("Already Exist (Vehicle Number)!!! ", toast());
		// After the refusals the OK button is still enabled, so the reading can be retried.
		assertTrue(km.findViewById(R.id.btn_km_ok).isEnabled());
		// With today's branch reading of 1560 in place, a Farmer ID reading of 1900 is refused and
		// no next screen starts.
		today(1560, null);
		km = login(1, "F00045");
		ok(km, null, "1900");
		assertEquals("Please insert proper kilometer", toast());
		assertNull(shadowOf(km).getNextStartedActivity());
	}

	@Test
	public void branchReadingTappedAgainAfterFailures() throws Exception {
		SupervisorKmActivity km = login(0, null);
		Db.exec(Db.of(DB), "RENAME TABLE vehicle TO vehicle0"); // the previous reading can't be looked up
		ok(km, null, "1560");
		// When the previous reading can't be found, the screen stays open instead of finishing.
		assertFalse(km.isFinishing());
		Db.exec(Db.of(DB), "RENAME TABLE vehicle0 TO vehicle");
		// The trigger makes every km_reading insert fail; after that failure the OK button must
		// come back enabled.
		Db.exec(Db.of(DB), "CREATE TRIGGER no_km BEFORE INSERT ON km_reading FOR EACH ROW SIGNAL SQLSTATE '45000'");
		ok(km, null, "1560");
		assertTrue(km.findViewById(R.id.btn_km_ok).isEnabled());
		Db.exec(Db.of(DB), "DROP TRIGGER no_km");
		ok(km, "AB12CD5678", "4000");
		assertEquals("Already Exist (Vehicle Number)!!! ", toast());
		// A vehicle with no earlier reading is accepted and stored with a previous reading of 0.0.
		ok(km, "MH12AB9999", "4000"); // a new vehicle
		assertTrue(km.isFinishing());
		assertEquals(0.0, stored("SELECT pre_km FROM km_reading WHERE vehicle = 'MH12AB9999'"));
	}

	@Test
	public void newFarmerFormChecks() throws Exception {
		// Each case changes one field of a valid entry and expects its own toast; the empty shed
		// size gives the generic message.
		supervisorPrefs();
		NewFarmerActivity nf = start(NewFarmerActivity.class);
		String[][] cases = { { "R4m", "2", "5000", "9876543210", "Please enter\n valid Name " },
				{ "Ram Kumar", "2", "0", "9876543210", "Please Enter Shed Size in Sq.Ft." },
				{ "Ram Kumar", "0", "5000", "9876543210", "Please Enter Number of Shed" },
				{ "Ram Kumar", "2", "5000", "98765", "Please enter\n valid moblie number" },
				{ "Ram Kumar", "2", "", "9876543210", "Please Fill All Data" } };
		// One screen serves every case, so each fill overwrites all the fields the last case
		// typed.
		for (String[] c : cases) {
			fill(nf, c[0], c[1], c[2], c[3]);
			click(nf, R.id.btn_newfarmer_save);
			assertEquals(c[4], toast());
		}
		// None of the refused forms may leave a new_farmer row.
		assertEquals(0L, stored("SELECT COUNT(*) FROM new_farmer"));
	}
}
