/*
 * Shows an overlay list of the magazine issues that belong to the book open in the reader
 * activity, and lets the user open, buy, download, pause or delete each issue. Issue lists come
 * from the update loader through two callbacks. The local callback replaces both lists and then
 * asks for the network list. The network callback appends or resets entries and marks them as new.
 * Both post their list changes to the application handler and sort newest first by numeric name.
 * periodicalList feeds the adapter, allPeriodicals holds every issue, and the title toggle filters
 * the shown list down to issues whose epub exists on disk.
 */
package unnamed;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.hwireader.R;
import com.torbedor.iReader.DB.DBAdapter;
import com.torbedor.iReader.DB.SPHelper;
import com.torbedor.iReader.JNI.runtime.Book_Property;
import com.torbedor.iReader.JNI.runtime.LayoutCore;
import com.torbedor.iReader.Platform.Collection.behavior.BEvent;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.Device;
import com.torbedor.iReader.app.IreaderApplication;
import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.bookshelf.ui.BookImageView;
import com.torbedor.iReader.cache.ImageContainer;
import com.torbedor.iReader.cache.ImageListener;
import com.torbedor.iReader.cache.VolleyLoader;
import com.torbedor.iReader.cache.base.ErrorVolley;
import com.torbedor.iReader.fileDownload.FileDownloadConfig;
import com.torbedor.iReader.guide.ImageViewSelector;
import com.torbedor.iReader.guide.RotateMagazineImageView;
import com.torbedor.iReader.read.ui.Activity_BookBrowser_TXT;
import com.torbedor.iReader.read.ui.MagazineDrawable;
import com.torbedor.iReader.tools.FILE;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.extension.view.MagazineView;
import com.torbedor.iReader.ui.view.widget.dialog.IDefaultFooterListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

/**
 * Holds the panel state between shows. The view fields are filled by showMagazineWindow, and
 * magazineView is set to null when the overlay's touch callback detaches it, so the same panel can
 * be shown again.
 */
public class MagazinePanel
{

    /**
     * Supplies the book property. The magazine ID sent to the loader and to the order URL is read
     * from it, and setCore replaces it.
     */
    public LayoutCore layoutCore;

    /**
     * Supplies the open book item. Its book ID marks the issue being read, and its resource ID is
     * the key under which the stored renewal issue is kept.
     */
    public BookController bookInfo;
    /**
     * Created lazily by initPeriodicalManager and kept for the life of the panel; cancelUpdate
     * forwards to it.
     */
    public MagazineUpdateLoader periodicalManager;
    /**
     * Rows shown by the adapter, sorted newest first. It is either every entry of allPeriodicals
     * or only the downloaded ones.
     */
    public ArrayList<ParamBundle> periodicalList = new ArrayList<ParamBundle>();
    /**
     * Every issue received from the loader callbacks. periodicalList is rebuilt from it whenever
     * the filter changes.
     */
    public ArrayList<ParamBundle> allPeriodicals = new ArrayList<ParamBundle>();
    public MagazineView magazineView;
    public RotateMagazineImageView rightArrow;
    public LinearLayout titleLayout;
    public TextView titleText;
    public TextView orderText;
    public ListView listView;
    public LinearLayout emptyLayout;
    /**
     * True while every issue is listed. changeMagazineListStatus stores the negation of its
     * argument here.
     */
    public boolean showAllList = true;
    public Activity_BookBrowser_TXT activity;
    public MagazineAdapter adapter;
    //是否有新的期刊
    public boolean hasNews;
    //当前期刊任务数量
    public int resourceTaskCount;
    /**
     * Counts callback rounds flagged loadNet. On the third such round it resets to 0 and the next
     * network load is not requested. Rounds without loadNet do not count.
     */
    public int retryCount = 0;

    /**
     * Returns the live list the adapter reads, so changing it changes the visible rows.
     */
    public ArrayList<ParamBundle> getMagicPeriodicalList()
    {
        return periodicalList;
    }

