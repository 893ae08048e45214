/*
 * Part of the stand-in for the backend server (not in this project): the flock figures the admin reports of
 * Report / Report_new share (bird balance, production cost, FCR, BPI), computed from the batch, flock_daily,
 * flock_item_use and sale_entry rows. Not a servlet itself.
 */
package stubserver;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class Flocks {
    private Flocks() {
    }

    /**
     * The daily record's rows as the figures read them: flock_daily, a batch's days (mortality = birds dead and
     * culled, avg_wt_g the weighed body weight) and flock_item_use, items used (daily feed, medicine given) in units.
     */
    static final String DAILY = "WITH flock_daily AS (SELECT id, batch_no, entry_date, mortality + culls AS mortality,"
            + " avg_wt AS avg_wt_g FROM daily_entry), flock_item_use AS (SELECT e.batch_no, f.item_id, f.qty FROM daily_feed f"
            + " JOIN daily_entry e ON e.id = f.entry_id UNION ALL SELECT batch_no, item_id, qty FROM medicine_entry) ";

    /** Every batch with its farmer, line, branch, zone, age, mortality, sold birds and kg, feed kg, cost, weight. */
    static List<Map<String, Object>> all(Connection c) throws Exception {
        return Db.maps(c, DAILY + "SELECT b.batch_no, b.status, b.chicks, f.farmer_name, f.village, f.line_id, f.branch_id,"
                + " br.branch_name, z.zone_id, z.zone_name, e.emp_name,"
                + " DATEDIFF(COALESCE(b.closed_on, CURDATE()), b.placed_on) AS age,"
                + " (SELECT COALESCE(SUM(mortality), 0) FROM flock_daily WHERE batch_no = b.batch_no) AS mort,"
                + " (SELECT COALESCE(SUM(birds), 0) FROM sale_entry WHERE batch_no = b.batch_no) AS sold,"
                + " (SELECT COALESCE(SUM(weight), 0) FROM sale_entry WHERE batch_no = b.batch_no) AS sold_kg,"
                + " (SELECT COALESCE(SUM(IF(i.group_id = 1, d.qty * i.conv_factor, 0)), 0) FROM flock_item_use d"
                + "   JOIN item i ON i.item_id = d.item_id WHERE d.batch_no = b.batch_no) AS feed_kg,"
                + " b.chicks * (SELECT COALESCE(MAX(rate), 0) FROM item WHERE group_id = 2) + (SELECT"
                + "   COALESCE(SUM(d.qty * i.rate), 0) FROM flock_item_use d JOIN item i ON i.item_id = d.item_id"
                + "   WHERE d.batch_no = b.batch_no) AS cost,"
                + " COALESCE((SELECT avg_wt_g FROM flock_daily WHERE batch_no = b.batch_no AND avg_wt_g IS NOT NULL"
                + "   ORDER BY entry_date DESC, id DESC LIMIT 1), (SELECT body_wt FROM std_chart"
                + "   WHERE age <= DATEDIFF(COALESCE(b.closed_on, CURDATE()), b.placed_on) ORDER BY age DESC LIMIT 1))"
                + "   AS wt_g"
                + " FROM batch b JOIN farmer f ON f.farmer_id = b.farmer_id JOIN branch br ON br.branch_id = f.branch_id"
                + " JOIN zone z ON z.zone_id = br.zone_id JOIN employee e ON e.emp_id = f.supervisor_id"
                + " ORDER BY z.zone_id, f.branch_id, f.line_id, b.batch_no");
    }

    /** Live batches inside the zone / branch / line filters ("" = any) and the age band (null or "" = any). */
    static List<Map<String, Object>> live(Connection c, String zone, String branch, String line, String age)
            throws Exception {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> r : all(c))
            if ("LIVE".equals(r.get("status")) && match(zone, r.get("zone_id")) && match(branch, r.get("branch_id"))
                    && match(line, r.get("line_id")) && inBand(age, num(r, "age"), 1)) out.add(r);
        return out;
    }

    static boolean match(String want, Object have) {
        return want == null || want.isEmpty() || want.equals(have);
    }

    /** A band "lo-hi" holds v when lo <= v < hi + step (step 1 for whole days, 0 for weights); null = any. */
    static boolean inBand(String band, double v, int step) {
        if (band == null || band.isEmpty()) return true;
        String[] p = band.split("-");
        return v >= Double.parseDouble(p[0].trim()) && v < Double.parseDouble(p[1].trim()) + step;
    }

    static double num(Map<String, Object> r, String k) {
        return ((Number) r.get(k)).doubleValue();
    }

    static long bal(Map<String, Object> r) {
        return Math.round(num(r, "chicks") - num(r, "mort") - num(r, "sold"));
    }

    /** Production cost so far (chicks, feed, medicine) per bird alive (placed - mortality). */
    static double costPerBird(Map<String, Object> r) {
        double alive = num(r, "chicks") - num(r, "mort");
        return alive <= 0 ? 0 : num(r, "cost") / alive;
    }

    /** {FCR, BPI}, or null when the flock has no feed or weight yet. BPI = livability% x avg kg x 100 / (FCR x age). */
    static double[] fcrBpi(Map<String, Object> r) {
        double alive = num(r, "chicks") - num(r, "mort"), feed = num(r, "feed_kg"), age = num(r, "age");
        double kg = num(r, "sold_kg") + (alive - num(r, "sold")) * num(r, "wt_g") / 1000;
        if (feed <= 0 || kg <= 0 || age <= 0 || alive <= 0) return null;
        double fcr = feed / kg;
        return new double[] {fcr, alive * 100 / num(r, "chicks") * (kg / alive) * 100 / (fcr * age)};
    }

    static String f2(double v) {
        return String.format(Locale.US, "%.2f", v);
    }

    static long balance(List<Map<String, Object>> flocks, int wtStep, String wt) {
        long sum = 0;
        for (Map<String, Object> r : flocks)
            if (wtStep < 0 || Flocks.inBand(wt, Flocks.num(r, "wt_g") / 1000, wtStep)) sum += Flocks.bal(r);
        return sum;
    }

    static String lines(Connection c, String branch, List<Map<String, Object>> flocks) throws Exception {
        List<Object[]> ls = Db.rows(c, "SELECT line_id, line_name FROM line WHERE branch_id = ? ORDER BY line_id", branch);
        StringBuilder sb = new StringBuilder("L");
        for (Object[] l : ls) {
            long bal = 0;
            for (Map<String, Object> r : flocks) if (l[0].equals(r.get("line_id"))) bal += Flocks.bal(r);
            sb.append('\n').append(l[1]).append('#').append(bal).append('#').append(l[0]);
        }
        return ls.isEmpty() ? "Empty" : sb + "::" + ls.size();
    }

    static String text(Object o) {
        return o instanceof Number && ((Number) o).doubleValue() == Math.rint(((Number) o).doubleValue())
                ? "" + ((Number) o).longValue() : o.toString();
    }

    /** "<hdr>\n<a>#<b>...<sep><N>". */
    static String pairs(List<Object[]> rows, String hdr, String sep) {
        StringBuilder sb = new StringBuilder(hdr);
        for (Object[] r : rows) sb.append('\n').append(r[0]).append('#').append(r[1]);
        return sb + sep + rows.size();
    }
}
