/*
 * Shows a full-screen dialog, anchored to the bottom, for writing a text entry on a book passage,
 * with a private/public switch and an anonymous checkbox for public entries. Callers build the
 * argument Bundle with initBundle and addToBundle, and the constructor inflates and wires the
 * views. onCreate reads the Bundle into the summary, the original content and the permission
 * state, and show sets the window size, animation and listeners. Both the title-bar publish button
 * and the editor's submit callback go through onClickFinish. It either hands the text straight to
 * IdeaDoneListener or first runs an account check for public entries. Closing with the navigation
 * icon or the back key asks for confirmation when the text differs from the original content.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.huawei.hwireader.R;
import com.torbedor.iReader.Platform.Collection.behavior.BEvent;
import com.torbedor.iReader.account.Account;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.SystemBarUtil;
import com.torbedor.iReader.app.ui.ActivityBase;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.read.Config.ConfigMgr;
import com.torbedor.iReader.read.ui.Activity_BookBrowser_TXT;
import com.torbedor.iReader.tools.DiffShapeScreenUtil;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.view.widget.dialog.IDefaultFooterListener;
import com.torbedor.iReader.ui.view.widget.editor.ZyEditText;
import com.torbedor.iReader.ui.view.widget.editor.ZyEditorHelper;
import com.torbedor.iReader.ui.view.widget.editor.ZyEditorView;
import com.torbedor.iReader.ui.view.widget.titlebar.Menu;
import com.torbedor.iReader.ui.view.widget.titlebar.TitleBar;
import com.torbedor.iReader.widget.graphics.shape.ZyShape;

import java.util.HashMap;

/**
 * Fields are public and are shared by construction, onCreate and the anonymous listeners; the view
 * fields are assigned in initViews, which the constructor calls before onCreate can run.
 */
public class IdeaDialog extends Dialog {

    public static final String TAG = "IdeaDialog";

    /**
     * Receives the finished text from submitAndDismiss; when null, submitting only dismisses the
     * dialog. It can be replaced later through setIdeaDoneListener.
     */
    public IdeaDoneListener doneListener;

    public Activity activity;
    /**
     * animStyle and gravity are fixed in the constructor and applied by show only while the dialog
     * is not yet showing; an animStyle of 0 skips setWindowAnimations.
     */
    public int animStyle;
    public int gravity;
    /**
     * Stored by the constructor but read only in onCreate and by the publish event setup, so its
     * values take effect when the dialog is first created.
     */
    public Bundle args;
    public String hintText;
    /**
     * Content passed in through the Bundle; onCloseRequested compares it with the trimmed current
     * text to decide whether closing needs a discard confirmation.
     */
    public String originalContent;
    /**
     * Shown above the editor when not empty, and passed unchanged to IdeaDoneListener.onDone.
     */
    public String summary;

    /**
     * Bundle keys written by initBundle and addToBundle and read back by the getters, getBookId
     * and getBookName.
     */
    public static final String KEY_SUMMARY = "Summary";
    public static final String KEY_CONTENT = "Content";
    public static final String KEY_HINT = "Hint";
    public static final String KEY_ONLY_FOR_SELF = "OnlyForSelf";
    public static final String KEY_ONLINE_BOOK = "onlineBook";//是否是在线书籍
    public static final String KEY_BOOK_ID = "bookID";
    public static final String KEY_BOOK_NAME = "bookName";
    /**
     * Used as the online-book default and to force onlyForSelf on for books that are not online.
     */
    public static final boolean ALWAYS_TRUE = true;

    /**
     * A static final field, so the config value is read once when the class is initialised and is
     * not refreshed for later dialogs.
     */
    public static final boolean DEFAULT_ONLY_FOR_SELF = ConfigMgr.getInstance().getReadConfig().mEnableSendIdeaOnlyForself;

