/*
 * Robolectric tests of the admin screens that load in an AsyncTask: bird balance with its branch,
 * line and farmer drill-down, supervisor performance with its grades, and the travel summary. tile
 * logs in as E0001, whose grid holds every tile, so positions 2, 4 and 11 open bird balance,
 * supervisor performance and travel summary. After a Show click, settle waits for the background
 * load and runs its result before the tables are read. fed adds feed records to the seeded
 * database so a test can shape the figures.
 */
package com.example.cf_android_mysql;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

import android.app.Activity;
import android.os.AsyncTask;
import android.widget.AutoCompleteTextView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import stubserver.Db;
import stubserver.StubServer;

/** Admin reports: bird balance, supervisor performance and travel summary, opened from the admin menu tiles. */
public class AdminReportsTest extends HostTest {

	static <T extends Activity> T tile(Class<T> c, int position) {
		adminPrefs("E0001");
		AdminGridActivity g = start(AdminGridActivity.class);
		GridView gv = (GridView) g.findViewById(R.id.gridView1);
		gv.performItemClick(gv.getAdapter().getView(position, null, gv), position, position);
		return next(g, c);
	}

	/** Types the first letter (the screen fetches suggestions), then picks the suggestion as a tap would. */
	static void pick(Activity a, int id, String item) {
		AutoCompleteTextView t = (AutoCompleteTextView) a.findViewById(id);
		// The first letter triggers the suggestion fetch; idle lets the fetched list reach the
		// box's adapter before it is searched.
		t.setText(item.substring(0, 1));
		idle();
		ListView list = new ListView(a);
		// The listener takes the item from its parent, so a ListView built on the box's adapter is
		// passed as that parent, with a null view.
		list.setAdapter(t.getAdapter());
		// The search assumes the item is among the suggestions.
		int p = 0;
		while (!item.equals(t.getAdapter().getItem(p))) p++;
		// The full name is set before the listener runs, as a tap on the suggestion would leave
		// it.
		t.setText(item);
		t.getOnItemClickListener().onItemClick(list, null, p, p);
	}

	static void select(Activity a, int id, int position) {
		((Spinner) a.findViewById(id)).setSelection(position);
		idle();
	}

	/** Waits for the screen's AsyncTask, then runs its onPostExecute. */
	static void settle() throws Exception {
		FutureTask<Void> f = new FutureTask<>(() -> null);
		// SERIAL_EXECUTOR runs its tasks one at a time in order, so once this empty task finishes,
		// every task queued before it has finished too; idle then runs the posted onPostExecute.
		// Waiting more than 20 seconds throws TimeoutException and fails the test.
		AsyncTask.SERIAL_EXECUTOR.execute(f);
		f.get(20, TimeUnit.SECONDS);
		idle();
	}

	static List<String> rows(Activity a, int id) {
		TableLayout t = (TableLayout) a.findViewById(id);
		List<String> out = new ArrayList<>();
		for (int i = 0; i < t.getChildCount(); i++) {
			TableRow r = (TableRow) t.getChildAt(i);
			StringBuilder s = new StringBuilder();
			// Cells are joined with |, so empty cells show as adjacent bars, as in
			// Total:||||97|800|3103.
			for (int j = 0; j < r.getChildCount(); j++) s.append(j == 0 ? "" : "|").append(((TextView) r.getChildAt(j)).getText());
			out.add(s.toString());
		}
		return out;
	}

	static void tap(Activity a, int table, int row, int column) {
		((TableRow) ((TableLayout) a.findViewById(table)).getChildAt(row)).getChildAt(column).performClick();
		idle();
	}

