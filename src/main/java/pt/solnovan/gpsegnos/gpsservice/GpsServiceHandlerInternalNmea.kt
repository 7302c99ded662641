/*
 * Drives location capture from the device's built-in receiver. start checks a permission whose
 * name comes from the packed table, then fetches a LocationManager. It registers the GnssStatus
 * callback on API 24 and later, or passes this handler to LocationListenerRegistrar before that,
 * and hands an NMEA listener chosen by API level 29 to NmeaRegistrar. Incoming sentences go to
 * handleNmeaMessage, which passes them to several service helpers, and stop undoes the
 * registrations using the locationMgr, callback and nmeaListener that start stored. Companion
 * accessors read those fields only when their runtime flags allow.
 */
package pt.solnovan.gpsegnos.gpsservice

import android.content.Context
import android.content.pm.PackageManager
import android.location.GnssStatus
import android.location.GpsStatus
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import androidx.activity.result.ServiceSessionHolder
import androidx.activity.result.contract.ActivityResultSender
import androidx.appcompat.app.AppCompatContextHolder
import androidx.appcompat.view.menu.MenuStringDecoder
import androidx.appcompat.widget.ToastHelper
import androidx.constraintlayout.core.motion.utils.LocationListenerRegistrar
import androidx.constraintlayout.core.motion.utils.MotionStringDecoder
import androidx.constraintlayout.core.state.helpers.ListenerUnregistrar
import androidx.core.ServiceStateProvider
import androidx.core.app.ActivityCompat
import androidx.core.content.res.ResourceStringFormatter
import androidx.core.graphics.FlagChecker
import androidx.core.math.LocationUpdateRequester
import androidx.customview.view.CustomViewStringDecoder
import androidx.documentfile.provider.ValueValidator
import androidx.dynamicanimation.animation.MessageDisplayer
import androidx.interpolator.view.animation.LocationListenerUnregistrar
import androidx.legacy.app.NotificationPoster
import androidx.legacy.content.LegacyContextHelper
import androidx.navigation.ui.ContextLabelResolver
import androidx.room.paging.LogWriter
import androidx.savedstate.ktx.NotificationUpdater
import androidx.savedstate.ktx.TagStringDecoder
import androidx.transition.TransitionGate
import androidx.work.impl.diagnostics.CallbackGate
import com.google.ads.mediation.customevent.SdkVersionChecker
import com.google.android.gms.ads.identifier.IdentifierGate
import com.google.android.gms.ads.initialization.HandlerStringDecoder
import com.google.android.gms.ads.internal.util.GnssCallbackRegistrar
import com.google.android.gms.common.internal.constants.FeatureFlagChecker
import com.google.android.gms.common.logging.GmsStringDecoder
import com.google.android.gms.common.server.converter.ResponseConverter
import com.google.android.gms.measurement.sdk.api.ServiceIdProvider
import com.google.android.material.appbar.AppBarStringDecoder
import com.google.android.material.behavior.BehaviorStringDecoder
import com.google.android.material.shadow.ProviderCheck
import com.google.android.material.switchmaterial.LocationProviderAccessor
import com.google.android.material.textview.GpsSourceProvider
import com.google.android.ump.SourceNameProvider
import kotlin.collections.builders.ServiceAccessor
import kotlin.collections.unsigned.NmeaRegistrar
import kotlin.concurrent.SystemServiceLookup
import kotlin.coroutines.cancellation.StringFormatter
import kotlin.io.path.GnssCallbackRemover
import kotlin.jvm.internal.ObjectToStringConverter
import kotlin.jvm.internal.LegacyListenerRemover
import kotlinx.coroutines.debug.NotificationTagProvider
import kotlinx.coroutines.debug.internal.ZeroGate
import kotlinx.coroutines.flow.SystemStreams
import org.apache.commons.codec.cli.ConsoleWriter
import org.osgeo.proj4j.proj.ProjectionGate
import org.osmdroid.views.drawing.ContextArgumentFormatter
import org.osmdroid.views.overlay.gestures.GestureHelper
import pt.solnovan.gpsegnos.R
import pt.solnovan.gpsegnos.data.GpsSource
import pt.solnovan.gpsegnos.gpsservice.internal.NmeaListenerInternalNmeaHigher29
import pt.solnovan.gpsegnos.gpsservice.internal.NmeaListenerInternalNmeaLower29
import pt.solnovan.gpsegnos.gpsservice.internal.SimpleNmeaListener
import pt.solnovan.gpsegnos.settings.SettingsValidator