    /**
     * Toggled by the permission layout, and forced to true for books that are not online, after a
     * failed account check, or after the user confirms the no-phone alert.
     */
    public boolean onlyForSelf = DEFAULT_ONLY_FOR_SELF;
    /**
     * When false, updatePermissionUi locks the entry to private and disables the permission
     * toggle.
     */
    public boolean onlineBook = true;// 默认有权限
    public RelativeLayout rootLayout;
    public RelativeLayout editLayout;
    public ZyEditText editText;
    public ZyEditorView editorView;
    public CheckBox anonymousCheck;
    public ScrollView scrollView;
    public TitleBar titleBar;
    public boolean submitting;
    public TextView tintText;
    public TextView permissionText;
    public TextView summaryText;
    public ImageView permissionIcon;
    public ViewGroup permissionLayout;
    public ViewGroup summaryLayout;
    public ViewGroup popupLayout;
    public ViewGroup bottomLayout;

    public Menu<ImageView> publishMenu;
    public int hintColor;
    public int accentColor;

    /**
     * Scale ratios passed to Util.getDistanceByScale for screen types 5 and 6 in adaptMargins.
     */
    public static final float RATIO_LARGE = 0.174F;
    public static final float RATIO_SMALL = 0.1375F;

    /**
     * Field initialisers, including privacyClickListener and interactListener, run before this
     * body, so initViews can attach them. The args are only stored here and read in onCreate.
     */
    public IdeaDialog(Activity activity, IdeaDoneListener doneListener,
                      Bundle args) {
        super(activity, R.style.DialogYesDimEnabled);
        this.activity = activity;
        this.animStyle = R.style.Animation_menuAnim;
        this.gravity = Gravity.BOTTOM;
        this.doneListener = doneListener;
        this.args = args;
        initViews(activity);
    }


