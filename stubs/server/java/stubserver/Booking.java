/*
 * Stand-in for the Booking servlet of the backend server, which is not in this project: sale bookings to traders
 * and division-out transfers to branches, with their voucher series, the flock's available birds and the
 * trader's credit limit and outstanding.
 */
package stubserver;

import java.math.BigDecimal;
import java.sql.Connection;
import java.util.List;
import org.json.JSONObject;

public class Booking {

    /** The employee's branch's SALE vouchers: "\n<name>><id>...#<count>". */
    public static JSONObject GetVoucher(JSONObject req, Connection c) throws Exception {
        return new JSONObject().put("Voucher", list(Db.rows(c, "SELECT voucher_name, voucher_id FROM voucher WHERE voucher_type = 'SALE'"
                + " AND branch_id = (SELECT branch_id FROM employee WHERE emp_id = ?) ORDER BY voucher_id", req.optString("3")), ">", "#"));
    }

    /** The farm's sheds with a live batch: "\n<name>#:#<no>#:#<avg body wt kg>...\nn<count>" (standard weight at age). */
    public static JSONObject Shed(JSONObject req, Connection c) throws Exception {
        List<Object[]> r = Db.rows(c, "SELECT s.shed_name, s.shed_no, (SELECT body_wt / 1000 FROM std_chart WHERE age <= DATEDIFF(CURDATE(),"
                + " b.placed_on) ORDER BY age DESC LIMIT 1) FROM shed s JOIN batch b ON b.farmer_id = s.farmer_id AND b.shed_no = s.shed_no"
                + " AND b.status = 'LIVE' WHERE s.farmer_id = ? ORDER BY s.shed_no", req.optString("fid"));
        StringBuilder s = new StringBuilder();
        for (Object[] row : r) s.append('\n').append(row[0]).append("#:#").append(row[1]).append("#:#").append(num(row[2]));
        return new JSONObject().put("Shed", s + "\nn" + r.size());
    }

    /** "<available birds>::<age days>" of the shed's live batch: placed less booked, dead and culled ("0::0" without one). */
    public static JSONObject GetAvailableBirds(JSONObject req, Connection c) throws Exception {
        Object[] b = batch(c, req.optString("Fid"), req.optString("Shed"));
        return new JSONObject().put("AvailableBird", b == null ? "0::0" : b[1] + "::" + b[2]);
    }

    /** batch_no, available birds, age of a shed's live batch, or null. */
    static Object[] batch(Connection c, String fid, String shed) throws Exception {
        return Db.one(c, "SELECT batch_no, chicks - (SELECT COALESCE(SUM(birds), 0) FROM sale_booking k WHERE k.batch_no = b.batch_no)"
                + " - (SELECT COALESCE(SUM(mortality + culls), 0) FROM daily_entry e WHERE e.batch_no = b.batch_no),"
                + " DATEDIFF(CURDATE(), placed_on) FROM batch b WHERE farmer_id = ? AND shed_no = ? AND status = 'LIVE'", fid, shed);
    }

    public static JSONObject Trader(JSONObject req, Connection c) throws Exception {
        return new JSONObject().put("Trader", list(Db.rows(c, "SELECT trader_name, trader_id FROM trader WHERE trader_name LIKE CONCAT(?, '%')"
                + " ORDER BY trader_name", req.optString("Word")), "$", "#"));
    }

    public static JSONObject Agent(JSONObject req, Connection c) throws Exception {
        return new JSONObject().put("Agent", list(Db.rows(c, "SELECT agent_name, agent_id FROM agent WHERE agent_name LIKE CONCAT(?, '%')"
                + " ORDER BY agent_name", req.optString("Word")), "$", "#"));
    }

    /** "<credit limit>#:#<outstanding>": opening balance + booked amounts - cash collected. */
    public static JSONObject Credit(JSONObject req, Connection c) throws Exception {
        Object[] t = Db.one(c, "SELECT credit_limit, opening_balance + (SELECT COALESCE(SUM(amount - cash_collection), 0) FROM sale_booking"
                + " WHERE party_id = trader_id) FROM trader WHERE trader_id = ?", req.optString("LedgerId"));
        return new JSONObject().put("Credit", t == null ? "0#:#0" : num(t[0]) + "#:#" + num(t[1]));
    }

