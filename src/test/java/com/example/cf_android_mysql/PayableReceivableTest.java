/*
 * Checks the admin's two payable and receivable reports against the rows bills inserts. tile opens
 * a menu tile as admin E0001, and table flattens a report's frozen and scrolling tables into one
 * string per row. agewise fills and submits the day range dialog, and the expected totals are
 * traced in the tests' comments.
 */
package com.example.cf_android_mysql;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TableLayout;
import android.widget.TextView;

import stubserver.Db;

/** The admin's payable-receivable and billwise payable-receivable reports (tiles 7 and 8 of E0001's menu). */
public class PayableReceivableTest extends HostTest {

	static <T extends Activity> T tile(int position, Class<T> screen) {
		// Admin preferences for E0001 are set before the grid starts, so tiles 7 and 8 open these
		// reports.
		adminPrefs("E0001");
		AdminGridActivity grid = start(AdminGridActivity.class);
		GridView gv = grid.findViewById(R.id.gridView1);
		gv.performItemClick(gv.getAdapter().getView(position, null, gv), position, 0);
		return next(grid, screen);
	}

	/** A receipt note of Venkys Hatchery 5 days ago; bookings to Ram Traders (3 days ago, 500 collected), to the
	 *  Nashik centre (fully collected) and a division out (no party), as the Receipt and Booking stand-ins store them. */
	static void bills() throws Exception {
		java.sql.Connection c = Db.of(DB);
		// The receipt note's amount of 26000 is listed for Venkys Hatchery, dated 5 days back for
		// the agewise and billwise days.
		Db.exec(c, "INSERT INTO receipt_note (voucher_no, party_id, po_tr_id, branch_id, farmer_id, emp_id, item_id, ref_no, qty, rate,"
				+ " discount, billable, amount, entry_date) VALUES ('PR/1', 702, 9001, 'B01', '', '00123', 'CH01', 'R1', 840, 32.5, 5, 800,"
				+ " 26000, CURDATE() - INTERVAL 5 DAY)");
		// One parameterised insert serves all three bookings; the binds are voucher, type, party,
		// amount, cash collected and days back.
		String booking = "INSERT INTO sale_booking (voucher_no, booking_type, party_id, emp_id, farmer_id, shed_no, batch_no, birds, weight,"
				+ " avg_size, rate, amount, loader_amt, cash_collection, driver, contact, vehicle_no, latitude, longitude, entry_date)"
				+ " VALUES (?, ?, ?, '00123', 'F00045', 1, 'B-101', 1000, 2000, 2, 20, ?, 0, ?, '', '', '', 0, 0, CURDATE() - INTERVAL ? DAY)";
		Db.exec(c, booking, "SB/153", "S", 501, 40500, 500, 3);
		Db.exec(c, booking, "NS/1", "S", 503, 10000, 10000, 45);
		// SB/154 has type M and no party, and it does not appear in the receivable list.
		Db.exec(c, booking, "SB/154", "M", null, 8000, 0, 1);
	}

	/** Each row of the report: its frozen cell, then its scrolling cells. */
	static List<String> table(Activity a, TableLayout frozen, TableLayout scroll) {
		List<String> rows = new ArrayList<>();
		// Both tables must hold the same number of rows, or frozen and scrolling cells would be
		// paired wrongly.
		assertEquals(frozen.getChildCount(), scroll.getChildCount());
		for (int i = 0; i < scroll.getChildCount(); i++) {
			// Only the first cell of each frozen row is read; every scrolling cell follows after "
			// | ".
			StringBuilder s = new StringBuilder(((TextView) ((ViewGroup) frozen.getChildAt(i)).getChildAt(0)).getText());
			ViewGroup row = (ViewGroup) scroll.getChildAt(i);
			for (int j = 0; j < row.getChildCount(); j++) s.append(" | ").append(((TextView) row.getChildAt(j)).getText());
			rows.add(s.toString());
		}
		return rows;
	}

	static List<String> table(Report_PaybleReceivable a) {
		return table(a, a.tl_frozen, a.tableLayout);
	}

	static Dialog agewise(Activity a, int id, String from, String to) {
		click(a, id);
		Dialog d = ShadowDialog.getLatestDialog();
		((TextView) d.findViewById(R.id.edt_report_payble_agewise_from)).setText(from);
		((TextView) d.findViewById(R.id.edt_report_payble_agewise_to)).setText(to);
		// The dialog is returned so the caller can check whether it stayed open after a refusal.
		d.findViewById(R.id.btn_r_payble_agewise_show).performClick();
		idle();
		return d;
	}

