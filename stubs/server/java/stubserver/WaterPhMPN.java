/*
 * Stand-in for the WaterPhMPN servlet of the backend server, which is not in this project: a farmer's sheds
 * with their batches, and one water pH / MPN record per shed, batch and day.
 */
package stubserver;

import java.sql.Connection;
import org.json.JSONObject;

public class WaterPhMPN {

    /** "<shedNo>$<shedName>$<batch or ->" a line, or "Empty". */
    public static JSONObject Shed(JSONObject req, Connection c) throws Exception {
        StringBuilder s = new StringBuilder();
        for (Object[] x : Medicine.sheds(c, req.optString("3")))
            s.append(x[0]).append('$').append(x[1]).append('$').append(x[2] == null ? "-" : x[2]).append('\n');
        return new JSONObject().put("shed", s.length() == 0 ? "Empty" : s.toString().trim());
    }

    /** "1" stored, "0" this shed and batch already have a record today, "2" not the shed's batch. */
    public static JSONObject submit(JSONObject req, Connection c) throws Exception {
        String fid = req.optString("3"), shed = req.optString("7"), b = req.optString("6");
        String code = !b.equals(Medicine.batch(c, fid, shed)) ? "2"
                : Db.one(c, "SELECT 1 FROM water_test WHERE farmer_id = ? AND shed_no = ? AND batch_no = ? AND test_date = CURDATE()",
                        fid, shed, b) != null ? "0" : null;
        if (code == null) {
            Db.exec(c, "INSERT INTO water_test (farmer_id, shed_no, batch_no, ph, mpn, emp_id, test_date) VALUES (?, ?, ?, ?, ?, ?, CURDATE())",
                    fid, shed, b, Double.parseDouble(req.optString("4")), Double.parseDouble(req.optString("5")), req.optString("8"));
            code = "1";
        }
        return new JSONObject().put("submit", code);
    }
}
