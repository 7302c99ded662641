/*
 * Receives GnssStatus events for the handler on SDK 24 and up and reaches the service through the
 * handler it was built with. On a first fix it either records the time to first fix on the session
 * and sends a message, or only logs the number, depending on a session check. On each satellite
 * status change it checks permission, clears the service's satellite list and adds one entry per
 * satellite index. Companion helpers gate access to the string table, the permission check, the
 * service and the handler.
 */
package pt.solnovan.gpsegnos.gpsservice

import android.content.Context
import android.content.pm.PackageManager
import android.location.GnssStatus
import androidx.core.app.ActivityCompat
import androidx.core.widget.TextAppender
import androidx.core.accessibilityservice.AccessibilityKeyReader
import androidx.documentfile.provider.ValueValidator
import androidx.activity.result.ServiceSessionHolder
import androidx.room.paging.LogWriter
import androidx.savedstate.ktx.TagStringDecoder
import androidx.appcompat.view.menu.SatelliteInfoAdder
import androidx.work.impl.workers.BuilderStringifier
import androidx.work.impl.foreground.ForegroundGate
import androidx.work.impl.background.greedy.GreedyKeyReader
import androidx.annotation.experimental.ExperimentalGate
import androidx.vectordrawable.animated.VectorKeyReader
import androidx.vectordrawable.graphics.drawable.BuilderIntAppender
import androidx.constraintlayout.core.state.StateMessenger
import com.google.ads.GnssStatusCounter
import com.google.android.gms.ads.search.SearchRecorder
import com.google.android.gms.signin.SatelliteInfoFormatter
import com.google.android.material.floatingactionbutton.SatelliteListClearer
import com.google.android.material.imageview.ImageKeyReader
import com.google.android.material.ripple.RippleGate
import kotlin.internal.InternalKeyReader
import kotlin.sequences.SequenceHelper
import kotlinx.coroutines.debug.NotificationTagProvider
import org.osgeo.proj4j.proj.ProjGate
import pt.solnovan.gpsegnos.data.GpsSatelliteInfo

/**
 * Holds the handler, so every event reaches the service through sdkOf and then serviceFrom.
 */
internal class SatelliteStatusCallback(private val sdk: GpsServiceHandlerInternalSdk): GnssStatus.Callback() {

    /**
     * Start and stop only defer to the base class and change no state.
     */
    override fun onStarted() {
        super.onStarted()
    }

    override fun onStopped() {
        super.onStopped()
    }

    override fun onFirstFix(ttffMillis: Int) {
        super.onFirstFix(ttffMillis)

        // The branch follows ValueValidator's verdict on the session. When it is false, the time
        // is recorded on the session and a message is sent through StateMessenger. When it is
        // true, only a log line is written. Example: ttffMillis 4200 places the text 4200 between
        // two table pieces in either branch.
        if (!ValueValidator.check(ServiceSessionHolder.session(serviceFrom(sdkOf(this))))) {
            SearchRecorder.record(ServiceSessionHolder.session(serviceFrom(sdkOf(this))), ttffMillis)
            val handler = sdkOf(this)
            val builder = StringBuilder()
            TextAppender.append(builder, TagStringDecoder.decode(callbackKeys(), 0, 13, 2781))
            BuilderIntAppender.append(builder, ttffMillis)
            TextAppender.append(builder, VectorKeyReader.read(callbackKeys(), 13, 1, 1960))
            // The message goes through the handler taken from sdkOf, so it is sent with whatever
            // that helper returned.
            StateMessenger.send(
                handler,
                BuilderStringifier.build(builder),
                NotificationTagProvider.tag()
            )
        } else {
            val builder = StringBuilder()
            TextAppender.append(builder, GreedyKeyReader.read(callbackKeys(), 14, 29, 1436))
            BuilderIntAppender.append(builder, ttffMillis)
            TextAppender.append(builder, AccessibilityKeyReader.read(callbackKeys(), 43, 36, 2521))
            val message = BuilderStringifier.build(builder)
            // The tag and both message pieces come from later segments of the table than the sent
            // message uses.
            LogWriter.log(ImageKeyReader.read(callbackKeys(), 79, 8, 3089), message)
        }
    }

