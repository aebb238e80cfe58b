package com.baidu.mapapi.common;

/** Stand-in for the Baidu Map SDK's start-up error. */
public class BaiduMapSDKException extends Exception {
	public BaiduMapSDKException(String message) {
		super(message);
	}
}
