/*
 * Drives chick placement through both screens against the stub server's database. screen1 opens
 * the first screen from the supervisor grid, dc fills the DC form and presses Next, and screen2
 * chains them with one accepted DC. lot then fills one supplier lot, confirms the save dialog and
 * returns the toast. Tests read stored rows back through row, so their expected counts rely on
 * HostTest dropping the database before each test.
 */
package com.example.cf_android_mysql;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.sql.Connection;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;

import stubserver.Db;

/**
 * Inherits the Robolectric runner from HostTest, along with the stub server started once per class
 * and the per-test database reset.
 */
public class ChickPlaceTest extends HostTest {

	/** The supervisor menu's "Chick Place" tile, after a Farmer ID login and km reading. */
	static ChickPlaceActivity_1 screen1() {
		// The preferences are written before the grid is created, so every screen in the chain
		// sees the same supervisor, farmer and km values.
		supervisorPrefs();
		SupervisorGridActivity grid = start(SupervisorGridActivity.class);
		GridView gv = (GridView) grid.findViewById(R.id.gridView1);
		// performItemClick needs a child view, so one is built from the adapter for position 1;
		// the position and id passed are both 1.
		gv.performItemClick(gv.getAdapter().getView(1, null, gv), 1, 1);
		// next fails if the grid started some other activity, and returns null if it started none.
		return next(grid, ChickPlaceActivity_1.class);
	}

	/** DC number, driver, contact, truck, in and out time, then Next. */
	static void dc(ChickPlaceActivity_1 a, String... v) {
		// The latest toast survives across cases, so it is cleared here; otherwise a refused
		// submission that shows no new toast would read the previous message.
		ShadowToast.reset();
		int[] ids = {R.id.edt_place1_ref, R.id.edt_place1_driver, R.id.edt_place1_contact, R.id.edt_place1_vehicle,
				R.id.edt_place1_Intime, R.id.edt_place1_Outtime};
		// v must hold at least six values in the order of ids, and extras are ignored.
		// dcDetailsAreChecked relies on this by passing a seventh value, the expected toast.
		for (int i = 0; i < ids.length; i++) type(a, ids[i], v[i]);
		click(a, R.id.btn_place1_next);
	}

	static ChickPlaceActivity_2 screen2() {
		ChickPlaceActivity_1 p1 = screen1();
		// DC number 102 is the one this flow accepts; dcDetailsAreChecked shows 101 and 999
		// refused.
		dc(p1, "102", "Ramesh Kale", "9876543210", "MH12AB1234", "10:30 am", "11:45 am");
		return next(p1, ChickPlaceActivity_2.class);
	}

	/** Supplier position, then chicks, boxes, mortality, culls, shortage, excess, sample birds and weight; Save, Yes. */
	static String lot(ChickPlaceActivity_2 a, int supplier, String... v) {
		((Spinner) a.findViewById(R.id.sp_place2_supplier1)).setSelection(supplier);
		// Lets the spinner's selection listener run on the main looper before the lot fields are
		// typed.
		idle();
		ShadowToast.reset();
		// Eight values in this order; an empty string leaves a field blank, as lotIsChecked does
		// for excess.
		int[] ids = {R.id.edt_place2_chicks11, R.id.edt_place2_boxes11, R.id.edt_place2_mortality1, R.id.edt_place2_culls1,
				R.id.edt_place2_shortage1, R.id.edt_place2_excess, R.id.edt_place2_chicksQty, R.id.edt_place2_chicksWt};
		for (int i = 0; i < ids.length; i++) type(a, ids[i], v[i]);
		click(a, R.id.btn_place2_save);
		// Save only opens a confirmation; the lot is stored when its positive button is pressed,
		// and the idle after it delivers the reply toast.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		return toast();
	}

	/**
	 * Formats the first result row of a query, for example "[2, 201]" for a count and a maximum,
	 * so one string comparison checks several columns.
	 */
	static String row(String sql, Object... args) throws Exception {
		return Arrays.toString(Db.one(Db.of(DB), sql, args));
	}

	@Test
	public void placementWithTwoSupplierLots() throws Exception {
		ChickPlaceActivity_2 p2 = screen2();
		assertEquals("SUCCESS", lot(p2, 0, "1000", "10", "5", "3", "2", "0", "50", "2"));
		Spinner sp = (Spinner) p2.findViewById(R.id.sp_place2_supplier1);
		assertEquals("VHL Hatchery [4000]", sp.getItemAtPosition(0));
		assertEquals("SUCCESS", lot(p2, 1, "500", "5", "0", "0", "0", "10", "10", "0.5"));
		// The batch's chicks are the two lots summed, 1000 + 500 = 1500, and the comparison
		// placed_on = CURDATE() yields 1 when the batch is dated today.
		assertEquals("[B-201, 1500, 1]",
				row("SELECT batch_no, chicks, placed_on = CURDATE() FROM batch WHERE farmer_id = 'F00045' AND shed_no = 2 AND status = 'LIVE'"));
		assertEquals("[2, 201]", row("SELECT COUNT(*), MAX(placement_id) FROM chick_place_lot"));
		// The self-join puts the stock rows of suppliers 701 and 702 side by side, so qty and
		// excess for both are compared in one row.
		assertEquals("[4000, 0, 1500, 40]", row("SELECT a.qty, a.excess, b.qty, b.excess FROM chick_stock a, chick_stock b"
				+ " WHERE a.supplier_id = 701 AND b.supplier_id = 702"));
		// After placement, the DC used by screen2 is marked USED.
		assertEquals("[USED]", row("SELECT status FROM dc_entry WHERE book_id = 5 AND dc_no = 102"));
	}

