/*
 * Stand-in for the WeakBirds servlet of the backend server, which is not in this project: a farmer's sheds,
 * a shed's batch, and the weak birds of a batch (quantity, total weight, photos).
 */
package stubserver;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import org.json.JSONObject;

public class WeakBirds {

    /** "\n<shedNo>#<shedName>...;;;<count>:<role>". */
    public static JSONObject Shed(JSONObject req, Connection c) throws Exception {
        StringBuilder s = new StringBuilder();
        List<Object[]> r = Medicine.sheds(c, req.optString("3"));
        for (Object[] x : r) s.append('\n').append(x[0]).append('#').append(x[1]);
        return new JSONObject().put("Shed", s + ";;;" + r.size() + ":" + Medicine.role(c, req.optString("Super_id")));
    }

    /** The shed's batch, "EMPTY", or "NO" while the batch has no daily record ("do the daily entry first"). */
    public static JSONObject GetBatch(JSONObject req, Connection c) throws Exception {
        String b = Medicine.batch(c, req.optString("3"), req.optString("Shade"));
        return new JSONObject().put("Batch", b == null ? "EMPTY" : daily(c, b) ? b : "NO");
    }

    static boolean daily(Connection c, String batch) throws Exception {
        return Db.val(c, "SELECT 1 FROM daily_entry WHERE batch_no = ? LIMIT 1", batch) != null;
    }

    /** EncodedImageString "NO IMAGE>0" or "null:<png base64>...><count>": "1" stored, "0" bad batch or photos, "3" no
     *  daily record yet. */
    public static JSONObject Insert(JSONObject req, Connection c) throws Exception {
        String fid = req.optString("3"), shed = req.optString("Shed"), b = req.optString("Batch");
        List<byte[]> photos = photos(req.optString("EncodedImageString"));
        int qty = Integer.parseInt(req.optString("Qty"));
        double wt = Double.parseDouble(req.optString("Wt"));
        if (!b.equals(Medicine.batch(c, fid, shed)) || photos == null || qty <= 0 || wt <= 0)
            return new JSONObject().put("Weak", "0");
        if (!daily(c, b)) return new JSONObject().put("Weak", "3");
        long id = Db.insert(c, "INSERT INTO weak_birds (farmer_id, shed_no, batch_no, qty, wt, super_id) VALUES (?, ?, ?, ?, ?, ?)",
                fid, shed, b, qty, wt, req.optString("Super_id"));
        for (byte[] p : photos) Db.exec(c, "INSERT INTO weak_birds_photo (entry_id, photo) VALUES (?, ?)", id, p);
        return new JSONObject().put("Weak", "1");
    }

    /** The photos of an EncodedImageString ("NO IMAGE>0" or "null:<png base64>...><count>"), or null when their
     *  number is not the count. */
    static List<byte[]> photos(String img) {
        int n = Integer.parseInt(img.substring(img.lastIndexOf('>') + 1));
        String[] parts = n == 0 ? new String[1] : img.substring(0, img.lastIndexOf('>')).split(":");
        if (parts.length - 1 != n) return null;
        List<byte[]> out = new ArrayList<>();
        for (int i = 1; i <= n; i++) out.add(Base64.getMimeDecoder().decode(parts[i]));
        return out;
    }
}
