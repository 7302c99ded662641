/*
 * Supplies one row view per Tag to an Android list widget. updateTags copies the given tags into
 * the adapter's own list and notifies observers, and getView fills a new or reused tag_list_item
 * layout. Each row shows the tag text and an optional shortcut label that depends on TagActivity
 * settings. It also has four buttons that call the activity's delete, edit, share and show methods
 * with that row's tag.
 */
package pt.solnovan.gpsegnos.tags

import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageButton
import android.widget.TextView
import androidx.core.content.u6e6u6e3u6e6u6e0
import kotlin.jvm.internal.markers._u6dfu6dfu6e1u6e0u6e6
import org.apache.commons.codec.digest._u6dfu6e3u6e1u6e4u6e7
import pt.solnovan.gpsegnos.R
import pt.solnovan.gpsegnos.data.Tag

class TagListAdapter(private val mActivity: TagActivity, list: List<Tag>) : BaseAdapter() {
    companion object {
        private val STRING_DATA = shortArrayOf(
            2044, 2033, 2025, 2047, 2021, 2020, 1999, 2041, 2046, 2038, 2044, 2033, 2020,
            2037, 2018, 2894, 2904, 2910, 2905, 2882, 2880, 2898, 856, 844, 845, 854, 838
        )
    }

    /**
     * Own copy of the tags, so later changes to the caller's list appear only after updateTags is
     * called again.
     */
    private var itemsHeader: MutableList<Tag> = ArrayList()

    init {
        updateTags(list)
    }

    /**
     * Clearing first makes each call replace the rows rather than append to them; an empty list
     * leaves zero rows.
     */
    fun updateTags(list: List<Tag>) {
        itemsHeader.clear()
        for (item in list) {
            itemsHeader.add(item)
        }
        notifyDataSetChanged()
    }

    override fun getCount(): Int {
        return itemsHeader.size
    }

    override fun getItem(position: Int): Any {
        return itemsHeader[position]
    }

    /**
     * Every row reports id 0, which fits with hasStableIds returning false.
     */
    override fun getItemId(position: Int): Long {
        return 0
    }

    /**
     * A recycled view is reused, otherwise a new row is inflated without a parent. All four
     * listeners are set again on each call, so a reused row acts on its current tag.
     */
    override fun getView(position: Int, view: View?, parent: ViewGroup?): View {
        val tag: Tag = getItem(position) as Tag
        val mView =
            view ?: (mActivity.getSystemService(
                u6e6u6e3u6e6u6e0.`_ۣ۟ۤۢۢ`(STRING_DATA, 0, 15, 1936)
            ) as LayoutInflater).inflate(R.layout.tag_list_item, null)
        val mTextView =
            mView.findViewById<TextView>(R.id.tag_list_item_text)
        val mShortcutView =
            mView.findViewById<TextView>(R.id.tag_list_item_shortcut)
        val mDeleteButton =
            mView.findViewById<ImageButton>(R.id.tag_list_item_delete_button)
        val mEditButton =
            mView.findViewById<ImageButton>(R.id.tag_list_item_edit_button)
        val mShareButton =
            mView.findViewById<ImageButton>(R.id.tag_list_item_share_button)
        val mSelectButton =
            mView.findViewById<ImageButton>(R.id.tag_list_item_select_button)
        mTextView.text = tag.toString()
        if (mActivity.settings.showLauncherShortcuts) {
            mShortcutView.visibility = View.VISIBLE
            if (mActivity.settings.useTagShortcuts) {
                // A stored shortcut of -1 means none and shows no_shortcut; any other value is
                // shown as its key code name after a prefix.
                if (tag.shortcut != -1) mShortcutView.text =
                    _u6dfu6dfu6e1u6e0u6e6.`_۟ۤۡۢۤ`(STRING_DATA, 15, 7, 2829) + KeyEvent.keyCodeToString(tag.shortcut) else mShortcutView.setText(
                    R.string.no_shortcut
                )
            } else {
                val tagPrefix = _u6dfu6e3u6e1u6e4u6e7.`_۟ۢۦۤۡ`(STRING_DATA, 22, 5, 793)
                // Positions map to key codes: the first nine to 1-9, the next 26 to A-Z
                if (position < 9) {
                    // Position 0 gives key code 8 (KEYCODE_1) and position 8 gives 16 (KEYCODE_9).
                    mShortcutView.text = tagPrefix + KeyEvent.keyCodeToString(position + 8)
                } else if (position < 35) {
                    // Position 9 gives 29 (KEYCODE_A) and position 34 gives 54 (KEYCODE_Z); rows
                    // from 35 on get no shortcut.
                    mShortcutView.text = tagPrefix + KeyEvent.keyCodeToString(position + 29 - 9)
                } else {
                    mShortcutView.setText(R.string.no_shortcut)
                }
            }
        } else {
            // GONE rather than INVISIBLE, so the label takes no space in the row.
            mShortcutView.visibility = View.GONE
        }
        mDeleteButton.setOnClickListener { v: View? -> mActivity.deleteTag(tag) }
        mEditButton.setOnClickListener { v: View? -> mActivity.editTag(tag) }
        mShareButton.setOnClickListener { v: View? -> mActivity.shareTag(tag) }
        mSelectButton.setOnClickListener { v: View? -> mActivity.showTag(tag) }
        return mView
    }

    override fun hasStableIds(): Boolean {
        return false
    }
}