	@Test
	public void cancelledDcIsRefused() throws Exception {
		ChickPlaceActivity_1 p1 = screen1();
		click(p1, R.id.txt_place1_cancelDC);
		Dialog d = ShadowDialog.getLatestDialog();
		Spinner numbers = (Spinner) d.findViewById(R.id.sp_cancelDC_ReferenceNumber);
		assertEquals("Book 101-110", ((Spinner) d.findViewById(R.id.sp_cancelDC_ReferenceBook)).getSelectedItem());
		// The number spinner holds 9 entries, and 102 is selected first.
		assertEquals(9, numbers.getCount());
		assertEquals("102", numbers.getSelectedItem());
		// Submitting with an empty reason is refused; once a reason is set, the same button
		// cancels the DC.
		d.findViewById(R.id.btn_cancelDC_submit).performClick();
		assertEquals("Please Fill All Fields.", toast());
		((TextView) d.findViewById(R.id.edt_cancelDC_reason)).setText("Torn");
		d.findViewById(R.id.btn_cancelDC_submit).performClick();
		assertEquals("SUCCESS", toast());
		assertEquals("[CANCELLED, Torn]", row("SELECT status, reason FROM dc_entry WHERE book_id = 5 AND dc_no = 102"));
		// The cancelled number is then refused at the DC form, and no second screen starts.
		dc(p1, "102", "Ramesh Kale", "9876543210", "MH12AB1234", "10:30 am", "11:45 am");
		assertEquals("Wrong DC Number! ", toast());
		assertNull(next(p1, ChickPlaceActivity_2.class));
	}

	@Test
	public void dcDetailsAreChecked() throws Exception {
		ChickPlaceActivity_1 p1 = screen1();
		// Each case holds six inputs followed by the expected toast at index 6: two wrong numbers,
		// a 23:30 pm time, a vehicle number with spaces, a five-digit mobile and an empty driver.
		String[][] cases = {
				{"101", "Ramesh Kale", "9876543210", "MH12AB1234", "10:30 am", "11:45 am", "Wrong DC Number! "},
				{"999", "Ramesh Kale", "9876543210", "MH12AB1234", "10:30 am", "11:45 am", "Wrong DC Number! "},
				{"102", "Ramesh Kale", "9876543210", "MH12AB1234", "23:30 pm", "11:45 am", "Please enter\n valid Time "},
				{"102", "Ramesh Kale", "9876543210", "MH 12 AB 1234", "10:30 am", "11:45 am",
						"Don't Give\n'Space' or '-' in Vehicle No"},
				{"102", "Ramesh Kale", "98765", "MH12AB1234", "10:30 am", "11:45 am", "Please enter\n valid moblie number"},
				{"102", "", "9876543210", "MH12AB1234", "10:30 am", "11:45 am", "Please Fill Data"}};
		for (String[] c : cases) {
			dc(p1, c);
			// The failure message names the DC number and vehicle, which tells apart cases that
			// share a DC number.
			assertEquals(c[0] + " " + c[3], c[6], toast());
			assertNull(next(p1, ChickPlaceActivity_2.class));
		}
		// Switches the farmer, then opens the first screen directly; the expected toast says
		// placement does not fit this shed.
		prefs("fid", "F00046");
		start(ChickPlaceActivity_1.class);
		assertEquals("It is wrong activity for this shed", toast());
	}

	@Test
	public void lotIsChecked() throws Exception {
		ChickPlaceActivity_2 p2 = screen2();
		// Both shortage (2) and excess (5) are given, which the screen refuses.
		assertEquals("Enter either shortage or excess chicks", lot(p2, 1, "500", "5", "0", "0", "2", "5", "10", "0.5"));
		assertEquals("Please check Quantity of Birds", lot(p2, 1, "2500", "25", "0", "0", "2", "", "10", "0.5")); // excess cleared
		// At supplier position 0, 4500 chicks fails the capacity check, while lot 0 in
		// placementWithTwoSupplierLots saves 1000.
		assertEquals("Please Check Actual Capacity", lot(p2, 0, "4500", "50", "0", "0", "0", "0", "10", "0.5"));
		// A sample of 2 birds weighing 10 is refused as an inconsistent weight and quantity.
		assertEquals("Please Check chicks Weight and Quantity", lot(p2, 0, "1000", "10", "0", "0", "0", "0", "2", "10"));
		assertEquals("Please Fill All Data", lot(p2, 0, "1000", "", "0", "0", "0", "0", "10", "0.5"));
		// A lone "." as the sample quantity counts as missing data, like the blank boxes field
		// before it.
		assertEquals("Please Fill All Data", lot(p2, 0, "1000", "10", "0", "0", "0", "0", ".", "0.5"));
		// None of the refused lots was stored.
		assertEquals("[0]", row("SELECT COUNT(*) FROM chick_place_lot"));
	}
}
