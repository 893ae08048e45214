package stubserver;

import java.sql.Connection;
import java.util.Map;

import org.json.JSONObject;

/** Stands in for the backend server's Report_new servlet (not in this project): one method a request key. */
public class Report_new {

    // ---- Supervisor performance (Report_SupervisorPerformance): the filters as Report's, FCR/BPI from Flocks.

    public static JSONObject Branch_Zone(JSONObject req, Connection c) throws Exception {
        return Report.Branch_Zone(req, c);
    }

    public static JSONObject GetZone(JSONObject req, Connection c) throws Exception {
        return Report.GetZone(req, c);
    }

    public static JSONObject GetBranch(JSONObject req, Connection c) throws Exception {
        return Report.GetBranch(req, c);
    }

    /** Each farmer batch with feed and weight: zone#branch#farmer#fcr#bpi (flag 1), or with a branch picked
     *  supervisor#farmer#fcr#bpi (flag 0). */
    public static JSONObject SupervisorList(JSONObject req, Connection c) throws Exception {
        String zone = req.optString("SelectedZoneId"), branch = req.optString("SelectedbranchId");
        StringBuilder sb = new StringBuilder("P");
        int n = 0;
        for (Map<String, Object> r : Flocks.all(c)) {
            double[] p = Flocks.fcrBpi(r);
            if (p == null || !Flocks.match(zone, r.get("zone_id")) || !Flocks.match(branch, r.get("branch_id"))) continue;
            sb.append('\n').append(branch.isEmpty() ? r.get("zone_name") + "#" + r.get("branch_name") : r.get("emp_name"))
                    .append('#').append(r.get("farmer_name")).append('#').append(Flocks.f2(p[0])).append('#')
                    .append(Flocks.f2(p[1]));
            n++;
        }
        return new JSONObject().put("Report", sb + "::" + n + "::" + (branch.isEmpty() ? 1 : 0));
    }
}
