package com.baidu.mapapi;

import android.content.Context;

import com.baidu.mapapi.common.BaiduMapSDKException;

/** Stand-in for the Baidu Map SDK's start-up (the SDK is not served here): initialize needs privacy agreed. */
public class SDKInitializer {
	private static boolean agreed;

	public static void setAgreePrivacy(Context context, boolean agree) {
		agreed = agree;
	}

	public static void initialize(Context context) throws BaiduMapSDKException {
		if (!agreed) {
			throw new BaiduMapSDKException("privacy not agreed");
		}
	}

	/**
	 * Ignored here; the SDK sets which coordinates its points use.
	 */
	public static void setCoordType(CoordType type) {
	}
}
