/*
 * Binds an order-history row for an audiobook purchase and, when the row is played, opens the
 * audio player for the bound book. The constructor looks up the row's child views into inherited
 * fields, so they are filled before any binding happens, and binding itself is passed straight to
 * the base holder. Playing builds a PlayerInfo from the book held in bookInfo and hands it to
 * OrderGroupUtils with the BOOK_ORDER player source. The download info and the online flag are not
 * used.
 */
package com.huawei.reader.user.impl.orderhistory.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;

import com.huawei.reader.hrwidget.view.CategoryPosterView;
import com.huawei.reader.http.bean.BookBriefInfo;
import com.huawei.reader.http.bean.OrderGroup;
import com.huawei.reader.http.bean.PlayerInfo;
import com.huawei.reader.listen.R;
import com.huawei.reader.utils.img.VSImageView;
import com.huawei.reader.utils.img.VSShapeImageView;
import com.huawei.uikit.hwtextview.widget.HwTextView;

import unnamed.AppLog2;
import unnamed.BookDownloadInfo2;
import unnamed.OrderGroupUtils;
import unnamed.PlayerSource;
import unnamed.StringUtils4;
import com.huawei.reader.hrwidget.utils.ViewUtils;

public class AudioBookViewHolder<T extends Context & LifecycleOwner> extends OrderBaseViewHolder<T> {
    public AudioBookViewHolder(View view, T t) {
        super(view, t);
        initViews();
    }

    /**
     * Casts each lookup to the widget type the audiobook row layout must hold, so a layout whose
     * id points at a different widget type fails with ClassCastException while the holder is being
     * built. The price, voucher and coupon label containers are stored without a cast.
     */
    private void initViews() {
        this.coverImage = (VSShapeImageView) ViewUtils.findViewById(this.itemView, R.id.audiobook_order_history_item_img);
        this.labelImage = (VSImageView) ViewUtils.findViewById(this.itemView, R.id.audiobook_order_history_item_label);
        this.packagePoster = (CategoryPosterView) ViewUtils.findViewById(this.itemView, R.id.audiobook_order_history_item_package_book);
        this.bookNameText = (HwTextView) ViewUtils.findViewById(this.itemView, R.id.audiobook_order_history_item_title);
        this.cashPriceText = (HwTextView) ViewUtils.findViewById(this.itemView, R.id.audiobook_order_history_item_cash);
        this.rCoinPriceText = (HwTextView) ViewUtils.findViewById(this.itemView, R.id.audiobook_order_history_item_price);
        this.rCoinPriceLabel = ViewUtils.findViewById(this.itemView, R.id.audio_order_history_item_ll_price);
        this.voucherPriceText = (HwTextView) ViewUtils.findViewById(this.itemView, R.id.audiobook_order_history_item_voucher);
        this.voucherLabel = ViewUtils.findViewById(this.itemView, R.id.audio_order_history_item_ll_voucher);
        this.cashCouponText = (HwTextView) ViewUtils.findViewById(this.itemView, R.id.audiobook_order_history_item_coupon_cash);
        this.rCoinCouponText = (HwTextView) ViewUtils.findViewById(this.itemView, R.id.audiobook_order_history_item_coupon);
        this.rCoinCouponLabel = ViewUtils.findViewById(this.itemView, R.id.audio_order_history_item_ll_coupon);
        this.orderTimeText = (HwTextView) ViewUtils.findViewById(this.itemView, R.id.audiobook_order_history_item_order_time);
        this.bookshelfIcon = (VSImageView) ViewUtils.findViewById(this.itemView, R.id.audio_show);
        this.totalBookNumText = (TextView) ViewUtils.findViewById(this.itemView, R.id.audio_total_chapter_number_text);
        this.bookNumLayout = (LinearLayout) ViewUtils.findViewById(this.itemView, R.id.audio_total_chapter_number);
    }

    @Override // com.huawei.reader.user.impl.orderhistory.view.OrderBaseViewHolder
    public void bindData(OrderGroup orderGroup, int childIndex) {
        super.bindData(orderGroup, childIndex);
    }

    @Override // com.huawei.reader.user.impl.orderhistory.view.OrderBaseViewHolder
    public void play(String bookId, BookDownloadInfo2 bookDownloadInfo, boolean isReadOnLine) {
        // The bookId argument is only checked for emptiness; the player receives the id read from
        // bookInfo instead. For example, an empty bookId logs an error and returns without
        // launching anything, even when bookInfo is set.
        BookBriefInfo bookBriefInfo = this.bookInfo;
        if (bookBriefInfo == null || StringUtils4.isEmpty(bookId)) {
            AppLog2.e("User_OrderHistory_AudioBookViewHolder", "book id or bookInfo is null.Can not play ");
            return;
        }
        PlayerInfo playerInfo = new PlayerInfo();
        playerInfo.setBookId(this.bookInfo.getBookId());
        playerInfo.setBookName(this.bookInfo.getBookName());
        playerInfo.setBookType(this.bookInfo.getBookType());
        playerInfo.setPicture(this.bookInfo.getPicture());
        OrderGroupUtils.launcherAudioPlayActivity(this.context, playerInfo, PlayerSource.BOOK_ORDER.getWhere());
    }

    @Override // com.huawei.reader.user.impl.orderhistory.view.OrderBaseViewHolder
    public String getLogTag() {
        return "User_OrderHistory_AudioBookViewHolder";
    }

    @Override // com.huawei.reader.user.impl.orderhistory.view.OrderBaseViewHolder
    public String getOrderFrom() {
        // Audiobook rows report order source "2", where e-book rows in BookViewHolder report "1".
        return "2";
    }

    @Override // com.huawei.reader.user.impl.orderhistory.view.OrderBaseViewHolder
    public boolean isAddBookEnabled() {
        // Add-to-bookshelf is reported as disabled for every audiobook row, whatever the reader
        // configuration says.
        return false;
    }
}
