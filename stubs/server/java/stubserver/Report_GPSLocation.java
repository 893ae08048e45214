/*
 * Stand-in for the Report_GPSLocation servlet of the backend server, which is not in this project: the GPS
 * screens' lists (branches, farmers, employees), the points of a branch's or an employee's day (the km readings
 * with their position and time), and the farmers' master locations (GPS Master).
 */
package stubserver;

import java.sql.Connection;
import java.util.List;

import org.json.JSONObject;

public class Report_GPSLocation {

    /** Branches whose name starts with "word": gpsReport "B\n<id>#<name>...\nn<count>". */
    public static JSONObject GetBranch(JSONObject req, Connection c) throws Exception {
        return list(Db.rows(c, "SELECT branch_id, branch_name FROM branch WHERE branch_name LIKE CONCAT(?, '%')"
                + " ORDER BY branch_name", req.optString("word")));
    }

    /** The picked branch's farmers whose name starts with "word". */
    public static JSONObject GetFarmer(JSONObject req, Connection c) throws Exception {
        return list(Db.rows(c, "SELECT farmer_id, farmer_name FROM farmer WHERE branch_id = ?"
                + " AND farmer_name LIKE CONCAT(?, '%') ORDER BY farmer_name", req.optString("branch_id"),
                req.optString("word")));
    }

    /** Employees whose name starts with "word". */
    public static JSONObject GetEmployee(JSONObject req, Connection c) throws Exception {
        return list(Db.rows(c, "SELECT emp_id, emp_name FROM employee WHERE emp_name LIKE CONCAT(?, '%')"
                + " ORDER BY emp_name", req.optString("word")));
    }

    private static JSONObject list(List<Object[]> rows) throws Exception {
        StringBuilder s = new StringBuilder("LIST");
        for (Object[] r : rows) s.append('\n').append(r[0]).append('#').append(r[1]);
        return new JSONObject().put("gpsReport", s.append("\nn").append(rows.size()).toString());
    }

    /** The points of the day of the branch's staff, by time: "name^lat^lon^HH:mm#...", or "Empty". */
    public static JSONObject BranchDetails(JSONObject req, Connection c) throws Exception {
        return new JSONObject().put("BranchDetails", points(c, "e.branch_id", req.optString("branch_id"), req));
    }

    /** The points of the day of the picked employee (same form as BranchDetails). */
    public static JSONObject FarmerDetails(JSONObject req, Connection c) throws Exception {
        return new JSONObject().put("FarmerDetails", points(c, "e.emp_id", req.optString("emp_id"), req));
    }

    private static String points(Connection c, String column, String id, JSONObject req) throws Exception {
        List<Object[]> rows = Db.rows(c, "SELECT e.emp_name, k.latitude, k.longitude, DATE_FORMAT(k.entry_at, '%H:%i')"
                + " FROM km_reading k JOIN employee e ON e.emp_id = k.super_id WHERE " + column + " = ?"
                + " AND DATE(k.entry_at) = ? ORDER BY k.entry_at, k.id", id, req.optString("date").replace('/', '-'));
        StringBuilder s = new StringBuilder();
        for (Object[] r : rows) {
            s.append(s.length() == 0 ? "" : "#").append(r[0]).append('^').append(r[1]).append('^').append(r[2])
                    .append('^').append(r[3]);
        }
        return rows.isEmpty() ? "Empty" : s.toString();
    }

    /** Stores the farmer's master location: GPS_Master "1", or "0" when no such farmer of that branch. */
    public static JSONObject Insert(JSONObject req, Connection c) throws Exception {
        int n = Db.exec(c, "UPDATE farmer SET latitude = ?, longitude = ?, address = ? WHERE farmer_id = ?"
                + " AND branch_id = ?", Double.parseDouble(req.getString("lat")),
                Double.parseDouble(req.getString("longi")), req.optString("address"), req.optString("farmer_id"),
                req.optString("branch_id"));
        return new JSONObject().put("GPS_Master", n == 1 ? "1" : "0");
    }

    /** The branch's located farmers: "lat@@...##lon@@...##name@@..."; no GPSFarmerLocations when none. */
    public static JSONObject GetLatLong(JSONObject req, Connection c) throws Exception {
        List<Object[]> rows = Db.rows(c, "SELECT latitude, longitude, farmer_name FROM farmer WHERE branch_id = ?"
                + " AND latitude IS NOT NULL AND longitude IS NOT NULL ORDER BY farmer_id", req.optString("branch_id"));
        if (rows.isEmpty()) return new JSONObject();
        String[] parts = {"", "", ""};
        for (Object[] r : rows) {
            for (int i = 0; i < 3; i++) parts[i] += (parts[i].isEmpty() ? "" : "@@") + r[i];
        }
        return new JSONObject().put("GPSFarmerLocations", String.join("##", parts));
    }
}
