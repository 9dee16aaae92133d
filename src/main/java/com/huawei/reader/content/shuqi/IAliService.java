/*
 * Declares a BaseService contract for a content module. It covers init and terms agreement, app
 * exit, scheme and page navigation, tab views and tab events, permission results, domain data
 * loading, the search fragment, recent-book access, book lookup, audio bookmarks, the settings
 * activity and the user id. Callers obtain it as a service and call it by activity or context;
 * results come back as return values or through callbacks.
 */
package com.huawei.reader.content.shuqi;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import unnamed.BaseService;
import unnamed.SearchContract;
import unnamed.BookData;

public interface IAliService extends BaseService {

    /**
     * 模块初始化
     */
    boolean checkOrInit();

    /**
     * 处理同意用户协议逻辑
     */
    void handleTermsAgree();

    /**
     * 退出程序
     */
    void exitApp();

    /**
     * 处理跳转
     *
     * @param scheme 跳转Scheme
     */
    void processScheme(Activity activity, String scheme);

    /**
     * 切换到指定的tab或者跳转到子页面
     *
     * @param page 支持的传参
     */
    void openPageByName(Context context, String page);

    /**
     * 根据支持的Scheme跳转
     */
    void openPageByScheme(Context context, String schemeStr);

    /**
     * 初始对应tabView
     *
     * @param page 跳转Tab页码
     */
    BookData.ReaderContracts.ReaderView createTabItem(Activity activity, String page);

    /**
     * tab切换
     */
    void onHomeTabChange(Activity activity);

    /**
     * tab重复点击
     *
     * @return 是否消耗事件
     */
    boolean scrollToTop(Context context);

    /**
     * 请求权限回调
     */
    void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
        @NonNull int[] grantResults);

    /**
     * 拉取动态图数据
     */
    void getDataByDomain(String domain, BookData.ReaderContracts.LoadCallback callback);

    /**
     * Takes a view from createTabItem's ReaderView type, so it works on tab views this service
     * creates.
     */
    void reloadHotDotView(BookData.ReaderContracts.ReaderView mView);

    /**
     * 获取搜索 fragment
     *
     * @return SearchContract
     */
    SearchContract getSearchResultFragment();

    /**
     * Same query as in the content service interface.
     */
    boolean hasRecentReadBook();

    /**
     * Returns a boolean for the attempt to open the recent book in the given activity.
     */
    boolean openRecentBook(Activity activity);

    void checkHoldScheme(Activity activity);

    /**
     * 获取书籍信息。
     *
     * @param bookId 书籍编号。
     */
    BookData.BookSummary getBookInfoById(String bookId);

    /**
     * The update and add calls take a full BookInfo2, while deleteBookMark needs only the book id.
     */
    void updateAudioBookMark(BookData.BookInfo2 bookInfo2);

    void deleteBookMark(String bookId);

    void addAudioBookMark(BookData.BookInfo2 bookInfo2);

    /**
     * The Boolean answer is delivered through the callback, not as a return value.
     */
    void isAudioBookInBookshelf(String id,BookData.ResultCallback2<Boolean> callback);

    void launchAliSettingActivity(Context context);

    String getShuqiUserId();
}
