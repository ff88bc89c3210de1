/*
 * Relays location updates from one named provider to a LocationCallback, starting as soon as an
 * instance is built and running until stopUpdates is called.
 */
package com.cyvomex.controller.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Bundle;

import com.cyvomex.controller.LocationCallback;

public class LocationUpdater implements LocationListener {

  private LocationManager locationManager;
  private String provider;
  LocationCallback listener;

  /**
   * minTime is the minimum interval in milliseconds between updates; registration happens here, so
   * the platform can throw SecurityException when location permission is missing.
   */
  public LocationUpdater(Context context, int minTime,
      LocationCallback listener, String provider) {
    this.listener = listener;
    locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    this.provider = provider;
    // A minimum distance of 0 meters means updates are limited only by time, not by movement.
    locationManager.requestLocationUpdates(provider, minTime, 0, this);
  }

  public void stopUpdates() {
    locationManager.removeUpdates(this);
  }

  @Override
  public void onLocationChanged(Location location) {
    listener.onLocationChanged(location);
  }

  /**
   * Disabling the provider is reported the same way as going out of service; re-enabling it
   * reports nothing.
   */
  @Override
  public void onProviderDisabled(String provider) {
    listener.onLocationUnavailable();
  }

  @Override
  public void onProviderEnabled(String provider) {
  }

  /**
   * Only OUT_OF_SERVICE is passed on as unavailable; every other status is ignored.
   */
  @Override
  public void onStatusChanged(String provider, int status, Bundle extras) {
    switch (status) {
    case LocationProvider.OUT_OF_SERVICE:
      listener.onLocationUnavailable();
      break;

    }
  }

}
