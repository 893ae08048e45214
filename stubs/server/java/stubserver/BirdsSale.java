/*
 * Stand-in for the BirdsSale servlet of the backend server, which is not in this project: the lifting of birds
 * sold against a sale booking (sale_booking), stored in sale_entry (read by the admin sale report and the bird
 * balance) with its weighing lots in sale_lot.
 */
package stubserver;

import java.sql.Connection;
import java.util.List;
import org.json.JSONObject;

public class BirdsSale {

    /** Booked birds less those sold against the booking. */
    static final String REMAIN = "k.birds - (SELECT COALESCE(SUM(birds), 0) FROM sale_entry s WHERE s.booking_id = k.booking_id)";

    /** The farm's trader bookings with birds left: "\n<voucher no>><booking id>...#<count>". */
    public static JSONObject GetVoucher(JSONObject req, Connection c) throws Exception {
        List<Object[]> r = Db.rows(c, "SELECT voucher_no, booking_id FROM sale_booking k WHERE farmer_id = ? AND booking_type = 'S'"
                + " AND " + REMAIN + " > 0 ORDER BY booking_id", req.optString("3"));
        return new JSONObject().put("Voucher", Booking.list(r, ">", "#"));
    }

    /** "shed#:#batch#:#age#:#trader#:#driver#:#vehicle#:#contact#:#booked#:#remaining", or "EMPTY". */
    public static JSONObject BookingDetails(JSONObject req, Connection c) throws Exception {
        Object[] b = Db.one(c, "SELECT s.shed_name, k.batch_no, DATEDIFF(CURDATE(), h.placed_on), t.trader_name, k.driver,"
                + " k.vehicle_no, k.contact, k.birds, " + REMAIN + " FROM sale_booking k JOIN shed s ON s.farmer_id = k.farmer_id"
                + " AND s.shed_no = k.shed_no JOIN batch h ON h.batch_no = k.batch_no JOIN trader t ON t.trader_id = k.party_id"
                + " WHERE k.booking_id = ?", req.optString("BookingId"));
        StringBuilder s = new StringBuilder();
        for (int i = 0; b != null && i < b.length; i++) s.append(i == 0 ? "" : "#:#").append(b[i]);
        return new JSONObject().put("Booking", b == null ? "EMPTY" : s.toString());
    }

    /**
     * Data "dc#:#driver#:#vehicle#:#contact#:#lifting mortality#:#balance feed bags", Lots "\nserial#birds#weight"...:
     * "1" stored at the booking's rate, "REMAIN#<n>" when the lots' birds exceed the n left on the booking, "0" bad.
     */
    public static JSONObject Insert(JSONObject req, Connection c) throws Exception {
        String[] d = req.optString("Data").split("#:#", -1);
        String fid = req.optString("3");
        Object[] k = Db.one(c, "SELECT batch_no, party_id, rate, " + REMAIN + " FROM sale_booking k WHERE booking_id = ? AND farmer_id = ?",
                req.optString("BookingId"), fid);
        String[] lots = req.optString("Lots").trim().split("\n");
        int birds = 0;
        double wt = 0;
        for (String l : lots) {
            String[] x = l.split("#");
            birds += Integer.parseInt(x[1]);
            wt += Double.parseDouble(x[2]);
        }
        if (k == null || !k[0].equals(req.optString("Batch")) || birds <= 0 || wt <= 0 || d.length != 6)
            return new JSONObject().put("Sale", "0");
        long left = ((Number) k[3]).longValue();
        if (birds > left) return new JSONObject().put("Sale", "REMAIN#" + left);
        long id = Db.insert(c, "INSERT INTO sale_entry (batch_no, farmer_id, sale_date, birds, weight, rate, booking_id, emp_id, trader_id,"
                + " dc_no, driver, vehicle_no, contact, lifting_mort, bal_feed) VALUES (?, ?, CURDATE(), ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                k[0], fid, birds, wt, k[2], req.optString("BookingId"), req.optString("Super_id"), k[1], d[0], d[1], d[2], d[3],
                Integer.parseInt(d[4]), Double.parseDouble(d[5]));
        for (String l : lots) {
            String[] x = l.split("#");
            Db.exec(c, "INSERT INTO sale_lot (sale_id, serial_no, birds, weight) VALUES (?, ?, ?, ?)", id, x[0], x[1], x[2]);
        }
        return new JSONObject().put("Sale", "1");
    }
}
