/*
 * Stand-in for the CheckList servlet of the backend server, which is not in this project: a farmer's sheds,
 * a shed's batch with the check items, and the items ticked for it.
 */
package stubserver;

import java.sql.Connection;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;

public class CheckList {

    /** "\n<shedNo>#:#<shedName>...;;<count>", or "EMPTY". */
    public static JSONObject Shed(JSONObject req, Connection c) throws Exception {
        StringBuilder s = new StringBuilder();
        List<Object[]> r = Medicine.sheds(c, req.optString("3"));
        for (Object[] x : r) s.append('\n').append(x[0]).append("#:#").append(x[1]);
        return new JSONObject().put("Shed", r.isEmpty() ? "EMPTY" : s + ";;" + r.size());
    }

    /** "<batch>:::\n<checkId>#:#<checkName>...;;;<count>", or "EMPTY" when the shed has no batch. */
    public static JSONObject Batch(JSONObject req, Connection c) throws Exception {
        String b = Medicine.batch(c, req.optString("3"), req.optString("Shed"));
        StringBuilder s = new StringBuilder();
        List<Object[]> r = Db.rows(c, "SELECT check_id, check_name FROM checklist_item ORDER BY check_id");
        for (Object[] x : r) s.append('\n').append(x[0]).append("#:#").append(x[1]);
        return new JSONObject().put("Batch", b == null || r.isEmpty() ? "EMPTY" : b + ":::" + s + ";;;" + r.size());
    }

    /** SelectedList (the text "[1, 3]" or an array) of Cnt ids: "1" stored, "0" not the shed's batch or bad list. */
    public static JSONObject Insert(JSONObject req, Connection c) throws Exception {
        String fid = req.optString("3"), shed = req.optString("Shed"), b = req.optString("Batch");
        Object l = req.opt("SelectedList");
        JSONArray ids = l instanceof JSONArray ? (JSONArray) l : new JSONArray(String.valueOf(l));
        if (!b.equals(Medicine.batch(c, fid, shed)) || ids.length() != req.optInt("Cnt", -1))
            return new JSONObject().put("Insert", "0");
        for (int i = 0; i < ids.length(); i++)
            Db.exec(c, "INSERT INTO checklist_entry (farmer_id, shed_no, batch_no, check_id, emp_id) VALUES (?, ?, ?, ?, ?)",
                    fid, shed, b, ids.getString(i), req.optString("Emp_id"));
        return new JSONObject().put("Insert", "1");
    }
}
