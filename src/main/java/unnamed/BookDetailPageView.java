/*
 * Contract for a book detail page view. It merges several listener and view interfaces and adds
 * activity-style hooks for new intents, saving and restoring state, configuration and multi-window
 * changes, loading the detail response, showing errors, back and swipe-back handling, and
 * scrolling to the top.
 */
package unnamed;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.huawei.reader.http.response.GetBookDetailPageResp;

public interface BookDetailPageView extends ActivityLifecycleListener2, ReaderViewContract.ContentView, OrderDialogSwitch, NetNoteActivity {
    void onNewIntent(Intent intent);

    void onSaveInstanceState(@NonNull Bundle savedInstanceState);

    void onRestoreInstanceState(@NonNull Bundle savedInstanceState);

    void onConfigurationChanged(Configuration newConfig);

    void onMultiWindowModeChanged(boolean inMultiWindowMode);

    boolean getNeedScrollToTop();

    void onLoadBookDetailPage(@NonNull GetBookDetailPageResp resp);

    void beforeShowError(String errorCode, String errorMsg);

    void onBackPressed();

    void onSwipeBack(Runnable swipeTask);

    void scrollToTop();
}
