package com.baidu.mapapi.map.offline;

/** Stand-in for the Baidu Map SDK's offline download state of one city. */
public class MKOLUpdateElement {
	public static final int DOWNLOADING = 1;
	public static final int FINISHED = 4;

	public int cityID;
	public String cityName;
	public int ratio;
	public int status;
	public long size;
	public long serversize;
}
