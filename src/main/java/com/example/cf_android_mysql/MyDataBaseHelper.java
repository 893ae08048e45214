/*
 * Serves the app's local SQLite data from a prebuilt database file that is bundled as an asset
 * with the same name as the database. createDataBase is meant to run before the other methods: it
 * opens the existing file, and when the file's table count or Country column count shows a
 * different layout it closes the helper and copies the asset over the file. onCreate and onUpgrade
 * are empty, so this helper never creates tables itself. The read methods flatten rows into
 * strings joined with ";", "}", ">" or "$" for callers to split. The write methods give each new
 * row an explicit _id of the highest existing _id plus one. A saved feed formula is one
 * FormulaFormulation row plus child rows in FormulaFormulation_Ingredient and
 * FormulaFormulation_Nutrient that point back to it through formula_submit_id, and several write
 * paths finish by copying the database file into the app's files directory.
 */
package com.example.cf_android_mysql;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import org.json.JSONObject;

public class MyDataBaseHelper extends SQLiteOpenHelper {
    private static final String _ID = "_id";
    private static final String COUNTRY_ID = "country_id";
    private static final String COUNTRY_NAME = "country_name";
    private static final String PHONE_CODE = "phone_code";
    private static final String STATE_ID = "state_id";
    private static final String STATE_NAME = "state_name";
    private static final String DISTRICT_NAME = "district_name";
    private static final String DATE = "date";
    private static final String FEED_PROD_KG_TABLE = "FeedProductionKg";
    private static final String PROCESS_CHARGE = "processCharge";
    private static final String FORMULA_ID = "formula_id";
    private static final String FORMULA_NAME = "formula_name";
    private static final String FORMULA_PROD_QTY = "formula_prod_qty";
    private static final String FORMULA_FOR_BREED = "formula_for_breed";
    private static final String FORMULA_RATE_PER_KG = "formula_rate_per_kg";
    private static final String FORMULA_SUBMIT_ID = "formula_submit_id";
    private static final String INGREDIENT_ID = "ingredient_id";
    private static final String INGREDIENT_NAME = "ingredient_name";
    private static final String INGREDIENT_QTY = "ingredient_qty";
    private static final String INGREDI_RATE_KG = "ingredi_rate_per_kg";
    private static final String NUTRIENT_ID = "nutrient_id";
    private static final String NUTRIENT_NAME = "nutrient_name";
    private static final String NUTRI_PER_KG_VAL = "nutri_per_kg_val";
    private static final String PREMIX_STATIC_TABLE1 = "PremixFormulation";
    private static final String PREMIX_INGREDIENT_TABLE2 = "PremixFormulation_Ingredient";
    private static final String PREMIX_NUTRIENT_TABLE3 = "PremixFormulation_Nutrient";
    private static final String FORMULA_STATIC_TABLE1 = "FormulaFormulation";
    private static final String FORMULA_INGREDIENT_TABLE2 = "FormulaFormulation_Ingredient";
    private static final String FORMULA_NUTRIENT_TABLE3 = "FormulaFormulation_Nutrient";
    private static final String ITEM_CREATION_TABLE = "ItemCreation";
    private static final String ITEM_GROUP = "item_group";
    private static final String ITEM_ID = "item_id";
    private static final String ITEM_NAME = "item_name";
    private static final String ITEM_UNIT = "item_unit";
    private static final String ITEM_TENTATIVE_RATE = "item_tentative_rate";
    private static final String NUTRIENT_QTY = "nutrient_qty";
    private static final String PREMIX_ID = "premix_id";
    private static final String PREMIX_NAME = "premix_name";
    private static final String PREMIX_PROD_QTY = "premix_prod_qty";
    private static final String PREMIX_FOR_BREED = "premix_for_breed";
    private static final String PREMIX_SUBMIT_ID = "premix_submit_id";
    private static final String PREMIX_RATE_PER_KG = "premix_rate_per_kg";
    private static final String COUNTRY_TABLE = "Country";
    private static final String STATE_TABLE = "State";
    private static final String DISTRICT_TABLE = "District";
    private static final String SEASON_TABLE = "Season";
    private static final String SEASON_NAME = "season_name";
    private static final String CITY_TABLE = "City";
    private static final String CITY_NAME = "city_name";
    private static final String MIN_VAL = "nutri_min_val";
    private static final String MAX_VAL = "nutri_max_val";
    private static final String INGREDIENT_PROPERTY_SET_TABLE = "IngredientPropertySet";
    private static final String NUTRIENT_MIN_MAX_TABLE = "NutrientMinMax";
    private static final String NUTRIENT_TABLE = "Nutrient";
    private static final String NUTRIENT_UNIT = "nutrient_unit";
    private static final String NUTRIENT_VALUE = "nutrient_value";
    private static final String PROPERTY_ID = "property_id";
    private static final String PERSONAL_DETAILS_TABLE = "PersonalDetails";
    private static final String AGE_GROUP_TABLE = "AgeGroup";
    private static final String AGE_GROUP = "age_group";
    private static final String STATE = "state";
    private static final String DISTRICT = "district";
    private static final String CITY = "city";
    private static final String _IDACCOUNT = "_id";
    private static final String FIRST_NAME = "f_name";
    private static final String LAST_NAME = "l_name";
    private static final String MOBILE_NO = "mobile_no";
    private static final String EMAIL_ID = "email_id";
    private static final String COUNTRY = "country";
    private static final String NICK_NAME = "nickName";
    private static final String PROD_KG_QTY = "feed_kg";
    private static final String TOT_MONTH = "tot_month";
    /**
     * Static and reassigned by every constructor call, so DB_PATH + DB_NAME gives the real file
     * path only after a helper has been constructed; checkDataBase, copyDataBase, openDataBase and
     * backupDatabase all build their paths from it.
     */
    private static String DB_PATH = "/data/data/com.example.cf_android_mysql/databases/";
    /**
     * Used as the helper's database name, as the asset file name in copyDataBase, and as the file
     * name of the copy that backupDatabase writes.
     */
    private static String DB_NAME = "AppURL.db";
    private final Context myContext;
    /**
     * The table that viewData and getClientURL read; both select every column of it.
     */
    private static String TABLE_NAME = "url";
    public static JSONObject json;
    /**
     * Set only by openDataBase; close() releases it before closing the helper's own cached
     * connection.
     */
    private SQLiteDatabase myDataBase;
    private static final String RATING = "rating";
    private static final String COMMENT = "comment";
    /**
     * Passed to the helper on construction. A change here makes the framework call onUpgrade,
     * which is empty, so a version change alone alters no table.
     */
    private static final int DATABASE_VERSION = 4;

    /**
     * Registers DB_NAME and DATABASE_VERSION with SQLiteOpenHelper and keeps the context, which
     * copyDataBase needs for the assets and backupDatabase needs for the files directory.
     */
    public MyDataBaseHelper(Context context) {
        super(context, DB_NAME, null, DATABASE_VERSION);
        this.myContext = context;
        // getDatabasePath gives the full file path for the name, and getParent() drops the file
        // name, so a path such as ".../databases/AppURL.db" becomes ".../databases/" once the
        // trailing "/" is added.
        DB_PATH = context.getDatabasePath(DB_NAME).getParent() + "/";
    }

