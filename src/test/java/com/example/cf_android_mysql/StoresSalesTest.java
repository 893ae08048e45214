/*
 * Covers the requisition, sale booking and receipt note screens, opened from supervisor menu tiles
 * 5, 6 and 8. pick() plays a user choosing from an AutoCompleteTextView, loaded() waits for the
 * requisition's background item list, and booking() and receipt() step through each screen's
 * voucher dialog and opening inputs. Tests reach into activity fields such as tv_item, edt_qty,
 * btn_add, submit and tv, and use view ids for the rest. Outcomes are read from toasts and alert
 * messages, then from the requisition, sale_booking, receipt_note and chick_stock rows.
 */
package com.example.cf_android_mysql;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import static org.robolectric.Shadows.shadowOf;

import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.GridView;
import android.widget.ListView;

import stubserver.Db;

/** Issue 6: requisition, sale booking and receipt note, from the supervisor menu's tiles. */
public class StoresSalesTest extends HostTest {

	static <T extends Activity> T tile(int position, Class<T> screen) {
		supervisorPrefs();
		SupervisorGridActivity grid = start(SupervisorGridActivity.class);
		GridView gv = (GridView) grid.findViewById(R.id.gridView1);
		// Unlike ShedEntriesTest.tile, this passes the position as the item id as well.
		gv.performItemClick(gv.getAdapter().getView(position, null, gv), position, position);
		return next(grid, screen);
	}

	/** Types the start of a name (the box fetches its list), then picks the name from the suggestions. */
	static void pick(AutoCompleteTextView box, String prefix, String name) {
		box.setText(prefix);
		// The prefix makes the box fetch its suggestions; idle lets that finish and fill the
		// adapter before the name is looked up.
		idle();
		box.setText(name);
		// onItemClick needs an AdapterView as parent, so a throwaway ListView over the same
		// adapter stands in; a listener asking it for the item at p gets the picked name.
		ListView list = new ListView(box.getContext());
		list.setAdapter(box.getAdapter());
		int p = 0;
		while (!name.equals(box.getAdapter().getItem(p))) p++;
		// The listener is called directly, with the index as both position and id, as a tap on
		// that suggestion would.
		box.getOnItemClickListener().onItemClick(list, null, p, p);
		idle();
	}

	static Object db(String sql, Object... args) throws Exception {
		// Extra arguments are passed on to Db.val together with the query.
		return Db.val(Db.of(DB), sql, args);
	}

	static RequisitionActivity requisition() throws Exception {
		// Tile 5 selects the first shed, whose item list loads in the background.
		return loaded(tile(5, RequisitionActivity.class));
	}

	/** Waits for the requisition's item list, loaded in the background on shed selection. */
	static RequisitionActivity loaded(RequisitionActivity a) throws Exception {
		idle();
		// Polls up to 500 times with 10 ms sleeps (about 5 seconds) for the first table row, and
		// returns after the limit even if the table is still empty.
		for (int i = 0; i < 500 && a.tableLayout.getChildCount() == 0; i++) {
			Thread.sleep(10);
			idle();
		}
		return a;
	}

	@Test
	public void requisitionTwoItems() throws Exception {
		RequisitionActivity a = requisition();
		assertEquals("B-101", text(a, R.id.edt_requisition_batchNo));
		pick(a.tv_item[1], "V", "Vitamin A");
		a.edt_qty[1].setText("5");
		// The add button on row 1 gives a second row, at index 2.
		a.btn_add[1].performClick();
		pick(a.tv_item[2], "N", "ND Vaccine");
		a.edt_qty[2].setText("3");
		click(a, R.id.btn_sbmit_requisition);
		assertEquals("SUCCESS", toast());
		assertTrue(next(a, SupervisorGridActivity.class) != null);
		// Vitamin A with 5 and ND Vaccine with 3 are stored as MD01:5 and MD02:3, ordered by item
		// id.
		assertEquals("MD01:5 MD02:3", db("SELECT GROUP_CONCAT(item_id, ':', qty ORDER BY item_id SEPARATOR ' ') FROM requisition_item"
				+ " JOIN requisition USING (requisition_id) WHERE farmer_id = 'F00045' AND batch_no = 'B-101'"));
	}

