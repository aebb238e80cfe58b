package com.baidu.lbsapi;

/** Stand-in for the Baidu panorama SDK's permission listener. */
public interface MKGeneralListener {
	void onGetPermissionState(int error);
}
