/*
 * The location sent to the game as type 3 content; the tests compare it with fastjson's
 * serialization of these getters.
 */
package com.quabezo.dz.sdk.protocal;

public class ProtocalLocation {
	private double latitude;
	private double longitude;
	/**
	 * 0 after a fix; in the tests an error gives the quality report's GPS status, or 2 when that
	 * status is 0.
	 */
	private int status;
	private String locationName;

	public double getLatitude() { return latitude; }
	public void setLatitude(double latitude) { this.latitude = latitude; }
	public double getLongitude() { return longitude; }
	public void setLongitude(double longitude) { this.longitude = longitude; }
	public int getStatus() { return status; }
	public void setStatus(int status) { this.status = status; }
	public String getLocationName() { return locationName; }
	public void setLocationName(String locationName) { this.locationName = locationName; }
}
