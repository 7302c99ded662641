/*
 * Loads the tags of one named theme from a remote service and shows them in a list inside a
 * dialog, as an AsyncTask. onPreExecute runs on the UI thread and handles the dialog's progress
 * layout. doInBackground runs on a worker thread: it builds and sends an OkHttp request whose body
 * carries the theme name, then stores the status code and body in resultCode and resultBody.
 * onPostExecute runs on the UI thread after that. It clears the caller's tag list, parses a 200
 * response into Tag objects for both an ArrayAdapter and that list, picks a message per status
 * code and binds the adapter. Every field read goes through a companion accessor that returns the
 * field only when a static check passes, and null or 0 otherwise.
 */
package pt.solnovan.gpsegnos.tags

import android.app.Dialog
import android.os.AsyncTask
import android.support.v4.os._u6e7u6e6u6e8u6e1
import android.support.v4.os.u6e5u6e1u6e2u6e6
import android.widget.ArrayAdapter
import android.widget.LinearLayout
import android.widget.ListView
import androidx.activity.result._u6dfu6e6u6e3u6e8u6e4
import androidx.appcompat.resources._u6dfu6e6u6e2u6e5
import androidx.appcompat.view.menu._u6dfu6e4u6dfu6e6
import androidx.browser.customtabs._u6dfu6e4u6e7u6e4u6e5
import androidx.collection._u6dfu6e4u6e2u6e8u6e8
import androidx.constraintlayout.core.state.helpers._u6dfu6e0u6dfu6e8u6e2
import androidx.constraintlayout.utils.widget._u6dfu6e3u6e6u6e0u6df
import androidx.core._u6e4u6e1u6dfu6df
import androidx.core.database._u6e8u6e4u6dfu6e0
import androidx.core.database.sqlite._u6dfu6e5u6e1u6e6
import androidx.core.hardware.fingerprint._u6dfu6dfu6e0u6e6u6e7
import androidx.core.hardware.fingerprint._u6e1u6e3u6dfu6e2
import androidx.core.location._u6dfu6e5u6e7u6e7u6e2
import androidx.core.view.inputmethod._u6dfu6e0u6e1u6e8u6e3
import androidx.core.widget._u6dfu6dfu6e8u6e7u6e5
import androidx.drawerlayout.widget._u6e7u6e2u6e4u6e5
import androidx.dynamicanimation.animation._u6dfu6e6u6e7u6e0u6e0
import androidx.dynamicanimation.animation._u6e2u6e0u6dfu6e4
import androidx.lifecycle.livedata._u6dfu6dfu6e2u6dfu6e6
import androidx.loader._u6e2u6e2u6e1u6e0
import androidx.room.paging._u6e4u6e5u6e6u6e0
import androidx.savedstate.ktx._u6e0u6e8u6e5u6e2
import androidx.slidingpanelayout._u6dfu6e4u6e0u6e6u6e2
import androidx.startup._u6e2u6dfu6e6u6e7
import androidx.vectordrawable._u6dfu6e5u6e1u6e1u6e7
import androidx.viewpager._u6e0u6e8u6dfu6df
import androidx.viewpager2.adapter._u6e8u6e0u6e2u6e7
import androidx.viewpager2.widget._u6e4u6e7u6e7u6e8
import androidx.work.impl.background.systemjob._u6dfu6e3u6e8u6e1u6e4
import androidx.work.impl.background.systemjob._u6e2u6e7u6e7u6e6
import androidx.work.impl.background.u6e5u6e0u6e4u6e5
import androidx.work.impl.constraints.controllers._u6dfu6e1u6e0u6e8u6e1
import androidx.work.impl.workers._u6dfu6e3u6e4u6e6u6e6
import com.google.android.gms.ads.identifier._u6dfu6e2u6dfu6e0u6e7
import com.google.android.gms.ads.identifier._u6e2u6e0u6e5u6e1
import com.google.android.gms.ads.internal.offline.buffering._u6dfu6e3
import com.google.android.gms.common.api.internal.u6e5u6e8u6e4u6e0
import com.google.android.gms.common.internal.constants._u6dfu6e8u6e1
import com.google.android.gms.common.server.converter._u6e8u6e0u6e1u6e0
import com.google.android.gms.common.util.u6e6u6e0u6e0u6e5
import com.google.android.gms.internal.consent_sdk.u6e5u6e3u6e7u6e1
import com.google.android.gms.measurement.api._u6dfu6e3u6e2u6e6u6e1
import com.google.android.material._u6e7u6e7u6e1u6e8
import com.google.android.material.behavior._u6dfu6e1u6e3u6e7
import com.google.android.material.checkbox._u6dfu6e7u6e7u6e3u6df
import com.google.android.material.checkbox._u6e7u6e6u6e1u6df
import com.google.android.material.chip._u6e7u6e3u6e5u6e8
import com.google.android.material.color._u6e7u6e6u6e0u6df
import com.google.android.material.datepicker._u6dfu6e3u6dfu6e2u6e0
import com.google.android.material.floatingactionbutton._u6dfu6e3u6e7u6dfu6e0
import com.google.android.material.radiobutton.u6e6u6e8u6e8u6df
import com.google.android.material.shape.u6e6u6e8u6e8u6e0
import com.squareup.okhttp.MediaType
import com.squareup.okhttp.OkHttpClient
import com.squareup.okhttp.Request
import com.squareup.okhttp.RequestBody
import com.squareup.okhttp.Response
import com.squareup.okhttp._u6e2u6dfu6e6u6e4
import kotlin.collections.jdk8._u6e0u6e1u6e4u6e2
import kotlin.collections.unsigned._u6e4u6e5u6e1u6e2
import kotlin.coroutines.cancellation._u6dfu6e6u6e5u6e5u6e5
import kotlin.io.path._u6dfu6e6u6e2u6e0u6e7
import kotlin.jvm._u6dfu6e6u6e7u6e5u6e6
import kotlin.jvm.functions.u6e6u6e8u6e2u6e8
import kotlin.jvm.internal.markers._u6dfu6dfu6e1u6e0u6e6
import kotlin.time._u6e1u6e8u6e6u6e4
import kotlinx.coroutines.internal._u6dfu6e1u6e1u6e6u6e1
import okio._u6e1u6e8u6e2u6df
import org.apache.commons.codec.language._u6e2u6dfu6e8u6e7
import org.jetbrains.annotations._u6e4u6e6u6dfu6e2
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import org.metalev.multitouch.controller._u6e0u6e6u6e1u6e3
import org.osgeo.proj4j.util._u6dfu6e5u6e6u6e6u6e5
import org.osgeo.proj4j.util._u6e3u6e8u6dfu6e3
import org.osmdroid.util._u6dfu6e1u6e8u6e5
import org.osmdroid.util._u6dfu6e5u6dfu6e7u6e4
import org.osmdroid.views.overlay.gestures._u6e8u6e3u6e4
import org.osmdroid.views.overlay.infowindow._u6e1u6e0u6e3u6e5
import pt.solnovan.gpsegnos.R
import pt.solnovan.gpsegnos.data.Tag
import pt.solnovan.gpsegnos.databinding.BindingState
import pt.solnovan.gpsegnos.settings.SettingsValidator

