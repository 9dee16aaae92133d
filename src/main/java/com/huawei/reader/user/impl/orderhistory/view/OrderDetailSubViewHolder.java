/*
 * Shows one chapter row in an order's chapter list and, when tapped, opens that chapter in the
 * audio player or as a downloaded e-book. bindData casts its two arguments, rebuilds bookInfo from
 * the OrderGroup passed as extra, sets the row title to the chapter name and installs a click
 * listener that captures the chapter. On a tap, launchToNext takes the group and book id from the
 * OrderManager singleton rather than from the bound extra, so that shared state has to be set
 * before any row is tapped. The e-book path uses the bookInfo built at bind time and needs a
 * network connection.
 */
package com.huawei.reader.user.impl.orderhistory.view;

import android.content.Context;
import android.view.View;

import androidx.lifecycle.LifecycleOwner;

import com.huawei.reader.http.bean.BookInfo;
import com.huawei.reader.http.bean.OrderGroup;
import com.huawei.reader.http.bean.PlayerInfo;
import com.huawei.reader.listen.R;
import com.huawei.uikit.hwtextview.widget.HwTextView;

import unnamed.BookOpenRequest;
import unnamed.CastUtils;
import unnamed.ChapterInfo2;
import unnamed.NetworkUtils2;
import unnamed.AppLog;
import unnamed.OrderManager;
import unnamed.OrderGroupUtils;
import unnamed.PlayerSource;
import unnamed.ResourceUtils;
import unnamed.SafeClickListener;
import unnamed.StringUtils3;
import unnamed.TextViewUtils;
import unnamed.ToastUtils;
import com.huawei.reader.hrwidget.utils.ViewUtils;

/**
 * The context type must be both a Context and a LifecycleOwner. initView fills titleView and the
 * dividingLine field inherited from the base holder.
 */
public class OrderDetailSubViewHolder<T extends Context & LifecycleOwner> extends OrderDetailSubBaseViewHolder<T> {
    private static final String TAG = "User_OrderDetailSubViewHolder";

    public HwTextView titleView;

    /**
     * Set once in the constructor. It is checked next to the group's own type when choosing the
     * audio path, so either one being "2" is enough.
     */
    public String bookType;

    /**
     * Rebuilt on every successful bindData and read only by the e-book path. It stays null until a
     * bind has succeeded.
     */
    public BookInfo bookInfo;

    public OrderDetailSubViewHolder(View itemView, T context, String bookType) {
        super(itemView, context);
        this.bookType = bookType;
    }

    @Override
    public void initView() {
        titleView = ViewUtils.findViewById(itemView, R.id.order_detail_sub_item_title);
        dividingLine = ViewUtils.findViewById(itemView, R.id.order_detail_sub_item_dividing_line);
    }

    /**
     * The builder is always passed to setText, so an empty or null chapter name clears text left
     * over from a recycled row instead of keeping it.
     */
    private void setChapterTitle(ChapterInfo2 mChapterObject) {
        StringBuilder chapterTitleBuilder = new StringBuilder();
        String chapterName = mChapterObject.getChapterName();
        if (StringUtils3.isNotEmpty(chapterName)) {
            chapterTitleBuilder.append(chapterName);
        }
        TextViewUtils.setText(titleView, chapterTitleBuilder);
    }

    private void fillBookInfo(OrderGroup orderGroup) {
        bookInfo = new BookInfo();
        bookInfo.setBookId(orderGroup.getGroupObjectId());
        bookInfo.setBookName(orderGroup.getBookName());
        // A blank type string falls back to the group's category converted with String.valueOf.
        if (StringUtils3.isBlank(orderGroup.getBookType())) {
            bookInfo.setBookType(String.valueOf(orderGroup.getCategory()));
        } else {
            bookInfo.setBookType(orderGroup.getBookType());
        }
        bookInfo.setPicture(orderGroup.getPicture());
        bookInfo.setSingleEpub(orderGroup.getSingleEpub());
        bookInfo.setSum(orderGroup.getSum());
        bookInfo.setBookFileType(orderGroup.getBookFileType());
        bookInfo.setArtist(orderGroup.getArtist());
        bookInfo.setBeOverFlag(orderGroup.getBeOverFlag());
    }

    @Override
    public void bindData(Object data, int position, Object extra) {
        ChapterInfo2 chapterObject = CastUtils.cast(data, ChapterInfo2.class);
        OrderGroup mOrderGroup = CastUtils.cast(extra, OrderGroup.class);
        // Data must be a ChapterInfo2 and extra the OrderGroup. Otherwise the row's title and
        // click listener are left as they were.
        if (chapterObject == null || mOrderGroup == null){
            AppLog.w(TAG, "chapter or orderGroup is null.");
            return;
        }
        fillBookInfo(mOrderGroup);
        setChapterTitle(chapterObject);
        // The listener is replaced on every bind, so a recycled row always opens the chapter bound
        // last. The captured position is used only for the log line.
        ViewUtils.setSafeClickListener(itemView, new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                AppLog.i(TAG, "item click " + position);
                launchToNext(chapterObject);
            }
        });
    }

    private void launchToNext(ChapterInfo2 chapterObject) {
        AppLog.i(TAG, "launchToNext. ");
        // Group and id come from the OrderManager singleton, not from the OrderGroup given to
        // bindData.
        OrderGroup mOrderGroup = OrderManager.getInstance().getOrderGroup();
        String bookType = mOrderGroup.getBookType();
        String bookId = OrderManager.getInstance().getGroupObjectId();
        // An empty id ends the tap with only a log entry. The user sees nothing.
        if (StringUtils3.isEmpty(bookId)) {
            AppLog.e(TAG, "launchToNext groupObjectId is empty");
            return;
        }
        // Book type "2" opens the audio player, anything else is opened as an e-book
        if ("2".equals(bookType) || "2".equals(this.bookType)) {
            PlayerInfo playerInfo = new PlayerInfo();
            playerInfo.setBookId(bookId);
            playerInfo.setBookName(OrderManager.getInstance().getOrderGroup().getBookName());
            playerInfo.setPicture(OrderManager.getInstance().getOrderGroup().getPicture());
            playerInfo.setChapterId(chapterObject.getChapterId());
            playerInfo.setChapterName(chapterObject.getChapterName());
            playerInfo.setChapterSerial(chapterObject.getChapterSerial());
            playerInfo.setBookType(bookType);


            OrderGroupUtils.launcherAudioPlayActivity(context, playerInfo, PlayerSource.BOOK_ORDER.getWhere());
        } else { //电子书
            if (NetworkUtils2.isNetworkConn()) {
                // No callback is passed and no loading indicator is shown for this open.
                BookOpenRequest afterConversionBookInfo = OrderGroupUtils.conversionEntityForEBook(chapterObject, bookInfo, true);
                OrderGroupUtils.downloadAndOpenEBook(context, afterConversionBookInfo, null);
            } else {
                // Offline taps only show a toast, and nothing is opened.
                ToastUtils.toastShortMsg(ResourceUtils.getString(R.string.no_network_toast));
            }
        }
    }
}