    /**
     * When checkDataBase can open the file, counts its app tables and the columns of Country and
     * copies the asset over the file if the layout check matches. When it cannot,
     * getReadableDatabase makes the helper create an empty file with no app tables and nothing is
     * copied; on a later call that file shows 0 Country columns, so the asset is copied then. A
     * failed copy is printed and not rethrown, so the IOException in the signature does not come
     * from the copy.
     */
    public void createDataBase() throws IOException {
        boolean dbExist = checkDataBase();

        if (dbExist) {
            // android_metadata and sqlite_sequence are tables that Android and SQLite add on their
            // own, so leaving them out makes the count reflect only the app's tables.
            String getTableNames = "SELECT count(*) as totalTable FROM sqlite_master WHERE type = 'table' AND name != 'android_metadata' AND name != 'sqlite_sequence'";
            SQLiteDatabase db = this.getWritableDatabase();
            Cursor cursor = db.rawQuery(getTableNames, null);
            // count(*) always returns exactly one row, so the loop body runs once.
            if (cursor.moveToFirst()) {
                do {
                    TableColumn tableColumn = new TableColumn();
                    tableColumn.setO(cursor.getInt(cursor.getColumnIndex("totalTable")));
                    int totalTable = tableColumn.getO();
                    int totalColumnInCountry = getTotalColumnsInCountryTable();
                    // Replace an outdated database with the bundled asset copy
                    if (totalTable == 5 || totalColumnInCountry < 3) {
                        // The helper's connection is closed first, so the file is not replaced
                        // under an open connection.
                        this.close();
                        try {
                            copyDataBase();
                        } catch (IOException e) {

                            e.printStackTrace();
                        }

                    }
                } while (cursor.moveToNext());
            }

            cursor.close();
            db.close();
        } else {
            this.getReadableDatabase();
        }
    }

    public int getTotalColumnsInCountryTable() {
        int colmTotal = 0;
        String query = "pragma table_info(Country)";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(query, null);
        if (cursor.moveToFirst()) {
            do {
                colmTotal++;
            } while (cursor.moveToNext());
        }

        cursor.close();
        db.close();
        return colmTotal;
    }

