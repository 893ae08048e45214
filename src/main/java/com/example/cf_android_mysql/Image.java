/*
 * Holds one image record as plain fields (int id, shed, batch, farmer id, date strings and raw
 * image bytes), with getters and setters that do no checking.
 */
package com.example.cf_android_mysql;

public class Image {

	int _id;
	String _shed;
	String _batch;
	String _farmer_id;
	String _date;
	byte[] _image;

	// Constructors
	public Image() {

	}

	/**
	 * Leaves _id at 0 and _date and _image null until their setters run.
	 */
	public Image(String shed, String batch,String farmer_id) {
		this._shed = shed;
		this._batch = batch;
		this._farmer_id=farmer_id;
	}

	
	
	public int get_id() {
		return _id;
	}
	public void set_id(int _id) {
		this._id = _id;
	}
	public String get_shed() {
		return _shed;
	}
	public void set_shed(String _shed) {
		this._shed = _shed;
	}
	public String get_batch() {
		return _batch;
	}
	public void set_batch(String _batch) {
		this._batch = _batch;
	}
	public String get_farmer_id() {
		return _farmer_id;
	}
	public void set_farmer_id(String _farmer_id) {
		this._farmer_id = _farmer_id;
	}
	public String get_date() {
		return _date;
	}
	public void set_date(String _date) {
		this._date = _date;
	}

	public byte[] get_image() {
		return _image;
	}

	/**
	 * Stores the caller's array reference itself, so later changes to that array show through
	 * get_image.
	 */
	public void set_image(byte[] image) {
		this._image = image;
	}

}
