/*
 * Robolectric tests that open each report from the admin menu grid and check its figures against
 * the server's seeded data. tile sets the login preferences, taps a grid tile and returns the
 * screen that starts. pick, select, press and suggest then drive dialogs, spinners and suggestion
 * boxes as a user would, each calling idle afterwards. Expected mortality and chick figures come
 * from the MORTALITY and PLACED tables, kept in days before today, through sum, so the tests hold
 * whatever the run date.
 */
package com.example.cf_android_mysql;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.GridView;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;

import stubserver.Db;
import stubserver.StubServer;

/** The admin menu and its reports: sale, mortality, chick placed, stock and farmer batch performance. */
public class AdminMenuReportsTest extends HostTest {

	/**
	 * Every seeded day is an offset from this date, so expected month and year totals move with
	 * the clock.
	 */
	static final LocalDate TODAY = LocalDate.now();
	/** Seeded daily mortality (days ago, birds) and chick placements (days ago, chicks). */
	static final int[][] MORTALITY = mortality();
	/**
	 * Rows are {days ago, chicks}; 80, 20, 35 and 10 days ago are the placements of B-090, B-101,
	 * B-102 and B-103.
	 */
	static final int[][] PLACED = { { 80, 4800 }, { 20, 5000 }, { 35, 4000 }, { 10, 3000 } };

	/** B-090 (placed 80 days ago) 5 a day on days 1-40; B-101, B-102, B-103 (placed 20, 35, 10 days ago) 2 + day % 3 on
	 *  days 1-18, 1-32 but 20, 1-8. */
	static int[][] mortality() {
		List<int[]> m = new ArrayList<>();
		// B-090 rows run from 79 down to 40 days ago, 5 birds each, 200 in all.
		for (int n = 1; n <= 40; n++) m.add(new int[] { 80 - n, 5 });
		// b is {placed days ago, last day}; day n lands b[0] - n days ago with 2 + n % 3 birds, so
		// n = 1, 2, 3 give 3, 4, 2, and B-102 skips day 20, which is 15 days ago.
		for (int[] b : new int[][] { { 20, 18 }, { 35, 32 }, { 10, 8 } })
			for (int n = 1; n <= b[1]; n++) if (b[0] != 35 || n != 20) m.add(new int[] { b[0] - n, 2 + n % 3 });
		return m.toArray(new int[0][]);
	}

	/** The seeded total of the days in the same month (or, with month false, year) as the given day. */
	static String sum(int[][] seed, LocalDate in, boolean month) {
		int n = 0;
		for (int[] s : seed) {
			LocalDate d = TODAY.minusDays(s[0]);
			// A row counts when its day shares the year and, with month true, the month too; for
			// PLACED and a day 10 days back, the 3000 placed that same day always counts, plus
			// whichever other placements fall in that month.
			if (d.getYear() == in.getYear() && (!month || d.getMonth() == in.getMonth())) n += s[1];
		}
		return "" + n;
	}

	/** Opens the report behind a tile of the admin menu, as an admin login leaves the preferences. */
	static <T extends Activity> T tile(int position, Class<T> screen) {
		// E0002 sees every tile except the two payable-receivable ones at 7 and 8, so positions 0
		// to 6 match the full list: 0 sale, 1 mortality, 3 chick placed, 5 stock, 6 rearing
		// charges.
		adminPrefs("E0002");
		AdminGridActivity grid = start(AdminGridActivity.class);
		tap(grid, position);
		return next(grid, screen);
	}

	static void tap(AdminGridActivity grid, int position) {
		GridView gv = grid.findViewById(R.id.gridView1);
		// Clicks with the adapter's own view for that position, so the grid's item listener runs
		// as it would for a real tap.
		gv.performItemClick(gv.getAdapter().getView(position, null, gv), position, 0);
	}

