/*
 * Covers the shed observation form and the birds sale against a trader booking, both opened from
 * the supervisor menu. booking inserts the row a sale needs, and sale opens F00046's sale screen
 * from tile 7. lot adds one lot of birds and weight, and submit completes the summary dialog.
 * Stored results are read back through ShedEntriesTest.db, and lots must exist before the summary
 * opens.
 */
package com.example.cf_android_mysql;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.DatePicker;
import android.widget.GridView;
import android.widget.TextView;

import stubserver.Db;

/** Observation and birds sale: the supervisor's menu tiles 0 and 7, to the stand-in server. */
public class ObservationSaleTest extends HostTest {

	/** Farmer F00046's trader booking SB/153 of 1000 birds (batch B-102) at rate 95, as Booking/InsertBooking stores one. */
	static void booking() throws Exception {
		// 2000 kg at rate 95 gives amount 2000 × 95 = 190000; party 502 is the trader the sale
		// records as trader_id.
		Db.exec(Db.of(DB), "INSERT INTO sale_booking (voucher_no, voucher_id, booking_type, party_id, emp_id, farmer_id, shed_no, batch_no,"
				+ " birds, weight, avg_size, rate, amount, loader_amt, cash_collection, driver, contact, vehicle_no, latitude, longitude,"
				+ " entry_date) VALUES ('SB/153', 11, 'S', 502, '00123', 'F00046', 1, 'B-102', 1000, 2000, 2, 95, 190000, 0, 0, 'Ram Lal',"
				+ " '9876500000', 'MH12AB1234', 0, 0, CURDATE())");
	}

	/** The birds sale screen of farmer F00046 from the menu tile. */
	static ChickSaleActivity sale() {
		// The farmer id and name go into the preferences before the menu starts, so the sale
		// screen loads F00046's booking.
		supervisorPrefs();
		prefs("fid", "F00046", "FarmerName", "Suresh Shinde");
		SupervisorGridActivity g = start(SupervisorGridActivity.class);
		GridView gv = (GridView) g.findViewById(R.id.gridView1);
		gv.performItemClick(gv.getAdapter().getView(7, null, gv), 7, 0);
		return next(g, ChickSaleActivity.class);
	}

	static void lot(Activity a, String birds, String weight) {
		// Pressing more records the typed lot, as the serial number reaching 2 after the first lot
		// shows.
		type(a, R.id.edt_sale_birdsQty1, birds);
		type(a, R.id.edt_sale_birdsWeight1, weight);
		click(a, R.id.btn_sale_more);
	}

	/** Opens the summary, fills it and submits; the dialog is returned. */
	static Dialog submit(Activity a, String mortality, String feed) {
		// Mortality and balance feed are set directly on the latest dialog, and submit is idled
		// through so the save and its message finish.
		click(a, R.id.txt_sale_saleSummary);
		Dialog d = ShadowDialog.getLatestDialog();
		((TextView) d.findViewById(R.id.edt_saleSumry_mortality)).setText(mortality);
		((TextView) d.findViewById(R.id.edt_saleSumry_balFeed)).setText(feed);
		d.findViewById(R.id.btn_saleSumry_submit).performClick();
		idle();
		return d;
	}

	@Test
	public void observationSavedForShedAndBatch() throws Exception {
		ObservationActivity o = ShedEntriesTest.tile(0, ObservationActivity.class);
		assertEquals("Shed (Batch B-101)", text(o, R.id.txt_observ_shed));
		click(o, R.id.cb_observ_curtain);
		click(o, R.id.cb_observ_gasbrood);
		click(o, R.id.cb_godown_Cleaning);
		int[] counts = {R.id.edt_observ_drinkers, R.id.edt_observ_feeder, R.id.edt_observ_Big_drinkers, R.id.edt_observ_Big_feeder,
				R.id.edt_observ_autodrinkers, R.id.edt_observ_autofeeder};
		for (int i = 0; i < counts.length; i++) type(o, counts[i], "" + (10 + i));
		((DatePicker) o.findViewById(R.id.dp_titter_Removal_Date)).updateDate(2026, 10, 5);
		click(o, R.id.btn_titter_Removal_Date);
		assertEquals("5/11/2026", text(o, R.id.txt_titter_Removal_Date));
		photo(o, R.id.btn_observ_photo);
		assertEquals("Image Count : 1", text(o, R.id.txt_observ_imageCnt));
		click(o, R.id.btn_observ_save);
		assertEquals("Observation Saved", toast());
		assertNotNull(next(o, SupervisorGridActivity.class));
		// Curtain, gas brooding and godown cleaning are ticked and light is not, giving 1 0 1 1.
		// Small drinkers is the first count (10) and auto feeders the sixth (10 + 5 = 15); the
		// last value counts the linked photos.
		assertEquals("F00045 1 B-101 1 0 1 1 10 15 2026-11-05 1", ShedEntriesTest.db("SELECT CONCAT_WS(' ', farmer_id, shed_no, batch_no,"
				+ " curtain, light, gasbrooding, godowncleaning, smalldrinkers, autofeeders, litterremoval,"
				+ " (SELECT COUNT(*) FROM shed_observation_photo WHERE entry_id = o.id)) FROM shed_observation o"));
	}

