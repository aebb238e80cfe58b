package com.baidu.lbsapi;

import android.content.Context;

/** Stand-in for the Baidu panorama SDK's engine manager (the SDK is not served here): init answers true. */
public class BMapManager {
	public BMapManager(Context context) {
	}

	public boolean init(MKGeneralListener listener) {
		return true;
	}
}
