package com.evtetro.sdk.tracking.utils;

import android.location.LocationManager;

/**
 * Helper to manage events received from the LocationListeners to try and cut down on spurious network fixes while a GPS signal is present.
 *
 */
public class NetworkLocationIgnorer {
	/** last time a GPS fix occurred */
	private long mLastGps = 0;
	/** if we haven't had a GPS location in this many milliseconds, we'll start listening to network co-ords */
	public static final long GPS_WAIT_TIME = (5 * 1000);

	/**
	 * Determines if we should ignore this network event or not. Network events are rejected
	 * unless we haven't had a GPS signal recently.
	 *
	 * @param pProvider
	 *            the name of the provider issuing the update
	 * @param pTime
	 *            time of the event in milliseconds
	 * @return true if you should ignore the event, false to process the fix
	 */
	public boolean shouldIgnore(final String pProvider, final long pTime){
		// A GPS fix is never ignored; it only records its time to start the wait window.
		if (LocationManager.GPS_PROVIDER.equals(pProvider)) {
			mLastGps = pTime;
		}else{
			// Network Provider
			// if we haven't had a GPS signal in a while, accept a co-ordinate anyway...
			final long withoutGpsTime = (mLastGps != 0 ? mLastGps + GPS_WAIT_TIME : mLastGps);
			// Until the first GPS fix mLastGps is 0, so network fixes always pass; after a GPS fix
			// at 10000 ms, network fixes before 15000 ms are ignored.
			if (pTime < withoutGpsTime) {
				// Ignore this network location
				return true;
			}
		}
		// Reached for every GPS fix and for network fixes outside the wait window.
		return false;
	}
}