	@Test
	public void observationNeedsCountsAndABatch() throws Exception {
		ObservationActivity o = ShedEntriesTest.tile(0, ObservationActivity.class);
		// One count alone is refused. Shed position 1 has no batch, which disables saving, so
		// nothing is stored.
		type(o, R.id.edt_observ_drinkers, "4");
		click(o, R.id.btn_observ_save);
		assertEquals("Please Fill All Data", toast());
		ShedEntriesTest.select(o, R.id.sp_observ_shed, 1);
		assertEquals("Batch not available", toast());
		assertFalse(o.findViewById(R.id.btn_observ_save).isEnabled());
		assertEquals(0L, ShedEntriesTest.db("SELECT COUNT(*) FROM shed_observation"));
	}

	@Test
	public void birdsSaleAgainstBooking() throws Exception {
		booking();
		ChickSaleActivity a = sale();
		// Before any lifting the booking fills batch, trader, driver, and booked and remaining
		// birds of 1000 each.
		assertEquals("B-102 Ramesh Poultry 1000 1000 Ram Lal", text(a, R.id.edt_sale_batchno) + " " + text(a, R.id.edt_sale_traderName)
				+ " " + text(a, R.id.txt_sale_book1) + " " + text(a, R.id.txt_sale_remain1) + " " + text(a, R.id.edt_sale_DriverNm));
		type(a, R.id.edt_sale_DCNo, "DC-77");
		lot(a, "200", "400");
		assertEquals("2", text(a, R.id.edt_sale_serialNo));
		// Two lots total 200 + 300 = 500 birds and 400 + 630 = 1030.00 kg.
		lot(a, "300", "630");
		assertEquals("500 1030.00", text(a, R.id.txt_sale_birdsQtyCal) + " " + text(a, R.id.txt_sale_birdsWeightCal));
		Dialog d = submit(a, "2", "3.5");
		// Average weight is 1030 / 500 = 2.06 kg.
		assertEquals("Avg Wt : 2.06", ((TextView) d.findViewById(R.id.txt_saleSumry_avgwt)).getText().toString());
		assertEquals("Birds Sale Saved\nDC No. DC-77 : 500 Birds", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		// The sale keeps the booking's rate 95.00 and trader 502, the summary's mortality 2 and
		// feed 3.5, and two lot rows.
		assertEquals("500 1030.00 95.00 502 2 3.5 2", ShedEntriesTest.db("SELECT CONCAT_WS(' ', birds, weight, rate, trader_id, lifting_mort,"
				+ " bal_feed, (SELECT COUNT(*) FROM sale_lot WHERE sale_id = s.id)) FROM sale_entry s WHERE booking_id IS NOT NULL"));
		// Reopening the screen shows 1000 − 500 = 500 birds still to lift.
		assertEquals("500", text(sale(), R.id.txt_sale_remain1));
	}

	@Test
	public void birdsSaleChecks() throws Exception {
		ChickSaleActivity a = sale();
		// Without a booking the sale form is hidden.
		assertEquals("Booking Not Available", toast());
		assertEquals(View.INVISIBLE, a.findViewById(R.id.layout_BirdSale_parent).getVisibility());
		booking();
		a = sale();
		lot(a, "", "400");
		assertEquals("Please Fill All Data", toast());
		lot(a, "100", "0");
		assertEquals("Please insert proper value", toast());
		// 100 birds at 600 kg is refused as a mismatch, and 1001 birds exceed the 1000 remaining.
		lot(a, "100", "600");
		assertEquals("Please Check Weight and Birds", toast());
		lot(a, "1001", "2000");
		assertEquals("Birds are more than Remaining Birds 1000", toast());
		click(a, R.id.txt_sale_saleSummary);
		assertEquals("Please Fill All Data", toast());
		type(a, R.id.edt_sale_DCNo, "DC-78");
		lot(a, "900", "1800");
		// Vehicle number and driver contact are checked when the summary is opened.
		type(a, R.id.edt_sale_vehicleNo, "MH 12-AB");
		click(a, R.id.txt_sale_saleSummary);
		assertEquals("Don't Give\n'Space' or '-' in Vehicle No", toast());
		type(a, R.id.edt_sale_vehicleNo, "MH12AB1234");
		type(a, R.id.edt_sale_DriverContactNo, "98765");
		click(a, R.id.txt_sale_saleSummary);
		assertEquals("Please enter \n valid moblie number", toast());
		type(a, R.id.edt_sale_DriverContactNo, "9876500000");
		// another lifting against the booking was stored meanwhile: the server refuses the 900 birds
		Db.exec(Db.of(DB), "INSERT INTO sale_entry (batch_no, farmer_id, sale_date, birds, weight, rate, booking_id)"
				+ " SELECT batch_no, farmer_id, CURDATE(), 200, 400, 95, booking_id FROM sale_booking");
		// An empty mortality is refused in the dialog. With 0, the server finds 1000 − 200 = 800
		// birds left and refuses the 900, so only the inserted lifting remains.
		submit(a, "", "1");
		assertEquals("Please Fill All Data", toast());
		submit(a, "0", "1");
		assertEquals("Birds are more than Remaining Birds 800", toast());
		assertEquals(1L, ShedEntriesTest.db("SELECT COUNT(*) FROM sale_entry WHERE booking_id IS NOT NULL"));
	}
}
