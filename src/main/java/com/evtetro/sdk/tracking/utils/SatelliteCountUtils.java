/*
 * Counts the GPS satellites used in the current fix, giving -1 when that count can't be read. A
 * second overload lets callers replace that -1 with a rough estimate taken from the location's
 * accuracy.
 */
package com.evtetro.sdk.tracking.utils;

import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationManager;

import com.evtetro.sdk.tracking.core.utils.LogsUtils;

public class SatelliteCountUtils {
   public static int getSatelliteCount(LocationManager manager) {
      int count = 0;
      if(manager == null) {
         return -1;
      }
      // A null status, like a null manager, yields -1, so callers can treat -1 as "unknown" rather
      // than "zero satellites".
      GpsStatus status = manager.getGpsStatus (null);
      if(status != null) {
         for (GpsSatellite satellite : status.getSatellites ()) {
            if (satellite.usedInFix ()) {

               ++count;
            }
         }
         LogsUtils.d ("Count %s", count);
      }else{
         return -1;
      }

      return count;
   }

   /**
    * Only -1 is replaced; any other count is returned unchanged. Accuracy is in meters: accuracy
    * 30 gives 10, and accuracy 150 gives 4.
    */
   public static int getSatelliteCount(Location location, int count){
      if(count == -1){
         if(location.getAccuracy () < 100) {
            count = 10;//It is just for good quality signal
         } else {
            count = 4;//It is just for bad quality signal
         }
      }
      return count;
   }
}
