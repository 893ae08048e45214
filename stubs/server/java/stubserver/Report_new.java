// Stand-in for the backend server's Report_new servlet, which is not in this project.
package stubserver;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.sql.Connection;
import java.util.Map;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

/** Stands in for the backend server's Report_new servlet (not in this project): one method a request key. */
public class Report_new {

    // ---- Supervisor performance (Report_SupervisorPerformance): the filters as Report's, FCR/BPI from Flocks.

    public static JSONObject Branch_Zone(JSONObject req, Connection c) throws Exception {
        return Report.Branch_Zone(req, c);
    }

    public static JSONObject GetZone(JSONObject req, Connection c) throws Exception {
        return Report.GetZone(req, c);
    }

    public static JSONObject GetBranch(JSONObject req, Connection c) throws Exception {
        return Report.GetBranch(req, c);
    }

    /** Each farmer batch with feed and weight: zone#branch#farmer#fcr#bpi (flag 1), or with a branch picked
     *  supervisor#farmer#fcr#bpi (flag 0). */
    public static JSONObject SupervisorList(JSONObject req, Connection c) throws Exception {
        String zone = req.optString("SelectedZoneId"), branch = req.optString("SelectedbranchId");
        StringBuilder sb = new StringBuilder("P");
        int n = 0;
        for (Map<String, Object> r : Flocks.all(c)) {
            double[] p = Flocks.fcrBpi(r);
            if (p == null || !Flocks.match(zone, r.get("zone_id")) || !Flocks.match(branch, r.get("branch_id"))) continue;
            sb.append('\n').append(branch.isEmpty() ? r.get("zone_name") + "#" + r.get("branch_name") : r.get("emp_name"))
                    .append('#').append(r.get("farmer_name")).append('#').append(Flocks.f2(p[0])).append('#')
                    .append(Flocks.f2(p[1]));
            n++;
        }
        return new JSONObject().put("Report", sb + "::" + n + "::" + (branch.isEmpty() ? 1 : 0));
    }

    // ---- Stock and farmer batch performance (tables item, stock, farmer, shed, batch, sale_entry,
    // daily_entry, daily_feed, medicine_entry, rearing_rate) ----

    /** A "<hdr>\n<row>\n...<sep><N>" list under "Report", each row its columns joined by '#'. */
    static JSONObject rowList(List<Object[]> rows, String sep) throws Exception {
        StringBuilder s = new StringBuilder("LIST");
        for (Object[] r : rows) {
            s.append('\n');
            for (int i = 0; i < r.length; i++) s.append(i > 0 ? "#" : "").append(r[i]);
        }
        return new JSONObject().put("Report", s + sep + rows.size());
    }

    /** Per item of the group: name, closing quantity (all stores and farms) and its value. */
    public static JSONObject ItemList(JSONObject req, Connection c) throws Exception {
        List<Object[]> r = Db.rows(c, "SELECT i.item_name, COALESCE(SUM(s.qty), 0), i.rate FROM item i"
                + " LEFT JOIN stock s ON s.item_id = i.item_id WHERE i.group_id = ? GROUP BY i.item_id ORDER BY i.item_id",
                req.optString("Group_id"));
        for (Object[] row : r) {
            BigDecimal qty = BigDecimal.valueOf(((Number) row[1]).doubleValue());
            row[2] = qty.multiply((BigDecimal) row[2]).setScale(2, RoundingMode.HALF_UP).toPlainString();
            row[1] = qty.stripTrailingZeros().toPlainString();
        }
        return rowList(r, ":");
    }

    public static JSONObject FarmerList(JSONObject req, Connection c) throws Exception {
        List<Object[]> r = Db.rows(c, "SELECT farmer_name, farmer_id FROM farmer ORDER BY farmer_name");
        return r.isEmpty() ? new JSONObject().put("Report", "EMPTY") : rowList(r, "::");
    }

