/*
 * Service contract for book and chapter purchase flows. It covers showing and dismissing the book
 * purchase dialog, buying one chapter, buying chapters through purchase, and starting a series
 * purchase. getPurchaseModuleRes resolves an int resource from a resource name and type.
 */
package com.huawei.reader.purchase.api;

import android.app.Activity;
import android.content.Context;

import com.huawei.reader.http.bean.BookInfo;
import com.huawei.reader.http.bean.BookSeriesBriefInfo;
import com.huawei.reader.http.bean.ChapterInfo;
import com.huawei.reader.purchase.bean.PurchaseParams;

import java.util.List;

import unnamed.BaseService;
import unnamed.ReaderLoadCallback;

public interface IPurchaseOrderService extends BaseService {
    void dismissBookPurchaseDialog();

    /**
     * Returns an int looked up from the given resource name and resource type within the given
     * Context.
     */
    int getPurchaseModuleRes(Context context, String resName, String resType);

    void purchaseBookOneChapter(Activity activity, ChapterInfo chapterInfo, String source, boolean flag, ReaderLoadCallback readerLoadCallback);

    /**
     * Buys the chapters selected in purchaseParams (or lets the user pick them) through the chapter
     * purchase dialogs; the listener hears the end of the flow.
     */
    void purchase(Activity activity, PurchaseParams purchaseParams, IPurchaseListener listener);

    void seriesBookPurchase(Context context, BookSeriesBriefInfo bookSeriesBriefInfo);

    /**
     * Takes a single purchase type as an int; the overload below takes a List<Integer> of purchase
     * types instead.
     */
    void showBookPurchaseDialog(Activity activity, BookInfo bookInfo, int purchaseType, ReaderLoadCallback readerLoadCallback);

    void showBookPurchaseDialog(Activity activity, BookInfo bookInfo, List<Integer> purchaseTypes, ReaderLoadCallback readerLoadCallback);

    void showBookPurchaseDialogForReader(Activity activity, ChapterInfo chapterInfo, String source, ReaderLoadCallback readerLoadCallback);
}
