/*
 * Drives location and satellite updates through the platform LocationManager. start checks a
 * permission, looks up the manager, registers a satellite status listener (the GnssStatus callback
 * on SDK 24 and up, this object as a GpsStatus listener below that), installs an NMEA listener
 * chosen by SDK level and then requests location updates. Fixes arrive in onLocationChanged, which
 * compares them with the service's last stored location to decide whether to broadcast, then
 * reports session state. Satellite lists arrive in onGpsStatusChanged or in the callback. stop
 * undoes the registrations through the locationMgr and nmeaListener fields, so it depends on what
 * start stored there.
 */
package pt.solnovan.gpsegnos.gpsservice

import android.content.Context
import android.content.pm.PackageManager
import android.location.GnssStatus
import android.location.GpsSatellite
import android.location.GpsStatus
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import androidx.activity.result.ServiceSessionHolder
import androidx.appcompat.graphics.drawable.ExtrasWriter
import androidx.appcompat.view.menu.SatelliteInfoAdder
import androidx.arch.core.LocationBroadcaster
import androidx.asynclayoutinflater.InflaterProvider
import androidx.constraintlayout.core.motion.utils.LocationListenerRegistrar
import androidx.constraintlayout.core.state.helpers.ListenerUnregistrar
import androidx.constraintlayout.core.widgets.analyzer.AnalyzerKeyReader
import androidx.core.app.ActivityCompat
import androidx.core.content.res.ResourceStringFormatter
import androidx.core.content.ServiceRecordProvider
import androidx.core.content.ContextProvider
import androidx.core.database.sqlite.SqliteGate
import androidx.core.graphics.drawable.ShortArrayGate
import androidx.core.hardware.fingerprint.FingerprintKeyReader
import androidx.core.math.LocationRequester
import androidx.core.net.SatellitePrnFormatter
import androidx.core.ServiceStateProvider
import androidx.core.widget.TextAppender
import androidx.dynamicanimation.animation.MessageDisplayer
import androidx.fragment.ktx.IteratorChecker
import androidx.interpolator.view.animation.LocationListenerUnregistrar
import androidx.legacy.app.NotificationPoster
import androidx.lifecycle.livedata.core.ktx.LiveDataKeyReader
import androidx.navigation.ui.ContextLabelResolver
import androidx.room.migration.MigrationRecordProvider
import androidx.room.paging.LocationTextReader
import androidx.room.paging.LogWriter
import androidx.savedstate.ktx.ServiceStateUpdater
import androidx.startup.ServiceFlagProvider
import androidx.tracing.StringResourceReader
import androidx.vectordrawable.animated.TextComparer
import androidx.work.impl.constraints.controllers.SatelliteTextReader
import androidx.work.impl.constraints.controllers.GpsStatusIterables
import androidx.work.impl.diagnostics.CallbackGate
import androidx.work.impl.model.ModelStringReader
import androidx.work.impl.workers.BuilderStringifier
import com.google.ads.mediation.customevent.SdkVersionChecker
import com.google.android.gms.ads.NotificationUpdater
import com.google.android.gms.ads.internal.util.GnssCallbackRegistrar
import com.google.android.gms.ads.mediation.admob.AdmobGate
import com.google.android.gms.ads_identifier.AdsIdentifierReader
import com.google.android.gms.common.internal.constants.FeatureFlagChecker
import com.google.android.gms.common.logging.TextDecoder
import com.google.android.gms.common.server.ServerStringReader
import com.google.android.gms.measurement.sdk.api.ServiceIdProvider
import com.google.android.gms.measurement_base.MeasurementKeyReader
import com.google.android.material.behavior.SatelliteIteratorFactory
import com.google.android.material.circularreveal.cardview.LocationReporter
import com.google.android.material.floatingactionbutton.SatelliteListClearer
import com.google.android.material.shadow.ProviderCheck
import com.google.android.material.stateful.StateHolder
import com.google.android.material.switchmaterial.LocationProviderAccessor
import com.google.android.ump.SourceNameProvider
import com.hoho.android.usbserial.util.UsbKeyReader
import com.squareup.okhttp.OkHttpGate
import kotlin.collections.unsigned.NmeaRegistrar
import kotlin.comparisons.IteratorHelper
import kotlin.concurrent.SystemServiceLookup
import kotlin.io.path.GnssCallbackRemover
import kotlin.js.LocationTimes
import kotlin.jvm.functions.LocationFactory
import kotlin.jvm.internal.LegacyListenerRemover
import kotlin.jvm.internal.markers.PermissionNameReader
import kotlinx.coroutines.CoroutineKeyReader
import kotlinx.coroutines.flow.SystemStreams
import org.apache.commons.codec.cli.ConsoleWriter
import org.osgeo.proj4j.cmd.ProjCommandChecker
import org.osmdroid.events.EventsKeyReader
import org.osmdroid.views.drawing.ContextArgumentFormatter
import org.osmdroid.views.overlay.infowindow.InfoWindowGate
import org.osmdroid.wms.SourceProvider
import org.osmdroid.wms.GpsStatusReader
import pt.solnovan.gpsegnos.R
import pt.solnovan.gpsegnos.AppStringReader
import pt.solnovan.gpsegnos.data.GpsSatelliteInfo
import pt.solnovan.gpsegnos.data.GpsSource
import pt.solnovan.gpsegnos.databinding.LastLocationHolder
import pt.solnovan.gpsegnos.gpsservice.internal.NmeaListenerInternalSdkHigher29
import pt.solnovan.gpsegnos.gpsservice.internal.NmeaListenerInternalSdkLower29
import pt.solnovan.gpsegnos.gpsservice.internal.SimpleNmeaListener
import pt.solnovan.gpsegnos.gpsservice.internal.WaypointCounter
import pt.solnovan.gpsegnos.settings.SettingsValidator

