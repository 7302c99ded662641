/*
 * Whenever its dialog reports a click, whatever the button, it empties the activity's in-memory
 * tag settings, removes stored tags through TagDeleter, then shows a short confirmation toast.
 */
package pt.solnovan.gpsegnos.tags

import android.content.DialogInterface
import android.widget.Toast
import pt.solnovan.gpsegnos.R
import pt.solnovan.gpsegnos.gpsservice.internal.TagDeleter

class DeleteAllListener(private val activity: TagActivity) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {
        activity.settings.tags.clear()
        TagDeleter.deleteAll(activity)
        Toast.makeText(activity.applicationContext, R.string.tag_deleted_all, Toast.LENGTH_SHORT).show()
    }

}
