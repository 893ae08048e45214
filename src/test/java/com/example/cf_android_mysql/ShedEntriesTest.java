/*
 * Drives five supervisor entry screens (medicine, checklist, weak birds, water pH and MPN) through
 * the real activities. Each test opens its screen with tile(), types and clicks through HostTest's
 * helpers, and reads toasts, alert messages and view text. Results are then checked against
 * database rows through db(). Some tests change rows with Db.exec first, so the screen acts on
 * data that no longer matches what it loaded. Within a test, later steps see the rows that earlier
 * saves wrote.
 */
package com.example.cf_android_mysql;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import android.app.Activity;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;

import stubserver.Db;

/** Medicine, checklist, weak birds, water pH and MPN: from the supervisor's menu tiles to the stand-in server. */
public class ShedEntriesTest extends HostTest {

	/** Logs in as the supervisor at farmer F00045 and taps the menu tile at the position. */
	static <T extends Activity> T tile(int pos, Class<T> screen) {
		// Preferences are written first so they are in place when the grid activity is created.
		supervisorPrefs();
		SupervisorGridActivity g = start(SupervisorGridActivity.class);
		GridView gv = (GridView) g.findViewById(R.id.gridView1);
		// The adapter builds the tile's view on demand, with no recycled view, so the click
		// carries a real child view for that position.
		gv.performItemClick(gv.getAdapter().getView(pos, null, gv), pos, 0);
		return next(g, screen);
	}

	static void select(Activity a, int spinner, int pos) {
		((Spinner) a.findViewById(spinner)).setSelection(pos);
		// Lets the selection listener, and any work it posts, run before the caller asserts.
		idle();
	}

	static Object db(String sql) throws Exception {
		// Returns a single value, which callers cast to Number or compare as a String.
		return Db.val(Db.of(DB), sql);
	}

	@Test
	public void medicineGivenDrawsDownStock() throws Exception {
		// Tile 3 opens the medicine screen with the shed's batch filled in and the first medicine
		// selected, its stock in brackets.
		MedicineActivity m = tile(3, MedicineActivity.class);
		assertEquals("B-101", text(m, R.id.edt_medicine_batchNo));
		assertEquals("Vitamin A [10.5]", ((Spinner) m.findViewById(R.id.sp_daily_medicine)).getSelectedItem());
		type(m, R.id.edt_quantity, "2.5");
		click(m, R.id.btn_sbmit_medicine);
		assertEquals("SUCCESS", toast());
		assertNotNull(next(m, SupervisorGridActivity.class));
		m = tile(3, MedicineActivity.class);
		// Reopening reads the list afresh: 10.5 in stock minus the 2.5 given shows 8.
		assertEquals("Vitamin A [8]", ((Spinner) m.findViewById(R.id.sp_daily_medicine)).getSelectedItem());
	}