	@Test
	public void totalsAndDetailsByParty() throws Exception {
		bills();
		Report_PaybleReceivable a = tile(7, Report_PaybleReceivable.class);
		// Payable: growing charges of B-090 (9200 kg x 6.50) and B-102 (1600 kg x 6.50), the receipt note.
		assertEquals("96200.00", text(a, R.id.txt_report_paybleAmt));
		// SB/153's 40500 less 500 collected leaves 40000; NS/1 is fully collected and adds
		// nothing.
		assertEquals("40000.00", text(a, R.id.txt_report_receivableAmt));
		click(a, R.id.btn_r_payble_show);
		assertEquals("Payable Details", text(a, R.id.txt_r_payableReceivable_title));
		assertEquals(Arrays.asList("Party Name | Amount", "Ramesh Patil | 59800.00", "Suresh Shinde | 10400.00",
				"Venkys Hatchery | 26000.00"), table(a));
		// The suggestion for "S" leaves only Suresh Shinde; clearing brings back the header and
		// three parties.
		AdminMenuReportsTest.suggest(a.findViewById(R.id.tv_r_payableReceivable), "S", "Suresh Shinde");
		assertEquals(Arrays.asList("Party Name | Amount", "Suresh Shinde | 10400.00"), table(a));
		click(a, R.id.btn_r_PayableReceivable_clear);
		assertEquals(4, table(a).size());
		click(a, R.id.btn_r_receivable_show);
		assertEquals(Arrays.asList("Party Name | Amount", "Ram Traders | 40000.00"), table(a));
	}

	@Test
	public void agewiseRangeAndItsErrors() throws Exception {
		Report_PaybleReceivable a = tile(7, Report_PaybleReceivable.class);
		// Before bills there is nothing receivable, so the list shows "Data Not Found" and no
		// rows.
		assertEquals("0.00", text(a, R.id.txt_report_receivableAmt));
		click(a, R.id.btn_r_receivable_show);
		assertEquals("Data Not Found", toast());
		assertTrue(table(a).isEmpty());
		bills();
		click(a, R.id.btn_r_payble_show);
		Dialog d = agewise(a, R.id.txt_r_payableReceivable_agewise, "", "10");
		assertEquals("Please Enter From and To Days", toast());
		assertTrue(d.isShowing());
		d = agewise(a, R.id.txt_r_payableReceivable_agewise, "30", "10");
		assertEquals("From Days Should Not Be Greater Than To Days", toast());
		assertTrue(d.isShowing());
		// A valid 0–10 range closes the dialog and keeps bills at most 10 days old: B-102 at 0
		// days and PR/1 at 5. Ramesh Patil's 38-day bill drops out.
		d = agewise(a, R.id.txt_r_payableReceivable_agewise, "0", "10");
		assertTrue(!d.isShowing());
		assertEquals("Payable Details (0 - 10 Days)", text(a, R.id.txt_r_payableReceivable_title));
		assertEquals(Arrays.asList("Party Name | Amount", "Suresh Shinde | 10400.00", "Venkys Hatchery | 26000.00"), table(a));
	}

	@Test
	public void billwiseWithFrozenBillNo() throws Exception {
		bills();
		Report_BillwisePayableReceivable a = tile(8, Report_BillwisePayableReceivable.class);
		assertEquals("96200.00", text(a, R.id.txt_report_paybleAmt1));
		assertEquals("40000.00", text(a, R.id.txt_report_receivableAmt1));
		ViewGroup parent = a.findViewById(R.id.layout_r_payble_receivable1);
		// The frozen bill-number table is the report layout's first child.
		assertEquals(a.tl_frozen, parent.getChildAt(0));
		DateTimeFormatter f = DateTimeFormatter.ofPattern("dd/MM/yyyy");
		LocalDate today = LocalDate.now();
		click(a, R.id.btn_r_payble_show1);
		// Rows run oldest first, at 38, 5 and 0 days, each dated today minus its days.
		assertEquals(Arrays.asList("Bill No | Party Name | Date | Days | Amount",
				"B-090 | Ramesh Patil | " + today.minusDays(38).format(f) + " | 38 | 59800.00",
				"PR/1 | Venkys Hatchery | " + today.minusDays(5).format(f) + " | 5 | 26000.00",
				"B-102 | Suresh Shinde | " + today.format(f) + " | 0 | 10400.00"), table(a));
	}
}
