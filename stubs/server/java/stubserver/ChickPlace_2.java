/*
 * Stand-in for the ChickPlace_2 servlet of the backend server, which is not in this project: the chick stock of
 * the suppliers with the shed's capacity, and the placement of a supplier lot (which starts or adds to the
 * shed's LIVE batch, uses up the DC number and draws down the supplier's chick stock).
 */
package stubserver;

import java.sql.Connection;
import java.util.List;
import org.json.JSONObject;

public class ChickPlace_2 {

    /** The shed's capacity data: fixed capacity, branch space per bird and id, capacity left, chicks in its LIVE batch. */
    private static Object[] shed(Connection c, String fid, String shed) throws Exception {
        Object[] s = Db.one(c, "SELECT s.capacity, b.space_per_bird, b.branch_id, LEAST(b.max_birds, FLOOR(s.area /"
                + " b.space_per_bird)), COALESCE((SELECT SUM(chicks) FROM batch t WHERE t.farmer_id = s.farmer_id AND"
                + " t.shed_no = s.shed_no AND t.status = 'LIVE'), 0) FROM shed s JOIN farmer f ON f.farmer_id = s.farmer_id"
                + " JOIN branch b ON b.branch_id = f.branch_id WHERE s.farmer_id = ? AND s.shed_no = ?", fid, shed);
        if (s == null) throw new IllegalArgumentException("No shed " + shed + " of " + fid);
        return s;
    }

    /**
     * "Supplier": "\n<name> [<qty>]#<id>#<excess>...:::<count>:::<capacity>:::<status>:::<capacity left>". Status 1:
     * the shed's fixed capacity less the birds in it; else "<branch>#:#<space per bird>" (or "EMPTY" when the branch
     * has none) and the company capacity (max birds, within area / space per bird) less the birds in the shed.
     */
    public static JSONObject Purchase(JSONObject req, Connection c) throws Exception {
        String fid = req.optString("3");
        Object[] s = shed(c, fid, req.optString("5"));
        int placed = ((Number) s[4]).intValue();
        List<Object[]> r = Db.rows(c, "SELECT p.supplier_name, p.supplier_id, k.qty, k.excess FROM chick_stock k JOIN supplier p"
                + " ON p.supplier_id = k.supplier_id JOIN farmer f ON f.branch_id = k.branch_id WHERE f.farmer_id = ? AND"
                + " (k.qty > 0 OR k.excess > 0) ORDER BY p.supplier_id", fid);
        StringBuilder t = new StringBuilder();
        for (Object[] x : r) t.append('\n').append(x[0]).append(" [").append(x[2]).append("]#").append(x[1]).append('#').append(x[3]);
        String cap = s[0] != null ? String.valueOf(((Number) s[0]).intValue() - placed)
                : s[1] == null ? "EMPTY" : s[2] + "#:#" + s[1];
        String left = s[3] == null ? "0" : String.valueOf(((Number) s[3]).intValue() - placed);
        return new JSONObject().put("Supplier", t + ":::" + r.size() + ":::" + cap + ":::" + (s[0] != null ? 1 : 0) + ":::" + left);
    }

    /**
     * Places a supplier lot (Data: 24 fields joined by "#:#"). Data[22] "F" starts a placement (the DC number must be
     * free in the employee's books, the shed without a LIVE batch), else it is the placement the lot joins.
     * "1::<placement id>"; "4" over the supplier's stock or excess or the shed's capacity; "0" wrong DC/placement.
     */
    public static JSONObject Place(JSONObject req, Connection c) throws Exception {
        String fid = req.optString("3"), emp = req.optString("4"), shedNo = req.optString("5");
        String[] d = req.optString("Data").split("#:#", -1);
        if (d.length < 24) return place("0");
        int chicks = Integer.parseInt(d[0]), excess = Integer.parseInt(d[19]);
        int received = chicks + excess - Integer.parseInt(d[3]) - Integer.parseInt(d[4]) - Integer.parseInt(d[5]);
        Object[] s = shed(c, fid, shedNo);
        Object book = null, id = d[22];
        if (d[22].equals("F")) {
            book = ChickPlace_1.freeBook(c, "emp_id", emp, d[6]);
            if (book == null) return place("0");
            if (((Number) s[4]).intValue() > 0) return place("4");
        } else if (Db.val(c, "SELECT id FROM chick_placement WHERE id = ? AND farmer_id = ? AND shed_no = ?", d[22], fid,
                shedNo) == null) {
            return place("0");
        }
        Object[] k = Db.one(c, "SELECT qty, excess FROM chick_stock k JOIN farmer f ON f.branch_id = k.branch_id"
                + " WHERE f.farmer_id = ? AND k.supplier_id = ?", fid, d[12]);
        int limit = s[0] != null ? ((Number) s[0]).intValue() : s[3] == null ? 0 : ((Number) s[3]).intValue();
        if (k == null || ((Number) k[0]).intValue() < chicks || ((Number) k[1]).intValue() < excess
                || ((Number) s[4]).intValue() + chicks > limit) return place("4");
        if (book != null) {
            id = Db.insert(c, "INSERT INTO chick_placement (farmer_id, shed_no, batch_no, emp_id, book_id, dc_no, driver,"
                    + " contact, truck_no, in_time, out_time, km, vehicle, prev_km, latitude, longitude, imei, is_gps_or_network,"
                    + " space_per_bird_id, space_per_bird) VALUES (?, ?, '', ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                    fid, shedNo, emp, book, d[6].trim(), d[7], d[8], d[9], d[10], d[11], d[13], d[14], d[15],
                    Double.parseDouble(d[16]), Double.parseDouble(d[17]), d[18], d[23], req.optString("SpacePerBirdId"),
                    req.optString("SpacePerBird"));
            Db.exec(c, "UPDATE chick_placement SET batch_no = CONCAT('B-', id) WHERE id = ?", id);
            Db.exec(c, "INSERT INTO batch (batch_no, farmer_id, shed_no, placed_on, chicks, status) VALUES (CONCAT('B-', ?), ?, ?,"
                    + " CURDATE(), 0, 'LIVE')", id, fid, shedNo);
            Db.exec(c, "INSERT INTO dc_entry (book_id, dc_no, status, farmer_id, entry_date) VALUES (?, ?, 'USED', ?, CURDATE())",
                    book, d[6].trim(), fid);
        }
        Db.insert(c, "INSERT INTO chick_place_lot (placement_id, supplier_id, chicks, boxes, chicks_per_box, mortality, culls,"
                + " shortage, excess, received, sample_qty, sample_wt) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", id, d[12],
                chicks, d[1], d[2], d[3], d[4], d[5], excess, received, d[20], d[21]);
        Db.exec(c, "UPDATE batch SET chicks = chicks + ? WHERE batch_no = CONCAT('B-', ?)", received, id);
        Db.exec(c, "UPDATE chick_stock k JOIN farmer f ON f.branch_id = k.branch_id SET k.qty = k.qty - ?, k.excess ="
                + " k.excess - ? WHERE f.farmer_id = ? AND k.supplier_id = ?", chicks, excess, fid, d[12]);
        return place("1::" + id);
    }

    private static JSONObject place(String code) throws Exception {
        return new JSONObject().put("PLACE", code);
    }
}
