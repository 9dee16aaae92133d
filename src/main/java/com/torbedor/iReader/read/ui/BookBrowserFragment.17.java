package com.torbedor.iReader.read.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import com.huawei.featurelayer.sharedfeature.stylus.custom.StrokePath;
import com.huawei.reader.pen.api.PenSdk;
import com.huawei.reader.pen.api.PenSdkException;
import com.huawei.reader.pen.api.bean.PenSdkAnnotation;
import com.torbedor.iReader.JNI.runtime.BookHighLight;
import com.torbedor.iReader.JNI.runtime.LayoutCore;
import com.torbedor.iReader.JNI.ui.JNIEventCallback;
import com.torbedor.iReader.JNI.ui.JNITokenLoader;
import com.torbedor.iReader.Platform.Collection.behavior.BEvent;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.DeviceInfor;
import com.torbedor.iReader.app.GlobalObserver;
import com.torbedor.iReader.bookshelf.ui.BookSHUtil;
import com.torbedor.iReader.module.idriver.ad.IAdPosManager;
import com.torbedor.iReader.module.idriver.ad.IAdView;
import com.torbedor.iReader.read.Config.ConfigChanger;
import com.torbedor.iReader.read.Config.ConfigMgr;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.ui.fragment.base.BaseFragment;
import com.torbedor.iReader.ui.presenter.FragmentPresenter;
import com.torbedor.iReader.ui.window.AbsWindow;
import com.torbedor.iReader.ui.window.ListenerAutoScroll;
import com.torbedor.iReader.ui.window.ListenerWindowStatus;
import com.torbedor.iReader.ui.window.PenAnnotationMenu;
import com.torbedor.iReader.ui.window.WindowAutoScroll;
import com.torbedor.iReader.ui.window.WindowControl;
import com.torbedor.iReader.voice.entity.Relation;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import unnamed.AdViewListener;
import unnamed.BookBrowserFeePresenter;
import unnamed.BookController;
import unnamed.MagazinePanel;
import unnamed.PenSdkHandlerImpl;
import unnamed.PenStylusListener;
import unnamed.ReaderLinkHandler;

