/*
 * Lists selectable album rows in two modes that editMode switches between. In normal mode rows can
 * swipe, and a tap on rl_content or fl_delete reaches the action listener as ITEM or DELETE. In
 * edit mode swiping is off, the checkbox shows each item's selected flag, and any child tap
 * arrives as SELECT. setEditMode flips the mode and rebinds every row, and bindItem reads the mode
 * on each bind.
 */
package fm.qingting.customize.huaweireader.adapter

import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.daimajia.swipe.SwipeLayout
import fm.qingting.customize.huaweireader.R
import unnamed.ImageLoader
import unnamed.ItemClickAction
import unnamed.SelectableAlbumItem
import unnamed.SwipeManager

class AlbumLinearSelectAdapter<T>(private val showRightArrow: Boolean = false) : BaseQuickAdapter<SelectableAlbumItem<T>, BaseViewHolder>(R.layout.qt_adapter_album_linear_select),
        BaseQuickAdapter.OnItemChildClickListener {
    /**
     * Read on every bind and every child tap; change it only through setEditMode so that visible
     * rows get rebound.
     */
    private var editMode: Boolean = false
    /**
     * Receives the action, the row item's data (null when no item is at that position) and the
     * adapter position.
     */
    private var actionListener: ((action: ItemClickAction, t: T?, position: Int) -> Unit)? = null
    private var itemSelectListener: OnItemSelectListener<T>? = null

    /** Told of a tap on a row's content, in either mode, with the row's item. */
    interface OnItemSelectListener<T> {
        fun onItemSelect(item: SelectableAlbumItem<T>, position: Int)
    }

    fun setOnItemSelectListener(listener: OnItemSelectListener<T>?) {
        itemSelectListener = listener
    }
    private val swipeManager = SwipeManager()

    init {
        setOnItemChildClickListener(this)
    }

    fun setActionListener(listener: ((action: ItemClickAction, t: T?, position: Int) -> Unit)?) {
        actionListener = listener
    }

    override fun convert(holder: BaseViewHolder, item: SelectableAlbumItem<T>) {
        bindItem(holder, item)
    }

    /**
     * Example: in edit mode, a tap on rl_content at position 2 first calls the select listener
     * with that item and then sends SELECT. In normal mode the same tap sends ITEM, fl_delete
     * sends DELETE, and other ids send nothing. Nothing here changes the selected flag.
     */
    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View, position: Int) {
        val item = getItem(position)
        if (item != null && view.id == R.id.rl_content) {
            itemSelectListener?.onItemSelect(item, position)
        }
        if (!editMode) {
            if (view.id == R.id.rl_content) {
                actionListener?.invoke(ItemClickAction.ITEM, getItem(position)?.data, position)
            } else if (view.id == R.id.fl_delete) {
                actionListener?.invoke(ItemClickAction.DELETE, getItem(position)?.data, position)
            }
        } else {
            actionListener?.invoke(ItemClickAction.SELECT, getItem(position)?.data, position)
        }
    }

    /**
     * Clears every item's selected flag whether edit mode is turning on or off, then refreshes all
     * rows even when the list is empty.
     */
    fun setEditMode(editMode: Boolean) {
        this.editMode = editMode
        if (data.isNotEmpty()) {
            try {
                for (item in data) {
                    item.selected = false
                }
            } catch (ignored: Exception) {
            }

        }
        notifyDataSetChanged()
    }

    fun bindItem(helper: BaseViewHolder, item: SelectableAlbumItem<T>) {
        val swipeLayout = helper.getView<SwipeLayout>(R.id.swipe_layout)
        val editCheckBox: ImageView = helper.getView(R.id.iv_edit_checkbox)
        swipeLayout.setSwipeEnabled(!editMode)

        // attach the adapter's shared swipe handler
        swipeLayout.a(swipeManager)
        helper.setText(R.id.tv_playhistory_title, item.title ?: "")

        // Visibility is set in both branches because rows are recycled and can still carry the
        // last item's state.
        if (item.author.isNullOrEmpty()) {
            val view: View = helper.getView(R.id.tv_playhistory_author)
            view.visibility = View.GONE
        } else {
            val view: View = helper.getView(R.id.tv_playhistory_author)
            view.visibility = View.VISIBLE
            helper.setText(R.id.tv_playhistory_author, item.author)
        }

        if (item.desc.isNullOrEmpty()) {
            val view: View = helper.getView(R.id.tv_desc)
            view.visibility = View.GONE
        } else {
            val view: View = helper.getView(R.id.tv_desc)
            view.visibility = View.VISIBLE
            helper.setText(R.id.tv_desc, item.desc)
        }
        helper.setText(R.id.tv_play_count, item.playCount ?: "")
        helper.b(R.id.iv_normal_arrow, showRightArrow && !editMode)

        ImageLoader.load(item.thumb, helper.getView<ImageView>(R.id.iv_thumb))


        // checkbox visibility and the child views that report to onItemChildClick
        if (editMode) {
            helper.b(R.id.iv_edit_checkbox, true).b(R.id.rl_content)
            // Only edit mode writes the checkbox state, so it reflects the item's flag as of this
            // bind.
            editCheckBox.isSelected = item.selected
        } else {
            helper.a(R.id.iv_edit_checkbox, false).b(R.id.rl_content).
                    d(R.id.rl_content).b(R.id.fl_delete)
        }
    }
}
