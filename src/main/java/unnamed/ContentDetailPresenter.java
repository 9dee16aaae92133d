/*
 * Presents a book detail screen by choosing a template-specific loader and forwarding activity
 * lifecycle events to it. The constructor obtains a detail operator from the bridge service and
 * finishes the host if that fails, which leaves loaderSelector null. Later methods treat that null
 * as an already finished screen. onCreate reads the book info, picks a loader from its template
 * when it can, and then calls reloadBookInfo. If no loader was picked, the detail response chooses
 * one later. Until a loader exists, view calls go to the presenter's own view.
 */
package unnamed;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.huawei.hms.ui.SafeIntent;
import com.huawei.hvi.ability.util.deliver.ObjectContainer;
import com.huawei.reader.hrcontent.base.IHrContentBridgeService;
import com.huawei.reader.http.bean.BookBriefInfo;
import com.huawei.reader.http.response.GetBookDetailPageResp;

public class ContentDetailPresenter extends BasePresenter3<ReaderViewContract.ContentView>
        implements ReaderViewContract.ReaderActivityCallbacks {
    private static final String TAG = "Hr_Content_ContentDetailPresenter";

    public final ActivityHost host;

    /**
     * Null when construction aborted and finished the host; onCreate and reloadBookInfo check it
     * before doing anything.
     */
    public ContentDetailModelDelegate loaderSelector;

    /**
     * Null until a template is resolved. Once set, it receives every forwarded lifecycle call and
     * replaces the presenter's view as the target of view calls.
     */
    public BookDetailPageView usedLoader;

    /**
     * The wrapped intent kept from onCreate, so a loader created later from the detail response
     * gets the same intent.
     */
    public Intent intent;

    /**
     * Passed to a loader that is created late in onFinish, so it sees the same saved state as one
     * created in onCreate.
     */
    public Bundle savedState;

    public BookBriefInfo bookInfo;

    /**
     * Blocks overlapping detail requests; every callback path in reloadBookInfo resets it.
     */
    public boolean requesting;

    public ContentDetailPresenter(@NonNull ReaderViewContract.ContentView view, @NonNull ActivityHost host) {
        super(view);
        this.host = host;

        IHrContentBridgeService bridgeService = ComponentManager.getService(IHrContentBridgeService.class);
        if (bridgeService == null) {
            AppLog2.warn3(TAG, "ContentDetailPresenter . IHrContentBridgeService is null");
            host.finish();
            return;
        }
        AdvertCallback2 contentDetailOperator = bridgeService.getContentDetailOperator();
        if (contentDetailOperator == null) {
            AppLog2.warn3(TAG, "ContentDetailPresenter . contentDetailOperator is null");
            host.finish();
            return;
        }

        this.loaderSelector = new ContentDetailModelDelegate(contentDetailOperator);
    }

    @NonNull
    private ReaderViewContract.ContentView currentView() {
        // usedLoader is itself a ContentView, so once it is chosen it takes over all view calls.
        return usedLoader != null ? usedLoader : getView();
    }

    /**
     * Used only when the detail response has a blank template. For example, "1" maps to the EPUB
     * template, while any other unknown type gives null, so no loader is selected.
     */
    private String bookTypeToTemplate(String bookType) {
        if (StringUtils3.isEqual(bookType, "2")) {
            return BookBriefInfo.TemplateType.AUDIO_DETAIL.getTemplateType();
        }
        if (StringUtils3.isEqual(bookType, "1")) {
            return BookBriefInfo.TemplateType.EBOOK_EPUB.getTemplateType();
        }
        return null;
    }

    private boolean isBookInfoInvalid(BookBriefInfo bookInfo) {
        if (bookInfo == null) {
            AppLog2.error(TAG, "checkBookInfoInvalid . bookBriefInfo is null");
            return true;
        }
        if (StringUtils3.isBlank(bookInfo.getBookId())) {
            AppLog2.error(TAG, "checkBookInfoInvalid . bookBriefInfo.bookId is null");
            return true;
        }
        return false;
    }

    /**
     * Returns null for a blank template or when construction failed.
     */
    private BookDetailPageView selectLoader(String template) {
        if (StringUtils3.isNotBlank(template) && loaderSelector != null) {
            return loaderSelector.selectLoaderByTemplate(host, template);
        }
        return null;
    }

    @Override
    public String getActivityUniqueTag() {
        // Unlike getCurrentBookId, this returns an empty string instead of null when no book is
        // set.
        return bookInfo == null? "" : bookInfo.getBookId();
    }

    @Override
    public String getCurrentBookId() {
        return bookInfo != null ? bookInfo.getBookId() : null;
    }

    @Override
    public boolean getNeedScrollToTop() {
        return usedLoader != null && usedLoader.getNeedScrollToTop();
    }

    @Override
    public BookDetailPageView getUsedLoader() {
        return usedLoader;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (usedLoader != null) {
            usedLoader.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        if (usedLoader != null) {
            usedLoader.onBackPressed();
        } else {
            // With no loader, back goes straight to the activity.
            host.callActivityBackPressed();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration config) {
        if (usedLoader != null) {
            usedLoader.onConfigurationChanged(config);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState, @NonNull Intent intent) {
        if (loaderSelector == null) {
            AppLog2.error(TAG, "onCreate . activity has finished");
            return;
        }
        this.savedState = savedInstanceState;
        this.intent = new SafeIntent(intent);
        if (savedInstanceState != null) {
            // A restored state holds the serializable info itself, while a fresh intent holds only
            // a long handle into ObjectContainer, defaulting to 0 when absent.
            bookInfo = CastUtils.cast(savedInstanceState.getSerializable("bookBriefInfo"),
                    BookBriefInfo.class);
        } else {
            bookInfo = ObjectContainer.get(intent.getLongExtra("bookBriefInfo", 0L), BookBriefInfo.class);
        }

        // A missing book or a blank book id ends the screen before any loader or request is made.
        if (isBookInfoInvalid(bookInfo)) {
            AppLog2.error(TAG, "onCreate . bookBriefInfo is invalid");
            host.finish();
            return;
        }

        //根据图书信息中的template字段(可能为空)进行图书加载器的初始化
        usedLoader = selectLoader(bookInfo.getTemplate());
        if (usedLoader != null) {
            AppLog2.info3(TAG, "onCreate . confirmed loader type");
            // Pushes the info again and replaces the extra with the new handle, so the loader can
            // read it from its own intent.
            this.intent.putExtra("bookBriefInfo", ObjectContainer.push(bookInfo));
            usedLoader.onCreate(savedInstanceState, this.intent);
        } else {
            AppLog2.info3(TAG, "onCreate . can't confirm loader type");
        }

        // The loader's onCreate may have finished the screen; in that case neither the content
        // view nor the request is started.
        if (!currentView().isFinishing()) {
            currentView().initContentView();
            reloadBookInfo();
        }
    }

    @Override
    public void onDestroy() {
        if (usedLoader != null) {
            usedLoader.onDestroy();
        }
    }

    @Override
    public void onMultiWindowModeChanged(boolean inMultiWindowMode) {
        if (usedLoader != null) {
            usedLoader.onMultiWindowModeChanged(inMultiWindowMode);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        if (usedLoader != null) {
            usedLoader.onNewIntent(intent);
        }
    }

    @Override
    public void onPause() {
        if (usedLoader != null) {
            usedLoader.onPause();
        }
    }

    @Override
    public void onRestart() {
        if (usedLoader != null) {
            usedLoader.onRestart();
        }
    }

    @Override
    public void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        if (usedLoader != null) {
            usedLoader.onRestoreInstanceState(savedInstanceState);
        }
    }

    @Override
    public void onResume() {
        if (usedLoader != null) {
            usedLoader.onResume();
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        if (usedLoader != null) {
            usedLoader.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onStart() {
        if (usedLoader != null) {
            usedLoader.onStart();
        }
    }

    @Override
    public void onStop() {
        if (usedLoader != null) {
            usedLoader.onStop();
        }
    }

    @Override
    public void onSwipeBack(@NonNull Runnable runnable) {
        if (usedLoader != null) {
            usedLoader.onSwipeBack(runnable);
        }
    }

    @Override
    public void reloadBookInfo() {
        if (requesting) {
            AppLog2.info3(TAG, "reloadBookInfo . isRequesting");
            return;
        }
        if (loaderSelector == null) {
            return;
        }
        if (bookInfo == null || isBookInfoInvalid(bookInfo)) {
            return;
        }

        // requesting is set before the call and cleared in both onError and onFinish, so only one
        // request runs at a time.
        currentView().showLoadingView();
        requesting = true;

        loaderSelector.getBookInfo(bookInfo.getBookId(), new BookDetailCallback() {
            @Override
            public void onError(String errCode) {
                if (usedLoader != null) {
                    usedLoader.beforeShowError(bookInfo.getBookId(), errCode);
                }

                // For example, "no_net" shows the network error view, while any code not listed
                // falls through to the generic data error view.
                if ("401027".equals(errCode)) {
                    // 书籍已下架
                    currentView().showOffline();
                } else if ("401105".equals(errCode)) {
                    // 数据区不可用
                    currentView().showDataRegionUnavailable();
                } else if ("no_net".equals(errCode)) {
                    // 无网络
                    currentView().showNetworkErrorView();
                } else {
                    // 请求错误
                    currentView().showDataErrorView();
                }
                requesting = false;
            }

            @Override
            public void onFinish(@NonNull GetBookDetailPageResp response) {
                //如果还未初始化模板加载器,则按照图书信息进行加载器的初始化加载
                if (usedLoader == null) {
                    // Chooses a loader late: the response template is used first, and if it is
                    // blank the book type is used. For example, a blank template with bookType "2"
                    // selects the audio detail loader.
                    if (response.getBookDetail() != null) {
                        String template = response.getBookDetail().getTemplate();
                        if (StringUtils3.isBlank(template)) {
                            template = bookTypeToTemplate(response.getBookDetail().getBookType());
                        }
                        usedLoader = selectLoader(template);
                    }
                    // No usable template: the invalid template page is shown and the request is
                    // marked done without creating a loader.
                    if (usedLoader == null) {
                        currentView().showInvalidTemplatePage();
                        requesting = false;
                        return;
                    }
                    //将详情中的图书信息传给加载器
                    intent.putExtra("bookBriefInfo", ObjectContainer.push(response.getBookDetail()));
                    usedLoader.onCreate(savedState, intent);
                    usedLoader.initContentView();
                }
                //切换到对应加载器中处理详情数据
                usedLoader.onLoadBookDetailPage(response);
                requesting = false;
            }
        });
    }

    @Override
    public void scrollToTop() {
        if (usedLoader != null) {
            usedLoader.scrollToTop();
        }
    }
}
