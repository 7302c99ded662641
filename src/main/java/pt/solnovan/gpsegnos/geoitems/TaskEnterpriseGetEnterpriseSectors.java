/*
 * Fetches the enterprise server's sector list and loads it into a dialog's radio group and into a
 * name-to-id map that the caller owns. execute shows the dialog's progress layout and hands one
 * HttpGetTask to a single-thread executor. HttpGetTask.call sends the request, stores the status
 * and body in resultCode and resultBody, then posts a block to the UI thread. That block hides the
 * progress layout and empties the map. It refills the map and adds radio buttons on status 200, or
 * picks a toast message for any other status. The "no themes" text is shown whenever the map ends
 * up empty.
 */
package pt.solnovan.gpsegnos.geoitems;

import android.app.Dialog;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.view.ViewCompat;

import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;

import java.util.HashMap;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pt.solnovan.gpsegnos.R;

public class TaskEnterpriseGetEnterpriseSectors
{
    /**
     * Written on the worker thread before the UI block is posted, and read only inside that block.
     * Both hold -1 and null until a response arrives.
     */
    private String resultBody;
    private int resultCode;
    private final GeoItemsActivity mActivity;
    /**
     * Caller-owned map from sector name to numeric id. It is emptied on every result, so it holds
     * only the latest response.
     */
    private final HashMap<String, Integer> mRemoteSectors;
    Dialog dialogLoadRemoteSectors;

    /**
     * Only stores references; nothing runs until execute is called.
     */
    TaskEnterpriseGetEnterpriseSectors(GeoItemsActivity activity, Dialog dialog, HashMap<String, Integer> remoteSectors)
    {
        resultBody = null;
        resultCode = -1;

        mActivity = activity;
        mRemoteSectors = remoteSectors;
        dialogLoadRemoteSectors = dialog;
    }

    /**
     * Returns at once; the request runs on a worker thread and its result is shown on the UI
     * thread. Does nothing when there is no dialog.
     */
    public void execute() {
        if (dialogLoadRemoteSectors == null) return;

        LinearLayout layoutProgress = dialogLoadRemoteSectors.findViewById(R.id.layoutProgress);
        layoutProgress.setVisibility(View.VISIBLE);

        // A single worker runs the one request. shutdown lets it finish, then releases the worker.
        final ExecutorService executor = Executors.newFixedThreadPool(1);
        executor.submit(new HttpGetTask());
        executor.shutdown();
    }

    private class HttpGetTask implements Callable<Void> {

        @Override
        public Void call() {
            OkHttpClient httpClient = new OkHttpClient();
            // Each phase is capped at 3000 ms, so an unreachable server fails within seconds
            // instead of leaving the progress shown indefinitely.
            httpClient.setConnectTimeout(3000, TimeUnit.MILLISECONDS);
            httpClient.setReadTimeout(3000, TimeUnit.MILLISECONDS);
            httpClient.setWriteTimeout(3000, TimeUnit.MILLISECONDS);
            RequestBody body = RequestBody.create(
                    MediaType.parse("application/json; charset=UTF-8"),
                    "{}");
            // A POST whose body is an empty JSON object; the request is carried entirely by the
            // URL path and query string on the activity's enterpriseBaseUrl.
            Request httpRequest = new Request.Builder()
                    .url(mActivity.appData.enterpriseBaseUrl + "/api/v2/find_sectors?with_themes=true")
                    .method("POST", body)
                    .addHeader("Authorization", "Bearer THEMES_API_TOKEN")
                    .addHeader("Content-type", "application/json")
                    .build();
            try
            {
                com.squareup.okhttp.Response response = httpClient.newCall(httpRequest).execute();
                resultCode = response.code();
                // The body is read for every status, but only a 200 body is ever parsed.
                resultBody = response.body().string();
            } catch (Exception e) {
                // -1 marks a transport or read failure, which is reported as "Unexpected Error".
                resultCode = -1;
                resultBody = null;
                e.printStackTrace();
            }

            // Views and toasts may only be touched on the UI thread.
            mActivity.runOnUiThread(() -> {
                String meassage = "";
                if (dialogLoadRemoteSectors != null) {
                    LinearLayout layoutProgress = dialogLoadRemoteSectors.findViewById(R.id.layoutProgress);
                    layoutProgress.setVisibility(View.GONE);
                }

                // Emptied before the status is checked, so any error status leaves the map empty
                // and triggers the no-themes text below.
                mRemoteSectors.clear();
                RadioGroup radioGroupSectors =  (RadioGroup) dialogLoadRemoteSectors.findViewById(R.id.radioGroupEnterpriseSectors);

                if (resultCode == 200) {
                    try {
                        if (radioGroupSectors != null) {
                            radioGroupSectors.clearCheck(); // this will uncheck all radio buttons in the group
                        }

                        // Expected shape is {"sectors":[{"name":...,"id":...}]}. For example,
                        // {"sectors":[{"name":"North","id":"7"}]} maps North to 7 and adds one
                        // button labelled North.
                        JSONObject json = new JSONObject(resultBody);
                        JSONArray sectors = json.getJSONArray("sectors");
                        for (int i = 0; i < sectors.length(); i++) {
                            String name = sectors.getJSONObject(i).getString("name");
                            String mIdStr = sectors.getJSONObject(i).getString("id");
                            int id = Integer.parseInt(mIdStr);
                            // A repeated name keeps the later id in the map, while each entry
                            // still adds its own radio button.
                            mRemoteSectors.put(name, id);

                            if (radioGroupSectors != null) {
                                RadioGroup.LayoutParams params =
                                        new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT);

                                RadioButton rb = new RadioButton(mActivity);
                                rb.setText(name);
                                // A freshly generated id keeps each added button distinct, so the
                                // RadioGroup can track which one is checked.
                                rb.setId(ViewCompat.generateViewId());
                                radioGroupSectors.addView(rb, params);
                            }
                        }
                    } catch (JSONException | NumberFormatException e) {
                        e.printStackTrace();
                        mRemoteSectors.clear();
                    }
                } else if (resultCode == 400) {
                    meassage = "Error: Bad request";
                } else if (resultCode == 401) {
                    meassage = "Error: Unauthorized";
                } else if (resultCode == 404) {
                    meassage = "Error: No themes found";
                } else if (resultCode == 500) {
                    meassage = "Server Error";
                } else {
                    meassage = "Unexpected Error";
                }

                // An empty map covers both a 200 response with no sectors and every failure. The
                // text appears in either case, but a toast appears only for a non-200 status.
                if (dialogLoadRemoteSectors != null && mRemoteSectors.isEmpty()) {
                    TextView textNoThemes = (TextView) dialogLoadRemoteSectors.findViewById(R.id.textNoThemes);
                    textNoThemes.setVisibility(View.VISIBLE);
                }

                if (!meassage.isEmpty()) {
                    Toast.makeText(mActivity, meassage, Toast.LENGTH_LONG).show();
                }
            });
            return null;
        }
    }
}