/**
 * Serves as both the GpsStatus.Listener and the LocationListener, so the same instance is passed
 * to registration and removal calls.
 */
open class GpsServiceHandlerInternalSdk(service: GPSService): GpsServiceHandler(service), GpsStatus.Listener, LocationListener {
    /**
     * Assigned in start from the system service lookup and null before that; stop skips all
     * manager unregistration while it is null.
     */
    protected var locationMgr: LocationManager? = null
    /**
     * Kept so that stop can unregister the listener start registered; it stays unset if start
     * returned early on a denied permission.
     */
    private var nmeaListener: SimpleNmeaListener? = null

    //SDK 24+
    internal val callback: GnssStatus.Callback = SatelliteStatusCallback(
        this
    )

    override fun getSource(): GpsSource {
        return SourceProvider.get()
    }

    override fun getSourceName(): String {
        return SourceNameProvider.sourceName()
    }

    /**
     * Order matters here: the manager is looked up before the status listener, NMEA listener and
     * update requests because each of those reads locationMgr through locationManagerOf.
     */
    override fun start() {
        ConsoleWriter.println(SystemStreams.out(), TextDecoder.decode(statusKeys(), 83, 25, 1809))
        // Permission is checked before anything is registered; on denial the method prints and
        // logs a message and returns, leaving locationMgr and nmeaListener untouched.
        val permission = checkPermission(serviceOf(this), PermissionNameReader.read(statusKeys(), 108, 39, 1729))
        val logTag = AppStringReader.read(statusKeys(), 147, 8, 2136)

        if (permission != PackageManager.PERMISSION_GRANTED) {
            val stream = SystemStreams.out()
            val message = StringResourceReader.read(statusKeys(), 155, 13, 2334)
            ConsoleWriter.println(stream, message)
            LogWriter.log(logTag, message)
            return
        }
        LogWriter.log(logTag, ModelStringReader.read(statusKeys(), 168, 14, 1942))

        // The cast uses as LocationManager?, so a null lookup result is stored as null, while a
        // result of another type throws ClassCastException.
        this.locationMgr = SystemServiceLookup.get(serviceOf(this), MeasurementKeyReader.read(statusKeys(), 182, 8, 1984)) as LocationManager?
        if (SdkVersionChecker.sdkInt() >= 24) {
            GnssCallbackRegistrar.register(locationManagerOf(this), callbackOf(this))

        } else {
            LocationListenerRegistrar.register(
                locationManagerOf(this),
                this
            )
        }
        // The NMEA listener class is chosen at SDK 29, and both take this handler and the manager.
        // It is stored in nmeaListener before registration so that stop can find it.
        val listener: SimpleNmeaListener =
            if (SdkVersionChecker.sdkInt() >= 29) NmeaListenerInternalSdkHigher29(
                this, locationManagerOf(this)
            ) else NmeaListenerInternalSdkLower29(
                this, locationManagerOf(this)
            )
        nmeaListener = listener
        NmeaRegistrar.register(listener)
        // Location updates are requested last, through startListenersOf, which calls the
        // overridable startListeners.
        startListenersOf(this, locationManagerOf(this))
        // Shows the acquiring_signal resource with the formatted context label as its single
        // format argument.
        MessageDisplayer.show(serviceOf(this), ResourceStringFormatter.format(serviceOf(this),
            R.string.acquiring_signal, arrayOf<Any?>(ContextArgumentFormatter.format(serviceOf(this), ContextLabelResolver.label(ContextProvider.get(this)))))
        )
    }

