// Stand-in for the backend server's Report servlet, which is not in this project.
package stubserver;

import java.sql.Connection;
import java.time.LocalDate;
import java.time.Month;
import java.time.format.DateTimeFormatter;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/** Stands in for the backend server's Report servlet (not in this project): one method a request key. */
public class Report {

    // ---- Bird balance (Report_BirdBalanceActivity) and travel summary (TravelSummaryReport), figures from Flocks.

    /** "zoneId:branchId:zoneCount": the employee's zone ("null" if none) and branch ("HO" for head office). */
    public static JSONObject Branch_Zone(JSONObject req, Connection c) throws Exception {
        Object[] e = Db.one(c, "SELECT zone_id, branch_id FROM employee WHERE emp_id = ?", req.optString("emp_id"));
        Object zones = Db.val(c, "SELECT COUNT(*) FROM zone");
        return new JSONObject().put("Branch_Zone", (e == null || e[0] == null ? "null" : e[0]) + ":"
                + (e == null || e[1] == null ? "HO" : e[1]) + ":" + zones);
    }

    public static JSONObject GetZone(JSONObject req, Connection c) throws Exception {
        return new JSONObject().put("GetZone", Flocks.pairs(Db.rows(c, "SELECT zone_id, zone_name FROM zone ORDER BY zone_id"),
                "Z", "::"));
    }

    /** Branches of the zone "SelectedZoneId", or all when it is "". */
    public static JSONObject GetBranch(JSONObject req, Connection c) throws Exception {
        String z = req.optString("SelectedZoneId");
        return new JSONObject().put("GetBranch", Flocks.pairs(Db.rows(c, "SELECT branch_id, branch_name FROM branch"
                + " WHERE ? = '' OR zone_id = ? ORDER BY branch_id", z, z), "B", "::"));
    }

    /** Balance birds of all live flocks. */
    public static JSONObject BBalance_totBirds(JSONObject req, Connection c) throws Exception {
        return new JSONObject().put("BBalance_totBirds", "" + Flocks.balance(Flocks.live(c, "", "", "", null), -1, null));
    }

    /** Live flocks whose current body weight (kg: the last weighed, else the standard for its age) is in "Wt". */
    public static JSONObject BBal_WtwiseBirds(JSONObject req, Connection c) throws Exception {
        return new JSONObject().put("BBalanceReport", "" + Flocks.balance(Flocks.live(c, "", "", "", null), 0,
                req.optString("Wt", null)));
    }

    public static JSONObject BBal_AgewiseBirds(JSONObject req, Connection c) throws Exception {
        return new JSONObject().put("Report", "" + Flocks.balance(Flocks.live(c, "", "", "", req.optString("Age", null)),
                -1, null));
    }

    /** Branch rows (flag 1) when no branch is picked, else that branch's line rows (flag 0); "Empty" if none. */
    public static JSONObject BBal_BranchwiseBirds(JSONObject req, Connection c) throws Exception {
        String zone = req.optString("SelectedZoneId"), branch = req.optString("SelectedbranchId");
        if (zone.isEmpty() && branch.isEmpty()) {
            Object z = Db.val(c, "SELECT zone_id FROM employee WHERE emp_id = ?", req.optString("emp_id"));
            zone = z == null ? "" : z.toString();
        }
        List<Map<String, Object>> flocks = Flocks.live(c, zone, branch, "", req.optString("age", null));
        if (!branch.isEmpty()) {
            String lines = Flocks.lines(c, branch, flocks);
            long total = Flocks.balance(flocks, -1, null);
            return new JSONObject().put("BBalance", lines.equals("Empty") ? lines : lines + "::0::" + total);
        }
        Map<String, double[]> sums = new LinkedHashMap<>();
        Map<String, String> names = new LinkedHashMap<>();
        for (Map<String, Object> r : flocks) {
            String id = (String) r.get("branch_id");
            double[] s = sums.computeIfAbsent(id, k -> new double[3]);
            s[0] += Flocks.num(r, "cost");
            s[1] += Flocks.num(r, "chicks") - Flocks.num(r, "mort");
            s[2] += Flocks.bal(r);
            names.put(id, r.get("zone_name") + "#" + r.get("branch_name"));
        }
        StringBuilder sb = new StringBuilder("B");
        for (String id : sums.keySet())
            sb.append('\n').append(names.get(id)).append('#').append(Flocks.f2(sums.get(id)[0] / sums.get(id)[1]))
                    .append('#').append((long) sums.get(id)[2]).append('#').append(id);
        return new JSONObject().put("BBalance", sums.isEmpty() ? "Empty"
                : sb + "::" + sums.size() + "::1::" + Flocks.balance(flocks, -1, null));
    }

