package com.torbedor.iReader.read.ui;

import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.widget.RelativeLayout;
import com.huawei.hwireader.R;
import com.torbedor.iReader.JNI.engine.JNIDividePageCallback;
import com.torbedor.iReader.JNI.runtime.LayoutCore;
import com.torbedor.iReader.JNI.ui.JNIEventCallback;
import com.torbedor.iReader.JNI.ui.JNINavigationCallback;
import com.torbedor.iReader.JNI.ui.JNITokenLoader;
import com.torbedor.iReader.Platform.Collection.behavior.BEvent;
import com.torbedor.iReader.View.box.listener.ListenerSeekBtnClick;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.GlobalObserver;
import com.torbedor.iReader.app.SystemBarUtil;
import com.torbedor.iReader.read.Config.ConfigMgr;
import com.torbedor.iReader.read.HighLine.ViewHighLight;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.fragment.base.BaseFragment;
import com.torbedor.iReader.ui.window.PenAnnotationMenu;
import com.torbedor.iReader.ui.window.ReadMenu_Bar;
import com.torbedor.iReader.ui.window.WindowBase;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import unnamed.AdViewListener;
import unnamed.BookController;
import unnamed.BookBrowserFeePresenter;
import unnamed.ChangeSeekListener;
import unnamed.FeeManager;
import unnamed.NoteExportData;
import unnamed.PenStylusListener;

public class BookBrowserFragment extends BaseFragment<BookBrowserFeePresenter> implements GlobalObserver.EpubFontSwitchObserver, JNIEventCallback, JNITokenLoader, AdViewListener, PenStylusListener.PenLoadedCallback, PenAnnotationMenu.PenListener {
    public static final String PEN_BOOK = "pen_book";

    public JNIDividePageCallback dividePageCallback;
    public JNINavigationCallback navigationCallback;
    public Rect visibleRect;
    public LayoutCore layoutCore;
    public boolean isActive;
    public boolean isPaused;
    public boolean feeSuccess;
    public NoteExportData eventHandler;
    public ViewHighLight highLight;
    public String bookId;
    public String currentBookName;

    public long lastPageTime;
    public WindowBase currentWindow2;
    public int pendingChapterId;
    public BookController bookProvider;// 图书对象访问对象

    public Activity_BookBrowser_TXT activity;


