/*
 * Shows a theme's preview images in a horizontal snapping gallery and drives one status button
 * that downloads, pauses or applies that theme. onCreateView reads the arguments, looks up the
 * theme's download property by file path, binds the status holder and then builds the gallery,
 * whose images come from the bitmap cache or load asynchronously behind placeholders. Download
 * updates arrive through onDownloadStatus, which swaps in the new download info and refreshes the
 * button; once status reaches 4 while the fragment is showing, an apply is posted after 100 ms.
 * applySkin asks ThemeManager to switch, and themeChangeListener persists the skin on success or
 * deletes the unpacked skin file on failure, with the applying flag spanning these steps.
 */
package com.torbedor.iReader.ui.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.huawei.hwireader.R;
import com.torbedor.iReader.Platform.Collection.behavior.BEvent;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.cache.ImageContainer;
import com.torbedor.iReader.cache.ImageListener;
import com.torbedor.iReader.cache.VolleyLoader;
import com.torbedor.iReader.cache.base.ErrorVolley;
import com.torbedor.iReader.fileDownload.FileDownloadConfig;
import com.torbedor.iReader.fileDownload.FileDownloadManager;
import com.torbedor.iReader.fileDownload.UI.UIDownloadRoundTextView;
import com.torbedor.iReader.read.Config.ConfigMgr;
import com.torbedor.iReader.theme.ITheme;
import com.torbedor.iReader.theme.loader.ThemeManager;
import com.torbedor.iReader.tools.FILE;
import com.torbedor.iReader.tools.ThemeUtil;
import com.torbedor.iReader.ui.fragment.base.BaseFragment;
import com.torbedor.iReader.ui.view.themeDetail.GalleryRecyclerView;
import com.torbedor.iReader.ui.view.themeDetail.ThemeDetailAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import unnamed.BitmapUtil;
import unnamed.DownloadInfo5;
import unnamed.DownloadProperty;
import unnamed.ItemSizeConfig;
import unnamed.PlaceholderDrawable;
import unnamed.SkinLoadListener;
import unnamed.ThemeDetailPresenter;

/**
 * 主题详情Fragment
 */

public class ThemeDetailFragment extends BaseFragment<ThemeDetailPresenter> {

    /**
     * 主题图片链接
     */
    public static final String ARG_URL = "url";
    /**
     * 主题名称
     */
    public static final String ARG_TITLE = "title";

    /**
     * 主题文件路径
     */
    public static final String ARG_FILE_PATH = "filePath";

    private String title = "";

    private ArrayList<String> iconUrls;

    private ThemeDetailAdapter adapter;

    private ArrayList<Drawable> drawables;

    private DownloadProperty themeInfo;

    /**
     * Set when an apply is scheduled or started, and cleared in the themeChangeListener callbacks
     * or when applySkin starts no theme change.
     * updateProgress checks it so a finished download does not schedule another apply while one is
     * pending.
     */
    private volatile boolean applying = false;

    private String skinName;

    private GalleryRecyclerView galleryView;

    private String filePath;

    /**
     * Snap helper that keeps one gallery item centred; it is created and attached in setupGallery.
     */
    ItemSizeConfig snapHelper = null;

    /**
     * Built once per fragment instance; the same drawable object fills every slot that has no
     * loaded bitmap yet.
     */
    private Drawable placeholderDrawable = new PlaceholderDrawable(Color.parseColor("#F2F2F2"), BitmapFactory.decodeResource(APP.getResources(), R.drawable.logo));

    public ThemeDetailFragment() {
    }

    public static ThemeDetailFragment newInstance() {
        ThemeDetailFragment fragment = new ThemeDetailFragment();
        // The presenter is attached before any arguments are set, so both factory methods return a
        // fragment that already has a presenter.
        fragment.setPresenter(new ThemeDetailPresenter(fragment));
        return fragment;
    }

