/*
 * Exercises the daily record flow. open writes supervisor preferences, optionally overridden, and
 * opens the Daily Record tile. line adds mortality lines on the mortality screen, and daily moves
 * on to the daily record screen. feed and weigh fill its feed table and bird weight dialog, and
 * submit presses Submit and polls until the status text is filled. Some tests first change the
 * database (a second shed, a conversion factor), and one stops and restarts the stub server to
 * make a lookup fail.
 */
package com.example.cf_android_mysql;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Calendar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.LocationManager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import stubserver.Db;
import stubserver.StubServer;

public class DailyRecordTest extends HostTest {

	/**
	 * Gives the day n days before now, used both for expected displayed dates and for dates chosen
	 * in pickers.
	 */
	static Calendar daysAgo(int n) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, -n);
		return c;
	}

	/** The supervisor menu's "Daily Record" tile, after a Farmer ID login and km reading (prefs may override). */
	static MortalityReasonActivity open(String... kv) {
		supervisorPrefs();
		// Runs after supervisorPrefs, so the given pairs replace its values, for example fid
		// F00046 in aMissingDayAsksForThePreviousDate.
		prefs(kv);
		SupervisorGridActivity grid = start(SupervisorGridActivity.class);
		GridView gv = grid.findViewById(R.id.gridView1);
		// Position 2 of the supervisor grid.
		gv.performItemClick(gv.getAdapter().getView(2, null, gv), 2, 2);
		return next(grid, MortalityReasonActivity.class);
	}

	static void line(MortalityReasonActivity m, String reason, String qty) {
		Spinner sp = m.findViewById(R.id.sp_mortality_Reason);
		// Selects each position whose item equals reason, so the last match wins; if nothing
		// matches, the selection stays where it was.
		for (int i = 0; i < sp.getCount(); i++) if (sp.getItemAtPosition(i).equals(reason)) sp.setSelection(i);
		// Lets the selection listener run before the quantity is typed and Add is pressed.
		idle();
		type(m, R.id.edt_mortality_Quantity, qty);
		click(m, R.id.btn_mortality_add);
	}

	/** A device with GPS hardware, its provider on or off. */
	static void gps(boolean on) {
		// The GPS feature is always reported present, so only the provider's enabled state differs
		// between tests.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_LOCATION_GPS, true);
		shadowOf(locationManager()).setProviderEnabled(LocationManager.GPS_PROVIDER, on);
	}

	/** A batch placed two days ago in F00045's Shed-2: a second shed to choose. */
	static void secondShed() throws Exception {
		// Adds a LIVE batch in shed 2, placed two days before today; without it openTheDay finds a
		// single shed.
		Db.exec(Db.of(DB), "INSERT INTO batch VALUES ('B-104', 'F00045', 2, CURDATE() - INTERVAL 2 DAY, 1000, 'LIVE', NULL)");
	}

	static DailyRecordActivity daily(MortalityReasonActivity m) {
		click(m, R.id.btn_mortality_next);
		return next(m, DailyRecordActivity.class);
	}

	static EditText feed(DailyRecordActivity d, int row) {
		// Child 1 of a table row is its feed quantity field. Row 1 is the first feed line; adding
		// a feed line raises the child count to 3, giving row 2.
		return (EditText) ((TableRow) ((TableLayout) d.findViewById(R.id.tableLayout)).getChildAt(row)).getChildAt(1);
	}

	/** Opens "Bird's Weight" and adds samples: pairs of bird count and weight in g. */
	static Dialog weigh(DailyRecordActivity d, String... samples) {
		d.weeklyWtBtn.performClick();
		Dialog w = ShadowDialog.getLatestDialog();
		// samples must have even length; an odd count throws on samples[i + 1].
		for (int i = 0; i < samples.length; i += 2) {
			((EditText) w.findViewById(R.id.edt_week_bqty1)).setText(samples[i]);
			((EditText) w.findViewById(R.id.edt_week_weight1)).setText(samples[i + 1]);
			// Each More press adds the pair to the dialog's totals, for example 10 birds at 4500 g
			// plus 5 at 2000 g give 15 birds and 6500.0 g.
			w.findViewById(R.id.btn_week_more).performClick();
		}
		return w;
	}

	/** Submit, then the AsyncTask's save on its thread and its answer on the main looper. */
	static String submit(DailyRecordActivity d) throws Exception {
		click(d, R.id.btn_daily_submit);
		// The save answers from another thread, so this polls up to 200 times at 25 ms, about 5
		// seconds, running the main looper each time. If nothing arrives it returns the empty
		// text.
		for (int i = 0; i < 200 && text(d, R.id.txt_daily_imageTextView).isEmpty(); i++) {
			Thread.sleep(25);
			idle();
		}
		return text(d, R.id.txt_daily_imageTextView);
	}

	@Test
	public void openTheDay() {
		MortalityReasonActivity m = open();
		Spinner sheds = m.findViewById(R.id.sp_mortality_shed);
		assertEquals(1, sheds.getCount());
		assertEquals("Shed-1", sheds.getSelectedItem());
		assertEquals("B-101", text(m, R.id.edt_mortality_batchNo));
		assertEquals("4944", text(m, R.id.edt_mortality_totBirds));
		assertEquals("19", text(m, R.id.txt_mortality_age));
		// The day shown is yesterday, formatted with two-digit day and month and a four-digit
		// year, and drawn in green.
		assertEquals(String.format("%1$td/%1$tm/%1$tY", daysAgo(1)), text(m, R.id.txt_mortality_date));
		assertEquals(Color.GREEN, ((TextView) m.findViewById(R.id.txt_mortality_date)).getCurrentTextColor());
		assertTrue(m.findViewById(R.id.btn_mortality_add).isEnabled());
	}

	@Test
	public void locationUpdatesEndWithTheScreen() {
		gps(true);
		supervisorPrefs();
		// Builds, sets up and destroys the screen in one chain; no location listener may remain
		// registered afterwards.
		Robolectric.buildActivity(MortalityReasonActivity.class).setup().destroy();
		assertTrue(shadowOf(locationManager()).getRequestLocationUpdateListeners().isEmpty());
	}

	@Test
	public void mortalityLinesMustAgreeAndNeedAPhoto() {
		MortalityReasonActivity m = open();
		// A reason other than NO MORTALITY with quantity 0 is refused, and so is NO MORTALITY with
		// 2; only matching pairs are added.
		line(m, "Disease", "0");
		assertEquals("Please enter proper mortality or reason", toast());
		line(m, "NO MORTALITY", "2");
		assertEquals("Please enter proper mortality or reason", toast());
		line(m, "NO MORTALITY", "0");
		line(m, "Disease", "3");
		// Accepted lines are listed as reason:qty joined by " , ", and the photo choice becomes
		// visible.
		assertEquals("NO MORTALITY:0 , Disease:3", text(m, R.id.txt_mortality_details));
		assertEquals(View.VISIBLE, m.findViewById(R.id.radio_mortality_btns).getVisibility());
		// With mortality recorded and no photo, Next is refused and no daily record screen starts.
		click(m, R.id.btn_mortality_next);
		assertEquals("Please Capture Image of Mortality", toast());
		assertNull(next(m, DailyRecordActivity.class));
	}

	@Test
	public void photosAreStoredCountedAndReloaded() {
		MortalityReasonActivity m = open();
		line(m, "Heat Stress", "2");
		photo(m, R.id.radio_mortality_camera);
		photo(m, R.id.radio_mortality_camera);
		assertEquals("Image Count : 2", text(m, R.id.txt_mortality_imageCnt));
		// Switching to the gallery choice keeps the two camera photos in the count.
		click(m, R.id.radio_mortality_gallery);
		assertEquals("Image Count : 2", text(m, R.id.txt_mortality_imageCnt));
		DailyRecordActivity d = daily(m);
		// The intent carries two ":"-led segments, each without another ":", followed by ">2".
		assertTrue(d.getIntent().getStringExtra("EncodedImageString").matches(":[^:]+:[^:]+>2"));
	}

	@Test
	public void anotherShedStartsItsOwnPhotos() throws Exception {
		secondShed();
		MortalityReasonActivity m = open();
		line(m, "Heat Stress", "2");
		photo(m, R.id.radio_mortality_camera);
		((Spinner) m.findViewById(R.id.sp_mortality_shed)).setSelection(1);
		idle();
		line(m, "Disease", "1");
		photo(m, R.id.radio_mortality_camera);
		assertTrue(m.encodedImageString.matches(":[^:]+>1"));
	}

	@Test
	public void dailyEntryIsStoredOnceWithItsFigures() throws Exception {
		DailyRecordActivity d = daily(open());
		assertEquals(3, ((Spinner) d.findViewById(R.id.sp_daily_observation)).getCount());
		// A feed of 2.25, one cull, feeder 1 and a sample of 10 birds at 4500 g make a complete
		// entry.
		feed(d, 1).setText("2.25");
		type(d, R.id.edt_daily_culls, "1");
		type(d, R.id.edt_daily_feeder, "1");
		type(d, R.id.edt_daily_suggest, "More water");
		weigh(d, "10", "4500").dismiss();
		assertEquals("All Data Inserted", submit(d));
		assertEquals("1.5", text(d, R.id.txt_dailySumry_StdMortality));
		assertEquals("0.00", text(d, R.id.txt_dailySumry_ActMortality));
		assertEquals("450", text(d, R.id.txt_dailySumry_StdBodyWt));
		// The actual body weight is 4500 / 10 = 450.00 g per bird.
		assertEquals("450.00", text(d, R.id.txt_dailySumry_ActBodyWt));
		assertEquals(7.75, ((Number) Db.val(Db.of(DB), "SELECT qty FROM stock WHERE farmer_id = 'F00045' AND item_id = 'GR01'")).doubleValue(), 1e-9);
		// the same day again, from a screen still open, and from the menu
		DailyRecordActivity again = Robolectric.buildActivity(DailyRecordActivity.class, d.getIntent()).setup().get();
		idle();
		assertEquals("Already Exist!!!", submit(again));
		assertEquals("Already Exist !!!", text(open(), R.id.txt_mortality_notification));
	}

	@Test
	public void birdWeightsByAgeBand() {
		DailyRecordActivity d = daily(open());
		// Submit stays hidden until a bird weight is accepted.
		assertEquals(View.GONE, d.submit.getVisibility());
		// 1000 g over 10 birds is 100 g per bird, below the stated 120 g minimum, so the sample is
		// refused and the total quantity stays empty.
		Dialog w = weigh(d, "10", "1000");
		assertEquals("Expect Wt. [120gm to 1755gm per bird]", toast());
		assertEquals("", ((EditText) w.findViewById(R.id.edt_week_bqty)).getText().toString());
		weigh(d, "10", "4500", "5", "2000");
		w = ShadowDialog.getLatestDialog();
		assertEquals("15", ((EditText) w.findViewById(R.id.edt_week_bqty)).getText().toString());
		assertEquals("6500.0", ((EditText) w.findViewById(R.id.edt_week_weight)).getText().toString());
		// 6500 g over 15 birds is 433.33 g per bird, and Submit then appears.
		assertEquals("433.33", ((EditText) w.findViewById(R.id.edt_week_avgwt)).getText().toString());
		assertEquals(View.VISIBLE, d.submit.getVisibility());
	}

	@Test
	public void feedWithinStockUnitAndFeeder() throws Exception {
		DailyRecordActivity d = daily(open());
		// The field is focused before typing, as a user would; 30 is refused at once and the field
		// is cleared.
		feed(d, 1).requestFocus();
		feed(d, 1).setText("30");
		assertEquals("Please Check Quantity of Feed", toast());
		assertEquals("", feed(d, 1).getText().toString());
		feed(d, 1).setText("2.5");
		// The test expects 2.5 to be refused on Add, while 2.25 then adds a second feed line.
		click(d, R.id.btn_daily_addfeed);
		assertEquals("Enter qty of Feed After2 Decimal Pt less than 50", toast());
		feed(d, 1).setText("2.25");
		click(d, R.id.btn_daily_addfeed);
		assertEquals(3, ((TableLayout) d.findViewById(R.id.tableLayout)).getChildCount());
		feed(d, 2).setText("1");
		type(d, R.id.edt_daily_feeder, "4");
		weigh(d, "10", "4500").dismiss();
		// Feeder 4 is refused, and the limit in the message, 3.25, is the two feed lines summed:
		// 2.25 + 1.
		assertEquals("Check Feeder Feed it should less than 3.25", submit(d));
		type(d, R.id.edt_daily_feeder, "1");
		// Clears the previous answer so submit waits for the new one instead of returning the old
		// text at once.
		type(d, R.id.txt_daily_imageTextView, "");
		assertEquals("All Data Inserted", submit(d));
		assertEquals(24.5, ((Number) Db.val(Db.of(DB), "SELECT qty FROM stock WHERE farmer_id = 'F00045' AND item_id = 'ST01'")).doubleValue(), 1e-9);
	}

	@Test
	public void tooManyDecimalsCanBeCorrected() throws Exception {
		// With GR01's conversion factor set to 0, a three-decimal 2.255 gets the plain two-decimal
		// message, and a whole 2 is accepted.
		Db.exec(Db.of(DB), "UPDATE item SET conv_factor = 0 WHERE item_id = 'GR01'");
		DailyRecordActivity d = daily(open());
		feed(d, 1).setText("2.255");
		click(d, R.id.btn_daily_addfeed);
		assertEquals("Enter qty of Feed 2 Decimal Pt", toast());
		feed(d, 1).setText("2");
		click(d, R.id.btn_daily_addfeed);
		assertEquals(3, ((TableLayout) d.findViewById(R.id.tableLayout)).getChildCount());
	}

	@Test
	public void aLonePointAsFeederIsNone() throws Exception {
		DailyRecordActivity d = daily(open());
		// A lone "." as the feeder value does not block submission.
		type(d, R.id.edt_daily_feeder, ".");
		weigh(d, "10", "4500").dismiss();
		assertEquals("All Data Inserted", submit(d));
	}

	@Test
	public void aMissingDayAsksForThePreviousDate() {
		// For farmer F00046, a missing earlier day disables Add and leaves the batch number empty.
		MortalityReasonActivity m = open("fid", "F00046", "FarmerName", "Suresh Shinde");
		assertEquals("Fill Up Previous Date Entry !!!", text(m, R.id.txt_mortality_notification));
		assertFalse(m.findViewById(R.id.btn_mortality_add).isEnabled());
		assertEquals("", text(m, R.id.edt_mortality_batchNo));
	}

	@Test
	public void managerFormWithGpsOff() {
		gps(false);
		// With name 00125 the screen shows the manager form dialog2, even with the GPS provider
		// off.
		assertTrue(open("name", "00125").dialog2.isShowing());
	}

	@Test
	public void managerBatchLookupFails() throws Exception {
		secondShed();
		supervisorPrefs();
		prefs("name", "00125");
		// Only create runs, so the batch lookup is still queued; the server is stopped before idle
		// lets it run, which makes the lookup fail.
		ActivityController<MortalityReasonActivity> c = Robolectric.buildActivity(MortalityReasonActivity.class).create();
		StubServer.start(18080).stop();
		try {
			idle();
		} finally {
			// Restarted in finally so later tests in the class still reach the server.
			StubServer.start(18080);
		}
		assertFalse(c.get().dialog2.isShowing());
	}

	@Test
	public void managerRemark() throws Exception {
		MortalityReasonActivity m = open("name", "00125");
		Dialog form = m.dialog2;
		assertTrue(form.isShowing());
		assertEquals("B-101", ((TextView) form.findViewById(R.id.edt_manager_batchNo)).getText().toString());
		((EditText) form.findViewById(R.id.edt_manager_remark)).setText("Litter to be changed");
		form.findViewById(R.id.btn_manager_insert).performClick();
		// Insert is refused until a mortality date is picked; choosing the day two days ago then
		// lets it succeed and return to the grid.
		assertEquals("Please do Daily-Entry First", toast());
		form.findViewById(R.id.btn_manager_mortality).performClick();
		DatePickerDialog pick = (DatePickerDialog) ShadowDialog.getLatestDialog();
		Calendar day = daysAgo(2);
		pick.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
		pick.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		form.findViewById(R.id.btn_manager_insert).performClick();
		assertEquals("Insert Successfully", toast());
		assertTrue(next(m, SupervisorGridActivity.class) != null);
		// The visit row holds the farmer, km, vehicle and previous km written by supervisorPrefs,
		// read back joined with "|".
		assertEquals("F00045|1500|AB12CD1234|1480", Db.val(Db.of(DB), "SELECT CONCAT_WS('|', farmer_id, kilometer, vehicle, pre_km)"
				+ " FROM visit_km WHERE super_id = '00125'"));
	}
}
