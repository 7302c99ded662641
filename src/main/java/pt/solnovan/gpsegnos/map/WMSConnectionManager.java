package pt.solnovan.gpsegnos.map;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.osmdroid.wms.WMSEndpoint;
import org.osmdroid.wms.WMSParser;

public class WMSConnectionManager {
    private final Context context;

    public WMSConnectionManager(Context context) {
        this.context = context;
    }


    /**
     * Connects to the WMS server and parses the service capabilities.
     *
     * @param wmsUrl   The base URL of the Web Map Service (WMS).
     * @param callback The callback to handle success and error responses from the WMS service.
     */

    public void connectAndParseWmsService(String wmsUrl, WMSRequestCallback callback) {
        // Callbacks are posted through this handler so they always run on the main thread, never
        // on the worker.
        final Handler handler = new Handler(Looper.getMainLooper());

        // Each call starts its own thread. Calls are not queued or cancelled.
        new Thread(() -> {
            HttpURLConnection connection = null;
            InputStream inputStream = null;
            try {
                // The query is appended after "?", so wmsUrl must not already carry a query
                // string.
                URL url = new URL(wmsUrl + "?version=1.1.1&service=WMS&request=getcapabilities");
                connection = (HttpURLConnection) url.openConnection();
                inputStream = connection.getInputStream();
                WMSEndpoint endpoint = WMSParser.parse(inputStream);

                handler.post(() -> callback.onSuccess(endpoint));

            } catch (Exception e) {
                // The message may be null for exceptions created without one.
                handler.post(() -> callback.onFailure(e.getMessage()));
            } finally {
                // Runs after posting. The endpoint is fully parsed before then, so closing the
                // stream cannot affect it.
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }).start();
    }


    /**
     * This interface is used to handle the success or failure of a WMS request.
     */
    public interface WMSRequestCallback {
        void onSuccess(WMSEndpoint wmsEndpoint);

        void onFailure(String error);

    }
}