    /** The branch's lines with their balance birds (0 for a line without live flocks in the filters). */
    public static JSONObject Line_Data(JSONObject req, Connection c) throws Exception {
        String branch = req.optString("SelectedbranchId");
        return new JSONObject().put("Line_Data", Flocks.lines(c, branch,
                Flocks.live(c, req.optString("SelectedZoneId"), branch, "", req.optString("age", null))));
    }

    /** Live flocks of the line "line_name" (an id): farmer#age#prodCostPerBird#mort#sold#bal, and the totals. */
    public static JSONObject GetFarmerWise_Report(JSONObject req, Connection c) throws Exception {
        List<Map<String, Object>> flocks = Flocks.live(c, req.optString("SelectedZoneId"),
                req.optString("SelectedbranchId"), req.optString("line_name"), req.optString("age", null));
        StringBuilder sb = new StringBuilder("F");
        long mort = 0, sold = 0, bal = 0;
        for (Map<String, Object> r : flocks) {
            mort += Flocks.num(r, "mort");
            sold += Flocks.num(r, "sold");
            bal += Flocks.bal(r);
            sb.append('\n').append(r.get("farmer_name")).append('#').append(r.get("age")).append('#')
                    .append(Flocks.f2(Flocks.costPerBird(r))).append('#').append(r.get("mort")).append('#')
                    .append(r.get("sold")).append('#').append(Flocks.bal(r));
        }
        return new JSONObject().put("GetFarmerWise_Report", flocks.isEmpty() ? "Empty"
                : sb + "::" + flocks.size() + "::" + bal + "::" + mort + "::" + sold);
    }

    public static JSONObject BranchName(JSONObject req, Connection c) throws Exception {
        List<Object[]> b = Db.rows(c, "SELECT branch_id, branch_name FROM branch ORDER BY branch_id");
        return new JSONObject().put("BranchName", b.isEmpty() ? "EMPTY" : Flocks.pairs(b, "B", ";;"));
    }

    /** The branch's field staff (supervisors and managers). */
    public static JSONObject Supervisor_name(JSONObject req, Connection c) throws Exception {
        return new JSONObject().put("Supervisor_name", Flocks.pairs(Db.rows(c, "SELECT emp_id, emp_name FROM employee"
                + " WHERE branch_id = ? AND designation IN ('SUPERVISOR', 'MANAGER') ORDER BY emp_id",
                req.optString("branch_id")), "S", ";;"));
    }

