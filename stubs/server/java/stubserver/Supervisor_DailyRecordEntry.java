/*
 * Stand-in for the Supervisor_DailyRecordEntry servlet of the backend server, which is not in this project:
 * the daily record of a farmer's batches (sheds, batch, feed stock, the day's mortality, culls, feed, weights
 * and photos) and the manager's remark. A batch's next entry date is the day after its last daily_entry
 * (placed_on + 1 with none); a day missing before the date entered is a gap.
 */
package stubserver;

import java.math.BigDecimal;
import java.sql.Connection;
import java.util.List;
import java.util.Map;
import org.json.JSONObject;

public class Supervisor_DailyRecordEntry {

    private static final String DMY = "'%d/%m/%Y'";

    /** Managers give a remark ("N", with the date row); others make the daily entry. */
    public static JSONObject RemarkFunction(JSONObject req, Connection c) throws Exception {
        Object d = Db.val(c, "SELECT designation FROM employee WHERE emp_id = ?", req.optString("super_id"));
        return reply("RemarkFunction", "MANAGER".equals(d) ? "N:0:0:1:1" : "Y:0:0:0:0");
    }

    public static JSONObject Manager(JSONObject req, Connection c) throws Exception {
        List<Map<String, Object>> b = live(c, req.optString("3"), null);
        return reply("Manager", b.isEmpty() ? "EMPTY" : "OK:" + b.size());
    }

    /** The farmer's sheds with a live batch, their last and next entry dates, and the mortality reasons. */
    public static JSONObject Shed(JSONObject req, Connection c) throws Exception {
        Object allow = Db.val(c, "SELECT allow_entry FROM employee WHERE emp_id = ?", req.optString("super_id"));
        if (allow == null || ((Number) allow).intValue() == 0) return reply("SHED", "NO#-#0#3");
        List<Map<String, Object>> b = live(c, req.optString("3"), null);
        if (b.isEmpty()) return reply("SHED", "EMPTY");
        StringBuilder s = new StringBuilder("YES");
        boolean due = false, current = true;
        for (Map<String, Object> r : b) {
            s.append('\n').append(r.get("shed_no")).append(';').append(r.get("shed_name")).append(';')
                    .append(r.get("last")).append(';').append(r.get("nxt"));
            due |= ((Number) r.get("ago")).intValue() > 0;
            current &= ((Number) r.get("ago")).intValue() == 1;
        }
        if (!due) return reply("SHED", "AlreadyExist");
        List<Object[]> reasons = Db.rows(c, "SELECT reason_name FROM mortality_reason ORDER BY reason_id");
        s.append("\nn").append(b.size()).append('#');
        for (Object[] r : reasons) s.append('\n').append(r[0]);
        return reply("SHED", s + "#" + reasons.size() + "#0#" + (current ? "green" : "red"));
    }

    /** The shed's live batch on the date asked: birds, age, feed stock, the branch's flags, and its status. */
    public static JSONObject Batch(JSONObject req, Connection c) throws Exception {
        String fid = req.optString("3");
        Map<String, Object> b = live(c, fid, req.optString("Shade")).get(0);
        String date = req.optString("SelectedNextEntryDate", "").trim();
        if (date.isEmpty()) date = (String) b.get("nxt");
        Map<String, Object> d = day(c, (String) b.get("batch_no"), date);
        StringBuilder feed = new StringBuilder();
        List<Object[]> f = Db.rows(c, "SELECT i.item_name, s.qty, i.item_id FROM stock s JOIN item i ON i.item_id ="
                + " s.item_id WHERE s.farmer_id = ? AND i.group_id = 1 AND s.qty > 0 ORDER BY i.item_id", fid);
        for (Object[] r : f) feed.append('\n').append(r[0]).append(" (").append(num(r[1])).append(")$").append(r[2]);
        return reply("BATCH", b.get("batch_no") + ":" + b.get("birds") + ":" + d.get("age") + ":" + feed + ":"
                + f.size() + ":" + b.get("wt_flag") + ":" + status(d) + ":" + b.get("photo_flag") + ":"
                + b.get("culls_flag") + ":" + date);
    }

    public static JSONObject FarmerLatLong(JSONObject req, Connection c) throws Exception {
        Object[] r = Db.one(c, "SELECT latitude, longitude FROM farmer WHERE farmer_id = ? AND latitude IS NOT NULL",
                req.optString("3"));
        return reply("FarmerLatLong", r == null ? "EMPTY" : r[0] + ":" + r[1]);
    }

