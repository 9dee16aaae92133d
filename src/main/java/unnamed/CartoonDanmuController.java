/*
 * Coordinates danmu fetching and page animation state for a cartoon reader whose pages sit in
 * container, which is either a CartoonListView or a CartoonViewPager. switchAdapterView must run
 * first. It sets the container and starts one background HandlerThread on its first call. It also
 * queues a configuration pass and a visibility pass. The worker's handler turns MSG_FETCH_DANMU
 * messages into fetchPageDanmuInfo calls for list positions. Scroll and resume changes go through
 * applyScrollAndResumeState, which pauses or resumes each page's ZoomImageView. updateVisibleState
 * marks pages on or off screen and, while idle, queues fetches for visible list rows. quit
 * releases the pages of both adapters and stops the worker.
 */
package unnamed;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.view.ViewGroup;

import com.huawei.hwireader.R;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.cartoon.ui.CartoonPagerAdaper;
import com.torbedor.iReader.cartoon.view.CartoonListView;
import com.torbedor.iReader.cartoon.view.CartoonPageView;
import com.torbedor.iReader.cartoon.view.CartoonViewPager;
import com.torbedor.iReader.cartoon.view.ZoomImageView;
import com.torbedor.iReader.read.Config.ConfigMgr;

import java.util.List;
import unnamed.CartoonChapter.CartoonPage;

/**
 * 弹幕控制类
 * 负责弹幕的控制
 */
public class CartoonDanmuController {
    /**
     * Message what code for fetch requests sent to workerHandler; msg.obj carries the adapter
     * position as an Integer.
     */
    public static final int MSG_FETCH_DANMU = 272;
    /**
     * Scroll state treated like idle, so images are not paused for scrolling while it is set.
     */
    public static final int NO_VALUE = -1;

    /**
     * Created on the first switchAdapterView call and kept across container switches until quit
     * stops it and sets it to null.
     */
    public HandlerThread workerThread;
    public Handler workerHandler;

    /**
     * changeDanmuMode and the worker handler act only when this is a CartoonListView or a
     * CartoonViewPager; other ViewGroups are ignored there.
     */
    public ViewGroup container;
    public CartoonPage currentPage;
    public int scrollState;
    public boolean resumed;

    /**
     * Returns at once when neither value changed, so repeated calls with the same state do not
     * walk the children. Otherwise it stores both values, even with no container, and sets each
     * page's image to paused-for-scroll for any state other than 0 and NO_VALUE, and
     * paused-for-background when not resumed. For example, scrollState 1 with resumed true gives
     * updatePauseState(true, false).
     */
    private void applyScrollAndResumeState(int scrollState, boolean resumed) {
        if (this.scrollState == scrollState && this.resumed == resumed) {
            return;
        }
        this.scrollState = scrollState;
        this.resumed = resumed;

        if (container == null) {
            return;
        }
        for (int i = 0; i < container.getChildCount(); i++) {
            if (container.getChildAt(i) instanceof CartoonPageView) {
                ZoomImageView mImageView = (ZoomImageView) container.getChildAt(i).findViewById(R.id.cartoon_viewpager_item_iv);
                if (mImageView != null) {
                    // 0 is the idle scroll state
                    boolean scroll = this.scrollState != 0
                            && this.scrollState != NO_VALUE;
                    mImageView.updatePauseState(scroll, !this.resumed);
                }
            }
        }
    }

    /**
     * Closes the app progress dialog first; with no current page, closing the dialog is all that
     * happens.
     */
    public void cancelNetRequest() {
        APP.cancelProgressDialog();
        if (currentPage != null) {
            currentPage.cancelPublishDanmu();
        }
    }

    /**
     * Does nothing when danmu is being hidden. For a list it queues one fetch per visible row by
     * absolute adapter position, so first position 5 with 3 children queues 5, 6 and 7 for the
     * worker thread. workerHandler must already exist, which means switchAdapterView has run. For
     * a pager it fetches directly through the adapter for the current page.
     */
    public void changeDanmuMode(boolean isShow) {
        if (!isShow) {
            return;
        }
        if (container instanceof CartoonListView) {
            CartoonListView listView = (CartoonListView) container;
            int firstIndex = listView.getFirstVisiblePosition();
            int childCount = listView.getChildCount();
            for (int index = firstIndex; index < firstIndex + childCount; index++) {
                Message msg = Message.obtain();
                msg.what = MSG_FETCH_DANMU;
                msg.obj = index;
                workerHandler.sendMessage(msg);
            }
        } else if (container instanceof CartoonViewPager) {
            CartoonViewPager viewPager = (CartoonViewPager) container;
            CartoonPagerAdaper adaper = (CartoonPagerAdaper) viewPager.getAdapter();
            if (adaper != null) {
                adaper.fetchPageDanmuInfo(currentPage, adaper.getCurrentPageView());
            }
        }
    }

    public CartoonPage getCurrentPage() {
        return currentPage;
    }

    public int getScrollState() {
        return scrollState;
    }

