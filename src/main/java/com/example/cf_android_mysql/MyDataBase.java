/*
 * Stores shed photos in the local SQLite table tableimage2, with each row tagged with a shed,
 * batch, farmer id and the date text from getDate. getImages returns today's images for one shed,
 * batch and farmer as a single Base64 string. deleteImages removes that key's rows from any other
 * day, and getAllImages loads every row into Image objects. Dates are compared as exact dd/MM/yyyy
 * strings in the default locale, so a row matches only if it was written on the same day.
 */
package com.example.cf_android_mysql;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Base64;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class MyDataBase extends SQLiteOpenHelper {
	private static final int DATABASE_VERSION = 1;
	private static final String DATABASE_NAME = "ImageDb.db";

	public MyDataBase(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The column order here fixes the indexes read in getAllImages: 0 id, 1 Shed, 2 Batch, 3
		// FarmerId, 4 Date, 5 image.
		db.execSQL("create table tableimage2" +
				"(id INTEGER PRIMARY KEY  autoincrement ," +
				" Shed text ,"+
				" Batch text ," +
				" FarmerId text," +
				" Date date , image blob);");
		
		
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public void getData() {
		List<Image> images = getAllImages();

		for (Image image : images) {
			String log = "Id: " + image.get_id() + " ,Shed: " + image.get_shed()
					+ " ,Batch: " + image.get_batch() + " ,Farmer Id"
					+ image.get_farmer_id() + " ,Date" + image.get_date();
		}
	}
	
	private String getDate(){		
		// Gives today's date as dd/MM/yyyy text, the form that both getImages and deleteImages
		// match against the Date column.
		SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
		  Date date = new Date();
		return dateFormat.format(date);
	}

	public String getImages(String shed, String batch, String farmer_id) {
		SQLiteDatabase db = this.getReadableDatabase();
		String gallery_images = "";
		String query = "SELECT image  FROM  tableimage2 where Shed=? and Batch=? and FarmerId=? and Date=?";		
		// Only rows for the given shed, batch and farmer that are dated today are read.
		Cursor cur = db.rawQuery(query,new String[] { shed, batch, farmer_id,getDate()});
		int count1 = cur.getCount();

		if (count1 == 0) {
			gallery_images = "EMPTY";
		} else {
			try {
				String gallery_image_list = "";
				int cnt = 0;
				if (cur.moveToFirst()) {
					do {
						// get Image
						byte[] image_byte = cur.getBlob(0);
						// Base64.DEFAULT breaks the encoding into lines, so each image string can
						// contain newlines; a reader splits the images on the ':' separators and
						// the trailing '>' count.
						String gallery_image_data = Base64.encodeToString(
								image_byte, Base64.DEFAULT);
						gallery_image_list += ":" + gallery_image_data;
						cnt++;
					} while (cur.moveToNext());
					// Each image is preceded by ':' and the result ends with '>' and the count, so
					// two rows give ":<img1>:<img2>>2"; with no rows the result is "EMPTY".
					gallery_images = gallery_image_list + ">" + cnt;
				}

			} catch (Exception e) {
				
			}

		}
		cur.close();
		return gallery_images;

	}
	public void deleteImages(String shed, String batch, String farmer_id){
		SQLiteDatabase db = this.getReadableDatabase();
		// The stored dd/MM/yyyy text does not sort by day, so every row not dated today goes.
		String query = "DELETE FROM  tableimage2 where Shed=? and Batch=? and FarmerId=? and Date<>?";		
		db.execSQL(query, new Object[] { shed, batch, farmer_id, getDate() });		
	}

	// TO get all image
	public List<Image> getAllImages() {
		List<Image> imageList = new ArrayList<Image>();
		// Select All Query
		String selectQuery = "SELECT  * FROM  tableimage2 ";

		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);

		// looping through all rows and adding to list
		if (cursor.moveToFirst()) {
			do {
				Image image = new Image();
				// The autoincrement id is read as text and parsed back to an int.
				image.set_id(Integer.parseInt(cursor.getString(0)));
				image.set_shed(cursor.getString(1));
				image.set_batch(cursor.getString(2));
				image.set_farmer_id(cursor.getString(3));
				image.set_date(cursor.getString(4));
				image.set_image(cursor.getBlob(5));
				
				
				// Adding image to list
				imageList.add(image);
			} while (cursor.moveToNext());
		}
		cursor.close();

		// return image list
		return imageList;
	}

}