    /**
     * The loader is set up here only when the book property reports a magazine. Otherwise
     * showMagazineWindow sets it up on the first show.
     */
    public MagazinePanel(Activity_BookBrowser_TXT activity, LayoutCore core, BookController info)
    {
        layoutCore = core;
        bookInfo = info;
        this.activity = activity;
        if (core != null && core.getBookProperty() != null && layoutCore.getBookProperty().isZYMagazine())
        {
            initPeriodicalManager();
        }
    }

    public void dismiss()
    {
        if (magazineView != null)
        {
            magazineView.dismiss();
        }
    }

    public void setCore(LayoutCore core)
    {
        layoutCore = core;
    }

    /**
     * Shown means attached to a parent. The touch callback detaches and nulls the view, while
     * dismiss only forwards to the view.
     */
    public boolean isShow()
    {
        return magazineView != null && magazineView.getParent() != null;
    }

    public void cancelUpdate()
    {
        if (periodicalManager != null)
        {
            periodicalManager.cancel();
        }
    }

    /**
     * Registers the local-list callback and requests the local list. Calling it again, as
     * showMagazineWindow does, keeps the same loader but installs a fresh callback and requests
     * the list again.
     */
    private void initPeriodicalManager()
    {
        if (periodicalManager == null)
        {
            periodicalManager = new MagazineUpdateLoader();
        }
        periodicalManager.setIMagicPeriodicalCallBack(new MagicPeriodicalCallBack()
        {

            // The list copy is posted to the application handler. Registering the network callback
            // and requesting the network load happen right away, in the thread that delivered this
            // callback.
            @Override
            public void onCallBack(String bookID, int hasReadPeriodical, ParamBundle currentPeriodical, final ArrayList<ParamBundle> list, boolean runUiThread, String lastUpdateTime, final boolean replace, boolean loadNet)
            {

                // A null or empty list leaves both lists as they were, but the empty-state view is
                // still refreshed below.
                if (list != null && list.size() > 0)
                {
                    IreaderApplication.getInstance().getHandler().post(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            // Both lists receive the same entries and are sorted separately. After
                            // this, periodicalList holds every issue whatever showAllList is.
                            periodicalList.clear();
                            periodicalList.addAll(list);
                            allPeriodicals.clear();
                            allPeriodicals.addAll(list);
                            sort(periodicalList);
                            sort(allPeriodicals);
                            if (adapter != null)
                                adapter.notifyDataSetChanged();
                        }

                    });
                }
                // Posted to the same handler after the copy, so the empty-state check sees the
                // updated list.
                initMagazineStatus();
                // Re-registered each time the local callback runs. This callback adds issues to
                // the lists instead of replacing them, unless isResetList is set.
                periodicalManager.setINetMagicPeriodicalCallBack(new MagicPeriodicalCallBack()
                {
                    @Override
                    public void onCallBack(String bookID, int index, ParamBundle lastUpdatePeriodical, final ArrayList<ParamBundle> newList, boolean needLoadCover, String updateTime, final boolean isResetList, boolean loadNet)
                    {
                        if (newList != null && newList.size() > 0)
                        {
                            // While this is set, the delayed scroll in showMagazineWindow and the
                            // title toggle back to all issues skip jumping to the current issue.
                            // clearNews resets it.
                            hasNews = true;
                            IreaderApplication.getInstance().getHandler().post(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    // With a reset, the lists are rebuilt from newList alone.
                                    // Otherwise the entries are appended and each one gets enabled
                                    // = true, which the adapter draws as a new-issue mark.
                                    if (isResetList)
                                    {
                                        periodicalList.clear();
                                        allPeriodicals.clear();
                                    }

                                    for (int i = 0; i < newList.size(); i++)
                                    {
                                        ParamBundle periodical = newList.get(i);
                                        if (!isResetList)
                                        {
                                            periodical.enabled = true;
                                        }
                                        periodicalList.add(periodical);
                                        allPeriodicals.add(periodical);
                                    }
                                    // Sorting again is needed because appended entries land at the
                                    // end of the lists.
                                    sort(periodicalList);
                                    sort(allPeriodicals);
                                    if (adapter != null)
                                        adapter.notifyDataSetChanged();
                                }
                            });
                        }
                        initMagazineStatus();
                    }
                });
                // Trace: rounds with loadNet set retryCount to 1, then 2, and both request the
                // network list. The third round makes it 3, resets it to 0 and returns without a
                // request.
                if (loadNet)
                    retryCount++;
                if (retryCount > 2)
                {
                    retryCount = 0;
                    return;
                }

