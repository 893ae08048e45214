/*
 * Stand-in for the Recquisition servlet of the backend server, which is not in this project: a farm's sheds with
 * a live batch, the batch and the items a supervisor may ask for, and the requisition with its item lines.
 */
package stubserver;

import java.sql.Connection;
import java.util.List;
import org.json.JSONObject;

public class Recquisition {

    /** "\n<shedNo>#<shedName>...\nn<count>:<designation>" (MANAGER: not a supervisor). */
    public static JSONObject Shed(JSONObject req, Connection c) throws Exception {
        StringBuilder rows = new StringBuilder();
        List<Object[]> sheds = Db.rows(c, "SELECT s.shed_no, s.shed_name FROM shed s JOIN batch b ON b.farmer_id = s.farmer_id"
                + " AND b.shed_no = s.shed_no AND b.status = 'LIVE' WHERE s.farmer_id = ? ORDER BY s.shed_no", req.optString("3"));
        for (Object[] s : sheds) rows.append('\n').append(s[0]).append('#').append(s[1]);
        Object role = Db.val(c, "SELECT designation FROM employee WHERE emp_id = ?", req.optString("Super_id"));
        return new JSONObject().put("Shed", rows + "\nn" + sheds.size() + ":" + role);
    }

    /** "<batch>#:#\n<item>$:$<itemId>...;;;;<count>": the shed's live batch and the feed and medicine items. */
    public static JSONObject GetBatchItem(JSONObject req, Connection c) throws Exception {
        Object batch = Db.val(c, "SELECT batch_no FROM batch WHERE farmer_id = ? AND shed_no = ? AND status = 'LIVE'",
                req.optString("3"), req.optString("Shade"));
        List<Object[]> items = Db.rows(c, "SELECT item_name, item_id FROM item WHERE group_id <> 2 ORDER BY item_name");
        StringBuilder rows = new StringBuilder();
        for (Object[] i : items) rows.append('\n').append(i[0]).append("$:$").append(i[1]);
        String list = batch == null || items.isEmpty() ? "EMPTY" : rows + ";;;;" + items.size();
        return new JSONObject().put("MBatch", batch + "#:#" + list);
    }

    /** Data "shed#:#batch#:#id:id:#:#qty:qty:#:#count#:#emp" -> the requisition id, or "FAIL". */
    public static JSONObject InsertRecquisition(JSONObject req, Connection c) throws Exception {
        String[] d = req.optString("Data").split("#:#");
        String[] ids = d.length == 6 ? d[2].split(":") : new String[0], qtys = d.length == 6 ? d[3].split(":") : null;
        if (ids.length == 0 || ids.length != qtys.length || !String.valueOf(ids.length).equals(d[4])
                || Db.val(c, "SELECT batch_no FROM batch WHERE batch_no = ? AND farmer_id = ? AND shed_no = ? AND status = 'LIVE'",
                        d[1], req.optString("3"), d[0]) == null) return new JSONObject().put("MInsert", "FAIL");
        for (int i = 0; i < ids.length; i++) {
            if (Db.val(c, "SELECT 1 FROM item WHERE item_id = ?", ids[i]) == null || !(Double.parseDouble(qtys[i]) > 0))
                return new JSONObject().put("MInsert", "FAIL");
        }
        long id = Db.insert(c, "INSERT INTO requisition (farmer_id, shed_no, batch_no, emp_id, entry_date) VALUES (?, ?, ?, ?, CURDATE())",
                req.optString("3"), d[0], d[1], d[5]);
        for (int i = 0; i < ids.length; i++) {
            Db.exec(c, "INSERT INTO requisition_item VALUES (?, ?, ?)", id, ids[i], Double.parseDouble(qtys[i]));
        }
        return new JSONObject().put("MInsert", String.valueOf(id));
    }
}