	/** The batch's first day in the daily record, using bags of a feed item (as the daily record stores it). */
	static void fed(Connection c, String batch, String item, double bags) throws Exception {
		// The entry falls one day after placement and records bags x 50 as feed_kg, so 50 bags
		// give 2500; the bag count itself goes into daily_feed under the entry's id.
		long id = Db.insert(c, "INSERT INTO daily_entry (farmer_id, shed_no, batch_no, entry_date, super_id, mortality, culls, feed_kg)"
				+ " SELECT b.farmer_id, b.shed_no, b.batch_no, b.placed_on + INTERVAL 1 DAY, f.supervisor_id, 0, 0, ? FROM batch b"
				+ " JOIN farmer f ON f.farmer_id = b.farmer_id WHERE b.batch_no = ?", bags * 50, batch);
		Db.exec(c, "INSERT INTO daily_feed VALUES (?, ?, ?)", id, item, bags);
	}

	/** Bird balance with the age band 29-35 (only batch B-102, 35 days), branch-wise: the branch table. */
	static Report_BirdBalanceActivity branchTable() throws Exception {
		Report_BirdBalanceActivity a = tile(Report_BirdBalanceActivity.class, 2);
		select(a, R.id.sp_r_birdbalance_agewise, 4);
		click(a, R.id.btn_r_birdbalance_zone_show);
		settle();
		return a;
	}

	@Test
	public void birdBalanceTotalWeightAndAgeBands() throws Exception {
		Report_BirdBalanceActivity a = tile(Report_BirdBalanceActivity.class, 2);
		assertEquals("11021", text(a, R.id.txt_r_birdsbalance_totBirds));
		select(a, R.id.sp_r_birdsbalance_wt, 3);
		click(a, R.id.btn_r_birdsbalance_bodywt_show);
		assertEquals("3103", text(a, R.id.txt_r_birdsbalance_wtwise_birds));
		select(a, R.id.sp_r_birdbalance_age, 2);
		click(a, R.id.btn_r_birdsbalance_age_show);
		assertEquals("4944", text(a, R.id.txt_r_birdbalance_age));
	}

	@Test
	public void birdBalanceBranchLineFarmerAndEmptyLine() throws Exception {
		Report_BirdBalanceActivity a = tile(Report_BirdBalanceActivity.class, 2);
		pick(a, R.id.auto_r_birdbalance_zone, "North");
		select(a, R.id.sp_r_birdbalance_agewise, 4);
		click(a, R.id.btn_r_birdbalance_zone_show);
		settle();
		// The first row read from each table is its heading, so index 1 is the first data row.
		assertEquals("1|North|Pune|120.97|3103|B01", rows(a, R.id.layout_r_birdBal).get(1));
		// Tapping the branch-name cell of the North/Pune row opens its lines. A line with 0 birds
		// gives Data Not Available, while the 3103-bird line lists its farmers and a Total row.
		tap(a, R.id.layout_r_birdBal, 1, 2);
		List<String> lines = rows(a, R.id.layout_r_farmer);
		assertEquals("[Sr.No|Line Name|Balance birds|ID, 1|Pune East|0|L01, 2|Pune West|3103|L02]", lines.toString());
		tap(a, R.id.layout_r_farmer, 1, 1);
		assertEquals("Data Not Available", toast());
		tap(a, R.id.layout_r_farmer, 2, 1);
		List<String> farmers = rows(a, R.id.layout_r_line);
		assertEquals("1|Suresh Shinde|35|120.97|97|800|3103", farmers.get(1));
		assertEquals("Total:||||97|800|3103", farmers.get(2));
		// With a branch picked, Show leaves the branch table empty and draws the same line table
		// directly.
		pick(a, R.id.auto_r_birdbalance_branch, "Pune");
		click(a, R.id.btn_r_birdbalance_zone_show);
		settle();
		assertEquals(0, rows(a, R.id.layout_r_birdBal).size());
		assertEquals(lines, rows(a, R.id.layout_r_farmer));
	}

	@Test
	public void birdBalanceEmptyAgeBandDrawsNoOldRows() throws Exception {
		Report_BirdBalanceActivity a = branchTable();
		select(a, R.id.sp_r_birdbalance_agewise, 0);
		click(a, R.id.btn_r_birdbalance_zone_show);
		settle();
		// The empty band toasts and leaves one row in the branch table instead of the earlier
		// branch rows.
		assertEquals("Data Not Available", toast());
		assertEquals(1, rows(a, R.id.layout_r_birdBal).size());
	}

