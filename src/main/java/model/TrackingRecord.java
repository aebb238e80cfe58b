/*
 * A record of one position report with public fields: coordinates and speed are doubles, and times
 * and durations stay as strings.
 */
package model;

/** One tracking record of a device, as DeviceTracking reads it from GetTracking. */
public class TrackingRecord {
	public int deviceId;
	public String deviceName;
	public String positionTime;
	public double latitude, longitude;
	public String course;
	public double speed;
	public boolean isStop;
	public int icon;
	/** Minutes stopped. */
	public String stopTime;
	/** Fix type: 0 LBS, 1 GPS, 2 WIFI, 4 Beidou, 5 GLONASS. */
	public int locationType;
	public int status;
	public String statusExtra;
	public String work;
	public String iccid;
}
