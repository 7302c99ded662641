/*
 * Handles the confirm click of an export dialog. It reads a name field and three radio buttons
 * from the dialog view, builds a Theme from that name and the stored preferences, and exports it
 * in the format of whichever radio is checked. An export name with a timestamp and a logged
 * description are built first from slices of STRING_DATA, so every branch shares the same tracker
 * and name prefix. The theme branch writes and stores the tracker and reports by toast, while the
 * file and premium branches use API 29+ helpers or write into an external folder on older
 * releases. The dialog is dismissed at the end, except when the premium check fails.
 */
package pt.solnovan.gpsegnos.tags

import android.view.View
import android.widget.EditText
import android.widget.RadioButton
import androidx.activity.contextaware.ExternalDirs
import androidx.activity.contextaware.IdMaskF
import androidx.activity.result.contract.DialogDismisser
import androidx.appcompat.graphics.drawable.MediaSaver
import androidx.arch.core.IdMaskG
import androidx.browser.customtabs.LocalizedText
import androidx.constraintlayout.core.ThemeReader
import androidx.constraintlayout.core.motion.ThemeData
import androidx.core.content.res.IdMaskD
import androidx.core.graphics.drawable.ImageExporter
import androidx.core.hardware.fingerprint.ToastFactory
import androidx.drawerlayout.widget.IdMaskB
import androidx.dynamicanimation.animation.Conversions
import androidx.emoji2.GuardB
import androidx.legacy.v4.ThemeExporter
import androidx.lifecycle.LifecycleDecoder
import androidx.loader.GuardG
import androidx.recyclerview.widget.ThemeResolver
import androidx.room.paging.LogWriter
import androidx.room.util.ThemeStore
import androidx.savedstate.ktx.TagStringDecoder
import androidx.work.impl.constraints.IdMaskA
import com.google.ads.mediation.customevent.SdkVersionChecker
import com.google.android.gms.actions.ExportConstants
import com.google.android.gms.common.internal.safeparcel.ExportMessages
import com.google.android.material.IdMaskH
import com.google.android.material.bottomnavigation.CharDecoderB
import com.google.android.material.checkbox.DateFormatter
import com.google.android.material.color.Prefs
import com.google.android.material.elevation.ErrorLogger
import com.google.android.material.navigationrail.DatePattern
import com.google.android.material.navigationrail.FileChecker
import com.google.android.material.slider.FileSupport
import com.hoho.android.usbserial.util.UsbDecoder
import com.jsevy.adxf.ThemeSetter
import com.squareup.okhttp.FileCopier
import java.io.File
import java.io.IOException
import java.util.Date
import kotlin.comparisons.PremiumChecker
import kotlin.coroutines.cancellation.StringFormatter
import kotlin.jvm.jdk8.CharDecoderA
import kotlin.jvm.jdk8.IdMaskC
import kotlin.random.jdk8.ExternalDirTypes
import kotlin.time.TimeDecoder
import org.apache.commons.codec.digest.DigestUtil
import org.osgeo.proj4j.proj.ProjDecoder
import org.osmdroid.util.constants.IdMaskE
import org.osmdroid.views.overlay.gestures.GestureDecoder
import org.osmdroid.views.overlay.gridlines.MessageBuilder
import pt.solnovan.gpsegnos.R
import pt.solnovan.gpsegnos.data.Theme

/**
 * activity supplies the preferences, the context used for toasts and the dialog dismissed after
 * export; v is the dialog's root view searched for the radio buttons; editName holds the export
 * name, with its hint as fallback.
 */