    /**
     * Tries a read-only open of DB_PATH + DB_NAME and treats any SQLiteException as "not there".
     * Returns true only when the open worked, and closes that test connection at once so it holds
     * nothing open afterwards.
     */
    boolean checkDataBase() {
        SQLiteDatabase checkDB = null;
        try {
            String myPath = DB_PATH + DB_NAME;
            checkDB = SQLiteDatabase.openDatabase(myPath, null,
                    SQLiteDatabase.OPEN_READONLY);
        } catch (SQLiteException e) {
        }
        if (checkDB != null) {
            checkDB.close();
        }
        return checkDB != null;
    }
    /**
     * Overwrites the database file with the asset of the same name, streaming it in 1 KB chunks.
     * Every connection to the file should be closed first, which createDataBase does by calling
     * close() before it calls this method.
     */
    private void copyDataBase() throws IOException {

        // Open your local db as the input stream
        InputStream myInput = myContext.getAssets().open(DB_NAME);

        // Path to the just created empty db
        String outFileName = DB_PATH + DB_NAME;

        // Open the empty db as the output stream
        OutputStream myOutput = new FileOutputStream(outFileName);

        // transfer byte to inputfile to outputfile
        byte[] buffer = new byte[1024];
        int length;
        // read returns -1 at the end of the stream, which ends the loop; a short final chunk is
        // written with its real length, so no stale buffer bytes reach the file.
        while ((length = myInput.read(buffer)) > 0) {
            myOutput.write(buffer, 0, length);
        }

        // Close the streams
        myOutput.flush();
        myOutput.close();
        myInput.close();

    }
    /**
     * Opens the file read-only on its own, outside the helper's cached connection, and keeps the
     * handle in myDataBase so that close() can release it.
     */
    public void openDataBase() throws SQLException {
        // Open the database
        String myPath = DB_PATH + DB_NAME;
        myDataBase = SQLiteDatabase.openDatabase(myPath, null,
                SQLiteDatabase.OPEN_READONLY);
    }
    @Override
    public synchronized void close() {

        if (myDataBase != null)
            myDataBase.close();

        super.close();

    }
    /**
     * Left empty because the tables come from the bundled asset, which createDataBase copies in.
     */
    @Override
    public void onCreate(SQLiteDatabase database) {
    }
    /**
     * Empty, so a raised DATABASE_VERSION only updates the stored version number and leaves the
     * tables as they are.
     */
    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
    }
    /**
     * Finds districts whose names start with word and returns one "district;state;country;phone"
     * string per row, sorted by district name, because getStateCountryName supplies
     * "state;country;phone" for the row's state_id. For example a district "Northfield" in state 4
     * could give "Northfield;Lake State;Countryland;12".
     */
    public List<String> getDistrictList(String word) {
        List<String> DistrictList = new ArrayList<>();

        String getDistrictQuery = "select state_id,district_name from District" + " WHERE district_name like ?"
                + " order by district_name";
        SQLiteDatabase db = this.getWritableDatabase();
        // The "%" is appended to the bound value, so "no" matches names that begin with "no" in
        // any ASCII case under SQLite's default LIKE; an empty word matches every district, and
        // "%" or "_" inside word act as wildcards.
        Cursor cursor = db.rawQuery(getDistrictQuery, new String[]{word + "%"});
        String STATE_COUNTRY;

        if (cursor.moveToFirst()) {
            do {
                TableColumn tableColumn = new TableColumn();

                tableColumn.setA(cursor.getString(cursor.getColumnIndex(STATE_ID)));
                tableColumn.setB(cursor.getString(cursor.getColumnIndex(DISTRICT_NAME)));

                String STATE_ID = tableColumn.getA();
                String DISTRICT_NAME = tableColumn.getB();


                // Runs a separate query on each pass, so the number of queries grows with the
                // number of matched districts.
                STATE_COUNTRY = getStateCountryName(STATE_ID);
                String district = DISTRICT_NAME + ";" + STATE_COUNTRY;
                DistrictList.add(district);
            } while (cursor.moveToNext());
        }

        cursor.close();
        db.close();
        return DistrictList;
    }
    /**
     * Prefix-searches State by name and returns "country;state;phone" strings sorted by state
     * name. Country fields come from two correlated subqueries on s.country_id; if no Country row
     * matches, the subquery gives NULL and Java string concatenation turns it into "null" in the
     * entry.
     */
    public List<String> getStateList(String word) {
        List<String> StateList = new ArrayList<>();

        String getStateQuery = "select s.country_id,s.state_name,(select phone_code from Country where _id=s.country_id) as phone_code," +
                "(select country_name from Country where _id=s.country_id) as country_name from State s" +
                " WHERE state_name like ? ORDER BY state_name";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(getStateQuery, new String[]{word + "%"});

        if (cursor.moveToFirst()) {
            do {
                TableColumn tableColumn = new TableColumn();

                tableColumn.setB(cursor.getString(cursor.getColumnIndex(STATE_NAME)));
                tableColumn.setC(cursor.getString(cursor.getColumnIndex(PHONE_CODE)));
                tableColumn.setD(cursor.getString(cursor.getColumnIndex(COUNTRY_NAME)));

                String STATE_NAME = tableColumn.getB();
                String PHONE_CODE = tableColumn.getC();
                String COUNTRY_NAME = tableColumn.getD();

                String CountryState = COUNTRY_NAME + ";" + STATE_NAME + ";" + PHONE_CODE;
                StateList.add(CountryState);
            } while (cursor.moveToNext());
        }

        cursor.close();
        db.close();
        return StateList;
    }

    /**
     * Goes through every PersonalDetails row but keeps only the last one as "first last;mobile";
     * an empty table gives "".
     */
    public String getUserName() {
        String nameMobileNo = "";
        String getUserNameSelectQuerry = "select f_name,l_name,mobile_no from PersonalDetails";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(getUserNameSelectQuerry, null);

        if (cursor.moveToFirst()) {
            do {
                TableColumn tableColumn = new TableColumn();

                tableColumn.setA(cursor.getString(cursor.getColumnIndex(FIRST_NAME)));
                tableColumn.setB(cursor.getString(cursor.getColumnIndex(LAST_NAME)));
                tableColumn.setC(cursor.getString(cursor.getColumnIndex(MOBILE_NO)));

                String FIRST_NAME = tableColumn.getA();
                String LAST_NAME = tableColumn.getB();
                String MOBILE_NO = tableColumn.getC();

                nameMobileNo = FIRST_NAME + " " + LAST_NAME + ";" + MOBILE_NO;
            } while (cursor.moveToNext());
        }

        cursor.close();
        db.close();
        return nameMobileNo;
    }
    /**
     * Returns "state;country;phone" for one State _id, an order that differs from getStateList's
     * "country;state;phone", so callers must split each by its own layout. An id with no State row
     * gives "". SQLite table names are case-insensitive, so "state" here reads the State table.
     */
    public String getStateCountryName(String stateId) {
        String stateCountryName = "";

        String getStateCountryQuery = "select " +
                "(select country_name from Country where _id=country_id) as country_name," +
                "(select phone_code from Country where _id=country_id) as phone_code,state_name " +
                "from state where _id=?";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(getStateCountryQuery, new String[]{stateId});

        if (cursor.moveToFirst()) {
            do {
                TableColumn tableColumn = new TableColumn();
                tableColumn.setA(cursor.getString(cursor.getColumnIndex(COUNTRY_NAME)));
                tableColumn.setB(cursor.getString(cursor.getColumnIndex(STATE_NAME)));
                tableColumn.setC(cursor.getString(cursor.getColumnIndex(PHONE_CODE)));

                String COUNTRY_NAME1 = tableColumn.getA();
                String STATE_NAME1 = tableColumn.getB();
                String PHONE_CODE = tableColumn.getC();

                stateCountryName = STATE_NAME1 + ";" + COUNTRY_NAME1 + ";" + PHONE_CODE;

            } while (cursor.moveToNext());
        }

        cursor.close();
        db.close();
        return stateCountryName;
    }
    /**
     * The query has to return the integer _id in its first column; only that column is read, and
     * the rows need not be sorted because the loop keeps a running maximum.
     */
    public int getRowCount(String querry) {
        int mainEntryId = 0;
        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.rawQuery(querry, null);
        if (cursor.moveToFirst()) {
            do {
                mainEntryId = Math.max(mainEntryId, cursor.getInt(0));
            } while (cursor.moveToNext());
        } else {
            mainEntryId = 0;
        }

        cursor.close();
        db.close();
        // Returns the highest _id (the query's first column) plus one, which callers use as the
        // next _id. For example, rows with _id 1, 2 and 5 give 6, and an empty table gives 1.
        return mainEntryId + 1;
    }
    /**
     * The query has to return a column named tot_month; when it returns several rows, the last
     * row's value wins, and no rows give 0.
     */
    public int getTotalMonth(String querry) {
        int totMonth = 0;
        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.rawQuery(querry, null);
        if (cursor.moveToFirst()) {
            do {
                TableColumn tableColumn = new TableColumn();
                tableColumn.setO(cursor.getInt(cursor.getColumnIndex(TOT_MONTH)));
                totMonth = tableColumn.getO();

            } while (cursor.moveToNext());
        }

        cursor.close();
        db.close();
        return totMonth;
    }
    /**
     * Prefix-matches City by name and returns the bare names; without an ORDER BY the order is
     * whatever SQLite returns.
     */
    public List<String> getCityList(String word) {
        List<String> CityList = new ArrayList<>();

        String getCityQuery = "select city_name from City WHERE city_name like ?";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(getCityQuery, new String[]{word + "%"});

        if (cursor.moveToFirst()) {
            do {
                TableColumn tableColumn = new TableColumn();

                tableColumn.setB(cursor.getString(cursor.getColumnIndex(CITY_NAME)));
                String CITY_NAME = tableColumn.getB();
                String City = CITY_NAME;
                CityList.add(City);
            } while (cursor.moveToNext());
        }

        cursor.close();
        db.close();
        return CityList;
    }
    /**
     * Copies the live database file byte for byte to getFilesDir()/AppURL.db and replaces the
     * previous copy each time. update_AccountDetails, update_PremixFormulation and
     * add_FormulaFormulation call it after a write, and an IOException here reaches their catch
     * blocks.
     */
    public void backupDatabase() throws IOException {
        String inFileName = DB_PATH + DB_NAME;
        File dbFile = new File(inFileName);
        FileInputStream fis = new FileInputStream(dbFile);

        // The copy keeps the same file name but lives in the files directory, so it is a separate
        // file from the one under DB_PATH.
        String outFileName = myContext.getApplicationContext().getFilesDir().getPath() + "/" + DB_NAME;
        OutputStream output = new FileOutputStream(outFileName);

        // transfer byte to inputfile to outputfile
        byte[] buffer = new byte[1024];
        int length;
        while ((length = fis.read(buffer)) > 0) {
            output.write(buffer, 0, length);
        }

        // Close the streams
        output.flush();
        output.close();
        fis.close();
    }

    /**
     * Inserts the single account row of PersonalDetails, whose _id is fixed at 1 so that
     * update_AccountDetails can find it later. The result only says whether an exception was
     * thrown: insert reports a failed row by returning -1, so a second call that collides with the
     * existing _id 1 still returns true.
     */
    public boolean add_AccountDetails(String monthDiff, String firstName, String lastName, String mobileNo,
                                      String Country, String State, String district, String city, String emailId) {
        boolean addRecord;

        try {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues values = new ContentValues();

            values.put(_ID, 1);
            values.put(FIRST_NAME, firstName);
            values.put(LAST_NAME, lastName);
            values.put(MOBILE_NO, mobileNo);
            values.put(COUNTRY, Country);
            values.put(STATE, State);
            values.put(DISTRICT, district);
            values.put(CITY, city);
            values.put(EMAIL_ID, emailId);
            // monthDiff is stored as given in tot_month, the column that getTotalMonth reads back.
            values.put(TOT_MONTH, monthDiff);
            db.insert(PERSONAL_DETAILS_TABLE, null, values);
            db.close(); // Closing database connection

            addRecord = true;
        } catch (Exception e) {
            Log.i("Exception: ", e + "");
            addRecord = false;
        } catch (Throwable exception) {
            Log.i("Exception: ", exception + "");
            addRecord = false;
        }

        return addRecord;
    }
    /**
     * Prefix-searches Country by name and returns "country;phone" strings sorted by country name.
     */
    public List<String> getCountryList(String word) {
        List<String> CountryList = new ArrayList<>();

        String getCountryQuery = "select country_name,phone_code from Country WHERE country_name like ? order by country_name";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(getCountryQuery, new String[]{word + "%"});

        if (cursor.moveToFirst()) {
            do {
                TableColumn tableColumn = new TableColumn();

                tableColumn.setB(cursor.getString(cursor.getColumnIndex(COUNTRY_NAME)));
                String COUNTRY_NAME = tableColumn.getB();
                tableColumn.setA(cursor.getString(cursor.getColumnIndex(PHONE_CODE)));
                String PHONE_CODE = tableColumn.getA();

                String country = COUNTRY_NAME + ";" + PHONE_CODE;
                CountryList.add(country);
            } while (cursor.moveToNext());
        }

        cursor.close();
        db.close();
        return CountryList;
    }

    /**
     * Overwrites the names, mobile number, rating, comment and tot_month of the account row with
     * _id 1, then copies the database file with backupDatabase. If the backup throws, the method
     * returns false even though the UPDATE has already been applied.
     */
    public boolean update_AccountDetails(String firstName, String lastName, String mobileNo, String rating, String comment, String totMonth) {
        boolean updateRecord;
        try {
            String updateQuerry = "UPDATE PersonalDetails set f_name=?,l_name=?," +
                    "mobile_no=?,rating=?,comment=?,tot_month=? where _id='1';";
            // With SQLiteOpenHelper, getReadableDatabase normally returns the same writable
            // connection, which is why the UPDATE can run through it.
            SQLiteDatabase db = this.getReadableDatabase();
            db.execSQL(updateQuerry, new Object[]{firstName, lastName, mobileNo, rating, comment, totMonth});
            db.close();

            updateRecord = true;


            // Backup database automatically on each data change
            backupDatabase();
        } catch (Exception e) {
            Log.i("Exception: ", e + "");
            updateRecord = false;
        } catch (Throwable exception) {
            Log.i("Exception: ", exception + "");
            updateRecord = false;
        }

        return updateRecord;
    }
    /**
     * Builds each entry in SQL with ||, which gives NULL when any part is NULL. A row with _id 3,
     * name Grower, nickName G1, breed Layer and date D1 becomes "3}Grower(G1)(Layer)-D1", while
     * the same row with a NULL nickName becomes "3}null".
     */
    public ArrayList<String> getFormula() {

        ArrayList<String> FormulaList = new ArrayList<>();

        String querry = "select _id,formula_name||'('||nickName||')('||formula_for_breed||')-'||date as entry from FormulaFormulation";
        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.rawQuery(querry, null);

        if (cursor.moveToFirst()) {
            do {
                TableColumn tableColumn = new TableColumn();

                tableColumn.setA(cursor.getString(cursor.getColumnIndex(_ID)));
                tableColumn.setB(cursor.getString(cursor.getColumnIndex("entry")));

                String _ID = tableColumn.getA();
                String entry = tableColumn.getB();

                FormulaList.add(_ID + "}" + entry);
            } while (cursor.moveToNext());
        }

        cursor.close();
        db.close();
        return FormulaList;
    }

    /**
     * Returns "date}name}breed}nickName}processCharge" for one formula _id, or "" when the id is
     * not found; if several rows matched, the last one would win.
     */
    public String getFormulaDetails(String formulaId) {
        String FormulaTable1Data = "";

        String querry = "select date,processCharge,formula_name,formula_prod_qty,formula_for_breed,nickName from FormulaFormulation WHERE _id=?";
        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.rawQuery(querry, new String[]{formulaId});
        if (cursor.moveToFirst()) {
            do {
                TableColumn tableColumn = new TableColumn();

                tableColumn.setA(cursor.getString(cursor.getColumnIndex(DATE)));
                tableColumn.setB(cursor.getString(cursor.getColumnIndex(FORMULA_NAME)));

                tableColumn.setD(cursor.getString(cursor.getColumnIndex(FORMULA_FOR_BREED)));
                tableColumn.setE(cursor.getString(cursor.getColumnIndex(NICK_NAME)));
                tableColumn.setF(cursor.getString(cursor.getColumnIndex(PROCESS_CHARGE)));


                String DATE1 = tableColumn.getA();
                String FORMULA_NAME = tableColumn.getB();


                String FORMULA_FOR_BREED = tableColumn.getD();
                String NICK_NAME = tableColumn.getE();
                String PROCESS_CHARGE = tableColumn.getF();

                FormulaTable1Data = DATE1 + "}" + FORMULA_NAME + "}" +
                        FORMULA_FOR_BREED + "}" + NICK_NAME + "}" + PROCESS_CHARGE;
            } while (cursor.moveToNext());
        }

        cursor.close();
        db.close();
        return FormulaTable1Data;
    }

    /**
     * Updates an existing FormulaFormulation entry: first the rate and processing charge in its
     * header row, then a full replacement of its ingredient rows, then its nutrient values, and on
     * success a file backup. Any exception is swallowed and gives false, and the steps that
     * already ran stay applied because nothing here runs in a transaction.
     */
    public boolean update_PremixFormulation(String processCharge, int entryId, String finalRatePerKg,
                                            ArrayList<String> Pre_IngrediIdList, ArrayList<String> Pre_IngrediNameList, ArrayList<String> Pre_IngrediQtyList, ArrayList<String> Pre_IngrediRatePerKgList,
                                            ArrayList<String> NutriPerKgNutriVal) {
        boolean updateRecord = false;
        try {
            String lineByLineQuerry1 = "Update FormulaFormulation Set formula_rate_per_kg=?" +
                    ",processCharge=? Where _id=?";

            SQLiteDatabase db = this.getReadableDatabase();
            db.execSQL(lineByLineQuerry1, new Object[]{finalRatePerKg, processCharge, String.valueOf(entryId)});
            db.close();


            // The "Update" key makes storeIngredientEntry delete this formula's ingredient rows
            // before inserting the new list, so the list replaces the old rows instead of adding
            // to them.
            boolean okIngredientEntry = storeIngredientEntry("Update", entryId, Pre_IngrediIdList, Pre_IngrediNameList, Pre_IngrediQtyList, Pre_IngrediRatePerKgList);
            // Only values are passed; updateStoreNutrientEntry pairs them with nutrient ids 1 to 5
            // by position.
            boolean okNutrientEntry = updateStoreNutrientEntry(entryId, NutriPerKgNutriVal);
            if (okIngredientEntry && okNutrientEntry) {
                // Backup database automatically on each data change
                backupDatabase();
                updateRecord = true;
            } else {
                updateRecord = false;
            }
        } catch (Exception ex) {

        }
        return updateRecord;
    }

    /**
     * Deletes the header row and both kinds of child row for one formula with three separate
     * statements. Returns true whenever they run; an SQL error comes out as an exception, not as
     * false.
     */
    public boolean deleteFeedFormula(int _Id) {

        String lineByLineQuerry1 = "delete from FormulaFormulation where _id=?";
        String lineByLineQuerry2 = "delete from FormulaFormulation_Ingredient where formula_submit_id=?";
        String lineByLineQuerry3 = "delete from FormulaFormulation_Nutrient where formula_submit_id=?";
        Object[] idArgs = new Object[]{String.valueOf(_Id)};

        SQLiteDatabase db = this.getReadableDatabase();
        db.execSQL(lineByLineQuerry1, idArgs);
        db.execSQL(lineByLineQuerry2, idArgs);
        db.execSQL(lineByLineQuerry3, idArgs);
        db.close();

        return true;
    }
    /**
     * Joins the formula's nutri_per_kg_val values with "}" in the order SQLite returns them.
     */
    public String getFormulaNutrient(String formulaId) {
        String NutrientData = "";
        String querry = "select nutri_per_kg_val from FormulaFormulation_Nutrient where formula_submit_id=?";
        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.rawQuery(querry, new String[]{formulaId});
        if (cursor.moveToFirst()) {
            do {
                TableColumn tableColumn = new TableColumn();

                tableColumn.setA(cursor.getString(cursor.getColumnIndex(NUTRI_PER_KG_VAL)));
                String nutriVal = tableColumn.getA();

                // Every value is prefixed with "}", so values 2.5, 3 and 1 build "}2.5}3}1".
                NutrientData = NutrientData + "}" + nutriVal;

            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        // Drops the leading "}" so "}2.5}3}1" becomes "2.5}3}1". With no rows the string is empty
        // and substring(1, 0) throws StringIndexOutOfBoundsException, so callers must pass an id
        // that has nutrient rows.
        return NutrientData.substring(1, NutrientData.length());
    }

    /**
     * Returns one "rowId}ingredientId}name}qty}ratePerKg" string per ingredient row of the
     * formula; the row's own _id comes first so that callers can tell rows apart even when an
     * ingredient repeats.
     */
    public ArrayList<String> getFormulaIngredient(String formulaId) {

        ArrayList<String> IngredientList = new ArrayList<>();
        String querry = "select _id,ingredient_id,ingredient_name,ingredient_qty,ingredi_rate_per_kg from FormulaFormulation_Ingredient where formula_submit_id=?";
        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.rawQuery(querry, new String[]{formulaId});

        if (cursor.moveToFirst()) {
            do {
                TableColumn tableColumn = new TableColumn();

                tableColumn.setA(cursor.getString(cursor.getColumnIndex(_ID)));
                tableColumn.setB(cursor.getString(cursor.getColumnIndex(INGREDIENT_ID)));
                tableColumn.setC(cursor.getString(cursor.getColumnIndex(INGREDIENT_NAME)));
                tableColumn.setD(cursor.getString(cursor.getColumnIndex(INGREDIENT_QTY)));
                tableColumn.setE(cursor.getString(cursor.getColumnIndex(INGREDI_RATE_KG)));

                String _ID = tableColumn.getA();
                String INGREDIENT_ID = tableColumn.getB();
                String INGREDIENT_NAME = tableColumn.getC();
                String INGREDIENT_QTY = tableColumn.getD();
                String INGREDI_RATE_KG = tableColumn.getE();

                IngredientList.add(_ID + "}" + INGREDIENT_ID + "}" + INGREDIENT_NAME + "}" + INGREDIENT_QTY + "}" + INGREDI_RATE_KG);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return IngredientList;
    }
    /**
     * Reads every value of the named column and compares each, after trimming, to itemName without
     * case. A stored " Maize " matches "maize", but an argument of "maize " does not match a
     * stored "Maize" because the argument is not trimmed. A NULL value in the column would make
     * trim() throw. The column and table names are joined into the SQL text, so callers pass fixed
     * names.
     */
    public boolean isItemDuplicate(String itemName, String columnName, String tableName) {
        boolean isDuplicate = false;

        String trIdQuerry = "select " + columnName + " from " + tableName;
        SQLiteDatabase dbTrId = this.getWritableDatabase();

        Cursor cursorTrId = dbTrId.rawQuery(trIdQuerry, null);
        if (cursorTrId.moveToFirst()) {
            do {
                TableColumn tableColumnTr = new TableColumn();

                tableColumnTr.setI(cursorTrId.getString(cursorTrId.getColumnIndex(columnName)));
                String availItemName = tableColumnTr.getI();
                if (availItemName.trim().equalsIgnoreCase(itemName)) {
                    cursorTrId.close();
                    return true;
                }

            } while (cursorTrId.moveToNext());
        }
        cursorTrId.close();
        return isDuplicate;
    }
    /**
     * Saves a new feed formula and reports the outcome as the string "true", "false" or
     * "duplicate". A nickName that isItemDuplicate already finds in FormulaFormulation returns
     * "duplicate" before anything is written. Otherwise the header row gets the highest existing
     * _id plus one, and that id becomes the formula_submit_id of every ingredient and nutrient
     * row. An exception partway leaves the rows already inserted in place and returns "false".
     */
    public String add_FormulaFormulation(String processingCharge, String nickName, String date, String formulaId, String premixName, String premixProdQty, String breed,
                                         String finalRatePerKg,
                                         ArrayList<String> Pre_IngrediIdList, ArrayList<String> Pre_IngrediNameList, ArrayList<String> Pre_IngrediQtyList, ArrayList<String> Pre_IngrediRatePerKgList,
                                         ArrayList<String> NutriIdList, ArrayList<String> NutriNameList, ArrayList<String> NutriPerKgNutriVal) {
        boolean isDuplicateItem = isItemDuplicate(nickName, "nickName", "FormulaFormulation");
        String addRecord = "false";
        try {
            if (!isDuplicateItem) {
                int lastId = 0;
                // Sorting by _id descending with limit 1 yields at most the highest _id, so a
                // highest _id of 7 gives the new formula 8, and an empty table leaves lastId at 0
                // so the first formula gets 1.
                String trIdQuerry = "select _id from FormulaFormulation order by _id desc limit 1";
                SQLiteDatabase dbTrId = this.getWritableDatabase();

                Cursor cursorTrId = dbTrId.rawQuery(trIdQuerry, null);
                if (cursorTrId.moveToFirst()) {
                    do {
                        TableColumn tableColumnTr = new TableColumn();

                        tableColumnTr.setI(cursorTrId.getString(cursorTrId.getColumnIndex(_ID)));
                        // The _id is read as text and parsed; a value that does not parse throws
                        // NumberFormatException, which the outer catch turns into "false".
                        lastId = Integer.parseInt(tableColumnTr.getI());

                    } while (cursorTrId.moveToNext());
                }
                cursorTrId.close();
                lastId = lastId + 1;


                SQLiteDatabase db1 = this.getWritableDatabase();
                ContentValues dailyEntryValues = new ContentValues();

                dailyEntryValues.put(_ID, lastId);
                dailyEntryValues.put(NICK_NAME, nickName);
                dailyEntryValues.put(PROCESS_CHARGE, processingCharge);
                dailyEntryValues.put(DATE, date);
                dailyEntryValues.put(FORMULA_ID, formulaId);
                // The premixName argument is stored in the formula_name column.
                dailyEntryValues.put(FORMULA_NAME, premixName);
                dailyEntryValues.put(FORMULA_PROD_QTY, premixProdQty);

                dailyEntryValues.put(FORMULA_FOR_BREED, breed);
                dailyEntryValues.put(FORMULA_RATE_PER_KG, finalRatePerKg);
                db1.insert(FORMULA_STATIC_TABLE1, null, dailyEntryValues);
                db1.close();


                // The "Insert" key adds ingredient rows without deleting any first.
                boolean okIngredientEntry = storeIngredientEntry("Insert", lastId, Pre_IngrediIdList, Pre_IngrediNameList, Pre_IngrediQtyList, Pre_IngrediRatePerKgList);
                boolean okNutrientEntry = storeNutrientEntry("Insert", lastId, NutriIdList, NutriNameList, NutriPerKgNutriVal);
                if (okIngredientEntry && okNutrientEntry) {
                    // Backup database automatically on each data addition
                    backupDatabase();
                    addRecord = "true";
                } else {
                    addRecord = "false";
                }

            } else {
                addRecord = "duplicate";
            }

        } catch (Exception ex) {

        }
        return addRecord;
    }


    /**
     * Inserts one FormulaFormulation_Nutrient row per index of NutriIdList for formula _Id. The
     * three lists are read by the same index, so the name and value lists must be at least as long
     * as NutriIdList or get() throws. Each pass asks getRowCount for a fresh _id, in the same way
     * as storeIngredientEntry. Returns true whenever no exception is thrown.
     */
    public boolean storeNutrientEntry(String insertOrUpdateKey, int _Id, ArrayList<String> NutriIdList, ArrayList<String> NutriNameList, ArrayList<String> NutriPerKgNutriVal) {
            for (int i = 0; i < NutriIdList.size(); i++) {
                int nutrientRowCount = getRowCount("SELECT _id FROM FormulaFormulation_Nutrient");

                String nutrientId = NutriIdList.get(i);
                String nutrientName = NutriNameList.get(i);
                String nutrientPerKgVal = NutriPerKgNutriVal.get(i);

                addNutrientEntry(_Id, nutrientRowCount, nutrientId, nutrientName, nutrientPerKgVal);
            }

        return true;
    }
    /**
     * Returns an open cursor over every row of the url table; the caller owns it and must close
     * it.
     */
    public Cursor viewData() {
        SQLiteDatabase sqLiteDatabase = this.getReadableDatabase();
        String query = "Select * from " + TABLE_NAME;
        Cursor cursor = sqLiteDatabase.rawQuery(query, null);
        return cursor;
    }
    /**
     * Passes its argument to rawQuery as SQL, closes the cursor without reading any row, and
     * returns the argument unchanged. Errors from the query are printed and do not change the
     * result.
     */
    String getAllData(String url) {
        String empId = url;

        String selectQuery = "Select * from " + TABLE_NAME;

        try {

            String querry = url;
            SQLiteDatabase db = this.getReadableDatabase();
            Cursor cursor = db.rawQuery(querry, null);
            cursor.close();


            db.close(); // Closing database connection
        } catch (Exception e) {
            e.printStackTrace();
        }


        return empId;

    }


    /**
     * Inserts one nutrient row with an explicit _id of nutriTransId and leaves the connection
     * open. Returns true even when insert reports a failure with -1.
     */
    public boolean addNutrientEntry(int _Id, int nutriTransId, String nutrientId, String nutrientName, String nutrientPerKgVal) {

        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues Values = new ContentValues();
        Values.put(_ID, nutriTransId);
        Values.put(FORMULA_SUBMIT_ID, _Id);
        Values.put(NUTRIENT_ID, nutrientId);
        Values.put(NUTRIENT_NAME, nutrientName);

        Values.put(NUTRI_PER_KG_VAL, nutrientPerKgVal);
        db.insert(FORMULA_NUTRIENT_TABLE3, null, Values);

        return true;
    }
    /**
     * Returns "id>name" for every ItemCreation row whose group is exactly 'FEED'; SQL = compares
     * case-sensitively, so 'Feed' is left out.
     */
    public ArrayList<String> getFeedList() {

        ArrayList<String> FeedList = new ArrayList<>();

        String query = "select _id,item_name from ItemCreation where item_group='FEED'";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(query, null);

        if (cursor.moveToFirst()) {
            do {
                TableColumn tableColumn = new TableColumn();

                tableColumn.setA(cursor.getString(cursor.getColumnIndex(_ID)));
                tableColumn.setB(cursor.getString(cursor.getColumnIndex(ITEM_NAME)));

                String _ID = tableColumn.getA();
                String ITEM_NAME = tableColumn.getB();

                FeedList.add(_ID + ">" + ITEM_NAME);
            } while (cursor.moveToNext());
        }

        cursor.close();
        db.close();
        return FeedList;
    }
    /**
     * Same "id>name" format as getFeedList, for any group passed in, sorted by item name.
     */
    public ArrayList<String> getGroupWiseItemList(String itemGroup) {

        ArrayList<String> ItemList = new ArrayList<>();

        String query = "select _id,item_name from ItemCreation where item_group=? Order By item_name";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(query, new String[]{itemGroup});

        if (cursor.moveToFirst()) {
            do {
                TableColumn tableColumn = new TableColumn();

                tableColumn.setA(cursor.getString(cursor.getColumnIndex(_ID)));
                tableColumn.setB(cursor.getString(cursor.getColumnIndex(ITEM_NAME)));

                String _ID = tableColumn.getA();
                String ITEM_NAME = tableColumn.getB();

                ItemList.add(_ID + ">" + ITEM_NAME);
            } while (cursor.moveToNext());
        }

        cursor.close();
        db.close();
        return ItemList;
    }

    /**
     * Lists priced ingredient and medicine items as "id>name>rate" sorted by name. The key
     * "FirstPremix" lists them all; any other key leaves out the ids in SelectedItemIdList through
     * bound placeholders.
     */
    public ArrayList<String> getIngredientNoZeroList(String key, ArrayList<String> SelectedItemIdList) {

        ArrayList<String> IngredientMedicineList = new ArrayList<>();

        String query;
        String[] selectionArgs = null;
        if(!key.equals("FirstPremix")){
            String idSequence="";
            for(int i=0;i<SelectedItemIdList.size();i++){
                // One "?," per id, so three ids build "?,?,?,", and the line below trims it to
                // "?,?,?" for the IN list.
                idSequence=idSequence+"?,";
            }
            // An empty SelectedItemIdList leaves idSequence empty and substring(0, -1) throws, so
            // any key other than "FirstPremix" needs at least one id.
            idSequence=idSequence.substring(0,idSequence.length()-1);
            selectionArgs = SelectedItemIdList.toArray(new String[0]);
            // BETWEEN compares the group as text, so 'INGREDIENT', 'MEDICINE' and any group that
            // sorts between them pass, while 'BIRD' and 'FEED' sort before 'INGREDIENT' and are
            // left out. The cast keeps only rates above zero, so items still at the "0" rate set
            // by add_ItemCreate do not appear.
            query = "select _id,item_name,item_tentative_rate from ItemCreation where cast([item_tentative_rate] as decimal(10,3))>0 " +
                    "AND item_group between 'INGREDIENT' and 'MEDICINE' and _id NOT IN ("+idSequence+") ORDER BY item_name";

        }
        else
            query = "select _id,item_name,item_tentative_rate from ItemCreation where cast([item_tentative_rate] as decimal(10,3))>0" +
                    " AND item_group between 'INGREDIENT' and 'MEDICINE' ORDER BY item_name";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(query, selectionArgs);

        if (cursor.moveToFirst()) {
            do {
                TableColumn tableColumn = new TableColumn();

                tableColumn.setA(cursor.getString(cursor.getColumnIndex(_ID)));
                tableColumn.setB(cursor.getString(cursor.getColumnIndex(ITEM_NAME)));
                tableColumn.setC(cursor.getString(cursor.getColumnIndex(ITEM_TENTATIVE_RATE)));

                String _ID = tableColumn.getA();
                String ITEM_NAME = tableColumn.getB();
                String ITEM_TENTATIVE_RATE = tableColumn.getC();

                IngredientMedicineList.add(_ID + ">" + ITEM_NAME + ">" + ITEM_TENTATIVE_RATE);
            } while (cursor.moveToNext());
        }

        cursor.close();
        db.close();
        return IngredientMedicineList;
    }
    /**
     * Returns one "value}max}min" string per nutrient that the item has in IngredientPropertySet,
     * joined to Nutrient and NutrientMinMax on the nutrient id; ifnull turns a missing
     * nutrient_value into 0. The array is fixed at five slots, so fewer rows leave trailing null
     * entries, and a sixth row would throw ArrayIndexOutOfBoundsException.
     */
    public String[] getNutrientValueList(String itemId) {

        String[] NutrientValueList = new String[5];

        String query = "select nutrient_id,ifnull(nutrient_value,0) as nutrient_value,n.nutrient_name," +
                "mn.nutri_max_val,mn.nutri_min_val from IngredientPropertySet ip INNER JOIN Nutrient n " +
                "ON n._id=ip.nutrient_id INNER JOIN NutrientMinMax mn ON mn._id=ip.nutrient_id " +
                "where item_id=?";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(query, new String[]{itemId});

        int i = 0;
        if (cursor.moveToFirst()) {
            do {
                TableColumn tableColumn = new TableColumn();

                tableColumn.setA(cursor.getString(cursor.getColumnIndex(NUTRIENT_ID)));
                tableColumn.setB(cursor.getString(cursor.getColumnIndex(NUTRIENT_VALUE)));
                tableColumn.setC(cursor.getString(cursor.getColumnIndex(MAX_VAL)));
                tableColumn.setD(cursor.getString(cursor.getColumnIndex(MIN_VAL)));


                String NUTRIENT_ID = tableColumn.getA();
                String NUTRIENT_VALUE = tableColumn.getB();
                String MAX_VAL = tableColumn.getC();
                String MIN_VAL = tableColumn.getD();

                // Slots are filled in the order SQLite returns the rows, since the query has no
                // ORDER BY.
                NutrientValueList[i] = NUTRIENT_VALUE + "}" + MAX_VAL + "}" + MIN_VAL;
                i++;
            } while (cursor.moveToNext());
        }else{
            // With no rows the method returns an empty array instead of five nulls.
            NutrientValueList = new String[0];
        }

        cursor.close();
        db.close();
        return NutrientValueList;
    }
    /**
     * Creates an ItemCreation row unless isItemDuplicate already finds the name (trimmed, any
     * case), returning "true", "false" or "duplicate" and logging the status. The new _id is the
     * highest existing _id plus one, as in add_FormulaFormulation. The rate starts at "0", so
     * getIngredientNoZeroList leaves the item out until setItemRate gives it a positive rate.
     */
    public String add_ItemCreate(String itemGroup, String itemUnit, String itemName) {
        boolean isDuplicateItem = isItemDuplicate(itemName, "item_name", "ItemCreation");
        String addRecord;
        if (!isDuplicateItem) {
            int lastId = 0;
            addRecord = "false";
            try {
                String trIdQuerry = "select _id from ItemCreation order by _id desc limit 1";

                SQLiteDatabase dbTrId = this.getWritableDatabase();

                Cursor cursorTrId = dbTrId.rawQuery(trIdQuerry, null);
                if (cursorTrId.moveToFirst()) {
                    do {
                        TableColumn tableColumnTr = new TableColumn();

                        tableColumnTr.setI(cursorTrId.getString(cursorTrId.getColumnIndex(_ID)));
                        lastId = Integer.parseInt(tableColumnTr.getI());

                    } while (cursorTrId.moveToNext());
                }
                cursorTrId.close();
                lastId = lastId + 1;
                String item_unit = itemUnit;
                // BIRD and FEED items get a NULL unit, and getItemUnitList filters NULL units out,
                // so these items add nothing to that list.
                if(itemGroup.equals("BIRD") || itemGroup.equals("FEED"))
                    item_unit=null;


                SQLiteDatabase db = this.getWritableDatabase();

                ContentValues values = new ContentValues();


                values.put(_ID, lastId);
                values.put(ITEM_GROUP, itemGroup);
                values.put(ITEM_UNIT, item_unit);
                values.put(ITEM_TENTATIVE_RATE, "0");
                values.put(ITEM_NAME, itemName);

                db.insert(ITEM_CREATION_TABLE, null, values);
                db.close();

                addRecord = "true";
            } catch (Exception e) {

            }
        } else {
            addRecord = "duplicate";
        }
        Log.i("INSERT STATUS", addRecord);
        return addRecord;
    }

    /**
     * Returns each distinct item_group once, in the order SQLite returns them.
     */
    public ArrayList<String> getItemGroupList() {
        ArrayList<String> ItemGroupList = new ArrayList<>();
        String query = "SELECT DISTINCT item_group FROM ItemCreation";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(query, null);

        if (cursor.moveToFirst()) {
            do {
                TableColumn tableColumn = new TableColumn();

                tableColumn.setA(cursor.getString(cursor.getColumnIndex(ITEM_GROUP)));
                String ITEM_GROUP = tableColumn.getA();

                ItemGroupList.add(ITEM_GROUP);
            } while (cursor.moveToNext());
        }

        cursor.close();
        db.close();
        return ItemGroupList;
    }

    /**
     * "item_unit NOT NULL" is SQLite's postfix form of IS NOT NULL, so only real units are listed,
     * each once.
     */
    public ArrayList<String> getItemUnitList() {
        ArrayList<String> ItemUnitList = new ArrayList<>();

        String query = "SELECT DISTINCT item_unit FROM ItemCreation WHERE item_unit NOT NULL";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(query, null);

        if (cursor.moveToFirst()) {
            do {
                TableColumn tableColumn = new TableColumn();

                tableColumn.setA(cursor.getString(cursor.getColumnIndex(ITEM_UNIT)));
                String ITEM_UNIT = tableColumn.getA();

                ItemUnitList.add(ITEM_UNIT);
            } while (cursor.moveToNext());
        }

        cursor.close();
        db.close();
        return ItemUnitList;
    }

    /**
     * Deletes the ItemCreation row only; this method does not touch any IngredientPropertySet or
     * formula rows that name the item. Returns false only when an exception is thrown.
     */
    public boolean deleteItemCreate(String itemId) {
        boolean deleteSuccess = false;
        try {
            String lineByLineQuerry1 = "delete from ItemCreation where _id=?";

            SQLiteDatabase db = this.getReadableDatabase();
            db.execSQL(lineByLineQuerry1, new Object[]{itemId});
            db.close();

            deleteSuccess = true;
        } catch (Exception ex) {

        }
        return deleteSuccess;
    }

    /**
     * Pairs the two lists by index and updates each item's rate, opening and closing a connection
     * for each item. IngredientRateList must be at least as long as IngredientIdList. An exception
     * partway leaves the earlier updates applied and returns false.
     */
    public boolean setItemRate(List<String> IngredientIdList, List<String> IngredientRateList) {
        boolean dataRestoreSuccess = false;
        try {
            for (int i = 0; i < IngredientIdList.size(); i++) {
                String itemId = IngredientIdList.get(i);
                String itemRate = IngredientRateList.get(i);

                String lineByLineQuerry1 = "Update ItemCreation Set item_tentative_rate=? Where _id=?";
                Log.i("Querry Update", lineByLineQuerry1);
                SQLiteDatabase db = this.getReadableDatabase();
                db.execSQL(lineByLineQuerry1, new Object[]{itemRate, itemId});
                db.close();
            }
            dataRestoreSuccess = true;
        } catch (Exception ex) {

        }
        return dataRestoreSuccess;
    }
    /**
     * Works like getIngredientNoZeroList but has no rate filter and uses "First" as the key that
     * lists every item. Any other key with an empty SelectedItemIdList makes the substring below
     * throw.
     */
    public ArrayList<String> getIngredientMedicineList(String key, ArrayList<String> SelectedItemIdList) {
        ArrayList<String> IngredientMedicineList = new ArrayList<>();
        String query;
        String[] selectionArgs = null;
        if (!key.equals("First")) {
            String idSequence = "";
            Log.i("ID LIST", "" + SelectedItemIdList);
            for (int i = 0; i < SelectedItemIdList.size(); i++) {
                idSequence = idSequence + "?,";
            }
            idSequence = idSequence.substring(0, idSequence.length() - 1);
            selectionArgs = SelectedItemIdList.toArray(new String[0]);
            query = "select _id,item_name,item_tentative_rate from ItemCreation where " +
                    "item_group between 'INGREDIENT' and 'MEDICINE' and _id NOT IN (" + idSequence + ") ORDER BY item_name";

        } else
            query = "select _id,item_name,item_tentative_rate from ItemCreation where " +
                    "item_group between 'INGREDIENT' and 'MEDICINE' ORDER BY item_name";

        // Both branches above set a non-empty query, so this block always runs.
        if (query.length() > 0) {
            SQLiteDatabase db = this.getWritableDatabase();
            Cursor cursor = db.rawQuery(query, selectionArgs);

            if (cursor.moveToFirst()) {
                do {
                    TableColumn tableColumn = new TableColumn();

                    tableColumn.setA(cursor.getString(cursor.getColumnIndex(_ID)));
                    tableColumn.setB(cursor.getString(cursor.getColumnIndex(ITEM_NAME)));
                    tableColumn.setC(cursor.getString(cursor.getColumnIndex(ITEM_TENTATIVE_RATE)));

                    String _ID = tableColumn.getA();
                    String ITEM_NAME = tableColumn.getB();
                    String ITEM_TENTATIVE_RATE = tableColumn.getC();

                    IngredientMedicineList.add(_ID + ">" + ITEM_NAME + ">" + ITEM_TENTATIVE_RATE);
                } while (cursor.moveToNext());
            }

            cursor.close();
            db.close();
        }
        return IngredientMedicineList;
    }

    /**
     * Concatenates every NutrientMinMax row as "$min>max", so two rows with min 1, max 4 and min
     * 0.5, max 2 give "$1>4$0.5>2". The result starts with "$" and is "" for an empty table.
     */
    public String geNutrientMinMaxValue() {

        String allNutrientValue = "";
        String querry = "select nutri_min_val,nutri_max_val from NutrientMinMax";
        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.rawQuery(querry, null);

        if (cursor.moveToFirst()) {
            do {
                TableColumn tableColumn = new TableColumn();

                tableColumn.setA(cursor.getString(cursor.getColumnIndex(MIN_VAL)));
                tableColumn.setB(cursor.getString(cursor.getColumnIndex(MAX_VAL)));

                String nutrientMinValue = tableColumn.getA();
                String nutrientMaxValue = tableColumn.getB();

                allNutrientValue = allNutrientValue + "$" + nutrientMinValue + ">" + nutrientMaxValue;

            } while (cursor.moveToNext());
        }

        cursor.close();
        db.close();
        return allNutrientValue;
    }
    /**
     * Walks the url table and returns the urlname of the last row, or null when the table is
     * empty.
     */
    public String getClientURL(String url) {
        String clientURL = null;
        String selectQuery = "SELECT  * FROM " + TABLE_NAME;


        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);


        if (c.moveToFirst()) {
            do {
                clientURL = c.getString(c.getColumnIndex(("urlname")));


            } while (c.moveToNext());
        }

        c.close();
        return clientURL;
    }
    /**
     * Each entry must read "id>min>max" and updates the NutrientMinMax row with that _id. An
     * exception stops the loop, leaves the earlier updates in place and returns false.
     */
    public boolean updateNutrientMinMaxValue(ArrayList<String> NutrientValueData) {
        boolean dataRestoreSuccess = false;
        try {
            for (int i = 0; i < NutrientValueData.size(); i++) {
                String nutrientData = NutrientValueData.get(i);
                StringTokenizer stringTokenizer = new StringTokenizer(nutrientData, ">");


                while (stringTokenizer.hasMoreElements()) {
                    String nutrientId = (String) stringTokenizer.nextElement();
                    // The while loop takes three tokens per pass, so an entry with six tokens
                    // updates two rows. StringTokenizer skips empty tokens, so "3>>5" yields only
                    // two, and the third nextElement throws NoSuchElementException, which turns
                    // the result into false.
                    String nutrientMin = (String) stringTokenizer.nextElement();
                    String nutrientMax = (String) stringTokenizer.nextElement();

                    String lineByLineQuerry1 = "update NutrientMinMax set " + MIN_VAL + "=?," +
                            MAX_VAL + "=? where _id=?";

                    SQLiteDatabase db = this.getReadableDatabase();
                    db.execSQL(lineByLineQuerry1, new Object[]{nutrientMin, nutrientMax, nutrientId});
                    db.close();
                }

            }
            dataRestoreSuccess = true;
        } catch (Exception ex) {

        }
        return dataRestoreSuccess;
    }

    /**
     * Each entry must read "nutrientId>value" and updates that nutrient's value for ingredientId
     * in IngredientPropertySet. Only rows that already exist are changed; a missing pair makes no
     * row and raises no error.
     */
    public boolean updateNutrientValue(ArrayList<String> NutrientValueData, String ingredientId) {
        boolean dataRestoreSuccess = false;
        try {
            for (int i = 0; i < NutrientValueData.size(); i++) {

                // split drops trailing empty strings, so "3>" yields a single element and reading
                // index 1 throws, which makes the method return false after the earlier entries
                // have been written.
                String[] SplitNutriData = NutrientValueData.get(i).split(">");

                String nutrientId = SplitNutriData[0];
                String nutrientValue = SplitNutriData[1];

                String lineByLineQuerry1 = "update IngredientPropertySet set " + NUTRIENT_VALUE + "=?" +
                        " where " + NUTRIENT_ID + "=? and " + ITEM_ID + "=?";

                SQLiteDatabase db = this.getReadableDatabase();
                db.execSQL(lineByLineQuerry1, new Object[]{nutrientValue, nutrientId, ingredientId});
                db.close();

            }
            dataRestoreSuccess = true;
        } catch (Exception ex) {

        }
        return dataRestoreSuccess;
    }


    /**
     * Returns the ingredient's nutrient values as "$v1$v2..." in the order SQLite returns the
     * rows. A NULL value becomes "0.0", so values 2 and NULL give "$2$0.0".
     */
    public String geNutrientIdValue(String ingredientId) {

        String allNutrientValue = "";
        String querry = "select nutrient_id,nutrient_value from IngredientPropertySet where item_id=?";
        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.rawQuery(querry, new String[]{ingredientId});

        if (cursor.moveToFirst()) {
            do {
                TableColumn tableColumn = new TableColumn();

                tableColumn.setB(cursor.getString(cursor.getColumnIndex(NUTRIENT_VALUE)));
                String nutrientValue = tableColumn.getB();

                if (nutrientValue == null) {
                    nutrientValue = "0.0";
                }
                allNutrientValue = allNutrientValue + "$" + nutrientValue;

            } while (cursor.moveToNext());
        }

        cursor.close();
        db.close();
        return allNutrientValue;
    }
    /**
     * Rewrites nutri_per_kg_val of the existing nutrient rows of formula _Id, pairing value index
     * i with nutrient id i + 1, so the third value goes to nutrient "3". More than five values
     * make NutrientIdList.get throw, and a pair with no row updates nothing.
     */
    public boolean updateStoreNutrientEntry(int _Id, ArrayList<String> NutriPerKgNutriVal) {

        ArrayList<String> NutrientIdList = new ArrayList<>();
        NutrientIdList.clear();
        NutrientIdList.add("1");
        NutrientIdList.add("2");
        NutrientIdList.add("3");
        NutrientIdList.add("4");
        NutrientIdList.add("5");

        for (int i = 0; i < NutriPerKgNutriVal.size(); i++) {

            String nutriId = NutrientIdList.get(i);
            String nutriValPerKg = NutriPerKgNutriVal.get(i);

            String lineByLineQuerry1 = "Update FormulaFormulation_Nutrient Set nutri_per_kg_val=? Where formula_submit_id=? AND nutrient_id=?";

            SQLiteDatabase db = this.getReadableDatabase();
            db.execSQL(lineByLineQuerry1, new Object[]{nutriValPerKg, String.valueOf(_Id), nutriId});
            db.close();
        }


        return true;
    }
    /**
     * With "Update", first deletes every ingredient row of formula _Id; with any other key, only
     * inserts. Then adds one row per index, so the name, quantity and rate lists must be at least
     * as long as the id list.
     */
    public boolean storeIngredientEntry(String insertOrUpdateKey, int _Id, ArrayList<String> Pre_IngrediIdList, ArrayList<String> Pre_IngredintNameList,
                                        ArrayList<String> Pre_IngrediQtyList, ArrayList<String> Pre_IngrediRatePerKgList) {
        if (insertOrUpdateKey.equals("Update")) {
            String lineByLineQuerry1 = "delete from FormulaFormulation_Ingredient where formula_submit_id=?";
            SQLiteDatabase db = this.getReadableDatabase();
            db.execSQL(lineByLineQuerry1, new Object[]{String.valueOf(_Id)});
            db.close();
        }
        for (int i = 0; i < Pre_IngrediIdList.size(); i++) {
            // The next _id is taken again on every pass, so it follows the row inserted in the
            // previous iteration. Three ingredients added to a table whose highest _id is 10 get
            // _id 11, 12 and 13.
            int ingredientRowCount = getRowCount("SELECT _id FROM FormulaFormulation_Ingredient");

            String ingredientId = Pre_IngrediIdList.get(i);
            String ingredientName = Pre_IngredintNameList.get(i);
            String ingredientQty = Pre_IngrediQtyList.get(i);
            String ingredientRatePerKg = Pre_IngrediRatePerKgList.get(i);

            addIngredientEntry(_Id, ingredientRowCount, ingredientId, ingredientName, ingredientQty, ingredientRatePerKg);
        }

        return true;
    }
    /**
     * Inserts one FormulaFormulation_Ingredient row with the _id that storeIngredientEntry got
     * from getRowCount, and leaves the connection open. Returns true even when insert reports a
     * failure with -1.
     */
    public boolean addIngredientEntry(int _Id, int ingrediTransId, String ingredientId,
                                      String ingredientName, String ingredientQty, String ingredientRatePerKg) {

        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues Values = new ContentValues();
        Values.put(_ID, ingrediTransId);
        Values.put(FORMULA_SUBMIT_ID, _Id);
        Values.put(INGREDIENT_ID, ingredientId);
        Values.put(INGREDIENT_NAME, ingredientName);

        Values.put(INGREDIENT_QTY, ingredientQty);
        Values.put(INGREDI_RATE_KG, ingredientRatePerKg);
        db.insert(FORMULA_INGREDIENT_TABLE2, null, Values);

        return true;
    }
    /**
     * Selects every column of PersonalDetails but returns the same "first last;mobile" string as
     * getUserName, taken from the last row, or "" when the table is empty.
     */
    public String getUserReportData() {
        String nameMobileNo = "";
        String getUserNameSelectQuerry = "select * from PersonalDetails";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(getUserNameSelectQuerry, null);

        if (cursor.moveToFirst()) {
            do {
                TableColumn tableColumn = new TableColumn();

                tableColumn.setA(cursor.getString(cursor.getColumnIndex(FIRST_NAME)));
                tableColumn.setB(cursor.getString(cursor.getColumnIndex(LAST_NAME)));
                tableColumn.setC(cursor.getString(cursor.getColumnIndex(MOBILE_NO)));

                String FIRST_NAME = tableColumn.getA();
                String LAST_NAME = tableColumn.getB();
                String MOBILE_NO = tableColumn.getC();

                nameMobileNo = FIRST_NAME + " " + LAST_NAME + ";" + MOBILE_NO;
            } while (cursor.moveToNext());
        }

        cursor.close();
        db.close();
        return nameMobileNo;
    }

}