//Create AsyncTask get tags for an existing theme
class TaskEnterpriseGetThemeTags internal constructor(
    private val mActivity: TagActivity?,
    private var dialogLoadRemoteThemeTags: Dialog?,
    private var mRemoteThemeTags: MutableList<Tag>?,
    private val themeName: String?
) :
    AsyncTask<Void?, Void?, Void?>() {
    /**
     * Starts at -1 and is set back to -1 on any request failure; -1 matches none of the status
     * branches in onPostExecute, so it reaches the final else.
     */
    private var resultCode = -1
    /**
     * Stays null until a response body is read, and is reset to null when the request throws.
     */
    private var resultBody: String? = null

    /**
     * Runs on the UI thread before doInBackground; it does nothing when getDialog yields null,
     * either because no dialog was given or because its gate check fails.
     */
    override fun onPreExecute() {
        super.onPreExecute()
        val dialog = getDialog(this)
        if (dialog == null) {
            return
        }
        // Show the progress layout; its view id is resolved at runtime
        _u6dfu6e2u6dfu6e0u6e7.`_ۣۣۨۤ`(
            _u6e1u6e8u6e2u6df.`_ۡۨۧۦ`(
                dialog,
                0x7f0972ac xor 0x1058 xor 0x6cd xor 0x1daa xor maskOf(u6e5u6e8u6e4u6e0.`_۟ۥۣ۠ۢ`())
                        xor maskOf(_u6dfu6e4u6e2u6e8u6e8.`_۟ۥۤۢۧ`())
            ) as LinearLayout, 0
        )
    }

    /**
     * Touches no views and only writes resultCode and resultBody, which onPostExecute reads after
     * this method returns.
     */
    override fun doInBackground(vararg voids: Void?): Void? {
        // A new client is made on each run, so the three calls below only configure this request.
        val client = OkHttpClient()
        // Each of the three calls receives the client, the same number and the same value from
        // u6e5u6e1u6e2u6e6.
        u6e6u6e8u6e2u6e8.`ۦۡۨۨ`(client, 3000L, u6e5u6e1u6e2u6e6.`_۟ۧۥۥ`())
        _u6e2u6e0u6dfu6e4.`_ۧۢ۠`(client, 3000L, u6e5u6e1u6e2u6e6.`_۟ۧۥۥ`())
        _u6dfu6e7u6e7u6e3u6df.`_۟ۦۧۢۦ`(client, 3000L, u6e5u6e1u6e2u6e6.`_۟ۧۥۥ`())
        // Every getStringTable slice passes an offset, a length and a key, and the slices follow
        // on from each other from 0 upward: 0+11 for TAG, 11+31 here, 42+20 for the body template,
        // and so on up to 354+16.
        val JSON: MediaType =
            _u6dfu6e6u6e3u6e8u6e4.`_۟ۥۥۧۢ`(_u6dfu6e4u6e0u6e6u6e2.`_ۣ۟ۧۥۧ`(getStringTable(), 11, 31, 3209))
        // The theme name is the only format argument, filled into the 20-entry template at offset
        // 42 to make the body text.
        val formatArgs = arrayOf<Any?>(getThemeName(this))
        val body: RequestBody =
            _u6e7u6e6u6e8u6e1.`_۟ۦۧۡ۠`(
                JSON,
                _u6e2u6dfu6e8u6e7.`_ۤۡۤۨ`(_u6dfu6e1u6e3u6e7.`ۥ۟ۥۡ`(getStringTable(), 42, 20, 2841), formatArgs)
            )
        // The URL is built in two parts: first a value derived from the activity, then the table
        // string at offset 62 appended after it.
        val builder = Request.Builder()
        val urlBuilder = StringBuilder()
        _u6dfu6dfu6e8u6e7u6e5.`_۟۟ۨۨ۟`(
            urlBuilder,
            _u6dfu6e3u6e8u6e1u6e4.`_۟ۦ۠ۤۨ`(_u6e7u6e6u6e0u6df.`_ۨۧۤۦ`(getActivity(this)))
        )
        _u6dfu6dfu6e8u6e7u6e5.`_۟۟ۨۨ۟`(urlBuilder, u6e5u6e3u6e7u6e1.`_۟ۥۦۣۨ`(getStringTable(), 62, 22, 356))
        // The innermost call gives the builder the URL, the next pairs the 4-entry string at
        // offset 84 with the body, and the two outer calls each add a pair of table strings before
        // the request is built.
        val request: Request =
            _u6e7u6e7u6e1u6e8.`_ۣ۟ۡ۠ۧ`(
                u6e6u6e8u6e8u6df.`_۟۟ۢ۠ۤ`(
                    u6e6u6e8u6e8u6df.`_۟۟ۢ۠ۤ`(
                        _u6dfu6e3u6e7u6dfu6e0.`_ۣ۟ۧۢۡ`(
                            _u6dfu6e3.`_۟ۧ۟۠ۡ`(builder, _u6dfu6e3u6e4u6e6u6e6.`_ۣۨۧ۟`(urlBuilder)),
                            _u6e0u6e8u6dfu6df.`_۟۠۟ۦۤ`(getStringTable(), 84, 4, 531),
                            body
                        ),
                        _u6e2u6e7u6e7u6e6.`_۠ۧۧۤ`(getStringTable(), 88, 13, 1807),
                        _u6dfu6e1u6e1u6e6u6e1.`_ۣۧۤۥ`(getStringTable(), 101, 19, 767)
                    ),
                    _u6dfu6e5u6e7u6e7u6e2.`_۟ۧۢۧۧ`(getStringTable(), 120, 12, 692),
                    _u6dfu6e1u6e8u6e5.`ۥۧۢۦ`(getStringTable(), 132, 16, 2129)
                )
            )
        // Any Exception from sending or reading the response leaves resultCode at -1 and
        // resultBody null, so the UI falls through to the generic message.
        try {
            val response: Response = _u6dfu6e6u6e2u6e5.`_ۣۣ۟ۡ۟`(u6e5u6e0u6e4u6e5.`_ۡۤ`(client, request))
            resultCode = _u6dfu6e4u6e7u6e4u6e5.`_۟ۢۢ۠۠`(response)
            resultBody = _u6e7u6e3u6e5u6e8.`_ۢ۟ۥۢ`(_u6dfu6e3u6e6u6e0u6df.`_ۣۢۦ۟`(response))
        } catch (e: Exception) {
            resultCode = -1
            resultBody = null
            _u6e4u6e6u6dfu6e2.`_ۢۧۦۨ`(e)
        }
        // Runs after both success and failure, logging the code and body through the 40-entry
        // template at offset 148.
        val logTag = getTag()
        val logArgs = arrayOf<Any?>(_u6e4u6e7u6e7u6e8.`ۦۢۤۢ`(getResultCode(this)), getResultBody(this))
        _u6e4u6e5u6e6u6e0.`_۟ۦۡ۟۟`(
            logTag,
            _u6e2u6dfu6e8u6e7.`_ۤۡۤۨ`(_u6e1u6e0u6e3u6e5.`_۟ۤۧۢ`(getStringTable(), 148, 40, 3060), logArgs)
        )
        // The AsyncTask result type is Void, so nothing is returned; results travel through the
        // fields.
        return null
    }

    /**
     * Order matters: the progress layout is handled with 8, where onPreExecute used 0. Then the
     * list view and a fresh adapter are fetched, and the shared list is cleared before the status
     * is examined.
     */
    override fun onPostExecute(v: Void?) {
        super.onPostExecute(v)
        val dialog = getDialog(this)
        if (dialog != null) {
            _u6dfu6e2u6dfu6e0u6e7.`_ۣۣۨۤ`(
                _u6e1u6e8u6e2u6df.`_ۡۨۧۦ`(
                    dialog,
                    0x7f0905e7 xor 0x1abb xor 0x1625 xor maskOf(_u6e8u6e3u6e4.`_ۤۦۨ۠`())
                            xor maskOf(_u6e8u6e4u6dfu6e0.`ۥۥۣۤ`())
                ) as LinearLayout, 8
            )
        }
        // The list view id is derived the same way as the progress layout id, from constants XORed
        // with two maskOf values.
        val theme_tags_list_view = _u6e1u6e8u6e2u6df.`_ۡۨۧۦ`(
            getDialog(this),
            0x7f0939cc xor 0x664 xor 0x2078 xor maskOf(_u6e1u6e8u6e6u6e4.`_ۣ۟ۦۢۦ`())
                    xor maskOf(_u6dfu6e3u6dfu6e2u6e0.`_۠ۡ۟ۦ`())
        ) as ListView
        // The !! means a null activity makes this throw NullPointerException before any result is
        // shown.
        val adapter_theme_tags_list_view = ArrayAdapter<Any>(
            getActivity(this)!!, R.layout.list_theme_tag
        )
        // The list passed to the constructor is cleared here, so tags from a previous run never
        // remain in it.
        _u6e0u6e1u6e4u6e2.`ۥۣۧ۠`(getRemoteThemeTags(this))
        val code = getResultCode(this)
        var errorMsg: String? = null

        //Server response
        if (code == 200) {
            // A 200 status logs a fixed message and then parses the body.
            _u6e4u6e5u6e6u6e0.`_۟ۦۡ۟۟`(getTag(), _u6e8u6e3u6e4.`_۟ۤۢۡۦ`(getStringTable(), 188, 32, 1444))
            // The body is parsed as a JSONObject; the object under one key is read, then the array
            // under a second key inside it.
            try {
                //Load theme tags
                val themeTagsArray: JSONArray = _u6dfu6e8u6e1.`_ۣ۟ۢۢ۟`(
                    u6e6u6e0u6e0u6e5.`_ۨۥۣۤ`(
                        JSONObject(getResultBody(this)),
                        _u6dfu6dfu6e1u6e0u6e6.`_۟ۤۡۢۤ`(getStringTable(), 220, 10, 2002)
                    ),
                    _u6dfu6e6u6e7u6e5u6e6.`_ۨۡۦۧ`(getStringTable(), 230, 4, 3027)
                )
                // An empty array runs no iterations, leaving both the adapter and the shared list
                // empty.
                for (i in 0 until _u6dfu6e5u6dfu6e7u6e4.`_ۨۨۧ۠`(themeTagsArray)) {
                    val serverThemeTag: JSONObject = _u6e3u6e8u6dfu6e3.`_ۣ۠ۤۧ`(themeTagsArray, i)
                    // Each array element becomes one Tag built from a single string field of that
                    // element.
                    val tag = Tag(
                        _u6dfu6e0u6e1u6e8u6e3.`_ۣۣۨ۠`(
                            serverThemeTag,
                            _u6e7u6e6u6e1u6df.`_۟ۦۣ۠ۡ`(getStringTable(), 234, 4, 2174)
                        )
                    )
                    // Each tag is added to the adapter and to the shared list in the same step, so
                    // both hold the same tags in server order.
                    _u6e1u6e3u6dfu6e2.`_۟ۡۢۨۥ`(adapter_theme_tags_list_view, _u6e4u6e1u6dfu6df.`_ۡ۠ۥ۠`(tag))
                    _u6dfu6e0u6dfu6e8u6e2.`ۥۣ۠ۧ`(getRemoteThemeTags(this), tag)
                }
            } catch (e: JSONException) {
                // On malformed JSON, both the adapter and the shared list are emptied, dropping
                // any tags parsed before the error.
                _u6e7u6e2u6e4u6e5.`ۥۣۣۤ`(e)
                _u6e4u6e5u6e6u6e0.`_۟ۦۡ۟۟`(getTag(), _u6e0u6e8u6e5u6e2.`_ۣ۟۟ۢ۟`(getStringTable(), 238, 45, 3253))
                _u6dfu6e6u6e7u6e0u6e0.`_ۤ۠۠۠`(adapter_theme_tags_list_view)
                _u6e0u6e1u6e4u6e2.`ۥۣۧ۠`(getRemoteThemeTags(this))
            }
            // Even on success errorMsg gets a value here, from a call with no arguments; it is
            // shown only if it is not empty.
            errorMsg = _u6e8u6e0u6e1u6e0.`_ۣ۠ۨۨ`()
        } else if (code == 400) {
            // Statuses 400, 401, 404 and 500 each map to their own table string.
            errorMsg = _u6dfu6e3u6e2u6e6u6e1.`ۦۣ۠۠`(getStringTable(), 283, 18, 3049)
        } else if (code == 401) {
            errorMsg = _u6dfu6e6u6e2u6e0u6e7.`_۟۠۠ۦ۠`(getStringTable(), 301, 19, 2849)
        } else if (code == 404) {
            errorMsg = _u6e0u6e6u6e1u6e3.`_ۤۤۦۨ`(getStringTable(), 320, 22, 1219)
        } else if (code == 500) {
            errorMsg = _u6e4u6e5u6e1u6e2.`_ۣۡۨۨ`(getStringTable(), 342, 12, 2834)
        } else {
            // Every other code, including -1 after a failure and 0 from a failed getResultCode
            // check, gets this generic string.
            errorMsg = u6e6u6e8u6e8u6e0.`_ۤۤۢۥ`(getStringTable(), 354, 16, 1079)
        }

        //Display theme tags
        _u6e2u6e0u6e5u6e1.`_ۨ۠ۦۧ`(theme_tags_list_view, adapter_theme_tags_list_view)
        // The message, the activity and 1 are passed on only when SettingsValidator finds errorMsg
        // non-empty; the adapter is bound to the list view either way.
        if (!SettingsValidator.isStringEmpty(errorMsg)) {
            _u6dfu6e6u6e5u6e5u6e5.`_ۣ۟۠۠ۨ`(_u6dfu6dfu6e0u6e6u6e7.`_ۧۡۥ`(getActivity(this), errorMsg, 1))
        }
    }

    /**
     * Holds the string table, the log tag and the gated accessors the instance methods use instead
     * of direct field access.
     */
    companion object {
        //Defini Obfuscated Strings
        private val stringTable = shortArrayOf(
            1601, 1652, 1650, 1620, 1654, 1633, 1660, 1635, 1660, 1633, 1644, 3304, 3321,
            3321, 3301, 3296, 3306, 3304, 3325, 3296, 3302, 3303, 3238, 3299, 3322, 3302, 3303, 3250, 3241, 3306, 3297,
            3304, 3323, 3322, 3308, 3325, 3252, 3292, 3293, 3279, 3236, 3249, 2914, 2875, 2925, 2929, 2940, 2932, 2940,
            2886, 2935, 2936, 2932, 2940, 2875, 2851, 2873, 2875, 2876, 2922, 2875, 2916, 331, 261, 276, 269, 331, 274,
            341, 331, 259, 257, 272, 315, 272, 261, 259, 279, 315, 272, 268, 257, 265, 257, 579, 604, 576, 583, 1870,
            1914, 1915, 1895, 1888, 1917, 1894, 1909, 1902, 1915, 1894, 1888, 1889, 701, 666, 670, 653, 666, 653, 735,
            696, 687, 684, 680, 687, 683, 684, 722, 683, 702, 696, 684, 759, 731, 730, 704, 721, 730, 704, 665, 704,
            717, 708, 721, 2096, 2081, 2081, 2109, 2104, 2098, 2096, 2085, 2104, 2110, 2111, 2174, 2107, 2082, 2110,
            2111, 2993, 2970, 2944, 2961, 2950, 2948, 2950, 2973, 2951, 2961, 3028, 2982, 2961, 2951, 2948, 2971, 2970,
            2951, 2961, 3028, 3033, 3028, 2967, 2971, 2960, 2961, 3022, 3028, 3025, 2960, 3032, 3028, 2966, 2971, 2960,
            2957, 3022, 3028, 3025, 2951, 1475, 1473, 1488, 1505, 1482, 1488, 1473, 1494, 1492, 1494, 1485, 1495, 1473,
            1520, 1484, 1473, 1481, 1473, 1520, 1477, 1475, 1495, 1420, 1421, 1412, 1527, 1489, 1479, 1479, 1473, 1495,
            1495, 1958, 1971, 1973, 1953, 1933, 1958, 1978, 1975, 1983, 1975, 2983, 2994, 2996, 2976, 2064, 2079, 2067,
            2075, 3282, 3280, 3265, 3312, 3291, 3265, 3280, 3271, 3269, 3271, 3292, 3270, 3280, 3297, 3293, 3280, 3288,
            3280, 3297, 3284, 3282, 3270, 3229, 3228, 3221, 3315, 3284, 3292, 3289, 3280, 3281, 3221, 3265, 3290, 3221,
            3269, 3284, 3271, 3270, 3280, 3221, 3327, 3302, 3322, 3323, 2988, 2971, 2971, 2950, 2971, 3027, 3017, 2987,
            2952, 2957, 3017, 2971, 2956, 2968, 2972, 2956, 2970, 2973, 2916, 2899, 2899, 2894, 2899, 2843, 2817, 2932,
            2895, 2880, 2900, 2901, 2889, 2894, 2899, 2888, 2907, 2884, 2885, 1158, 1201, 1201, 1196, 1201, 1273, 1251,
            1175, 1195, 1190, 1198, 1190, 1251, 1197, 1196, 1207, 1251, 1189, 1196, 1206, 1197, 1191, 2881, 2935, 2912,
            2916, 2935, 2912, 2866, 2903, 2912, 2912, 2941, 2912, 1122, 1113, 1106, 1103, 1095, 1106, 1108, 1091, 1106,
            1107, 1047, 1138, 1093, 1093, 1112, 1093
        )
        /**
         * Read once when the class is initialised, from the first 11 table entries.
         */
        private val TAG: String? = _u6dfu6e5u6e1u6e6.`_ۣ۟ۡۧۦ`(getStringTable(), 0, 11, 1557)

        /**
         * Like the other instance accessors, this casts o to this class, so a foreign object
         * throws ClassCastException when the check passes.
         */
        @JvmStatic
        fun getRemoteThemeTags(o: Any?): MutableList<Tag>? {
            return if (_u6e2u6dfu6e6u6e4.`_۟۟ۢۡۤ`() < 0) (o as TaskEnterpriseGetThemeTags).mRemoteThemeTags else null
        }

        /**
         * Returns the theme name only when the check result is positive, otherwise null.
         */
        @JvmStatic
        fun getThemeName(o: Any?): String? {
            return if (_u6dfu6e5u6e1u6e1u6e7.`_ۨۦۤ۠`() > 0) (o as TaskEnterpriseGetThemeTags).themeName else null
        }

        /**
         * Returns the cached TAG when the check is non-negative, otherwise null.
         */
        @JvmStatic
        fun getTag(): String? {
            return if (_u6dfu6e5u6e6u6e6u6e5.`_ۧ۠۠۠`() >= 0) TAG else null
        }

        /**
         * Returns null when the check is positive, so the 200 branch would then parse a null body.
         */
        @JvmStatic
        fun getResultBody(o: Any?): String? {
            return if (_u6dfu6dfu6e2u6dfu6e6.`_۟ۤۤۡ۟`() <= 0) (o as TaskEnterpriseGetThemeTags).resultBody else null
        }

        /**
         * The null returned when BindingState.level() is positive makes onPreExecute skip its
         * work.
         */
        @JvmStatic
        fun getDialog(o: Any?): Dialog? {
            return if (BindingState.level() <= 0) (o as TaskEnterpriseGetThemeTags).dialogLoadRemoteThemeTags
            else null
        }

        /**
         * Every string lookup depends on this check; when it fails, the callers receive a null
         * table.
         */
        @JvmStatic
        fun getStringTable(): ShortArray? {
            return if (_u6e2u6dfu6e6u6e7.`_۟۠۟ۡ۟`() <= 0) stringTable else null
        }

        // Value folded into the view ids above
        @JvmStatic
        fun maskOf(o: Any?): Int {
            // Returns 0 when the check fails, leaving an id as the XOR of its literal constants
            // alone.
            return if (_u6dfu6e1u6e0u6e8u6e1.`_ۤ۠۟۠`() > 0) _u6e2u6e2u6e1u6e0.`_ۣۢۡ۟_3`(o) else 0
        }

        @JvmStatic
        fun getResultCode(o: Any?): Int {
            // The fallback of 0 matches no status branch, so onPostExecute would show the generic
            // message.
            return if (_u6dfu6e4u6dfu6e6.`_ۣۢۤۨ`() > 0) (o as TaskEnterpriseGetThemeTags).resultCode else 0
        }

        @JvmStatic
        fun getActivity(o: Any?): TagActivity? {
            // A null result here makes the !! in onPostExecute throw.
            return if (_u6e8u6e0u6e2u6e7.`_ۣ۟ۨ`() > 0) (o as TaskEnterpriseGetThemeTags).mActivity else null
        }
    }
}
