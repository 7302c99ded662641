/*
 * Wraps the survey web service's REST endpoints for an Android client. Each request method builds
 * a new OkHttpClient, mostly with its own timeouts, assembles a Request with a JSON body or a
 * query string, and hands the blocking call to one worker thread. On a 2xx status the worker reads
 * the body and posts ResponseCallback.onResponse to the main-thread Handler; otherwise it posts
 * onFailure with the HTTP status, TIMEOUT or NETWORK_ERROR. The pool has one thread, so calls made
 * on one instance run one after another in the order they were queued. Waypoint and path lists
 * become JSON through builder methods that share one UTC date formatter.
 */
package pt.solnovan.gpsegnos.geoitems;

import android.location.Location;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.IOException;
import java.net.SocketTimeoutException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pt.solnovan.gpsegnos.data.Path;
import pt.solnovan.gpsegnos.data.PathType;
import pt.solnovan.gpsegnos.data.Waypoint;

/**
 * One instance owns one worker thread, one handler and one formatter. Requests and callbacks are
 * therefore ordered within an instance, while separate instances run their requests in parallel.
 */
public class RequestToGPSEnterprise {
    /**
     * The value 1 lies outside the HTTP status range of 100 to 599, so a caller can tell it apart
     * from a server status. It is reported when an IOException other than a timeout is thrown.
     */
    public static final int NETWORK_ERROR = 1;// network unavailable

    /**
     * onResponse receives the whole response body as a string and is called only for 2xx statuses.
     * onFailure receives the HTTP status, TIMEOUT (504) or NETWORK_ERROR (1), depending on the
     * failure. Both run on the main thread.
     */
    public interface ResponseCallback {
        void onResponse(String responseBody);
        void onFailure(int code);
    }
    /**
     * Private and per instance, this reuses the HTTP 504 status number. A caller that receives 504
     * in onFailure gets the same value whether the socket timed out on the device or the server
     * answered with 504.
     */
    private final int TIMEOUT = 504;
    /**
     * A single thread makes the blocking execute calls queue behind one another. A slow upload
     * with 15-second limits holds up every request queued after it on this instance.
     */
    private final ExecutorService executorService = Executors.newFixedThreadPool(1);
    /**
     * Bound to the main looper, so every task posted here runs on the UI thread after the worker
     * has finished its network work, and never on the worker itself.
     */
    private final Handler handlers = new Handler(Looper.getMainLooper());

    /**
     * Nothing to set up here: the executor, the handler and the formatter come from field
     * initialisers and the instance initialiser, which run before this body.
     */
    public RequestToGPSEnterprise() {
    }

