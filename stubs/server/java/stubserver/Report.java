package stubserver;

import java.sql.Connection;

import org.json.JSONObject;

/** Stands in for the backend server's Report servlet (not in this project): one method a request key. */
public class Report {
    /** Km report: per day, the employee's lowest and highest odometer readings (km_reading and visit_km). */
    public static JSONObject SupervisorKM(JSONObject req, Connection c) throws Exception {
        String e = req.optString("emp_id");
        java.util.List<Object[]> r = Db.rows(c, "SELECT DATE_FORMAT(d, '%d/%m/%Y'), MAX(km) - MIN(km), MIN(km), MAX(km)"
                + " FROM (SELECT DATE(entry_at) d, kilometer km FROM km_reading WHERE super_id = ? UNION ALL"
                + " SELECT DATE(entry_at), kilometer FROM visit_km WHERE super_id = ?) k GROUP BY d ORDER BY d", e, e);
        StringBuilder s = new StringBuilder("Date:Total:Open:Close");
        for (Object[] x : r) s.append('\n').append(x[0]).append(':').append(x[1]).append(':').append(x[2]).append(':').append(x[3]);
        return new JSONObject().put("KmReport", s + "#:#" + r.size());
    }
}
