package pt.solnovan.gpsegnos.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Utils for networking problems.
 * 
 */
public class UtilNet {


      @SuppressWarnings("unused")
      private static final String TAG = "UtilNetwork";

      /**
       * Find if theres any network connection.
       *
       * @param context
       *            , information about the current state of the application environment
       * @return True if there is network (either wifi or 3g) False if no network at all
       */
      public static boolean hasNetworkConnection(Context context) {
            // Returns false when there is no active network.
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(
                context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();

            boolean isWiFi = false;
            boolean isMobile = false;

            if (activeNetInfo != null) {
                  isWiFi = activeNetInfo.getTypeName().equalsIgnoreCase("WIFI")
                        && activeNetInfo.isConnected();
                  isMobile = activeNetInfo.getTypeName().equalsIgnoreCase("MOBILE")
                        && activeNetInfo.isConnected();
            }

            // The last clause counts any connected active network, not only WIFI or MOBILE. The
            // result is therefore true exactly when the active network is connected.
            return isWiFi || isMobile
                || (activeNetInfo != null && activeNetInfo.isConnected());
      }


}