    public static ThemeDetailFragment newInstance(Bundle bundle) {
        ThemeDetailFragment fragment = newInstance();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // getString returns null when the key is absent, which replaces the empty-string
            // default of title.
            title = bundle.getString(ARG_TITLE);
            iconUrls = bundle.getStringArrayList(ARG_URL);
            filePath = bundle.getString(ARG_FILE_PATH);
        }
        View view = inflater.inflate(R.layout.layout_theme_detail, container, false);
        galleryView = view.findViewById(R.id.recyclerView);
        // The holder must be assigned and bound before bindInfo runs, because bindThemeInfo ends
        // in applyStatus, which writes to statusButton.
        viewHolder = new ThemeDetailStatusHolder();
        viewHolder.bindView(view);
        // When this returns null, bindThemeInfo substitutes a built-in default-theme property, so
        // themeInfo is non-null after the next line.
        themeInfo = FileDownloadManager.getInstance().getProperty(filePath);
        viewHolder.bindInfo(themeInfo);
        setupGallery();
        return view;
    }

    @Override
    public void assembleToolbar() {
        mToolbar.setTitle(title);
        mToolbar.setBackgroundDrawable(ThemeUtil.getTitleBarBackground());
        mToolbar.onThemeChanged(true);
    }

    /**
     * 初始化轮播图
     */
    private void setupGallery() {
        drawables = new ArrayList<>();
        adapter = new ThemeDetailAdapter(getActivity(), drawables);
        galleryView.setAdapter(adapter);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        galleryView.setLayoutManager(manager);
        galleryView.setAdapter(adapter);
        snapHelper = new ItemSizeConfig();
        //设置居中显示的item位置
        snapHelper.setCurrentItemPos(0);
        // Item position 0 is set before attaching, so the first preview is the one centred at
        // start.
        snapHelper.attachToRecyclerView(galleryView);
        loadIcons();
    }

    /**
     * 加载网络图片
     */
    private void loadIcons() {
        // With no URLs, three placeholders are shown so the gallery is never empty.
        int N = iconUrls == null ? 0 : iconUrls.size();
        if (N == 0) {
            for (int i = 0; i < 3; i++) {
                drawables.add(placeholderDrawable);
            }
        }
        for (int i = 0; i < N; i++) {
            // The cache key is derived from the URL, and the same key is passed to the async
            // request below, so a later hit finds the stored bitmap.
            String iconPath = FileDownloadConfig.getDownloadFullIconPathHashCode(String.valueOf(iconUrls.get(i)));
            Bitmap temp = VolleyLoader.getInstance().getCachedBitmap((iconPath));
            if (!BitmapUtil.isRecycle(temp)) {
                // The list starts empty and slots are filled in order, so add(i, ...) appends:
                // URLs a, b, c end up at indices 0, 1, 2.
                drawables.add(i, new BitmapDrawable(temp));
            } else {
                drawables.add(i, placeholderDrawable);
                // The slot index is captured so the async callback replaces exactly the
                // placeholder it belongs to.
                final int position = i;
                VolleyLoader.getInstance().get(iconUrls.get(i), iconPath, new ImageListener() {
                    @Override
                    public void onResponse(ImageContainer response, boolean immediate) {
                        // The cache-key check discards responses that do not belong to this slot's
                        // URL, and recycled bitmaps are skipped.
                        if (!BitmapUtil.isRecycle(response.mBitmap) && response.mCacheKey.equals(iconPath)) {
                            drawables.set(position, new BitmapDrawable(response.getBitmap()));
                            adapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onErrorResponse(ErrorVolley error) {
                    }
                }, 0, 0, Bitmap.Config.ARGB_8888);
            }
        }
        // One refresh covers every slot filled synchronously; async arrivals trigger their own
        // refresh in the callback.
        adapter.notifyDataSetChanged();
    }

    /**
     * 应用皮肤
     */
    public void applySkin(String skinName, String newSkinPath) {
        // skinName is stored for onSuccess, which persists it. applying stays true until a
        // listener callback clears it, or is cleared here when no theme change starts.
        applying = true;
        this.skinName = skinName;
        // Nothing happens when the name is empty or already the current reader skin; in that case
        // the flag is reset in the else branch.
        if (!TextUtils.isEmpty(skinName) && !ConfigMgr.getInstance().getGeneralConfig().mReaderSkin.equals(skinName)) {
            // The default theme is selected by mode 0 with no file path; any other theme uses mode
            // 4 and the unpacked skin file path.
            if (skinName.equals(APP.getString(R.string.theme_default_title))) {
                ThemeManager.getInstance().setThemeMode(0, null, themeChangeListener);
            } else {
                ThemeManager.getInstance().setThemeMode(4, newSkinPath, themeChangeListener);
            }
            // Records a skin_select event carrying the chosen name once a switch has been
            // requested.
            HashMap<String, String> temp = new HashMap<>();
            temp.put("val", skinName);
            BEvent.event("skin_select", temp);
        } else {
            applying = false;
        }
    }


    @Override
    public void onNavigationClick(View v) {
        // Closes through the cover fragment manager so the exit is animated.
        getCoverFragmentManager().finishFragmentWithAnimation(this);
    }

    /**
     * Created in onCreateView; the click handler, download callbacks and skin listener all go
     * through it.
     */
    private ThemeDetailStatusHolder viewHolder;


    /**
     * 皮肤下载、应用状态处理类，包括点击、进度、状态的变更
     */
    public class ThemeDetailStatusHolder {

        /**
         * Single button whose look reflects download status and progress, and whose click
         * downloads, pauses or applies.
         */
        UIDownloadRoundTextView statusButton;

        public void bindView(View view) {
            initView(view);
        }

        public void bindInfo(DownloadProperty data) {
            bindThemeInfo(data);
        }

        public void refresh() {
            updateProgress();
        }

        /**
         * 初始化按钮，设置监听器
         */
        private void initView(View view) {
            statusButton = view.findViewById(R.id.tv_download_item_Status);
            //点击下载、进度条暂停、或应用
            statusButton.setOnClickListener(clickListener);
        }

        private View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clicks on the theme that is already the current skin do nothing.
                if (TextUtils.isEmpty(themeInfo.mShowName) || !themeInfo.mShowName.equals(ConfigMgr.getInstance().getGeneralConfig().mReaderSkin)) {
                    // Applying needs status 4 plus either the built-in default theme or an
                    // unpacked zy.skin on disk; otherwise the click toggles the download through
                    // the manager.
                    if (themeInfo.mDownload_INFO.downloadStatus == 4 && (themeInfo.mShowName.equals(APP.getString(R.string.theme_default_title)) || FILE.isExist(FileDownloadConfig.getSkinUnzipDstPath(themeInfo.mShowName) + File.separator + "zy.skin"))) {
                        applySkin(themeInfo.mShowName, FileDownloadConfig.getSkinUnzipDstPath(themeInfo.mShowName) + File.separator + "zy.skin");
                    } else {
                        FileDownloadManager.getInstance().changeStatus(themeInfo.mDownload_INFO.filePathName);
                    }
                }
            }
        };

        private void bindThemeInfo(DownloadProperty data) {
            double progress = 0.0;
            String progressText = "";
            if (themeInfo == null) {
                // No stored property means the built-in default theme, which is forced to status 4
                // with progress 1.0, so the button shows it as ready to apply.
                themeInfo = new DownloadProperty(2, null, 2304, null, null, APP.getString(R.string.theme_default_title), "", "1.0", null, null, 0.0, APP.getString(R.string.theme_default_title), false, null, APP.getString(R.string.theme_default_category), null);
                themeInfo.mDownload_INFO.downloadStatus = 4;
                progress = 1.0;
            } else {
                progress = themeInfo.mDownload_INFO.getDownloadProgress();
                progressText = DownloadInfo5.createProgressText(themeInfo.mDownload_INFO.fileTotalSize, themeInfo.mDownload_INFO.downloadSize);
            }
            // A non-default, non-current theme that reports status 4 but whose zy.skin is missing
            // is rewritten to status 10000, so the button cannot offer to apply a file that is
            // gone.
            if (!TextUtils.isEmpty(themeInfo.mShowName) && !themeInfo.mShowName.equals(ITheme.DEFAULT_SKIN_NAME) && !themeInfo.mShowName.equals(ConfigMgr.getInstance().getGeneralConfig().mReaderSkin) && themeInfo.mDownload_INFO.downloadStatus == 4 && !FILE.isExist(FileDownloadConfig.getSkinUnzipDstPath(themeInfo.mShowName) + File.separator + "zy.skin")) {
                themeInfo.mDownload_INFO.downloadStatus = 10000;
            }
            applyStatus(themeInfo.mShowName, progress, progressText, themeInfo.mDownload_INFO.downloadStatus);
        }

        private void applyStatus(String id, double progress, String message, int status) {
            // The last argument tells the button whether this theme is the skin currently in use.
            statusButton.setDownload(status, progress, message, id.equals(ConfigMgr.getInstance().getGeneralConfig().mReaderSkin));
        }

        private void updateProgress() {
            // Progress and text are recomputed from total and downloaded sizes on every update
            // rather than read from stored fields.
            double progress = DownloadInfo5.createDownloadProgress(themeInfo.mDownload_INFO.fileTotalSize, themeInfo.mDownload_INFO.downloadSize);
            String progressText = DownloadInfo5.createProgressText(themeInfo.mDownload_INFO.fileTotalSize, themeInfo.mDownload_INFO.downloadSize);
            if (themeInfo.mDownload_INFO.downloadStatus != 4) { //非完成状态，其它状态进行更新
                // For the current skin, the in-use flag is true only if its zy.skin file still
                // exists; for any other theme it is false.
                statusButton.setDownload(themeInfo.mDownload_INFO.downloadStatus, progress, progressText, themeInfo.mShowName.equals(ConfigMgr.getInstance().getGeneralConfig().mReaderSkin) ? FILE.isExist(FileDownloadConfig.getSkinUnzipDstPath(themeInfo.mShowName) + File.separator + "zy.skin") : false);
            }
            if (themeInfo.mDownload_INFO.downloadStatus == 4) {  //下载完成，则进行一次主题应用
                // The flag is set before posting, so further progress callbacks within the 100 ms
                // delay do not post a second apply.
                if (isShowing() && !applying) { //判断是否处于当前页，防止在非当前页进行套肤
                    applying = true;
                    // The no-argument Handler binds to the calling thread's Looper, so this must
                    // be called on a thread that has one.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            applySkin(themeInfo.mShowName, FileDownloadConfig.getSkinUnzipDstPath(themeInfo.mShowName) + File.separator + "zy.skin");
                        }
                    }, 100L);
                }
            }

        }
    }

    /**
     * 主题应用回调
     */
    private SkinLoadListener themeChangeListener = new SkinLoadListener() {
        @Override
        public void onStart() {

        }

        @Override
        public void onSuccess() {
            // skinName is the value stored by the most recent applySkin call; the night setting
            // turns on only when that name matches the night skin.
            ConfigMgr.getInstance().getGeneralConfig().changeReaderSkinTo(skinName);
            ConfigMgr.getInstance().getGeneralConfig().changeNight(skinName.equals(ITheme.NIGHT_SKIN_NAME));
            // Rebinding redraws the button, which now sees this theme as the current skin.
            viewHolder.bindInfo(themeInfo);
            Message msg = Message.obtain();
            msg.what = 910035;
            // Notifies the rest of the app that the skin changed.
            APP.sendMessage(msg);
            applying = false;
        }

        @Override
        public void onFailed() {
            // Download info is reset and the user warned only when the unpacked skin file was
            // actually deleted; the flag is cleared either way.
            if (FILE.delete(FileDownloadConfig.getSkinUnzipDstPath(themeInfo.mShowName) + File.separator + "zy.skin")) {
                themeInfo.mDownload_INFO.reset();
                viewHolder.bindInfo(themeInfo);
                APP.showToast(APP.getString(R.string.theme_apply_fail));
            }
            applying = false;
        }
    };

    /**
     * 主题下载状态变更
     */
    public void onDownloadStatus(DownloadProperty data) {
        // Updates for other files are ignored; matching is by download file path.
        if (themeInfo != null && themeInfo.mDownload_INFO.filePathName.equals(data.mDownload_INFO.filePathName)) {
            // The whole info object is replaced, so refresh reads the new status and sizes.
            themeInfo.mDownload_INFO = data.mDownload_INFO;
            viewHolder.refresh();
        }
    }

}