	@Test
	public void birdBalanceZonePickedAfterTypingABranch() throws Exception {
		Report_BirdBalanceActivity a = tile(Report_BirdBalanceActivity.class, 2);
		type(a, R.id.auto_r_birdbalance_zone, "N");
		idle();
		type(a, R.id.auto_r_birdbalance_branch, "P");
		AutoCompleteTextView z = (AutoCompleteTextView) a.findViewById(R.id.auto_r_birdbalance_zone);
		ListView list = new ListView(a);
		list.setAdapter(z.getAdapter());
		// Picking zone suggestion 0 after text went into the branch box still gives the North/Pune
		// row.
		z.getOnItemClickListener().onItemClick(list, null, 0, 0);
		select(a, R.id.sp_r_birdbalance_agewise, 4);
		click(a, R.id.btn_r_birdbalance_zone_show);
		settle();
		assertEquals("1|North|Pune|120.97|3103|B01", rows(a, R.id.layout_r_birdBal).get(1));
	}

	@Test
	public void birdBalanceShowsTheBranchPickedAfterAClick() throws Exception {
		Report_BirdBalanceActivity a = branchTable();
		tap(a, R.id.layout_r_birdBal, 1, 2);
		pick(a, R.id.auto_r_birdbalance_branch, "Nashik");
		click(a, R.id.btn_r_birdbalance_zone_show);
		settle();
		// Nashik's lines replace those of the branch tapped before.
		assertEquals("[Sr.No|Line Name|Balance birds|ID, 1|Nashik Road|0|L03]", rows(a, R.id.layout_r_farmer).toString());
	}

	@Test
	public void farmerRowWithCost125IsDrawn() throws Exception {
		Connection c = Db.of(DB);
		// B-104 of 1000 birds is 30 days old, inside the 29-35 band, with 50 bags of GR01 and a
		// medicine quantity of 25 of MD02; its farmer row shows 125.00, 0 and 0 in the next
		// columns, and 1000 birds.
		Db.exec(c, "INSERT INTO batch VALUES ('B-104', 'F00045', 2, CURDATE() - INTERVAL 30 DAY, 1000, 'LIVE', NULL)");
		fed(c, "B-104", "GR01", 50);
		Db.exec(c, "INSERT INTO medicine_entry (farmer_id, shed_no, batch_no, item_id, qty, super_id) VALUES ('F00045', 2, 'B-104', 'MD02', 25, '00123')");
		Report_BirdBalanceActivity a = branchTable();
		tap(a, R.id.layout_r_birdBal, 1, 2);
		tap(a, R.id.layout_r_farmer, 1, 1);
		List<String> farmers = rows(a, R.id.layout_r_line);
		assertEquals("1|Ramesh Patil|30|125.00|0|0|1000", farmers.get(1));
		assertEquals("Total:||||0|0|1000", farmers.get(2));
	}

	@Test
	public void supervisorPerformanceOfABranch() throws Exception {
		Report_SupervisorPerformance a = tile(Report_SupervisorPerformance.class, 4);
		pick(a, R.id.auto_r_supervisor_performance_branch, "Nashik");
		click(a, R.id.btn_r_supervisor_performance_show);
		settle();
		// With a branch picked, the table has no zone or branch columns.
		assertEquals("[Supervisor Name|Farmer| C.F.C.R.|B.P.I.|Grade, Anil Jadhav|Ganesh Gore|1.32|103.97|D]",
				rows(a, R.id.tableLayout).toString());
	}