    /**
     * Requests updates only for providers in the manager's provider list. Each of the two names is
     * checked on its own, so none, one or both requests may be made. The first request passes 0L
     * and 0f and the second 10000L and 0f, with this handler as the listener in both.
     */
    protected open fun startListeners(manager: LocationManager?) {
        val providers = LocationProviderAccessor.providers(manager)
        if (ProviderCheck.contains(providers, CoroutineKeyReader.read(statusKeys(), 190, 3, 2207))) {
            LocationRequester.request(manager, LiveDataKeyReader.read(statusKeys(), 193, 3, 331), 0L, 0f, this)
        }
        if (ProviderCheck.contains(providers, UsbKeyReader.read(statusKeys(), 196, 7, 685))) {
            LocationRequester.request(manager, FingerprintKeyReader.read(statusKeys(), 203, 7, 1909), 10000L, 0f, this)
        }
    }

    /**
     * If start never set locationMgr, manager unregistration is skipped and only the NMEA
     * listener, if one exists, is removed.
     */
    override fun stop() {
        if (locationManagerOf(this) != null) {
            if (SdkVersionChecker.sdkInt() >= 24) {
                GnssCallbackRemover.unregister(
                    locationManagerOf(this),
                    callbackOf(this)
                )
            } else {
                LegacyListenerRemover.remove(
                    locationManagerOf(this),
                    this
                )
            }
            // Location updates are removed at every SDK level, matching the requests made in
            // startListeners.
            LocationListenerUnregistrar.unregister(
                locationManagerOf(this),
                this
            )
        }
        val listener = nmeaListenerOf(this)
        if (listener != null) {
            ListenerUnregistrar.unregister(listener)
        }
    }

    /**
     * Decides from the last stored location whether to broadcast the new fix. With no last
     * location it always broadcasts. When the last location's text equals the first key it also
     * always broadcasts. Otherwise it broadcasts only when the new text equals the second key, or
     * equals the first key and is more than 6000 ms newer. Example: a last fix at 10000 and a
     * first-key fix at 15000 differ by 5000, so no broadcast happens.
     */
    override fun onLocationChanged(location: Location?) {
        val lastLocation = LastLocationHolder.last(serviceOf(this))

        if (lastLocation == null) {

            // When the service flag is non-empty, the context label followed by the flag is
            // written onto the location before the broadcast; the same step repeats in each
            // broadcasting branch.
            if (!SettingsValidator.isEmpty(ServiceFlagProvider.flag(serviceOf(this)))) {
                val builder = StringBuilder()
                TextAppender.append(
                    builder,
                    ContextArgumentFormatter.format(serviceOf(this), ContextLabelResolver.label(ContextProvider.get(this)))
                )
                TextAppender.append(builder, ServiceFlagProvider.flag(serviceOf(this)))
                ExtrasWriter.write(location, BuilderStringifier.build(builder))
            }

            // Broadcasts what LocationFactory.create builds from the service and this location,
            // after any extras were written onto it.
            LocationBroadcaster.broadcast(serviceOf(this), LocationFactory.create(serviceOf(this), location))
        } else {
            val lastText = LocationTextReader.toText(lastLocation)
            // firstKey serves both the check on the last location and the time-gated check on the
            // new fix below.
            val firstKey = EventsKeyReader.read(statusKeys(), 73, 7, 3024)

            if (TextComparer.same(lastText, firstKey)) {
                if (!SettingsValidator.isEmpty(ServiceFlagProvider.flag(serviceOf(this)))) {
                    val builder = StringBuilder()
                    TextAppender.append(
                        builder,
                        ContextArgumentFormatter.format(serviceOf(this), ContextLabelResolver.label(ContextProvider.get(this)))
                    )
                    TextAppender.append(builder, ServiceFlagProvider.flag(serviceOf(this)))
                    ExtrasWriter.write(location, BuilderStringifier.build(builder))
                }

                LocationBroadcaster.broadcast(serviceOf(this), LocationFactory.create(serviceOf(this), location))
            } else {
                val currentText = LocationTextReader.toText(location)
                // Kotlin binds && tighter than ||, so the 6000 ms time test applies only to the
                // first-key match and never to the second-key match.
                val secondKey = ServerStringReader.read(statusKeys(), 80, 3, 987)
                // broadcast when the new fix matches the second key, or matches the first key and is over 6 s newer
                if (TextComparer.same(currentText, secondKey)
                        || TextComparer.same(LocationTextReader.toText(location), firstKey)
                        && LocationTimes.time(location) - LocationTimes.time(lastLocation) > 6000L) {

                    if (!SettingsValidator.isEmpty(ServiceFlagProvider.flag(serviceOf(this)))) {
                        val builder = StringBuilder()
                        TextAppender.append(
                            builder,
                            ContextArgumentFormatter.format(serviceOf(this), ContextLabelResolver.label(ContextProvider.get(this)))
                        )
                        TextAppender.append(builder, ServiceFlagProvider.flag(serviceOf(this)))
                        ExtrasWriter.write(location, BuilderStringifier.build(builder))
                    }

                    LocationBroadcaster.broadcast(serviceOf(this), LocationFactory.create(serviceOf(this), location))

                    //Accuracy estimation
                    if (FeatureFlagChecker.isEnabled(serviceOf(this)) && TextComparer.same(LocationTextReader.toText(location), secondKey)) {
                        // Accuracy estimation runs only after a broadcast, only for second-key
                        // fixes and only when FeatureFlagChecker allows it; the !! throws if
                        // serviceOf returns null.
                        serviceOf(this)!!.accuracyEstimated = ServiceIdProvider.id(serviceOf(this))
                        // Pushes the service state after accuracyEstimated has been assigned, so
                        // the update carries the new value.
                        ServiceStateUpdater.update(serviceOf(this), ServiceStateProvider.state(serviceOf(this)))
                    }

                }
            }
        }

        // Runs on every call, including when nothing was broadcast. It reads the last location
        // again instead of reusing lastLocation from the top.
        LocationReporter.report(
            ServiceSessionHolder.session(serviceOf(this)),
            LastLocationHolder.last(serviceOf(this)),
            ServiceRecordProvider.get(serviceOf(this)),
            StateHolder.get(serviceOf(this)),
            MigrationRecordProvider.get(serviceOf(this)),
            InflaterProvider.get(serviceOf(this))
        )
    }

