/*
 * A record with public fields and no behaviour; its reader fills it and the screens read it field
 * by field.
 */
package model;

/** One point of a device's history, as DeviceHistoryView reads it from GetDevicesHistory. */
public class TrackPoint {
	public int deviceId;
	public String deviceName;
	public String pointType;
	public double lat, lng;
	public String course;
	public double speed;
	public boolean stopped;
	public int locationSource;
	/** Minutes stayed, for a stop point. */
	public String time;
	public int markerType;
}
