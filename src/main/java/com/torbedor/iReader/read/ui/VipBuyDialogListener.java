/*
 * Handles button events from the VIP purchase dialog. Event code 11 places a pack order from the
 * dialog's flags and sends a "buy" click event. Code 12 sends a "cancel" event, but only for the
 * super-VIP dialog. All other codes, and code 12 from a plain VIP dialog, are ignored. Book name
 * and id are read from the fragment's presenters, cast to BookBrowserFeePresenter.
 */
package com.torbedor.iReader.read.ui;

import com.torbedor.iReader.Platform.Collection.behavior.EventMapData;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.view.widget.dialog.IDefaultFooterListener;

import unnamed.BookBrowserFeePresenter;

// VIP购买弹窗监听类
public class VipBuyDialogListener implements IDefaultFooterListener {
    // 购买弹窗
    public final VipBuyDialog dialog;

    public VipBuyDialogListener(VipBuyDialog dialog) {
        this.dialog = dialog;
    }

    // 处理事件
    @Override
    public void onEvent(int i, Object obj) {
        // Only codes 11 and 12 are handled; a code-12 event from a plain VIP dialog returns
        // without reporting.
        if (i != 11) {
            if (i == 12 && this.dialog.isSvip) {
                EventMapData eventMapData = new EventMapData();
                eventMapData.page_type = "reading";
                eventMapData.page_name = ((BookBrowserFeePresenter) BookBrowserFragment.getReadPresenter(this.dialog.fragment)).getBookName();
                eventMapData.page_key = ((BookBrowserFeePresenter) BookBrowserFragment.getBookPresenter(this.dialog.fragment)).getBookId();
                eventMapData.cli_res_type = "cancel";
                eventMapData.block_type = "window";
                eventMapData.block_name = "svip购买书籍弹窗";
                Util.clickEvent(eventMapData);
                return;
            }
            return;
        }
        // The order is placed before any event is reported, using only the flags kept by the mask,
        // e.g. packFlags 6 and mask 4 give 4.
        this.dialog.fragment.onPackOrder(this.dialog.packFlags & this.dialog.mask);
        if (!this.dialog.isSvip) {
            // A plain VIP buy reports under the VIP block name and returns, so the super-VIP buy
            // event below is not also sent.
            EventMapData eventMapData2 = new EventMapData();
            eventMapData2.page_type = "reading";
            eventMapData2.page_name = ((BookBrowserFeePresenter) BookBrowserFragment.getPresenter2(this.dialog.fragment)).getBookName();
            eventMapData2.page_key = ((BookBrowserFeePresenter) BookBrowserFragment.getPresenter7(this.dialog.fragment)).getBookId();
            eventMapData2.cli_res_type = "buy";
            eventMapData2.block_type = "window";
            eventMapData2.block_name = "vip购买书籍弹窗";
            Util.clickEvent(eventMapData2);
            return;
        }
        // Reached only for super-VIP dialogs after the order call; it is the same event with the
        // super-VIP block name.
        EventMapData eventMapData3 = new EventMapData();
        eventMapData3.page_type = "reading";
        eventMapData3.page_name = ((BookBrowserFeePresenter) BookBrowserFragment.getPresenter8(this.dialog.fragment)).getBookName();
        eventMapData3.page_key = ((BookBrowserFeePresenter) BookBrowserFragment.getPresenter3(this.dialog.fragment)).getBookId();
        eventMapData3.cli_res_type = "buy";
        eventMapData3.block_type = "window";
        eventMapData3.block_name = "svip购买书籍弹窗";
        Util.clickEvent(eventMapData3);
    }
}