class ExportClickListener(private val activity: TagActivity, private val v: View, private val editName: EditText) : View.OnClickListener {
    override // android.view.View.OnClickListener
    fun onClick(view: View?) {
        // View and string ids are derived at runtime from the id masks
        val radioTheme = this.v.findViewById<View>(0x7f13ad67 xor 0x153f xor 0xc0f xor 0x19af xor idMask(IdMaskA.get())) as RadioButton
        val radioFile = this.v.findViewById<View>(0x7f13c4dd xor 0x73e xor 0x8bf xor idMask(IdMaskB.get())) as RadioButton
        val radioPremium = this.v.findViewById<View>(0x7f09330c xor 0x236b xor 0x1361 xor idMask(IdMaskC.get())
                xor idMask(IdMaskD.get())) as RadioButton
        val filename: String
        val customName: Boolean

        // Picks the name and whether the user changed it. An empty field falls back to the hint
        // and counts as not custom. Text equal to the hint, such as hint "track1" typed as
        // "track1", also gives customName false, while "walk" gives true.
        if (this.editName.length() > 0) {
            filename = this.editName.text.toString()
            customName = this.editName.text.toString() != this.editName.hint.toString()
        } else {
            filename = this.editName.hint.toString()
            customName = false
        }
        val timeStampMills = System.currentTimeMillis()
        // The base export name is a decoded prefix (offset 0, length 14), then the encoded
        // filename, a one-entry separator (offset 14), and the current time formatted with
        // DatePattern; the file and premium branches each append their own suffix to it.
        val builder = StringBuilder()
        builder.append(CharDecoderB.decode(STRING_DATA, 0, 14, 2666))
        builder.append(DigestUtil.encode(filename))
        builder.append(TimeDecoder.decode(STRING_DATA, 14, 1, 3010))
        builder.append(DateFormatter.format(DatePattern.value(), Date(timeStampMills)))
        val exportMessages = builder.toString()

        // The tracker is named after filename and then filled with the values read from the
        // activity's preferences; every export branch writes this same object.
        val tracker: Theme = Theme(filename)
        ThemeSetter.set(tracker, ThemeReader.read(Prefs.forActivity(this.activity)))

        // filename2 joins two decoded labels with the preference data and the tracker data as
        // text; it is only passed to LogWriter under a decoded tag and is never used as a file
        // name.
        val builder2 = StringBuilder()
        builder2.append(TagStringDecoder.decode(STRING_DATA, 15, 27, 1910))
        builder2.append(Conversions.toText(ThemeReader.read(Prefs.forActivity(this.activity))))
        builder2.append(UsbDecoder.decode(STRING_DATA, 42, 17, 2975))
        builder2.append(Conversions.toText(ThemeData.of(tracker)))
        val filename2 = builder2.toString()

        LogWriter.write(ProjDecoder.decode(STRING_DATA, 59, 11, 2415), filename2)
        // Radio state chooses the branch, checked in the order theme, file, premium; if none is
        // checked nothing is written, but the dialog is still dismissed.
        if (radioTheme.isChecked) {
            try {
                // The result of ThemeExporter.write picks the toast text only when the name is
                // custom, and ThemeStore.save runs whether it returned true or false. If write
                // throws IOException, save is skipped and the failure toast is shown instead.
                val written = ThemeExporter.write(tracker, ThemeResolver.resolve(Prefs.forActivity(this.activity)))
                ThemeStore.save(this.activity, tracker)
                // Three outcomes each show a toast of a resolved string followed by filename:
                // custom and not written, custom and written, or the default name.
                if (customName) {
                    if (!written) {
                        val builder3 = StringBuilder()
                        builder3.append(LocalizedText.get(this.activity,
                                0x7f116899 xor 0x159c xor 0x990 xor idMask(IdMaskE.get()) xor idMask(IdMaskF.get())))
                        builder3.append(filename)
                        StringFormatter.show(ToastFactory.make(this.activity.activity, builder3.toString(), 0))
                    } else {
                        val builder3 = StringBuilder()
                        builder3.append(LocalizedText.get(this.activity,
                                0x7f0bbec2 xor 0x1574 xor idMask(IdMaskG.get())))
                        builder3.append(filename)
                        StringFormatter.show(ToastFactory.make(this.activity.activity, builder3.toString(), 0))
                    }
                } else {
                    val builder3 = StringBuilder()
                    builder3.append(LocalizedText.get(this.activity,
                            0x7f110bfb xor 0xd5e xor idMask(IdMaskH.get()) xor idMask(IdMaskA.get())))
                    builder3.append(filename)
                    StringFormatter.show(ToastFactory.make(this.activity.activity, builder3.toString(), 0))
                }
            } catch (e: IOException) {
                StringFormatter.show(MessageBuilder.make(this.activity.activity, R.string.export_failed, 0))
                ErrorLogger.log(e)
            }
        } else {
            // pathPart and pathEnd are decoded once here because the file and premium branches
            // both build the same directory from them.
            val checkedFile = radioFile.isChecked
            val pathPart = ProjDecoder.decode(STRING_DATA, 70, 1, 937)
            val pathEnd = GestureDecoder.decode(STRING_DATA, 71, 10, 1498)
            if (checkedFile) {
                val builder4 = StringBuilder()
                builder4.append(exportMessages)
                // The file export name is exportMessages plus a four-entry decoded suffix at
                // offset 81; the premium branch uses a different four-entry suffix at offset 85.
                builder4.append(CharDecoderA.decode(STRING_DATA, 81, 4, 2133))
                val str = builder4.toString()
                try {
                    // On API 29 and newer the tracker and name go to ImageExporter. Below that,
                    // the directory is the external dir, then pathPart, ExportConstants.folder()
                    // and pathEnd, and it is created when FileChecker reports it missing.
                    if (SdkVersionChecker.sdkInt() >= 29) {
                        ImageExporter.export(this.activity.activity, str, tracker)
                    } else {
                        val bTrackerString = StringBuilder()
                        bTrackerString.append(ExternalDirs.path(ExternalDirTypes.get()))
                        bTrackerString.append(pathPart)
                        bTrackerString.append(ExportConstants.folder())
                        bTrackerString.append(pathEnd)
                        val trackerString = bTrackerString.toString()
                        val file = File(trackerString)
                        if (!FileChecker.exists(file)) {
                            FileSupport.mkdirs(file)
                        }
                        val uri = File(trackerString, str)
                        // Passes the target file and the preference data to FileCopier.copy. The
                        // success toast then shows only ExportConstants.folder() plus pathEnd,
                        // without the external directory prefix.
                        FileCopier.copy(uri, ThemeReader.read(Prefs.forActivity(this.activity)))
                        val builder5 = StringBuilder()
                        builder5.append(ExportConstants.folder())
                        builder5.append(pathEnd)
                        val obj2 = arrayOf<Any>(builder5.toString())
                        StringFormatter.show(ToastFactory.make(this.activity.activity, ExportMessages.format(this.activity.activity, R.string.exported_to, *obj2), 0))
                    }
                } catch (ioException: IOException) {
                    StringFormatter.show(MessageBuilder.make(this.activity.activity, R.string.export_failed, 0))
                    ErrorLogger.log(ioException)
                }
            } else if (radioPremium.isChecked) {
                // Without premium the method shows the no-premium message and returns early, so
                // the dialog is not dismissed.
                if (!PremiumChecker.isPremium(Prefs.forActivity(this.activity.activity))) {
                    StringFormatter.show(MessageBuilder.make(this.activity.activity, R.string.export_failed_nopremium, 1))
                    return
                }
                val builder3 = StringBuilder()
                builder3.append(exportMessages)
                builder3.append(LifecycleDecoder.decode(STRING_DATA, 85, 4, 1328))
                val exportName = builder3.toString()
                // Same API split as the file branch, but here the pre-29 path writes the tracker
                // itself through ThemeExporter to exportFile's path; only that path sits inside
                // the IOException handler.
                if (SdkVersionChecker.sdkInt() >= 29) {
                    MediaSaver.saveQ(this.activity.activity, exportName, tracker)
                } else {
                    try {
                        val dir = StringBuilder()
                        dir.append(ExternalDirs.path(ExternalDirTypes.get()))
                        dir.append(pathPart)
                        dir.append(ExportConstants.folder())
                        dir.append(pathEnd)
                        val path = dir.toString()
                        val file2 = File(path)
                        if (!FileChecker.exists(file2)) {
                            FileSupport.mkdirs(file2)
                        }
                        val exportFile = File(path, exportName)
                        ThemeExporter.write(tracker, exportFile.path)
                        val builder5 = StringBuilder()
                        builder5.append(ExportConstants.folder())
                        builder5.append(pathEnd)
                        val obj = arrayOf<Any>(builder5.toString())
                        StringFormatter.show(ToastFactory.make(this.activity.activity, ExportMessages.format(this.activity.activity, R.string.exported_to, *obj), 0))
                    } catch (e2: IOException) {
                        StringFormatter.show(MessageBuilder.make(this.activity.activity, R.string.export_failed, 0))
                        ErrorLogger.log(e2)
                    }
                }
            }
        }
        // Reached after every branch except the failed premium check, including after a caught
        // IOException.
        DialogDismisser.dismiss(this.activity.dialog())
    }