    private void initReadMenuListeners(ReadMenu_Bar rv) {
        final boolean showPageNumber = ConfigMgr.getInstance().getReadConfig().mEnableShowPositionByPage;

        rv.initWindowReadProgress(this, layoutCore, showPageNumber, 0,
                layoutCore.isTwoPage() ? 2 : 1);
        // Captured once when the menu is set up. Every later jump records this same position, so
        // Reset returns here, not to the place before the latest jump.
        final String lastPosition = layoutCore.getPosition();

        // 点击跳转的监听 即调整进度
        rv.setListenerChangeSeek(new ChangeSeekListener() {
            @Override
            public void onChangeSeek(View view, float percent) {
           
                bookProvider.setLastGotoPosition(lastPosition);

                if (showPageNumber) {
                    // In page mode the seek value is a page number, truncated toward zero.
                    bookProvider.onGotoPage((int) percent);
                } else {
                    // Outside page mode the seek value is in ten-thousandths: 2500 becomes 0.25.
                    bookProvider.onGotoPercent(percent / 10000);
                }
                BookBrowserFragment.triggerTa(BookBrowserFragment.this);
                BEvent.event("bkmu1002");

                float page = BookBrowserFragment.getCurrentPageNumber(BookBrowserFragment.this);
                BookBrowserFragment.setPopupFlag(BookBrowserFragment.this, "slide_Readpage_ReadFunction_Content", page <= BookBrowserFragment.getPageThreshold(BookBrowserFragment.this));

                BookBrowserFragment.setScrollSpeed(BookBrowserFragment.this, page);
                BookBrowserFragment.resolveChapterName(BookBrowserFragment.this, getCurChapterName());
            }
        });

        // 点击阅读进度的监听 即上一页、下一页、上一章、下一章的点击事件
        rv.setListenerSeekBtnClick(new ListenerSeekBtnClick() {
            @Override
            public void onClick(int totalNum, final int curNum, final boolean isNext, boolean isPervious) {

                bookProvider.setLastGotoPosition(lastPosition);

                final int num = curNum;
                // For type 10, Next moves a whole chapter while Previous steps back one page.
                // Other types step one page either way.
                if (bookProvider.getBookItem().mType == 10) {
                    if (isNext) {
                        bookProvider.onNextChap();
                    } else if (isPervious) {
                        bookProvider.onPrevPage(0, 0);
                    } else {
                        if (showPageNumber) {
                            // num is an offset from totalNum. Outside page mode only its sign
                            // counts, and zero moves nothing.
                            bookProvider.onGotoPage(totalNum + num);
                        } else {
                            if (num > 0) {
                                bookProvider.onNextPage(0, 0);
                            } else if (num < 0) {
                                bookProvider.onPrevPage(0, 0);
                            }
                        }
                    }
                } else {

                    if (isPervious) {
                        bookProvider.onPrevPage(0, 0);
                    } else if (isNext) {
                        bookProvider.onNextPage(0, 0);
                    } else {
                        if (showPageNumber) {
                            bookProvider.onGotoPage(totalNum + num);
                        } else {
                            if (num > 0) {
                                bookProvider.onNextPage(0, 0);
                            } else if (num < 0) {
                                bookProvider.onPrevPage(0, 0);
                            }
                        }
                    }
                }

            }
        });

        rv.setPreNextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag must be a non-null String. Only Reset, Pre and Next are handled,
                // ignoring case.
                final String type = (String) v.getTag();

                if (type.equalsIgnoreCase("Reset")) {
                    String pos = bookProvider.getLastGotoPosition();

                    // Without a recorded position Reset does not move, but the menu bar is still
                    // refreshed.
                    if (pos != null) {
                        bookProvider.onGotoPosition(pos);
                        BookBrowserFragment.triggerTa(BookBrowserFragment.this);
                    }

                    BookBrowserFragment.setMenuBar(BookBrowserFragment.this, rv);

                    handleReadPageTopContentReadFunctionEvent("click_Readpage_ReadFunction_Content", "阅读功能", "还原");
                } else if (type.equalsIgnoreCase("Pre")) {
                    handleReadPageTopContentReadFunctionEvent("click_Readpage_ReadFunction_Content", "阅读功能", "上一章");

                    HashMap<String, String> map = new HashMap<>();
                    map.put("tg", String.valueOf(0));
                    map.put("cid", String.valueOf(bookProvider.getBookItem().mBookID));
                    BEvent.event("bkmu1001", map);

                    rv.setRemindVisible(0);

                    // Recorded before the jump so Reset can come back to where the menu opened.
                    bookProvider.setLastGotoPosition(lastPosition);

                    if (!bookProvider.hasPrevChap()) {
                        APP.showToast(R.string.read_pre_Chap_frist);
                    } else {
                        bookProvider.onPrevChap();
                        BookBrowserFragment.triggerTa(BookBrowserFragment.this);
                    }

                    BookBrowserFragment.setMenuBar(BookBrowserFragment.this, rv);
                } else if (type.equalsIgnoreCase("Next")) {

                    handleReadPageTopContentReadFunctionEvent("click_Readpage_ReadFunction_Content", "阅读功能", "下一章");

                    HashMap<String, String> map = new HashMap<>();
                    map.put("tg", String.valueOf(1));
                    map.put("cid", String.valueOf(bookProvider.getBookItem().mBookID));
                    BEvent.event("bkmu1001", map);

                    rv.setRemindVisible(0);

                    bookProvider.setLastGotoPosition(lastPosition);

                    FeeManager.getInstance().setPk("CLI_bkmu1001", "ReadMenu");
                    if (!bookProvider.hasNextChap()) {
                        APP.showToast(R.string.read_next_Chap_last);
                    } else {
                        bookProvider.onNextChap();
                        // Runs only when a next chapter exists, 200 ms after the jump starts.
                        BookBrowserFragment.getOverlayView(BookBrowserFragment.this).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                BookBrowserFragment.updateMenuState(BookBrowserFragment.this, false, false, false);
                            }
                        }, 200);
                    }

                    BookBrowserFragment.setMenuBar(BookBrowserFragment.this, rv);
                }
            }
        });

        // Paging progress reaches the menu only in page mode; otherwise no callback is kept.
        if (showPageNumber) {
            dividePageCallback = new JNIDividePageCallback() {
                @Override
                public void onStart() {
                }

                @Override
                public void onEnd() {
                    // 99 marks paging as finished, the same value used on navigation success.
                    rv.onChangeDivideStatus(99);
                }

                @Override
                public void onChange(int progress) {
                    rv.onChangeDivideStatus(progress);
                }
            };
        } else {
            dividePageCallback = null;
        }
        navigationCallback = new JNINavigationCallback() {
            @Override
            public void onNavigationSuccess() {
                rv.onChangeDivideStatus(99);
            }
        };
    }

    /**
     * Ends auto-scroll: rendering and scrolling stop first, then the forced screen-on state is
     * dropped and the auto-read window closed.
     */
    private final void stopAutoRead() {
        setRenderFlag(false);
        layoutCore.mIsAutoScrolling = false;
        activity.mForceScreenOn = false;
        activity.restScreenOn();
        APP.showToast(R.string.auto_read_quit);
        mControl.dissmiss(900000001);
        activity.offScreenOn();

        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("tg", String.valueOf(0));
            // Logs the speed inverted: speed 1 gives 101 - 1 = 100, speed 100 gives 1.
            map.put("val", String.valueOf(101 - ConfigMgr.getInstance().getReadConfig().mAutoScrollSpeed));
            BEvent.event("bkmu08", map);
        } catch (Exception e) {
        }
        // The navigation bar is closed 300 ms later rather than at once.
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                SystemBarUtil.closeNavigationBar(getActivity());
            }
        }, 300);
    }

    /**
     * Animates each view from its start to its end top margin and height over duration ms. The
     * four arrays run parallel to views and must be at least as long; each view needs
     * RelativeLayout params. A null views array does nothing.
     */
    private void animateViewsLayout(final View[] views, final int[] startHeights, final int[] endHeights
            ,final int[] startTops, final int[] endTops, int duration) {
        if (views == null){
            return;
        }
        final ValueAnimator va = ValueAnimator.ofFloat(0, 1);
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            Method setFrmae = null;

            @TargetApi(Build.VERSION_CODES.HONEYCOMB)
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float schedule = (float) valueAnimator.getAnimatedValue();

                for (int i = 0; i < views.length; i++) {
                    final View view = views[i];
                    final RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) view.getLayoutParams();

                    // A zero start with a zero end leaves that margin untouched, so views animated
                    // only in height keep their top.
                    if (startTops[i] != 0 || endTops[i] != 0) {
                        float addend = (endTops[i] - startTops[i]) * schedule;
                        // Rounds a fractional step toward the end value. From 10 to 13 at schedule
                        // 0.5: 10 + 2.5 gives 12, and from 13 to 10: 13 - 1.5 gives 11.
                        if (addend > 0 && addend % 1 != 0) {
                            addend = addend + 1;
                        }
                        lp.topMargin = (int) (startTops[i] + addend);
                    }

                    if (startHeights[i] != 0 || endHeights[i] != 0) {
                        float addend = (endHeights[i] - startHeights[i]) * schedule;
                        if (addend > 0 && addend % 1 != 0) {
                            addend = addend + 1;
                        }
                        lp.height = (int) (startHeights[i] + addend);
                    }
                    // The params are changed in place without a layout request; the frame is
                    // written directly so the view moves on this animation frame.
                    try {
                        // Up to API 28, setFrame is reached by reflection. From API 29,
                        // setLeftTopRightBottom is public.
                        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
                            // Looked up once per listener and reused on later frames. If the
                            // lookup yields null, only the params change.
                            if (setFrmae == null) {
                                setFrmae = Util.getMethod(View.class, "setFrame", new Class[]{int.class, int.class, int.class, int.class});
                            }
                            if (setFrmae != null) {
                                setFrmae.invoke(view, view.getLeft(), lp.topMargin, view.getRight(), (lp.topMargin + lp.height));
                            }
                        } else {
                            view.setLeftTopRightBottom(view.getLeft(), lp.topMargin, view.getRight(), (lp.topMargin + lp.height));
                        }
                    } catch (IllegalAccessException e) {
                        LOG.e(e);
                    } catch (InvocationTargetException e) {
                        LOG.e(e);
                    }

                }
            }
        });
        va.setDuration(duration).start();
    }
}