    /**
     * An empty message prints a notice and stops. Otherwise the message is posted with its
     * timestamp and fixed -1 values, then handed to NotificationUpdater.
     */
    open fun handleNmeaMessage(message: String?, timestamp: Long) {
        if (SettingsValidator.isEmpty(message)) {
            ConsoleWriter.println(SystemStreams.out(), LocationTextReader.decode(statusKeys(), 0, 13, 3094))
            return
        }

        NotificationPoster.post(serviceOf(this), timestamp, -1, message, -1L)
        NotificationUpdater.update(serviceOf(this), message)
    }

    /**
     * Handles satellite status for SDK below 24 and ignores the event code. On each event the
     * service's satellite list is rebuilt from scratch, not merged.
     */
    override fun onGpsStatusChanged(event: Int) {
        val permission = checkPermission(serviceOf(this), AnalyzerKeyReader.read(statusKeys(), 13, 39, 1351))

        // On denial the method returns before clearing, so the existing satellite list is left as
        // it was.
        if (permission != PackageManager.PERMISSION_GRANTED) {
            return
        }

        val status = GpsStatusReader.read(locationManagerOf(this), null)
        SatelliteListClearer.clear(serviceOf(this))
        LogWriter.log(AdsIdentifierReader.read(statusKeys(), 52, 3, 2990), SatelliteTextReader.read(statusKeys(), 55, 18, 3042))

        val it = SatelliteIteratorFactory.iterator(GpsStatusIterables.of(status))
        while (IteratorChecker.hasNext(it)) {
            // Each element is cast to GpsSatellite, so any other element type throws
            // ClassCastException. Each entry pairs the formatted PRN with the satellite itself.
            val satellite = IteratorHelper.next(it) as GpsSatellite
            SatelliteInfoAdder.add(
                serviceOf(this),
                GpsSatelliteInfo(
                    SatellitePrnFormatter.format(CallbackGate.wrap(satellite)),
                    satellite
                )
            )
        }
    }

    /**
     * Provider enable, disable and status events are ignored; provider availability is checked
     * only once, in startListeners.
     */
    override fun onProviderDisabled(provider: String?) {

    }

    override fun onProviderEnabled(provider: String?) {

    }

    override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {

    }