    /** Rows shed_no#shed_name: the screen shows the name and sends it back as "Shed". */
    public static JSONObject ShedList(JSONObject req, Connection c) throws Exception {
        return rowList(Db.rows(c, "SELECT shed_no, shed_name FROM shed WHERE farmer_id = ? ORDER BY shed_no",
                req.optString("FarmerId")), "::");
    }

    public static JSONObject BatchList(JSONObject req, Connection c) throws Exception {
        return rowList(Db.rows(c, "SELECT b.batch_no FROM batch b JOIN shed s ON s.farmer_id = b.farmer_id"
                + " AND s.shed_no = b.shed_no WHERE b.farmer_id = ? AND s.shed_name = ? ORDER BY b.placed_on",
                req.optString("FarmerId"), req.optString("Shed")), "::");
    }

    static double num(Connection c, String sql, Object... args) throws Exception {
        Object v = Db.val(c, sql, args);
        return v == null ? 0 : ((Number) v).doubleValue();
    }

    static double per(double a, double b) {
        return b == 0 ? 0 : a / b;
    }

    /**
     * The batch's settlement: costs of chicks (placed x chick rate), feed and medicine (used x item rate), admin
     * and overhead (per chick, the branch's terms); average weight and FCR of the birds sold; corrected FCR (to a
     * 2 kg bird, 0.25 per kg); BPI = livability % x avg weight / (FCR x age) x 100; growing charges = charge per
     * kg x weight sold; production cost per kg sold.
     */
    public static JSONObject RearingChargesList(JSONObject req, Connection c) throws Exception {
        String b = req.optString("Batch_No");
        Object[] r = Db.one(c, "SELECT b.chicks, DATEDIFF(COALESCE(b.closed_on, CURDATE()), b.placed_on),"
                + " t.admin_per_chick, t.overhead_per_chick, t.charge_per_kg FROM batch b"
                + " JOIN farmer f ON f.farmer_id = b.farmer_id JOIN rearing_rate t ON t.branch_id = f.branch_id"
                + " WHERE b.batch_no = ? AND b.farmer_id = ?", b, req.optString("FarmerId"));
        double chicks = ((Number) r[0]).doubleValue(), age = ((Number) r[1]).doubleValue();
        double chickCost = chicks * num(c, "SELECT rate FROM item WHERE group_id = 2 ORDER BY item_id LIMIT 1");
        String used = Flocks.DAILY + "SELECT SUM(i.qty * t.%s) FROM flock_item_use i JOIN item t ON t.item_id = i.item_id"
                + " WHERE i.batch_no = ? AND t.group_id = ?";
        double feedCost = num(c, String.format(used, "rate"), b, 1), feedKg = num(c, String.format(used, "conv_factor"), b, 1);
        double medCost = num(c, String.format(used, "rate"), b, 3);
        double admin = chicks * ((Number) r[2]).doubleValue(), overhead = chicks * ((Number) r[3]).doubleValue();
        double sold = num(c, "SELECT SUM(birds) FROM sale_entry WHERE batch_no = ?", b);
        double kg = num(c, "SELECT SUM(weight) FROM sale_entry WHERE batch_no = ?", b);
        double dead = num(c, "SELECT SUM(mortality + culls) FROM daily_entry WHERE batch_no = ?", b);
        double avgWt = per(kg, sold), fcr = per(feedKg, kg), cfcr = kg == 0 ? 0 : fcr + (2.0 - avgWt) * 0.25;
        double bpi = per((chicks - dead) / chicks * 100 * avgWt, fcr * age) * 100;
        double perKg = ((Number) r[4]).doubleValue(), growing = perKg * kg;
        double prodCost = per(chickCost + feedCost + admin + medCost + overhead + growing, kg);
        StringBuilder s = new StringBuilder();
        for (double v : new double[] { chickCost, feedCost, admin, medCost, overhead, avgWt, fcr, cfcr, bpi, perKg, growing, prodCost })
            s.append(s.length() > 0 ? "#" : "").append(String.format(Locale.ROOT, "%.2f", v));
        return new JSONObject().put("Report", s.toString());
    }
}