    /**
     * STRING_DATA has 89 entries. The decoder calls read it by offset and length in contiguous
     * slices: 0 to 14, 14 to 15, 15 to 42, 42 to 59, 59 to 70, 70 to 71, 71 to 81, 81 to 85 and 85
     * to 89. Changing the length of any slice means shifting every offset after it.
     */
    companion object {
        // Encoded string data, read through the decoder classes
        private val STRING_DATA = shortArrayOf(2605, 2618, 2617, 2621, 2586, 2590, 2585, 2631, 2590, 2562, 2575, 2567, 2575,
                2631, 3055, 1817, 1816, 1845, 1818, 1823, 1813, 1821, 1868, 1878, 1797, 1823, 1804, 1811, 1878, 1815, 1798,
                1798, 1810, 1815, 1794, 1815, 1833, 1794, 1815, 1809, 1797, 1868, 3007, 3052, 3062, 3045, 3066, 3007, 3051,
                3063, 3066, 3058, 3066, 3008, 3051, 3070, 3064, 3052, 3007, 2363, 2318, 2312, 2350, 2316, 2331, 2310, 2329,
                2310, 2331, 2326, 902, 1525, 1469, 1450, 1449, 1527, 1453, 1450, 1454, 1449, 1525, 2171, 2102, 2086, 2083,
                1310, 1352, 1373, 1372)

        /**
         * Adds GuardG.hash(o) to an id only while GuardB.level() is above 0. Otherwise it returns
         * 0, which leaves the xor of the constants unchanged, since x xor 0 equals x.
         */
        @JvmStatic
        fun idMask(o: Any?): Int = if (GuardB.level() > 0) GuardG.hash(o) else 0
    }
}
