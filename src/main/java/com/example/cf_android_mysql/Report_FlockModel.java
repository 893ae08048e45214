package com.example.cf_android_mysql;

/**
 * One flock report row held as four strings. Fields start as "", but the constructor stores
 * whatever it is given, null included.
 */
public class Report_FlockModel {
	private String FarmerName = "";
	private String Shed = "";
	private String Batch = "";
	private String Status = "";

	public Report_FlockModel(String FarmerName, String Shed, String Batch, String Status) {
		this.FarmerName = FarmerName;
		this.Shed = Shed;
		this.Batch = Batch;
		this.Status = Status;

	}

	/**
	 * @return the FarmerName
	 */
	public String getFarmerName() {
		return FarmerName;
	}

	/**
	 * @param farmerName
	 *            the FarmerName to set
	 */
	public void setFarmerName(String farmerName) {
		FarmerName = farmerName;
	}

	/**
	 * @return the Shed
	 */
	public String getShed() {
		return Shed;
	}

	/**
	 * @param shed
	 *            the Shed to set
	 */
	public void setShed(String shed) {
		Shed = shed;
	}

	/**
	 * @return the Batch
	 */
	public String getBatch() {
		return Batch;
	}

	/**
	 * @param batch
	 *            the Batch to set
	 */
	public void setBatch(String batch) {
		Batch = batch;
	}

	/**
	 * @return the Status
	 */
	public String getStatus() {
		return Status;
	}

	/**
	 * @param status
	 *            the Status to set
	 */
	public void setStatus(String status) {
		Status = status;
	}

}
