package com.baidu.mapapi.map.offline;

/** Stand-in for the Baidu Map SDK's offline city record: id, name and data size in bytes. */
public class MKOLSearchRecord {
	public int cityID;
	public String cityName;
	public long dataSize;
}
