/*
 * Declares the service a host drives for the Ali content side: starting the SDK and handling terms
 * agreement, routing schemes and page names, building home tabs and search views, fetching data by
 * domain, and reading or updating audiobook bookshelf entries. Results come back either as return
 * values or through AliConstant callbacks. Most calls take the caller's Activity or Context so the
 * implementation can open its pages from there.
 */
package com.huawei.reader.content.api;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.huawei.xcom.scheduler.IService;
import com.huawei.reader.content.impl.search.view.SearchResultView;

public interface IAliService extends IService {
    void checkHoldScheme(Activity activity);

    /**
     * 切换 Tab 时调用
     */
    void onHomeTabChange(Activity activity);

    /**
     * 初始化SDK
     */
    boolean checkOrInit();

    /**
     * 处理用户同意协议
     */
    void handleTermsAgree();

    boolean openRecentBook(Activity activity);

    void exitApp();

    boolean hasRecentReadBook();

    boolean scrollToTop(Context context);

    /**
     * 按页面名称打开页面
     */
    void openPageByName(Context context, @AliConstant.PageName String pageName);

    void launchAliSettingActivity(Context context);

    void processScheme(Activity activity, String scheme);

    void openPageByScheme(Context context, String scheme);

    SearchResultView getSearchResultView(@NonNull Context context, FragmentActivity fragmentActivity, boolean isFirstIn);

    /**
     * The domain string is tagged DataDomain, like the AliConstant DATA_DOMAIN keys, and the
     * answer arrives through the callback either as a string in onSuccess or as an int code in
     * onError.
     */
    void getDataByDomain(@AliConstant.DataDomain String dataDomain, AliConstant.AliTypes.ResultCallback resultCallback);

    /**
     * 创建首页Tab对应的处理类
     *
     * @param activity 宿主Activity
     * @param tabName  Tab名称，参考HomeTabName
     * @return AliTypes.TabView Tab实现
     */
    AliConstant.AliTypes.TabView createTabItem(Activity activity, @AliConstant.HomeTabName String tabName);

    String getShuqiUserId();

    /**
     * 查询对应图书的信息
     *
     * @param bookId 要查询的图书id
     * @return 返回该图书的图书简略信息
     */
    AliConstant.BookBrief getBookInfoById(String bookId);

    /**
     * 查询该音频类图书是否在书架内
     *
     * @param bookId 要查询的图书id
     * @param call   回调接口，返回对应信息
     */
    void isAudioBookInBookshelf(String bookId, AliConstant.ValueCallback<Boolean> call);

    /**
     * 把有声书加入书架
     *
     * @param bookInfo 图书信息
     */
    void addAudioBookMark(AliConstant.BookEntity bookInfo);

    /**
     * 更新播放的图书进度
     *
     * @param playedBookInfo 播放的图书信息
     */
    void updateAudioBookMark(AliConstant.BookEntity playedBookInfo);

    /**
     * Has the same signature as Activity.onRequestPermissionsResult, so a host can pass its own
     * arguments on unchanged.
     */
    void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
            @NonNull int[] grantResults);

    /**
     * 刷新对应Tab的hot dot
     */
    void reloadHotDotView(AliConstant.AliTypes.TabView aliTabView);
}
