package com.baidu.mapapi.map.offline;

/** Stand-in for the Baidu Map SDK's offline-map listener (the SDK is not served by any registry here). */
public interface MKOfflineMapListener {
	void onGetOfflineMapState(int type, int state);
}
