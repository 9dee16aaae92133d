package com.torbedor.iReader.read.ui;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import com.huawei.hwireader.R;
import com.torbedor.iReader.JNI.core;
import com.torbedor.iReader.JNI.runtime.BookHighLight;
import com.torbedor.iReader.JNI.runtime.LayoutCore;
import com.torbedor.iReader.JNI.ui.JNIEventCallback;
import com.torbedor.iReader.JNI.ui.JNIHtmlItem;
import com.torbedor.iReader.JNI.ui.JNIMessageStrs;
import com.torbedor.iReader.JNI.ui.JNITokenLoader;
import com.torbedor.iReader.Platform.Collection.behavior.BEvent;
import com.torbedor.iReader.account.Account;
import com.torbedor.iReader.app.GlobalObserver;
import com.torbedor.iReader.app.IreaderApplication;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.cache.VolleyLoader;
import com.torbedor.iReader.core.serializedEpub.bean.AdListItem;
import com.torbedor.iReader.online.ui.ActivityOnline;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.read.Config.ConfigChanger;
import com.torbedor.iReader.read.Config.ConfigMgr;
import com.torbedor.iReader.read.Config.Config_Read;
import com.torbedor.iReader.read.HighLine.ViewHighLight;
import com.torbedor.iReader.setting.ui.ActivityMySetting;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.extension.view.AnimateCircleImageView;
import com.torbedor.iReader.ui.fragment.base.BaseFragment;
import com.torbedor.iReader.ui.view.DrawableCover;
import com.torbedor.iReader.ui.view.widget.dialog.AlertDialogController;
import com.torbedor.iReader.ui.view.widget.dialog.IDefaultFooterListener;
import com.torbedor.iReader.ui.window.PenAnnotationMenu;
import com.torbedor.iReader.voice.entity.ChapterEventParams;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import unnamed.AdViewListener;
import unnamed.ChapterNote;
import unnamed.IdeaDialog;
import unnamed.NoteManager;
import unnamed.BookBrowserFeePresenter;
import unnamed.PercentIdeaDao;
import unnamed.ReadDuration;
import unnamed.PageRouter;
import unnamed.PenStylusListener;
import unnamed.CommentItem2;
import unnamed.BookController;
import unnamed.MineDataManager;
import unnamed.Remark;

/**
 * Reader page fragment. It bridges the layout engine callbacks, pen input, ads and the idea list
 * for the open book.
 */