    /**
     * POSTs {"user":{"email":...,"password":...}} to the login endpoint with 10-second connect,
     * read and write timeouts. A timeout gives onFailure(TIMEOUT) and other I/O errors give
     * onFailure(NETWORK_ERROR).
     */
    public void login(String userEmail, String pwd, ResponseCallback callback) {
        // A fresh client per call, so the timeout settings below affect only this request and
        // leave other calls untouched.
        OkHttpClient client = new OkHttpClient();
        // A connect, read or write step that takes longer than 10 seconds ends in a
        // SocketTimeoutException on the worker, which becomes onFailure(TIMEOUT).
        client.setConnectTimeout(10, TimeUnit.SECONDS);
        client.setReadTimeout(10, TimeUnit.SECONDS);
        client.setWriteTimeout(10, TimeUnit.SECONDS);
        // Data to send in the request body
        JSONObject jsonParams = new JSONObject();
        JSONObject userParams = new JSONObject();
        // If a put throws, the stack trace is printed and execution continues, so the request is
        // still sent with whatever fields were added before the failure.
        try {
            userParams.put("email", userEmail);
            userParams.put("password", pwd);
            jsonParams.put("user", userParams);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Create the request body with JSON data
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), jsonParams.toString());
        // Create the POST request
        Request request = new Request.Builder()
                .url("https://fieldsurvey.example/api/v3/login")
                .addHeader("Authorization", "Bearer YOUR_API_KEY")
                .addHeader("Content-Type", "application/json; charset=UTF-8")
                .post(requestBody)
                .build();
        // Only the blocking call and the body read run on the worker. Building the JSON and the
        // Request above happens on the caller's thread.
        executorService.execute(() -> {
            try {
                // execute blocks until the response headers arrive or a timeout fires. A
                // SocketTimeoutException raised here, or later while the body is read, lands in
                // the first catch.
                Response response = client.newCall(request).execute();
                // isSuccessful is true only for statuses 200 to 299. Any other final status, such
                // as a 401 for bad credentials, takes the else branch.
                if (response.isSuccessful()) {
                    // string() reads the whole body into memory and closes it. This is done on the
                    // worker so the main thread never waits on the network.
                    String responseBody = response.body().string();
                    // responseBody is effectively final, which the lambda needs in order to
                    // capture it. The callback sees the text only when the main looper runs the
                    // posted task.
                    handlers.post(() -> {callback.onResponse(responseBody);});
                    System.out.println("loginEnterprise " + responseBody);
                } else {
                    // Copied into a local int so the posted lambda captures only the status number
                    // and not the Response.
                    int codeError=response.code();
                    System.err.println("Request login failed with code: " + response.code());
                    handlers.post(() -> {
                        callback.onFailure(codeError);
                    });
                }
            } catch (SocketTimeoutException e) {
                // A timeout is reported as TIMEOUT, any other IOException as NETWORK_ERROR.
                handlers.post(() -> { callback.onFailure(TIMEOUT); });
                e.printStackTrace();
            } catch (IOException e) {
                // Covers any other I/O failure, such as an unknown host, a refused connection or
                // an error while reading the body. All of them are reported as 1.
                handlers.post(() -> { callback.onFailure(NETWORK_ERROR); });
                e.printStackTrace();
            }
        });
    }
    /**
     * Sends a DELETE to the logout endpoint. The session token goes in the "Authentication"
     * header, separate from the fixed "Authorization" bearer value. Timeouts give
     * onFailure(TIMEOUT) and other I/O errors give onFailure(NETWORK_ERROR).
     */
    public void logout(String token, ResponseCallback callback) {
        // Uses the same 10-second connect, read and write limits as login.
        OkHttpClient client = new OkHttpClient();
        client.setConnectTimeout(10, TimeUnit.SECONDS);
        client.setReadTimeout(10, TimeUnit.SECONDS);
        client.setWriteTimeout(10, TimeUnit.SECONDS);
        // delete() with no argument sends a DELETE with an empty body, so only the headers carry
        // data.
        Request request = new Request.Builder()
                .url("https://fieldsurvey.example/api/v3/logout")
                .addHeader("Authorization", "Bearer YOUR_API_KEY")
                .addHeader("Content-Type", "application/json; charset=UTF-8")
                .addHeader("Authentication", token)
                .delete()
                .build();
        // Queued behind any earlier request on this instance, so a logout issued right after
        // another call waits for that call to finish.
        executorService.execute(() -> {
            try {
                // The server's answer to the DELETE comes back here. Its body, which may be empty,
                // goes to onResponse unchanged.
                Response response = client.newCall(request).execute();
                if (response.isSuccessful()) {
                    String responseBody = response.body().string();
                    handlers.post(() -> {callback.onResponse(responseBody);});
                    System.out.println("logout " + responseBody);
                } else {
                    // The status is copied before posting, so the callback still gets it after the
                    // response has gone out of scope on the worker.
                    int codeError=response.code();
                    System.err.println("Request logout failed with code: " + response.code());
                    handlers.post(() -> {
                        callback.onFailure(codeError);
                    });
                }
            } catch (SocketTimeoutException e) {
                // A timeout during logout is reported as 504. The same value can also come from a
                // real server status.
                handlers.post(() -> { callback.onFailure(TIMEOUT); });
                e.printStackTrace();
            } catch (IOException e) {
                // Any non-timeout I/O failure during logout ends here and is reported as
                // NETWORK_ERROR.
                handlers.post(() -> { callback.onFailure(NETWORK_ERROR); });
                e.printStackTrace();
            }
        });
    }
    /**
     * GETs all sectors. When with_themes is true, "?with_themes=true" is appended. from_mobile
     * does not reach the request. Timeouts give onFailure(TIMEOUT) and other I/O errors give
     * onFailure(NETWORK_ERROR).
     */
    public void getAllSectors(boolean from_mobile, boolean with_themes, ResponseCallback callback) {
        OkHttpClient client = new OkHttpClient();
        String url="https://fieldsurvey.example/api/v3/sectors";
        // For example, with_themes true gives ".../sectors?with_themes=true", while false sends
        // the bare path with no query.
        if (with_themes) {
            url+="?with_themes=true";
        }
        // A 3-second limit for each step, shorter than the 10 seconds used by login and logout.
        client.setConnectTimeout(3, TimeUnit.SECONDS);
        client.setReadTimeout(3, TimeUnit.SECONDS);
        client.setWriteTimeout(3, TimeUnit.SECONDS);
        // There is no Authentication header, so this call does not need a session token.
        Request request = new Request.Builder()
                .url(url)
                .addHeader("Authorization", "Bearer YOUR_API_KEY")
                .addHeader("Content-Type", "application/json; charset=UTF-8")
                .get()
                .build();
        executorService.execute(() -> {
            try {
                // The blocking call runs on the shared worker thread, after any requests queued
                // earlier on this instance.
                Response response = client.newCall(request).execute();
                if (response.isSuccessful()) {
                    String responseBody = response.body().string();
                    // The sectors body is handed over as raw text, and the callback parses it.
                    handlers.post(() -> {callback.onResponse(responseBody);});
                    System.out.println("Response:  sectors " + responseBody);
                } else {
                    // A failing status such as 404 is passed through unchanged as the onFailure
                    // code.
                    int codeError= response.code();
                    System.err.println("Request all sectors failed with code: " + response.code());
                    handlers.post(() -> {
                        callback.onFailure(codeError);
                    });

                }
            } catch (SocketTimeoutException e) {
                // Reached when one of the 3-second limits above is exceeded.
                handlers.post(() -> { callback.onFailure(TIMEOUT); });
                e.printStackTrace();
            } catch (IOException e) {
                handlers.post(() -> { callback.onFailure(NETWORK_ERROR); });
                e.printStackTrace();
            }
        });
    }
    /**
     * GETs themes, optionally filtered by name and sector. A null or empty filter is left out of
     * the query. A timeout gives onFailure(TIMEOUT), other I/O errors onFailure(NETWORK_ERROR).
     */
    public void getThemes(String themeName, String sectorId, String token, ResponseCallback callback) {
        // Themes use the same short 3-second limits as sectors.
        OkHttpClient client = new OkHttpClient();
        client.setConnectTimeout(3, TimeUnit.SECONDS);
        client.setReadTimeout(3, TimeUnit.SECONDS);
        client.setWriteTimeout(3, TimeUnit.SECONDS);
        String url="https://fieldsurvey.example/api/v3/themes";
        // themeName is percent-encoded with Uri.encode, e.g. "roads & rails" becomes
        // "roads%20%26%20rails". sectorId is appended as given. With both filters set the query is
        // "?searchname=roads%20%26%20rails&sector_id=7".
        if ((themeName!=null && !themeName.isEmpty()) && (sectorId!=null && !sectorId.isEmpty())) {
            url+="?searchname="+Uri.encode(themeName)+"&sector_id="+sectorId;
        }
        else if((themeName!=null && !themeName.isEmpty())) {
            url+="?searchname="+Uri.encode(themeName);
        }
        else if ((sectorId!=null && !sectorId.isEmpty())) {
            url+="?sector_id="+sectorId;
        }
        // The session token travels in the custom Authentication header, next to the fixed
        // Authorization value.
        Request request = new Request.Builder()
                .url(url)
                .addHeader("Authorization", "Bearer YOUR_API_KEY")
                .addHeader("Content-Type", "application/json")
                .addHeader("Authentication", token)
                .get()
                .build();
        // The filters were fixed into the URL before queuing, so changing the arguments afterwards
        // has no effect on this request.
        executorService.execute(() -> {
            try {
                Response response = client.newCall(request).execute();
                if (response.isSuccessful()) {
                    String responseBody = response.body().string();
                    // The themes body goes to the callback as text on the main thread.
                    handlers.post(() -> {callback.onResponse(responseBody);});
                    System.out.println("Response: Theme " + responseBody);
                } else {
                    int errorCode = response.code();
                    System.err.println("Request Theme failed with code: " + response.code());
                    // Non-2xx statuses go straight to onFailure; the error body is not read.
                    handlers.post(()->{callback.onFailure(errorCode);});

                }
            } catch (SocketTimeoutException e) {
                // It has to be caught before IOException, which is its superclass, or the
                // compiler rejects the later catch.
                handlers.post(() -> { callback.onFailure(TIMEOUT); });
                e.printStackTrace();
            } catch (IOException e) {
                handlers.post(() -> { callback.onFailure(NETWORK_ERROR); });
                e.printStackTrace();
            }
        });
    }

    /**
     * Requests the tags attached to themes, optionally narrowed to one theme by its name.
     */
    public void getTagsOfTheme(String themeName, String token, ResponseCallback callback) {
        OkHttpClient client = new OkHttpClient();
        client.setConnectTimeout(3, TimeUnit.SECONDS);
        client.setReadTimeout(3, TimeUnit.SECONDS);
        client.setWriteTimeout(3, TimeUnit.SECONDS);
        String url="https://fieldsurvey.example/api/v3/themes/tags";
        // For example, "Water Quality" gives ?theme_name=Water%20Quality. A null or empty name
        // sends the request with no filter.
        if ((themeName!=null && !themeName.isEmpty())) {
            url+="?theme_name="+Uri.encode(themeName);
        }
        // Needs the session token in Authentication, just like the themes call.
        Request request = new Request.Builder()
                .url(url)
                .addHeader("Authorization", "Bearer YOUR_API_KEY")
                .addHeader("Content-Type", "application/json")
                .addHeader("Authentication", token)
                .get()
                .build();
        executorService.execute(() -> {
            try {
                // The blocking call and the body read both happen on the worker.
                Response response = client.newCall(request).execute();
                if (response.isSuccessful()) {
                    String responseBody = response.body().string();
                    // The tags body is passed through without parsing.
                    handlers.post(() -> {callback.onResponse(responseBody);});
                    System.out.println("Response Tags:  " + responseBody);
                } else {
                    int errorCode = response.code();
                    System.err.println("Request Get Tags failed with code: " + response.code());
                    // The HTTP status goes to onFailure as-is, so callers can tell, for example,
                    // 401 apart from 404.
                    handlers.post(() -> {callback.onFailure(errorCode);});
                }
            } catch (SocketTimeoutException e) {
                // A timeout on any of the 3-second steps ends here.
                handlers.post(() -> { callback.onFailure(TIMEOUT); });
                e.printStackTrace();
            } catch (IOException e) {
                handlers.post(() -> { callback.onFailure(NETWORK_ERROR); });
                e.printStackTrace();
            }
        });
    }
    /**
     * The same tags endpoint as getTagsOfTheme, filtered by numeric id instead of by name.
     */
    public void getTagsOfThemeById(int themeId, String token, ResponseCallback callback) {
        OkHttpClient client = new OkHttpClient();
        client.setConnectTimeout(3, TimeUnit.SECONDS);
        client.setReadTimeout(3, TimeUnit.SECONDS);
        client.setWriteTimeout(3, TimeUnit.SECONDS);
        String url="https://fieldsurvey.example/api/v3/themes/tags";
        // Only -1 means no filter. Zero and other negative ids are still sent, so 0 gives ?id=0
        // and 12 gives ?id=12.
        if ((themeId!=-1)) {
            url+="?id="+themeId;
        }
        // An int id needs no encoding, so the URL is always well formed.
        Request request = new Request.Builder()
                .url(url)
                .addHeader("Authorization", "Bearer YOUR_API_KEY")
                .addHeader("Content-Type", "application/json")
                .addHeader("Authentication", token)
                .get()
                .build();
        executorService.execute(() -> {
            try {
                Response response = client.newCall(request).execute();
                // A 2xx status leads to onResponse with the full body text.
                if (response.isSuccessful()) {
                    String responseBody = response.body().string();
                    handlers.post(() -> {callback.onResponse(responseBody);});
                    System.out.println("Response Tags:  " + responseBody);
                } else {
                    int errorCode = response.code();
                    System.err.println("Request Get Tags failed with code: " + response.code());
                    // A failing status is reported with its number, for example 403.
                    handlers.post(() -> {callback.onFailure(errorCode);});
                }
            } catch (SocketTimeoutException e) {
                // A 504 reported here may come from a local socket timeout.
                handlers.post(() -> { callback.onFailure(TIMEOUT); });
                e.printStackTrace();
            } catch (IOException e) {
                handlers.post(() -> { callback.onFailure(NETWORK_ERROR); });
                e.printStackTrace();
            }
        });
    }

    /**
     * POSTs params exactly as given, since the caller builds the survey JSON. A null params throws
     * NullPointerException on the caller's thread at toString, before anything is queued.
     */
    public void createSurvey(JSONObject params, String token, ResponseCallback callback) {
        OkHttpClient client = new OkHttpClient();
        client.setConnectTimeout(3, TimeUnit.SECONDS);
        client.setReadTimeout(3, TimeUnit.SECONDS);
        client.setWriteTimeout(3, TimeUnit.SECONDS);
        // Create the POST request
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), params.toString());
        // Creation goes to the collection path /surveys, without an id.
        Request request = new Request.Builder()
                .url("https://fieldsurvey.example/api/v3/surveys")
                .addHeader("Authorization", "Bearer YOUR_API_KEY")
                .addHeader("Content-Type", "application/json")
                .addHeader("Authentication", token)
                .post(requestBody)
                .build();
        executorService.execute(() -> {
            try {
                // Runs after any request queued earlier on this instance.
                Response response = client.newCall(request).execute();
                if (response.isSuccessful()) {
                    String responseBody = response.body().string();
                    // The created survey's response body is handed to the caller as text.
                    handlers.post(() -> {callback.onResponse(responseBody);});
                    System.out.println("Response: create survey " + responseBody);
                } else {
                    int errorCode = response.code();
                    System.err.println("Request create survey failed with code: " + response.code());
                    // Rejections such as a 422 for invalid fields arrive here as the status
                    // number.
                    handlers.post(() -> {callback.onFailure(errorCode);});
                }
            } catch (SocketTimeoutException e) {
                // Reported when any of the 3-second limits is exceeded.
                handlers.post(() -> { callback.onFailure(TIMEOUT); });
                e.printStackTrace();
            } catch (IOException e) {
                handlers.post(() -> { callback.onFailure(NETWORK_ERROR); });
                e.printStackTrace();
            }
        });
    }
    /**
     * Handles the body the same way as createSurvey, but sends it with PUT to the survey's own
     * path.
     */
    public void updateSurvey(JSONObject params, String surveyId, String token, ResponseCallback callback) {
        OkHttpClient client = new OkHttpClient();
        // surveyId is concatenated as it is: "15" gives .../surveys/15, and a null id becomes the
        // text "null" in the path.
        String url = "https://fieldsurvey.example/api/v3/surveys/"+surveyId;
        client.setConnectTimeout(3, TimeUnit.SECONDS);
        client.setReadTimeout(3, TimeUnit.SECONDS);
        client.setWriteTimeout(3, TimeUnit.SECONDS);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), params.toString());
        // put(requestBody) sets the method to PUT. The same Content-Type and token headers as
        // creation are sent.
        Request request = new Request.Builder()
                .url(url)
                .addHeader("Authorization", "Bearer YOUR_API_KEY")
                .addHeader("Content-Type", "application/json")
                .addHeader("Authentication", token)
                .put(requestBody)
                .build();
        executorService.execute(() -> {
            try {
                // The update is executed on the single worker thread.
                Response response = client.newCall(request).execute();
                if (response.isSuccessful()) {
                    String responseBody = response.body().string();
                    // The server's reply to the PUT is passed on as text.
                    handlers.post(() -> {callback.onResponse(responseBody);});
                    System.out.println("Response: create survey " + responseBody);
                } else {
                    int errorCode = response.code();
                    System.err.println("Request create survey failed with code: " + response.code());
                    // Any non-2xx status ends the update with onFailure.
                    handlers.post(() -> {callback.onFailure(errorCode);});
                }
            } catch (SocketTimeoutException e) {
                // A timeout during the update ends here.
                handlers.post(() -> { callback.onFailure(TIMEOUT); });
                e.printStackTrace();
            } catch (IOException e) {
                handlers.post(() -> { callback.onFailure(NETWORK_ERROR); });
                e.printStackTrace();
            }
        });
    }
    /**
     * Applies the same query rules as getThemes, but on the surveys endpoint.
     */
    public void getSurvey(String surveyName, String sectorId, String token, ResponseCallback callback) {
        OkHttpClient client = new OkHttpClient();
        client.setConnectTimeout(3, TimeUnit.SECONDS);
        client.setReadTimeout(3, TimeUnit.SECONDS);
        client.setWriteTimeout(3, TimeUnit.SECONDS);
        String url="https://fieldsurvey.example/api/v3/surveys";
        // With both filters set, for example the name "North Field" and sector "3", the query is
        // ?searchname=North%20Field&sector_id=3.
        if ((surveyName!=null && !surveyName.isEmpty()) && (sectorId!=null && !sectorId.isEmpty())) {
            url+="?searchname="+Uri.encode(surveyName)+"&sector_id="+sectorId;
        }
        else if((surveyName!=null && !surveyName.isEmpty())) {
            url+="?searchname="+Uri.encode(surveyName);
        }
        else if ((sectorId!=null && !sectorId.isEmpty())) {
            url+="?sector_id="+sectorId;
        }
        // If neither filter is set, the bare /surveys path is requested.
        Request request = new Request.Builder()
                .url(url)
                .addHeader("Authorization", "Bearer YOUR_API_KEY")
                .addHeader("Content-Type", "application/json")
                .addHeader("Authentication", token)
                .get()
                .build();
        executorService.execute(() -> {
            try {
                // The search runs on the worker thread, after any earlier queued calls.
                Response response = client.newCall(request).execute();
                if (response.isSuccessful()) {
                    String responseBody = response.body().string();
                    // The list body goes to the callback unparsed.
                    handlers.post(() -> {callback.onResponse(responseBody);});
                    System.out.println("Response: get survey " + responseBody);
                } else {
                    int errorCode = response.code();
                    System.err.println("Request get survey failed with code: " + response.code());
                    handlers.post(() -> {callback.onFailure(errorCode);});
                }
            } catch (SocketTimeoutException e) {
                // A timeout on the search is reported as TIMEOUT.
                handlers.post(() -> { callback.onFailure(TIMEOUT); });
                e.printStackTrace();
            } catch (IOException e) {
                handlers.post(() -> { callback.onFailure(NETWORK_ERROR); });
                e.printStackTrace();
            }
        });
    }

    /**
     * Fetches a single survey by placing its numeric id in the path.
     */
    public void getSurveyById(int surveyId, String token, ResponseCallback callback) {
        OkHttpClient client = new OkHttpClient();
        // An int is always URL-safe, so 42 gives .../surveys/42.
        String url="https://fieldsurvey.example/api/v3/surveys/"+surveyId;
        client.setConnectTimeout(3, TimeUnit.SECONDS);
        client.setReadTimeout(3, TimeUnit.SECONDS);
        client.setWriteTimeout(3, TimeUnit.SECONDS);
        Request request = new Request.Builder()
                .url(url)
                .addHeader("Authorization", "Bearer YOUR_API_KEY")
                .addHeader("Content-Type", "application/json")
                .addHeader("Authentication", token)
                .get()
                .build();
        // Queued on the shared worker like every other request.
        executorService.execute(() -> {
            try {
                Response response = client.newCall(request).execute();
                if (response.isSuccessful()) {
                    String responseBody = response.body().string();
                    // The survey body reaches onResponse on the main thread.
                    handlers.post(() -> {callback.onResponse(responseBody);});
                    System.out.println("Response: get survey " + responseBody);
                } else {
                    int errorCode = response.code();
                    System.err.println("Request get survey failed with code: " + response.code());
                    // A missing survey shows up here with its status, for example 404.
                    handlers.post(() -> {callback.onFailure(errorCode);});
                }
            } catch (SocketTimeoutException e) {
                // A timeout on the fetch ends here.
                handlers.post(() -> { callback.onFailure(TIMEOUT); });
                e.printStackTrace();
            } catch (IOException e) {
                handlers.post(() -> { callback.onFailure(NETWORK_ERROR); });
                e.printStackTrace();
            }
        });
    }
    /**
     * Shared formatter for every timestamp sent by this class. The trailing 'Z' is a literal
     * character, not a zone offset. The formatter is set to UTC when this instance is created, so
     * every format on this instance is UTC. All formatting happens on the caller's thread, before
     * the request is queued.
     */
    SimpleDateFormat DEFAULT_DATE_PATH = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
    {
        // Instance initialisers run in textual order, so this block sees the formatter already
        // built by the field initialiser above.
        DEFAULT_DATE_PATH.setTimeZone(TimeZone.getTimeZone("UTC"));
    }
    /**
     * Each waypoint becomes an object with name, lat, lon, alt, a tags string and a UTC time. A
     * JSONException propagates to the caller, so one bad waypoint discards the whole array.
     */
    private JSONArray buildWaypointsJson(List<Waypoint> wpts) throws JSONException {
        JSONArray wptsJson=new JSONArray();
        for (Waypoint wpt : wpts) {
            JSONObject wptJson = new JSONObject();
            wptJson.put("name",wpt.getName());
            wptJson.put("lat",wpt.getLocation().getLatitude());
            wptJson.put("lon",wpt.getLocation().getLongitude());
            wptJson.put("alt",wpt.getLocation().getAltitude());
            // Every tag is followed by ";", so ["road","gate"] gives "road;gate;" and a waypoint
            // without tags gives "".
            StringBuilder tagsParam= new StringBuilder();
            for (String tag : wpt.getTags()) {
                tagsParam.append(tag).append(";");
            }
            wptJson.put("tags",tagsParam.toString());
            // Location time is milliseconds since the epoch. A value of 0 formats as the epoch
            // instant with a literal Z at the end.
            Date wptDate=new Date(wpt.getLocation().getTime());
            wptJson.put("time",DEFAULT_DATE_PATH.format(wptDate));
            wptsJson.put(wptJson);
        }
        return wptsJson;
    }
    /**
     * Posts the waypoints under one "waypoints" key to the waypoints path of the survey.
     */
    public void uploadWaypointToSurvey(int surveyId, String token, List<Waypoint> wpts, ResponseCallback callback) {
        OkHttpClient client = new OkHttpClient();
        // A surveyId of 8 gives .../surveys/8/waypoints.
        String url="https://fieldsurvey.example/api/v3/surveys/"+surveyId+"/waypoints";
        client.setConnectTimeout(3, TimeUnit.SECONDS);
        client.setReadTimeout(3, TimeUnit.SECONDS);
        client.setWriteTimeout(3, TimeUnit.SECONDS);
        JSONObject waypointsJson=new JSONObject();
        // If buildWaypointsJson throws, the put never happens, the trace is printed and the body
        // sent is {} with no waypoints key.
        try {
            waypointsJson.put("waypoints",buildWaypointsJson(wpts));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Create the POST request
        RequestBody params = RequestBody.create(MediaType.parse("application/json"), waypointsJson.toString());
        // The session token and the JSON body go out together in a single POST.
        Request request = new Request.Builder()
                .url(url)
                .addHeader("Authorization", "Bearer YOUR_API_KEY")
                .addHeader("Content-Type", "application/json")
                .addHeader("Authentication", token)
                .post(params)
                .build();
        executorService.execute(() -> {
            try {
                // Serialisation has already finished on the caller's thread, so the worker only
                // sends the body.
                Response response = client.newCall(request).execute();
                if (response.isSuccessful()) {
                    String responseBody = response.body().string();
                    // The server's reply to the upload is passed on as text.
                    handlers.post(() -> {callback.onResponse(responseBody);});
                    System.out.println("Response: upload waypoint " + responseBody);
                } else {
                    int errorCode = response.code();
                    System.err.println("Request  upload waypoint failed with code: " + response.code());
                    // A rejected upload reports its status here.
                    handlers.post(() -> {callback.onFailure(errorCode);});
                }
            } catch (SocketTimeoutException e) {
                // A slow upload that exceeds the 3-second write limit ends here.
                handlers.post(() -> { callback.onFailure(TIMEOUT); });
                e.printStackTrace();
            } catch (IOException e) {
                handlers.post(() -> { callback.onFailure(NETWORK_ERROR); });
                e.printStackTrace();
            }
        });
    }

    /**
     * Lists the waypoints of one survey between two instants, both formatted in UTC.
     */
    public void getWaypointFromSurvey(int surveyId, Date minDate, Date maxDate, String token, ResponseCallback callback) {
        OkHttpClient client = new OkHttpClient();
        String url = "https://fieldsurvey.example/api/v3/surveys/"+surveyId+"/waypoints";
        client.setConnectTimeout(3, TimeUnit.SECONDS);
        client.setReadTimeout(3, TimeUnit.SECONDS);
        client.setWriteTimeout(3, TimeUnit.SECONDS);
        // Both dates are formatted on the caller's thread. format needs a Date, so minDate and
        // maxDate must be non-null here.
        String since_date=DEFAULT_DATE_PATH.format(minDate);
        String until_date=DEFAULT_DATE_PATH.format(maxDate);
        // A non-null Date always formats to non-empty text, so with valid arguments this first
        // branch is taken: ?since_date=<min>&until_date=<max>.
        if ((since_date!=null && !since_date.isEmpty()) && (until_date!=null && !until_date.isEmpty())) {
            url+="?since_date="+since_date+"&until_date="+until_date;
        }
        else if((since_date!=null && !since_date.isEmpty())) {
            url+="?since_date="+since_date;
        }
        else if ((until_date!=null && !until_date.isEmpty())) {
            url+="?until_date="+until_date;
        }
        // The timestamps go into the query without encoding. The pattern's characters, such as ':'
        // and '.', are accepted in a query.
        Request request = new Request.Builder()
                .url(url)
                .addHeader("Authorization", "Bearer YOUR_API_KEY")
                .addHeader("Content-Type", "application/json")
                .addHeader("Authentication", token)
                .get()
                .build();
        executorService.execute(() -> {
            try {
                // Runs on the worker after any earlier queued call.
                Response response = client.newCall(request).execute();
                if (response.isSuccessful()) {
                    String responseBody = response.body().string();
                    // The waypoint list body reaches onResponse as text.
                    handlers.post(() -> {callback.onResponse(responseBody);});
                    System.out.println("Response: get waypoint from survey " + responseBody);
                } else {
                    int errorCode = response.code();
                    System.err.println("Request get waypoint from survey failed with code: " + response.code());
                    // A failing status is passed on with its number.
                    handlers.post(() -> {callback.onFailure(errorCode);});
                }
            } catch (SocketTimeoutException e) {
                // A timeout while fetching waypoints ends here.
                handlers.post(() -> { callback.onFailure(TIMEOUT); });
                e.printStackTrace();
            } catch (IOException e) {
                handlers.post(() -> { callback.onFailure(NETWORK_ERROR); });
                e.printStackTrace();
            }
        });
    }

    /**
     * Takes the dates as ready-made strings and appends them without encoding, so the caller must
     * pass URL-safe text, such as output in the formatter's pattern.
     */
    public void getWaypointFromSurveyWithoutId(String minDate, String maxDate, String token, ResponseCallback callback) {
        OkHttpClient client = new OkHttpClient();
        client.setConnectTimeout(3, TimeUnit.SECONDS);
        client.setReadTimeout(3, TimeUnit.SECONDS);
        client.setWriteTimeout(3, TimeUnit.SECONDS);
        String url="https://fieldsurvey.example/api/v3/surveys/waypoints";
        // Null or empty strings drop their parameter. With both empty, the request goes to
        // .../surveys/waypoints with no query.
        if ((minDate!=null && !minDate.isEmpty()) && (maxDate!=null && !maxDate.isEmpty())) {
            url+="?since_date="+minDate+"&until_date="+maxDate;
        }
        else if((minDate!=null && !minDate.isEmpty())) {
            url+="?since_date="+minDate;
        }
        else if ((maxDate!=null && !maxDate.isEmpty())) {
            url+="?until_date="+maxDate;
        }
        Request request = new Request.Builder()
                .url(url)
                .addHeader("Authorization", "Bearer YOUR_API_KEY")
                .addHeader("Content-Type", "application/json")
                .addHeader("Authentication", token)
                .get()
                .build();
        // This request is queued like the id-based one and shares its ordering.
        executorService.execute(() -> {
            try {
                Response response = client.newCall(request).execute();
                if (response.isSuccessful()) {
                    String responseBody = response.body().string();
                    // The body reaches onResponse unparsed.
                    handlers.post(() -> {callback.onResponse(responseBody);});
                    System.out.println("Response: get waypoint from survey " + responseBody);
                } else {
                    int errorCode = response.code();
                    System.err.println("Request get waypoint from survey failed with code: " + response.code());
                    handlers.post(() -> {callback.onFailure(errorCode);});
                }
            } catch (SocketTimeoutException e) {
                // A timeout on this query ends here.
                handlers.post(() -> { callback.onFailure(TIMEOUT); });
                e.printStackTrace();
            } catch (IOException e) {
                handlers.post(() -> { callback.onFailure(NETWORK_ERROR); });
                e.printStackTrace();
            }
        });
    }


    /**
     * Needs only the session token, with no query string and no body.
     */
    public void getMyTeam(String token, ResponseCallback callback) {
        OkHttpClient client = new OkHttpClient();
        client.setConnectTimeout(3, TimeUnit.SECONDS);
        client.setReadTimeout(3, TimeUnit.SECONDS);
        client.setWriteTimeout(3, TimeUnit.SECONDS);
        // The team endpoint is fixed, and the token alone decides whose team comes back.
        Request request = new Request.Builder()
                .url("https://fieldsurvey.example/api/v3/users/my_team")
                .addHeader("Authorization", "Bearer YOUR_API_KEY")
                .addHeader("Content-Type", "application/json")
                .addHeader("Authentication", token)
                .get()
                .build();
        executorService.execute(() -> {
            try {
                // Runs on the single worker, after any earlier calls.
                Response response = client.newCall(request).execute();
                if (response.isSuccessful()) {
                    String responseBody = response.body().string();
                    // The team body is handed over as text.
                    handlers.post(() -> {callback.onResponse(responseBody);});
                    System.out.println("Response: get survey " + responseBody);
                } else {
                    int errorCode = response.code();
                    System.err.println("Request get survey failed with code: " + response.code());
                    // An expired token, for example, comes back here as its status code.
                    handlers.post(() -> {callback.onFailure(errorCode);});
                }
            } catch (SocketTimeoutException e) {
                // Reported as TIMEOUT when one of the 3-second limits is exceeded.
                handlers.post(() -> { callback.onFailure(TIMEOUT); });
                e.printStackTrace();
            } catch (IOException e) {
                handlers.post(() -> { callback.onFailure(NETWORK_ERROR); });
                e.printStackTrace();
            }
        });
    }

    /**
     * The token comes first in this parameter list, unlike the other survey methods, so callers
     * must pass arguments in this order.
     */
    public void getCountOfWaypointsFromSurvey(String token, int surveyId, String minDate, String maxDate, ResponseCallback callback) {
        OkHttpClient client = new OkHttpClient();
        // A surveyId of 8 gives .../surveys/8/count_wpts before any query is added.
        String url="https://fieldsurvey.example/api/v3/surveys/"+surveyId+"/count_wpts";
        client.setConnectTimeout(3, TimeUnit.SECONDS);
        client.setReadTimeout(3, TimeUnit.SECONDS);
        client.setWriteTimeout(3, TimeUnit.SECONDS);
        // Uses the same three-way choice as getWaypointFromSurveyWithoutId. For example, with only
        // maxDate set the URL ends in /count_wpts?until_date=<maxDate>.
        if ((minDate!=null && !minDate.isEmpty()) && (maxDate!=null && !maxDate.isEmpty())) {
            url+="?since_date="+minDate+"&until_date="+maxDate;
        }
        else if((minDate!=null && !minDate.isEmpty())) {
            url+="?since_date="+minDate;
        }
        else if ((maxDate!=null && !maxDate.isEmpty())) {
            url+="?until_date="+maxDate;
        }
        // The date strings stay exactly as the caller passed them.
        Request request = new Request.Builder()
                .url(url)
                .addHeader("Authorization", "Bearer YOUR_API_KEY")
                .addHeader("Content-Type", "application/json")
                .addHeader("Authentication", token)
                .get()
                .build();
        executorService.execute(() -> {
            try {
                // The count request runs on the worker thread.
                Response response = client.newCall(request).execute();
                if (response.isSuccessful()) {
                    String responseBody = response.body().string();
                    // The count arrives inside the body text, and the callback extracts it.
                    handlers.post(() -> {callback.onResponse(responseBody);});
                    System.out.println("Response: count number of waypoitns " + responseBody);
                } else {
                    int errorCode = response.code();
                    System.err.println("Request get survey failed with code: " + response.code());
                    handlers.post(() -> {callback.onFailure(errorCode);});
                }
            } catch (SocketTimeoutException e) {
                // A timeout on the count request ends here.
                handlers.post(() -> { callback.onFailure(TIMEOUT); });
                e.printStackTrace();
            } catch (IOException e) {
                handlers.post(() -> { callback.onFailure(NETWORK_ERROR); });
                e.printStackTrace();
            }
        });
    }

    /**
     * Sends only {"email":...} and adds no session token.
     */
    public void requestCodeToRecoverPassword(String email, ResponseCallback callback) {
        OkHttpClient client = new OkHttpClient();
        client.setConnectTimeout(3, TimeUnit.SECONDS);
        client.setReadTimeout(3, TimeUnit.SECONDS);
        client.setWriteTimeout(3, TimeUnit.SECONDS);
        // A JSONException here is only printed, and an empty object would then be posted.
        JSONObject requestRecoverPass=new JSONObject();
        try {
            requestRecoverPass.put("email",email);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Create the POST request
        RequestBody params = RequestBody.create(MediaType.parse("application/json"), requestRecoverPass.toString());
        // The request carries no Authentication header, unlike the calls made after login.
        Request request = new Request.Builder()
                .url("https://fieldsurvey.example/api/v3/recover_password_pin")
                .addHeader("Authorization", "Bearer YOUR_API_KEY")
                .addHeader("Content-Type", "application/json")
                .post(params)
                .build();
        executorService.execute(() -> {
            try {
                // The request for a recovery code runs on the worker.
                Response response = client.newCall(request).execute();
                if (response.isSuccessful()) {
                    String responseBody = response.body().string();
                    // The server's acknowledgement is passed on as text.
                    handlers.post(() -> {callback.onResponse(responseBody);});
                    System.out.println("Response: code recover passowrd " + responseBody);
                } else {
                    int errorCode = response.code();
                    System.err.println("Request code recover failed with code: " + response.code());
                    // An unknown email, for example, would surface here as its status code.
                    handlers.post(() -> {callback.onFailure(errorCode);});
                }
            } catch (SocketTimeoutException e) {
                // A timeout while requesting the code ends here.
                handlers.post(() -> { callback.onFailure(TIMEOUT); });
                e.printStackTrace();
            } catch (IOException e) {
                handlers.post(() -> { callback.onFailure(NETWORK_ERROR); });
                e.printStackTrace();
            }
        });
    }

    /**
     * Completes recovery with the emailed pin and the new password, sent twice. No session token
     * is used.
     */
    public void applyCodeToChangePassword(String email, String newPass, String confPass, int code, ResponseCallback callback) {
        OkHttpClient client = new OkHttpClient();
        client.setConnectTimeout(3, TimeUnit.SECONDS);
        client.setReadTimeout(3, TimeUnit.SECONDS);
        client.setWriteTimeout(3, TimeUnit.SECONDS);
        JSONObject changePassCodeJson=new JSONObject();
        try {
            changePassCodeJson.put("email",email);
            // The pin is sent as a JSON string, so 4821 gives "4821". An int cannot keep leading
            // zeros, so a pin entered as 0482 arrives as "482".
            changePassCodeJson.put("pin",String.valueOf(code));
            changePassCodeJson.put("new_password",newPass);
            // The new password and its confirmation are sent as given. Nothing here compares them.
            changePassCodeJson.put("conf_password",confPass);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Create the POST request
        RequestBody params = RequestBody.create(MediaType.parse("application/json"), changePassCodeJson.toString());
        // The POST goes to the pin-based change endpoint without Authentication.
        Request request = new Request.Builder()
                .url("https://fieldsurvey.example/api/v3/change_password_pin")
                .addHeader("Authorization", "Bearer YOUR_API_KEY")
                .addHeader("Content-Type", "application/json")
                .post(params)
                .build();
        executorService.execute(() -> {
            try {
                // The change request runs on the worker thread.
                Response response = client.newCall(request).execute();
                if (response.isSuccessful()) {
                    String responseBody = response.body().string();
                    handlers.post(() -> {callback.onResponse(responseBody);});
                    System.out.println("Response: code recover passowrd " + responseBody);
                } else {
                    int errorCode = response.code();
                    System.err.println("Request code recover failed with code: " + response.code());
                    // A wrong or expired pin comes back here as a status code.
                    handlers.post(() -> {callback.onFailure(errorCode);});
                }
            } catch (SocketTimeoutException e) {
                // A timeout during the change ends here.
                handlers.post(() -> { callback.onFailure(TIMEOUT); });
                e.printStackTrace();
            } catch (IOException e) {
                handlers.post(() -> { callback.onFailure(NETWORK_ERROR); });
                e.printStackTrace();
            }
        });
    }

    /**
     * Changes the password of the logged-in user: the current password plus the new one twice,
     * authorised by the session token.
     */
    public void changePassword(String token, String currentPassword, String newPassword, String newPasswordConfirmation, ResponseCallback callback) {
        OkHttpClient client = new OkHttpClient();
        client.setConnectTimeout(3, TimeUnit.SECONDS);
        client.setReadTimeout(3, TimeUnit.SECONDS);
        client.setWriteTimeout(3, TimeUnit.SECONDS);
        JSONObject newPasswordJson=new JSONObject();
        try {
            newPasswordJson.put("current_password",currentPassword);
            newPasswordJson.put("new_password",newPassword);
            // The confirmation is sent unchecked. Any mismatch is left for the server's reply to
            // report.
            newPasswordJson.put("new_password_confirmation",newPasswordConfirmation);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Create the POST request
        RequestBody params = RequestBody.create(MediaType.parse("application/json"), newPasswordJson.toString());
        // The POST carries the token in Authentication, which ties the change to the session.
        Request request = new Request.Builder()
                .url("https://fieldsurvey.example/api/v3/users/change_pwd")
                .addHeader("Authorization", "Bearer YOUR_API_KEY")
                .addHeader("Content-Type", "application/json")
                .addHeader("Authentication", token)
                .post(params)
                .build();
        executorService.execute(() -> {
            try {
                // Runs on the worker after any earlier queued call.
                Response response = client.newCall(request).execute();
                if (response.isSuccessful()) {
                    String responseBody = response.body().string();
                    handlers.post(() -> {callback.onResponse(responseBody);});
                    System.out.println("Response: change Password Success" + responseBody);
                } else {
                    int errorCode = response.code();
                    System.err.println("Request: change Password Failed " + response.code());
                    // A rejected change, for example with a wrong current password, is reported
                    // with its status.
                    handlers.post(() -> {callback.onFailure(errorCode);});
                }
            } catch (SocketTimeoutException e) {
                // A timeout during the change ends here.
                handlers.post(() -> { callback.onFailure(TIMEOUT); });
                e.printStackTrace();
            } catch (IOException e) {
                handlers.post(() -> { callback.onFailure(NETWORK_ERROR); });
                e.printStackTrace();
            }
        });
    }

    /**
     * Searches coordinate reference codes by free text.
     */
    public void getEPSGCode(String searchString, ResponseCallback callback) {
        // No timeouts are set on this client, so its defaults apply, unlike every other request in
        // this class.
        OkHttpClient client = new OkHttpClient();
        String url ="https://fieldsurvey.example/api/v3/epsg_code";
        // The search text is encoded, so "UTM 29N" gives ?search=UTM%2029N. Null or empty text
        // sends no search parameter.
        if (searchString!=null && !searchString.isEmpty()) {
            url+="?search="+Uri.encode(searchString);
        }
        // The search needs no session token.
        Request request = new Request.Builder()
                .url(url)
                .addHeader("Authorization", "Bearer YOUR_API_KEY")
                .addHeader("Content-Type", "application/json")
                .get()
                .build();
        executorService.execute(() -> {
            try {
                // The search runs on the shared worker thread.
                Response response = client.newCall(request).execute();
                if (response.isSuccessful()) {
                    String responseBody = response.body().string();
                    // The matching codes body is passed on as text.
                    handlers.post(() -> {callback.onResponse(responseBody);});
                    System.out.println("Response: get ESPG Code" + responseBody);
                } else {
                    int errorCode = response.code();
                    System.err.println("Request get ESPG Code failed with code: " + response.code());
                    handlers.post(() -> {callback.onFailure(errorCode);});
                }
            } catch (SocketTimeoutException e) {
                // A timeout on the search is reported as TIMEOUT.
                handlers.post(() -> { callback.onFailure(TIMEOUT); });
                e.printStackTrace();
            } catch (IOException e) {
                handlers.post(() -> { callback.onFailure(NETWORK_ERROR); });
                e.printStackTrace();
            }
        });
    }

    /**
     * Posts license_code, email, valid and app_version with an Accept: application/json header and
     * no session token.
     */
    public void activatedLicense(String email, String licenseCode, boolean extendedTime, String appVersion, ResponseCallback callback) {
        OkHttpClient client = new OkHttpClient();
        client.setConnectTimeout(3, TimeUnit.SECONDS);
        client.setReadTimeout(3, TimeUnit.SECONDS);
        client.setWriteTimeout(3, TimeUnit.SECONDS);
        JSONObject jsonLicenseCode = new JSONObject();
        try {
            jsonLicenseCode.put("license_code",licenseCode);
            jsonLicenseCode.put("email",email);
            // extendedTime is sent as the JSON boolean under the key "valid".
            jsonLicenseCode.put("valid",extendedTime);
            jsonLicenseCode.put("app_version",appVersion);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Create the POST request
        RequestBody params = RequestBody.create(MediaType.parse("application/json"), jsonLicenseCode.toString());
        // The endpoint is fixed, and the body alone identifies the user and the license.
        Request request = new Request.Builder()
                .url("https://fieldsurvey.example/api/v3/active_license")
                .addHeader("Authorization", "Bearer YOUR_API_KEY")
                .addHeader("Content-Type", "application/json")
                .addHeader("Accept", "application/json")
                .post(params)
                .build();
        executorService.execute(() -> {
            try {
                // Activation runs on the worker thread.
                Response response = client.newCall(request).execute();
                if (response.isSuccessful()) {
                    String responseBody = response.body().string();
                    // The activation reply is passed on as text.
                    handlers.post(() -> {callback.onResponse(responseBody);});
                    System.out.println("Response: active License success" + responseBody);
                } else {
                    int errorCode = response.code();
                    System.err.println("Request: active License Failed " + response.code());
                    // A rejected license code comes back here as a status code.
                    handlers.post(() -> {callback.onFailure(errorCode);});
                }
            } catch (SocketTimeoutException e) {
                // A timeout during activation ends here.
                handlers.post(() -> { callback.onFailure(TIMEOUT); });
                e.printStackTrace();
            } catch (IOException e) {
                handlers.post(() -> { callback.onFailure(NETWORK_ERROR); });
                e.printStackTrace();
            }
        });
    }

    /**
     * Each path becomes {name, type, tags, points}, where the tags are a JSON array of strings and
     * each point has lat, lon, alt and optionally accuracy and time.
     */
    public JSONArray buildJsonPath(List<Path> paths) {
        JSONArray pathsJson=new JSONArray();
        for (Path itemPath : paths) {
            // The try sits inside the loop, so a JSONException drops only the current path and the
            // others are still returned.
            try {
                JSONObject pathJson = new JSONObject();
                pathJson.put("name",itemPath.getName());
                // getPathType turns the path type's numeric id into the string the server
                // receives. See that method for the table.
                pathJson.put("type",getPathType(itemPath.getPathType().id));
                JSONArray tagsJson = new JSONArray();
                // Tags stay separate array elements here, unlike the ";"-joined string built by
                // buildWaypointsJson.
                for (String tag : itemPath.getTags()) {
                    tagsJson.put(tag);
                }
                pathJson.put("tags",tagsJson);
                JSONArray pointsPathJson = new JSONArray();
                for (Location pointPath : itemPath.getPoints()) {
                    JSONObject pointJson = new JSONObject();
                    pointJson.put("lat",pointPath.getLatitude());
                    pointJson.put("lon",pointPath.getLongitude());
                    pointJson.put("alt",pointPath.getAltitude());
                    // When the Location has no accuracy, the key is left out rather than sent as
                    // 0.
                    if (pointPath.hasAccuracy()) {
                        pointJson.put("accuracy",pointPath.getAccuracy());
                    }
                    // Only points of PATH_TRACK paths carry a time. Points of any other type get
                    // coordinates only.
                    if (itemPath.getPathType()==PathType.PATH_TRACK) {
                        Date wptDate=new Date(pointPath.getTime());
                        // This keeps the shared formatter in UTC, as set at construction. Every
                        // timestamp, including waypoint and query dates, uses UTC as well.
                        DEFAULT_DATE_PATH.setTimeZone(TimeZone.getTimeZone("UTC"));
                        String timePath=DEFAULT_DATE_PATH.format(wptDate);
                        pointJson.put("time", timePath);
                    }
                    pointsPathJson.put(pointJson);
                }
                pathJson.put("points",pointsPathJson);

                // A path is added only after all of its points succeed, so a failure part-way
                // never leaves a half-built path in the array.
                pathsJson.put(pathJson);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return pathsJson;
    }
    /**
     * Uses 15-second limits, longer than most calls. The whole list is serialised on the caller's
     * thread before the request is queued.
     */
    public void uploadPath(int surveyId, String token, List<Path> paths, ResponseCallback callback) {
        OkHttpClient client = new OkHttpClient();
        String url="https://fieldsurvey.example/api/v3/surveys/"+surveyId+"/paths";
        client.setConnectTimeout(15, TimeUnit.SECONDS);
        client.setReadTimeout(15, TimeUnit.SECONDS);
        client.setWriteTimeout(15, TimeUnit.SECONDS);
        JSONObject pathsJson=new JSONObject();
        // buildJsonPath handles its own JSONExceptions, so this catch only guards the outer put.
        try {
            pathsJson.put("paths",buildJsonPath(paths));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Create the POST request
        RequestBody params = RequestBody.create(MediaType.parse("application/json"), pathsJson.toString());
        // Sends the token, JSON content and an Accept header for a JSON reply.
        Request request = new Request.Builder()
                .url(url)
                .addHeader("Authorization", "Bearer YOUR_API_KEY")
                .addHeader("Content-Type", "application/json")
                .addHeader("Accept", "application/json")
                .addHeader("Authentication", token)
                .post(params)
                .build();
        executorService.execute(() -> {
            try {
                // The large body is written on the worker, within the 15-second write limit.
                Response response = client.newCall(request).execute();
                if (response.isSuccessful()) {
                    String responseBody = response.body().string();
                    // The server's reply to the path upload is passed on as text.
                    handlers.post(() -> {callback.onResponse(responseBody);});
                    System.out.println("Response: upload path success" + responseBody);
                } else {
                    int errorCode = response.code();
                    System.err.println("Request: upload path Failed " + response.code());
                    // A rejected upload is reported with its status code.
                    handlers.post(() -> {callback.onFailure(errorCode);});
                }
            } catch (SocketTimeoutException e) {
                // Reached when the upload exceeds one of the 15-second limits.
                handlers.post(() -> { callback.onFailure(TIMEOUT); });
                e.printStackTrace();
            } catch (IOException e) {
                handlers.post(() -> { callback.onFailure(NETWORK_ERROR); });
                e.printStackTrace();
            }
        });
    }

    /**
     * Uploads a local file as a multipart form, without a session token.
     */
    public void uploadFileGeoDataView(File file, ResponseCallback callback) {
        OkHttpClient client = new OkHttpClient();
        client.setConnectTimeout(3, TimeUnit.SECONDS);
        client.setReadTimeout(3, TimeUnit.SECONDS);
        client.setWriteTimeout(3, TimeUnit.SECONDS);
        // The file is read from disk when the worker writes the body, not here, so it must still
        // exist when the request runs.
        RequestBody body = RequestBody.create(MediaType.parse("application/octet-stream"), file);
        // Builds a multipart/form-data body with one part named "file" that carries the file's own
        // name, for example "map.zip".
        RequestBody multipartBody = new MultipartBuilder()
                .type(MultipartBuilder.FORM)
                .addFormDataPart("file", file.getName(), body)
                .build();
        // Authorises the upload with a separate bearer value and sends no Authentication header.
        Request request = new Request.Builder()
                .url("https://fieldsurvey.example/api/v3/map/upload")
                .addHeader("Authorization", "Bearer YOUR_UPLOAD_API_KEY")
                .addHeader("Content-Type", "application/json")
                .addHeader("Accept", "application/json")
                .post(multipartBody)
                .build();
        executorService.execute(() -> {
            try {
                // The file is streamed during this blocking call on the worker.
                Response response = client.newCall(request).execute();
                if (response.isSuccessful()) {
                    String responseBody = response.body().string();
                    // The upload reply is passed on as text.
                    handlers.post(() -> {callback.onResponse(responseBody);});
                    System.out.println("Response: upload GeoData success" + responseBody);
                } else {
                    int errorCode = response.code();
                    System.err.println("Request:  upload GeoData Failed " + response.code());
                    handlers.post(() -> {callback.onFailure(errorCode);});
                }
            } catch (SocketTimeoutException e) {
                // A timeout while streaming the file ends here.
                handlers.post(() -> { callback.onFailure(TIMEOUT); });
                e.printStackTrace();
            } catch (IOException e) {
                handlers.post(() -> { callback.onFailure(NETWORK_ERROR); });
                e.printStackTrace();
            }
        });
    }
    /**
     * Fetches a survey's geodata, filtered by owner and optionally by a start instant.
     */
    public void getGeoData(int idSurvey, String token, boolean onlyMyGeoData, Date minDate, Date maxDate, ResponseCallback callback) {
        OkHttpClient client = new OkHttpClient();
        String url = "https://fieldsurvey.example/api/v3/surveys/"+idSurvey+"//geodata";
        client.setConnectTimeout(10, TimeUnit.SECONDS);
        client.setReadTimeout(10, TimeUnit.SECONDS);
        client.setWriteTimeout(10, TimeUnit.SECONDS);
        // myself is always present, so any later parameter starts with &. For example, true gives
        // ?myself=true.
        url += "?myself=" + onlyMyGeoData;
        // Only minDate adds a filter. When it is null, the query holds just myself.
        if (minDate!=null) {
            String since_date=DEFAULT_DATE_PATH.format(minDate);
            if (!since_date.isEmpty()) {
                url += "&since_date=" + since_date;
            }
        }
        // The complete URL is fixed before the request is queued.
        Request request = new Request.Builder()
                .url(url)
                .addHeader("Authorization", "Bearer YOUR_API_KEY")
                .addHeader("Content-Type", "application/json")
                .addHeader("Authentication", token)
                .get()
                .build();
        executorService.execute(() -> {
            try {
                // Runs with 10-second limits on the worker thread.
                Response response = client.newCall(request).execute();
                if (response.isSuccessful()) {
                    String responseBody = response.body().string();
                    // The geodata body reaches onResponse as text.
                    handlers.post(() -> {callback.onResponse(responseBody);});
                    System.out.println("Response: get geodata " + responseBody);
                } else {
                    int errorCode = response.code();
                    System.err.println("Request get geodata  failed with code: " + response.code());
                    handlers.post(() -> {callback.onFailure(errorCode);});
                }
            } catch (SocketTimeoutException e) {
                // A timeout while fetching geodata ends here.
                handlers.post(() -> { callback.onFailure(TIMEOUT); });
                e.printStackTrace();
            } catch (IOException e) {
                handlers.post(() -> { callback.onFailure(NETWORK_ERROR); });
                e.printStackTrace();
            }
        });
    }
    /**
     * Fetches statistics for one survey, with 4-second limits, using the id in the path.
     */
    public void getSurveyStats(int idSurvey, String token, ResponseCallback callback) {
        OkHttpClient client = new OkHttpClient();
        String url = "https://fieldsurvey.example/api/v3/surveys/"+idSurvey+"//stats";
        client.setConnectTimeout(4, TimeUnit.SECONDS);
        client.setReadTimeout(4, TimeUnit.SECONDS);
        client.setWriteTimeout(4, TimeUnit.SECONDS);
        Request request = new Request.Builder()
                .url(url)
                .addHeader("Authorization", "Bearer YOUR_API_KEY")
                .addHeader("Content-Type", "application/json")
                .addHeader("Authentication", token)
                .get()
                .build();
        executorService.execute(() -> {
            try {
                // The stats request runs on the worker.
                Response response = client.newCall(request).execute();
                if (response.isSuccessful()) {
                    String responseBody = response.body().string();
                    // The stats body is passed on as text.
                    handlers.post(() -> {callback.onResponse(responseBody);});
                    System.out.println("Response: get stats  " + responseBody);
                } else {
                    int errorCode = response.code();
                    System.err.println("Request get stats  failed with code: " + response.code());
                    handlers.post(() -> {callback.onFailure(errorCode);});
                }
            } catch (SocketTimeoutException e) {
                // A timeout on any 4-second step ends here.
                handlers.post(() -> { callback.onFailure(TIMEOUT); });
                e.printStackTrace();
            } catch (IOException e) {
                handlers.post(() -> { callback.onFailure(NETWORK_ERROR); });
                e.printStackTrace();
            }
        });
    }

    /**
     * Counts a survey's geodata, using the same owner flag and date filters as getGeoData plus an
     * upper bound.
     */
    public void getCountGeoData(int idSurvey, String token, Date minDate, Date maxDate, boolean forMySelf, ResponseCallback callback) {
        OkHttpClient client = new OkHttpClient();
        String url = "https://fieldsurvey.example/api/v3/surveys/"+idSurvey+"//count_geodata";
        client.setConnectTimeout(3, TimeUnit.SECONDS);
        client.setReadTimeout(3, TimeUnit.SECONDS);
        client.setWriteTimeout(3, TimeUnit.SECONDS);
        url += "?myself=" + forMySelf;
        // Trace: with both dates set the query gets &since_date and &until_date; with only minDate
        // it gets &since_date; with a null minDate no dates are added, even if maxDate is set.
        if (minDate!=null) {
            String since_date=DEFAULT_DATE_PATH.format(minDate);
            if (maxDate!=null) {
                String until_date=DEFAULT_DATE_PATH.format(maxDate);
                if (!since_date.isEmpty() && !until_date.isEmpty()) {
                    url += "&since_date=" + since_date;
                    url += "&until_date=" + until_date;
                }
            }
            else {
                if (!since_date.isEmpty()) {
                    url += "&since_date=" + since_date;
                }
            }
        }
        // The count uses the session token like the other survey reads.
        Request request = new Request.Builder()
                .url(url)
                .addHeader("Authorization", "Bearer YOUR_API_KEY")
                .addHeader("Content-Type", "application/json")
                .addHeader("Authentication", token)
                .get()
                .build();
        executorService.execute(() -> {
            try {
                // The count request runs on the worker thread.
                Response response = client.newCall(request).execute();
                if (response.isSuccessful()) {
                    String responseBody = response.body().string();
                    // The count arrives inside the body text.
                    handlers.post(() -> {callback.onResponse(responseBody);});
                    System.out.println("Response: get count geo data  " + responseBody);
                } else {
                    int errorCode = response.code();
                    System.err.println("Request get count geo data   failed with code: " + response.code());
                    handlers.post(() -> {callback.onFailure(errorCode);});
                }
            } catch (SocketTimeoutException e) {
                // A timeout on the count ends here.
                handlers.post(() -> { callback.onFailure(TIMEOUT); });
                e.printStackTrace();
            } catch (IOException e) {
                handlers.post(() -> { callback.onFailure(NETWORK_ERROR); });
                e.printStackTrace();
            }
        });
    }

    /**
     * Differs from buildWaypointsJson: tags go as a JSON array, accuracy is added only when
     * present, and the Location's provider is included.
     */
    private JSONArray buildWaypointsGeoDataJson(List<Waypoint> wpts) throws JSONException {
        JSONArray wptsJson=new JSONArray();
        for (Waypoint wpt : wpts) {
            JSONObject wptJson = new JSONObject();
            wptJson.put("name",wpt.getName());
            wptJson.put("lat",wpt.getLocation().getLatitude());
            wptJson.put("lon",wpt.getLocation().getLongitude());
            wptJson.put("alt",wpt.getLocation().getAltitude());
            if (wpt.getLocation().hasAccuracy()) {
                wptJson.put("accuracy",wpt.getLocation().getAccuracy());
            }
            // With org.json, putting a null value removes the key, so a Location without a
            // provider has no provider field.
            wptJson.put("provider",wpt.getLocation().getProvider());
            Date wptDate=new Date(wpt.getLocation().getTime());
            // Uses the same UTC formatter as the path points, so all timestamps in one upload
            // share one format.
            wptJson.put("time",DEFAULT_DATE_PATH.format(wptDate));
            JSONArray tagsJson = new JSONArray();
            for (String tag : wpt.getTags()) {
                tagsJson.put(tag);
            }
            wptJson.put("tags",tagsJson);
            wptsJson.put(wptJson);
        }
        return wptsJson;
    }
    /**
     * Posts paths and waypoints together in one body, {"paths":[...],"waypoints":[...]}, with
     * 15-second limits.
     */
    public void requestUploadGeoData(int surveyId, String token, List<Path> paths, List<Waypoint> waypoints, ResponseCallback callback) {
        OkHttpClient client = new OkHttpClient();
        String url="https://fieldsurvey.example/api/v3/surveys/"+surveyId+"/geodata";
        client.setConnectTimeout(15, TimeUnit.SECONDS);
        client.setReadTimeout(15, TimeUnit.SECONDS);
        client.setWriteTimeout(15, TimeUnit.SECONDS);
        JSONObject geoDataJson=new JSONObject();
        // buildJsonPath handles its own JSONExceptions, so the paths are put first. If the
        // waypoints builder then throws, the body has paths but no waypoints key.
        try {
            geoDataJson.put("paths",buildJsonPath(paths));
            geoDataJson.put("waypoints",buildWaypointsGeoDataJson(waypoints));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Create the POST request
        RequestBody params = RequestBody.create(MediaType.parse("application/json"), geoDataJson.toString());
        // Sends the token with JSON content and an Accept header, as uploadPath does.
        Request request = new Request.Builder()
                .url(url)
                .addHeader("Authorization", "Bearer YOUR_API_KEY")
                .addHeader("Content-Type", "application/json")
                .addHeader("Accept", "application/json")
                .addHeader("Authentication", token)
                .post(params)
                .build();
        executorService.execute(() -> {
            try {
                // The combined body is written on the worker, within the 15-second limits.
                Response response = client.newCall(request).execute();
                if (response.isSuccessful()) {
                    String responseBody = response.body().string();
                    // The combined upload reply is passed on as text.
                    handlers.post(() -> {callback.onResponse(responseBody);});
                    System.out.println("Response: upload geodata success" + responseBody);
                } else {
                    int errorCode = response.code();
                    System.err.println("Request: upload geodata Failed " + response.code());
                    // A rejected combined upload reports its status here.
                    handlers.post(() -> {callback.onFailure(errorCode);});
                }
            } catch (SocketTimeoutException e) {
                // A combined upload that runs past 15 seconds ends here.
                handlers.post(() -> { callback.onFailure(TIMEOUT); });
                e.printStackTrace();
            } catch (IOException e) {
                handlers.post(() -> { callback.onFailure(NETWORK_ERROR); });
                e.printStackTrace();
            }
        });
    }

    /**
     * Maps a path type id to the string the server receives: 1 gives PATH_ROUTE, 2 gives POLYGON
     * and 100 gives UNSET. Every other id, 0 or 7 alike, falls back to PATH_TRACK.
     */
    public String getPathType(int idPath) {
        // This is the default for ids with no case, so unknown ids are sent as tracks rather than
        // rejected.
        String type="PATH_TRACK";
        switch (idPath) {
            case 1:
                type="PATH_ROUTE";
                break;
            case 2:
                type="POLYGON";
                break;
            case 100:
                type="UNSET";
                break;
        }
        return type;
    }
}