	@Test
	public void requisitionItemNotFromList() throws Exception {
		RequisitionActivity a = requisition();
		// Text typed without picking from the suggestions is refused as unregistered.
		a.tv_item[1].setText("Vitamin X");
		a.edt_qty[1].setText("5");
		click(a, R.id.btn_sbmit_requisition);
		assertEquals("Item is not registered !!", toast());
		pick(a.tv_item[1], "V", "Vitamin A");
		a.btn_add[1].performClick();
		// Even a listed name is refused unless it was picked, and nothing is saved.
		a.tv_item[2].setText("Vitamin A");
		a.edt_qty[2].setText("3");
		click(a, R.id.btn_sbmit_requisition);
		assertEquals("Item is not registered !!", toast());
		assertEquals(0L, db("SELECT COUNT(*) FROM requisition"));
	}

	@Test
	public void requisitionWithoutItemsOrSheds() throws Exception {
		// With every item outside group 2 deleted, the loaded screen keeps submit disabled.
		Db.exec(Db.of(DB), "DELETE FROM item WHERE group_id <> 2");
		assertFalse(requisition().submit.isEnabled());
		// With every batch closed the screen is opened without waiting for a list, and submit asks
		// for an item.
		Db.exec(Db.of(DB), "UPDATE batch SET status = 'CLOSED'");
		RequisitionActivity a = tile(5, RequisitionActivity.class);
		click(a, R.id.btn_sbmit_requisition);
		assertEquals("Please Select Item and Enter Proper Qty", toast());
	}

	/** One item: what shed 1 added stays out of shed 2's requisition, which is sent again after a FAIL. */
	@Test
	public void requisitionOtherShedAndRetry() throws Exception {
		Db.exec(Db.of(DB), "DELETE FROM item WHERE item_id <> 'MD01'");
		Db.exec(Db.of(DB), "INSERT INTO batch VALUES ('B-104', 'F00045', 2, CURDATE(), 1000, 'LIVE', NULL)");
		RequisitionActivity a = requisition();
		pick(a.tv_item[1], "V", "Vitamin A");
		a.edt_qty[1].setText("5");
		a.btn_add[1].performClick();
		// The false argument switches to the second shed without animation; loaded then waits for
		// that shed's list.
		a.sp_shed.setSelection(1, false);
		loaded(a);
		pick(a.tv_item[1], "V", "Vitamin A");
		a.edt_qty[1].setText("7");
		a.btn_add[1].performClick();
		// Closing the batch just before submit makes the server answer FAIL.
		Db.exec(Db.of(DB), "UPDATE batch SET status = 'CLOSED' WHERE batch_no = 'B-104'");
		click(a, R.id.btn_sbmit_requisition);
		assertEquals("FAIL", toast());
		Db.exec(Db.of(DB), "UPDATE batch SET status = 'LIVE' WHERE batch_no = 'B-104'");
		// After a FAIL, submit stays enabled, so the same entry can be sent again.
		assertTrue(a.submit.isEnabled());
		click(a, R.id.btn_sbmit_requisition);
		assertEquals("SUCCESS", toast());
		// One row holds only the second shed's 7; the 5 added under shed 1 was not sent.
		assertEquals("B-104 MD01:7", db("SELECT GROUP_CONCAT(batch_no, ' ', item_id, ':', qty) FROM requisition_item JOIN requisition USING (requisition_id)"));
	}

