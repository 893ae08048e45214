/*
 * Exercises the app's two SQLite helpers directly under Robolectric, with no server. One test
 * clears a photo dated on an earlier day; the other stores ingredients for two formulas and
 * rewrites one.
 */
package com.example.cf_android_mysql;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import android.content.ContentValues;

/** The phone's own databases: the daily record's photos (ImageDb.db) and the feed formulas (AppURL.db). */
public class LocalDatabasesTest extends HostTest {

	@Test
	public void photosOfEarlierDaysAreCleared() {
		// The only photo is dated 31/12/2000, so deleting for its shed, batch and farmer must
		// leave the table empty.
		MyDataBase photos = new MyDataBase(RuntimeEnvironment.getApplication());
		ContentValues row = new ContentValues();
		row.put("Shed", "S1");
		row.put("Batch", "B1");
		row.put("FarmerId", "F00045");
		row.put("Date", "31/12/2000");
		row.put("image", new byte[] {1});
		photos.getWritableDatabase().insert("tableimage2", null, row);
		photos.deleteImages("S1", "B1", "F00045");
		assertEquals(0, photos.getAllImages().size());
	}

	@Test
	public void updatedFormulaKeepsItsIngredients() {
		MyDataBaseHelper formulas = new MyDataBaseHelper(RuntimeEnvironment.getApplication());
		// The ingredient table is created here before any entry is stored.
		formulas.getWritableDatabase().execSQL("CREATE TABLE FormulaFormulation_Ingredient(_id INTEGER PRIMARY KEY, formula_submit_id INTEGER,"
				+ " ingredient_id, ingredient_name, ingredient_qty, ingredi_rate_per_kg)");
		ArrayList<String> two = new ArrayList<>(Arrays.asList("1", "2"));
		formulas.storeIngredientEntry("Insert", 1, two, two, two, two);
		formulas.storeIngredientEntry("Insert", 2, two, two, two, two);
		// Formula 1 is rewritten with two ingredients and must end with exactly two, neither
		// doubled to four nor emptied.
		formulas.storeIngredientEntry("Update", 1, two, two, two, two);
		assertEquals(2, formulas.getFormulaIngredient("1").size());
	}
}