    /**
     * Each helper below consults its own check and, depending on the result, returns null or 0 or
     * skips its call, so callers must allow for those outcomes.
     */
    companion object {
        @JvmStatic
        fun statusKeys(): ShortArray? {
            // Returns the table only when ShortArrayGate.check() is negative; otherwise the
            // readers receive null.
            return if (ShortArrayGate.check() >= 0) null else encodedStrings
        }

        /**
         * The pairs of numbers passed alongside this table run on from each other: each first
         * number equals the previous pair's sum, from 0 and 13 through 203 and 7.
         */
        private val encodedStrings = shortArrayOf(
            3160, 3163, 3155, 3159, 3126, 3199, 3173, 3126, 3187, 3195, 3174, 3170, 3183, 1318, 1321, 1315, 1333, 1320, 1326, 1315, 1385, 1335, 1314, 1333, 1322, 1326, 1332, 1332, 1326, 1320, 1321, 1385, 1286, 1284, 1284, 1282, 1300, 1300, 1304, 1281, 1294, 1289, 1282, 1304, 1291, 1288, 1284, 1286, 1299, 1294, 1288, 1289, 3066, 3055, 3049, 2957, 2956, 2981, 2962, 2961, 2993, 2966, 2947, 2966, 2967, 2961, 2977, 2954, 2947, 2956, 2949, 2951, 2950, 3006, 2997, 2980, 2983, 3007, 2978, 3003, 956, 939, 936, 1858, 1861, 1872, 1859, 1861, 1841, 1878, 1857, 1858, 1841, 1858, 1876, 1859, 1863, 1880, 1874, 1876, 1841, 1881, 1872, 1887, 1877, 1885, 1876, 1859, 1696, 1711, 1701, 1715, 1710, 1704, 1701, 1775, 1713, 1700, 1715, 1708, 1704, 1714, 1714, 1704, 1710, 1711, 1775, 1664, 1666, 1666, 1668, 1682, 1682, 1694, 1671, 1672, 1679, 1668, 1694, 1677, 1678, 1666, 1664, 1685, 1672, 1678, 1679, 2079, 2056, 2059, 2064, 2105, 2102, 2108, 2065, 2384, 2385, 2366, 2382, 2395, 2380, 2387, 2391, 2381, 2381, 2391, 2385, 2384, 2014, 2007, 1989, 1974, 1990, 2003, 1988, 2011, 2015, 1989, 1989, 2015, 2009, 2008, 1964, 1967, 1955, 1953, 1972, 1961, 1967, 1966, 2296, 2287, 2284, 300, 315, 312, 707, 712, 729, 730, 706, 735, 710, 1819, 1808, 1793, 1794, 1818, 1799, 1822
        )

        @JvmStatic
        fun checkPermission(`object`: Any?, object1: Any?): Int {
            return if (ProjCommandChecker.check() >= 0) 0 else ActivityCompat.checkSelfPermission(
                (`object` as Context?)!!,
                (object1 as String?)!!
            )
        }

        @JvmStatic
        fun serviceOf(`object`: Any?): GPSService? {
            return if (SqliteGate.check() > 0) null else (`object` as GpsServiceHandlerInternalSdk?)!!.mService
        }

        @JvmStatic
        fun startListenersOf(`object`: Any?, object1: Any?) {
            if (AdmobGate.check() < 0) {
                (`object` as GpsServiceHandlerInternalSdk?)!!.startListeners(object1 as LocationManager?)
            }
        }

        @JvmStatic
        fun locationManagerOf(`object`: Any?): LocationManager? {
            // Returns null when WaypointCounter.count() is negative, which makes start and stop
            // behave as if no manager were set.
            return if (WaypointCounter.count() < 0) null else (`object` as GpsServiceHandlerInternalSdk?)!!.locationMgr
        }

        @JvmStatic
        fun callbackOf(`object`: Any?): GnssStatus.Callback? {
            // Returns null when OkHttpGate.check() is positive; otherwise returns the callback
            // field used for both registration and removal.
            return if (OkHttpGate.check() > 0) null else (`object` as GpsServiceHandlerInternalSdk?)!!.callback
        }

        @JvmStatic
        fun nmeaListenerOf(`object`: Any?): SimpleNmeaListener? {
            // Returns null when InfoWindowGate.check() is positive, in which case stop leaves the
            // NMEA listener registered.
            return if (InfoWindowGate.check() > 0) null else (`object` as GpsServiceHandlerInternalSdk?)!!.nmeaListener
        }
    }
}