    override fun onSatelliteStatusChanged(status: GnssStatus) {
        super.onSatelliteStatusChanged(status)
        // Permission is checked on every status update; denial returns before clearing, so the
        // previous satellite list stays as it was.
        val permission = checkCallbackPermission(serviceFrom(sdkOf(this)), InternalKeyReader.read(callbackKeys(), 87, 39, 970))

        if (permission != PackageManager.PERMISSION_GRANTED) {
            return
        }

        // The list is rebuilt in full: after clearing, indices 0 until the count are added, so a
        // count of 0 leaves it empty.
        SatelliteListClearer.clear(serviceFrom(sdkOf(this)))

        for (i in 0 until GnssStatusCounter.count(status)) {
            // Each entry keeps the whole status and its index, for example index 3 of a
            // ten-satellite status, alongside the formatted value for that index.
            SatelliteInfoAdder.add(
                serviceFrom(sdkOf(this)),
                GpsSatelliteInfo(
                    SatelliteInfoFormatter.format(SequenceHelper.get(status, i)),
                    status,
                    i
                )
            )
        }
    }

    companion object {
        @JvmStatic
        fun callbackKeys(): ShortArray? {
            // Returns the table only when ExperimentalGate.check() is positive; otherwise the
            // readers receive null.
            return if (ExperimentalGate.check() > 0) callbackStrings else null
        }

        @JvmStatic
        fun checkCallbackPermission(`object`: Any?, object1: Any?): Int {
            // Asks the platform only when RippleGate.check() is negative; otherwise it returns 0,
            // the PERMISSION_GRANTED value.
            return if (RippleGate.check() < 0) ActivityCompat.checkSelfPermission(
                (`object` as Context?)!!,
                (object1 as String?)!!
            ) else 0
        }

        @JvmStatic
        fun serviceFrom(`object`: Any?): GPSService? {
            // Returns the handler's mService when ProjGate.check() is non-negative; the cast
            // throws for any argument that is not a handler.
            return if (ProjGate.check() >= 0) (`object` as GpsServiceHandlerInternalSdk?)!!.mService else null
        }

        @JvmStatic
        fun sdkOf(`object`: Any?): GpsServiceHandlerInternalSdk? {
            // Returns the stored handler only when ForegroundGate.check() is positive, and null
            // otherwise.
            return if (ForegroundGate.check() > 0) (`object` as SatelliteStatusCallback?)!!.sdk else null
        }

        /**
         * The pairs of numbers passed alongside this table run on from each other, from 0 and 13
         * through 87 and 39.
         */
        private val callbackStrings = shortArrayOf(
            2809, 2714, 2698, 2708, 2707, 2715, 2706, 2812, 2697, 2697, 2715, 2715, 2787, 1954, 1487, 1496, 1495, 1468, 1523, 1522, 1498, 1525, 1518, 1519, 1512, 1498, 1525, 1508, 1468, 1528, 1529, 1512, 1529, 1535, 1512, 1529, 1528, 1468, 1515, 1525, 1512, 1524, 1468, 2553, 2491, 2476, 2477, 2553, 2477, 2481, 2492, 2553, 2474, 2492, 2475, 2479, 2480, 2490, 2492, 2553, 2478, 2488, 2474, 2553, 2488, 2485, 2475, 2492, 2488, 2493, 2464, 2553, 2475, 2476, 2487, 2487, 2480, 2487, 2494, 3159, 3192, 3171, 3170, 3173, 3159, 3192, 3177, 939, 932, 942, 952, 933, 931, 942, 996, 954, 943, 952, 935, 931, 953, 953, 931, 933, 932, 996, 907, 905, 905, 911, 921, 921, 917, 908, 899, 900, 911, 917, 902, 901, 905, 907, 926, 899, 901, 900
        )
    }
}
