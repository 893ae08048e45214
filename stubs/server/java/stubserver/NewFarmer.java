/*
 * Stand-in for the NewFarmer servlet of the backend server, which is not in this project: registers a
 * prospective farmer met on a "New Farmer" visit and records that visit's odometer reading (visit_km).
 */
package stubserver;

import java.sql.Connection;
import org.json.JSONObject;

public class NewFarmer {

    /** "Data" = db#:#emp#:#name#:#village#:#contact#:#company#:#sheds#:#shed size#:#km#:#vehicle#:#prevKM#:#lat#:#long. */
    public static JSONObject handle(JSONObject req, Connection none) throws Exception {
        String[] d = req.optString("Data").split("#:#", -1);
        if (d.length != 13) return new JSONObject().put("Farmer", "Fail");
        Connection c = Db.of(d[0]);
        Db.exec(c, "INSERT INTO new_farmer (super_id, farmer_name, village, contact, company, sheds, shed_size,"
                + " latitude, longitude) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)", d[1], d[2], d[3], d[4], d[5],
                Integer.parseInt(d[6].trim()), num(d[7]), num(d[11]), num(d[12]));
        if (!d[8].trim().isEmpty()) {
            Db.exec(c, "INSERT INTO visit_km (super_id, farmer_id, kilometer, vehicle, pre_km, latitude, longitude)"
                    + " VALUES (?, NULL, ?, ?, ?, ?, ?)", d[1], num(d[8]), d[9], num(d[10]), num(d[11]), num(d[12]));
        }
        return new JSONObject().put("Farmer", "Success");
    }

    private static double num(String s) {
        return s.trim().isEmpty() ? 0 : Double.parseDouble(s.trim());
    }
}
