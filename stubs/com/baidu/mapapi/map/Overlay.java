package com.baidu.mapapi.map;

/** Stand-in for the Baidu Map SDK's overlay: something on the map that can be removed. */
public class Overlay {
	BaiduMap map;

	public void remove() {
		map.overlays.remove(this);
	}
}