	@Test
	public void supervisorPerformanceShowsAFailedRequest() throws Exception {
		Report_SupervisorPerformance a = tile(Report_SupervisorPerformance.class, 4);
		click(a, R.id.btn_r_supervisor_performance_show);
		settle();
		// The second request runs while the server is down: its error message is toasted, and one
		// row remains in the table.
		StubServer.start(18080).stop();
		try {
			click(a, R.id.btn_r_supervisor_performance_show);
			settle();
		} finally {
			StubServer.start(18080);
		}
		assertEquals("Connection refused", toast());
		assertEquals(1, rows(a, R.id.tableLayout).size());
	}

	/** Closed batches of 1000 birds over 40 days, sold 10 x BPI kg on 25 x BPI kg of feed: FCR 2.5, BPI as given. */
	@Test
	public void supervisorPerformanceGradeBounds() throws Exception {
		Connection c = Db.of(DB);
		// Each batch gets bpi/2 bags, so 25 x bpi kg of feed through fed, and sells bpi x 10; for
		// 260 that is 130 bags, 6500 kg of feed and 2600 sold, an FCR of 2.5.
		for (int bpi : new int[] {275, 260, 245, 244}) {
			String b = "G-" + bpi;
			Db.exec(c, "INSERT INTO batch VALUES (?, 'F00047', 1, CURDATE() - INTERVAL 50 DAY, 1000, 'CLOSED', CURDATE() - INTERVAL 10 DAY)", b);
			fed(c, b, "ST01", bpi / 2.0);
			Db.exec(c, "INSERT INTO sale_entry (batch_no, farmer_id, sale_date, birds, weight, rate) VALUES (?, 'F00047', CURDATE(), 1000, ?, 90)", b, bpi * 10);
		}
		Report_SupervisorPerformance a = tile(Report_SupervisorPerformance.class, 4);
		click(a, R.id.btn_r_supervisor_performance_show);
		settle();
		List<String> r = rows(a, R.id.tableLayout);
		assertEquals("Zone Name|Branch Name|Farmer| C.F.C.R.|B.P.I.|Grade", r.get(0));
		// 245 still grades C and 244 grades D, so these four values pin where the grades change.
		for (String g : new String[] {"275.00|A", "260.00|B", "245.00|C", "244.00|D"})
			assertTrue(g, r.contains("South|Nashik|Ganesh Gore|2.50|" + g));
	}

	@Test
	public void travelSummaryOfASupervisor() throws Exception {
		TravelSummaryReport a = tile(TravelSummaryReport.class, 11);
		pick(a, R.id.auto_emp, "Sunil Pawar");
		click(a, R.id.btn_show);
		List<String> r = rows(a, R.id.tl_purchaseSale_Scrollable);
		assertEquals("Opening Km|closing Km|Total Km|On Location| Out side Location |Travel Place Summary", r.get(0));
		// Total km is closing minus opening, 1547 - 1520 = 27; the frozen column holds three rows.
		assertEquals("1520|1547|27|1|1|Shirpur, Wagholi", r.get(2));
		assertEquals(3, rows(a, R.id.tl_purchaseSale_freeze).size());
	}

	@Test
	public void travelSummaryNeedsASupervisor() throws Exception {
		TravelSummaryReport a = tile(TravelSummaryReport.class, 11);
		click(a, R.id.btn_show);
		// Without a picked supervisor, only the toast shows and no row is drawn.
		assertEquals("Please select Supervisor ", toast());
		assertEquals(0, rows(a, R.id.tl_purchaseSale_Scrollable).size());
	}

	@Test
	public void travelSummaryForgetsTheSupervisorOfTheOldBranch() throws Exception {
		TravelSummaryReport a = tile(TravelSummaryReport.class, 11);
		pick(a, R.id.auto_emp, "Sunil Pawar");
		// Changing the branch spinner drops the picked supervisor, and typing the name back
		// without picking a suggestion does not restore it.
		select(a, R.id.sp_emp, 1);
		type(a, R.id.auto_emp, "Sunil Pawar");
		click(a, R.id.btn_show);
		assertEquals("Please select Supervisor ", toast());
		assertEquals(0, rows(a, R.id.tl_purchaseSale_Scrollable).size());
	}
}
