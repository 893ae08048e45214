/*
 * Stand-in for the Report_PayableReceivable servlet of the backend server, which is not in this project: the
 * outstanding bills of the admin's payable-receivable reports. Payable: receipt notes of suppliers (the chick
 * purchases) and farmers' growing charges of the batches with birds sold (Report_new/RearingChargesList).
 * Receivable: sale bookings to traders (what was sold on them, once sold) less their cash collection.
 */
package stubserver;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import org.json.JSONObject;

public class Report_PayableReceivable {

    /** "<total payable>#<total receivable>". */
    public static JSONObject Total(JSONObject req, Connection c) throws Exception {
        return new JSONObject().put("Total", f2(sum(bills(c, "P", "", ""))) + "#" + f2(sum(bills(c, "R", "", ""))));
    }

    /** Type P/R, From/To days (both or none): "EMPTY" or "<hdr>\n<party>#<amount>\n...::<N>" by party name. */
    public static JSONObject PartyWise(JSONObject req, Connection c) throws Exception {
        Map<String, Double> by = new TreeMap<>();
        for (Object[] b : bills(c, req.optString("Type"), req.optString("From"), req.optString("To")))
            by.merge((String) b[1], (Double) b[4], Double::sum);
        List<Object[]> rows = new ArrayList<>();
        for (Map.Entry<String, Double> e : by.entrySet()) rows.add(new Object[] { e.getKey(), f2(e.getValue()) });
        return reply(rows);
    }

    /** As PartyWise, per bill: "<bill no>#<party>#<dd/MM/yyyy>#<days>#<amount>" oldest first. */
    public static JSONObject BillWise(JSONObject req, Connection c) throws Exception {
        List<Object[]> rows = bills(c, req.optString("Type"), req.optString("From"), req.optString("To"));
        for (Object[] b : rows) b[4] = f2((Double) b[4]);
        return reply(rows);
    }

    static JSONObject reply(List<Object[]> rows) throws Exception {
        return rows.isEmpty() ? new JSONObject().put("Report", "EMPTY") : Report_new.rowList(rows, "::");
    }

    /** The open bills of the type (bill no, party, date, days, amount) aged From..To days, oldest first. */
    static List<Object[]> bills(Connection c, String type, String from, String to) throws Exception {
        List<Object[]> all = new ArrayList<>();
        String cols = ", DATE_FORMAT(%1$s, '%%d/%%m/%%Y'), DATEDIFF(CURDATE(), %1$s), ";
        if (type.equals("R")) {
            // A booking's birds sold (Birds Sale) replace its booked amount.
            all.addAll(Db.rows(c, "SELECT voucher_no, trader_name" + String.format(cols, "entry_date") + "COALESCE((SELECT"
                    + " SUM(s.weight * s.rate) FROM sale_entry s WHERE s.booking_id = k.booking_id), amount) - cash_collection"
                    + " FROM sale_booking k JOIN trader ON trader_id = party_id"));
        } else if (type.equals("P")) {
            all.addAll(Db.rows(c, "SELECT voucher_no, supplier_name" + String.format(cols, "entry_date") + "amount"
                    + " FROM receipt_note JOIN supplier ON supplier_id = party_id"));
            String sold = "(SELECT MAX(sale_date) FROM sale_entry s WHERE s.batch_no = b.batch_no)";
            for (Object[] b : Db.rows(c, "SELECT b.batch_no, farmer_name" + String.format(cols, "COALESCE(closed_on, " + sold + ")")
                    + "f.farmer_id FROM batch b JOIN farmer f ON f.farmer_id = b.farmer_id JOIN rearing_rate r ON r.branch_id = f.branch_id"
                    + " WHERE " + sold + " IS NOT NULL")) {
                String[] charges = Report_new.RearingChargesList(new JSONObject().put("Batch_No", b[0]).put("FarmerId", b[4]), c)
                        .getString("Report").split("#");
                b[4] = charges[10];
                all.add(b);
            }
        }
        List<Object[]> out = new ArrayList<>();
        for (Object[] b : all) {
            long days = ((Number) b[3]).longValue();
            b[4] = Double.parseDouble(b[4].toString());
            if ((Double) b[4] > 0 && (from.isEmpty() || days >= Long.parseLong(from) && days <= Long.parseLong(to))) out.add(b);
        }
        out.sort((x, y) -> Long.compare(((Number) y[3]).longValue(), ((Number) x[3]).longValue()));
        return out;
    }

    static double sum(List<Object[]> bills) {
        double s = 0;
        for (Object[] b : bills) s += (Double) b[4];
        return s;
    }

    static String f2(double v) {
        return String.format(Locale.ROOT, "%.2f", v);
    }
}
