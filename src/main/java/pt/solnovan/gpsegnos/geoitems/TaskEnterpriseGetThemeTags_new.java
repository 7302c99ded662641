/*
 * Fetches the tag names of one named theme from the enterprise server and shows them in a dialog's
 * list. onPreExecute runs on the UI thread and shows the progress layout. doInBackground posts the
 * theme name and records the status and body. onPostExecute hides the progress, empties the
 * caller's tag list and builds a new adapter. On status 200 it fills both the list and the adapter
 * from the response; any other status gives a toast. The adapter is attached whatever the outcome,
 * so the list always reflects this run only.
 */
package pt.solnovan.gpsegnos.geoitems;

import android.app.Dialog;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pt.solnovan.gpsegnos.R;
import pt.solnovan.gpsegnos.data.Tag;

public class TaskEnterpriseGetThemeTags_new extends AsyncTask<Void, Void, Void>
{
    private static final String TAG = TaskEnterpriseGetThemeTags_new.class.getSimpleName();

    /**
     * Set in doInBackground and read in onPostExecute; AsyncTask runs these in order, so the UI
     * thread sees the values the worker wrote.
     */
    private String resultBody;
    private int resultCode;
    private final String themeName;
    private GeoItemsActivity mActivity;
    private Dialog dialogLoadRemoteThemeTags;
    /**
     * Caller-owned list that is emptied on every result and refilled only from a successful parse.
     */
    private List<Tag> mRemoteThemeTags;

    TaskEnterpriseGetThemeTags_new(GeoItemsActivity activity, Dialog dialog, List<Tag> remoteThemeTags, String name)
    {
        themeName = name;
        resultBody = null;
        resultCode = -1;

        mActivity = activity;

        dialogLoadRemoteThemeTags = dialog;

        mRemoteThemeTags = remoteThemeTags;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        // Without a dialog no progress is shown, but doInBackground still sends the request.
        if (dialogLoadRemoteThemeTags == null) return;

        LinearLayout layoutProgress = dialogLoadRemoteThemeTags.findViewById(R.id.layoutProgress);
        layoutProgress.setVisibility(View.VISIBLE);
    }

    @Override
    protected Void doInBackground(Void... arg0)
    {
        OkHttpClient httpClient = new OkHttpClient();
        httpClient.setConnectTimeout(3000, TimeUnit.MILLISECONDS);
        httpClient.setReadTimeout(3000, TimeUnit.MILLISECONDS);
        httpClient.setWriteTimeout(3000, TimeUnit.MILLISECONDS);

        // JSONObject.quote adds the surrounding quotes and escapes the name, so a theme called
        // Roads "A" is sent as {"theme_name": "Roads \"A\""}.
        RequestBody body = RequestBody.create(
                MediaType.parse("application/json; charset=UTF-8"),
                String.format("{\"theme_name\": %s}", JSONObject.quote(themeName)));

        Request httpRequest = new Request.Builder()
                .url(mActivity.appData.enterpriseBaseUrl + "/api/v1/get_tags_theme")
                .method("POST", body)
                .addHeader("Authorization", "Bearer TAGS_API_TOKEN")
                .addHeader("Content-type", "application/json")
                .build();

        try
        {
            com.squareup.okhttp.Response response = httpClient.newCall(httpRequest).execute();
            resultCode = response.code();
            resultBody = response.body().string();

        } catch (Exception e) {
            resultCode = -1;
            resultBody = null;
            e.printStackTrace();
        }

        // Logs the full response body at debug level, including error bodies that are otherwise
        // ignored.
        Log.d(TAG, String.format("Enterprise Response - code: %d, body: %s", resultCode, resultBody));

        return null;
    }

    @Override
    protected void onPostExecute(Void result)
    {
        super.onPostExecute(result);

        String meassage = "";

        if (dialogLoadRemoteThemeTags != null) {
            LinearLayout layoutProgress = dialogLoadRemoteThemeTags.findViewById(R.id.layoutProgress);
            layoutProgress.setVisibility(View.GONE);
        }

        // Looked up null-safely, because the adapter is attached to this list after the status
        // branches.
        ListView listRemoteTags = dialogLoadRemoteThemeTags == null
                ? null : (ListView) dialogLoadRemoteThemeTags.findViewById(R.id.listTags);
        // A new adapter on each run means tags from an earlier run vanish when this one is
        // attached, even if this run failed.
        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(mActivity, R.layout.list_theme_tag);
        mRemoteThemeTags.clear();

        if ( resultCode == 200 ) {
            Log.d(TAG, "getEnterpriseThemeTags() Success");
            try {
                // Expected shape is {"tags_theme":{"tags":[{"name":...}]}}; each name becomes one
                // Tag and one adapter row, in array order.
                JSONObject json = new JSONObject(resultBody).getJSONObject("tags_theme");
                JSONArray tags = json.getJSONArray("tags");

                for (int i=0; i< tags.length(); i++) {
                    JSONObject jsonObject = tags.getJSONObject(i);
                    Tag tag = new Tag(jsonObject.getString("name"));
                    adapter.add(tag.getTagName());
                    mRemoteThemeTags.add(tag);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Log.d(TAG, "getEnterpriseThemeTags() Failed to parse JSON");
                // Both are emptied together so that a partly parsed response leaves neither a
                // partial list on screen nor a partial tag list for the caller.
                adapter.clear();
                mRemoteThemeTags.clear();
            }
        } else if ( resultCode == 400) {
            meassage = "Error: Bad request";
        } else if ( resultCode == 401) {
            meassage = "Error: Unauthorized";
        } else if ( resultCode == 404) {
            meassage = "Error: Theme not found";
        } else if ( resultCode == 500) {
            meassage = "Server Error";
        } else {
            meassage = "Unexpected Error";
        }

        // Set after every branch, so an error status shows an empty list rather than the previous
        // tags.
        if (listRemoteTags != null) {
            listRemoteTags.setAdapter(adapter);
        }

        if (!meassage.isEmpty()) {
            Toast.makeText(mActivity, meassage, Toast.LENGTH_LONG).show();
        }
    }
}
