package com.example.cf_android_mysql;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.time.LocalDate;

import org.junit.Test;

import stubserver.Db;

/** One set of rows: what the daily record stores shows up in the reports and the screens that depend on it. */
public class JoinedRowsTest extends HostTest {

	@Test
	public void dailyMortalityShowsInTheMortalityReport() throws Exception {
		MortalityReasonActivity m = DailyRecordTest.open();
		DailyRecordTest.line(m, "Heat Stress", "3");
		DailyRecordTest.photo(m);
		DailyRecordActivity d = DailyRecordTest.daily(m);
		DailyRecordTest.weigh(d, "10", "4500").dismiss();
		assertEquals("All Data Inserted", DailyRecordTest.submit(d));
		Report_MortalityActivity r = AdminMenuReportsTest.tile(1, Report_MortalityActivity.class);
		for (int button : new int[] { R.id.btn_r_mortality_FromDate, R.id.btn_r_mortality_ToDate }) {
			click(r, button);
			AdminMenuReportsTest.pick(LocalDate.now().minusDays(1));
		}
		click(r, R.id.btn_r_mortality_week_show);
		assertEquals("3", text(r, R.id.txt_r_mortality_week_birds));
	}

	@Test
	public void weakBirdsWaitForTheBatchsFirstDailyRecord() throws Exception {
		Db.exec(Db.of(DB), "INSERT INTO batch VALUES ('B-104', 'F00045', 2, CURDATE() - INTERVAL 1 DAY, 1000, 'LIVE', NULL)");
		WeakBirdsActivity w = ShedEntriesTest.tile(9, WeakBirdsActivity.class);
		ShedEntriesTest.select(w, R.id.sp_weakBirds_shed, 1);
		assertEquals("Please Do Daily-Entry First\n\t then Weak birds Entry", toast());
		assertFalse(w.findViewById(R.id.btn_weakBirds_submit).isEnabled());
	}
}