    /**
     * The supervisor's days: date#total#opening#closing km (odometer readings of km_reading and his daily records),
     * visits on location (within 500 m of the farm) and off site, farms visited without / with a sale that day,
     * farms visited, and their villages. "" when he has no day.
     */
    public static JSONObject GPSEntry1(JSONObject req, Connection c) throws Exception {
        String s = req.optString("supervisor");
        List<Object[]> days = Db.rows(c, "WITH flock_daily AS (SELECT batch_no, super_id AS emp_id, DATE(entered_at) AS"
                + " entry_date, km, distance AS distance_m FROM daily_entry WHERE km > 0)"
                + " SELECT DATE_FORMAT(d, '%d/%m/%Y'), MAX(km) - MIN(km), MIN(km), MAX(km),"
                + " SUM(onspot), SUM(offsite), COUNT(DISTINCT farmer) - COUNT(DISTINCT sold), COUNT(DISTINCT sold),"
                + " COUNT(DISTINCT farmer), GROUP_CONCAT(DISTINCT village ORDER BY village SEPARATOR ', ')"
                + " FROM (SELECT DATE(entry_at) d, kilometer km, 0 onspot, 0 offsite, NULL farmer, NULL sold,"
                + "   NULL village FROM km_reading WHERE super_id = ?"
                + " UNION ALL SELECT r.entry_date, r.km, r.distance_m <= 500, r.distance_m > 500, f.farmer_id,"
                + "   IF(EXISTS (SELECT 1 FROM sale_entry s WHERE s.batch_no = r.batch_no AND s.sale_date = r.entry_date),"
                + "   f.farmer_id, NULL), f.village FROM flock_daily r JOIN batch b ON b.batch_no = r.batch_no"
                + "   JOIN farmer f ON f.farmer_id = b.farmer_id WHERE r.emp_id = ?) t GROUP BY d ORDER BY d", s, s);
        StringBuilder sb = new StringBuilder("D");
        for (Object[] d : days) {
            sb.append('\n');
            for (int i = 0; i < d.length; i++)
                sb.append(i == 0 ? "" : "#").append(d[i] == null ? (i == 9 ? "-" : "0") : Flocks.text(d[i]));
        }
        return new JSONObject().put("r_daily_details", days.isEmpty() ? "" : sb + "::" + days.size());
    }

    /** Km report: per day, the employee's lowest and highest odometer readings (km_reading, visit_km, daily_entry). */
    public static JSONObject SupervisorKM(JSONObject req, Connection c) throws Exception {
        String e = req.optString("emp_id");
        java.util.List<Object[]> r = Db.rows(c, "SELECT DATE_FORMAT(d, '%d/%m/%Y'), MAX(km) - MIN(km), MIN(km), MAX(km)"
                + " FROM (SELECT DATE(entry_at) d, kilometer km FROM km_reading WHERE super_id = ? UNION ALL"
                + " SELECT DATE(entry_at), kilometer FROM visit_km WHERE super_id = ? UNION ALL SELECT DATE(entered_at), km"
                + " FROM daily_entry WHERE super_id = ? AND km > 0) k GROUP BY d ORDER BY d", e, e, e);
        StringBuilder s = new StringBuilder("Date:Total:Open:Close");
        for (Object[] x : r) s.append('\n').append(x[0]).append(':').append(x[1]).append(':').append(x[2]).append(':').append(x[3]);
        return new JSONObject().put("KmReport", s + "#:#" + r.size());
    }

    // ---- Sale, mortality and chick placed reports (tables sale_entry, daily_entry, batch) ----

    /** A d/M/yyyy date as the screens send it (often with a trailing space). */
    static LocalDate dmy(String s) {
        return LocalDate.parse(s.trim(), DateTimeFormatter.ofPattern("d/M/yyyy"));
    }

    static JSONObject replyOf(String field, Object value) throws Exception {
        return new JSONObject().put(field, String.valueOf(value));
    }

    /** wt:birds:avgRate:avgWt of the sales matching where, or null when there are none. */
    static String saleFigures(Connection c, String where, Object... args) throws Exception {
        Object[] r = Db.one(c, "SELECT SUM(weight), SUM(birds), ROUND(SUM(weight * rate) / SUM(weight), 2),"
                + " ROUND(SUM(weight) / SUM(birds), 2) FROM sale_entry WHERE " + where, args);
        return r[0] == null ? null : r[0] + ":" + r[1] + ":" + r[2] + ":" + r[3];
    }

    /** The year list the screens parse: a header line, one year a line, then \nn and the count. */
    static JSONObject yearList(Connection c, String field, String sql) throws Exception {
        List<Object[]> r = Db.rows(c, sql);
        StringBuilder s = new StringBuilder("YEARS");
        for (Object[] y : r) s.append('\n').append(y[0]);
        return replyOf(field, s + "\nn" + r.size());
    }

