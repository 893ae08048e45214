/*
 * Stand-in for the CreateProfile servlet of the backend server, which is not in this project: an OTP for a
 * mobile number, its check, and then the client's server URL (a setting pointing at this machine) for a client
 * database that the stand-in serves. A profile is made before the phone knows its client database, so the OTPs
 * are kept in memory, not in a client database. The OTP goes to the phone by SMS, which here is a line on the
 * console.
 */
package stubserver;

import java.security.SecureRandom;
import java.sql.Connection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class CreateProfile {

    /** The client's server URL that SubmitData answers. */
    public static String clientUrl = System.getProperty("stub.clienturl", "http://127.0.0.1:18080/CF_STOCK/");

    /** The client database names the stand-in serves (comma-separated). */
    public static String clients = System.getProperty("stub.clients", "ABCFARM");

    private static final Map<String, String> OTP = new HashMap<>();
    private static final Set<String> VERIFIED = new HashSet<>();

    public static synchronized JSONObject OTPGenerate(JSONObject req, Connection c) throws Exception {
        String otp = String.format("%04d", new SecureRandom().nextInt(10000));
        OTP.put(req.optString("contact"), otp);
        VERIFIED.remove(req.optString("contact"));
        System.out.println("SMS to " + req.optString("contact") + ": your OTP is " + otp);
        return new JSONObject().put("otpNumber", otp);
    }

    public static synchronized JSONObject OTPVerify(JSONObject req, Connection c) throws Exception {
        boolean valid = req.optString("userotp").equals(OTP.get(req.optString("contact")));
        if (valid) VERIFIED.add(req.optString("contact"));
        return new JSONObject().put("otpVerifyResponse", valid ? "Valid" : "Invalid");
    }

    public static synchronized JSONObject SubmitData(JSONObject req, Connection c) throws Exception {
        String client = req.optString("Username").trim().toUpperCase();
        if (!VERIFIED.contains(req.optString("contact"))) return new JSONObject().put("error", "Contact not verified");
        if (!java.util.Arrays.asList(clients.toUpperCase().split(",")).contains(client))
            return new JSONObject().put("error", "Unknown client database " + client);
        return new JSONObject().put("submitData", clientUrl);
    }
}
