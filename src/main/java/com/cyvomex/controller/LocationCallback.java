/*
 * Receives location updates, or notice that no location is available.
 */
package com.cyvomex.controller;

import android.location.Location;

public interface LocationCallback {
	public void onLocationChanged(Location location);
	public void onLocationUnavailable();
}
