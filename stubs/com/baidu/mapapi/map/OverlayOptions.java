package com.baidu.mapapi.map;

/** Stand-in for the Baidu Map SDK's overlay options. */
public abstract class OverlayOptions {
	abstract Overlay create();
}
