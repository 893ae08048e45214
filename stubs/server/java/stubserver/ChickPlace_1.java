/*
 * Stand-in for the ChickPlace_1 servlet of the backend server, which is not in this project: the sheds that can
 * take a placement, DC (delivery challan) number checks, and cancelling a DC number of a reference book.
 */
package stubserver;

import java.sql.Connection;
import java.util.List;
import org.json.JSONObject;

public class ChickPlace_1 {

    /** The farmer's sheds with no LIVE batch: "\n<no>#<name>#<area>...:::<count>:::<1 if his supervisor has books>". */
    public static JSONObject Shed(JSONObject req, Connection c) throws Exception {
        String fid = req.optString("3");
        List<Object[]> r = Db.rows(c, "SELECT shed_no, shed_name, area FROM shed s WHERE farmer_id = ? AND NOT EXISTS"
                + " (SELECT 1 FROM batch b WHERE b.farmer_id = s.farmer_id AND b.shed_no = s.shed_no AND status = 'LIVE')"
                + " ORDER BY shed_no", fid);
        if (r.isEmpty()) return new JSONObject().put("Shed", "EMPTY");
        StringBuilder s = new StringBuilder();
        for (Object[] x : r) s.append('\n').append(x[0]).append('#').append(x[1]).append('#').append(x[2]);
        Object books = Db.val(c, "SELECT COUNT(*) FROM ref_book b JOIN farmer f ON f.supervisor_id = b.emp_id"
                + " WHERE f.farmer_id = ?", fid);
        return new JSONObject().put("Shed", s + ":::" + r.size() + ":::" + (((Number) books).intValue() > 0 ? 1 : 0));
    }

    /** "Yes" when the DC number is in one of the employee's books and neither used nor cancelled, else "No". */
    public static JSONObject ValidDC(JSONObject req, Connection c) throws Exception {
        return new JSONObject().put("ValidDC", freeBook(c, "emp_id", req.optString("4"), req.optString("5")) == null ? "No" : "Yes");
    }

    /** The book (of that emp_id, or that book_id) holding DC number dc while it is still free; null if none. */
    static Object freeBook(Connection c, String column, String value, String dc) throws Exception {
        if (!dc.trim().matches("\\d{1,9}")) return null;
        int n = Integer.parseInt(dc.trim());
        return Db.val(c, "SELECT book_id FROM ref_book b WHERE " + column + " = ? AND ? BETWEEN from_no AND to_no AND NOT EXISTS"
                + " (SELECT 1 FROM dc_entry d WHERE d.book_id = b.book_id AND d.dc_no = ?)", value, n, n);
    }

    /** The employee's books: "<id>:<from>-<to>>Book <from>-<to>" a line, or "Empty". */
    public static JSONObject ReferenceBook(JSONObject req, Connection c) throws Exception {
        StringBuilder s = new StringBuilder();
        for (Object[] b : Db.rows(c, "SELECT book_id, from_no, to_no FROM ref_book WHERE emp_id = ? ORDER BY book_id",
                req.optString("4")))
            s.append(b[0]).append(':').append(b[1]).append('-').append(b[2]).append(">Book ").append(b[1]).append('-')
                    .append(b[2]).append('\n');
        return new JSONObject().put("ReferenceBook", s.length() == 0 ? "Empty" : s.toString().trim());
    }

    /** The book's DC numbers still free: "<no>><prefix>" a line, or "Empty". */
    public static JSONObject DCNumber(JSONObject req, Connection c) throws Exception {
        Object[] b = Db.one(c, "SELECT from_no, to_no, prefix FROM ref_book WHERE book_id = ?", req.optString("5"));
        StringBuilder s = new StringBuilder();
        if (b != null) {
            List<Object[]> used = Db.rows(c, "SELECT dc_no FROM dc_entry WHERE book_id = ?", req.optString("5"));
            for (int n = ((Number) b[0]).intValue(); n <= ((Number) b[1]).intValue(); n++) {
                boolean free = true;
                for (Object[] u : used) free &= ((Number) u[0]).intValue() != n;
                if (free) s.append(n).append('>').append(b[2]).append('\n');
            }
        }
        return new JSONObject().put("DCNumber", s.length() == 0 ? "Empty" : s.toString().trim());
    }

    /** Marks a free DC number of the book CANCELLED with its reason: "1", else "0". */
    public static JSONObject CancelDCSubmit(JSONObject req, Connection c) throws Exception {
        Object book = freeBook(c, "book_id", req.optString("4"), req.optString("5"));
        if (book != null)
            Db.exec(c, "INSERT INTO dc_entry (book_id, dc_no, status, reason, farmer_id, entry_date)"
                    + " VALUES (?, ?, 'CANCELLED', ?, ?, CURDATE())", book, req.optString("5").trim(), req.optString("6"),
                    req.optString("3"));
        return new JSONObject().put("CancelDCSubmit", book != null ? "1" : "0");
    }
}