    /** Sheds of the farmer with a batch live on the manager's date (d/M/yyyy, maybe with a trailing space). */
    public static JSONObject ManagerShed(JSONObject req, Connection c) throws Exception {
        List<Object[]> r = onDate(c, req, null);
        if (r.isEmpty()) return reply("ManagerShed", "EMPTY");
        StringBuilder s = new StringBuilder("OK:");
        for (Object[] x : r) s.append('\n').append(x[0]).append('$').append(x[1]);
        return reply("ManagerShed", s + ":" + r.size() + (r.size() == 1 ? ":" + r.get(0)[2] : ""));
    }

    public static JSONObject M_Batch(JSONObject req, Connection c) throws Exception {
        List<Object[]> r = onDate(c, req, req.optString("Shade"));
        return reply("M_BATCH", (r.isEmpty() ? "null" : r.get(0)[2]) + "::1");
    }

    /** The manager's remark on the batch's daily entry of that date and his visit's km (visit_km); NOT_UPDATE when there is none. */
    public static JSONObject InsertManager(JSONObject req, Connection c) throws Exception {
        String[] d = req.getString("Data").split("#:#", -1);
        int n = Db.exec(c, "UPDATE daily_entry SET remark = ? WHERE farmer_id = ? AND shed_no = ? AND batch_no = ?"
                + " AND entry_date = STR_TO_DATE(?, " + DMY + ")", d[3], req.optString("3"), d[1], d[2], d[10].trim());
        if (n > 0) Db.exec(c, "INSERT INTO visit_km (super_id, farmer_id, kilometer, vehicle, pre_km, latitude, longitude)"
                + " VALUES (?, ?, ?, ?, ?, ?, ?)", d[0], req.optString("3"), dbl(d[4]), d[5], dbl(d[6]), dbl(d[7]), dbl(d[8]));
        return reply("M_INSERT", n > 0 ? "UPDATE" : "NOT_UPDATE");
    }

    public static JSONObject ObservationList(JSONObject req, Connection c) throws Exception {
        StringBuilder s = new StringBuilder();
        List<Object[]> r = Db.rows(c, "SELECT obs_text FROM observation ORDER BY obs_id");
        for (Object[] x : r) s.append('\n').append(x[0]);
        return reply("ObservList", s + "#" + r.size());
    }

    public static JSONObject GetItemUnit(JSONObject req, Connection c) throws Exception {
        Object[] r = Db.one(c, "SELECT decimals, conv_factor FROM item WHERE item_id = ?", req.optString("StockId"));
        return reply("GetItemUnit", r[0] + ":$:" + r[1]);
    }

    /** Feed left in the feeders may not exceed today's feed plus yesterday's feeder feed; else the limit. */
    public static JSONObject FeederFeed(JSONObject req, Connection c) throws Exception {
        Map<String, Object> b = live(c, req.optString("3"), req.optString("Shed")).get(0);
        double limit = feederLimit(c, (String) b.get("batch_no"), req.optString("Consume"));
        return reply("Feeder", dbl(req.optString("Feeder")) <= limit ? "Valid" : num(limit));
    }

