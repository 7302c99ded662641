/*
 * Turns JSON response bodies into values the app uses: a license activation count, the URL of an
 * uploaded file and a list of RegionalDatum entries for EPSG codes. Each method parses on its own
 * with org.json. They report failures through their return value instead of throwing
 * JSONException.
 */
package pt.solnovan.gpsegnos.processing;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pt.solnovan.gpsegnos.data.RegionalDatum;

public class ParserJsonResponse {

    /**
     * Returns activation_count as a decimal string, or "" when the key is absent or null. A blank
     * body or invalid JSON returns an English error sentence, so callers can only tell the
     * outcomes apart by the text. A count that cannot be read as an int also ends in the
     * invalid-JSON message.
     */
    public static String parseResponseLicenseActivation(String response) {
        if ( response == null || response.trim().isEmpty() ) {
            return "Invalid response: response body is empty or null.";
        }
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.has("activation_count") && !jsonObject.isNull("activation_count")) {
                int code = jsonObject.getInt("activation_count");
                return String.valueOf(code);
            } else {
                return "";
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return "Error parsing response: invalid JSON format.";
        }
    }

    /**
     * Returns the "url" value on success. Each failure (a blank body, a missing url or bad JSON)
     * comes back as a readable message in the same String, which a caller must not take for a URL.
     */
    public static String parseFileUploadResponse(String responseBody){
        if ( responseBody == null || responseBody.trim().isEmpty() ) {
            return "Invalid response: response body is empty or null.";
        }
        try {
            JSONObject jsonObject = new JSONObject(responseBody);
            if (jsonObject.has("url") && !jsonObject.isNull("url")) {
                return jsonObject.getString("url");
            } else {
                return "Error: URL not found in response.";
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return "Error parsing response: invalid JSON format.";
        }
    }

    /**
     * Builds one RegionalDatum for each object in "epsg_codes", leaving code, description or order
     * unset when that key is absent or null. A missing array or a malformed element stops parsing
     * and returns the entries read so far, possibly none.
     */
    public static List<RegionalDatum> parseEPSGCode(String responseBody){
        List<RegionalDatum> datumList = new ArrayList<> ();
        try {
            JSONObject jsonObject = new JSONObject(responseBody);
            JSONArray jsonArray = jsonObject.getJSONArray("epsg_codes");

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObjectEPSG = jsonArray.getJSONObject(i);
                if (jsonObjectEPSG != null) {
                    RegionalDatum datum = new RegionalDatum();
                    if(jsonObjectEPSG.has("code") && !jsonObjectEPSG.isNull("code")) {
                        datum.setEpsgCode(jsonObjectEPSG.getString("code"));
                    }
                    if(jsonObjectEPSG.has("description") && !jsonObjectEPSG.isNull("description")) {
                        datum.setDescription(jsonObjectEPSG.getString("description"));
                    }
                    if(jsonObjectEPSG.has("order") && !jsonObjectEPSG.isNull("order")) {
                        datum.setOrder(jsonObjectEPSG.getInt("order"));
                    }
                    datumList.add(datum);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return datumList;
    }
}
