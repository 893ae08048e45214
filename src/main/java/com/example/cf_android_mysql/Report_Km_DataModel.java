/*
 * Holds one day's kilometre entry, a date text plus total, opening and closing readings, for
 * display by Report_Km_Adapter.
 */
package com.example.cf_android_mysql;

public class Report_Km_DataModel {

	String date = "";
	double totalKm = 0.0, OpKm = 0.0, CloseKm = 0.0;

	/**
	 * The total comes second, before the opening and closing readings; passing them in another
	 * order silently mislabels the row.
	 */
	public Report_Km_DataModel(String date, double totalKm, double opKm, double closeKm) {
		this.date = date;
		this.totalKm = totalKm;
		OpKm = opKm;
		CloseKm = closeKm;

	}

	/**
	 * @return the date
	 */
	public String getDate() {
		return date;
	}

	/**
	 * @param date
	 *            the date to set
	 */
	public void setDate(String date) {
		this.date = date;
	}

	public double getTotalKm() {
		return totalKm;
	}

	public void setTotalKm(double totalKm) {
		this.totalKm = totalKm;
	}

	public double getOpKm() {
		return OpKm;
	}

	public void setOpKm(double opKm) {
		OpKm = opKm;
	}

	public double getCloseKm() {
		return CloseKm;
	}

	public void setCloseKm(double closeKm) {
		CloseKm = closeKm;
	}

}
