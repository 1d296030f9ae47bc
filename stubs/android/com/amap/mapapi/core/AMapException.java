// Stand-in for the old AMap SDK (com.amap.mapapi), which no registry serves: it hands on to android.location.
package com.amap.mapapi.core;

/** A failed AMap request. */
public class AMapException extends Exception {
	public AMapException(String message) {
		super(message);
	}
}