    /**
     * Any click first hides popupLayout when it is visible. Only a click on permissionLayout flips
     * the visibility setting.
     */
    public View.OnClickListener privacyClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (popupLayout != null && popupLayout.getVisibility() == View.VISIBLE) {
                popupLayout.setVisibility(View.INVISIBLE);
            }
            if (v == permissionLayout) {

                // Flips the setting, refreshes the label, icon and anonymous checkbox, then
                // reports "privState" with tg "1" for private and "0" for public. For example,
                // going from private to public sends tg "0".
                onlyForSelf = !onlyForSelf;
                updatePermissionUi();
                HashMap<String, String> m = new HashMap<>();
                m.put("tg", onlyForSelf ? "1" : "0");
                BEvent.event("privState", m);
            }

        }
    };

    /**
     * Stores the book path under KEY_BOOK_ID next to the name; these feed editorView.initBEvent in
     * onCreate. A null Bundle is ignored.
     */
    public static void addToBundle(Bundle args, String bookPath, String bookName) {
        if (args != null) {
            args.putString(KEY_BOOK_ID, bookPath);
            args.putString(KEY_BOOK_NAME, bookName);
        }
    }

    /**
     * Adds a title-bar menu whose ImageView is built in getMenuView. It carries the id
     * menu_idea_publish, so setPublishListener and onThemeChanged can find it again through
     * titleBar.findViewById.
     */
    private void addPublishMenu(final Context context, TitleBar titleBar) {
        if (titleBar != null) {
            publishMenu = new Menu<ImageView>() {
                @Override
                public ImageView getMenuView() {
                    ImageView imageView = new ImageView(context);
                    // In dark mode the icon gets a SRC_ATOP tint; otherwise any filter is cleared.
                    imageView.setColorFilter(Util.isDarkMode() ? new PorterDuffColorFilter(context.getResources().getColor(R.color.color_A8_FFFFFF), PorterDuff.Mode.SRC_ATOP) : null);
                    imageView.setId(R.id.menu_idea_publish);
                    imageView.setLayoutParams(new ViewGroup.LayoutParams(Util.dipToPixel2(context, 48),
                            Util.dipToPixel2(context, 48)));
                    imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    imageView.setImageResource(R.drawable.top_publish_selector);
                    // The starting enabled state reflects whether the editor holds text when the
                    // view is built; later changes come through the publish listener set in
                    // setPublishListener.
                    imageView.setEnabled(editText != null && !TextUtils.isEmpty(editText.getText()));

                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Util.inQuickClick filters repeated taps. The checks then run in
                            // order: editor views present, the PluginRely basic-service state,
                            // then editorView.checkSubmit. Any failing check logs and stops before
                            // onClickFinish.
                            if (!Util.inQuickClick()) {
                                if (editorView == null) {
                                    LOG.E(TAG, "onClick: mViewZyeditor is null");
                                    return;
                                }
                                if (editText == null) {
                                    LOG.E(TAG, "onClick: mEditText is null");
                                    return;
                                }
                                // When PluginRely.isBasicServiceOn() returns true, the
                                // basic-service dialog is shown and publishing stops here.
                                if (PluginRely.isBasicServiceOn()) {
                                    LOG.E(TAG, "onClick:isBasicServiceOn is false");
                                    PluginRely.showBasicServiceDialog(context);
                                    return;
                                }
                                if (!editorView.checkSubmit()) {
                                    LOG.E(TAG, "onClick: checkSubmit() is false");
                                    return;
                                }

                                LOG.E(TAG, "execute publish click");
                                onClickFinish();
                            } else {
                                LOG.E(TAG, "onClick: current quick click");
                            }
                        }
                    });


                    return imageView;
                }
            };
            titleBar.addMenu(publishMenu);
        }
    }

    /**
     * The editor reports whether publishing is allowed. The button is looked up by id on every
     * call, so nothing happens if the title bar has not created it yet.
     */
    private void setPublishListener() {
        if (editorView != null) {
            editorView.setUIPublishListener(new ZyEditorHelper.IUIPublishListener() {

                @Override
                public void enable(boolean enable) {
                    if (titleBar == null) return;
                    View view = titleBar.findViewById(R.id.menu_idea_publish);

                    if (view == null) return;
                    view.setEnabled(enable);
                }
            });
        }
    }

    /**
     * 返回键
     */
    private void onCloseRequested() {
        // Reported on every close request, including the one that only hides the popup.
        BEvent.event("idear_close");
        // Order matters: an open popup is hidden first and the dialog stays. Otherwise the text is
        // trimmed and compared. For example, with original "abc", current "abc  " trims to "abc"
        // and dismisses directly, while "abcd" shows the discard alert.
        if (popupLayout != null && popupLayout.getVisibility() == View.VISIBLE) {
            popupLayout.setVisibility(View.INVISIBLE);
        } else if (!originalContent.equals(editText.getTextFormated().trim())) {
            alert(APP.getString(R.string.abandon_change),
                    APP.getString(R.string.dialog_idea_content_close),
                    R.array.alert_btn_d,
                    new Runnable() {
                        @Override
                        public void run() { dismiss(); }
                    });
        } else {
            dismiss();
        }
    }

    /**
     * Returns "" when the Bundle is null or the key is absent; getBookName works the same way.
     */
    private String getBookId(Bundle args) {
        return args != null ? args.getString(KEY_BOOK_ID, "") : "";
    }

    private String getBookName(Bundle args) {
        return args != null ? args.getString(KEY_BOOK_NAME, "") : "";
    }

    /**
     * Content and summary are replaced by "" when StringUtil.isEmptyNull holds for them, so these
     * two keys are always present with a non-null value.
     */
    public static Bundle initBundle(String summary, String content,
                                    boolean onlyForSelf, boolean onlineBook) {
        Bundle args = new Bundle();
        content = StringUtil.isEmptyNull(content) ? "" : content;
        summary = StringUtil.isEmptyNull(summary) ? "" : summary;
        args.putString(KEY_CONTENT, content);
        args.putString(KEY_SUMMARY, summary);
        args.putBoolean(KEY_ONLY_FOR_SELF, onlyForSelf);
        args.putBoolean(KEY_ONLINE_BOOK, onlineBook);
        return args;
    }

    /**
     * Builds the four-value Bundle and adds KEY_HINT, normalised to "" in the same way.
     */
    public static Bundle initBundle(String summary, String hint, String content, boolean onlyForSelf, boolean onlineBook) {
        Bundle args = initBundle(summary, content, onlyForSelf, onlineBook);
        hint = StringUtil.isEmptyNull(hint) ? "" : hint;
        args.putString(KEY_HINT, hint);
        return args;
    }

    /**
     * Dismisses first, then reads the text from editText, which still holds it after dismissal.
     * onDone receives the trimmed formatted text, the summary, the current onlyForSelf value and
     * the anonymous state.
     */
    private void submitAndDismiss() {
        dismiss();
        if (doneListener != null)
            doneListener.onDone(editText.getTextFormated().trim(), summary, onlyForSelf, isAnonymousChecked());
    }



    // 配置显示区域的margin
    private void adaptMargins() {
        // Screen types 1 and 2 set offset to 0 and keep margin 0, giving 0. Other types subtract
        // the dp_16 offset. Type 3 gives dp_114 minus dp_16, and types 5 and 6 give a scaled
        // distance minus dp_16. An unmatched type gives 0 minus dp_16.
        int screenType = ScreenUtil.getCurrScreenStatusType();
        int offset = PluginRely.getDimen(R.dimen.dp_16);
        LOG.E(TAG, "adapterPhoneAndPadLRMargin: screenType " + screenType);
        int margin = 0;
        switch (screenType){
            case 1:
            case 2:
                offset = 0;
                break;
            case 3:
                margin = PluginRely.getDimen(R.dimen.dp_114);
                break;
            case 4:
                margin = PluginRely.getDimen(R.dimen.dp_102);
                break;
            case 5:
                margin = Util.getDistanceByScale(getContext(), true,
                        RATIO_LARGE, PluginRely.getDimen(R.dimen.dp_314));
                break;
            case 6:
                margin = Util.getDistanceByScale(getContext(), true,
                        RATIO_SMALL, PluginRely.getDimen(R.dimen.dp_78));
                break;
            default:
                break;
        }
        margin = margin - offset;

        // The same value is used for left and right on the editor, the bottom bar and the scroll
        // view. It runs from initViews and again from onConfigurationChanged.
        Util.ScreenPaddingUtil.setLrMargin(editorView, margin, margin);
        Util.ScreenPaddingUtil.setLrMargin(bottomLayout, margin, margin);
        Util.ScreenPaddingUtil.setLrMargin(scrollView, margin, margin);
    }

    @SuppressLint("InflateParams")
    private void initViews(final Context context) {
        rootLayout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.dialog_idea, null);
        rootLayout.setPadding(DiffShapeScreenUtil.getPaddingArray()[0], 0, DiffShapeScreenUtil.getPaddingArray()[2], 0);
        setContentView(rootLayout);
        tintText = (TextView) findViewById(R.id.tv_content_tint);

        permissionIcon = findViewById(R.id.iv_for_permission);
        editLayout = (RelativeLayout) findViewById(R.id.rl_edit);
        editText = (ZyEditText) findViewById(R.id.share_edit_note);

        editorView  = (ZyEditorView) findViewById(R.id.zyeditor_view);
        permissionText = (TextView) findViewById(R.id.tv_for_permission);
        summaryText = (TextView) findViewById(R.id.tv_edit_summary);
        summaryLayout = findViewById(R.id.ll_edit_summary);
        titleBar = (TitleBar) findViewById(R.id.ll_head);
        anonymousCheck = (CheckBox) findViewById(R.id.idea_anonymous);
        anonymousCheck.setButtonDrawable(Util.getDrawable(R.drawable.hw_checkbox_selector));

        // Sizes the status-bar spacer to the status bar height, so content starts below it when
        // show lays the window out full screen.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Util.getStatusBarHeight());
        ((View) findViewById(R.id.ll_statusbar)).setLayoutParams(lp);

        // The navigation icon routes to onCloseRequested, the same path as the back key.
        titleBar.setNavigationIcon(R.drawable.general_title_close);
        titleBar.setTitle(R.string.cloud_my_notebook_item);
        titleBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCloseRequested();
            }
        });
        // The title bar must be found before the menu is added. setPublishListener needs
        // editorView, which is already assigned above.
        addPublishMenu(context,titleBar);
        setPublishListener();

        permissionLayout = (ViewGroup) findViewById(R.id.ll_for_permission);
        scrollView = (ScrollView) findViewById(R.id.center_layout);
        bottomLayout = (ViewGroup) findViewById(R.id.ll_bottom);
        // permissionLayout must be assigned before this and before updateBackground, which skips
        // its work when the layout is null.
        permissionLayout.setOnClickListener(privacyClickListener);


        hintColor = Util.getColor(R.color.color_A6222222);
        accentColor = context.getResources().getColor(R.color.color_ffcd2325);

        rootLayout.setBackgroundColor(Util.getColor(R.color.color_F1F3F5));
        updateBackground();

       // Runs last because it needs editorView, bottomLayout and scrollView, all assigned above.
       adaptMargins();

    }

    /**
     * The checkbox counts only while visible. updatePermissionUi hides it for private entries, so
     * a checked box left over from public mode reports false once the entry is private.
     */
    private  boolean  isAnonymousChecked(){
        return  anonymousCheck != null
                && anonymousCheck.getVisibility() == View.VISIBLE
                && anonymousCheck.isChecked();
    }

    /**
     * Forwards each key, touch and trackball event to the host activity's onUserInteraction.
     */
    private void notifyUserInteraction() {
        activity.onUserInteraction();
    }

    /**
     * Builds a 16dp rounded translucent background for the permission layout; onThemeChanged calls
     * this again.
     */
    private void updateBackground(){
        if (permissionLayout != null) {
            Drawable commentBg = ZyShape.create()
                    .corners(Util.dipToPixel2(16))
                    .solid(Util.getColor(R.color.color_0D000000))
                    .build();

            permissionLayout.setBackground(commentBg);
        }
    }

    /**
     * Three outcomes. An online private entry shows the self label and icon and hides the
     * anonymous box. An online public entry shows the all label and icon and shows the box. An
     * entry that is not online forces private and disables the toggle.
     */
    private  void  updatePermissionUi(){
        if (onlineBook) {
            if (onlyForSelf) {
                permissionText.setText(APP.getString(R.string.booklist_detail_for_self));// 自定义文案
                permissionIcon.setImageResource(R.drawable.icon_for_self);// 自定义图标
                anonymousCheck.setVisibility(View.GONE);
            } else {
                permissionText.setText(APP.getString(R.string.booklist_detail_for_all));
                permissionIcon.setImageResource(R.drawable.icon_for_all);
                anonymousCheck.setVisibility(View.VISIBLE);
            }
        } else {
            onlyForSelf = ALWAYS_TRUE;
            permissionText.setText(APP.getString(R.string.booklist_detail_for_self));
            permissionIcon.setImageResource(R.drawable.icon_for_self);
            anonymousCheck.setVisibility(View.GONE);
        }
        // mutate() gives this ImageView its own drawable state, so the dark-mode filter does not
        // reach other users of the same resource.
        if(permissionIcon.getDrawable() != null) {
            permissionIcon.getDrawable().mutate().setColorFilter(Util.isDarkMode() ? new PorterDuffColorFilter(getContext().getResources().getColor(R.color.color_A8_FFFFFF), PorterDuff.Mode.SRC_ATOP) : null);
        }
        permissionText.setTextColor(Util.getColor(R.color.color_E6000000));
        permissionLayout.setEnabled(onlineBook);
    }

    /**
     * Works only when the host is an ActivityBase. Otherwise no alert appears and onClick never
     * runs.
     */
    public void alert(String title, String message, int buttonIndex,
                      final Runnable onClick) {
        if (activity != null && activity instanceof ActivityBase) {
            ((ActivityBase) activity).getAlertDialogController()
                    .setListenerResult(new IDefaultFooterListener() {
                        @Override
                        public void onEvent(int eventType, Object msg) {
                            // Only BUTTON_YES runs onClick; other event types are ignored.
                            if (onClick != null && eventType == IDefaultFooterListener.BUTTON_YES) {
                                onClick.run();
                            }
                        }
                    });
            ((ActivityBase) activity).getAlertDialogController().showDialog(
                    activity, message, title, buttonIndex);
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * Key, touch and trackball dispatch each notify the activity first, then dispatch normally.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        notifyUserInteraction();
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        submitting = false;

        notifyUserInteraction();
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean dispatchTrackballEvent(MotionEvent ev) {
        notifyUserInteraction();
        return super.dispatchTrackballEvent(ev);
    }

    /**
     * A null Bundle gives "". A Bundle without the key gives null, as Bundle.getString does, but
     * initBundle always writes it. getIdeaHint works the same way.
     */
    public String getIdeaContent(Bundle bundle) {
        if (bundle == null)
            return "";
        return bundle.getString(KEY_CONTENT);
    }

    public String getIdeaHint(Bundle bundle) {
        if (bundle == null)
            return "";
        return bundle.getString(KEY_HINT);
    }

    /**
     * Defaults to true when the Bundle or the key is missing.
     */
    public boolean getIsOnlineBook(Bundle bundle) {
        return bundle != null ? bundle.getBoolean(KEY_ONLINE_BOOK, ALWAYS_TRUE) : ALWAYS_TRUE;
    }

    /**
     * Defaults to the config-derived DEFAULT_ONLY_FOR_SELF when the Bundle or the key is missing.
     */
    public boolean getIsOnlyForSelf(Bundle bundle) {
        return bundle == null ? DEFAULT_ONLY_FOR_SELF : bundle.getBoolean(
                KEY_ONLY_FOR_SELF, DEFAULT_ONLY_FOR_SELF);
    }

    public String getSummary(Bundle bundle){
        return bundle == null ? "" : bundle.getString(KEY_SUMMARY);
    }

    public void onClickFinish() {
        // Reports "idear_complete" with tg "1" for non-empty trimmed text ("0" otherwise) and the
        // account user name.
        submitting = true;
        HashMap<String, String> m = new HashMap<String, String>();
        String ideaDetail = editText.getTextFormated().trim();
        m.put("tg", ideaDetail.length() > 0 ? "1" : "0");
        m.put("uname", Account.getInstance().getUserName());
        BEvent.event("idear_complete", m);

        // Private entries are handed over at once. Public ones go through
        // LoginManager4.checkAccountAuth with three runnables. afterLoginRunnable submits as
        // public. failRunnable switches to private and submits. noPhoneRunnable shows an alert,
        // and only its confirm button switches to private and submits; any other answer leaves the
        // dialog open.
        if (onlyForSelf) {
            submitAndDismiss();
        } else {
            Runnable afterLoginRunnable = new Runnable() {
                @Override
                public void run() {
                    submitAndDismiss();
                }
            };
            Runnable failRunnable = new Runnable() {
                @Override
                public void run() {
                    onlyForSelf = true;
                    submitAndDismiss();
                }
            };
            Runnable noPhoneRunnable = new Runnable() {
                @Override
                public void run() {
                    alert(APP.getString(R.string.ask_tital),
                            APP.getString(R.string.dialog_idea_content_phone_net),
                            R.array.alert_btn_d,
                            new Runnable() {
                        @Override
                        public void run() {
                            onlyForSelf = true;
                            submitAndDismiss();
                        }
                    });
                }
            };
            LoginManager4.checkAccountAuth("idea",
                    afterLoginRunnable,
                    noPhoneRunnable,
                    APP.getString(R.string.dialog_idea_content_login),
                    APP.getString(R.string.dialog_idea_content_phone),
                    editText.getTextFormated().trim(),
                    failRunnable);
        }
    }

    /**
     * The host must call this; it recomputes the side margins for the current screen type. The
     * summary's line limit stays as onCreate set it.
     */
    public void onConfigurationChanged(Configuration newConfig) {
        adaptMargins();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getWindow() != null) {

            WindowManager.LayoutParams lp = getWindow().getAttributes();
            // Adds the inset-decor and in-screen layout flags so the window can extend under the
            // system bars.
            lp.flags = lp.flags | WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR |
                    WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
            getWindow().setAttributes(lp);
        }

        // One summary line in landscape, two otherwise.
        summaryText.setMaxLines(ZyEditorHelper.isLandscape() ? 1 : 2);


        // interactListener is a field initialiser, so it is already set when passed here.
        editorView.initControlBar(4,editText, 500, tintText, interactListener,false);
        editorView.initBEvent(getBookId(args),getBookName(args),4);
        editorView.setVisibility(View.VISIBLE);
        summary = getSummary(args);
        // The summary row is hidden when StringUtil.isEmptyNull holds for the summary.
        if (StringUtil.isEmptyNull(summary)) {
            summaryLayout.setVisibility(View.GONE);
        } else {
            summaryLayout.setVisibility(View.VISIBLE);
            summaryText.setText(summary);
        }
        // Prefilled text is set into the editor, and 400 ms later the scroll view jumps to the
        // bottom.
        originalContent = getIdeaContent(args);
        if (!TextUtils.isEmpty(originalContent)) {
            editText.setTextFormated(originalContent);
            scrollView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                }
            }, 400);
        }

        // 初始化权限
        onlineBook = getIsOnlineBook(args);
        // Permission state is read last, and updatePermissionUi then applies it, including the
        // forced private state for books that are not online.
        onlyForSelf = getIsOnlyForSelf(args);
        updatePermissionUi();
    }

    /**
     * The editor's own submit calls onClickFinish directly, without the quick-click and
     * checkSubmit checks of the title-bar button. insertBook and insertImg do nothing here.
     */
    public ZyEditorHelper.IInteractListener interactListener = new ZyEditorHelper.IInteractListener() {
        @Override
        public void submit(final ZyEditorView zyEditorView, String content) {
            onClickFinish();
        }

        @Override
        public void insertBook(ZyEditorView zyEditorView, String srcSummary) {
        }

        @Override
        public void insertImg(ZyEditorView zyEditorView) {
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes back, so it goes through the discard confirmation instead of the default
        // cancel.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onCloseRequested();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The host must forward these editor lifecycle calls; each one just delegates to editorView.
     */
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        editorView.onMultiWindowModeChanged(isInMultiWindowMode);
    }

    public void onPause() {
        editorView.onPause();
    }

    public void onResume() {
        editorView.onResume();
    }

    /**
     * Reapplies the dark-mode tint to the permission icon and the publish button, the tint-text
     * color and the permission background. The button is looked up only once the publish menu
     * exists.
     */
    public void onThemeChanged() {
        if(editText != null){
            editText.onThemeChanged();
        }
        if(editorView != null){
            editorView.onThemeChanged();

        }
        if(permissionIcon != null && permissionIcon.getDrawable() != null) {
            permissionIcon.getDrawable().mutate().setColorFilter(Util.isDarkMode() ? new PorterDuffColorFilter(getContext().getResources().getColor(R.color.color_A8_FFFFFF), PorterDuff.Mode.SRC_ATOP) : null);
        }
        View publishView = (publishMenu != null && titleBar != null) ? titleBar.findViewById(R.id.menu_idea_publish) : null;
        if(publishView instanceof ImageView) {
            ((ImageView) publishView).setColorFilter(Util.isDarkMode() ? new PorterDuffColorFilter(getContext().getResources().getColor(R.color.color_A8_FFFFFF), PorterDuff.Mode.SRC_ATOP) : null);
        }
        if(tintText != null){
            tintText.setTextColor(Util.getColor(R.color.color_66000000));
        }
        updateBackground();

    }

    public void setIdeaDoneListener(IdeaDoneListener listener) {
        this.doneListener = listener;
    }

    @Override
    public void show() {
        // The gray style and the full-screen system UI flags are applied on every call. Size,
        // gravity and animation are set only while the dialog is not showing.
        GrayStyleHelper.executeGrayStyle(getWindow() != null ? getWindow().getDecorView() : null);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        if (!isShowing()) {
            WindowManager.LayoutParams attrs = getWindow().getAttributes();
            attrs.height = WindowManager.LayoutParams.MATCH_PARENT;
            attrs.width = WindowManager.LayoutParams.MATCH_PARENT;
            attrs.gravity = gravity;
            getWindow().setAttributes(attrs);

            if (animStyle != 0) {
                getWindow().setWindowAnimations(animStyle);
            }
        }

        // The cancel and dismiss listeners are set again on each show. Each one closes the
        // navigation bar when the host is the TXT book browser.
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if ((activity != null) && (activity instanceof Activity_BookBrowser_TXT)) {
                    SystemBarUtil.closeNavigationBar(activity);
                }
            }
        });
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if ((activity != null) && (activity instanceof Activity_BookBrowser_TXT)) {
                    SystemBarUtil.closeNavigationBar(activity);
                }
            }
        });

        // Exceptions from the platform show are logged and not rethrown.
        try {
            super.show();
        } catch (Exception e) {
            LOG.e(e);
        }
    }

    /**
     * content is trimmed. anonymous is true only when the checkbox is visible and checked.
     */
    public interface IdeaDoneListener {
        void onDone(String content, String summary, boolean onlyForSelf,boolean anonymous);
    }
}