	@Test
	public void medicineQuantityRules() throws Exception {
		MedicineActivity m = tile(3, MedicineActivity.class);
		// 11 is above the 10.5 in stock and 0 is not positive, and both get the same quantity
		// toast.
		type(m, R.id.edt_quantity, "11");
		click(m, R.id.btn_sbmit_medicine);
		assertEquals("Please check Quantity of Medicine", toast());
		type(m, R.id.edt_quantity, "0");
		click(m, R.id.btn_sbmit_medicine);
		assertEquals("Please check Quantity of Medicine", toast());
		// A four-decimal value does not stay in the field, so the next submit finds the quantity
		// empty.
		type(m, R.id.edt_quantity, "1.2345");
		assertEquals("", text(m, R.id.edt_quantity));
		click(m, R.id.btn_sbmit_medicine);
		assertEquals("Please Fill Data", toast());
		select(m, R.id.sp_daily_medicine, 1);
		type(m, R.id.edt_quantity, "1.5");
		assertEquals("", text(m, R.id.edt_quantity));
		// the stock shrank since the list was read: the server refuses
		Db.exec(Db.of(DB), "UPDATE stock SET qty = 1 WHERE farmer_id = 'F00045' AND item_id = 'MD02'");
		type(m, R.id.edt_quantity, "2");
		click(m, R.id.btn_sbmit_medicine);
		assertEquals("Please Check Qty Once Again!!!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		// The stock row is still 1, so the refused save took nothing away.
		assertEquals(1.0, ((Number) db("SELECT qty FROM stock WHERE farmer_id = 'F00045' AND item_id = 'MD02'")).doubleValue(), 0);
		select(m, R.id.sp_medicine_shed, 1);
		assertEquals("Medicine not available", toast());
		// With no medicine for the second shed, submit stays disabled.
		assertFalse(m.findViewById(R.id.btn_sbmit_medicine).isEnabled());
	}

	@Test
	public void checklistTickedItemsSaved() throws Exception {
		CheckListActivity cl = tile(4, CheckListActivity.class);
		assertEquals("B-101", text(cl, R.id.txt_checklist_batchNo));
		TableLayout t = (TableLayout) cl.findViewById(R.id.layout_checklist_tableLayout);
		assertEquals(5, t.getChildCount());
		((CheckBox) ((TableRow) t.getChildAt(1)).getChildAt(0)).setChecked(true);
		((CheckBox) ((TableRow) t.getChildAt(3)).getChildAt(0)).setChecked(true);
		click(cl, R.id.btn_checkList_save);
		assertEquals("SUCCESS", toast());
		assertNotNull(next(cl, SupervisorGridActivity.class));
		// Ticking table rows 1 and 3 stores check ids 1 and 3, which GROUP_CONCAT reads back in
		// order.
		assertEquals("1,3", db("SELECT GROUP_CONCAT(check_id ORDER BY check_id) FROM checklist_entry WHERE batch_no = 'B-101'"));
		select(cl, R.id.sp_checklist_shed, 1);
		assertEquals("Batch/CheckList Not Available", toast());
		assertFalse(cl.findViewById(R.id.btn_checkList_save).isEnabled());
	}

	@Test
	public void weakBirdsWithPhotos() throws Exception {
		WeakBirdsActivity w = tile(9, WeakBirdsActivity.class);
		assertEquals("B-101", text(w, R.id.txt_weakBirds_batchNo));
		click(w, R.id.btn_weakBirds_submit);
		assertEquals("Please Fill All Data", toast());
		type(w, R.id.edt_weakBirds_bqty, "5");
		type(w, R.id.edt_weakBirds_weight, "0");
		click(w, R.id.btn_weakBirds_submit);
		assertEquals("Please insert proper value", toast());
		type(w, R.id.edt_weakBirds_weight, "2.5");
		// Average weight is weight over birds, shown to two decimals: 2.5 / 5 gives 0.50.
		assertEquals("0.50", text(w, R.id.edt_weakBirds_avgwt));
		photo(w, R.id.btn_weakBirds_photo);
		photo(w, R.id.btn_weakBirds_photo);
		assertEquals("Image Count : 2", text(w, R.id.txt_weakBirds_imageCnt));
		click(w, R.id.btn_weakBirds_submit);
		assertEquals("All Data Inserted", text(w, R.id.txt_weakBirds_msg_success));
		// After a full success, submit is left disabled.
		assertFalse(w.findViewById(R.id.btn_weakBirds_submit).isEnabled());
		// Each photo becomes its own row tied to the entry, so two taps give a count of 2.
		assertEquals(2L, ((Number) db("SELECT COUNT(*) FROM weak_birds_photo p JOIN weak_birds b ON b.id = p.entry_id"
				+ " WHERE b.qty = 5 AND b.wt = 2.5")).longValue());
	}

	@Test
	public void weakBirdsWaitForTheBatchsFirstDailyRecord() throws Exception {
		// Adds a live batch for the same farmer, started yesterday, with no daily record yet.
		Db.exec(Db.of(DB), "INSERT INTO batch VALUES ('B-104', 'F00045', 2, CURDATE() - INTERVAL 1 DAY, 1000, 'LIVE', NULL)");
		WeakBirdsActivity w = tile(9, WeakBirdsActivity.class);
		select(w, R.id.sp_weakBirds_shed, 1);
		assertEquals("Please Do Daily-Entry First\n\t then Weak birds Entry", toast());
		assertFalse(w.findViewById(R.id.btn_weakBirds_submit).isEnabled());
	}

	@Test
	public void waterPhOncePerDay() throws Exception {
		WaterPh_MPN p = tile(10, WaterPh_MPN.class);
		assertEquals("B-101", text(p, R.id.txt_ph_batchno));
		click(p, R.id.btn_ph_submit);
		assertEquals("Please fill all data.", toast());
		// Both fields are filled, so the pH check runs: 14.5 is over the limit of 14.
		type(p, R.id.edt_ph_waterPh, "14.5");
		type(p, R.id.edt_ph_mpnCnt, "120");
		click(p, R.id.btn_ph_submit);
		assertEquals("Water PH should not be greater than 14", toast());
		// A lone "." gets past the empty-field check but is not a valid number.
		type(p, R.id.edt_ph_waterPh, ".");
		click(p, R.id.btn_ph_submit);
		assertEquals("Please enter valid Water PH", toast());
		type(p, R.id.edt_ph_waterPh, "7.2");
		click(p, R.id.btn_ph_submit);
		assertEquals("Data submitted successfully.", toast());
		// A successful submit clears the pH field.
		assertEquals("", text(p, R.id.edt_ph_waterPh));
		type(p, R.id.edt_ph_waterPh, "6.8");
		type(p, R.id.edt_ph_mpnCnt, "90");
		click(p, R.id.btn_ph_submit);
		// The batch already has a record for today, so a second entry is refused.
		assertEquals("Record already exist.", toast());
		select(p, R.id.sp_ph_shed, 1);
		click(p, R.id.btn_ph_submit);
		// The second shed has no batch, and the server reports this on submit.
		assertEquals("Batch does not exist.", toast());
	}
}