                if (layoutCore != null && layoutCore.getBookProperty() != null)
                {
                    // Requests the network list for this magazine ID. It passes the current
                    // issue's name parsed as an integer, or 0 when there is no current issue.
                    if (periodicalManager != null)
                        periodicalManager.tryLoad(layoutCore.getBookProperty().getBookMagazineId(), currentPeriodical != null ? Integer.parseInt(currentPeriodical.name) : 0);
                }
            }
        });
        // Starts with the local list. The network request is made only from inside the callback
        // above.
        if (layoutCore != null && layoutCore.getBookProperty() != null)
        {
            if (periodicalManager != null)
                periodicalManager.tryLoadLocal(layoutCore.getBookProperty().getBookMagazineId());
        }


    }

    /**
     * Switches between the empty placeholder and the list on the application handler. It does
     * nothing until showMagazineWindow has found both views.
     */
    public void initMagazineStatus()
    {
        IreaderApplication.getInstance().getHandler().post(new Runnable()
        {
            @Override
            public void run()
            {
                if (emptyLayout != null && listView != null)
                {
                    if (periodicalList == null || periodicalList.size() <= 0)
                    {
                        emptyLayout.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.GONE);
                    }
                    else
                    {
                        emptyLayout.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                    }
                }

            }
        });
    }

    /**
     * Listeners are set and the view is added only when magazineView has no parent. Calling this
     * while the overlay is shown just re-registers the loader callback and reloads the local list.
     */
    public void showMagazineWindow()
    {
        initPeriodicalManager();
        // When the list was filtered to downloaded issues, passing false switches it back to every
        // issue before showing.
        if (!showAllList)
        {
            changeMagazineListStatus(showAllList);
        }
        if (magazineView == null)
        {
            // Inflated only when absent. The touch callback sets it to null, so each reopen after
            // a touch-dismiss inflates a fresh view.
            magazineView = (MagazineView) View.inflate(activity, R.layout.magazine_list_view, null);
        }

        if (magazineView.getParent() == null)
        {
            LinearLayout ll = magazineView.findViewById(R.id.magazine_ll);
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) ll.getLayoutParams();
            // Panel width is the cover width plus 60 dp. While contentWidth is unset (-1), the
            // cover width falls back to 96 dp, giving 156 dp in total.
            int width = BookImageView.contentWidth == -1 ? Util.dipToPixel(activity, 96) : BookImageView.contentWidth;
            lp.width = Util.dipToPixel(activity, 60) + width;
            ll.setLayoutParams(lp);

            rightArrow = magazineView.findViewById(R.id.rotate_right_arrow);
            titleLayout = magazineView.findViewById(R.id.magazine_title_ll);
            emptyLayout = magazineView.findViewById(R.id.magazine_list_null_ll);
            titleText = magazineView.findViewById(R.id.magazine_title_text);
            orderText = magazineView.findViewById(R.id.order_textview);
            // Flips between all issues and downloaded issues, then scrolls to the current issue.
            // The scroll is skipped when switching back to all issues while new issues are
            // flagged. Any exception from the lookup or the scroll is swallowed.
            titleLayout.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    // Passing the current flag makes the list switch to the opposite mode.
                    changeMagazineListStatus(showAllList);
                    if (adapter != null)
                        adapter.notifyDataSetChanged();
                    try
                    {
                        if (showAllList)
                        {
                            if (!hasNews)
                                listView.setSelection(getCurrReadPosition());
                        }
                        else
                            listView.setSelection(getCurrReadPosition());
                    }
                    catch (Exception e)
                    {
                    }
                    if (listView != null)
                        listView.startLayoutAnimation();
                }
            });
            // With no network (type -1) this only shows a toast. Otherwise it builds the order URL
            // from the book ID and magazine ID and starts a fee request, passing 1.
            orderText.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    if (Device.getNetType() == -1)
                    {
                        APP.showToast(R.string.tip_net_error);
                        return;
                    }
                    String url = URL.appendURLParam(URL.URL_MAGAZINE_ORDER + "?Act=magazineOrder" + "&bid=" + bookInfo.getBookItem().mBookID + "&feeUnit=10" + "&magaId=" + layoutCore.getBookProperty().getBookMagazineId() + "&pk=" + "client_orderMoreIssues");
                    FeeManager.getInstance().startFee(url, bookInfo.getBookItem().mResourceName, 1);
                    // onCancel casts the object it receives to a String and cancels the fee
                    // request with that ID. The resource name is passed as the dialog's last
                    // argument.
                    APP.showProgressDialog(APP.getString(R.string.dealing_tip), new APP.MessageCallback()
                    {

                        @Override
                        public void onCancel(Object middle)
                        {
                            final String id = (String) middle;
                            FeeManager.getInstance().cancelFee(id);
                        }
                    }, bookInfo.getBookItem().mResourceName);
                }
            });
            // Assigned after the title listener is installed. The listener only runs on a click,
            // by which time this is set.
            listView = magazineView.findViewById(R.id.magazine_listview);


            adapter = new MagazineAdapter();
            listView.setAdapter(adapter);
            // Registers the app's scroll listener on this list.
            APP.setPauseOnScrollListener(listView);
            // The touch callback detaches the overlay and drops the view, so the next show
            // inflates a fresh one. It also clears every new-issue flag.
            magazineView.setOnTouchCallBackListener(new MagazineView.IOnTouchCallBackListener()
            {

                @Override
                public void OnTouchCallBack()
                {
                    if (magazineView == null)
                        return;
                    ViewParent viewParent = magazineView.getParent();
                    if (viewParent != null)
                    {
                        ViewGroup parent = (ViewGroup) viewParent;
                        parent.removeView(magazineView);
                        magazineView = null;
                        clearNews();
                    }
                }
            });

            // Added over the activity content at full size, then animated in with enter().
            FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT);
            activity.addContentView(magazineView, frameParams);
            magazineView.enter();
            // Captured at show time. getCurrReadPosition clears the stored renewal issue only when
            // this count is 0 or less.
            resourceTaskCount = DownloadTaskManager6.getInstance().getResourceTaskCount(bookInfo.getBookItem().mResourceId);
            // Scrolls to the current issue 100 ms after the view is added, unless new issues are
            // flagged.
            IreaderApplication.getInstance().getHandler().postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    if (!hasNews)
                    {
                        try
                        {
                            listView.setSelection(getCurrReadPosition());
                        }
                        catch (Exception e)
                        {
                        }
                    }

                }
            }, 100);
        }
    }

    /**
     * The argument is the mode being left: true switches to downloaded issues only, false to every
     * issue. Both branches rebuild periodicalList from allPeriodicals and leave it to the caller
     * to notify the adapter. This needs rightArrow and titleText, which showMagazineWindow looks
     * up.
     */
    public void changeMagazineListStatus(boolean showAllList)
    {
        //列表为显示所有
        this.showAllList = !showAllList;
        //显示所有，显示已下载的
        if (showAllList)
        {
            rightArrow.startAnim();

            titleText.setText(APP.getString(R.string.magazine_download));
            periodicalList.clear();
            for (ParamBundle periodical : allPeriodicals)
            {
                // An issue counts as downloaded when its epub exists. The path is the one the
                // database stores for its path key, or else the book directory plus value plus
                // ".epub", so a value of "abc" gives bookDir + "abc.epub". The adapter uses the
                // same lookup.
                String epubPath = DBAdapter.getInstance().queryMagazinePath(periodical.path);
                if (TextUtils.isEmpty(epubPath))
                {
                    String filePath = PATH.getBookDir() + periodical.value + ".epub";
                    epubPath = filePath;
                }
                if (FILE.isExist(epubPath))
                    periodicalList.add(periodical);
            }
        }
        else
        {
            rightArrow.endAnim();
            // 切换显示
            titleText.setText(APP.getString(R.string.magazine_all));
            periodicalList.clear();
            periodicalList.addAll(allPeriodicals);
        }
    }

    /**
     * 返回当前刊起始位置
     */
    public int getCurrReadPosition()
    {
        // Trace with paths [101, 205, 300], book ID 205 and stored renewal issue 300: i=1 sets 1,
        // then i=2 overrides it to 2. A renewal match always overrides, while the open book's row
        // counts only if nothing matched before. The result is -1 when neither matches.
        int startPosition = -1;
        for (int i = 0; i < periodicalList.size(); i++)
        {
            ParamBundle pd = periodicalList.get(i);
            if (!TextUtils.isEmpty(pd.path))
            {
                // 获取当前续订期刊
                if (pd.path.equals(String.valueOf(SPHelper.getInstance().getInt(String.valueOf(bookInfo.getBookItem().mResourceId), 0))))
                {
                    // When the resource has no download tasks left, the stored renewal issue is
                    // reset to 0 after this match. Later calls then fall back to the open book's
                    // issue.
                    if (resourceTaskCount <= 0)
                        SPHelper.getInstance().setInt(String.valueOf(bookInfo.getBookItem().mResourceId), 0);
                }
                else
                {
                    if (!pd.path.equals(String.valueOf(bookInfo.getBookItem().mBookID)))
                        continue;
                    if (startPosition != -1)
                        continue;
                }
                startPosition = i;
            }
        }
        return startPosition;
    }

    /**
     * Both lists are cleared because they share the same entry objects, and periodicalList may be
     * a filtered subset of allPeriodicals.
     */
    public void clearNews()
    {
        hasNews = false;
        for (ParamBundle periodical : periodicalList)
        {
            periodical.enabled = false;
        }
        for (ParamBundle periodical : allPeriodicals)
        {
            periodical.enabled = false;
        }
    }

    /**
     * Orders by name read as an integer, largest first, so names 3, 12 and 7 become 12, 7, 3. If
     * the left name fails to parse, both values stay 0 and the pair counts as equal. If only the
     * right name fails, it is treated as 0. Each failure is logged.
     */
    public void sort(ArrayList<ParamBundle> list)
    {
        Collections.sort(list, new Comparator<ParamBundle>()
        {
            @Override
            public int compare(ParamBundle lhs, ParamBundle rhs)
            {
                int lhsID = 0;
                int rhsID = 0;
                try
                {
                    lhsID = Integer.parseInt(lhs.name);
                    rhsID = Integer.parseInt(rhs.name);
                }
                catch (NumberFormatException e)
                {
                    LOG.e(e);
                }
                if (lhsID > rhsID)
                    return -1;
                else if (lhsID < rhsID)
                    return 1;
                return 0;
            }
        });
    }

    /**
     * Redraws the rows from periodicalList. It does nothing before showMagazineWindow has built
     * the adapter.
     */
    public void notifyList()
    {
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    /**
     * Reads periodicalList directly, so every change to that list is followed by
     * notifyDataSetChanged, as the callbacks and handlers here do.
     */
    public class MagazineAdapter extends BaseAdapter
    {

        @Override
        public int getCount()
        {
            return periodicalList.size();
        }

        @Override
        public Object getItem(int position)
        {
            return periodicalList.get(position);
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        /**
         * Keeps one holder per recycled row. The MagazineDrawable is created only for a new row,
         * from that row's first bundle. Reused rows keep it and overwrite its title, progress
         * state and flags.
         */
        @Override
        public View getView(final int position, View contentView, ViewGroup parent)
        {
            final MagazineViewHolder holder;
            final ParamBundle bundle = periodicalList.get(position);
            if (contentView == null)
            {
                holder = new MagazineViewHolder();

                contentView = View.inflate(activity, R.layout.magazine_list_item, null);
                holder.coverView = contentView.findViewById(R.id.magazine_icon);
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) holder.coverView.getLayoutParams();
                int coverWidth = Util.dipToPixel(activity, 96);
                int coverHeight = Util.dipToPixel(activity, 128);
                lp.width = coverWidth;
                lp.height = coverHeight;
                holder.coverView.setLayoutParams(lp);
                holder.nameView = contentView.findViewById(R.id.magazine_name);
                contentView.setTag(holder);

                // The bounds come from BookImageView's static content size, the same value the
                // panel width is based on.
                MagazineDrawable drawable = new MagazineDrawable(activity, bundle.extra, BitmapUtil.loadCover(5));
                drawable.initBound(0, 0, BookImageView.contentWidth, BookImageView.contentHeight);
                holder.drawable = drawable;
            }
            else
                holder = (MagazineViewHolder) contentView.getTag();
            // Replaces a missing title with an empty string, so replace and the drawable title
            // never see null.
            if (TextUtils.isEmpty(bundle.extra))
                bundle.extra = "";
            String desc = bundle.extra;
            // Removes the book's resource name from the label: a title of "Weekly No.3" with the
            // resource name "Weekly " shows "No.3".
            if (!TextUtils.isEmpty(bookInfo.getBookItem().mResourceName))
            {
                desc = desc.replace(bookInfo.getBookItem().mResourceName, "");
            }
            holder.nameView.setText(desc);
            Util.setContentDesc(holder.coverView, "书籍封面");
            holder.filePath = DBAdapter.getInstance().queryMagazinePath(bundle.path);
            if (TextUtils.isEmpty(holder.filePath))
            {
                holder.filePath = PATH.getBookDir() + bundle.value + ".epub";
            }
            holder.downloaded = FILE.isExist(holder.filePath);
            // A downloaded issue loses its new flag, and the change stays on the shared bundle.
            if (holder.downloaded)
            {
                bundle.enabled = false;
            }
            // Clears the recycled row's old cover before the async load, so the previous issue's
            // image is not shown meanwhile.
            holder.drawable.setCover(null);
            holder.drawable.title = bundle.extra;
            holder.drawable.progressState = DBAdapter.getInstance().initState(holder.filePath);
            holder.drawable.setIsDowload(holder.downloaded);
            // Marks the issue whose path equals the open book ID. Long-press ignores it, and a tap
            // only shows a toast unless the book is a trial.
            holder.reading = bundle.path.equals(String.valueOf(bookInfo.getBookItem().mBookID));
            holder.drawable.setIsReading(holder.reading);
            holder.drawable.setNews(bundle.enabled);
            holder.coverView.setImageDrawable(holder.drawable);
            holder.coverView.invalidate();
            // Key the cover response must match. A recycled row gets a new key, so a late response
            // for its old issue is dropped by the check below.
            holder.coverUrl = FileDownloadConfig.getDownloadFullIconPath(bundle.label);
            if (!TextUtils.isEmpty(bundle.label))
            {
                VolleyLoader.getInstance().get(bundle.label, holder.coverUrl, new ImageListener()
                {

                    @Override
                    public void onResponse(ImageContainer container, boolean newEntry)
                    {
                        // Recycled bitmaps are ignored.
                        if (BitmapUtil.isRecycle(container.mBitmap))
                        {
                            return;
                        }
                        if (container.mCacheKey.equals(holder.coverUrl))
                        {
                            holder.drawable.setCover(container.mBitmap);
                            holder.coverView.postInvalidate();
                        }
                    }

                    @Override
                    public void onErrorResponse(ErrorVolley error)
                    {

                    }
                });
            }

            // Offers deletion only for an issue that is not being read and that is either
            // downloaded or has a download task. The holder is read back from the row tag, while
            // bundle is the entry bound in this getView call.
            holder.coverView.setOnLongClickListener(new View.OnLongClickListener()
            {
                @Override
                public boolean onLongClick(View v)
                {
                    MagazineViewHolder holder = (MagazineViewHolder) ((View) v.getParent()).getTag();
                    if (holder.reading)
                    {
                        return true;
                    }
                    if (!holder.downloaded && !DownloadTaskManager6.getInstance().isHaveTask(holder.filePath))
                    {
                        return true;
                    }
                    String desc = String.format(APP.getString(R.string.magazine_delete_toast), bundle.extra);
                    final String filePath = holder.filePath;
                    APP.showDialog_custom(APP.getString(R.string.public_remove), desc, R.array.alert_btn_d, new IDefaultFooterListener()
                    {
                        @Override
                        public void onEvent(int which, Object obj)
                        {
                            // Only BUTTON_YES deletes. Any other value just logs tg 0.
                            if (which == IDefaultFooterListener.BUTTON_YES)
                            {
                                // A confirmed delete logs tg 1, cancels the task, lets the next
                                // waiting task start, and removes the file and its database row.
                                HashMap<String, String> map = new HashMap<>();
                                map.put("bid", bundle.path);
                                map.put("tg", String.valueOf(1));
                                BEvent.event("press_issue_select", map);
                                DownloadTaskManager6.getInstance().cancelTask(filePath);
                                DownloadTaskManager6.getInstance().startWaitingTask();
                                FILE.delete(filePath);
                                DBAdapter.getInstance().deleteBook(filePath);
                                // In the all-issues view, passing false rebuilds the full list so
                                // the row stays and is redrawn as not downloaded. In the
                                // downloaded view, only that row is removed.
                                if (showAllList)
                                    changeMagazineListStatus(!showAllList);
                                else
                                    periodicalList.remove(bundle);
                                if (adapter != null)
                                    adapter.notifyDataSetChanged();
                            }
                            else
                            {
                                HashMap<String, String> map = new HashMap<>();
                                map.put("bid", bundle.path);
                                map.put("tg", String.valueOf(0));
                                BEvent.event("press_issue_select", map);
                            }
                        }
                    }, false, null);
                    return true;
                }
            });
            // The tapped issue's new flag is cleared first. The open issue then only gets a toast
            // unless it is a trial. A status 0 issue opens if it is a downloaded non-trial file
            // and goes through a fee request otherwise. Any other status goes to changeTaskStatus,
            // and the cover is redrawn.
            holder.coverView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    MagazineViewHolder holder = (MagazineViewHolder) ((View) v.getParent()).getTag();
                    if (bookInfo == null || bookInfo.getBookItem() == null)
                    {
                        return;
                    }
                    // The position captured at bind time may be past the end after the list
                    // shrank, so it is bounds-checked.
                    if (position >= periodicalList.size())
                        return;
                    ParamBundle temp = periodicalList.get(position);
                    temp.enabled = false;
                    adapter.notifyDataSetChanged();
                    if (bundle.path.equals(String.valueOf(bookInfo.getBookItem().mBookID)) && !bookInfo.isZYEpubTrail())
                    {
                        APP.showToast(APP.getString(R.string.magazine_reading_toast));
                        return;
                    }
                    if (holder.drawable.progressState.status == 0)
                    {
                        // The property of the file itself decides whether it is a trial. A null
                        // property sends the tap to the fee branch.
                        Book_Property bookProperty = LayoutCore.getFileBookProperty(holder.filePath);
                        if (holder.downloaded && bookProperty != null && !bookProperty.isZYEpubTrail() && !bundle.path.equals(String.valueOf(bookInfo.getBookItem().mBookID)))
                        {
                            if (magazineView != null && activity != null)
                            {
                                // The overlay is dismissed first. The new reader starts 300 ms
                                // later with this file and replaces this activity, unless the
                                // activity is finishing by then.
                                magazineView.dismiss();
                                final String magazinePath = bundle.path;
                                final String filePath = holder.filePath;
                                activity.getHandler().postDelayed(new Runnable()
                                {
                                    @Override
                                    public void run()
                                    {
                                        if (activity == null || activity.isFinishing())
                                            return;
                                        Intent intent = new Intent(activity, Activity_BookBrowser_TXT.class);
                                        intent.putExtra("FilePath", filePath);
                                        activity.startActivity(intent);
                                        activity.finish();
                                        Util.overridePendingTransition(activity, R.anim.anim_magazine_in, R.anim.anim_magazine_out);
                                    }
                                }, 300);
                            }
                        }
                        else
                        {
                            // The fee URL comes from the task manager for the issue's resource ID
                            // (path parsed as an integer), with pk=MAZ appended. The target file
                            // is bookDir + value + ".epub".
                            String url = bundle.value;
                            int resourceId = Integer.parseInt(bundle.path);
                            String magazinePath = DownloadTaskManager6.getInstance().getEBK3FeeURL(resourceId) + "&pk=" + "MAZ";
                            magazinePath = URL.appendURLParam(magazinePath);
                            String filePath = PATH.getBookDir() + url + ".epub";
                            // Only an existing non-trial file stops the request; a trial copy can
                            // be bought over.
                            if (FILE.isExist(filePath) && bookProperty != null && !bookProperty.isZYEpubTrail())
                            {
                                APP.showToast(APP.getString(R.string.txt_tip_bookexits) + bundle.extra);
                                return;
                            }
                            if (Device.getNetType() == -1)
                            {
                                APP.showToast(R.string.tip_net_error);
                                return;
                            }
                            // Starts the fee request for filePath, passing 4. Its dialog cancels
                            // the fee by ID, the same way the order button does.
                            FeeManager.getInstance().startFee(magazinePath, filePath, 4);
                            APP.showProgressDialog(APP.getString(R.string.dealing_tip), new APP.MessageCallback()
                            {

                                @Override
                                public void onCancel(Object middle)
                                {
                                    final String id = (String) middle;
                                    FeeManager.getInstance().cancelFee(id);
                                }
                            }, filePath);
                        }
                    }
                    else
                    {
                        // When the task is paused, this issue is stored as the renewal issue under
                        // the resource ID before changeTaskStatus is called. getCurrReadPosition
                        // then prefers it.
                        if (bookInfo != null && bookInfo.getBookItem() != null && DownloadTaskManager6.getInstance().isTaskPause(holder.filePath))
                        {
                            SPHelper.getInstance().setInt(String.valueOf(bookInfo.getBookItem().mResourceId), Integer.parseInt(bundle.path));
                        }
                        DownloadTaskManager6.getInstance().changeTaskStatus(holder.filePath);
                        updateMagazineCover(holder.filePath);
                    }
                }
            });
            return contentView;
        }

    }

    /**
     * Matches a row by file path and reloads its progress state from the database. It returns true
     * so that the caller stops at the first match.
     */
    private boolean refreshCover(String filePath, MagazineViewHolder holder)
    {

        if (holder != null && filePath.equals(holder.filePath))
        {
            holder.drawable.progressState = DBAdapter.getInstance().initState(filePath);
            holder.coverView.setImageDrawable(holder.drawable);
            holder.coverView.postInvalidate();
            return true;
        }
        return false;
    }


    /**
     * Scans only the attached child rows, because other rows are filled again by getView. It does
     * nothing while the list is hidden or not built.
     */
    public void updateMagazineCover(String filePath)
    {
        if (TextUtils.isEmpty(filePath))
            return;
        if (listView != null && listView.isShown())
        {
            int childCount = listView.getChildCount();
            for (int j = 0; j < childCount; j++)
            {
                View child = listView.getChildAt(j);
                MagazineViewHolder holder = (MagazineViewHolder) child.getTag();
                if (refreshCover(filePath, holder))
                {
                    break;
                }
            }
        }
    }

    /**
     * Per-row state kept in the row view's tag. The click handlers read it back through the
     * cover's parent, so the cover has to stay a direct child of the inflated row.
     */
    public static class MagazineViewHolder
    {
        public TextView nameView;
        public String coverUrl;
        public ImageViewSelector coverView;
        public MagazineDrawable drawable;
        public String filePath;
        public boolean downloaded;
        public boolean reading;
    }
}
