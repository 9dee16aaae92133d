package com.torbedor.iReader.read.ui;

import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.Time;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.huawei.hwireader.R;
import com.torbedor.iReader.JNI.runtime.BookHighLight;
import com.torbedor.iReader.JNI.runtime.LayoutCore;
import com.torbedor.iReader.JNI.ui.JNIEventCallback;
import com.torbedor.iReader.JNI.ui.JNITokenLoader;
import com.torbedor.iReader.account.Account;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.GlobalObserver;
import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.cache.ImageContainer;
import com.torbedor.iReader.cache.ImageListener;
import com.torbedor.iReader.cache.VolleyLoader;
import com.torbedor.iReader.cache.base.ErrorVolley;
import com.torbedor.iReader.read.Config.ConfigMgr;
import com.torbedor.iReader.read.HighLine.ViewHighLight;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.extension.view.AnimateCircleImageView;
import com.torbedor.iReader.ui.fragment.base.BaseFragment;
import com.torbedor.iReader.ui.window.PenAnnotationMenu;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import unnamed.AdViewListener;
import unnamed.BitmapUtil;
import unnamed.BookBrowserFeePresenter;
import unnamed.CommentItem2;
import unnamed.DownloadTaskManager4;
import unnamed.MineDataManager;
import unnamed.NoteExportData;
import unnamed.NoteManager;
import unnamed.PageRouter;
import unnamed.PenGuidePopup;
import unnamed.PenLoader;
import unnamed.PenSdkHandlerImpl;
import unnamed.StringUtil;

/**
 * Reading screen fragment. Touch, key and gesture input is routed to the layout core, and the idea
 * list and its paged loading are also managed here.
 */
public class BookBrowserFragment extends BaseFragment<BookBrowserFeePresenter> implements GlobalObserver.EpubFontSwitchObserver, JNIEventCallback, JNITokenLoader, AdViewListener, PenLoader.PenLoadedCallback, PenAnnotationMenu.PenListener
{
    public ViewHighLight viewHighLight;

    public PenDrawView penDrawView;

    public boolean isPaused;

    public boolean isStopped = false;

    public PenGuidePopup penGuidePopup;

    public PenSdkHandlerImpl penSdkHandler = null;

    public BookHighLight bookHighLight;

    public boolean isActive = true;

    public NoteExportData noteExportData;

    public boolean isNavBarHideable;

    public Time time = new Time();

    public boolean highLighterEnabled;

    public String bookDetailData;

    public boolean feeSuccess;

    public BookView bookView;

    public long highlightId;

    public int pendingChapterId;

    public Rect visibleRect;

    public boolean noteBookNeedToAdd;

    public LayoutCore layoutCore;

    public String bookExtraData;

    public boolean isRecreated = false;

    public int lastChapterIndex = -1;

    public int lastPageIndex = -1;

    public int lastOrientation = -1;

    public static class BrightnessHelper
    {
        public static Field buttonBrightnessField;

        public static boolean initBrightnessField()
        {
            // The reflected field is looked up once and cached. This returns false when the
            // platform has no buttonBrightness field.
            if (buttonBrightnessField != null) {
                return true;
            }
            try
            {
                Class<?> clz = Class.forName("android.view.WindowManager$LayoutParams");
                buttonBrightnessField = clz.getField("buttonBrightness");
                return true;

            }
            catch (ClassNotFoundException e)
            {
                LOG.e(e);
            }
            catch (NoSuchFieldException e)
            {
                LOG.e(e);
            }
            return false;
        }

        public static void setButtonBrightness(android.view.WindowManager.LayoutParams layoutParams, float value)
        {
            // Without a successful initBrightnessField call this does nothing. Reflection failures
            // are logged, not thrown.
            Field field = buttonBrightnessField;
            if (field == null) {
                return;
            }
            try
            {
                field.setFloat(layoutParams, value);
            }
            catch (IllegalArgumentException e)
            {
                LOG.e(e);
            }
            catch (IllegalAccessException e)
            {
                LOG.e(e);
            }
        }
    }