/**
 * Implements both GpsStatus.Listener and LocationListener, so the same instance serves the pre-24
 * status registration and the location update request in startListeners; subclasses may override
 * startListeners and handleNmeaMessage.
 */
open class GpsServiceHandlerInternalNmea(service: GPSService) : GpsServiceHandler(service),
    GpsStatus.Listener, LocationListener {
    /**
     * Set in start and read back through getLocationMgr; it stays null until start runs with
     * permission granted, and while null stop skips all manager cleanup.
     */
    protected var locationMgr: LocationManager? = null
    /**
     * Keeps the listener built in start so stop can unregister that same instance; null before
     * start.
     */
    private var nmeaListener: SimpleNmeaListener? = null

    override fun getSource(): GpsSource {
        return GpsSourceProvider.get()
    }

    /**
     * Status events are accepted and ignored; no state changes here.
     */
    override fun onGpsStatusChanged(event: Int) {
    }

    /**
     * Location fixes requested in startListeners arrive here and are dropped without any action.
     */
    override fun onLocationChanged(location: Location) {
    }

    override fun start() {
        ConsoleWriter.println(SystemStreams.out(), MenuStringDecoder.decode(encodedTable(), 13, 25, 1155))
        val permission = TagStringDecoder.decode(encodedTable(), 38, 39, 2486)
        // granted is true only when checkPermission yields exactly PERMISSION_GRANTED; every
        // registration below depends on it.
        val granted = checkPermission(getService(this), permission) == PackageManager.PERMISSION_GRANTED
        val tag = BehaviorStringDecoder.decode(encodedTable(), 77, 8, 2744)

        if (granted) {
            LogWriter.write(tag, LegacyContextHelper.decode(encodedTable(), 98, 14, 2989))

            // The lookup result is cast with as LocationManager?, so a null lookup leaves
            // locationMgr null and the later registrations receive null.
            locationMgr = SystemServiceLookup.get(
                getService(this),
                AppBarStringDecoder.decode(encodedTable(), 112, 8, 3201)
            ) as LocationManager?

            if (SdkVersionChecker.sdkInt() >= 24) {
                // API 24 and later register the GnssStatus callback field; older releases pass
                // this handler, which implements GpsStatus.Listener.
                GnssCallbackRegistrar.register(getLocationMgr(this), getCallback(this))
            } else {
                LocationListenerRegistrar.register(getLocationMgr(this), this)
            }
            val nmeaListener: SimpleNmeaListener

            // The listener type follows API 29: a device on API 30 gets the Higher29 variant and
            // one on API 28 the Lower29 variant, each built with this handler and the manager.
            if (SdkVersionChecker.sdkInt() >= 29) {
                nmeaListener = NmeaListenerInternalNmeaHigher29(this, getLocationMgr(this))
            } else {
                nmeaListener = NmeaListenerInternalNmeaLower29(this, getLocationMgr(this))
            }

            // The local is copied into the field so stop can later unregister this exact listener.
            this.nmeaListener = nmeaListener

            NmeaRegistrar.register(nmeaListener)
            // Location updates start only when the IdentifierGate flag is negative; otherwise
            // startListeners is skipped.
            startListenersIfFlagged(this, getLocationMgr(this))

            // Shows the acquiring_signal text, formatted with one argument derived from the
            // context's id.
            MessageDisplayer.display(
                getService(this),
                ResourceStringFormatter.format(
                    getService(this),
                    R.string.acquiring_signal,
                    arrayOf<Any?>(
                        ContextArgumentFormatter.format(
                            getService(this),
                            ContextLabelResolver.getId(AppCompatContextHolder.getContext(this))
                        )
                    )
                )
            )
        } else {
            // Without permission nothing is registered; the same decoded message is printed to the
            // stream and logged under tag.
            val stream = SystemStreams.out()
            val message = CustomViewStringDecoder.decode(encodedTable(), 85, 13, 1752)
            ConsoleWriter.println(stream, message)
            LogWriter.write(tag, message)
        }
    }

    /**
     * start the listeners.
     *
     * @param locationMgr The LocationManager
     */
    protected open fun startListeners(locationMgr: LocationManager?) {
        // Updates are requested only when the manager's provider matches the decoded name; zero
        // minimum time and zero minimum distance ask for every update, with this handler as
        // listener.
        if (ProviderCheck.matches(
                LocationProviderAccessor.getProvider(locationMgr),
                GmsStringDecoder.decode(encodedTable(), 120, 3, 1618)
            )
        ) {
            LocationUpdateRequester.request(
                locationMgr,
                MotionStringDecoder.decode(encodedTable(), 123, 3, 1935),
                0L,
                0f,
                this
            )
        }
    }

    /**
     * Undoes start by the same API 24 split, then removes this handler's location registration and
     * finally the NMEA listener; when getLocationMgr returns null the manager steps are skipped
     * but the listener step still runs.
     */
    override fun stop() {
        getLocationMgr(this)?.let { locationMgr ->

            if (SdkVersionChecker.sdkInt() >= 24) {
                GnssCallbackRemover.remove(locationMgr, getCallback(this))
            } else {
                LegacyListenerRemover.remove(locationMgr, this)
            }

            // Runs on both API branches, removing the registration that startListeners made with
            // this handler.
            LocationListenerUnregistrar.unregister(locationMgr, this)
        }

        // A null listener, as when start never reached the granted branch, leaves nothing to
        // unregister.
        getNmeaListener(this)?.let { ListenerUnregistrar.unregister(it) }
    }


    override fun getSourceName(): String {
        return SourceNameProvider.get()
    }


    /**
     * Handles a received NMEA message.
     *
     * @param nmea      The NMEA message string
     * @param timestamp The message timestamp
     */

    open fun handleNmeaMessage(nmea: String, timestamp: Long) {

        // Empty sentences print a decoded notice and return before any forwarding.
        if (SettingsValidator.isEmpty(nmea)) {
            ConsoleWriter.println(SystemStreams.out(), HandlerStringDecoder.decode(encodedTable(), 0, 13, 1710))
            return
        }

        // Each non-empty sentence is passed to ToastHelper with -1 as its numeric argument.
        ToastHelper.show(getService(this), nmea, -1, AppCompatContextHolder.getContext(this))

        // Posting a session notification needs both a tracker and a non-empty session; the session
        // is converted, turned to text and formatted before posting.
        if (ServiceAccessor.getTracker(getService(this)) != null
            && !ValueValidator.isEmpty(ServiceSessionHolder.getSession(getService(this)))
        ) {
            ResponseConverter.convert(ServiceSessionHolder.getSession(getService(this)))
            val sessionText = StringFormatter.format(
                ObjectToStringConverter.convert(ServiceSessionHolder.getSession(getService(this)))
            )
            NotificationPoster.post(getService(this), NotificationTagProvider.get(), -1, sessionText, -1L)
        }

        // This tracker check is separate from the session check, so the tracker still receives the
        // service id when the session is empty.
        if (ServiceAccessor.getTracker(getService(this)) != null) {
            ActivityResultSender.send(
                ServiceAccessor.getTracker(getService(this)),
                ServiceIdProvider.getId(getService(this))
            )
        }

        // The notification state refresh depends only on the feature flag, not on tracker or
        // session.
        if (FeatureFlagChecker.check(getService(this))) {
            NotificationUpdater.update(getService(this), ServiceStateProvider.getState(getService(this)))
        }
    }

    /**
     * Every accessor takes Any? and casts it to this class when its gate lets it read, so passing
     * another type throws ClassCastException.
     */
    companion object {
        /**
         * Decode calls take a slice by offset and length plus a key; offset 13 with length 25
         * covers entries 13 through 37, and the next call starts at 38.
         */
        private val encodedStringTable = shortArrayOf(
            1760, 1763, 1771, 1775, 1678, 1735, 1757, 1678, 1739, 1731, 1758, 1754, 1751, 1232, 1239,
            1218, 1233, 1239, 1187, 1220, 1235, 1232, 1187, 1232, 1222, 1233, 1237, 1226, 1216, 1222,
            1187, 1227, 1218, 1229, 1223, 1231, 1222, 1233, 2519, 2520, 2514, 2500, 2521, 2527, 2514,
            2456, 2502, 2515, 2500, 2523, 2527, 2501, 2501, 2527, 2521, 2520, 2456, 2551, 2549, 2549,
            2547, 2533, 2533, 2537, 2544, 2559, 2552, 2547, 2537, 2554, 2553, 2549, 2551, 2530, 2559,
            2553, 2552, 2815, 2792, 2795, 2800, 2777, 2774, 2780, 2801, 1686, 1687, 1784, 1672, 1693,
            1674, 1685, 1681, 1675, 1675, 1681, 1687, 1686, 3045, 3052, 3070, 2957, 3069, 3048, 3071,
            3040, 3044, 3070, 3070, 3044, 3042, 3043, 3309, 3310, 3298, 3296, 3317, 3304, 3310, 3311,
            1589, 1570, 1569, 2024, 2047, 2044
        )

        // The accessors below are gated by runtime flags: depending on the flag they
        // return the value (or make the call) or return null / the default instead.

        @JvmStatic
        fun encodedTable(): ShortArray? =
            if (FlagChecker.check() >= 0) encodedStringTable else null

        /**
         * A negative flag runs startListeners with the cast manager; zero or positive does
         * nothing.
         */
        @JvmStatic
        fun startListenersIfFlagged(handler: Any?, locationMgr: Any?) {
            if (IdentifierGate.flag() < 0) {
                (handler as GpsServiceHandlerInternalNmea).startListeners(locationMgr as LocationManager?)
            }
        }

        /**
         * When CallbackGate.flag() is zero or positive this returns null, and the register and
         * remove calls in start and stop receive null.
         */
        @JvmStatic
        fun getCallback(handler: Any?): GnssStatus.Callback? {
            return if (CallbackGate.flag() < 0) {
                (handler as GpsServiceHandlerInternalNmea).callback
            } else {
                null
            }
        }

        /**
         * Returns the base class's mService only for a negative flag; otherwise every
         * service-based call in this class gets null.
         */
        @JvmStatic
        fun getService(handler: Any?): GPSService? {
            return if (GestureHelper.flag() < 0) {
                (handler as GpsServiceHandlerInternalNmea).mService
            } else {
                null
            }
        }

        /**
         * A negative flag yields the stored manager; any other value makes start and stop see
         * null.
         */
        @JvmStatic
        fun getLocationMgr(handler: Any?): LocationManager? {
            return if (ZeroGate.flag() < 0) {
                (handler as GpsServiceHandlerInternalNmea).locationMgr
            } else {
                null
            }
        }

        /**
         * Only a negative flag performs the check through ActivityCompat; zero or positive returns
         * PERMISSION_GRANTED without checking.
         */
        @JvmStatic
        fun checkPermission(service: Any?, permission: Any?): Int {
            if (ProjectionGate.flag() < 0) {
                return ActivityCompat.checkSelfPermission(service as Context, permission as String)
            } else {
                return PackageManager.PERMISSION_GRANTED
            }
        }

        /**
         * The gate runs the other way from its neighbours: the field is read when the flag is zero
         * or positive, and null is returned when it is negative.
         */
        @JvmStatic
        fun getNmeaListener(handler: Any?): SimpleNmeaListener? {
            return if (TransitionGate.flag() >= 0) (handler as GpsServiceHandlerInternalNmea).nmeaListener else null
        }
    }

    /**
     * Built with each instance and reached through getCallback on API 24 and later; each override
     * only calls its superclass, so satellite, start, first-fix and stop events have no effect
     * here.
     */
    var callback: GnssStatus.Callback = object : GnssStatus.Callback() {
        override fun onSatelliteStatusChanged(status: GnssStatus) {

            super.onSatelliteStatusChanged(status)
        }

        override fun onStarted() {

            super.onStarted()
        }

        override fun onFirstFix(ttffMillis: Int) {

            super.onFirstFix(ttffMillis)
        }

        override fun onStopped() {

            super.onStopped()
        }
    }

}