    public static JSONObject Total_sale(JSONObject req, Connection c) throws Exception {
        String today = saleFigures(c, "sale_date = CURDATE()"), yesterday = saleFigures(c, "sale_date = CURDATE() - INTERVAL 1 DAY");
        return replyOf("SaleReport", (today == null ? "0:0:0:0" : today) + "#" + (yesterday == null ? "EMPTY" : yesterday));
    }

    public static JSONObject Sale_Selected_Date(JSONObject req, Connection c) throws Exception {
        String s = saleFigures(c, "sale_date = ?", dmy(req.optString("Date")));
        return replyOf("SaleReport", s == null ? "EMPTY" : s);
    }

    public static JSONObject Get_sale_Year(JSONObject req, Connection c) throws Exception {
        return yearList(c, "SaleReport", "SELECT DISTINCT YEAR(sale_date) FROM sale_entry ORDER BY 1");
    }

    public static JSONObject Monthly_Sale(JSONObject req, Connection c) throws Exception {
        LocalDate d = dmy(req.optString("Monthly_date"));
        String s = saleFigures(c, "YEAR(sale_date) = ? AND MONTH(sale_date) = ?", d.getYear(), d.getMonthValue());
        return replyOf("SaleReport", s == null ? "EMPTY" : s);
    }

    static JSONObject mortalitySum(Connection c, String where, Object... args) throws Exception {
        return replyOf("MortalityReport", Db.val(c, "SELECT COALESCE(SUM(mortality), 0) FROM daily_entry WHERE " + where, args));
    }

    public static JSONObject Get_Mort_Year(JSONObject req, Connection c) throws Exception {
        return yearList(c, "MortalityReport", "SELECT DISTINCT YEAR(entry_date) FROM daily_entry ORDER BY 1");
    }

    public static JSONObject WeeklyMortality(JSONObject req, Connection c) throws Exception {
        return mortalitySum(c, "entry_date BETWEEN ? AND ?", dmy(req.optString("Enter_date")), dmy(req.optString("Todate")));
    }

    public static JSONObject MonthlyMortality(JSONObject req, Connection c) throws Exception {
        LocalDate d = dmy(req.optString("Month"));
        return mortalitySum(c, "YEAR(entry_date) = ? AND MONTH(entry_date) = ?", d.getYear(), d.getMonthValue());
    }

    public static JSONObject YearlyMortality(JSONObject req, Connection c) throws Exception {
        return mortalitySum(c, "YEAR(entry_date) = ?", req.optString("Select_year"));
    }

    static JSONObject chicksSum(Connection c, String where, Object... args) throws Exception {
        return replyOf("ChickplaceReport", Db.val(c, "SELECT COALESCE(SUM(chicks), 0) FROM batch WHERE " + where, args));
    }

    public static JSONObject Get_ChickPlaced_Year(JSONObject req, Connection c) throws Exception {
        return yearList(c, "ChickplaceReport", "SELECT DISTINCT YEAR(placed_on) FROM batch ORDER BY 1");
    }

    public static JSONObject WeeklyChickplaced(JSONObject req, Connection c) throws Exception {
        return chicksSum(c, "placed_on BETWEEN ? AND ?", dmy(req.optString("Enter_date")), dmy(req.optString("Todate")));
    }

    /** Select_month is the month's name as the spinner shows it ("March"). */
    public static JSONObject MonthlyChickplace(JSONObject req, Connection c) throws Exception {
        int month = Month.valueOf(req.optString("Select_month").trim().toUpperCase()).getValue();
        return chicksSum(c, "YEAR(placed_on) = ? AND MONTH(placed_on) = ?", req.optString("Select_mon_year"), month);
    }

    public static JSONObject YearlyChickplace(JSONObject req, Connection c) throws Exception {
        return chicksSum(c, "YEAR(placed_on) = ?", req.optString("Select_year"));
    }
}