	/** Picks a day in the date picker dialog the screen has just shown. */
	static void pick(LocalDate d) {
		DatePickerDialog p = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months are 0-based, hence getMonthValue() - 1; the positive button then hands
		// the date to the screen.
		p.updateDate(d.getYear(), d.getMonthValue() - 1, d.getDayOfMonth());
		p.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	static void select(View root, int id, String item) {
		Spinner s = root.findViewById(id);
		// Selects every match, so the last matching item wins; with no match the spinner keeps its
		// selection.
		for (int i = 0; i < s.getCount(); i++) if (s.getItemAtPosition(i).toString().equals(item)) s.setSelection(i);
		idle();
	}

	static String texts(View root, int... ids) {
		StringBuilder s = new StringBuilder();
		// Texts are joined by single spaces in the order the ids are given.
		for (int id : ids) s.append(s.length() > 0 ? " " : "").append(((TextView) root.findViewById(id)).getText());
		return s.toString();
	}

	static void press(View root, int id) {
		root.findViewById(id).performClick();
		idle();
	}

	/** Types into a suggestion box and taps one of the suggestions shown. */
	static void suggest(AutoCompleteTextView tv, String typed, String item) {
		tv.setText(typed);
		idle();
		tv.showDropDown();
		// The dropdown list is in the AutoCompleteTextView's private mPopup field, reached by
		// reflection; each shown item equal to item is clicked, and nothing is clicked when it is
		// not shown.
		ListView list = ((ListPopupWindow) ReflectionHelpers.getField(tv, "mPopup")).getListView();
		for (int i = 0; i < list.getCount(); i++) {
			if (list.getItemAtPosition(i).equals(item)) list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
		}
		idle();
	}

	static List<String> table(Activity a) {
		List<String> rows = new ArrayList<>();
		// Returns each row of the screen's tableLayout as its cells' texts joined by spaces,
		// heading first.
		TableLayout t = a.findViewById(R.id.tableLayout);
		for (int i = 0; i < t.getChildCount(); i++) {
			ViewGroup row = (ViewGroup) t.getChildAt(i);
			StringBuilder s = new StringBuilder();
			for (int j = 0; j < row.getChildCount(); j++) s.append(j > 0 ? " " : "").append(((TextView) row.getChildAt(j)).getText());
			rows.add(s.toString());
		}
		return rows;
	}

	@Test
	public void menuTilesOpenTheirScreens() {
		List<Class<?>> all = Arrays.asList(Report_SaleActivity.class, Report_MortalityActivity.class, Report_BirdBalanceActivity.class,
				Report_ChickplaceActivity.class, Report_SupervisorPerformance.class, Report_StockAcivity.class, Report_RearingCharges.class,
				Report_PaybleReceivable.class, Report_BillwisePayableReceivable.class, Location.class, GPSMaster.class, TravelSummaryReport.class);
		for (String emp : new String[] { "E0001", "E0002" }) {
			adminPrefs(emp);
			AdminGridActivity grid = start(AdminGridActivity.class);
			List<Class<?>> want = new ArrayList<>(all);
			// Elements 7 and 8 of all are the two payable-receivable screens, which only E0001
			// gets; the grid's count and the screen each tile starts must match the list in order.
			if (!emp.equals("E0001")) want.removeAll(all.subList(7, 9));
			assertEquals(want.size(), ((GridView) grid.findViewById(R.id.gridView1)).getAdapter().getCount());
			for (int p = 0; p < want.size(); p++) {
				tap(grid, p);
				assertEquals(want.get(p).getName(), shadowOf(grid).getNextStartedActivity().getComponent().getClassName());
			}
		}
	}

	@Test
	public void saleReportTodayDayAndMonth() {
		Report_SaleActivity s = tile(0, Report_SaleActivity.class);
		View v = s.getWindow().getDecorView();
		// Today's figures in weight, birds, average rate and average weight order; the second
		// group of ids holds yesterday's.
		assertEquals("1000.00 500 100.00 2.00", texts(v, R.id.txt_report_sale_wt, R.id.txt_report_sale_birds, R.id.txt_report_sale_avg_rate, R.id.txt_report_sale_avgwt));
		assertEquals("600.00 300 90.00 2.00", texts(v, R.id.txt_report_sale_y_wt, R.id.txt_report_sale_y_birds, R.id.txt_report_sale_y_avg_rate, R.id.txt_report_sale_y_avgwt));

		click(s, R.id.btn_report_sale_daywise);
		View day = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		press(day, R.id.btn_report_sale_date_daywise);
		pick(TODAY.minusDays(1));
		press(day, R.id.btn_report_sale_daywise_show);
		assertEquals("600.00 300 90.00 2.00", texts(day, R.id.txt_report_sale_d_wt, R.id.txt_report_sale_d_birds, R.id.txt_report_sale_d_avg_rate, R.id.txt_report_sale_d_avgwt));

		LocalDate y = TODAY.minusDays(1);
		click(s, R.id.btn_report_sale_monthwise);
		View month = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		((Spinner) month.findViewById(R.id.sp_r_sale_month)).setSelection(y.getMonthValue() - 1);
		select(month, R.id.sp_r_sale_year, "" + y.getYear());
		press(month, R.id.btn_r_sale_monthwise_show);
		// When yesterday falls in this month both days add up: 1600 weight and 800 birds, rate
		// (1000 x 100 + 600 x 90) / 1600 = 96.25 and average weight 1600 / 800 = 2.00; otherwise
		// the chosen month holds yesterday's sale alone.
		assertEquals(y.getMonth() == TODAY.getMonth() ? "1600.00 800 96.25 2.00" : "600.00 300 90.00 2.00",
				texts(month, R.id.txt_report_sale_m_wt, R.id.txt_report_sale_m_birds, R.id.txt_report_sale_m_avg_rate, R.id.txt_report_sale_m_avgwt));
	}

	@Test
	public void saleDayAfterTodayIsRefusedAndEmptyDayShowsNoSale() {
		Report_SaleActivity s = tile(0, Report_SaleActivity.class);
		click(s, R.id.btn_report_sale_daywise);
		View day = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		press(day, R.id.btn_report_sale_date_daywise);
		pick(TODAY.plusDays(1));
		press(day, R.id.btn_report_sale_daywise_show);
		// A future day is refused before any figure is filled; ten days back has no sale, shown as
		// No Sale in all four fields.
		assertEquals("Please Select Previous Date", toast());
		assertEquals("", texts(day, R.id.txt_report_sale_d_wt));
		press(day, R.id.btn_report_sale_date_daywise);
		pick(TODAY.minusDays(10));
		press(day, R.id.btn_report_sale_daywise_show);
		assertEquals("No Sale No Sale No Sale No Sale", texts(day, R.id.txt_report_sale_d_wt, R.id.txt_report_sale_d_birds, R.id.txt_report_sale_d_avg_rate, R.id.txt_report_sale_d_avgwt));
	}

	@Test
	public void saleDayDialogReopenedAsksForADate() {
		Report_SaleActivity s = tile(0, Report_SaleActivity.class);
		click(s, R.id.btn_report_sale_daywise);
		Dialog day = ShadowDialog.getLatestDialog();
		press(day.getWindow().getDecorView(), R.id.btn_report_sale_date_daywise);
		pick(TODAY.minusDays(1));
		press(day.getWindow().getDecorView(), R.id.btn_report_sale_daywise_show);
		day.dismiss();
		click(s, R.id.btn_report_sale_daywise);
		// The new dialog starts without the date picked in the dismissed one, so Show asks for a
		// date again.
		press(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.btn_report_sale_daywise_show);
		assertEquals("Please click on Date button and select date", toast());
	}

	@Test
	public void mortalityBetweenDatesMonthAndYear() {
		Report_MortalityActivity m = tile(1, Report_MortalityActivity.class);
		View v = m.getWindow().getDecorView();
		click(m, R.id.btn_r_mortality_FromDate);
		pick(TODAY.minusDays(3));
		click(m, R.id.btn_r_mortality_ToDate);
		pick(TODAY.minusDays(1));
		click(m, R.id.btn_r_mortality_week_show);
		// From three days back to one day back, B-101 gives 4 + 2, B-102 gives 4 and B-103 gives 3
		// + 4, while B-090 ends 40 days back, so the total is 17.
		assertEquals("17", text(m, R.id.txt_r_mortality_week_birds));

		LocalDate y = TODAY.minusDays(1);
		((Spinner) m.findViewById(R.id.sp_r_mortality_month)).setSelection(y.getMonthValue() - 1);
		select(v, R.id.sp_r_mortality_year, "" + y.getYear());
		click(m, R.id.btn_r_mortality_month_show);
		assertEquals(sum(MORTALITY, y, true), text(m, R.id.txt_r_mortality_month_birds));
		select(v, R.id.sp_r_mortality_yearly, "" + y.getYear());
		click(m, R.id.btn_r_mortality_year_show);
		assertEquals(sum(MORTALITY, y, false), text(m, R.id.txt_r_mortality_year_birds));
	}

	@Test
	public void mortalityRangeChecksFromAndToDates() {
		Report_MortalityActivity m = tile(1, Report_MortalityActivity.class);
		click(m, R.id.btn_r_mortality_FromDate);
		pick(TODAY.plusDays(1));
		click(m, R.id.btn_r_mortality_week_show);
		// A From date after today fails the first check; a From after the To date fails the
		// second, and the total stays empty.
		assertEquals("Please Check From-Date", toast());
		click(m, R.id.btn_r_mortality_FromDate);
		pick(TODAY.minusDays(1));
		click(m, R.id.btn_r_mortality_ToDate);
		pick(TODAY.minusDays(3));
		click(m, R.id.btn_r_mortality_week_show);
		assertEquals("Please Check To-Date", toast());
		assertEquals("", text(m, R.id.txt_r_mortality_week_birds));
	}

	@Test
	public void chickPlacedWeekMonthAndYear() {
		Report_ChickplaceActivity c = tile(3, Report_ChickplaceActivity.class);
		View v = c.getWindow().getDecorView();
		click(c, R.id.btn_r_chickplace_date);
		pick(TODAY.minusDays(20));
		click(c, R.id.btn_r_chickplace_week_show);
		// The week runs from the picked day to six days later, shown as dd/MM/yyyy; only B-101,
		// placed 20 days back, falls in it, giving 5000.
		assertEquals(String.format("%02d/%02d/%d", TODAY.minusDays(14).getDayOfMonth(), TODAY.minusDays(14).getMonthValue(), TODAY.minusDays(14).getYear()),
				text(c, R.id.txt_r_chickplace_toDate));
		assertEquals("5000", text(c, R.id.txt_r_chickplace_week_birds));

		LocalDate d = TODAY.minusDays(10);
		((Spinner) c.findViewById(R.id.sp_r_chickplace_month)).setSelection(d.getMonthValue() - 1);
		select(v, R.id.sp_r_chickplace_year, "" + d.getYear());
		click(c, R.id.btn_r_chickplace_month_show);
		assertEquals(sum(PLACED, d, true), text(c, R.id.txt_r_chickplace_month_birds));
		select(v, R.id.sp_r_chickplace_yearly, "" + d.getYear());
		click(c, R.id.btn_r_chickplace_year_show);
		assertEquals(sum(PLACED, d, false), text(c, R.id.txt_r_chickplace_year_birds));
	}

	@Test
	public void stockFeedMedicineOneItemAndClear() {
		Report_StockAcivity s = tile(5, Report_StockAcivity.class);
		// Feed rows show by default, the amount being quantity times rate: 120 x 1650 = 198000 and
		// 320.5 x 1800 = 576900.
		assertEquals(Arrays.asList("Item Name Quantity Amount Rate", "Finisher 120 198000.00 1650.0", "Grower 228 387600.00 1700.0",
				"Starter 320.5 576900.00 1800.0"), table(s));
		click(s, R.id.radio_stock_medicine);
		List<String> medicines = Arrays.asList("Item Name Quantity Amount Rate", "Vitamin A 37.5 16875.00 450.0", "ND Vaccine 55 16500.00 300.0");
		assertEquals(medicines, table(s));
		suggest((AutoCompleteTextView) s.findViewById(R.id.autoCompleteTextView1), "ND", "ND Vaccine");
		// Picking a suggestion narrows the table to that item; Clear brings back both medicines,
		// 37.5 x 450 = 16875 and 55 x 300 = 16500.
		assertEquals(Arrays.asList("Item Name Quantity Amount Rate", "ND Vaccine 55 16500.00 300.0"), table(s));
		click(s, R.id.btn_report_stock_clear);
		assertEquals(medicines, table(s));
	}

	/** A failed load (server down, then an item name with a comma) leaves the redraw and suggestions only the items it read. */
	@Test
	public void stockAfterAFailedLoad() throws Exception {
		// The server on port 18080 is down while the screen first opens, and finally starts it
		// again so the rest of this test and later tests reach it.
		StubServer.start(18080).stop();
		Report_StockAcivity s;
		try {
			s = tile(5, Report_StockAcivity.class);
		} finally {
			StubServer.start(18080);
		}
		click(s, R.id.radio_stock_medicine);
		suggest((AutoCompleteTextView) s.findViewById(R.id.autoCompleteTextView1), "ND", "ND Vaccine");
		// With the server back, choosing medicine loads again, and the pick leaves the heading and
		// the ND Vaccine row.
		assertEquals(2, table(s).size());
		// After the rename and reload, typing V and pressing Clear, and then a pick of ND Vaccine,
		// both leave the heading and the Vitamin A row.
		Db.exec(Db.of(DB), "UPDATE item SET item_name = 'ND Vaccine, live' WHERE item_name = 'ND Vaccine'");
		click(s, R.id.radio_stock_medicine);
		type(s, R.id.autoCompleteTextView1, "V");
		click(s, R.id.btn_report_stock_clear);
		List<String> read = Arrays.asList("Item Name Quantity Amount Rate", "Vitamin A 37.5 16875.00 450.0");
		assertEquals(read, table(s));
		suggest((AutoCompleteTextView) s.findViewById(R.id.autoCompleteTextView1), "ND", "ND Vaccine");
		assertEquals(read, table(s));
	}

	@Test
	public void farmerBatchPerformanceShowsTheTwelveFigures() {
		Report_RearingCharges r = tile(6, Report_RearingCharges.class);
		suggest((AutoCompleteTextView) r.findViewById(R.id.tv_r_raringCharges_Farmer), "Ra", "Ramesh Patil");
		// Picking the farmer selects Shed-1 and batch B-090 by itself, and the twelve figures
		// follow that batch.
		assertEquals("Shed-1", ((Spinner) r.findViewById(R.id.sp_r_rearingCharges_shed)).getSelectedItem());
		assertEquals("B-090", ((Spinner) r.findViewById(R.id.sp_r_rearingCharges_batchNo)).getSelectedItem());
		assertEquals("Rearing Charges Details 156000.00 501750.00 9600.00 5250.00 7200.00 2.00 1.60 1.60 284.64 6.50 59800.00 80.39",
				texts(r.getWindow().getDecorView(), R.id.txt_r_rearingCharges_title, R.id.txt_r_rearingCharges_birds_cost,
						R.id.txt_r_rearingCharges_feedCost, R.id.txt_r_rearingCharges_adminCost, R.id.txt_r_rearingCharges_MediCost,
						R.id.txt_r_rearingCharges_OverheadCost, R.id.txt_r_rearingCharges_avg_weight, R.id.txt_r_rearingCharges_act_fcr,
						R.id.txt_r_rearingCharges_convertedFCR, R.id.txt_r_rearingCharges_bpi, R.id.txt_r_rearingCharges_charges_per_kg,
						R.id.txt_r_rearingCharges_growing_charges, R.id.txt_r_rearingCharges_productionCost));
	}

	@Test
	public void emptyFarmerListDisablesTheBox() throws Exception {
		Db.exec(Db.of(DB), "DELETE FROM farmer");
		Report_RearingCharges r = tile(6, Report_RearingCharges.class);
		// With no farmers, the box itself shows Data Not Found and is disabled, besides the toast.
		assertEquals("Data Not Found", text(r, R.id.tv_r_raringCharges_Farmer));
		assertFalse(r.findViewById(R.id.tv_r_raringCharges_Farmer).isEnabled());
		assertEquals("Data Not Found", toast());
	}
}