    /**
     * Passes keys to the layout core after the volume-key rules below. Returns false when there is
     * no layout core.
     */
    public class BookKeyListener
        implements android.view.View.OnKeyListener
    {

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event)
        {
            // Volume up (24) and down (25) return false while a window is showing, so the key goes
            // back to the system instead of turning the page.
            if (BookBrowserFragment.getWindowControl11(BookBrowserFragment.this).hasShowWindow() && (keyCode == 24 || keyCode == 25)) {
                return false;
            }
            // On key-up (action 1) of a volume key, when volume-key paging is enabled and the
            // highlighter is not in read mode, the pen canvas is flagged and told about the page
            // turn before the key reaches the layout core.
            if (event.getAction() == 1 && ConfigMgr.getInstance().getReadConfig().mEnableVolumeKey
                && (keyCode == 25 || keyCode == 24) && penDrawView != null
                && BookBrowserFragment.getHighLighter(BookBrowserFragment.this) != null
                && !BookBrowserFragment.getHighLighter(BookBrowserFragment.this).isReadMode())
            {
                BookBrowserFragment.setCanvasFlag(BookBrowserFragment.this, true);
                penDrawView.onPageTurn();
            }
            int jniKeyCode = Util.getJNIKeyEventCode(event);
            int actionCode = Util.getJNIKeyEventAction(event);
            if(layoutCore != null){
                return layoutCore.onKey(jniKeyCode, actionCode);
            }
            return false;
        }

    }

    public class CancelDownloadListener
        implements APP.MessageCallback
    {

        @Override
        public void onCancel(Object object)
        {
            if (layoutCore != null)
            {
                // The callback object is cast to String as the download task key. Download state
                // is reset before the layout core is told the chapter download did not finish.
                DownloadTaskManager4.getInstance().cancelTask((String) object);
                BookBrowserFragment.resetDownloadState(BookBrowserFragment.this);
                layoutCore.notifyDownLoadChapFinish(false);
            }
        }

    }

    public class CancelExitListener
        implements APP.MessageCallback
    {

        @Override
        public void onCancel(Object object)
        {
            BookBrowserFragment.setCurrentChapterIndex(BookBrowserFragment.this, 2);
            getActivity().finish();
        }

    }

    public class GestureListener extends GestureDetector.SimpleOnGestureListener {


        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            if (e1 == null || e2 == null) {
                return false;
            }
            // Same clamp as in the touch detector: each coordinate is truncated to int, and
            // anything not above 0 becomes 1 before reaching the layout core.
            int bookX1 = (int) e1.getX() > 0 ? (int) e1.getX() : 1;
            int bookY1 = (int) e1.getY() > 0 ? (int) e1.getY() : 1;
            int bookX2 = (int) e2.getX() > 0 ? (int) e2.getX() : 1;
            int bookY2 = (int) e2.getY() > 0 ? (int) e2.getY() : 1;
            if (layoutCore.onFliping(bookX1, bookY1, bookX2, bookY2, velocityX, velocityY)) {
                return true;
            }
            return super.onFling(e1, e2, velocityX, velocityY);

        }

        @Override
        public void onLongPress(MotionEvent e) {
            if(e == null){
                return;
            }
            int bookx = (int) e.getX() > 0 ? (int) e.getX() : 1;
            int booky = (int) e.getY() > 0 ? (int) e.getY() : 1;
            // A long press falls back to the default handling when there is no layout core or the
            // core does not consume it.
            if (layoutCore == null) {
                super.onLongPress(e);
            } else if (!layoutCore.onLongPress(bookx, booky)) {
                super.onLongPress(e);
            }
        }



        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (e1 == null || e2 == null) {
                return false;
            }
            // Scroll events are passed on only when isAdEnabled is true. Otherwise the scroll is
            // reported as not handled.
            if(!BookBrowserFragment.isAdEnabled(BookBrowserFragment.this)){
                return false;
            }
            int bookX1 = (int) e1.getX() > 0 ? (int) e1.getX() : 1;
            int bookY1 = (int) e1.getY() > 0 ? (int) e1.getY() : 1;
            int bookX2 = (int) e2.getX() > 0 ? (int) e2.getX() : 1;
            int bookY2 = (int) e2.getY() > 0 ? (int) e2.getY() : 1;
            if (layoutCore.onScroll(bookX1, bookY1, bookX2, bookY2, distanceX, distanceY)) {
                return true;
            }
            return super.onScroll(e1, e2, distanceX, distanceY);
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            if(e == null){
                return false;
            }
            int bookX1 = (int) e.getX() > 0 ? (int) e.getX() : 1;
            int bookY1 = (int) e.getY() > 0 ? (int) e.getY() : 1;
            if(layoutCore.onSingleTap(bookX1,bookY1)){
                return true;
            }
            return super.onSingleTapUp(e);
        }

    }

    /**
     * Touch pipeline: annotation dismissal, then the layout core's pre-gesture hook, then the
     * platform gesture detector, then the post-gesture hook.
     */
    public class BookGestureDetector extends GestureDetector {

        public BookGestureDetector(OnGestureListener listener) {
            super(getActivity(),listener);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            boolean detect = false;
            if (event == null || layoutCore == null)
                return false;
            // While the annotation presenter is showing, any touch only dismisses it and is
            // reported as handled, so neither the layout core nor the gesture detector sees that
            // event.
            if (BookBrowserFragment.getAnnotationPresenter(BookBrowserFragment.this) != null
                    && BookBrowserFragment.getAnnotationPresenter(BookBrowserFragment.this).isShowing()) {
                BookBrowserFragment.getAnnotationPresenter(BookBrowserFragment.this).dismiss();
                return true;
            }
            int actionCode = Util.getJNIMotionEventAction(event);
            int x = (int) event.getX();
            int y = (int) event.getY();
            if (android.os.Build.VERSION.SDK_INT >= 14) {
                // Only x and y get the bookView offset; minX and minY stay in raw event
                // coordinates, so the layout core receives both. With an offset of 40 and a raw x
                // of 10, x becomes 50 while minX stays 10.
                x = (int) (x + BookBrowserFragment.getViewOffset(BookBrowserFragment.this, bookView, true));
                y = (int) (y + BookBrowserFragment.getViewOffset(BookBrowserFragment.this, bookView, false));
            }

            // Coordinates passed to the layout core are at least 1. A zero or negative value, or a
            // fraction such as -0.5 that truncates to 0, is sent as 1.
            x = x > 0 ? x : 1;
            y = y > 0 ? y : 1;
            int minX = (int) event.getX();
            int minY = (int) event.getY();
            minX = minX > 0 ? minX : 1;
            minY = minY > 0 ? minY : 1;

            // Order matters here. The layout core's pre-gesture hook runs first, and if it
            // consumes the event the gesture detector never sees it. The post-gesture hook runs
            // only when neither of the first two consumed the event.
            boolean had_event = layoutCore.onTouchEventBeforeGST(minX, minY, x, y, actionCode);
            //手势检测
            if (had_event)
                return true;
            // An exception from the platform detector is logged and treated as "not detected", so
            // the post-gesture hook still runs.
            try {
                detect = super.onTouchEvent(event);
            } catch (Exception e) {
                LOG.e(e);
            }
            if (detect)
                return true;

            layoutCore.onTouchEventAfterGST(minX, minY, x, y, actionCode);

            return false;
        }

    }

    public static class CommentViewHolder {
        public String itemId;
        public AnimateCircleImageView avatarView;
        public TextView countAnimView;
        public TextView titleView;
        public TextView contentView;
        public View divider;
        public TextView authorView;
        public TextView priceView;
        public TextView ipView;
        public ImageView authorIcon;
        public ImageView iconFirst;
        public ImageView iconSecond;
        public ImageView badgeSecond;
		public ViewGroup container;

        public CommentViewHolder() {
        }

    }

    /**
     * Adapter for idea comments. Rows reuse CommentViewHolder instances taken from the recycled
     * view's tag.
     */
    public class IdeaAdapter extends BaseAdapter {

        public ArrayList<CommentItem2> ideas;

        public boolean showAuthor;

        public boolean readOnly;
        public AvatarClickListener avatarClickListener = new AvatarClickListener();

        @Override
        public int getCount() {
            return ideas == null ? 0 : ideas.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position, not the CommentItem2. Callers must index ideas themselves.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View oldView, ViewGroup parent) {
            View convertView = null;
            CommentViewHolder holder = null;
            final CommentItem2 idea = ideas.get(position);
            if (oldView == null) {
                holder = new CommentViewHolder();
                convertView = View.inflate(BookBrowserFragment.this.getActivity(), R.layout.list_item_idea, null);
                bindHolder(holder, convertView);
            }
            else {
                convertView = oldView;
                holder = (CommentViewHolder) oldView.getTag();
            }

            if(this.showAuthor){
                holder.titleView.setTextColor(APP.getResources().getColor(R.color.color_dark_text_tertiary));
                holder.contentView.setTextColor(APP.getResources().getColor(R.color.color_dark_text_secondary));
            }else {
                holder.titleView.setTextColor(APP.getResources().getColor(R.color.color_common_text_tertiary));
                holder.contentView.setTextColor(APP.getResources().getColor(R.color.color_common_text_primary));
            }
            holder.ipView.setTextColor(Util.getColor(R.color.color_66000000));
            holder.ipView.setText(idea.getIpSection());
            holder.iconFirst.setVisibility(idea.isPrivate() ? View.VISIBLE : View.INVISIBLE);

            if(!idea.isPrivate() && readOnly){
                holder.badgeSecond.setVisibility(View.VISIBLE);
                // The level label shows only for levels above 0, e.g. "LV3" for level 3.
                holder.authorView.setVisibility(idea.level > 0 ? View.VISIBLE : View.GONE);
                RelativeLayout.LayoutParams iconLayoutParams = (RelativeLayout.LayoutParams) holder.badgeSecond.getLayoutParams();
                if(idea.is_vip){
                    holder.badgeSecond.setImageResource(R.drawable.vip_list);
                    iconLayoutParams.rightMargin = Util.dipToPixel2(getActivity(),5);
                }else{
                    // Non-VIP rows clear the badge drawable and its margin, so a recycled VIP row
                    // does not keep them.
                    holder.badgeSecond.setImageDrawable(null);
                    iconLayoutParams.rightMargin = 0;
                }

                holder.authorView.setText("LV"+idea.level);

                if(!TextUtils.isEmpty(idea.getCycleId()) && !TextUtils.isEmpty(idea.getTopicId())){
                    holder.iconSecond.setVisibility(View.VISIBLE);
                    holder.priceView.setVisibility(View.VISIBLE);
                    if(idea.isAuthor){
                        holder.authorIcon.setVisibility(View.VISIBLE);
                        RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) holder.authorIcon.getLayoutParams();
                        // Recycled rows may carry rules from earlier use. Passing 0 turns off
                        // ALIGN_PARENT_RIGHT, and the author icon is then placed left of
                        // iconSecond.
                        params2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
                        params2.addRule(RelativeLayout.LEFT_OF, holder.iconSecond.getId());
                    }else{
                        holder.authorIcon.setVisibility(View.INVISIBLE);
                    }

                    if(idea.liked){
                        holder.iconSecond.setImageResource(R.drawable.up_press);
                        holder.priceView.setTextColor(getResources().getColor(R.color.color_common_text_accent));
                    }else{
                        holder.iconSecond.setImageResource(R.drawable.up_default);
                        holder.priceView.setTextColor(getResources().getColor(R.color.color_common_text_secondary));
                    }
                    holder.iconSecond.setClickable(true);
                    bindLikeClick(holder.iconSecond, holder.priceView, holder.countAnimView, idea, position);
                    holder.priceView.setText(Util.getFormatNum(idea.likeNum));

                    holder.authorView.setTag(idea);
                    holder.badgeSecond.setTag(idea);
                    holder.authorView.setOnClickListener(avatarClickListener);
                    holder.badgeSecond.setOnClickListener(avatarClickListener);
                }else{
                    holder.iconSecond.setVisibility(View.INVISIBLE);
                    holder.priceView.setVisibility(View.INVISIBLE);
                    if(idea.isAuthor){
                        holder.authorIcon.setVisibility(View.VISIBLE);
                        RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) holder.authorIcon.getLayoutParams();
                        params2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    }else{
                        holder.authorIcon.setVisibility(View.INVISIBLE);
                    }
                }

            }else{
                holder.iconSecond.setVisibility(View.INVISIBLE);
                holder.priceView.setVisibility(View.INVISIBLE);
                holder.authorIcon.setVisibility(View.INVISIBLE);
                holder.badgeSecond.setVisibility(View.GONE);
                holder.authorView.setVisibility(View.GONE);
            }

            holder.titleView.setText(idea.getNickName());
            holder.contentView.setText(idea.getRemarkFormat() == null ? idea.getRemark() : idea.getRemarkFormat());

            // The divider is hidden only on the last row, and only when there are fewer than 15
            // rows. That 15 matches the end-of-list footer threshold below. With 10 rows, row 9
            // has no divider; with 15, every row has one.
            holder.divider.setVisibility(position != (getCount() - 1) || getCount() >= 15 ? View.VISIBLE : View.INVISIBLE);
            bindAvatar(holder, idea);


            holder.titleView.setTag(idea);
            holder.avatarView.setTag(idea);
            holder.titleView.setOnClickListener(avatarClickListener);
            holder.avatarView.setOnClickListener(avatarClickListener);

            holder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IdeaAdapter.dispatchClick(IdeaAdapter.this, idea, position);
                }
            });

            if (!Util.isStandardFontmode()) {
                holder.authorView.setTextSize(7.0F);
                holder.titleView.setTextSize(10.0F);
            }

            return convertView;

        }



        // 头像
        private void bindAvatar(final CommentViewHolder holder, CommentItem2 basicComment) {
            String userIcon = basicComment.isOrthersIdea() ? basicComment.getUserIcon() : Account.getInstance().getUserAvatar();
            String usrAvatarFrameUrl = basicComment.isOrthersIdea() ? basicComment.getUserAvatarUrl() : MineDataManager.getInstance().getData().b;
            holder.itemId = PATH.getUsrHeadPicPath(userIcon);
            // The default avatar is set before loading, so a recycled row never shows the previous
            // row's picture while the new one is in flight.
            holder.avatarView.setImageResource(R.drawable.idea_default_avatar);
            holder.avatarView.setFrame(usrAvatarFrameUrl);
            // A network fetch starts only for a non-empty icon, and for the user's own idea only
            // when the account has a token. Otherwise the default avatar stays.
            if (!StringUtil.isEmptyNull(userIcon) && (basicComment.isOrthersIdea() || Account.getInstance().hasToken())) {
                VolleyLoader.getInstance().get(userIcon, holder.itemId, new ImageListener() {

                    @Override
                    public void onErrorResponse(ErrorVolley error) {
                        // ignore
                    }

                    @Override
                    public void onResponse(ImageContainer response, boolean isImmediate) {
                        // Rows are recycled, so a late response for an earlier row is dropped when
                        // its cache key no longer matches the holder's itemId. A recycled bitmap
                        // is never set on the view.
                        if (BitmapUtil.isRecycle(response.mBitmap) || !response.mCacheKey.equals(holder.itemId)) {
                            return;
                        }
                        holder.avatarView.setImageBitmap(response.mBitmap);
                    }
                });
            }
        }

        private void bindLikeClick(ImageView view, TextView priceView, TextView countAnimView, CommentItem2 comment, int position)
        {
            view.setOnClickListener(new LikeClickListener(this, view, comment, priceView, countAnimView, position));
        }

        // show different alpha-color on night mode.
        public void setIsNight(boolean isNight) {
           this.showAuthor = isNight;
        }

        /**
         * A null list clears the adapter. A non-empty list replaces the contents with a shallow
         * copy when the adapter is empty or type is 1. Otherwise only the items returned by
         * Util.getDifferent are appended. An empty list in the replace case leaves the current
         * contents unchanged.
         */
        public synchronized void setList(ArrayList<CommentItem2> ideasList, int type) {
            if (ideasList != null && (ideas == null || ideas.size() == 0 || type == 1)) {
                if (ideasList.size() > 0) {
                    ideas = (ArrayList<CommentItem2>) ideasList.clone();
                }
            }
            else if (ideasList == null){
                ideas = null;
            }
            else{
                ideas.addAll(Util.getDifferent(ideas, (ArrayList<CommentItem2>) ideasList.clone()));
            }

            notifyDataSetChanged();

        }

        public class AvatarClickListener implements View.OnClickListener{

            @Override
            public void onClick(View v) {
                CommentItem2 comment = (CommentItem2) v.getTag();
                Bundle b = new Bundle();
                b.putString("userName", comment.getUserId());
                b.putString("userIcon", comment.isOrthersIdea() ? comment.getUserIcon() : Account.getInstance().getUserAvatar());
                b.putString("avatarFrame", comment.isOrthersIdea() ? comment.getUserAvatarUrl() : MineDataManager.getInstance().getData().b);
                PageRouter.startActivityOrFragmentForResult(getActivity(),  PageRouter.makePluginUrl("pluginwebdiff_bookdetail") + "/PersonalFragment", b, -1, true);
            }
        }
    }

    public interface ListLoadCallback {

        public void updateListViewUI(ListView listview, ArrayList<CommentItem2> commentItem2s);

        void loadMoreAgain();
    }

    /**
     * Holds views through weak references, so a pending load does not keep them alive after they
     * are gone.
     */
    public class IdeasLoadHandler implements NoteManager.IdeasLoadCallback {


        public boolean append;
        public WeakReference<TextView> titleViewRef;
        public ListLoadCallback updateListener;
        public WeakReference<ListView> listViewRef;
        public WeakReference<Resources> resourcesRef;
        public WeakReference<View> footerViewRef;


        public IdeasLoadHandler(ListView ideasListView, TextView titleView, Resources resources, View footerView, boolean append){

            this.listViewRef = new WeakReference<ListView>(ideasListView);
            this.titleViewRef = new WeakReference<TextView>(titleView);
            this.resourcesRef = new WeakReference<Resources>(resources);
            this.footerViewRef = new WeakReference<View>(footerView);
            this.append = append;

        }

        @Override
        public void onIdeasLoaded(boolean success, ArrayList<CommentItem2> result, int what, int total,
                                  boolean finished) {
            // Every view reference must still be alive. If any has been collected, the result is
            // dropped with no UI change.
            if (listViewRef == null || listViewRef.get() == null) {
                return;
            }
            if (titleViewRef == null || titleViewRef.get() == null) {
                return;
            }
            if (resourcesRef == null || resourcesRef.get() == null) {
                return;
            }
            if (success) {

                IdeaAdapter oldAdapter = BookBrowserFragment.createListHolder(BookBrowserFragment.this, listViewRef.get(), append);
                if(oldAdapter != null && result != null && result.size() > 0){
                    boolean isUpdate = false;
                    // Computed before setList because setList changes getCount. An update counts
                    // when the adapter was empty or held fewer items than the new result.
                    if(oldAdapter.getCount() == 0 || oldAdapter.getCount() < result.size())
                        isUpdate = true;

                    oldAdapter.setList(result, what);

                    // The list UI callback runs only for the first-page load (what 1), and only
                    // when the item count grew.
                    if(isUpdate && what == 1){
                        updateListener.updateListViewUI(listViewRef.get(), result);
                    }
                }

                if (!finished && what == 1) {
                    BookBrowserFragment.onListItemClick(BookBrowserFragment.this, listViewRef.get(), footerViewRef.get());
                }
                if (finished) {
                    BookBrowserFragment.setMenuShowing2(BookBrowserFragment.this, true);
                    // Once loading is finished, scroll callbacks on the list stop.
                    listViewRef.get().setOnScrollListener(null);
                    // With at least 15 items an end-of-list footer text is shown. With fewer, the
                    // footer is removed. If removal throws, the footer is hidden instead.
                    if(oldAdapter.getCount() >= 15){
                        BookBrowserFragment.showListItemMenu(BookBrowserFragment.this, listViewRef.get(), footerViewRef.get(), APP.getResources().getString(R.string.idea_loading_end));
                    }else {
                        if (listViewRef.get().getFooterViewsCount() > 0) {
                            try {
                                listViewRef.get().removeFooterView(footerViewRef.get());
                            } catch (Throwable e) {
                                if (footerViewRef.get() != null) {
                                    footerViewRef.get().setVisibility(View.GONE);
                                }
                            }
                        }
                    }
                } else {
                    BookBrowserFragment.setMenuShowing2(BookBrowserFragment.this, false);
                }
                // The empty-state text appears only for the first page and only when the adapter
                // is still empty. Any other successful load clears the title.
                if ((result == null || result.size() == 0) && what <= 1 && oldAdapter.getCount() == 0) {
                    listViewRef.get().setVisibility(View.INVISIBLE);
                    titleViewRef.get().setText(resourcesRef.get().getString(R.string.idea_delete_all));
                }else{
                    titleViewRef.get().setText("");
                }
                titleViewRef.get().setEnabled(false);
            } else {
                BookBrowserFragment.setMenuShowing2(BookBrowserFragment.this, true);
                if (listViewRef.get().getFooterViewsCount() > 0) {
                    BookBrowserFragment.setupListFooter(BookBrowserFragment.this, listViewRef.get(), footerViewRef.get(), updateListener);
                }
                // Load errors change the title only for the first page. The error text and an
                // enabled title appear only when the list has no rows, and later-page errors leave
                // the title as is.
                if (what <= 1) {
                    if (listViewRef.get().getAdapter().getCount() > 0) {
                        titleViewRef.get().setEnabled(false);
                        titleViewRef.get().setText("");
                    } else {
                        titleViewRef.get().setEnabled(true);
                        titleViewRef.get().setText(resourcesRef.get().getString(R.string.idea_loading_error));
                    }
                }
            }
        }

        public void setUpdateListener(ListLoadCallback updateListener) {
            this.updateListener = updateListener;
        }
    }
}
