/*
 * Binds each AlbumItem to one row of the horizontal album layout: title, subtitle, play count and
 * cover image. The library's convert hook passes each row straight to bindItem.
 */
package fm.qingting.customize.huaweireader.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import fm.qingting.customize.huaweireader.R
import unnamed.AlbumItem
import unnamed.ImageLoader

class AlbumHorizontalAdapter<T> : BaseQuickAdapter<AlbumItem<T>, BaseViewHolder>(R.layout.qt_adapter_album_horizontal) {

    fun bindItem(helper: BaseViewHolder, item: AlbumItem<T>) {

        // A null title becomes an empty string, so a recycled row drops the previous item's text.
        helper.setText(R.id.tv_title, item.title ?: "")

        // subtitle is only shown when there is text for it
        if (item.subtitle.isNullOrEmpty()) {
            helper.b(R.id.tv_subtitle, false)
        } else {
            helper.b(R.id.tv_subtitle, true)
            helper.setText(R.id.tv_subtitle, item.subtitle)
        }
        helper.setText(R.id.tv_play_count, item.playCount ?: "")

        ImageLoader.load(item.cover, helper.getView<ImageView>(R.id.img_cover))
    }

    override fun convert(holder: BaseViewHolder, item: AlbumItem<T>) {
        bindItem(holder, item)
    }
}