    /** Stores the day; answers the standard/actual figures, or the code of the rule it breaks. */
    public static JSONObject InsertDaily(JSONObject req, Connection c) throws Exception {
        String fid = req.optString("3");
        String[] d = req.getString("Data").split("#:#", -1);
        List<Map<String, Object>> lb = live(c, fid, d[1]);
        if (lb.isEmpty() || !lb.get(0).get("batch_no").equals(d[2])) return reply("login7", "0");
        Map<String, Object> b = lb.get(0), day = day(c, d[2], d[19].trim());
        int st = status(day);
        if (st != 0) return reply("login7", st == 55 ? "0" : "" + st);
        int culls = (int) dbl(d[3]), mort = 0;
        String[] qty = list(d[8]), reason = list(d[9]), birds = list(d[10]), wt = list(d[11]);
        for (String q : qty) mort += (int) dbl(q);
        if (culls > 0 && ((Number) b.get("culls_flag")).intValue() == 0) return reply("login7", "3");
        if (mort + culls > ((Number) b.get("birds")).intValue()) return reply("login7", "CheckBirds");
        if (dbl(d[18]) > feederLimit(c, d[2], d[5])) return reply("login7", "Invalid");
        String[] items = d[4].split(":"), used = d[5].split(":");
        double kg = 0;
        for (int i = 0; i < items.length && !items[i].isEmpty() && !items[i].startsWith(">"); i++) {
            Object[] s = Db.one(c, "SELECT s.qty, i.conv_factor FROM stock s JOIN item i ON i.item_id = s.item_id"
                    + " WHERE s.farmer_id = ? AND s.item_id = ?", fid, items[i]);
            if (s == null || dbl(used[i]) > ((Number) s[0]).doubleValue()) return reply("login7", "0");
            kg += dbl(used[i]) * ((Number) s[1]).intValue();
        }
        int nb = 0, nw = 0;
        for (int i = 0; i < birds.length; i++) {
            nb += (int) dbl(birds[i]);
            nw += (int) dbl(wt[i]);
        }
        String[] img = req.optString("Image_In_String").split(">")[0].split(":");
        long id = Db.insert(c, "INSERT INTO daily_entry (farmer_id, shed_no, batch_no, entry_date, super_id, mortality,"
                + " culls, feed_kg, feeder_feed, avg_wt, observation, suggestion, vehicle, km, prev_km, latitude, longitude,"
                + " imei, distance, address, is_gps_or_network, photos) VALUES (?, ?, ?, STR_TO_DATE(?, " + DMY + "),"
                + " ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", fid, d[1], d[2], d[19].trim(), d[0], mort,
                culls, kg, dbl(d[18]), nb > 0 ? (double) nw / nb : null, d[7], d[6], d[12], dbl(d[13]), dbl(d[14]),
                dbl(d[15]), dbl(d[16]), d[17], dbl(d[20]), d[21], d[22], Math.max(0, img.length - 1));
        for (int i = 0; i < qty.length; i++)
            Db.exec(c, "INSERT INTO daily_mortality VALUES (?, ?, ?)", id, i < reason.length ? reason[i] : "", (int) dbl(qty[i]));
        for (int i = 0; i < items.length && !items[i].isEmpty() && !items[i].startsWith(">"); i++) {
            Db.exec(c, "INSERT INTO daily_feed VALUES (?, ?, ?)", id, items[i], dbl(used[i]));
            Db.exec(c, "UPDATE stock SET qty = qty - ? WHERE farmer_id = ? AND item_id = ?", dbl(used[i]), fid, items[i]);
        }
        for (int i = 0; i < birds.length; i++)
            Db.exec(c, "INSERT INTO daily_weight VALUES (?, ?, ?)", id, (int) dbl(birds[i]), (int) dbl(wt[i]));
        for (int i = 1; i < img.length; i++) Db.exec(c, "INSERT INTO daily_photo VALUES (?, ?)", id, img[i]);
        return reply("login7", figures(c, d[2], mort, ((Number) b.get("birds")).intValue()));
    }

    /** std mortality %, act/std feed per bird (g), today's mortality %, std/act FCR, std/act body wt (g). */
    private static String figures(Connection c, String batch, int mort, int birdsBefore) throws Exception {
        Object[] a = Db.one(c, "SELECT DATEDIFF(MAX(e.entry_date), b.placed_on), SUM(e.feed_kg), b.chicks -"
                + " SUM(e.mortality + e.culls), (SELECT avg_wt FROM daily_entry WHERE batch_no = b.batch_no AND avg_wt"
                + " IS NOT NULL ORDER BY entry_date DESC LIMIT 1) FROM batch b JOIN daily_entry e ON e.batch_no ="
                + " b.batch_no WHERE b.batch_no = ?", batch);
        Object[] s = Db.one(c, "SELECT mortality_pct, feed_per_bird, fcr, body_wt FROM std_chart WHERE age <= ?"
                + " ORDER BY age DESC LIMIT 1", a[0]);
        double feed = ((Number) a[1]).doubleValue() * 1000 / ((Number) a[2]).doubleValue();
        double wt = a[3] == null ? 0 : ((Number) a[3]).doubleValue();
        return num(s[0]) + "#:#" + r2(feed) + "#:#" + s[1] + "#:#" + r2(mort * 100.0 / birdsBefore) + "#:#" + num(s[2])
                + "#:#" + r2(wt > 0 ? feed / wt : 0) + "#:#" + s[3] + "#:#" + r2(wt);
    }

