/*
 * Stand-in for the Medicine servlet of the backend server, which is not in this project: a shed's batch, the
 * medicines in the farmer's stock, their units, and the medicine given (drawn from the farmer's stock).
 */
package stubserver;

import java.math.BigDecimal;
import java.sql.Connection;
import java.util.List;
import org.json.JSONObject;

public class Medicine {

    /** "\n<shedNo>#<shedName>...\nn<count>:<role>". */
    public static JSONObject Shed(JSONObject req, Connection c) throws Exception {
        StringBuilder s = new StringBuilder();
        List<Object[]> r = sheds(c, req.optString("3"));
        for (Object[] x : r) s.append('\n').append(x[0]).append('#').append(x[1]);
        return new JSONObject().put("Shed", s + "\nn" + r.size() + ":" + role(c, req.optString("Super_id")));
    }

    /** "<batch>:#<Name [qty]>$<itemId>...\bb<count>", or "<batch>:EMPTY" (batch "-" when the shed has none). */
    public static JSONObject GetBatchMedicine(JSONObject req, Connection c) throws Exception {
        String fid = req.optString("3"), b = batch(c, fid, req.optString("Shade"));
        List<Object[]> r = Db.rows(c, "SELECT i.item_name, s.qty, i.item_id FROM stock s JOIN item i ON i.item_id = s.item_id"
                + " WHERE s.farmer_id = ? AND i.group_id = 3 AND s.qty > 0 ORDER BY i.item_id", fid);
        StringBuilder s = new StringBuilder();
        for (Object[] x : r) s.append('#').append(x[0]).append(" [").append(num(x[1])).append("]$").append(x[2]);
        return new JSONObject().put("MBatch", (b == null ? "-" : b) + ":"
                + (b == null || r.isEmpty() ? "EMPTY" : s + "\bb" + r.size()));
    }

    /** "<decimal places>:$:<conversion factor>" of the item. */
    public static JSONObject GetItemUnit(JSONObject req, Connection c) throws Exception {
        Object[] i = Db.one(c, "SELECT decimals, conv_factor FROM item WHERE item_id = ?", req.optString("StockId"));
        return new JSONObject().put("GetItemUnit", i == null ? "0:$:0" : i[0] + ":$:" + i[1]);
    }

    /** Data "shed#:#batch#:#qty#:#itemId": "1" given (stock drawn down), "4" more than the farmer's stock, "0" bad. */
    public static JSONObject MedicineInsert(JSONObject req, Connection c) throws Exception {
        String fid = req.optString("3");
        String[] d = req.optString("Data").split("#:#");
        double qty = Double.parseDouble(d[2]);
        String code = "0";
        if (d[1].equals(batch(c, fid, d[0])) && qty > 0) {
            code = "4";
            if (Db.exec(c, "UPDATE stock SET qty = qty - ? WHERE farmer_id = ? AND item_id = ? AND qty >= ?",
                    qty, fid, d[3], qty) == 1) {
                Db.exec(c, "INSERT INTO medicine_entry (farmer_id, shed_no, batch_no, item_id, qty, super_id)"
                        + " VALUES (?, ?, ?, ?, ?, ?)", fid, d[0], d[1], d[3], qty, req.optString("Super_id"));
                code = "1";
            }
        }
        return new JSONObject().put("MInsert", code);
    }

    /** The farmer's sheds: shed_no, shed_name, the LIVE batch or null. */
    static List<Object[]> sheds(Connection c, String fid) throws Exception {
        return Db.rows(c, "SELECT s.shed_no, s.shed_name, b.batch_no FROM shed s LEFT JOIN batch b ON b.farmer_id = s.farmer_id"
                + " AND b.shed_no = s.shed_no AND b.status = 'LIVE' WHERE s.farmer_id = ? ORDER BY s.shed_no", fid);
    }

    /** The shed's LIVE batch, or null. */
    static String batch(Connection c, String fid, String shed) throws Exception {
        return (String) Db.val(c, "SELECT batch_no FROM batch WHERE farmer_id = ? AND shed_no = ? AND status = 'LIVE'",
                fid, shed);
    }

    /** MANAGER, NOT_ALLOW (no daily entries allowed) or SUPERVISOR. */
    static String role(Connection c, String emp) throws Exception {
        Object[] e = Db.one(c, "SELECT designation, allow_entry FROM employee WHERE emp_id = ?", emp);
        return e == null || ((Number) e[1]).intValue() == 0 ? "NOT_ALLOW"
                : "MANAGER".equals(e[0]) ? "MANAGER" : "SUPERVISOR";
    }

    static String num(Object d) {
        return new BigDecimal(d.toString()).stripTrailingZeros().toPlainString();
    }
}