public class BookBrowserFragment extends BaseFragment<BookBrowserFeePresenter> implements GlobalObserver.EpubFontSwitchObserver, JNIEventCallback,
        JNITokenLoader, AdViewListener, PenStylusListener.PenLoadedCallback, PenAnnotationMenu.PenListener {

    /**
     * Keys for values exchanged through Bundles with this fragment.
     */
    public class BundleKeys {
        public static final String LOCATION_KEY = "location";
        public static final String BEFORE_CLOSE_KEY = "before_close";
        public static final String CALLBACK_KEY = "callback";
        public static final String DATA_KEY = "data";
    }

    public String bookId2;
    public String chapterTitle2;
    public boolean isVerticalLayout;
    public String curPageAdType;
    public LayoutCore layoutCore;
    public View rootView;

    /**
     * -1 means the surface has not been measured yet.
     */
    public int surfaceWidth = -1;
    public int surfaceHeight = -1;

    public ViewHighLight viewHighLight;
    public long highlightId;

    public boolean isActive;
    public boolean isPaused;
    public boolean isLoading;
    public Time time = new Time();
    public boolean isAdPreloaded;
    public boolean feeSuccess;
    public boolean chapterChanged;
    public MotionEvent lastMotionEvent = null;
    public ReadDuration adLoaderTop;
    public boolean ideaWindowClosed = false;
    public boolean isConfigReady;
    public ConfigChanger configChanger;
    public Rect visibleRect;
    public ArrayList<ChapterEventParams> chapterEvents = new ArrayList<ChapterEventParams>();
    public String mSearchQuery = null;
    /**
     * Volatile because it is read and written across threads. -1 means no chapter load has
     * started.
     */
    public volatile int currentChapLoadSeq = -1;
    public BookController bookProvider;
    public boolean isPenUnavailable = false;
    /**
     * Offset -1, not this value, is what updateCurPageADType uses as the chapter-level ad key.
     */
    public int defaultOffset = -10;

    public HashMap<String, String> extraParams2 = new HashMap<String, String>();
    public BookHighLight bookHighLight;
    public long borrowExpireTime;
    public int pendingChapterId;

    public void showPushPermissionDialog() {
        AlertDialogController dialog = new AlertDialogController();
        String warn = getString(R.string.warn_push_permission);
        dialog.setListenerResult(new IDefaultFooterListener() {
            @Override
            public void onEvent(int what, Object object) {
                // Code 12 is the cancel button. It only logs a click, even when the fragment is
                // detached. Code 11 opens settings, and any other code is ignored.
                if (what == 12) {
                    if (bookProvider != null && bookProvider.getBookItem() != null) {
                        HashMap<String, String> map = new HashMap<String, String>();
                        map.put("page_type", "reading");
                        map.put("page_name", bookProvider.getBookItem().mName);
                        map.put("page_key", String.valueOf(bookProvider.getBookItem().mBookID));
                        map.put("cli_res_type", "cancel");
                        map.put("block_type", "window");
                        map.put("block_name", "禁用提示弹窗");
                        map.put("block_id", "");
                        map.put("block_pos", "");
                        BEvent.clickEvent(map, true, null);
                    }
                    return;
                }
                if (getActivity() == null) {
                    return;
                }


                boolean boo = (what == 11);
                if (!boo) {
                    return;
                }
                Intent intent = new Intent(getActivity(), ActivityMySetting.class);
                // The settings page is started from the activity, so request code 36866 is
                // delivered to the activity's onActivityResult, not this fragment's.
                getActivity().startActivityForResult(intent, 36866);
                PluginRely.overridePendingTransition();
                if (bookProvider != null && bookProvider.getBookItem() != null) {
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("page_type", "reading");
                    map.put("page_name", bookProvider.getBookItem().mName);
                    map.put("page_key", String.valueOf(bookProvider.getBookItem().mBookID));
                    map.put("cli_res_type", "set");
                    map.put("block_type", "window");
                    map.put("block_name", "禁用提示弹窗");
                    map.put("block_id", "");
                    map.put("block_pos", "");
                    BEvent.clickEvent(map, true, null);
                }
            }
        });
        // The expose event is sent right after the dialog is shown, and only when a book item is
        // available for the page keys.
        dialog.showDialog(getActivity(), warn, "", getString(R.string.op_no), getString(R.string.op_go_to_settings), true, true);
        if (bookProvider != null && bookProvider.getBookItem() != null) {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("page_type", "reading");
            map.put("page_name", bookProvider.getBookItem().mName);
            map.put("page_key", String.valueOf(bookProvider.getBookItem().mBookID));
            map.put("cli_res_type", "expose");
            map.put("block_type", "window");
            map.put("block_name", "禁用提示弹窗");
            map.put("block_id", "");
            map.put("block_pos", "");
            BEvent.showEvent(map, true, null);
        }
    }

    public void showReadVipBottomLayout(final boolean isShow, final AdListItem adListItem) {
        Handler handler = IreaderApplication.getInstance().getHandler();
        // Posted to the application handler, so this may be called from any thread. The layout
        // changes later, not before this returns.
        handler.post(new VipBottomLayoutUpdater(this, isShow, adListItem));
    }

    public void showReadVipBottomView() {
        if (mPresenter != null && bookProvider != null && bookProvider.getBookItem() != null && isSupportHtml()) {
            AdListItem adListItem = mPresenter.needShowReadVipBottomLayout(
                    String.valueOf(bookProvider.getBookItem().mBookID), bookProvider.getCurrChapIndex());
            // The bar is shown only in two-page layout and only when the presenter returns an ad
            // item. Every other case hides it.
            boolean needShow = (adListItem != null && isTwoPageLayout());
            showReadVipBottomLayout(needShow, adListItem);
        } else {
            showReadVipBottomLayout(false, null);
        }
    }

    public void showVipDialog(final boolean actionBuy, final int celeType, final int celeStatus) {
        // Runs on the UI thread, so it is callable from engine callbacks.
        IreaderApplication.getInstance().runOnUiThread(new VipBuyDialog(this, celeType, celeStatus, actionBuy));
    }

    @Override
    public void startActivity(Intent intent) {
        // Landscape launches ask the target to skip its exit animation. The intent must be
        // non-null.
        intent.putExtra("disable_exit_anim", getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);
        super.startActivity(intent);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        intent.putExtra("disable_exit_anim", getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);
        super.startActivityForResult(intent, requestCode);
        // Every result launch, including the ones this fragment makes itself, also calls
        // adLoaderTop. adLoaderTop must be set before any startActivityForResult, or this throws.
        adLoaderTop.event(false);
    }

    public void updateConfig() {
        if (!this.isConfigReady) {
            return;
        }
        // Reconfiguration runs only when the free-channel state and the free-mode-with-ads state
        // differ. When both agree, the current engine setup is kept.
        if (isFreeChannelBook() == isFreeModeAndShowAd()) {
            return;
        }

        ConfigMgr.getInstance().load();
        Config_Read readConfig = ConfigMgr.getInstance().getReadConfig();
        // In free mode with ads, effect mode 3 is replaced by 1. Every other stored mode passes
        // through unchanged.
        layoutCore.setConfigEffectMode(isFreeModeAndShowAd() && readConfig.mBookEffectMode == 3
                ? 1 : readConfig.mBookEffectMode);

        if (bookProvider != null && bookProvider.isOpened()) {
            isVerticalLayout = bookProvider.isFinalVerticalLayout();
        } else {
            isVerticalLayout = readConfig.mIsVLayout;
        }
        // Free mode with ads always forces horizontal layout, whatever the book or config says.
        layoutCore.setConfigIsVerticalLayout(isFreeModeAndShowAd() ? false : isVerticalLayout);
        configChanger = new ConfigChanger(layoutCore);
        //  免费模式 弹窗引导一次
        if (isFreeModeAndShowAd() && !ideaWindowClosed) {
            ideaWindowClosed = true;
            rootView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    getBrowserActivity(BookBrowserFragment.this).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    getBrowserActivity(BookBrowserFragment.this).getAlertDialogController().requestView();
                }
            }, 200);
        }
        // Listeners are installed before openBookEngine so that the engine opens against the new
        // config and effect mode set above.
        installEmptyListeners();
        openBookEngine();
    }

    public void updateCurPageADType() {
        curPageAdType = getCurPageADType();
        // When the page reports no ad type and this is the last page of the chapter, the
        // chapter-level entry saved under offset -1 is used instead. bookProvider must be non-null
        // here.
        if (TextUtils.isEmpty(curPageAdType) && layoutCore != null && !layoutCore.hasNextPageThisChap()) {
            String key = getSavePos(bookProvider.getRealChapIndexNoFix0(getChapterIndex2()), -1);
            curPageAdType = extraParams2.get(key);
            LOG.E("InsertPageAdContainerFrameLayout", "updateCurPageADType: key: " + key + " , currAdType : " + curPageAdType);
        }
    }

    public void refreshBookView(Runnable cb) {
        // Steps run in this order: the cached chapter is reloaded synchronously, then a refresh is
        // posted, and the patch reload follows 300 ms later. Each posted step is dropped if the
        // fragment has been detached.
        onJNIEventDownChapByCache(bookProvider.getCurrChapIndex());
        IreaderApplication.getInstance().getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getActivity() == null) {
                    return;
                }

                if (layoutCore != null) {
                    layoutCore.reloadChapterPatchItem(false);
                }
            }
        }, 300);
        IreaderApplication.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (getActivity() == null) {
                    return;
                }
                // Any exception from the refresh is swallowed, and cb is then never posted.
                try {
                    core.getPositionChapIndex(bookProvider.getOpenBookPosition());
                    refreshBookView();
                    postToUi2(BookBrowserFragment.this, cb);
                } catch (Exception e) {
                }
            }
        });
    }

    private void showReadToast(String msg, boolean isShadow, final boolean isWrapContent) {
    }

    private final void applyPageRect(JNIMessageStrs data, Rect rect) {
    }


    @Override
    public boolean enableGesture() {
        return false;
    }

    @Override
    public void onNightChanged() {
    }

    @Override
    public boolean isUseToolbar() {
        return false;
    }

    @Override
    public JNIHtmlItem onLoadPageAdHtml(int adWidth, int adHeight, RectF htmlWADXP, RectF adRoateXP, int position, boolean isLast) {
        return null;
    }

    @Override
    public boolean isEnableNightModeWhenDark() {
        return true;
    }

    public void setDiffShapeScreenMode(boolean isSecondaryShowMode) {
    }

    public static class ExtraItemViewHolder extends CommentViewHolder {
        public TextView footerText;
    }

    public static class CommentViewHolder {
        public String itemId;

        public TextView titleView;
        public AnimateCircleImageView avatarView;
        public ImageView iconFirst;
        public TextView priceView;
        public TextView authorView;
        public TextView ipView;
        public ImageView authorIcon;
        public TextView contentView;
        public View divider;
        public TextView countAnimView;
        public ViewGroup container;
        public ImageView iconSecond;
        public ImageView badgeSecond;
    }

    public static class HighlightMenuListener implements NoteManager.NumLoadCallback {
        public WeakReference<BookBrowserFragment> fragmentRef;

        /**
         * A weak reference lets a pending note-count load finish without keeping a closed fragment
         * alive.
         */
        public HighlightMenuListener(BookBrowserFragment fragment) {
            fragmentRef = new WeakReference<BookBrowserFragment>(fragment);
        }

        @Override
        public void onNumLoaded(boolean needUpdate, ArrayList<Integer> bookIds) {
            // Bails out if the fragment was collected or the engine is gone. bookIds must be
            // non-null.
            if (fragmentRef == null || fragmentRef.get() == null || fragmentRef.get().layoutCore == null) {
                return;
            }
            // Re-layout happens only when the loaded ids include this book.
            if (bookIds.contains(getBookNumId(fragmentRef.get()))) {
                fragmentRef.get().layoutCore.applyConfigChange();
                updatePageState(fragmentRef.get());
            }
        }
    }

    public class IdeaAdapter extends BaseAdapter {
        public ArrayList<CommentItem2> ideas;
        public boolean showAuthor;
        public boolean readOnly;

        public IdeaAdapter(ArrayList<CommentItem2> ideas, boolean showAuthor, boolean readOnly) {
            this.ideas = ideas;
            this.showAuthor = showAuthor;
            this.readOnly = readOnly;
        }

        @Override
        public int getCount() {
            return ideas.size();
        }

        @Override
        public CommentItem2 getItem(int position) {
            return ideas.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are plain positions, so they are not stable across data changes.
            return position;
        }

        private void bindHolder(CommentViewHolder holder, View view) {
            holder.container = (ViewGroup) view.findViewById(R.id.layoutRoot);
            holder.titleView = (TextView) view.findViewById(R.id.tv_user);
            holder.avatarView = (AnimateCircleImageView) view.findViewById(R.id.iv_avatar);
            holder.iconFirst = (ImageView) view.findViewById(R.id.iv_permission);
            holder.priceView = (TextView) view.findViewById(R.id.tv_up);
            holder.iconSecond = (ImageView) view.findViewById(R.id.iv_up);
            holder.badgeSecond = (ImageView) view.findViewById(R.id.iv_vip);
            holder.authorView = (TextView) view.findViewById(R.id.tv_level);
            holder.ipView = (TextView) view.findViewById(R.id.tv_ip);
            holder.authorIcon = (ImageView) view.findViewById(R.id.iv_author);
            holder.contentView = (TextView) view.findViewById(R.id.tv_content);
            holder.divider = view.findViewById(R.id.divide_line);
            holder.countAnimView = (TextView) view.findViewById(R.id.tv_count_anim);

            // The default avatar is placed only at inflate time. A recycled row keeps whatever
            // image it last showed.
            Bitmap icon = VolleyLoader.getInstance().get(getActivity(), R.drawable.idea_default_avatar);
            Drawable drawable = new DrawableCover(BookBrowserFragment.this.getActivity(), null, icon, null,
                    -1);
            holder.avatarView.setImageDrawable(drawable);

            view.setTag(holder);
        }

        @Override
        public View getView(final int position, View view, ViewGroup parent) {
            // Views are recycled. The holder is created and bound once, when the row is inflated,
            // and is read back from the tag afterwards.
            if (view == null) {
                view = LayoutInflater.from(getActivity()).inflate(R.layout.idea_this_more_footer_layout, parent, false);
                bindHolder(new CommentViewHolder(), view);
            }
            final CommentItem2 commentItem = getItem(position);
            CommentViewHolder commentViewHolder = (CommentViewHolder) view.getTag();
            commentViewHolder.itemId = commentItem.getId();
            // The tag carries the item to avatarClickListener, which reads it back on click.
            commentViewHolder.avatarView.setTag(commentItem);
            commentViewHolder.avatarView.setOnClickListener(avatarClickListener);
            commentViewHolder.contentView.setText(commentItem.getSummary());

            commentViewHolder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onIdeaClick(commentItem, position);
                }
            });
            return view;
        }

        private void onIdeaClick(final CommentItem2 item, final int position) {
            // A rapid repeat tap is dropped entirely, including the analytics at the end.
            if (Util.inQuickClick()) {
                return;
            }
            if (item.isPrivate()) {
                final boolean wasOpen = !item.isPrivate();
                final boolean wasEmpty = TextUtils.isEmpty(item.getRemark());
                final String summary = item.getSummary();
                final String remark = item.getRemark();
                boolean isHas = false;
                // The dialog is told a book exists only when the book id is positive.
                if (bookProvider != null && bookProvider.getBookItem() != null && bookProvider.getBookItem().mBookID > 0) {
                    isHas = true;
                }
                Bundle bundle = IdeaDialog.initBundle(summary, remark, true, isHas);
                setEditBundle(BookBrowserFragment.this, bundle);
                setEditDialog(BookBrowserFragment.this, new IdeaDialog(getActivity(), new IdeaDialog.IdeaDoneListener() {
                    @Override
                    public void onDone(String remark, String summary, boolean isOpen, boolean isSyncWeibo) {
                        // Changes are persisted only when the new remark is empty, differs from
                        // the stored one, or the privacy flag disagrees with the chosen
                        // visibility. Otherwise closing the dialog writes nothing.
                        if (TextUtils.isEmpty(remark) || !remark.equals(item.getRemark()) || item.isPrivate() != isOpen) {
                            ((Remark) item).summary = summary;
                            ((Remark) item).style = System.currentTimeMillis();
                            boolean isEmpty = TextUtils.isEmpty(remark);
                            // Percent ideas are ChapterNote objects saved through PercentIdeaDao.
                            // All other ideas are cast to BookHighLight and saved through
                            // bookProvider. noteType is 1 when open and 2 otherwise, and a style
                            // timestamp marks the edit time.
                            if (item.isPercent()) {
                                ((ChapterNote) item).noteType = isOpen ? 1 : 2;
                                ((ChapterNote) item).style = System.currentTimeMillis();
                                ((ChapterNote) item).remark = remark;
                                PercentIdeaDao.getInstance().insert((ChapterNote) item);
                            } else {
                                ((BookHighLight) item).mIdea.noteType = isOpen ? 1 : 2;
                                bookProvider.editBookHighlightRemark((Remark) item, remark);
                            }
                            if (item instanceof BookHighLight) {
                                getMenuHelper(BookBrowserFragment.this).updateNote((BookHighLight) item);
                            }
                            // Turning a private idea open only re-lays out the page and returns
                            // early. Upload, counters and reporting are skipped on this path.
                            if (!wasOpen && isOpen) {
                                layoutCore.applyConfigChange();
                                updatePageState(BookBrowserFragment.this);
                                return;
                            }

                            if (!isOpen) {
                                //是否添加到server端库
                                boolean isAdd = true;
                                // Both flags are snapshots taken before the dialog could change
                                // the item. A new server entry is added when an empty idea gets
                                // text or when the idea was not open before. Otherwise the
                                // existing entry is updated.
                                if (wasEmpty && !isEmpty || !wasOpen) { //原来为空的修改想法内容
                                    isAdd = true;
                                } else {
                                    isAdd = false;
                                }
                                getMenuHelper(BookBrowserFragment.this).uploadAdd((Remark) item, !isAdd, isSyncWeibo, null);
                                if (item instanceof ChapterNote && !wasOpen) {
                                    getMenuHelper(BookBrowserFragment.this).updatePercnetNote((ChapterNote) item, 1);
                                }
                            } else {
                                getMenuHelper(BookBrowserFragment.this).uploadAdd((Remark) item, true, isSyncWeibo, null);
                                if (!isEmpty) {
                                    getMenuHelper(BookBrowserFragment.this).updateNum((Remark) item, false);
                                }
                                if (item instanceof ChapterNote) {
                                    getMenuHelper(BookBrowserFragment.this).updatePercnetNote((ChapterNote) item, 2);
                                }
                            }
                            updatePageState(BookBrowserFragment.this);

                            reportAndShowError(BookBrowserFragment.this, remark, summary, isOpen);
                        } // end if
                    } // end onDone
                }, bundle
                ));
                getEditDialog(BookBrowserFragment.this).show();
                // The comment window 900000002 is closed after the edit dialog is shown, so the
                // dialog stays on top.
                if (getWindowControlForDialog2(BookBrowserFragment.this) != null) {
                    getWindowControlForNote(BookBrowserFragment.this).dissmiss(900000002); //关闭评论
                }
            } else {
                Intent intent = new Intent(getActivity(), ActivityOnline.class);
                intent.putExtra("isChange", false);
                if (item.isOrthersIdea()) {
                    try {
                        String remarkId = item.getId();
                        intent.putExtra(
                                "url",
                                URL.appendURLParam(String.format(URL.URL_IDEA_OTHER_DETAIL + ("&key=BIDEA" + remarkId), remarkId,
                                        item.getCycleId(), String.valueOf(bookProvider.getBookItem().mBookID), URLEncoder.encode(item.getUnique(), "utf-8"))));
                    } catch (UnsupportedEncodingException e) {
                        LOG.e(e);
                    }

                } else {
                    try {
                        String bookId = String.valueOf(bookProvider.getBookItem().mBookID);
                        intent.putExtra("url",
                                URL.appendURLParam(String.format(URL.URL_IDEA_OWNER_DETAIL + ("&key=BIDEA" + bookId), bookId,
                                        URLEncoder.encode(item.getUnique(), "utf-8"))));
                    } catch (UnsupportedEncodingException e) {
                        LOG.e(e);
                    }
                }
                // This goes through the overridden startActivityForResult, so the intent gets the
                // landscape flag and adLoaderTop is notified.
                startActivityForResult(intent, 4099);
                Util.overridePendingTransition(getActivity(), R.anim.push_left_in, R.anim.push_left_out);
                if (getDetailWindowControl(BookBrowserFragment.this) != null) {
                    getWindowControlFor(BookBrowserFragment.this).dissmiss(900000002); //关闭评论
                }
            }
            // 埋点--阅读中页入口点击
            HashMap<String, String> ideaMap = new HashMap<String, String>();
            ideaMap.put("idear id", item.getId());
            ideaMap.put("pca", "readingMenu");
            BEvent.event("contEntra_user", ideaMap);
            HashMap<String, String> map2 = new HashMap<String, String>();
            map2.put("page_type", "reading");
            map2.put("page_name", "书籍阅读页");
            map2.put("page_key", String.valueOf(bookProvider.getBookItem().mBookID));
            map2.put("cli_res_type", "note");
            map2.put("cli_res_name", "想法");
            map2.put("block_type", "window");
            map2.put("block_name", "想法弹窗");
            map2.put("cli_res_pos", String.valueOf(position));
            map2.put("cli_res_id", item.getId());
            BEvent.clickEvent(map2, true, null);
        }


        public View.OnClickListener avatarClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommentItem2 item = (CommentItem2) v.getTag();
                Bundle b = new Bundle();
                b.putString("userName", item.getUserId());
                // Own ideas use the signed-in account's avatar and frame, and others use the
                // values stored on the item. A request code of -1 means no result is expected.
                b.putString("userIcon", item.isOrthersIdea() ? item.getUserIcon() : Account.getInstance().getUserAvatar());
                b.putString("avatarFrame", item.isOrthersIdea() ? item.getUserAvatarUrl() : MineDataManager.getInstance().getData().avatarFrameUrl);
                PageRouter.startActivityOrFragmentForResult(getActivity(), PageRouter.makePluginUrl(
                        "pluginwebdiff_bookdetail") + "/PersonalFragment", b, -1, true);
            }
        };
    }
}
