/*
 * Stand-in for the Supervisor_LoginEntry servlet of the backend server, which is not in this project:
 * the health/version check (GET), supervisor and admin logins, and the subscription's postpone request.
 */
package stubserver;

import java.sql.Connection;
import org.json.JSONObject;

public class Supervisor_LoginEntry {

    public static JSONObject get(JSONObject req, Connection c) throws Exception {
        return new JSONObject().put("READY", "SUCCESS_" + StubServer.version);
    }

    /** "1" ok, "0" bad emp id/password/farmer, "22" farmer not this supervisor's, "20" no branch km today. */
    public static JSONObject userLogin(JSONObject req, Connection c) throws Exception {
        return login(userLoginCode(req, c));
    }

    private static String userLoginCode(JSONObject req, Connection c) throws Exception {
        String emp = req.optString("3"), type = req.optString("SelectedIDType");
        Object[] e = Db.one(c, "SELECT designation, branch_id FROM employee WHERE emp_id = ? AND password = ?"
                + " AND designation IN ('SUPERVISOR', 'MANAGER')", emp, req.optString("4"));
        if (e == null) return "0";
        if (type.equals("Branch ID")) return "1";
        if (type.equals("Farmer ID")) {
            Object[] f = Db.one(c, "SELECT supervisor_id, branch_id FROM farmer WHERE farmer_id = ?",
                    req.optString("Idtype").trim());
            if (f == null) return "0";
            if (!emp.equals(f[0]) && !("MANAGER".equals(e[0]) && f[1].equals(e[1]))) return "22";
        } else if (!type.equals("New Farmer")) {
            return "0";
        }
        return Db.one(c, "SELECT 1 FROM km_reading WHERE super_id = ? AND DATE(entry_at) = CURDATE()", emp) == null
                ? "20" : "1";
    }

    /** The subscription has expired: valid admin credentials always answer "1#ALERT". */
    public static JSONObject adminLogin(JSONObject req, Connection c) throws Exception {
        Object d = Db.val(c, "SELECT designation FROM employee WHERE emp_id = ? AND password = ?",
                req.optString("3"), req.optString("4"));
        return login(d == null ? "0" : "ADMIN".equals(d) ? "1#ALERT" : "10");
    }

    /** "Postpone" of the expired subscription: recorded, and always refused. */
    public static JSONObject RenewCount(JSONObject req, Connection c) throws Exception {
        Db.exec(c, "INSERT INTO renew_request (emp_id) VALUES (?)", req.optString("3"));
        return login("0");
    }

    private static JSONObject login(String code) throws Exception {
        return new JSONObject().put("login", code);
    }
}
