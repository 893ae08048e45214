/*
 * Stand-in for the Kilometer servlet of the backend server, which is not in this project: the km screen's
 * farmer name and visit counts, the supervisor's vehicle, the previous odometer reading of a vehicle, and the
 * start-of-day (Branch ID) reading. Odometer readings are the rows of km_reading (branch), visit_km (new-farmer
 * and manager visits) and daily_entry (farm visits: km, vehicle, entered_at).
 */
package stubserver;

import java.sql.Connection;
import org.json.JSONObject;

public class Kilometer {

    /** "name#:#total#:#visited": the supervisor's farmers (a manager's: his branch's) and those visited today. */
    public static JSONObject FarmerName(JSONObject req, Connection c) throws Exception {
        String sup = req.optString("super_id");
        Object name = Db.val(c, "SELECT farmer_name FROM farmer WHERE farmer_id = ?", req.optString("FarmerId").trim());
        Object total = Db.val(c, "SELECT COUNT(*) FROM farmer f JOIN employee e ON e.emp_id = ? WHERE f.supervisor_id"
                + " = e.emp_id OR (e.designation = 'MANAGER' AND f.branch_id = e.branch_id)", sup);
        Object visited = Db.val(c, "SELECT COUNT(DISTINCT farmer_id) FROM (SELECT farmer_id FROM visit_km WHERE super_id = ?"
                + " AND DATE(entry_at) = CURDATE() UNION SELECT farmer_id FROM daily_entry WHERE super_id = ? AND"
                + " DATE(entered_at) = CURDATE()) v", sup, sup);
        return new JSONObject().put("Farmer", (name == null ? "Not Found" : name) + "#:#" + total + "#:#" + visited);
    }

    /** The vehicle of the supervisor's latest reading, else the one registered to him, else "NewVehicle". */
    public static JSONObject getVehicle(JSONObject req, Connection c) throws Exception {
        String sup = req.optString("super_id");
        Object v = Db.val(c, "SELECT vehicle FROM km_reading WHERE super_id = ? ORDER BY entry_at DESC, id DESC LIMIT 1", sup);
        if (v == null) v = Db.val(c, "SELECT vehicle_no FROM vehicle WHERE emp_id = ?", sup);
        return new JSONObject().put("Vehicle1", v == null ? "NewVehicle" : v);
    }

    /**
     * "vehicle:previous km:flag": the highest odometer stored for the vehicle; flag "0" when the vehicle is
     * another employee's (registered to him, or else his latest reading). "NewVehicle": none stored and free.
     */
    public static JSONObject Valid_Kilometer(JSONObject req, Connection c) throws Exception {
        String sup = req.optString("super_id"), v = req.optString("sup_vehicle");
        Object owner = Db.val(c, "SELECT emp_id FROM vehicle WHERE vehicle_no = ?", v);
        if (owner == null) owner = Db.val(c, "SELECT super_id FROM km_reading WHERE vehicle = ? ORDER BY entry_at DESC LIMIT 1", v);
        Object prev = Db.val(c, "SELECT MAX(kilometer) FROM (SELECT kilometer FROM km_reading WHERE vehicle = ?"
                + " UNION ALL SELECT kilometer FROM visit_km WHERE vehicle = ? UNION ALL SELECT km FROM daily_entry"
                + " WHERE vehicle = ?) k", v, v, v);
        boolean mine = owner == null || owner.equals(sup);
        return new JSONObject().put("Vehicle", prev == null && mine ? "NewVehicle"
                : v + ":" + (prev == null ? 0.0 : prev) + ":" + (mine ? "1" : "0"));
    }

    /** Stores the start-of-day reading: "1". */
    public static JSONObject InsertKm(JSONObject req, Connection c) throws Exception {
        Db.exec(c, "INSERT INTO km_reading (super_id, kilometer, vehicle, pre_km, latitude, longitude, imei,"
                + " is_gps_or_network) VALUES (?, ?, ?, ?, ?, ?, ?, ?)", req.optString("super_id"),
                Double.parseDouble(req.getString("kilometer")), req.optString("Vehicle"), req.optDouble("PreKm", 0),
                req.optDouble("latitude", 0), req.optDouble("longitude", 0), req.optString("imei"),
                req.optString("IsGpsorNetwork", "2"));
        return new JSONObject().put("login1", "1");
    }
}
