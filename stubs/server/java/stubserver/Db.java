/*
 * Stand-in for the backend server's database layer (not in this project): one MariaDB database per client
 * database name, created from stubs/server/schema.sql (tables and seed) when missing. Values always go in as
 * parameters.
 */
package stubserver;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public final class Db {
    private static final Map<String, Connection> CACHE = new HashMap<>();

    private Db() {
    }

    /** cf_ + the client database name lower-cased, keeping only [a-z0-9_]. */
    public static String name(String clientDb) {
        return "cf_" + clientDb.toLowerCase().replaceAll("[^a-z0-9_]", "");
    }

    /** The connection to the client's database; creates and seeds it when missing. */
    public static synchronized Connection of(String clientDb) throws Exception {
        String n = name(clientDb);
        if (n.equals("cf_")) throw new IllegalArgumentException("No database name");
        Connection c = CACHE.get(n);
        if (c != null && c.isValid(2)) return c;
        try (Connection root = connect("")) {
            if (one(root, "SELECT 1 FROM information_schema.SCHEMATA WHERE SCHEMA_NAME = ?", n) == null) {
                try (Statement st = root.createStatement()) {
                    st.execute("CREATE DATABASE `" + n + "` CHARACTER SET utf8mb4");
                }
                try (Connection fresh = connect(n)) {
                    load(fresh);
                } catch (Exception e) {
                    try (Statement st = root.createStatement()) {
                        st.execute("DROP DATABASE IF EXISTS `" + n + "`");
                    }
                    throw e;
                }
            }
        }
        c = connect(n);
        CACHE.put(n, c);
        return c;
    }

    /** Drops the client's database (the next of() makes it again from the seed). */
    public static synchronized void drop(String clientDb) throws Exception {
        String n = name(clientDb);
        Connection c = CACHE.remove(n);
        if (c != null) c.close();
        try (Connection root = connect(""); Statement st = root.createStatement()) {
            st.execute("DROP DATABASE IF EXISTS `" + n + "`");
        }
    }

    private static Connection connect(String db) throws SQLException {
        String url = "jdbc:mariadb://" + System.getProperty("stub.dbhost", "127.0.0.1") + ":"
                + System.getProperty("stub.dbport", "3306") + "/" + db;
        Properties p = new Properties();
        p.setProperty("user", "root");
        p.setProperty("password", "");
        return new org.mariadb.jdbc.Driver().connect(url, p);
    }

    /** Runs schema.sql, split into statements on ';' at line ends. */
    private static void load(Connection c) throws Exception {
        String sql = new String(Files.readAllBytes(Paths.get(System.getProperty("stub.schema",
                "stubs/server/schema.sql"))), StandardCharsets.UTF_8);
        try (Statement st = c.createStatement()) {
            for (String s : sql.split(";[ \\t]*\\r?\\n")) {
                s = s.replaceAll("(?m)^\\s*--.*$", "").trim().replaceAll(";$", "");
                if (!s.isEmpty()) st.execute(s);
            }
        }
    }

    private static PreparedStatement prepare(Connection c, String sql, Object... args) throws SQLException {
        PreparedStatement ps = sql.trim().toUpperCase().startsWith("INSERT")
                ? c.prepareStatement(sql, Statement.RETURN_GENERATED_KEYS) : c.prepareStatement(sql);
        for (int i = 0; i < args.length; i++) ps.setObject(i + 1, args[i]);
        return ps;
    }

    /** All rows, each an Object[] of its columns. */
    public static List<Object[]> rows(Connection c, String sql, Object... args) throws SQLException {
        List<Object[]> out = new ArrayList<>();
        try (PreparedStatement ps = prepare(c, sql, args); ResultSet rs = ps.executeQuery()) {
            int n = rs.getMetaData().getColumnCount();
            while (rs.next()) {
                Object[] row = new Object[n];
                for (int i = 0; i < n; i++) row[i] = rs.getObject(i + 1);
                out.add(row);
            }
        }
        return out;
    }

    /** All rows, each a Map of column label to value. */
    public static List<Map<String, Object>> maps(Connection c, String sql, Object... args) throws SQLException {
        List<Map<String, Object>> out = new ArrayList<>();
        try (PreparedStatement ps = prepare(c, sql, args); ResultSet rs = ps.executeQuery()) {
            int n = rs.getMetaData().getColumnCount();
            while (rs.next()) {
                Map<String, Object> row = new HashMap<>();
                for (int i = 1; i <= n; i++) row.put(rs.getMetaData().getColumnLabel(i), rs.getObject(i));
                out.add(row);
            }
        }
        return out;
    }

    /** The first row, or null. */
    public static Object[] one(Connection c, String sql, Object... args) throws SQLException {
        List<Object[]> r = rows(c, sql, args);
        return r.isEmpty() ? null : r.get(0);
    }

    /** The first column of the first row, or null. */
    public static Object val(Connection c, String sql, Object... args) throws SQLException {
        Object[] r = one(c, sql, args);
        return r == null ? null : r[0];
    }

    /** INSERT/UPDATE/DELETE: the number of rows changed. */
    public static int exec(Connection c, String sql, Object... args) throws SQLException {
        try (PreparedStatement ps = prepare(c, sql, args)) {
            return ps.executeUpdate();
        }
    }

    /** INSERT: the generated key (AUTO_INCREMENT id), or -1. */
    public static long insert(Connection c, String sql, Object... args) throws SQLException {
        try (PreparedStatement ps = prepare(c, sql, args)) {
            ps.executeUpdate();
            try (ResultSet k = ps.getGeneratedKeys()) {
                return k.next() ? k.getLong(1) : -1;
            }
        }
    }
}
