/*
 * Stand-in for the Receipt servlet of the backend server, which is not in this project: receipt notes of chicks
 * from a supplier (party) against a purchase order's pending quantity, with the purchase voucher series.
 */
package stubserver;

import java.sql.Connection;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import org.json.JSONObject;

public class Receipt {

    /** "<voucher rows>#:#<count>#:#<branch>" : the own branch's id with count 0, all branches for head office. */
    public static JSONObject VoucherID(JSONObject req, Connection c) throws Exception {
        Object branch = Db.val(c, "SELECT branch_id FROM employee WHERE emp_id = ?", req.optString("4"));
        String vouchers = Booking.list(Db.rows(c, "SELECT voucher_name, voucher_id FROM voucher WHERE voucher_type = 'PURCHASE'"
                + " AND (? IS NULL OR branch_id = ?) ORDER BY voucher_id", branch, branch), "$:$", "#:#");
        String branches = branch != null ? branch + "#:#0"
                : Booking.list(Db.rows(c, "SELECT branch_name, branch_id FROM branch ORDER BY branch_name"), "$:$", "#:#");
        return new JSONObject().put("Voucher", vouchers + "#:#" + branches);
    }

    /** Suppliers whose name starts with Word: "\n<name>$:$<id>...#:#<count>". */
    public static JSONObject PartyName(JSONObject req, Connection c) throws Exception {
        return new JSONObject().put("Party", Booking.list(Db.rows(c, "SELECT supplier_name, supplier_id FROM supplier WHERE supplier_name"
                + " LIKE CONCAT(?, '%') ORDER BY supplier_name", req.optString("Word")), "$:$", "#:#"));
    }

    /** The party's orders (of the branch, if given) with a pending quantity: "\n<po date>$:$<po no>$:$<po tr id>...#:#<count>". */
    public static JSONObject GetPurchaseOrder(JSONObject req, Connection c) throws Exception {
        String branch = req.optString("Branch_ID");
        List<Object[]> r = Db.rows(c, "SELECT CONCAT(po_no, ' ', DATE_FORMAT(order_date, '%d/%m/%Y')), po_no, po_tr_id FROM purchase_order p"
                + " WHERE supplier_id = ? AND (? = '' OR branch_id = ?) AND qty > " + RECEIVED + " ORDER BY po_tr_id",
                req.optString("Trader_ID"), branch, branch);
        StringBuilder s = new StringBuilder();
        for (Object[] o : r) s.append('\n').append(o[0]).append("$:$").append(o[1]).append("$:$").append(o[2]);
        return new JSONObject().put("PO", s + "#:#" + r.size());
    }

    private static final String RECEIVED = "(SELECT COALESCE(SUM(n.qty), 0) FROM receipt_note n WHERE n.po_tr_id = p.po_tr_id)";

    /** "<item id>$:$<pending qty>$:$<rate>$:$<discount>$:$<item name>$:$<order date>". */
    public static JSONObject GetDetails(JSONObject req, Connection c) throws Exception {
        Object[] p = Db.one(c, "SELECT p.item_id, qty - " + RECEIVED + ", p.rate, discount, item_name, DATE_FORMAT(order_date, '%d/%m/%Y')"
                + " FROM purchase_order p JOIN item i ON i.item_id = p.item_id WHERE po_tr_id = ?", req.optString("POTrID"));
        if (p == null) return new JSONObject().put("PO", "EMPTY");
        return new JSONObject().put("PO", p[0] + "$:$" + Booking.num(p[1]) + "$:$" + Booking.num(p[2]) + "$:$" + Booking.num(p[3]) + "$:$"
                + p[4] + "$:$" + p[5]);
    }

    /**
     * Data: ref#:#qty#:#rate#:#billable#:#amount#:#d/M/yyyy#:#item#:#branch#:#km#:#vehicle#:#party#:#voucher#:#po no#:#po tr id.
     * "0" stored (the chicks go to the branch's chick stock, the free ones as excess); "1" above the pending quantity, a future
     * date or an unknown order.
     */
    public static JSONObject Insert(JSONObject req, Connection c) throws Exception {
        String[] d = req.optString("Data").split("#:#", -1);
        SimpleDateFormat f = new SimpleDateFormat("d/M/yyyy");
        f.setLenient(false);
        Date date = f.parse(d[5].trim());
        double qty = Double.parseDouble(d[1]), billable = Double.parseDouble(d[3]);
        Object[] p = Db.one(c, "SELECT qty - " + RECEIVED + ", branch_id, supplier_id FROM purchase_order p WHERE po_tr_id = ?", d[13]);
        if (p == null || qty <= 0 || qty > ((Number) p[0]).doubleValue() || date.after(new Date())
                || !p[2].toString().equals(d[10])) return new JSONObject().put("insert", "1");
        String branch = d[7].isEmpty() ? p[1].toString() : d[7], disc = req.optString("Discount");
        String voucher = Booking.voucherNo(c, d[11], "PURCHASE", req.optString("4"));
        long id = Db.insert(c, "INSERT INTO receipt_note (voucher_no, voucher_id, party_id, po_tr_id, branch_id, farmer_id, emp_id, item_id,"
                + " ref_no, qty, rate, discount, billable, amount, entry_date) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                voucher == null ? "" : voucher, d[11].isEmpty() ? null : d[11], d[10], d[13], branch, req.optString("3"), req.optString("4"),
                d[6], d[0], qty, d[2], disc.isEmpty() ? "0" : disc, billable, d[4], new java.sql.Date(date.getTime()));
        if (voucher == null) Db.exec(c, "UPDATE receipt_note SET voucher_no = ? WHERE receipt_id = ?", "RN/" + id, id);
        long paid = Math.round(billable);
        Db.exec(c, "INSERT INTO chick_stock VALUES (?, ?, ?, ?)"
                + " ON DUPLICATE KEY UPDATE qty = qty + VALUES(qty), excess = excess + VALUES(excess)",
                branch, d[10], paid, Math.round(qty) - paid);
        return new JSONObject().put("insert", "0");
    }
}
