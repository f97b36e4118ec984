package com.jalmevik.socialnetgate;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

/**
 * The device's last known location, read once when made. Without a provider, or without the
 * location permission, it reports no location: canGetLocation() false and 0.0 coordinates.
 */
public class GPSTracker {

	private final Context mContext;
	/** Whether the network location provider is on. */
	public boolean isNetworkEnabled = false;
	private boolean isGPSEnabled = false;
	private boolean canGetLocation = false;
	private Location location;

	public GPSTracker(Context context) {
		this.mContext = context;
		getLocation();
	}

	private void getLocation() {
		try {
			LocationManager locationManager = (LocationManager) mContext
					.getSystemService(Context.LOCATION_SERVICE);
			isGPSEnabled = locationManager
					.isProviderEnabled(LocationManager.GPS_PROVIDER);
			isNetworkEnabled = locationManager
					.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
			canGetLocation = isGPSEnabled || isNetworkEnabled;
			if (isNetworkEnabled) {
				location = locationManager
						.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			}
			if (location == null && isGPSEnabled) {
				location = locationManager
						.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			}
		} catch (SecurityException e) {
			// no location permission
			e.printStackTrace();
			canGetLocation = false;
		} catch (Exception e) {
			e.printStackTrace();
			canGetLocation = false;
		}
	}

	public boolean canGetLocation() {
		return canGetLocation;
	}

	public double getLatitude() {
		return location != null ? location.getLatitude() : 0.0;
	}

	public double getLongitude() {
		return location != null ? location.getLongitude() : 0.0;
	}
}
