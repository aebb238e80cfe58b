package com.baidu.mapapi.map.offline;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the Baidu Map SDK's offline-map manager (the SDK is not served by any registry here).
 * It knows a few cities with their sizes; start() "downloads" one in four steps posted on the main
 * looper, each reported to the listener; remove() drops it. The state is kept for the process.
 */
public class MKOfflineMap {
	public static final int TYPE_DOWNLOAD_UPDATE = 0;

	private static final Map<Integer, MKOLUpdateElement> downloads = new LinkedHashMap<Integer, MKOLUpdateElement>();
	private static final Object[][] CITIES = { { 131, "Beijing", 98304000L }, { 289, "Shanghai", 80740352L },
			{ 257, "Guangzhou", 62914560L }, { 340, "Shenzhen", 55574528L } };

	private final Handler handler = new Handler(Looper.getMainLooper());
	private MKOfflineMapListener listener;

	public boolean init(MKOfflineMapListener listener) {
		this.listener = listener;
		return true;
	}

	public void destroy() {
		listener = null;
	}

	public ArrayList<MKOLSearchRecord> getOfflineCityList() {
		ArrayList<MKOLSearchRecord> list = new ArrayList<MKOLSearchRecord>();
		for (Object[] city : CITIES) {
			MKOLSearchRecord record = new MKOLSearchRecord();
			record.cityID = (Integer) city[0];
			record.cityName = (String) city[1];
			record.dataSize = (Long) city[2];
			list.add(record);
		}
		return list;
	}

	public MKOLUpdateElement getUpdateInfo(int cityID) {
		return downloads.get(cityID);
	}

	public boolean start(int cityID) {
		for (MKOLSearchRecord record : getOfflineCityList()) {
			if (record.cityID == cityID && !downloads.containsKey(cityID)) {
				final MKOLUpdateElement element = new MKOLUpdateElement();
				element.cityID = cityID;
				element.cityName = record.cityName;
				element.serversize = record.dataSize;
				element.status = MKOLUpdateElement.DOWNLOADING;
				downloads.put(cityID, element);
				step(element);
				return true;
			}
		}
		return false;
	}

	/**
	 * Progress is faked: plus 25 every 500 ms, so Beijing first reports 24576000 bytes and
	 * finishes on the fourth report after 2 s; the SDK reports real download progress.
	 */
	private void step(final MKOLUpdateElement element) {
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (downloads.get(element.cityID) != element) {
					return;
				}
				element.ratio += 25;
				element.size = element.serversize * element.ratio / 100;
				if (element.ratio >= 100) {
					element.status = MKOLUpdateElement.FINISHED;
				} else {
					step(element);
				}
				if (listener != null) {
					listener.onGetOfflineMapState(TYPE_DOWNLOAD_UPDATE, element.cityID);
				}
			}
		}, 500);
	}

	/**
	 * Forgets the state only; the SDK also deletes the downloaded data.
	 */
	public boolean remove(int cityID) {
		return downloads.remove(cityID) != null;
	}
}