    public static JSONObject GetBranch(JSONObject req, Connection c) throws Exception {
        List<Object[]> r = Db.rows(c, "SELECT branch_name, branch_id FROM branch ORDER BY branch_name");
        return new JSONObject().put("GetBranch", r.isEmpty() ? "NoB" : list(r, "#:#", ";;"));
    }

    /** The branch's drivers. */
    public static JSONObject GetEmployee(JSONObject req, Connection c) throws Exception {
        List<Object[]> r = Db.rows(c, "SELECT emp_name, emp_id FROM employee WHERE designation = 'DRIVER' AND branch_id = ? ORDER BY emp_name",
                req.optString("Branch_ID"));
        return new JSONObject().put("GetEmployee", r.isEmpty() ? "NoB" : list(r, "#:#", ";;"));
    }

    /** The company's trucks (vehicles of no employee): "\n<no>...#:#<count>". */
    public static JSONObject GetVehicle(JSONObject req, Connection c) throws Exception {
        List<Object[]> r = Db.rows(c, "SELECT vehicle_no FROM vehicle WHERE emp_id IS NULL ORDER BY vehicle_no");
        StringBuilder s = new StringBuilder();
        for (Object[] v : r) s.append('\n').append(v[0]);
        return new JSONObject().put("VehicleNo", r.isEmpty() ? "NoDB" : s + "#:#" + r.size());
    }

    /** Data: 22 fields (protocol.md). "STOCK#<available>" when the birds (weight / size) exceed the batch, else the voucher no. */
    public static JSONObject InsertBooking(JSONObject req, Connection c) throws Exception {
        String[] d = req.optString("Data").split("#:#", -1);
        double wt = Double.parseDouble(d[4]), size = Double.parseDouble(d[6]), rate = Double.parseDouble(d[5]);
        int birds = (int) Math.round(wt / size);
        Object[] b = batch(c, d[1], d[11]);
        long available = b == null ? 0 : ((Number) b[1]).longValue();
        if (b == null || birds > available) return new JSONObject().put("value2", "STOCK#" + available);
        boolean sale = d[15].equals("S");
        String voucher = voucherNo(c, d[16], "SALE", d[0]);
        long id = Db.insert(c, "INSERT INTO sale_booking (voucher_no, voucher_id, booking_type, party_id, to_branch_id, agent_id, emp_id,"
                + " farmer_id, shed_no, batch_no, birds, weight, avg_size, rate, amount, loader_amt, cash_collection, driver, contact, vehicle_no,"
                + " latitude, longitude, entry_date) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, CURDATE())",
                voucher == null ? "" : voucher, or(d[16]), d[15], sale ? or(d[2]) : null, sale ? null : d[20], or(d[3]), d[0], d[1],
                d[11], b[0], birds, wt, size, rate, wt * rate, amt(d[10]), sale ? amt(d[21]) : 0, d[7], d[8], d[9], amt(d[17]), amt(d[18]));
        if (voucher == null) Db.exec(c, "UPDATE sale_booking SET voucher_no = ? WHERE booking_id = ?", voucher = "BK/" + id, id);
        return new JSONObject().put("value2", voucher);
    }

    /** Takes the next number of the voucher series (else the employee's branch's first series of the type), or null. */
    static String voucherNo(Connection c, String voucherId, String type, String empId) throws Exception {
        Object id = voucherId.isEmpty() ? Db.val(c, "SELECT MIN(voucher_id) FROM voucher WHERE voucher_type = ? AND branch_id ="
                + " (SELECT branch_id FROM employee WHERE emp_id = ?)", type, empId) : voucherId;
        Db.exec(c, "UPDATE voucher SET last_no = last_no + 1 WHERE voucher_id = ?", id);
        Object[] v = Db.one(c, "SELECT prefix, last_no FROM voucher WHERE voucher_id = ?", id);
        return v == null ? null : v[0] + "" + v[1];
    }

    /** "\n<name><sep><id>...<end><count>". */
    static String list(List<Object[]> rows, String sep, String end) {
        StringBuilder s = new StringBuilder();
        for (Object[] r : rows) s.append('\n').append(r[0]).append(sep).append(r[1]);
        return s + end + rows.size();
    }

    static String num(Object o) {
        return o == null ? "0" : new BigDecimal(o.toString()).stripTrailingZeros().toPlainString();
    }

    private static double amt(String s) {
        return s.trim().isEmpty() || s.equals(".") ? 0 : Double.parseDouble(s);
    }

    private static String or(String s) {
        return s.isEmpty() || s.equals("NULL") ? null : s;
    }
}