public class BookBrowserFragment extends BaseFragment<BookBrowserFeePresenter>
		implements
		GlobalObserver.EpubFontSwitchObserver,
		JNIEventCallback, // 引擎回调
		JNITokenLoader, // 引擎token解析回调
		AdViewListener,
        PenStylusListener.PenLoadedCallback,
        PenAnnotationMenu.PenListener {
    public  ReaderLinkHandler readerLinkHandler;
    public  MagazinePanel magazinePanel;

    public  AbsWindow      activeWindow;

    public  BookView       bookView; // 内容BookView
    public  ConfigChanger         configChanger;

    public boolean ideaWindowClosed  = false;
    public boolean hasPendingBitmap = false;

    public int bottomViewOffset ;


    public List<StrokePath> strokePaths ;
    public Map<String, Long> annotationIdMap = new HashMap<String, Long>();
    
    public boolean highLighter = false;
	public PenSdkHandlerImpl penSdkHandler = null;
	
    public float brightnessLevel = 0;
    
	public BookHighLight bookHighLight;
	public LayoutCore     layoutCore;
    public  FrameLayout      rootFrame;
	public boolean        isPaused;

	public boolean          isAutoScrolling;
	public boolean          isDrawing ;

    public boolean 							isFlipping    	= false;    
    public String 								currentSearchKey ;
    public Relation relation;
    public IAdPosManager adPosManager;
    public IAdView adView;
	public boolean    adReady;
    
    public int              chapterIndex =-1;
    public int              chapterId = -2;
	public String           chapterTitle="";

    public String bookId;

	public boolean feeSuccess;

	public BookController bookProvider;

    private void showScrollStroke(List<StrokePath> strokePaths, String currentSearchKey, boolean allowEmptyScrollStroke) {
		if (layoutCore == null) {
			LOG.E("pen_book", "showScrollStroke Error (null == mCore)");
			return;
		}
		
		// Carries on when there are strokes, or when empty input is not allowed. In that second
		// case a null or empty list is stored and processed too.
		if ((null != strokePaths && strokePaths.size() != 0) || !allowEmptyScrollStroke) {
			boolean isSupportPenSdk = DeviceInfor.isSupportPenSdk();
			if (!isSupportPenSdk) {
				return;
			}
			
			this.strokePaths = strokePaths;
			hasPendingBitmap = true;
			if (TextUtils.isEmpty(layoutCore.getSafeChapterNameCur())) {
				// chapterIndex is zero-based, so index 0 gives "第1页". The default -1 gives "第0页".
				chapterTitle = "第" + (chapterIndex + 1) + "页";
			} else {
				chapterTitle = layoutCore.getSafeChapterNameCur();
			}
			this.currentSearchKey = currentSearchKey;
			LOG.D("pen_book", "mChapterId: " + chapterId);

			if (penSdkHandler != null) { // 翻页更新数
				// bookProvider is dereferenced here without a null check, so it must be set
				// whenever a pen handler exists.
				penSdkHandler.setPara(String.valueOf(bookProvider.getBookItem().mBookID), bookProvider.getBookItem().mName, String.valueOf(getCurChapterItemId())
						, layoutCore.getSafeChapterNameCur(), chapterIndex);
			}
			annotationIdMap.clear();

			// 切真线程
			Thread thread = new Thread() {
				// synchronized locks only this new Thread instance, so it does not order runs
				// started by earlier calls.
				public synchronized void run() {
					try {
						LOG.E("pen_book", "BookBrowserFragment # preSaveStroke() ... : " + layoutCore.getPosition());
						Rect rect = PenSdk.getRect();
						rect.bottom = 2560;
						LOG.E("pen_book", "BookBrowserFragment # preSaveStroke() rect : " + rect);

						PenSdk.setSaveMode(false, rect);
					} catch (PenSdkException e) {
						LOG.e(e);
					}

					if (BookBrowserFragment.getAnnotations(BookBrowserFragment.this) != null) {
						// Removing items while looping is allowed only because the list is a
						// CopyOnWriteArrayList, whose iterator walks a snapshot. A plain ArrayList
						// here would throw ConcurrentModificationException on the next step.
						for (PenSdkAnnotation a : (CopyOnWriteArrayList<PenSdkAnnotation>) BookBrowserFragment.getAnnotations(BookBrowserFragment.this)) {
                            // The match is on the String hash code widened to long, so
                            // curAnnotationIds must hold hashes in that form. Two different ids
                            // with the same hash both match.
                            long id = a.getAnnotationId().hashCode();
                            boolean isNeedPreDraw = BookBrowserFragment.getHighLighter(BookBrowserFragment.this).curAnnotationIds.contains(id);
                            if (isNeedPreDraw) {
                                String idStr = a.getAnnotationId();
                                Long noteId = a.getNoteId();

                                // Only annotations with strokes are recorded, but every matched
                                // annotation is removed below.
                                if (a.getStrokes() != null) {
                                    BookBrowserFragment.getChapterTimes(BookBrowserFragment.this).put(idStr, noteId);
                                }

								BookBrowserFragment.getAnnotations(BookBrowserFragment.this).remove(a); // 翻页画过的就删除
							}
						}
					}

					// The page flag ends up true exactly when the map is non-empty.
					if (BookBrowserFragment.getChapterTimes(BookBrowserFragment.this).size() > 0) {
						BookBrowserFragment.setPageFlag(BookBrowserFragment.this, true);
					} else if (BookBrowserFragment.getChapterTimes(BookBrowserFragment.this).size() == 0) {
						BookBrowserFragment.setPageFlag(BookBrowserFragment.this, false);
					}

					// This still runs when setSaveMode threw, because the catch above only logs.
					PenSdk.setAnnotationData(BookBrowserFragment.isTtsModeOn(BookBrowserFragment.this), BookBrowserFragment.getChapterTimes(BookBrowserFragment.this));
				}
			};
			thread.start();
		}
    }

    private void showAutoScroll() {
		// Scrolling is suspended while the window is open. onClosed resumes it only when the
		// closed id is this window's.
		layoutCore.onSuspendAutoScroll();
        WindowAutoScroll autoScroll = new WindowAutoScroll(getActivity()
                .getApplicationContext());
        activeWindow = autoScroll;
		final SharedPreferences sharedPreferences = APP.getAppContext().getSharedPreferences("ReadSetting", APP.getPreferenceMode());
        // Stored speed and slider position are mirrored around 101. Speed 30 shows as 71, and
        // changeSpeed maps 71 back to 30.
        autoScroll.init(100, 1, 101 - ConfigMgr.getInstance().getReadConfig().mAutoScrollSpeed, sharedPreferences.getInt("AutoScrollMode", 0));

        autoScroll.setListenerAutoScroll(new ListenerAutoScroll() {
            @Override
            public void changeSpeed(int progress) {
                progress = 101 - progress;

				configChanger.autoScrollSpeedTo(progress);
				layoutCore.setConfigScrollSpeed(progress);
            }

            @Override
            public void changeScrollStatus(boolean isStart) {
            	BookBrowserFragment.stopAutoScroll(BookBrowserFragment.this);
            	autoScroll.close();
            	try {
					BEvent.event("bkmu0802");
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("tg", String.valueOf(0));
					map.put("val", String.valueOf(ConfigMgr.getInstance().getReadConfig().mAutoScrollSpeed));
		            BEvent.event("bkmu08", map);
				} catch (Exception e) {
				}
            }
        });
        autoScroll.setListenerWindowStatus(new ListenerWindowStatus() {
            @Override
            public void onClosed(int idWin) {
                if (autoScroll.getId() == idWin) {
					layoutCore.onResumeAutoScroll();
                	BookBrowserFragment.setIcVisible(BookBrowserFragment.this, true);
                }
                // The active window is cleared for any closed id, not just the auto-scroll window.
                BookBrowserFragment.setActiveWindow(BookBrowserFragment.this, null);
            }

            @Override
            public void onOpened(int idWin) {
            	BookBrowserFragment.setIcVisible(BookBrowserFragment.this, false);
            }
        });
        autoScroll.setAutoScrollListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

				SharedPreferences sp = sharedPreferences;
				// switch to the other auto-scroll mode
				int mode = (sp.getInt("AutoScrollMode", 0) == 0 ? 1 : 0);
				HashMap<String, String> map = new HashMap<String, String>();
				// The event reports "2" for mode 0 and "1" for mode 1.
				map.put("set", mode == 0 ? "2" : "1");
                BEvent.event("autoflipMode", map);
				configChanger.autoScrollEffectTo(mode);
				layoutCore.setConfigScrollMode(mode);
				// The config and engine settings are updated first, so the reload picks up the new
				// mode.
				layoutCore.reloadScrollEffect();
                BookBrowserFragment.getWindowControl4(BookBrowserFragment.this).dissmiss(autoScroll.getId());

            }
        });
        mControl.show(900000001, autoScroll);
    }

    public static float setBrightnessLevel(BookBrowserFragment fragment, float level) {
        fragment.brightnessLevel = level;
        return level;
    }

    public static void invokeShowCatalog(BookBrowserFragment fragment, boolean visible) {
        fragment.showCatalog(visible);
    }

    public static WindowControl getWindowControl(BookBrowserFragment fragment) {
        return fragment.mControl;
    }

    public static boolean setFlipping(BookBrowserFragment fragment, boolean flipping) {
        fragment.isFlipping = flipping;
        return flipping;
    }

    public static FragmentPresenter getFragmentPresenter(BookBrowserFragment fragment) {
        return fragment.mPresenter;
    }

    public static void invokeAddVipBottomLayout(BookBrowserFragment fragment) {
        fragment.addVipBottomLayout();
    }

    public static void invokeScheduleRestMind(BookBrowserFragment fragment) {
        fragment.scheduleRestMind();
    }

	private void fadeOutOverlay(final Runnable onOverlayFadingFinished) {
        if (layoutCore == null) return;

		final Bitmap bgBitmap = layoutCore.getBgBitmap();
		final Bitmap fontBitmap = layoutCore.getFontBitmap();
        // Without both bitmaps there is no overlay, and the callback runs synchronously before
        // returning.
        if (bgBitmap == null || fontBitmap == null) {
            if (onOverlayFadingFinished != null){
                onOverlayFadingFinished.run();
            }
            return;
        }

		final ImageView bgView = new ImageView(getActivity());
        final ImageView fontView = new ImageView(getActivity());

        bgView.setScaleType(ImageView.ScaleType.FIT_XY);
        fontView.setScaleType(ImageView.ScaleType.FIT_XY);
        bgView.setImageBitmap(bgBitmap);
        fontView.setImageBitmap(fontBitmap);

        // The overlays go directly above bookView. If bookView is not a child, indexOfChild gives
        // -1 and the background lands at index 0.
        int pos = rootFrame.indexOfChild(bookView);
        rootFrame.addView(bgView, pos + 1, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // The font layer keeps the bitmap's own height rather than filling the parent.
        rootFrame.addView(fontView, pos + 2, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, fontBitmap.getHeight()));



		// The callback runs after 100 ms while the overlay is still opaque, so its changes stay
		// hidden until the 250 ms fade. The whole sequence takes about 350 ms.
		getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {

                if (onOverlayFadingFinished != null) {
                    onOverlayFadingFinished.run();
                }
				ValueAnimator va = ValueAnimator.ofFloat(0f, 1);
                va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator valueAnimator) {
                        // Alpha falls as the fraction rises, for example fraction 0.4 gives alpha
                        // 0.6.
                        bgView.setAlpha(1 - (Float) valueAnimator.getAnimatedValue());
                        fontView.setAlpha(1 - (Float) valueAnimator.getAnimatedValue());
                    }
                });
				va.addListener(new AnimatorListenerAdapter() {
					@Override
					public void onAnimationEnd(Animator animation) {
                        // Removal is posted, so it happens after the end callback has returned.
                        getHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                BookSHUtil.removeView(bgView);
                                BookSHUtil.removeView(fontView);
                            }
                        });
					}
				});
                va.setDuration(250);
                va.start();
            }
        }, 100);
	}
}