    /** Live batches of the farmer (of one shed if given): birds, last and next entry date, days from next to today. */
    private static List<Map<String, Object>> live(Connection c, String fid, String shed) throws Exception {
        return Db.maps(c, "SELECT b.batch_no, b.shed_no, s.shed_name, b.chicks - COALESCE(SUM(e.mortality + e.culls), 0)"
                + " birds, DATE_FORMAT(COALESCE(MAX(e.entry_date), b.placed_on), " + DMY + ") last,"
                + " DATE_FORMAT(COALESCE(MAX(e.entry_date), b.placed_on) + INTERVAL 1 DAY, " + DMY + ") nxt,"
                + " DATEDIFF(CURDATE(), COALESCE(MAX(e.entry_date), b.placed_on) + INTERVAL 1 DAY) ago,"
                + " br.wt_flag, br.photo_flag, br.culls_flag FROM batch b JOIN shed s ON s.farmer_id = b.farmer_id AND"
                + " s.shed_no = b.shed_no JOIN farmer f ON f.farmer_id = b.farmer_id JOIN branch br ON br.branch_id ="
                + " f.branch_id LEFT JOIN daily_entry e ON e.batch_no = b.batch_no WHERE b.farmer_id = ? AND b.status ="
                + " 'LIVE' AND (? IS NULL OR b.shed_no = ?) GROUP BY b.batch_no ORDER BY b.shed_no", fid, shed, shed);
    }

    /** The batch on a dd/MM/yyyy date: age, days before today, entered already, entries before it. */
    private static Map<String, Object> day(Connection c, String batch, String date) throws Exception {
        return Db.maps(c, "SELECT DATEDIFF(x.d, b.placed_on) age, DATEDIFF(CURDATE(), x.d) ago, (SELECT COUNT(*) FROM"
                + " daily_entry WHERE batch_no = b.batch_no AND entry_date = x.d) ex, (SELECT COUNT(*) FROM daily_entry"
                + " WHERE batch_no = b.batch_no AND entry_date < x.d AND entry_date > b.placed_on) bef FROM (SELECT"
                + " STR_TO_DATE(?, " + DMY + ") d) x JOIN batch b WHERE b.batch_no = ?", date, batch).get(0);
    }

    /** 1 entered already, 55 not before today, 2 a day missing before it, 0 may be entered. */
    private static int status(Map<String, Object> d) {
        int age = ((Number) d.get("age")).intValue();
        if (((Number) d.get("ex")).intValue() > 0) return 1;
        if (((Number) d.get("ago")).intValue() <= 0 || age <= 0) return 55;
        return ((Number) d.get("bef")).intValue() < age - 1 ? 2 : 0;
    }

    private static List<Object[]> onDate(Connection c, JSONObject req, String shed) throws Exception {
        return Db.rows(c, "SELECT s.shed_no, s.shed_name, b.batch_no FROM (SELECT STR_TO_DATE(?, " + DMY + ") d) x"
                + " JOIN batch b JOIN shed s ON s.farmer_id = b.farmer_id AND s.shed_no = b.shed_no WHERE b.farmer_id = ?"
                + " AND b.placed_on <= x.d AND (b.closed_on IS NULL OR b.closed_on >= x.d) AND (? IS NULL OR b.shed_no = ?)"
                + " ORDER BY s.shed_no", req.optString("date_mn").trim(), req.optString("3"), shed, shed);
    }

    private static double feederLimit(Connection c, String batch, String consume) throws Exception {
        double sum = 0;
        for (String q : consume.split(":")) if (!q.startsWith(">")) sum += dbl(q);
        Object y = Db.val(c, "SELECT feeder_feed FROM daily_entry WHERE batch_no = ? ORDER BY entry_date DESC LIMIT 1", batch);
        return sum + (y == null ? 0 : ((Number) y).doubleValue());
    }

    /** "[2, 3]" (List.toString) -> {"2", "3"}; "[]" -> none. */
    private static String[] list(String s) {
        s = s.trim().replaceAll("^\\[|\\]$", "");
        return s.isEmpty() ? new String[0] : s.split(", ", -1);
    }

    private static double dbl(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    private static String num(Object o) {
        return new BigDecimal(o.toString()).stripTrailingZeros().toPlainString();
    }

    private static String r2(double v) {
        return String.format(java.util.Locale.ROOT, "%.2f", v);
    }

    private static JSONObject reply(String field, String value) throws Exception {
        return new JSONObject().put(field, value);
    }
}
