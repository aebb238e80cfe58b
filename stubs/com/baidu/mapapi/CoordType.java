package com.baidu.mapapi;

/** Stand-in for the Baidu Map SDK's coordinate systems. */
public enum CoordType {
	BD09LL
}
