package com.google.android.gms.common;

/** Stand-in for Google Play services' result codes. */
public class ConnectionResult {
	public static final int SUCCESS = 0, SERVICE_MISSING = 1;
}
