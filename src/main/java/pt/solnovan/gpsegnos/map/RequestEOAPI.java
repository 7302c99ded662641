/*
 * Sends requests to a satellite-image service and a purchase portal on a background worker and
 * reports back through ResponseCallback. Every public method follows the same path. It configures
 * a fresh OkHttpClient with timeouts, builds the request from its arguments, and submits a task to
 * the shared executor. That task posts the outcome to the main thread through the shared Handler.
 * Because the pool has one thread, requests run one at a time in the order they were submitted, so
 * a slow call delays every later one. Failures reach the caller as an int: the HTTP status,
 * TIMEOUT or NETWORK_ERROR.
 */
package pt.solnovan.gpsegnos.map;

import android.os.Handler;
import android.os.Looper;

import com.squareup.okhttp.HttpUrl;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RequestEOAPI {

    /**
     * Prefix for the paths of the first four methods. It has no trailing slash, so each path
     * appended to it starts with one. It is package-private and not final, so same-package code
     * can point those requests at another host.
     */
    String baseURl = "https://eo-api.example";

    /**
     * Shared by every request. With a single thread, a call that hangs until its timeouts fire
     * blocks every task queued behind it.
     */
    private final ExecutorService executorService = Executors.newFixedThreadPool(1);
    /**
     * Bound to the main looper, so every callback posted through it runs on the UI thread, after
     * the worker has already read the body.
     */
    private final Handler handlers = new Handler(Looper.getMainLooper());

    /**
     * Also used as the failure code for a local SocketTimeoutException. A caller therefore sees
     * 504 both for a server gateway timeout and for a client-side timeout, and cannot tell the two
     * apart.
     */
    private final int TIMEOUT = HttpURLConnection.HTTP_GATEWAY_TIMEOUT; // code 504
    /**
     * Lies below every HTTP status, which run from 100 to 599, so it never collides with a code
     * passed through from a response.
     */
    private final int NETWORK_ERROR = 1; // network unavailable

    /**
     * Posts the search filter. Each point in coordinates is read as [0] then [1], and further
     * entries are ignored. A point with fewer than two entries throws on the caller's thread
     * before anything is queued. An empty coordinates array sends an empty point list.
     */
    public void checkImagesAvailability(double[][] coordinates, String filterStartDate, String filterEndDate, double filterCoverage, ResponseCallback callback) {

        OkHttpClient client = new OkHttpClient();
        String url = baseURl + "/api/sat_images";

        // These timeouts are set on this call's own client, so they affect only this request. They
        // are 30 s each here, against 20 s in most of the other methods.
        client.setConnectTimeout(30, TimeUnit.SECONDS); // connect timeout
        client.setReadTimeout(30, TimeUnit.SECONDS);
        client.setWriteTimeout(30, TimeUnit.SECONDS);

        JSONArray loactionPoints = new JSONArray();

        for (double[] coord : coordinates) {
            JSONArray coordinate = new JSONArray();
            // org.json rejects NaN and infinite doubles with JSONException. It is rethrown
            // unchecked, so a bad coordinate fails on the calling thread and no request is sent.
            try {
                coordinate.put(coord[0]);
                coordinate.put(coord[1]);
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
            loactionPoints.put(coordinate);
        }

        JSONObject jsonBody = new JSONObject();
        // A failure here is only logged, and the request still goes out with the keys put before
        // the failing one. filterCoverage is the only value that can make put throw, when it is
        // NaN or infinite. A null date removes its key instead of failing.
        try {
            jsonBody.put("filter_start_date", filterStartDate);
            jsonBody.put("filter_end_date", filterEndDate);
            jsonBody.put("filter_location_points", loactionPoints);
            jsonBody.put("filter_coverage", filterCoverage);
            jsonBody.put("filter_product_level", "any");
        } catch (JSONException e) {
            e.printStackTrace();
        }


        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset="), jsonBody.toString());
        Request request = new Request.Builder()
                .url(url)
                .addHeader("Authorization", "Bearer EOWEB_KEY")
                .addHeader("Content-Type", "application/json")
                .post(body)
                .build();


        // Only the network call and the body read run on the worker. Everything above ran on the
        // caller's thread.
        executorService.execute(() -> {

            try {
                // execute() blocks this worker until the response arrives or one of the timeouts
                // set above fires.
                Response response = client.newCall(request).execute();
                // isSuccessful is true for statuses 200 to 299. Any other status reaches onFailure
                // as is; for example, a 401 response calls onFailure(401).
                if (response.isSuccessful()) {
                    // string() reads the whole body into memory on the worker, so the lambda below
                    // carries only a finished String to the main thread.
                    String jsonResponse = response.body().string();
                    handlers.post(() -> callback.onResponse(jsonResponse));
                    System.out.println("Response: satalite image " + jsonResponse);
                } else {
                    int errorCode = response.code();
                    System.err.println("Request Image Availability failed with code: " + response.code());
                    handlers.post(() -> callback.onFailure(errorCode));
                }

            } catch (SocketTimeoutException e) {
                // This catch must stay ahead of the IOException catch, because
                // SocketTimeoutException is a subtype of IOException. Connect, read and write
                // timeouts all map to TIMEOUT (504).
                handlers.post(() -> callback.onFailure(TIMEOUT));
                e.printStackTrace();
            } catch (IOException e) {
                // Any other I/O failure, such as a refused connection or no network, reports
                // NETWORK_ERROR.
                handlers.post(() -> callback.onFailure(NETWORK_ERROR));
                e.printStackTrace();
            }
        });

    }

    /**
     * Orders processing of one image. productDetails.getAreaInterest() must be non-null, and each
     * of its points needs at least two entries, written as [0] then [1].
     */
    public void requestProduct(SatellitesImages productDetails, String purchaseOrderId, String username, String processingType, ResponseCallback callback) {

        OkHttpClient client = new OkHttpClient();
        String url = baseURl + "/api/purchases";

        client.setConnectTimeout(20, TimeUnit.SECONDS);
        client.setReadTimeout(20, TimeUnit.SECONDS);
        client.setWriteTimeout(20, TimeUnit.SECONDS);

        JSONArray aoiLocationPoints = new JSONArray();

        for (double[] coord : productDetails.getAreaInterest()) {
            JSONArray coordinate = new JSONArray();
            try {
                coordinate.put(coord[0]);
                coordinate.put(coord[1]);
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
            aoiLocationPoints.put(coordinate);
        }

        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("purchase_order_id", purchaseOrderId);
            jsonBody.put("username", username);
            jsonBody.put("processing_type", processingType);
            jsonBody.put("sat_image_id", productDetails.getProductId());
            // The location key is sent only when the address has text. A null or empty address
            // leaves the key out of the body.
            if (productDetails.getAddress() != null && !productDetails.getAddress().isEmpty()) {
                jsonBody.put("location", productDetails.getAddress());
            }
            jsonBody.put("aoi_location_points", aoiLocationPoints);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset="), jsonBody.toString());
        Request request = new Request.Builder()
                .url(url)
                .addHeader("Authorization", "Bearer EOWEB_KEY")
                .addHeader("Content-Type", "application/json")
                .post(body)
                .build();

        executorService.execute(() -> {
            try {
                Response response = client.newCall(request).execute();
                if (response.isSuccessful()) {
                    String jsonResponse = response.body().string();
                    handlers.post(() -> callback.onResponse(jsonResponse));
                    System.out.println("Response: satalite image " + jsonResponse);
                } else {
                    int errorCode = response.code();
                    System.err.println("Request Product failed with code: " + response.code());
                    handlers.post(() -> callback.onFailure(errorCode));
                }

            } catch (SocketTimeoutException e) {
                handlers.post(() -> callback.onFailure(TIMEOUT));
                e.printStackTrace();
            } catch (IOException e) {
                handlers.post(() -> callback.onFailure(NETWORK_ERROR));
                e.printStackTrace();
            }
        });

    }

    /**
     * Fetches one purchase by id. The id is appended straight after the trailing slash, so an id
     * of abc requests .../api/purchases/abc.
     */
    public void getProductStatus(String eoProductId, ResponseCallback callback) {

        OkHttpClient client = new OkHttpClient();
        String url_base = baseURl + "/api/purchases/";

        client.setConnectTimeout(20, TimeUnit.SECONDS);
        client.setReadTimeout(20, TimeUnit.SECONDS);
        client.setWriteTimeout(20, TimeUnit.SECONDS);

        Request request = new Request.Builder()
                .url(url_base + eoProductId)
                .addHeader("Authorization", "Bearer EOWEB_KEY")
                .addHeader("Content-Type", "application/json")
                .get()
                .build();


        executorService.execute(() -> {
            try {
                Response response = client.newCall(request).execute();
                if (response.isSuccessful()) {

                    String jsonResponse = response.body().string();
                    handlers.post(() -> callback.onResponse(jsonResponse));

                    System.out.println("Response product Status:  " + jsonResponse);

                } else {
                    int errorCode = response.code();
                    System.err.println("Request Get Status failed with code: " + response.code());
                    handlers.post(() -> callback.onFailure(errorCode));
                }

            } catch (SocketTimeoutException e) {
                handlers.post(() -> callback.onFailure(TIMEOUT));
                e.printStackTrace();
            } catch (IOException e) {
                handlers.post(() -> callback.onFailure(NETWORK_ERROR));
                e.printStackTrace();
            }
        });

    }

    /**
     * Same flow as getProductStatus, but the username becomes the last path segment. For example,
     * u1 requests .../api/purchases/workspace/u1.
     */
    public void requestGetMyProducts2(String username, ResponseCallback callback) {

        OkHttpClient client = new OkHttpClient();
        String url = baseURl + "/api/purchases/workspace/";

        client.setConnectTimeout(20, TimeUnit.SECONDS);
        client.setReadTimeout(20, TimeUnit.SECONDS);
        client.setWriteTimeout(20, TimeUnit.SECONDS);

        Request request = new Request.Builder()
                .url(url + username)
                .addHeader("Authorization", "Bearer EOWEB_KEY")
                .addHeader("Content-Type", "application/json")
                .get()
                .build();

        executorService.execute(() -> {
            try {
                Response response = client.newCall(request).execute();
                if (response.isSuccessful()) {
                    String jsonResponse = response.body().string();
                    handlers.post(() -> callback.onResponse(jsonResponse));
                    System.out.println("List Products " + jsonResponse);
                } else {
                    int errorCode = response.code();
                    System.err.println("Request My Products failed with code: " + response.code());
                    handlers.post(() -> callback.onFailure(errorCode));
                }
            } catch (SocketTimeoutException e) {
                handlers.post(() -> callback.onFailure(TIMEOUT));
                e.printStackTrace();
            } catch (IOException e) {
                handlers.post(() -> callback.onFailure(NETWORK_ERROR));
                e.printStackTrace();
            }
        });
    }

    /**
     * This method talks to a different host with a different token. It has no timeout branch, so a
     * timeout lands in the IOException catch and gives NETWORK_ERROR.
     */
    public void requestGetMyProducts(String username, ResponseCallback callback) {

        OkHttpClient client = new OkHttpClient();

        client.setConnectTimeout(30, TimeUnit.SECONDS); // connect timeout
        client.setReadTimeout(30, TimeUnit.SECONDS);
        client.setWriteTimeout(30, TimeUnit.SECONDS);

        // addQueryParameter encodes the username, so spaces or an ampersand stay inside the one
        // parameter. For example, a b is sent as username=a%20b.
        HttpUrl httpUrl = HttpUrl.parse("https://gps-portal.example/api/v2/sat_product_purchases/").newBuilder()
                .addQueryParameter("username", username)
                .build();

        Request request = new Request.Builder()
                .url(httpUrl)
                .addHeader("Authorization", "Bearer GPS_EO_TOKEN")
                .addHeader("Content-Type", "application/json")
                .get()
                .build();

        executorService.execute(() -> {
            try {
                Response response = client.newCall(request).execute();
                if (response.isSuccessful()) {
                    String jsonResponse = response.body().string();
                    handlers.post(() -> callback.onResponse(jsonResponse));
                    System.out.println("List Products " + jsonResponse);
                } else {
                    int errorCode = response.code();
                    System.err.println("Request My Products failed with code: " + response.code());
                    handlers.post(() -> callback.onFailure(errorCode));
                }
            } catch (IOException e) {
                handlers.post(() -> callback.onFailure(NETWORK_ERROR));
                e.printStackTrace();
            }
        });
    }

    /**
     * Records a purchase with the portal. The body flattens the first four area points into the
     * pt1 to pt4 fields and stamps the current UTC time.
     */
    public void requestRegisterPurchase(SatellitesImages productDetails, String purchaseOrderId, String productType, String username, ResponseCallback callback) {

        OkHttpClient client = new OkHttpClient();
        client.setConnectTimeout(20, TimeUnit.SECONDS);
        client.setReadTimeout(20, TimeUnit.SECONDS);
        client.setWriteTimeout(20, TimeUnit.SECONDS);

        // The literal 'Z' is accurate only because the next line sets the zone to UTC. Without
        // that line, the device's local time would be printed under a UTC marker.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");                // UTC timestamp format Z
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        String currentTime = sdf.format(new Date(System.currentTimeMillis()));                      // current time formatted in UTC

        // Four slots back the pt1 to pt4 fields. Unfilled slots stay 0.0, so a three-point area
        // sends 0.0 for pt4. The area must hold at most four points.
        double[] latitude = new double[4];
        double[] longitude = new double[4];

        // overwrite lat long array from areaInterest
        for (int i = 0; i < productDetails.getAreaInterest().length; i++) {
            // Index 1 of each point is taken as latitude and index 0 as longitude. For example,
            // {-9.1, 38.7} yields lat 38.7 and lon -9.1.
            latitude[i] = productDetails.getAreaInterest()[i][1];
            longitude[i] = productDetails.getAreaInterest()[i][0];
        }

        JSONObject jsonBody = new JSONObject();
        try {
            // The title and the price are fixed values, not taken from the arguments.
            jsonBody.put("title", "ImgDEV");
            jsonBody.put("order_id", purchaseOrderId);
            jsonBody.put("product_id", productDetails.getProductId());
            jsonBody.put("username", username);
            jsonBody.put("product_type", productType);
            // cloud is the String kept from parsing, so it is sent as a JSON string, not as a
            // number.
            jsonBody.put("cloud_coverage", productDetails.getCloud());
            // In org.json, putting null removes the mapping, so the body that is sent has no url
            // key.
            jsonBody.put("url", null);
            jsonBody.put("date_of_purchase", currentTime);
            jsonBody.put("sensing_date", productDetails.getSensingDate());
            jsonBody.put("price", 1.0);
            jsonBody.put("pt1_lat", latitude[0]);
            jsonBody.put("pt1_lon", longitude[0]);
            jsonBody.put("pt2_lat", latitude[1]);
            jsonBody.put("pt2_lon", longitude[1]);
            jsonBody.put("pt3_lat", latitude[2]);
            jsonBody.put("pt3_lon", longitude[2]);
            jsonBody.put("pt4_lat", latitude[3]);
            jsonBody.put("pt4_lon", longitude[3]);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsonBody.toString());
        Request request = new Request.Builder()
                .url("https://gps-portal.example/api/v2/sat_product_purchases")
                .addHeader("Authorization", "Bearer GPS_EO_TOKEN")
                .addHeader("Content-Type", "application/json")
                .post(body)
                .build();

        executorService.execute(() -> {
            try {

                Response response = client.newCall(request).execute();
                if (response.isSuccessful()) {
                    String jsonResponse = response.body().string();
                    handlers.post(() -> callback.onResponse(jsonResponse));
                    System.out.println("Response Register Purchase:  " + jsonResponse);
                } else {
                    int errorCode = response.code();
                    System.err.println("Request Register Purchase failed with code: " + response.code());
                    handlers.post(() -> callback.onFailure(errorCode));
                }
            } catch (SocketTimeoutException e) {
                handlers.post(() -> callback.onFailure(TIMEOUT));
                e.printStackTrace();
            } catch (IOException e) {
                handlers.post(() -> callback.onFailure(NETWORK_ERROR));
                e.printStackTrace();
            }
        });
    }

    /**
     * Both methods run on the main thread. onFailure receives the HTTP status, 504 for a socket
     * timeout, or 1 for any other I/O error.
     */
    public interface ResponseCallback {
        /**
         * Receives the raw response text, unparsed. The static methods of ResponseParser take this
         * text and turn it into SatellitesImages objects.
         */
        void onResponse(String jsonResponse);

        void onFailure(int errorCode);
    }
}
