/*
 * Stand-in for the Observation servlet of the backend server, which is not in this project: a farmer's sheds,
 * a shed's batch, and the shed readiness observation of a batch (checks, drinker and feeder counts, preparation
 * dates, photos).
 */
package stubserver;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.json.JSONObject;

public class Observation {
    static final String[] CHECKS = {"Curtain", "Light", "Ceiling", "Lime", "Spray", "AltBrooding", "Fumigation", "Road",
        "GasBrooding", "GasAvailable", "CoalBrooding", "CoalAvailable", "FireBrooding", "FireAvailable", "CleanDrinkers",
        "Chaff", "WaterFacility", "WaterPh", "ServiceRoom", "Godown", "GodownCleaning"};
    static final String[] COUNTS = {"SmallDrinkers", "SmallFeeders", "BigDrinkers", "BigFeeders", "AutoDrinkers", "AutoFeeders"};
    static final String[] DATES = {"LitterRemoval", "ShedWashing", "PipelineFlushing", "EquipmentCleaning", "LimeApply",
        "HuskAvailable", "BrooderCleaning", "NewInstallation", "BroodingAreaReady", "TerminalDisinfection"};

    /** As WeakBirds/Shed: "\n<shedNo>#<shedName>...;;;<count>:<role>". */
    public static JSONObject Shed(JSONObject req, Connection c) throws Exception {
        return WeakBirds.Shed(req, c);
    }

    /** The shed's live batch, or "EMPTY". */
    public static JSONObject GetBatch(JSONObject req, Connection c) throws Exception {
        String b = Medicine.batch(c, req.optString("3"), req.optString("Shed"));
        return new JSONObject().put("Batch", b == null ? "EMPTY" : b);
    }

    /** Checks "1"/"0", counts, dates d/M/yyyy or "", photos as WeakBirds/Insert: "1" stored, "0" bad batch, count or photos. */
    public static JSONObject Insert(JSONObject req, Connection c) throws Exception {
        String fid = req.optString("3"), shed = req.optString("Shed"), b = req.optString("Batch");
        List<byte[]> photos = WeakBirds.photos(req.optString("EncodedImageString"));
        List<Object> v = new ArrayList<>(List.of(fid, shed, b, req.optString("Super_id")));
        for (String k : CHECKS) v.add(req.optString(k).equals("1") ? 1 : 0);
        for (String k : COUNTS) {
            int x = Integer.parseInt(req.optString(k));
            if (x < 0) return new JSONObject().put("Observation", "0");
            v.add(x);
        }
        for (String k : DATES) v.add(req.optString(k).trim().isEmpty() ? null : Report.dmy(req.optString(k)));
        if (!b.equals(Medicine.batch(c, fid, shed)) || photos == null) return new JSONObject().put("Observation", "0");
        long id = Db.insert(c, "INSERT INTO shed_observation (farmer_id, shed_no, batch_no, super_id, " + String.join(", ", CHECKS)
                + ", " + String.join(", ", COUNTS) + ", " + String.join(", ", DATES) + ") VALUES (?"
                + String.join("", Collections.nCopies(v.size() - 1, ", ?")) + ")", v.toArray());
        for (byte[] p : photos) Db.exec(c, "INSERT INTO shed_observation_photo (entry_id, photo) VALUES (?, ?)", id, p);
        return new JSONObject().put("Observation", "1");
    }
}