    /**
     * Waits 300 ms so the views have settled after the change, then lets each page view react and
     * recomputes visibility over all children.
     */
    public void onConfigurationChanged() {
        if (container != null) {
            container.postDelayed(new Runnable() {
                @Override
                public void run() {
                    for (int i = 0; i < container.getChildCount(); i++) {
                        if (container.getChildAt(i) instanceof CartoonPageView) {
                            ((CartoonPageView) container.getChildAt(i)).onConfigChanged();
                        }
                    }
                    updateVisibleState(container.getChildCount());
                }
            }, 300);
        }
    }

    /**
     * With no current page the content is dropped.
     */
    public void publishDanmu(String content) {
        if (currentPage != null) {
            currentPage.publishDanmu(content);
        }
    }

    /**
     * Either adapter may be null, and null pages or lists are skipped. The worker fields are
     * nulled, so a later switchAdapterView starts a fresh thread.
     */
    public void quit(CartoonPageAdapter adapter1, CartoonPagerAdaper adapter2) {
        if (adapter1 != null) {
            List<CartoonPage> pageList = adapter1.getData();
            int pageCount = pageList == null ? 0 : pageList.size();
            for (int i = 0; i < pageCount; i++) {
                CartoonPage page = pageList.get(i);
                if (page != null) {
                    page.release();
                }
            }
        }

        if (adapter2 != null) {
            List<CartoonPage> pageList = adapter2.getData();
            int pageCount = pageList == null ? 0 : pageList.size();
            for (int i = 0; i < pageCount; i++) {
                CartoonPage page = pageList.get(i);
                if (page != null) {
                    page.release();
                }
            }
        }

        if (workerHandler != null) {
            workerHandler.removeCallbacks(null);
            workerHandler = null;
        }
        if (workerThread != null) {
            workerThread.quit();
            workerThread = null;
        }
    }

    /**
     * May be called again when the reader switches between list and pager; the worker thread is
     * created only on the first call. The 700 ms visibility pass is queued after the 300 ms pass
     * from onConfigurationChanged and so runs later.
     */
    public void switchAdapterView(ViewGroup adapterView) {
        container = adapterView;
        if (workerThread == null) {
            workerThread = new HandlerThread("handler-thread");
            workerThread.start();

            workerHandler = new Handler(workerThread.getLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    // Runs on the worker thread and reads container when handled, so a message
                    // queued before a switch to the pager is skipped.
                    if (msg.what == MSG_FETCH_DANMU
                            && container instanceof CartoonListView
                            && ((CartoonListView) container).getAdapter() != null) {
                        final int index = (int) msg.obj;
                        CartoonPage page = (CartoonPage) ((CartoonListView) container).getAdapter().getItem(index);
                        if (page != null) {
                            // Passes the current read-config flag for whether cartoon danmu is
                            // opened.
                            page.fetchPageDanmuInfo(ConfigMgr.getInstance().getReadConfig().isCartoonDanmuOpened());
                        }
                    }
                    super.handleMessage(msg);
                }
            };
        }
        onConfigurationChanged();
        // Marks the controller resumed for the new container.
        applyScrollAndResumeState(scrollState, true);
        if (container != null) {
            container.postDelayed(new Runnable() {
                @Override
                public void run() {
                    updateVisibleState(container.getChildCount());
                }
            }, 700);
        }
    }

    public void updateCurrentPage(CartoonPage page) {
        currentPage = page;
    }

    /**
     * This method and updateScrollState each change one half of the state and keep the other half.
     */
    public void updateResumeState(boolean resumed) {
        applyScrollAndResumeState(scrollState, resumed);
    }

    public void updateScrollState(int scrollState) {
        applyScrollAndResumeState(scrollState, resumed);
    }

    /**
     * A page counts as visible when its danmu area's bottom lies inside the container, its top
     * lies inside, or it spans the whole container. For example, with a container from 0 to 1000
     * and a page top of -400, a danmu bottom of 300 gives -100 and the page is hidden, while 600
     * gives 200 and the page is visible.
     */
    public void updateVisibleState(int childCount) {
        if (container == null || childCount <= 0) {
            return;
        }
        for (int i = 0; i < childCount; i++) {
            CartoonPageView pageView = (CartoonPageView) container.getChildAt(i);
            if (pageView == null) {
                continue;
            }
            if ((pageView.getTop() + pageView.getDanmuRectBottom() > container.getTop()
                    && pageView.getTop() + pageView.getDanmuRectBottom() <= container.getBottom())
                    || (pageView.getTop() < container.getBottom() && pageView.getTop() >= container.getTop())
                    || (pageView.getTop() <= container.getTop()
                    && pageView.getTop() + pageView.getDanmuRectBottom() >= container.getBottom())) {
                pageView.updateVisibleOnScreen(true);

                if (container instanceof CartoonListView && ((CartoonListView) container).getAdapter() != null) {
                    // Fetches only while scrollState is 0, so rows passing during a scroll are not
                    // fetched; the position is the first visible position plus the child index.
                    if (scrollState == 0) {
                        int firstIndex = ((CartoonListView) container).getFirstVisiblePosition();
                        Message msg = Message.obtain();
                        msg.what = MSG_FETCH_DANMU;
                        msg.obj = firstIndex + i;
                        // The handler is null before switchAdapterView and after quit.
                        if (workerHandler != null) {
                            workerHandler.sendMessage(msg);
                        }
                    }
                }
            } else {
                pageView.updateVisibleOnScreen(false);
            }
        }
    }
}
