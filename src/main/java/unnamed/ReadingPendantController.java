/*
 * Shows a draggable floating pendant inside a TrashView overlay that fills the host view, driven
 * by a list of PendantInfo items. setData picks a mode from the list size: one item shows its own
 * icon and reports a show event, while several items show a gift-box item whose click expands the
 * float view and, once that position animation ends, opens a FloatingActionMenu of all items.
 * Dragging the icon onto the trash area and releasing ends, through the trash animation callback,
 * in dismissal and a DismissListener call. Click handling, the position animation listener and the
 * menu toggle listener all share menuOpen, floatState and animState, and position keeps the side
 * and Y of the last removed float view so the pendant can be rebuilt in place.
 */
package unnamed;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.hwireader.R;
import com.torbedor.iReader.Platform.Collection.behavior.BEvent;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.cache.ImageContainer;
import com.torbedor.iReader.cache.ImageListener;
import com.torbedor.iReader.cache.VolleyLoader;
import com.torbedor.iReader.cache.base.ErrorVolley;
import com.torbedor.iReader.operate.view.FloatView;
import com.torbedor.iReader.operate.view.FloatingActionButton;
import com.torbedor.iReader.operate.view.FloatingActionMenu;
import com.torbedor.iReader.operate.view.TrashView;
import com.torbedor.iReader.tools.LOG;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReadingPendantController implements TrashView.OnTrashAnimationListener, View.OnClickListener {
    public static final String TAG = "readingPendant";

    /**
     * Chosen by updateFromData from the list size: null or empty, exactly one, or more than one.
     */
    public static final int MODE_EMPTY = 1;     // 空白模式
    public static final int MODE_SINGLE = 2; // 单个模式
    public static final int MODE_MULTI = 3;  // 多个模式

    /**
     * These values serve both as the side of the float view (position.position) and as floatState,
     * where POS_RIGHT is set while the view expands, POS_NONE while the menu is open or opening,
     * and POS_LEFT once things have settled.
     */
    public static final int POS_LEFT = 0;// float view在左侧
    public static final int POS_RIGHT = 1;// float view在右侧
    public static final int POS_NONE = 2; // float view未显示

    /**
     * showMenu does nothing unless animState is STATE_NORMAL; hideOverallView sets STATE_HIDING,
     * the menu collapse sets STATE_ANIMATING, and the end of an animation or of the menu opening
     * sets STATE_NORMAL again.
     */
    public static final int STATE_NORMAL = 100;  // 正常状态，可点击、可拖拽
    public static final int STATE_HIDING= 101; // 处理中
    public static final int STATE_ANIMATING = 102;

    public static final int ANIM_VERTICAL = 1;
    public static final int ANIM_HORIZONTAL = 2;

    /**
     * Id of the synthetic gift item from createGiftItem; showPendantFor loads no network icon for
     * it.
     */
    public static final long NO_ID = -1001l;// 礼包，没有bookId

    public static final int PENDANT_SIZE_DP = 60;
    public static final int MENU_SIZE_DP = 60;
    public static final int MENU_GAP_DP = 5;
    /**
     * The float view's margin is minus this fraction of its width, so it sits partly off the edge:
     * 60dp at density 2 is 120px, giving a margin of -48px.
     */
    public static final float OVERLAP_RATIO = 0.4f;

    /**
     * When true, the next buildFloatLayout centres the pendant vertically and clears the flag.
     */
    public boolean positionReset;
    /**
     * Set on ACTION_DOWN and cleared on UP or CANCEL; while it is false, every event except DOWN
     * is ignored.
     */
    public boolean touching;
    public boolean menuOpen;/** 是否菜单已打开 */
    public int mode = MODE_EMPTY;/** 当前模式：空，单个，多个 */
    public int floatState = POS_LEFT;
    public int animState = STATE_NORMAL;/** 当前动画状态 */
    public Context context;
    public TrashView trashView;
    public FloatView floatView;/** 入口图标 */
    public FloatingActionMenu menu;
	public List<PendantInfo> dataList;
	public PendantInfo currentData;/** 当前显示的角标 */
    /**
     * Reused by isOverlapping on every move event.
     */
    public Rect trashRect;
    public Rect floatRect;
    public DismissListener dismissListener;
	public View.OnClickListener clickListener; /** 用户注册的点击侦听 */
	/**
	 * Written by removePendant and read by buildFloatLayout, so a rebuilt pendant comes back on
	 * the same side and at the same height.
	 */
	public PositionState position = new PositionState();
	
	/**
	 * All later views are added to trashView, which is added to host at full size here.
	 */
	public ReadingPendantController(Context context, @NonNull ViewGroup host) {
        this.context = context;
        trashView = new TrashView(context);
        trashView.setOnTrashAnimationListener(this);
        trashView.setActionTrashIconImage(R.drawable.dustbin);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        host.addView(trashView, params);
        trashRect = new Rect();
        floatRect = new Rect();
    }

	/**
     * 从外部传入
     *
     * @param newList 新的角标列表数据
     */
	public void setData(List<PendantInfo> newList) {
		// Nothing is rebuilt when the ids match; isSameData sorts both lists in place by
		// descending id, so the stored and the passed list are reordered even then.
		if (!isSameData(dataList, newList)) {
			dataList = newList;
			// Cleared so that in empty mode no stale item is kept; showPendant sets it again for
			// the single and multi modes.
			currentData = null;
			updateFromData();
		}
	}

	/**
     * 对外接口
     *
     * @return 角标列表数据
     */
    public List<PendantInfo> getData() {
		return dataList;
	}

    private void updateFromData() {
    	if (dataList == null || dataList.isEmpty()) {
    		setMode(MODE_EMPTY);
		} else if (dataList.size() == 1) {
			setMode(MODE_SINGLE);
		} else if (dataList.size() > 1){
			setMode(MODE_MULTI);
		}
        // Icons are fetched before showPendant builds the view, so its request for the same cache
        // key can be served from the cache.
        preloadImages();
        showPendant();
    }

    private void setMode(int m) {
        mode = m;
    }

    private int getMode() {
        return mode;
    }

    private void preloadImages() {
        if (dataList == null || dataList.size() <= 0) {
            return;
        }
        for (PendantInfo info : dataList) {
			String url = info.imageIcon;
			String url2 = info.imagePic;
			// The cache key is the cache directory plus the URL's hashCode, the same key that
			// showPendantFor stores on the float view.
			VolleyLoader.getInstance().get(url, PATH.getCacheDir() + url.hashCode(), null);
			VolleyLoader.getInstance().get(url2, PATH.getCacheDir() + url2.hashCode(), null);
		}
    }

    private void showPendant() {
    	// Removing first keeps at most one float view and one menu in trashView; in empty mode
    	// nothing is added back.
    	removeAll();
    	if (getMode() == MODE_SINGLE) {
    		currentData = dataList.get(0);
            showPendantFor(currentData, APP.isInMultiWindowMode);
            // 统计展示事件的上报
            Map<String, String> map = new HashMap<>();
            map.put("page_type", "reading");
            map.put("page_key", currentData.bookId);
            map.put("cli_res_type", "icon");
            map.put("cli_res_id", String.valueOf(currentData.id));
            map.put("cli_res_name", currentData.name);
            BEvent.showEvent(map, true, null);
		} else if (getMode() == MODE_MULTI) {
			// Several items share one gift-box pendant and no show event is sent here; per-item
			// events go out when the menu finishes opening.
			currentData = createGiftItem();
            showPendantFor(currentData, APP.isInMultiWindowMode);
		}
    }

    /** 创建floatView */
    private void showPendantFor(final PendantInfo info, boolean invisible) {
        floatView = new FloatView(context);
        floatView.setId(R.id.readingpendant_floatview);
        floatView.setTag(info);
        // The gift-box bitmap is set first in both branches, so a real item shows it until its own
        // icon arrives.
        Bitmap resId = VolleyLoader.getInstance().get(APP.getAppContext(), R.drawable.readingpendant_giftbox);
        if (info.id == NO_ID) {// 礼包特殊处理，不会去试图从网络加载
			floatView.setImageBitmap(resId);
		} else {
			floatView.setImageBitmap(resId);
            String url = info.imageIcon;
            String cacheKey = PATH.getCacheDir() + url.hashCode();
            // The response below is applied only if its cache key still equals this tag on the
            // current floatView, so a late image for a replaced pendant is dropped.
            floatView.setTag(R.id.bitmap_str_key, cacheKey);
            VolleyLoader.getInstance().get(url, cacheKey, new ImageListener() {
                @Override
                public void onErrorResponse(ErrorVolley error) {
                    LOG.i(error.toString());
                }
                @Override
                public void onResponse(ImageContainer response, boolean isImmediate) {
                    if (floatView != null && !BitmapUtil.isRecycle(response.mBitmap) && response.mCacheKey.equals(floatView.getTag(R.id.bitmap_str_key))) {
                        floatView.setImageBitmap(response.mBitmap);
                    }
                }
            });
        }
        floatView.setOnTouchListener(touchListener);
        floatView.setOnClickListener(this);
        floatView.setOnPositionAnimationListener(animationListener);

        // 将floatView添加到trashView
        RelativeLayout.LayoutParams viewLayoutParams = buildFloatLayout();
        // buildFloatLayout and setViewPosition both read position.position, which removePendant
        // saved.
        floatView.setViewPosition(position.position);
        trashView.addView(floatView, viewLayoutParams);
        floatView.startAlphaAnimation();
        // In multi-window mode the view is still added but left GONE.
        if (invisible) {
            hideFloatView();
        } else {
            showFloatView();
        }
    }

    private void removeAll() {
        removePendant();
        removeMenu();
    }

    private void removePendant() {
        if (floatView != null) {
        	// 保存位置，供之后使用
			position.position = floatView.getViewPosition();
			if (position.position == POS_NONE) {
				position.position = floatView.getViewPrePosition();
			}
			position.lastY = (int) floatView.getY();
            trashView.removeView(floatView);
            floatView.setOnTouchListener(null);
            floatView.setOnClickListener(null);
            floatView.setOnPositionAnimationListener(null);
            floatView = null;
        }
    }

    private void removeMenu() {
        if (menu != null) {
            menu.setOnItemClickListener(null);
            menu.setOnMenuToggleListener(null);
            trashView.removeView(menu);
            menuOpen = false;
            menu = null;
        }
    }

    /** 关闭菜单，可以在外部需要关闭菜单的时候调用 */
    public void closeMenu() {
        // Clicks on the menu and float view are turned off while it closes; the menu toggle
        // listener or the position animation end turns them back on.
        if (!menuOpen) {
            return;
        }
        menuOpen = false;
        if (menu != null) {
            menu.setClickable(false);
        }
        if (floatView != null) {
            floatView.setDraggableAndClickable(false);
        }
        // POS_LEFT means the menu is fully open, so its own close animation runs and the toggle
        // listener then removes it; during expansion or opening the menu is removed at once and
        // the float view collapses.
        if (floatState == POS_LEFT) {
            closeMenuOnly();
        } else if (floatState == POS_RIGHT || floatState == POS_NONE) {
            hideOverallView();
            removeMenu();
        }
    }

    public boolean isHaveFloatView() {
        return floatView != null;
    }

    public void showFloatView() {
        if (floatView != null) {
            floatView.setVisibility(View.VISIBLE);
        }
    }

    public void hideFloatView() {
        if (floatView != null) {
            floatView.setVisibility(View.GONE);
        }
    }

    public void dismissFloatView() {
        dismissWithReason(1);
    }

    /**
     * Only reason 1 notifies dismissListener; positionReset makes the next pendant start centred
     * vertically.
     */
    private void dismissWithReason(int r) {
        if (!isHaveFloatView()) {
            return;
        }
        removeAll();
        setPositionReset(true);
        if (r == 1) {
            if (dismissListener != null) {
                dismissListener.onDismiss(getData());
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Single mode hands floatView to the registered listener, multi mode toggles the menu, and
        // empty mode ignores the click.
        if (getMode() == MODE_SINGLE) {
            if (clickListener != null) {
                clickListener.onClick(floatView);
            }
		} else if (getMode() == MODE_MULTI) {
			if (menuOpen) {
				closeMenu();
			} else {
				showMenu();
			}
        }
    }

    public View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
        	// While the menu is open, every event is turned into CANCEL, so a drag cannot start
        	// and an active one ends.
        	if(menuOpen) {
				event.setAction(MotionEvent.ACTION_CANCEL);
			}
            final int action = event.getAction();
            if (action != MotionEvent.ACTION_DOWN && !touching) {
                return false;
            }
            // A previous state of 1 is what this code checks as already deleting.
            int lastState = floatView.getState(); // touch之前的状态，touch开始时可能在拖动也可能已经在删除
            if (action == MotionEvent.ACTION_DOWN) {
                touching = true;
            } else if (action == MotionEvent.ACTION_MOVE) {
                // if float view overlapping with trash view
                boolean isOverlapping = isOverlapping();
                boolean isLastDeleting = lastState == 1;

                if (isOverlapping) {
                    floatView.setStateIntersecting();
                }
                // Haptic feedback and trash scaling fire only on entering the overlap, not on
                // every move; leaving it restores the normal state.
                if (isOverlapping && !isLastDeleting) {
                    floatView.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
                    trashView.setScaleTrashIcon(true);
                } else if (!isOverlapping && isLastDeleting) {
                    floatView.setStateNormal();
                    trashView.setScaleTrashIcon(false);
                }

            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                touching = false;
                // Releasing while in state 1 starts the finishing state; onTrashAnimationEnd then
                // dismisses when the state reads 2.
                if (lastState == 1) {
                    floatView.setStateFinishing();
                    trashView.setScaleTrashIcon(false);
                }
            }
            trashView.onTouchFloatView(event);
            // trashView gets every event, and returning false lets the view's own handling,
            // including the click, go on.
            return false;
        }
    };

    private boolean isOverlapping() {
        trashView.getWindowDrawingRect(trashRect);
        floatView.getWindowDrawingRect(floatRect);
        // Any intersection of the two window rects counts, however small.
        return Rect.intersects(trashRect, floatRect);
    }

    @Override
    public void onTrashAnimationStarted(int targetMode) {
    }

    @Override
    public void onTrashAnimationEnd(int targetMode) {
    	if (floatView == null) {
    		return;
		}
        // Only state 2 dismisses; this goes through dismissWithReason(1), so dismissListener is
        // told.
        if (floatView.getState() == 2) {
            dismissFloatView();
        }
    }

    public class IdComparator implements Comparator<PendantInfo> {
        @Override
        public int compare(PendantInfo o1, PendantInfo o2) {
            // Orders by descending id and returns 1 for equal ids, never 0.
            if (o1.id > o2.id) {
                return -1;
            } else {
                return 1;
            }
        }
    };

    private boolean isSameData(List<PendantInfo> oldList, List<PendantInfo> newList) {
        // For example [3,1] and [1,3] both sort to [3,1] and build the string "31", so they count
        // as the same data.
        if (oldList == null && newList == null) {
            return true;
        }
        if (oldList == null || newList == null) {
            return false;
        }
        if(oldList.size() != newList.size()) {
			return false;
		}
        Collections.sort(oldList, new IdComparator());
		Collections.sort(newList, new IdComparator());
        StringBuilder oldListStr = new StringBuilder();
        StringBuilder newListStr = new StringBuilder();
		for (PendantInfo i : newList) {
			newListStr.append(i.id);
		}
		for (PendantInfo i : oldList) {
			oldListStr.append(i.id);
		}
		return oldListStr.toString().equals(newListStr.toString());
    }

    private PendantInfo createGiftItem() {
		PendantInfo pendantInfo = new PendantInfo();
		// Only the id is set; every other field keeps its default.
		pendantInfo.id = NO_ID;
		return pendantInfo;
	}

	/** 展开一个view来显示全部图标 */
    private void expandFloatView() {
		if (floatView != null) {
            // POS_RIGHT marks expansion; the position animation started by goToShowOverall ends in
            // animationListener, which opens the menu because menuOpen is already true.
            floatState = POS_RIGHT;
			floatView.setDraggableAndClickable(false);
			floatView.goToShowOverall();
		}
    }

    private void closeMenuOnly() {
        if (menu != null) {
            menu.close();
        }
    }

	public void showMenu() {
		if (animState != STATE_NORMAL) {
			return;
		}
        // menuOpen is set before expanding because animationListener reads it to decide whether to
        // open the menu.
        if (!menuOpen) {
            menuOpen = true;
            if (floatView != null) {
                floatView.setDraggableAndClickable(false);
            }
            if (menu != null) {
                menu.setClickable(false);
            }
            expandFloatView();
        }
    }

    /**
     * configuration改变时调用
     */
    public void onConfigurationChanged(Configuration newConfig) {
        onScreenChanged(APP.isInMultiWindowMode);
        LOG.I(TAG, "newConfig:" + newConfig.toString());
    }

    public void onCustomMultiWindowChanged(boolean isInMultiWindow) {
        onScreenChanged(isInMultiWindow);
    }

    public void onScreenChanged(boolean isInMultiWindow) {
        LOG.I(TAG, "isInMultiWindow:" + isInMultiWindow);
        // Visibility comes from APP.isInMultiWindowMode, and the argument is only logged; centring
        // is forced again.
        if (isHaveFloatView()) {// 移除之前的形态，重新添加
            removeAll();
            setPositionReset(true);
            showPendantFor(currentData, APP.isInMultiWindowMode);
        }
    }

	////////////////////// Util Begin:

	private int dpToPx2(Context activity, int dp) {
        // Without a context the dp value is returned unchanged; otherwise 60dp at density 2.625
        // gives 157.5 + 0.5, truncated to 158px.
        if (activity == null) {
            return dp;
        }
        return (int) (activity.getResources().getDisplayMetrics().density * dp + 0.5f);// 采用四舍五入的方式返回int类型的px值
    }

    private void setPositionReset(boolean b) {
        positionReset = b;
    }

    private RelativeLayout.LayoutParams buildFloatLayout() {
        int height = dpToPx2(context, PENDANT_SIZE_DP);
        int width = dpToPx2(context, PENDANT_SIZE_DP);
        int margin = (int) -(width * OVERLAP_RATIO);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);

        // With POS_NONE neither alignment rule is added.
        if (position.position == POS_LEFT) {
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            layoutParams.leftMargin = margin;
        } else if (position.position == POS_RIGHT) {
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            layoutParams.rightMargin = margin;
        }
        // The saved Y is kept only if it lies between 0 and trashView height minus pendant height;
        // the initial lastY of -100 therefore centres the first pendant.
        if (position.lastY < 0 || position.lastY > trashView.getHeight() - height || positionReset) {// 竖直方向的位置
            positionReset = false;
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        } else {
            layoutParams.topMargin = position.lastY;
        }
        return layoutParams;
    }

    private RelativeLayout.LayoutParams buildMenuLayout(int position, int left, int top) {
        int offset = dpToPx2(context, MENU_GAP_DP);
        int width = dpToPx2(context, MENU_SIZE_DP);
        int height = dpToPx2(context, MENU_SIZE_DP);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, height);
        layoutParams.topMargin = top;

        // The position parameter hides the field. On the left the menu starts past the float
        // view's x plus one menu width and the gap; on the right, a width of 1080, left 1000 and
        // gap 13 give rightMargin 93.
        if (position == POS_LEFT) {
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            layoutParams.leftMargin = left + width + offset;
        } else if (position == POS_RIGHT) {
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            layoutParams.rightMargin = trashView.getWidth() - left + offset;
        }
        return layoutParams;
    }

    private void openMenu(int x, int y) {
        // The menu stays unclickable until the toggle listener reports that it is open.
        floatState = POS_NONE;
        addMenu(x, y);
        if (menu != null) {
            menu.setClickable(false);
            menu.open();
        }
    }

    private void addMenu(int x, int y) {
        menu = new FloatingActionMenu(context);
        // The side comes from the float view's previous position; for any other value neither
        // animation mode nor data is set.
        RelativeLayout.LayoutParams params = buildMenuLayout(floatView.getViewPrePosition(), x, y);
        trashView.addView(menu, params);
        if (floatView.getViewPrePosition() == POS_LEFT) {
            menu.setAnimationMode(ANIM_VERTICAL);
            menu.setData(dataList);
        } else if (floatView.getViewPrePosition() == POS_RIGHT) {
            List<PendantInfo> reverseList = new ArrayList<>(dataList);
            menu.setAnimationMode(ANIM_HORIZONTAL);
            menu.setData(reverseList);
        }
        menu.setOnItemClickListener(new FloatingActionMenu.OnItemClickListener() {
            @Override
            public void ItemClick(FloatingActionButton button) {
                // A button with a null tag is ignored and leaves the menu open.
                if (button.getTag() != null) {
                    closeMenu();
					if (clickListener != null) {
						clickListener.onClick(button);
					}
                }
			}
        });
        menu.setOnMenuToggleListener(new FloatingActionMenu.OnMenuToggleListener() {
            @Override
            public void onMenuToggle(boolean opened) {
                // The listener branches on menuOpen, not on the opened argument.
                if (menuOpen) {// 展开完成
                    menu.setClickable(true);
                    if (floatView != null) {
                        floatView.setClickable(true);
                    }
                    floatState = POS_LEFT;
                    animState = STATE_NORMAL;

					// Show events are sent once per item each time the menu finishes opening.
					if (dataList == null || dataList.size() <= 0) {
						return;
					}
					for (PendantInfo info : dataList) {
						Map<String, String> map = new HashMap<>();
						map.put("page_type", "reading");
						map.put("page_key", info.bookId);
						map.put("cli_res_type", "icon");
						map.put("cli_res_id", String.valueOf(info.id));
						map.put("cli_res_name", info.name);
						BEvent.showEvent(map, true, null);
					}
				} else {// 执行收起
					// Collapsing sets STATE_ANIMATING, then hideOverallView moves it to
					// STATE_HIDING until the position animation ends.
					animState = STATE_ANIMATING;
					removeMenu();
                    hideOverallView();
                }
            }
        });
    }

    public void setOnClickListener(@Nullable View.OnClickListener l) {
        clickListener = l;
    }

    private void hideOverallView() {
        if (floatView != null) {
            animState = STATE_HIDING;
            floatView.goToHideOverall();
        }
    }

    public void setOnDismissListener(DismissListener l) {
        dismissListener = l;
    }

    /**
     * The same listener ends both the expansion, when the menu opens at the float view's current x
     * and y, and the collapse, when dragging and clicking are restored.
     */
    public FloatView.PositionAnimationListener animationListener = new FloatView.PositionAnimationListener() {
        @Override
        public void onAnimationStart(int position) {
        }
        @Override
        public void onAnimationCancel(int position) {
        }
        @Override
        public void onAnimationEnd(int animation) {
            if (menuOpen) {
                openMenu((int) floatView.getX(), (int) floatView.getY());
            } else {// 准备普通状态
                floatView.setDraggableAndClickable(true);
                animState = STATE_NORMAL;
                floatState = POS_LEFT;
            }
        }
    };

	////////////////////// Util End.

	////////////////////// Types:
	public class PositionState {
		/**
		 * Defaults put the first pendant on the right, and a lastY below 0 forces it to be centred
		 * vertically.
		 */
		public int position = POS_RIGHT;
		public int lastY = -100;
	}

    public interface DismissListener {
        void onDismiss(List<PendantInfo> data);
    }

}