	/** Opens Sale Booking and takes the first voucher of the "Select Voucher" dialog. */
	static SaleBookingActivity booking() {
		SaleBookingActivity a = tile(6, SaleBookingActivity.class);
		// The tile opens with a toast and a voucher dialog; OK takes its first voucher and only
		// then shows the booking form.
		assertEquals("Please Select Voucher", toast());
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_voucherIdForm_ok).performClick();
		idle();
		assertEquals(View.VISIBLE, a.findViewById(R.id.layout_Booking_parent).getVisibility());
		return a;
	}

	static void fill(Activity a, String weight, String rate, String size, String driver, String contact, String vehicle) {
		type(a, R.id.edt_book_Weight, weight);
		type(a, R.id.edt_book_Rate, rate);
		type(a, R.id.edt_book_Size, size);
		type(a, R.id.edt_book_driverNm, driver);
		type(a, R.id.edt_book_Contact, contact);
		type(a, R.id.edt_book_vehicle, vehicle);
	}

	static String saved(Activity a) {
		click(a, R.id.btn_book_save);
		// Returns the latest alert's message, or null when no alert exists because a check failed
		// with a toast.
		return ShadowAlertDialog.getLatestAlertDialog() == null ? null : shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	@Test
	public void saleToTrader() throws Exception {
		SaleBookingActivity a = booking();
		assertEquals("0.45", text(a, R.id.edt_book_Size));
		assertEquals("4944", text(a, R.id.txt_book_availableBirds));
		assertEquals("20", text(a, R.id.txt_book_BirdAge));
		pick(a.tv, "Ram", "Ram Traders");
		assertEquals("50000", text(a, R.id.txt_book_creditLimit));
		assertEquals("12000.5", text(a, R.id.txt_book_outstandingAmt));
		fill(a, "450", "90", "0.45", "Ram Lal", "9876500000", "MH12AB1234");
		// Birds are weight over size (450 / 0.45 = 1000), and the amount is weight times rate (450
		// × 90 = 40500.00).
		assertEquals("Your Voucher No. SB/153 ", saved(a));
		assertEquals("S 501 1000 40500.00 B-101", db("SELECT CONCAT_WS(' ', booking_type, party_id, birds, amount, batch_no) FROM sale_booking"
				+ " WHERE voucher_no = 'SB/153'"));
		a = booking();
		// The second booking sees 4944 − 1000 = 3944 birds and an outstanding of 12000.5 + 40500 =
		// 52500.5.
		assertEquals("3944", text(a, R.id.txt_book_availableBirds));
		pick(a.tv, "Ram", "Ram Traders");
		assertEquals("52500.5", text(a, R.id.txt_book_outstandingAmt));
		fill(a, "600", "90", "0.5", "Ram Lal", "9876500000", "MH12AB1234");
		// At 600 × 90 = 54000 the voucher number is still given, with the credit-limit warning
		// appended.
		assertEquals("Your Voucher No. SB/154 Credit Limit Exceed !", saved(a));
	}

	@Test
	public void divisionOutToBranch() throws Exception {
		SaleBookingActivity a = booking();
		// Division-out switches to branch, driver and vehicle boxes, so the driver and vehicle
		// text fields are left empty.
		click(a, R.id.radio_booking_divisionOut);
		pick(a.tv_branch, "Nas", "Nashik");
		pick(a.tv_driver, "Rav", "Ravi Shinde");
		pick(a.tv_vehicleNo, "MH1", "MH15EF4321");
		fill(a, "900", "85", "0.45", "", "9876500000", "");
		assertEquals("Your Voucher No. SB/153 ", saved(a));
		// The branch booking has no party, with 900 / 0.45 = 2000 birds, and the picked driver and
		// vehicle are stored as their codes.
		assertEquals("M B02 00127 MH15EF4321 2000", db("SELECT CONCAT_WS(' ', booking_type, to_branch_id, driver, vehicle_no, birds)"
				+ " FROM sale_booking WHERE party_id IS NULL"));
	}

	/** A failed save's checks in one mode, and a cleared loader and amount, don't hold the other mode's booking. */
	@Test
	public void bookingModeSwitchAndClearedLoader() throws Exception {
		SaleBookingActivity a = booking();
		pick(a.tv, "Ram", "Ram Traders");
		pick(a.auto_agent, "Sur", "Suresh Loader");
		type(a, R.id.edt_book_comm, "500");
		fill(a, "9000", "90", "0.45", "R2", "9876500000", "MH12AB1234");
		click(a, R.id.btn_book_save);
		// The loader and its amount pass, but the driver name does not.
		assertEquals("Please enter\n valid Name ", toast());
		a.auto_agent.setText("");
		type(a, R.id.edt_book_comm, "");
		click(a, R.id.radio_booking_divisionOut);
		pick(a.tv_branch, "Nas", "Nashik");
		pick(a.tv_driver, "Rav", "Ravi Shinde");
		pick(a.tv_vehicleNo, "MH1", "MH15EF4321");
		click(a, R.id.btn_book_save);
		// In branch mode the old sale values remain: 9000 / 0.45 = 20000 birds is above the 4944
		// in stock.
		assertEquals("Enter quantity is not greater than Stock 4944", toast());
		click(a, R.id.radio_booking_sale);
		fill(a, "450", "90", "0.45", "Ram Lal", "9876500000", "MH12AB1234");
		assertEquals("Your Voucher No. SB/153 ", saved(a));
		// No agent appears because CONCAT_WS skips NULL, so the cleared loader was not saved.
		assertEquals("S 501 1000", db("SELECT CONCAT_WS(' ', booking_type, party_id, agent_id, birds) FROM sale_booking"));
		a = booking();
		click(a, R.id.radio_booking_divisionOut);
		pick(a.tv_vehicleNo, "MH1", "MH15EF4321");
		// Branch and driver are typed, not picked, so the driver check refuses them.
		type(a, R.id.tv_book_branchNm, "Nashik");
		type(a, R.id.tv_book_driverNm, "Ravi");
		fill(a, "450", "90", "0.45", "", "9876500000", "");
		click(a, R.id.btn_book_save);
		assertEquals("Please Enter Register Driver Name", toast());
		click(a, R.id.radio_booking_sale);
		pick(a.tv, "Ram", "Ram Traders");
		fill(a, "450", "90", "0.45", "Ram Lal", "9876500000", "MH12AB1234");
		// The failed branch attempt does not keep the next sale booking from saving as SB/154.
		assertEquals("Your Voucher No. SB/154 ", saved(a));
	}

	@Test
	public void bookingChecksInOrder() throws Exception {
		SaleBookingActivity a = booking();
		// Each step fixes one field, and the next failing check's toast must follow, so the rows
		// list the save's checks in the order they run.
		String[][] steps = {
			{"edt_book_Size", "0.2", "Please Check Average Size"},
			{"edt_book_Size", "0.3", "Please Check Weight and available Birds"},
			{"edt_book_Weight", "2000", "Please Enter Register Loader Name"},
			{"auto_book_Agent", "Suresh Loader", "Please Enter loader Amt. for Selected Loader"},
			{"edt_book_comm", "500", "Please enter \n valid moblie number"},
			{"edt_book_Contact", "9876500000", "Please enter\n valid Name "},
			{"edt_book_driverNm", "Ram Lal", "Please Enter Register Trader Name"},
			{"", "", "Don't Give\n'Space' or '-' in Vehicle No"},
			{"edt_book_vehicle", "MH12AB1234", "Enter quantity is not greater than Stock 4944"}};
		// Starts with every field wrong: no size, a huge weight, a short contact, a spaced vehicle
		// number and a driver name that fails.
		fill(a, "30000", "90", "", "R2", "98765", "MH 12 AB 1234");
		pick(a.auto_agent, "Sur", "Suresh Loader");
		// The loader is picked and then cut short, so its name no longer matches a registered one.
		a.auto_agent.setText("Suresh L");
		for (String[] s : steps) {
			// An empty field name means the trader is picked rather than typed.
			if (s[0].isEmpty()) pick(a.tv, "Ram", "Ram Traders");
			else type(a, a.getResources().getIdentifier(s[0], "id", a.getPackageName()), s[1]);
			click(a, R.id.btn_book_save);
			// The last step fails on stock: 2000 / 0.3 is about 6667 birds, above 4944.
			assertEquals(s[2], toast());
		}
		assertEquals(0L, db("SELECT COUNT(*) FROM sale_booking"));
	}

	/** Opens Receipt Note, takes the voucher, picks the party (its first order loads) and a date daysAgo before today. */
	static ReceiptNoteActivity receipt(int daysAgo) {
		// Tile 8 shows the voucher dialog at once; picking the party loads its first order into
		// the form.
		ReceiptNoteActivity a = tile(8, ReceiptNoteActivity.class);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_voucherIdForm_ok).performClick();
		pick(a.tv_partyName, "Ven", "Venkys Hatchery");
		click(a, R.id.btn_receipt_date);
		DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
		Calendar c = Calendar.getInstance();
		// A negative daysAgo moves the date forward, so receipt(-1) picks tomorrow.
		c.add(Calendar.DAY_OF_MONTH, -daysAgo);
		// DatePickerDialog and Calendar both count months from 0, so the fields pass straight
		// through.
		d.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		type(a, R.id.edt_receipt_refNo, "CH-778");
		return a;
	}

	@Test
	public void receiptNote() throws Exception {
		ReceiptNoteActivity a = receipt(1);
		assertEquals("Broiler Chicks", text(a, R.id.txt_receipt_chicks_name));
		assertEquals("1050", text(a, R.id.edt_receipt_qty));
		assertEquals("32.5", text(a, R.id.edt_receipt_rate));
		assertEquals("5", text(a, R.id.edt_receipt_discnt));
		// With discount 5, billable birds come out as quantity × 100 / 105 here: 1050 gives
		// 1000.00 and 840 gives 800.00. The amount is billable birds times rate: 1000 × 32.5 and
		// 800 × 32.5.
		assertEquals("1000.00", text(a, R.id.txt_receipt_billable_birds));
		assertEquals("32500.00", text(a, R.id.txt_receipt_amt));
		type(a, R.id.edt_receipt_qty, "840");
		assertEquals("800.00", text(a, R.id.txt_receipt_billable_birds));
		assertEquals("26000.00", text(a, R.id.txt_receipt_amt));
		click(a, R.id.btn_receipt_save);
		assertEquals("SUCCESS", toast());
		assertTrue(next(a, SupervisorGridActivity.class) != null);
		assertEquals("PR/1 702 B01 840 26000.00", db("SELECT CONCAT_WS(' ', voucher_no, party_id, branch_id, qty, amount) FROM receipt_note"
				+ " WHERE po_tr_id = 9001 AND entry_date = CURDATE() - INTERVAL 1 DAY"));
		assertEquals("2800 90", db("SELECT CONCAT(qty, ' ', excess) FROM chick_stock WHERE branch_id = 'B01' AND supplier_id = 702"));
		// Reopening the same order shows what is left on it: 1050 − 840 = 210.
		assertEquals("210", text(receipt(1), R.id.edt_receipt_qty));
	}

	@Test
	public void receiptOtherParty() throws Exception {
		ReceiptNoteActivity a = receipt(1);
		// Picking another party loads that party's order quantity.
		pick(a.tv_partyName, "VHL", "VHL Hatchery");
		assertEquals("2000", text(a, R.id.edt_receipt_qty));
	}

	@Test
	public void receiptQuantityAndHatchDate() throws Exception {
		ReceiptNoteActivity a = receipt(-1);
		click(a, R.id.btn_receipt_save);
		// A hatch date after today fails first, so the quantity check is only reached on the next
		// save.
		assertEquals("Please Check Hatch Date", toast());
		type(a, R.id.edt_receipt_qty, "1051");
		click(a, R.id.btn_receipt_save);
		assertEquals("Please Check Available Quantity", toast());
		// Neither refusal wrote a receipt row.
		assertEquals(0L, db("SELECT COUNT(*) FROM receipt_note"));
	}
}
