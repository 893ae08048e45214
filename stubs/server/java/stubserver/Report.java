package stubserver;

import java.sql.Connection;
import java.time.LocalDate;
import java.time.Month;
import java.time.format.DateTimeFormatter;
import java.util.List;

import org.json.JSONObject;

/** Stands in for the backend server's Report servlet (not in this project): one method a request key. */
public class Report {

    // ---- Sale, mortality and chick placed reports (tables sale_entry, daily_mortality, batch) ----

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
        return replyOf("MortalityReport", Db.val(c, "SELECT COALESCE(SUM(birds), 0) FROM daily_mortality WHERE " + where, args));
    }

    public static JSONObject Get_Mort_Year(JSONObject req, Connection c) throws Exception {
        return yearList(c, "MortalityReport", "SELECT DISTINCT YEAR(entry_date) FROM daily_mortality ORDER BY 1");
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
