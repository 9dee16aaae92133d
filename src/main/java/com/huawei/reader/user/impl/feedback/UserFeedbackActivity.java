/*
 * Runs a feedback form for a book: the user picks a feedback type from a list that
 * FeedbackPresenter loads, writes a description and attaches photos. Text edits, type picks, photo
 * removals and photo results all go through setButtonStatus, which caches the description length
 * and the type flag in fields so later callers can pass them back unchanged. On submit, the picked
 * type and trimmed text are copied into the FeedbackInfo given to launch and handed with the
 * photos to the presenter, which answers through the FeedbackView methods. Leaving with input
 * offers to save a draft in shared preferences under the book id, and initData restores it the
 * next time the same book is opened.
 */
package com.huawei.reader.user.impl.feedback;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.reader.common.analysis.operation.base.V011AndV016EventBase;
import com.huawei.reader.hrwidget.activity.BaseActivity;
import com.huawei.reader.hrwidget.dialog.CustomHintDialog;
import com.huawei.reader.hrwidget.dialog.DialogLoading;
import com.huawei.reader.hrwidget.utils.ScreenUtils;
import com.huawei.reader.hrwidget.view.TitleBarView;
import com.huawei.reader.hrwidget.view.empty.EmptyLayoutView;
import com.huawei.reader.http.bean.BookInfo;
import com.huawei.reader.http.bean.FeedbackInfo;
import com.huawei.reader.launch.api.ITermsService;
import com.huawei.reader.listen.R;
import com.huawei.reader.user.impl.feedback.adapter.UserFeedbackPhotoAdapter;
import com.huawei.reader.user.impl.feedback.adapter.UserFeedbackTypeAdapter;
import com.huawei.reader.user.impl.feedback.photo.UserPhotoPreviewActivity;
import com.huawei.reader.user.impl.feedback.photo.UserPhotoSelectorActivity;
import com.huawei.reader.user.impl.feedback.photo.entity.Photo;
import com.huawei.secure.android.common.encrypt.aes.AesGcm;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.hwbutton.widget.HwButton;

import java.util.List;

import unnamed.BasePhoto;
import unnamed.BookEventUtil;
import com.huawei.reader.utils.base.CollectionUtils;
import unnamed.CenterAlignImageSpan;
import unnamed.UserFeedbackUtils;
import unnamed.LocaleUtils;
import unnamed.ReaderInterfaceCacheUtil;
import unnamed.UserPadAdaptationHelper;
import unnamed.RequestCallback4;
import unnamed.PermissionUtils2;
import unnamed.NetworkChangeMonitor;
import unnamed.ResultCallback11;
import unnamed.ComponentManager;
import unnamed.SafeClickListener;
import unnamed.AppLog2;
import unnamed.ResUtils;
import unnamed.FeedbackContract;
import unnamed.TypeItem;
import unnamed.TextViewUtils;
import unnamed.ToastUtils;
import unnamed.FeedbackPresenter;
import unnamed.StringUtils3;
import unnamed.SecureKeyUtils;
import com.huawei.reader.hrwidget.utils.ViewUtils;
import unnamed.FontUtils;
import unnamed.StringUtils4;
import unnamed.JsonUtil2;
import unnamed.SpUtils;
import unnamed.ActivityUtils2;
import unnamed.CustomDialogBusiness;

public class UserFeedbackActivity extends BaseActivity implements FeedbackContract.FeedbackView {
    private static final String TAG = "User_UserFeedbackActivity";

    /**
     * Shared preferences file that holds all four draft entries below.
     */
    private static final String SHARE_PREFERENCES_USER = "user_sp";

    /**
     * Holds the book id a saved draft belongs to; initData restores the draft only when this
     * matches the incoming book id.
     */
    private static final String TAG_KEEP_LAST_EDIT_FEEDBACK_BOOK = "keep_last_edit_feedback_book";

    private static final String TAG_LAST_EDIT_FEEDBACK_CONTENT = "last_edit_feedback_content";

    private static final String TAG_LAST_EDIT_FEEDBACK_PHOTOS = "last_edit_feedback_photos";

    private static final String TAG_LAST_SELECT_FEEDBACK_TYPE = "last_select_feedback_type";

    /**
     * Read from an integer resource when the class loads; it caps the trimmed description and
     * decides when the word counter switches to the accent color.
     */
    private static final int DESC_MAX_LENGTH = ResUtils.getInt(R.integer.overseas_user_feedback_desc_max_length);

