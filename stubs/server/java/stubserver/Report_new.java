package stubserver;

import java.sql.Connection;

import org.json.JSONObject;

/** Stands in for the backend server's Report_new servlet (not in this project): one method a request key. */
public class Report_new {
}