    private static final String KEY_FEED_BACK_INFO = "feedback_info";

    private static final String KEY_FROM_TYPE = "key_from_type";

    /**
     * Minimum trimmed description length for submit to be enabled; the same number is formatted
     * into the edit box hint.
     */
    private static final int MIN_SELECT_TYPE = 10;

    /**
     * Only results with this request code and RESULT_OK are read in onActivityResult, from the
     * "PHOTO_RESULT" extra.
     */
    private static final int PHOTO_SELECT_REQUEST_CODE = 15;

    /**
     * Sentinel for "no type selected"; it also seeds screenType so the first updateLeftRightMargin
     * call always applies margins.
     */
    private static final int INVALID_ITEM_TYPE = -1;

    private EditText descEditText;

    private HwButton submitButton;

    private FeedbackPresenter presenter;

    private RecyclerView typeRecyclerView;

    /**
     * Built by a field initializer, so it exists before onCreate and before any permission result
     * is forwarded to it.
     */
    private final PermissionUtils2 permissionUtils = createPermissionUtils();

    private UserFeedbackTypeAdapter typeAdapter;

    private LinearLayout typeFailedLayout;

    private LinearLayout typeProgressLayout;

    private TextView typeTitleView;

    private TextView descTitleView;

    private FeedbackInfo feedbackInfo;

    private DialogLoading loadingDialog;

    private EmptyLayoutView emptyLayoutView;

    private int fromType;

    /**
     * Only set on a valid pick from the type adapter; an invalid callback disables submit but
     * leaves this value as it was.
     */
    private long selectedTypeId = INVALID_ITEM_TYPE;

    private TitleBarView titleBarView;

    private List<Photo> photoList;

    private UserFeedbackPhotoAdapter photoAdapter;

    /**
     * Last description length passed to setButtonStatus; type and photo changes pass it back so
     * they don't need to re-measure the text.
     */
    private int descLength;

    /**
     * Set from the type adapter callback and carried through later setButtonStatus calls as the
     * "type selected" part of the submit check.
     */
    private boolean isButtonEnabled;

    private RecyclerView photoRecyclerView;

    /**
     * Screen type whose margins are currently applied; updateLeftRightMargin skips work while it
     * stays the same.
     */
    private int screenType = INVALID_ITEM_TYPE;

    private LinearLayout feedbackLayout;

    private CustomHintDialog hintDialog;

    // desc count mark
    private TextView wordCountView;

    /**
     * Tracks the counter color so updateWordCount recolors only when the count crosses the limit,
     * not on every keystroke.
     */
    private boolean isLimitHighlighted = false;

    /**
     * Both onTextChanged and afterTextChanged measure the text after trimBefore and call
     * setButtonStatus, passing isButtonEnabled back so the type state is kept.
     */
    private final TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            // Counting after trimBefore matches what submit sends, since submit applies the same
            // trimming before setting the description.
            String trueDescContent = StringUtils3.trimBefore(charSequence.toString());
            int currentCount = trueDescContent.length();

            // The counter switches to the accent color once the trimmed count reaches the maximum,
            // e.g. with a maximum of 500 it changes at exactly 500 characters.
            updateWordCount(currentCount >= DESC_MAX_LENGTH, currentCount);

            setButtonStatus(currentCount, isButtonEnabled);
        }

        @Override
        public void afterTextChanged(Editable editable) {
            String contentString = StringUtils3.trimBefore(editable.toString());
            // Text that trimBefore leaves empty is reported as length 0, which keeps submit
            // disabled.
            if (StringUtils4.isEmpty(contentString)) {
                setButtonStatus(0, isButtonEnabled);
            } else {
                setButtonStatus(contentString.length(), isButtonEnabled);
            }
        }
    };

    /**
     * Formats the current count and the maximum into the string resource, then changes the color
     * only on a transition, using isLimitHighlighted to tell which color is showing.
     */
    private void updateWordCount(boolean isDescMax, int currentCount) {
        TextViewUtils.setText(wordCountView,
                StringUtils4.formatForShow(ResUtils.getString(this, R.string.user_note_edit_words_max_length),
                        currentCount, DESC_MAX_LENGTH));
        if (isDescMax && !isLimitHighlighted) {
            TextViewUtils.setTextColor(wordCountView, ResUtils.getColor(R.color.reader_harmony_a1_accent));
            isLimitHighlighted = true;
        } else if (!isDescMax && isLimitHighlighted) {
            TextViewUtils.setTextColor(wordCountView,
                    ResUtils.getColor(this, R.color.user_feedback_desc_hint_text_color));
            isLimitHighlighted = false;
        }
    }

    /**
     * Packs the feedback info and entry type into extras read back by initData; with a null
     * context nothing starts.
     */
    public static void launch(Context context, FeedbackInfo feedbackInfo, int fromType) {
        if (context == null) {
            AppLog2.e(TAG, "launch context is null");
            return;
        }

        Intent intent = new Intent();
        intent.setClass(context, UserFeedbackActivity.class);

        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_FEED_BACK_INFO, feedbackInfo);
        bundle.putInt(KEY_FROM_TYPE, fromType);
        intent.putExtras(bundle);

        ActivityUtils2.safeStartActivity(context, intent);
    }

    /**
     * Returns false when the write list is empty, so photo selection then needs a permission
     * request that launchPhotoSelectActivity skips.
     */
    public static boolean checkLocalBookPermission() {
        String[] permissions = PermissionUtils2.loadingWriteList();
        if (permissions.length <= 0) {
            return false;
        }
        return PermissionUtils2.checkPermissions(permissions);
    }

    /**
     * Only sets the layout; views are looked up in initView, and initData depends on them and on
     * the presenter created there.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.user_feedback_activity);
    }

    @Override
    public boolean isFitsSystemWindows() {
        return false;
    }

    /**
     * Wires every view, shared listener and adapter, and creates the presenter last; submit clicks
     * and retry taps read the presenter.
     */
    @Override
    public void initView() {
        feedbackLayout = (LinearLayout) findViewById(R.id.user_feedback_layout);
        // Needs feedbackLayout already assigned, because it replaces that view's layout params.
        updateLeftRightMargin();

        titleBarView = (TitleBarView) findViewById(R.id.user_feedback_title);
        titleBarView.setLeftImageTint(ResUtils.getColor(R.color.reader_b7_text_title));
        titleBarView.setLeftIconOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // The back icon uses the same keep-draft prompt as the system back button.
                diaPlayRetainDialog();
            }
        });
        FontUtils.setHwChineseMediumFonts(titleBarView.getTitleView());

        Drawable drawable = ResUtils.getDrawable(this, R.drawable.user_feedback_star);
        int width = drawable.getIntrinsicWidth();
        int margin = ResUtils.getDimensionPixelSize(this, R.dimen.reader_margin_s);
        // Shifting the bounds right by the margin leaves a gap between the title text and the star
        // while keeping the drawable's own width.
        drawable.setBounds(margin, 0, width + margin, drawable.getMinimumHeight());
        // One span instance is set on both titles below.
        CenterAlignImageSpan imageSpan = new CenterAlignImageSpan(drawable);

        // SubHead
        typeTitleView = (TextView) findViewById(R.id.user_feedback_type_title);
        // Four placeholder characters are appended and the image span covers exactly those four,
        // so the star is drawn after the title text instead of them.
        String typeTitleStr = ResUtils.getString(R.string.overseas_user_feedback_type_select_title);
        SpannableString typeSpannableString = new SpannableString(typeTitleStr + "icon");
        typeSpannableString.setSpan(imageSpan, typeTitleStr.length(), typeTitleStr.length() + 4,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        typeTitleView.setText(typeSpannableString);

        descTitleView = (TextView) findViewById(R.id.user_feedback_desc_title);
        String descTitleStr = ResUtils.getString(R.string.overseas_user_feedback_desc_title);
        SpannableString descSpannableString = new SpannableString(descTitleStr + "icon");
        descSpannableString.setSpan(imageSpan, descTitleStr.length(), descTitleStr.length() + 4,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        descTitleView.setText(descSpannableString);

        submitButton = (HwButton) findViewById(R.id.user_feedback_submit);
        submitButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // Offline taps only toast and return, so no loading dialog or upload task is
                // created.
                if (!NetworkChangeMonitor.isNetworkConn()) {
                    AppLog2.w(TAG, "network is not connect.");
                    ToastUtils.toastShortMsg(R.string.no_internet_connection_try_later);
                    return;
                }

                loadingDialog = new DialogLoading(getContext());
                loadingDialog.show();
                loadingDialog.setShowMsg(ResUtils.getString(R.string.overseas_user_feedback_uploading));
                // Runs on any dismissal, including the one in dismissDialogLoading and the one
                // from back press, and tells the presenter to stop continuing uploads and clear
                // its task key.
                loadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        AppLog2.i(TAG, "loading dialog dismiss");
                        presenter.setContinueUploadFile(false);
                        presenter.clearMultipleTaskKey();
                    }
                });

                // When feedbackInfo is null nothing is copied, and the presenter receives null
                // together with the photo list.
                if (feedbackInfo != null) {
                    feedbackInfo.setFeedbackType(selectedTypeId);
                    if (descEditText != null && descEditText.getText() != null) {
                        feedbackInfo.setFeedbackDesc(StringUtils3.trimBefore(descEditText.getText().toString()));
                    }
                }

                presenter.addFeedbackTask(feedbackInfo, photoList);
            }
        });

        descEditText = (EditText) findViewById(R.id.user_feedback_edit_desc);
        // The hint is formatted with the same minimum length that setButtonStatus requires.
        descEditText.setHint(
                ResUtils.getString(this, R.string.overseas_user_feedback_edit_default_text, MIN_SELECT_TYPE));
        // Attaching the watcher before clearing the text lets the clear pass through the same
        // counting and button checks as typing.
        descEditText.addTextChangedListener(textWatcher);
        descEditText.setText(null);
        wordCountView = (TextView) findViewById(R.id.user_feedback_txt_number);

        // 缺省页
        emptyLayoutView = (EmptyLayoutView) findViewById(R.id.user_feedback_empty_layout);

        // Tapping the failure row shows the progress row and queries the type list again.
        typeFailedLayout = (LinearLayout) findViewById(R.id.user_feedback_type_failed_layout);
        typeFailedLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setStateVisible(true);
                presenter.queryFeedbackTypeList();
            }
        });
        typeProgressLayout = (LinearLayout) findViewById(R.id.user_feedback_type_progress);

        typeRecyclerView = (RecyclerView) findViewById(R.id.user_feedback_type_list);
        // A valid id records the selection and sets the type flag; null or -1 clears the flag, and
        // both paths reuse the cached description length.
        typeAdapter = new UserFeedbackTypeAdapter(this, new ResultCallback11<Long>() {
            @Override
            public void callback(Long typeId) {
                if (typeId != null && typeId != INVALID_ITEM_TYPE) {
                    selectedTypeId = typeId;
                    setButtonStatus(descLength, true);
                } else {
                    setButtonStatus(descLength, false);
                }
            }
        });
        typeRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        typeRecyclerView.setAdapter(typeAdapter);

        photoRecyclerView = (RecyclerView) findViewById(R.id.user_feedback_list_media);
        // Sets the grid layout manager and spacing before the adapter is attached.
        setupPhotoGrid();

        photoAdapter = new UserFeedbackPhotoAdapter(this, new PhotoAdapterListener());
        photoRecyclerView.setAdapter(photoAdapter);
        presenter = new FeedbackPresenter(this);
    }

    /**
     * Rebuilds the photo grid for the current width; configuration and multi-window changes call
     * it again.
     */
    private void setupPhotoGrid() {
        if (photoRecyclerView == null) {
            return;
        }
        // 计算列数
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        // Columns are the usable width divided by item width plus padding, e.g. (1080 - 2 × 48) /
        // (200 + 8) = 984 / 208 = 4 columns.
        int itemWidth = ResUtils.getDimensionPixelSize(this,
                R.dimen.overseas_user_feedback_photo_item_width_height) +
                ResUtils.getDimensionPixelOffset(this, R.dimen.reader_padding_s);

        // 根据屏幕宽度和item宽度计算列数
        int columnCount = (screenWidth - 2 * UserFeedbackUtils.getEdgePadding()) / itemWidth;

        // 创建Grid布局管理器
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), columnCount);
        photoRecyclerView.setLayoutManager(gridLayoutManager);

        // 设置间距
        int spacing = ResUtils.getDimensionPixelSize(R.dimen.reader_padding_s);
        // Each call adds exactly one decoration, so removing the previous one first stops spacing
        // from stacking after repeated calls.
        if (photoRecyclerView.getItemDecorationCount() > 0) {
            photoRecyclerView.removeItemDecorationAt(0);
        }
        photoRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                    @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // Spacing is split so every gap between neighbors equals spacing and outer edges
                // get none: with spacing 8 and 4 columns, the left/right offsets are 0/6, 2/4,
                // 4/2, 6/0, and neighbors sum to 6 + 2 = 8.
                int position = parent.getChildAdapterPosition(view);
                int column = position % columnCount;

                // 计算左右间距
                int left = column * spacing / columnCount;
                int right = spacing - (column + 1) * spacing / columnCount;

                // 设置左右边距
                if (LocaleUtils.isRTL()) {
                    // In right-to-left layouts column 0 sits at the right edge, so the offsets are
                    // mirrored.
                    outRect.left = right;
                    outRect.right = left;
                } else {
                    outRect.left = left;
                    outRect.right = right;
                }

                // 设置上下间距，除第一行外都加上上边距
                if (position >= columnCount) {
                    // Only rows after the first get top spacing, so the grid starts flush with its
                    // top.
                    outRect.top = spacing;
                }
            }
        });
    }

    /**
     * Reads the extras, sets the counter, restores a matching draft, and starts the type query
     * only when the network is connected.
     */
    @Override
    public void initData() {
        SafeIntent safeIntent = new SafeIntent(getIntent());
        Object object = safeIntent.getSerializableExtra(KEY_FEED_BACK_INFO);
        // A missing or wrong extra shows the error page and returns, leaving feedbackInfo null.
        if (!(object instanceof FeedbackInfo)) {
            AppLog2.w(TAG, "initData: item data is illegal");
            emptyLayoutView.showNetworkError();
            ViewUtils.setVisibility(emptyLayoutView, true);
            return;
        }
        int currentCount = 0;
        // Seeds the counter from the current text so it shows a count before the first edit.
        if (descEditText.getText() != null) {
            currentCount = StringUtils3.trimBefore(descEditText.getText().toString()).length();
        }
        updateWordCount(currentCount >= DESC_MAX_LENGTH, currentCount);
        feedbackInfo = (FeedbackInfo) object;
        fromType = safeIntent.getIntExtra(KEY_FROM_TYPE, 0);
        if (emptyLayoutView != null) {
            // The refresh on the error page shows the loading state and queries the types again,
            // provided the presenter exists.
            emptyLayoutView.addNetworkRefreshListener(new EmptyLayoutView.RefreshListener() {
                @Override
                public void onRefresh() {
                    AppLog2.i(TAG, "emptyLayoutView onRefresh");
                    if (presenter != null) {
                        showLoadingView();
                        presenter.queryFeedbackTypeList();
                    }
                }
            });
        }
        // The draft is restored only for a non-empty saved book id equal to this one; afterwards
        // only the content and photo entries are removed, while the book id and type entries stay.
        String keepLastEditFeedbackBook = SpUtils.getString(SHARE_PREFERENCES_USER, TAG_KEEP_LAST_EDIT_FEEDBACK_BOOK,
                "");
        if (StringUtils4.isNotEmpty(keepLastEditFeedbackBook) &&
                StringUtils4.isEqual(keepLastEditFeedbackBook, feedbackInfo.getBookId())) {
            String keepLastEditFeedbackContent = SpUtils.getString(SHARE_PREFERENCES_USER,
                    TAG_LAST_EDIT_FEEDBACK_CONTENT, "");
            if (StringUtils4.isNotEmpty(keepLastEditFeedbackContent)) {
                // setText here goes through the watcher, so the counter, length filter and cached
                // length follow the restored text.
                descEditText.setText(keepLastEditFeedbackContent);
            }
            // Photos are stored as AES-GCM encrypted JSON of BasePhoto entries, so they are
            // decrypted, parsed and converted back to Photo objects.
            String encryptPhotoList = SpUtils.getString(SHARE_PREFERENCES_USER, TAG_LAST_EDIT_FEEDBACK_PHOTOS, null);
            String decryptPhotoList = AesGcm.decrypt(encryptPhotoList, SecureKeyUtils.getAesKey());
            List<BasePhoto> photoList = JsonUtil2.listFromJson(decryptPhotoList, BasePhoto.class);
            List<Photo> realPhotoList = UserFeedbackUtils.basePhotoList2PhotoList(photoList);
            if (CollectionUtils.isNotEmpty(realPhotoList)) {
                AppLog2.i(TAG, "photoList is not null");
                setPhotoList(realPhotoList);
            } else {
                AppLog2.w(TAG, "photoList is null");
            }
            // 展示结束后，删除草稿内容
            SpUtils.remove(SHARE_PREFERENCES_USER, TAG_LAST_EDIT_FEEDBACK_CONTENT);
            SpUtils.remove(SHARE_PREFERENCES_USER, TAG_LAST_EDIT_FEEDBACK_PHOTOS);
        }
        // Offline starts show the error page; its refresh listener retries the type query.
        if (!NetworkChangeMonitor.isNetworkConn()) {
            emptyLayoutView.showNetworkError();
            ViewUtils.setVisibility(emptyLayoutView, true);
            return;
        }
        setStateVisible(true);
        presenter.queryFeedbackTypeList();
    }

    /**
     * True shows only the progress row; false hides it and shows both the list and the failure
     * row, and setFeedbackTypeFailedLayoutVisible chooses between those two.
     */
    private void setStateVisible(boolean methed) {
        ViewUtils.setVisibility(typeRecyclerView, !methed);
        ViewUtils.setVisibility(typeFailedLayout, !methed);
        ViewUtils.setVisibility(typeProgressLayout, methed);
    }

    @Override
    public boolean getNeedScrollToTop() {
        return true;
    }

    @Override
    public void setListener() {

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Switches the empty layout to its network error state; visibility is not changed here.
     */
    @Override
    public void showNetError() {
        AppLog2.i(TAG, "showNetError");
        if (null != emptyLayoutView) {
            emptyLayoutView.showNetworkError();
        }
    }

    @Override
    public void scrollToTop() {

    }

    /**
     * Starts the book report, dismisses the upload dialog (which runs its dismiss listener), then
     * finishes; the report finishes on its own callback.
     */
    @Override
    public void finishActivity() {
        reportBookInfo();
        dismissDialogLoading();
        finish();
    }

    /**
     * The adapter gets the feedback info along with the list; it is attached again if detached,
     * otherwise notified of a full change.
     */
    @Override
    public void setFeedbackTypeList(List<TypeItem> typeList) {
        typeAdapter.setFeedbackTypeList(typeList, feedbackInfo);
        if (typeRecyclerView.getAdapter() == null) {
            typeRecyclerView.setAdapter(typeAdapter);
        } else {
            typeAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Shows either the failure row or the list, always hides the progress row, and hides the empty
     * layout's loading state.
     */
    @Override
    public void setFeedbackTypeFailedLayoutVisible(boolean visible) {
        ViewUtils.setVisibility(typeFailedLayout, visible);
        ViewUtils.setVisibility(typeRecyclerView, !visible);
        ViewUtils.setVisibility(typeProgressLayout, false);

        hideLoadingView();
    }

    /**
     * Clearing the field after dismissing lets onBackPressed and later calls see that no dialog is
     * open.
     */
    @Override
    public void dismissDialogLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * Results must be forwarded so permissionUtils can call the listener given to
     * requestPermissions.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
            @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        permissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Runs from a field initializer, so before onCreate. Falls back to a plain PermissionUtils2
     * when no terms service proxy is available.
     */
    private PermissionUtils2 createPermissionUtils() {
        PermissionUtils2 utils = null;

        ITermsService termsService = ComponentManager.getService(ITermsService.class);
        if (termsService != null) {
            utils = termsService.generatePermissionUtilsProxy();
        }
        if (utils == null) {
            utils = new PermissionUtils2();
        }
        return utils;
    }

    /**
     * Bridges photo adapter actions to the activity: selecting (behind the write permission),
     * previewing and removing photos.
     */
    public class PhotoAdapterListener implements UserFeedbackPhotoAdapter.PhotoActionListener {
        /**
         * With permission the selector opens on the given list; otherwise a request is made, and
         * PhotoPermissionCallback opens it with the photoList field on grant.
         */
        @Override
        public void launchPhotoSelectActivity(List<Photo> list) {
            if (checkLocalBookPermission()) {
                UserPhotoSelectorActivity.launch(getActivity(), list);
            } else {
                AppLog2.i(TAG, "launchPhotoSelectActivity");
                String[] permissions = PermissionUtils2.loadingWriteList();
                if (permissions.length > 0) {
                    permissionUtils.requestPermissions(UserFeedbackActivity.this, 10095, permissions,
                            new PhotoPermissionCallback());
                }
            }
        }

        @Override
        public void launchPhotoPreviewActivity(List<Photo> list, int position) {
            UserPhotoPreviewActivity.launch(getActivity(), list, position);
        }

        /**
         * Indexes at or past the end are ignored, but the list is pushed back to the adapter and
         * the submit state is checked again either way.
         */
        @Override
        public void removeItem(List<Photo> list, int index) {
            if (CollectionUtils.isNotEmpty(list) && index < list.size()) {
                list.remove(index);
            }
            setPhotoList(list);
            setButtonStatus(descLength, isButtonEnabled);
        }
    }

    /**
     * Handles the permission request from launchPhotoSelectActivity: a grant opens the selector, a
     * denial shows a toast.
     */
    public class PhotoPermissionCallback implements PermissionUtils2.OnPermissionListener {
        @Override
        public void onPermissionGranted() {
            AppLog2.i(TAG, "onPermissionGranted launchPhotoSelectActivity");
            UserPhotoSelectorActivity.launch(getActivity(), photoList);
        }

        @Override
        public void onPermissionDenied() {
            AppLog2.w(TAG, "onPermissionDenied ");
            ToastUtils.toastShortMsg(R.string.overseas_user_get_permisson_failed);
        }
    }

    /**
     * Fetches book info asynchronously and reports the feedback event; fromType 0 maps to the book
     * detail entry, 1 to the reader browser, and any other value reports nothing.
     */
    private void reportBookInfo() {
        if (feedbackInfo == null) {
            return;
        }

        ReaderInterfaceCacheUtil.getBookInfo(feedbackInfo.getBookId(), new RequestCallback4<BookInfo>() {
            @Override
            public void onComplete(BookInfo bookInfo) {
                V011AndV016EventBase.EntryPoint entryPoint = null;
                if (fromType == 0) {
                    entryPoint = V011AndV016EventBase.EntryPoint.BOOK_DETAIL;
                } else if (fromType == 1) {
                    entryPoint = V011AndV016EventBase.EntryPoint.READER_BROWSER;
                } else {
                    AppLog2.d(TAG, "report onComplete fromType unknown");
                    return;
                }
                BookEventUtil.reportUserFeedback(bookInfo, entryPoint);
            }

            @Override
            public void onError(String errorMsg) {
                AppLog2.e(TAG, "report getBookInfo onError");
            }
        });
    }

    @Override
    public String getCurrentPageId() {
        return "84";
    }

    @Override
    public void showLoadingView() {
        AppLog2.i(TAG, "showLoadingView");
        if (emptyLayoutView != null) {
            emptyLayoutView.showLoading();
        }
    }

    /**
     * Margins and grid columns depend on screen size, so both are recalculated on configuration
     * changes.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateLeftRightMargin();
        setupPhotoGrid();
    }

    /**
     * New MATCH_PARENT by WRAP_CONTENT params replace the layout's params, so only these margins
     * are set; nothing happens if the screen type has not changed since the last call.
     */
    private void updateLeftRightMargin() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -2);
        int currentScreenType = ScreenUtils.getScreenType(this);
        if (screenType == currentScreenType) {
            AppLog2.i(TAG, "refreshLeftRightMargin type is not changed");
            return;
        }
        screenType = currentScreenType;
        // When getScreenType returns 2, the margin is the lattice width for a second page plus the
        // extra-large radius; any other type uses the large margin.
        int leftRightMargin = currentScreenType == 2
                ? (int) (UserPadAdaptationHelper.getLatticeWeightForSecondPage()
                        + ResUtils.getDimension(R.dimen.reader_radius_xl))
                : ResUtils.getDimensionPixelOffset(this, R.dimen.reader_margin_l);
        params.setMarginStart(leftRightMargin);
        params.setMarginEnd(leftRightMargin);
        feedbackLayout.setLayoutParams(params);
    }

    /**
     * SafeIntent wraps data that may be null; only results with code 15 and RESULT_OK replace the
     * photo list and recheck submit.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SafeIntent safeData = new SafeIntent(data);
        if (requestCode == PHOTO_SELECT_REQUEST_CODE && resultCode == RESULT_OK) {
            setPhotoList(safeData.getParcelableArrayListExtra("PHOTO_RESULT"));
            setButtonStatus(descLength, isButtonEnabled);
        }
    }

    @Override
    public void hideLoadingView() {
        AppLog2.i(TAG, "hideLoadingView");
        if (emptyLayoutView != null) {
            emptyLayoutView.hide();
        }
    }

    /**
     * Closing the loading dialog stops uploads through its dismiss listener, and super is not
     * called, so back always goes through the keep-draft prompt.
     */
    @Override
    public void onBackPressed() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            dismissDialogLoading();
        }
        diaPlayRetainDialog();
    }

    /**
     * Prompts only when there are photos, text, or a selected type; otherwise it finishes at once.
     */
    public void diaPlayRetainDialog() {
        if (CollectionUtils.isNotEmpty(photoList) || descLength > 0 || selectedTypeId != -1) {
            hintDialog = new CustomHintDialog(this, 2);
            hintDialog.setDesc(ResUtils.getString(this, R.string.overseas_user_feedback_keep_dialog_desc), true);
            hintDialog.setConfirmTxt(ResUtils.getString(this, R.string.overseas_user_feedback_keep_dialog_yes));
            hintDialog.setCancelTxt(ResUtils.getString(this, R.string.overseas_user_feedback_keep_dialog_no));
            hintDialog.setCheckListener(new CustomDialogBusiness.CheckListener() {

                @Override
                public void clickConfirm(Object dialogBook, boolean isCheckBoxSelected) {
                    hintDialog.dismissAllowingStateLoss();

                    // A null feedbackInfo saves an empty book id, which initData's non-empty check
                    // never restores.
                    SpUtils.put(SHARE_PREFERENCES_USER, TAG_KEEP_LAST_EDIT_FEEDBACK_BOOK,
                            feedbackInfo != null ? feedbackInfo.getBookId() : "");
                    SpUtils.put(SHARE_PREFERENCES_USER, TAG_LAST_SELECT_FEEDBACK_TYPE, selectedTypeId);
                    // The raw, untrimmed text is saved, so a restore puts back exactly what was
                    // typed.
                    SpUtils.put(SHARE_PREFERENCES_USER, TAG_LAST_EDIT_FEEDBACK_CONTENT,
                            descEditText.getText() != null ? descEditText.getText().toString() : "");
                    SpUtils.put(SHARE_PREFERENCES_USER, TAG_LAST_EDIT_FEEDBACK_PHOTOS, AesGcm.encrypt(
                            JsonUtil2.toJson(UserFeedbackUtils.photoList2BasePhotoList(photoList)),
                            SecureKeyUtils.getAesKey()));

                    finish();
                }

                @Override
                public void clickCancel() {
                    // Discarding removes all four draft entries before finishing.
                    SpUtils.remove(SHARE_PREFERENCES_USER, TAG_KEEP_LAST_EDIT_FEEDBACK_BOOK);
                    SpUtils.remove(SHARE_PREFERENCES_USER, TAG_LAST_SELECT_FEEDBACK_TYPE);
                    SpUtils.remove(SHARE_PREFERENCES_USER, TAG_LAST_EDIT_FEEDBACK_CONTENT);
                    SpUtils.remove(SHARE_PREFERENCES_USER, TAG_LAST_EDIT_FEEDBACK_PHOTOS);

                    finish();
                }
            });
            hintDialog.show(this);
        } else {
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Multi-window changes resize the window, so margins and grid columns are recalculated as on a
     * configuration change.
     */
    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        super.onMultiWindowModeChanged(isInMultiWindowMode);
        updateLeftRightMargin();
        setupPhotoGrid();
    }

    /**
     * Caches both inputs, adjusts the length filter, then enables submit only when the cached
     * length is at least the minimum, a type is selected and the photo list is non-empty; e.g. 9
     * characters keeps it disabled.
     */
    @Override
    public void setButtonStatus(int descLength, boolean isSelectType) {
        this.descLength = descLength;
        this.isButtonEnabled = isSelectType;

        if (descEditText != null && descEditText.getText() != null) {
            String string = StringUtils3.trimBefore(descEditText.getText().toString());
            if (string.length() < DESC_MAX_LENGTH) {
                // The raw limit is the maximum plus whatever trimBefore removes: with a maximum of
                // 500 and trimBefore keeping 3 of 5 characters, the limit is 500 - 3 + 5 = 502;
                // once the trimmed text reaches the maximum, the last filter is kept.
                descEditText.setFilters(new InputFilter[] {new InputFilter.LengthFilter(DESC_MAX_LENGTH
                        - StringUtils3.trimBefore(descEditText.getText().toString()).length()
                        + descEditText.getText().length())});
            }
        }

        if (this.descLength >= MIN_SELECT_TYPE && isButtonEnabled && CollectionUtils.isNotEmpty(photoList)) {
            ViewUtils.setViewEnabled(submitButton, true);
        } else {
            ViewUtils.setViewEnabled(submitButton, false);
        }
    }

    /**
     * Stores the list; it reaches the photo adapter and the submit check only once typeAdapter
     * exists, which initView creates along with photoAdapter.
     */
    @Override
    public void setPhotoList(List<Photo> fileList) {
        this.photoList = fileList;
        if (typeAdapter != null) {
            photoAdapter.setPhotoList(photoList);
            setButtonStatus(descLength, isButtonEnabled);
        }
    }

}
