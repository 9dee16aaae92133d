/*
 * Shows a configurable dialog built from one shared layout: a title row, a caller-supplied content
 * view placed at the top of the center layout, optional confirm and cancel buttons, a checkbox, a
 * text field with a character counter, and a second row of three bottom buttons. Callers set
 * fields through the setters before the views are created. onCreateView then binds the views, and
 * updateViews derives bottomState from which texts are set; applyContentPadding turns that state
 * into root padding and content margins. onStart posts a task that sizes the dialog window from
 * the host activity's decor view. Unless DeviceUtils.isEinkVersion() is true, that task can also
 * paint a blurred background and plays a spring-in animation before the root becomes visible. One
 * click listener serves every button, tells each listener that is set, and then dismisses unless
 * told not to.
 */
package com.huawei.reader.hrwidget.dialog.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.huawei.reader.hrcommon.R;
import com.huawei.reader.hrwidget.utils.ScreenUtils;
import com.huawei.reader.hrwidget.utils.TalkBackUtils;
import com.huawei.uikit.hwbutton.widget.HwButton;
import com.huawei.uikit.hwedittext.widget.HwEditText;
import com.huawei.uikit.hwtextview.widget.HwTextView;

import unnamed.CustomDialogBusiness;
import unnamed.InputMethodUtils;
import unnamed.DialogStyle;
import unnamed.MultiWindowUtils;
import unnamed.ThreadPoolUtil;
import unnamed.NavigationBarUtils;
import unnamed.NightModeUtils;
import unnamed.FloatUtils;
import unnamed.CastUtils;
import unnamed.RoundedBitmapDrawable;
import unnamed.ColumnWidthHelper;
import com.huawei.hvi.ability.component.log.Logger;
import unnamed.ResourceUtils;
import com.huawei.reader.hrwidget.utils.ViewUtils;
import unnamed.StringUtils;
import unnamed.GaussianBlurUtils;
import unnamed.AnimationHelper;
import unnamed.DeviceUtils;
import unnamed.ReaderDialog;

public class CustomDialogFragment extends BaseDialogFragment {
    private static final String TAG = "HRWidget_CustomDialogFragment";

    /**
     * Layout states that updateViews chooses and applyContentPadding applies; STATE_CENTER is only
     * reached through setDialogType, and only when no title, subtitle, confirm or cancel text is
     * set.
     */
    public static final int STATE_DEFAULT = 0;

    public static final int STATE_TOP_ONLY = 1;

    public static final int STATE_BOTTOM_ONLY = 2;

    public static final int STATE_NO_PADDING = 3;

    public static final int STATE_CENTER = 4;

    /**
     * Overwritten at the end of updateViews, so any earlier value is lost; applyContentPadding
     * reads it right after bindViews in onCreateView and again from onContentChanged.
     */
    private int bottomState = STATE_DEFAULT;

    /**
     * 0 installs no length filter on the input field.
     */
    private int editTextMaxLength = 0;

    private boolean showCloseButton;

    private boolean fullScreenStatusBar;

    private boolean fullScreenNavigation;

    /**
     * Needs a non-empty hint as well before initEditText shows the field; also makes onResume
     * raise the keyboard.
     */
    private boolean showEditTextFlag = false;

    private View rootView;

    /**
     * Assigned in onCreateDialog and null before then, which is why dialogIsShowing and
     * applyFullScreenToDialog check it.
     */
    private ReaderDialog dialog;

    /**
     * Master switch for the immersive handling; fullScreenStatusBar and fullScreenNavigation are
     * only read on paths guarded by this flag.
     */
    private boolean fullScreen;

    private LinearLayout titleLayout;

    private HwTextView titleView;

    private TextView subTitleView;

    private ImageView closeView;

    private ViewGroup centerLayoutParent;

    private LinearLayout centerLayout;

    /**
     * Set by the owner; onCreateView moves it out of any old parent into index 0 of centerLayout.
     * When it is null, updateDialogBackground and updateDialogConfig dismiss the dialog instead of
     * showing it.
     */
    private View contentView;

    private boolean showBottomMoreFlag = false;

    private boolean showCheckBoxFlag = false;

    private DialogInterface.OnKeyListener systemKeyListener;

    private String title;

    private String subtitle;

    private String confirmText;

    private String cancelText;

    /**
     * Kept in step with the checkbox by its change listener and passed to every CheckListener
     * callback, including cancel and close.
     */
    private boolean checkBoxChecked;

    private CheckBox checkBox;

    /**
     * Read from the builder in onCreate and handed to setCancelable, so false also blocks
     * cancelling with the back key.
     */
    private boolean touchOutDismiss;

    /**
     * Colour resource ids, not colour values; updateViews resolves them with
     * ResourceUtils.getColor.
     */
    @ColorRes
    private int cancelColor = DeviceUtils.isEinkVersion() ? R.color.black_pure
            : R.color.custom_dialog_cancel_text_color;

    @ColorRes
    private int confirmColor = DeviceUtils.isEinkVersion() ? R.color.black_pure
            : R.color.reader_harmony_brand_color;

    /**
     * False greys the confirm text and disables the button in updateViews.
     */
    private boolean confirmEnabled = true;

    private String checkBoxText;

    private String editTextContent;

    private String editTextHint;

    /**
     * The three listener kinds are independent; a click calls each one that is set, so more than
     * one can react to the same button.
     */
    private CheckListener baseCheckListener;

    private DialogInterface.OnDismissListener onDismissListener;

    /**
     * False drops the side insets around the content view.
     */
    private boolean hasInnerMargin = true;

    /**
     * Margins of the content view set by its owner; null keeps the ones the layout state gives.
     */
    private Rect customContentMargin;

    /**
     * Title colour value, text size in sp and minimum height dimension resource; 0 keeps the
     * layout's.
     */
    private int titleColor;

    private int titleSize;

    private int titleMinHeight;

    private InputListener baseInputListener;

    private BottomButtonListener baseInputBottomListener;

    /**
     * Horizontal gap in pixels; it is unboxed when the dialog is sized and placed, so it must be
     * set before the dialog is shown.
     */
    private Integer horizontalMargins;

    /**
     * Pushed to the dialog in onStart, after super.onStart.
     */
    private boolean canceledOnTouchOutside;

    /**
     * Window geometry in pixels from updateDialogWidthAndHeight; X and Y only feed the blur
     * DialogStyle, while width and height also go to Window.setLayout.
     */
    private int dialogX;

    private int dialogY;

    private int dialogWidth;

    private int dialogHeight;

    private HwButton confirmButton;

    private HwButton cancelButton;

    private HwEditText editText;

    private HwTextView editTextTips;

    /**
     * A colour value, not a resource id, passed through DialogStyle to the blurred background.
     */
    private int maskColor = ResourceUtils.getColor(getContext(), R.color.white_pure);

    /**
     * Alpha passed through DialogStyle.setAlpha to the blurred background bitmap.
     */
    private int backgroundBitmapAlpha = 51;

    /**
     * Restored from the arguments in onCreate; it chooses the theme and cancelability and, when
     * isEinkVersion is true, the root background by its gravity.
     */
    private CustomDialogBusiness.Builder2 builder;

    private boolean hideConfirmFlag = false;

    private boolean hideBottomFlag = false;

    /**
     * Governs every button that clickListener handles, not just confirm.
     */
    private boolean clickConfirmNeedDismiss = true;

    /**
     * True hides the button divider even when both confirm and cancel are shown.
     */
    private boolean divideGone;

    /**
     * The blur is also skipped in night or dark mode unless needBlurInDarkMode is true.
     */
    private boolean needGaussianBlur = true;

    private boolean needBlurInDarkMode = false;

    /**
     * Shared by confirm, cancel, the close icon and the three bottom-row buttons. The branches run
     * in order: check listener, then input listener, then bottom listener, then the optional
     * dismiss, so callbacks run before the fragment goes away.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The bottom-row ids match none of these branches and only reach the debug log here.
            if (baseCheckListener != null) {
                int id = view.getId();
                if (id == R.id.confirm) {
                    baseCheckListener.baseClickConfirm(checkBoxChecked);
                } else if (id == R.id.cancel) {
                    baseCheckListener.baseClickCancel(checkBoxChecked);
                } else if (id == R.id.iv_close) {
                    baseCheckListener.baseClickClose(checkBoxChecked);
                } else {
                    Logger.d(TAG, "onClick " + id);
                }
            }
            // InputListener has no close callback, so the close icon only logs in this branch;
            // confirm passes the last non-empty text typed.
            if (baseInputListener != null) {
                int id = view.getId();
                if (id == R.id.confirm) {
                    baseInputListener.baseClickConfirm(editTextContent);
                } else if (id == R.id.cancel) {
                    baseInputListener.baseClickCancel();
                } else {
                    Logger.d(TAG, "onClick " + id);
                }
            }
            // Only btn_sure, btn_cancel and btn_permanent map to callbacks; other ids are logged.
            if (baseInputBottomListener != null) {
                dispatchBottomClick(view);
            }

            if (clickConfirmNeedDismiss) {
                dismiss();
            }
        }
    };

    /**
     * -1 means unset; updateViews falls back to STATE_DEFAULT then.
     */
    private int dialogType = -1;

    private HwButton sureButton;

    private HwButton permanentButton;

    private HwButton bottomCancelButton;

    private String sureButtonText;

    private String permanentButtonText;

    private String cancelButtonText;

    private LinearLayout moreBottomLayout;

    /**
     * One pixel size reused for each side of the root padding and for the content's side margins.
     */
    private int contentPaddingStart = ResourceUtils.getDimensionPixelSize(getContext(),
            R.dimen.custom_dialog_center_layout_margin_start);

    private View bottomLayout;

    /**
     * 0 keeps the layout's confirm background.
     */
    private int confirmBackgroundRes;

    /**
     * Bottom margin given to the content view in STATE_TOP_ONLY and STATE_NO_PADDING.
     */
    private int contentMarginBottom = ResourceUtils.getDimensionPixelSize(getContext(),
            R.dimen.custom_dialog_content_margin_bottom);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments or no Builder2, builder stays null, touchOutDismiss stays false and
        // the dialog cannot be cancelled.
        Bundle bundle = getArguments();
        if (bundle != null) {
            Object savedBuilder = bundle.getSerializable("builder");
            if (savedBuilder instanceof CustomDialogBusiness.Builder2) {
                builder = (CustomDialogBusiness.Builder2) savedBuilder;
                touchOutDismiss = builder.isTouchOut();

                int themeId = DeviceUtils.isEinkVersion() ? R.style.dialog_normal_hemingway : R.style.dialog_normal;
                // setStyle must run in onCreate so the theme is in place before onCreateDialog
                // builds the dialog.
                setStyle(STYLE_NO_TITLE, themeId);
            }
        }
        setCancelable(touchOutDismiss);
    }

    /**
     * The builder travels as a Serializable argument, so a fragment recreated by the framework
     * reads it back in onCreate.
     */
    public static CustomDialogFragment newInstance(CustomDialogBusiness.Builder2 builder) {
        CustomDialogFragment customedDialogFragment = new CustomDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("builder", builder);
        customedDialogFragment.setArguments(bundle);
        return customedDialogFragment;
    }

    public static CustomDialogFragment newInstance(CustomDialogBusiness.Builder2 builder, int dialogType) {
        CustomDialogFragment customedDialogFragment = new CustomDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("builder", builder);
        customedDialogFragment.setArguments(bundle);
        return customedDialogFragment;
    }

    /**
     * ReaderDialog receives the builder; the key listener comes from setSystemKeyListener, so that
     * setter has effect only when called before this runs.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        int themeId = DeviceUtils.isEinkVersion() ? R.style.dialog_light_hemingway : R.style.dialog_normal;
        dialog = new ReaderDialog(getContext(), themeId, builder);
        // The full-screen state is pushed again by applyFullScreenToDialog in onActivityCreated,
        // on every build type.
        if (DeviceUtils.isEinkVersion()) {
            dialog.setFullScreen(fullScreen);
        }

        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (baseCheckListener != null) {
                    baseCheckListener.baseClickCancel(checkBoxChecked);
                }
            }
        });
        dialog.setOnKeyListener(systemKeyListener);

        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        // A view from the superclass wins; otherwise the shared layout is inflated with no parent.
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            int layout = DeviceUtils.isEinkVersion() ? R.layout.hrwidget_hr_item_dialog_view_hemingway
                    : R.layout.hrwidget_hr_item_dialog_view;
            rootView = inflater.inflate(layout, null);
        }

        if (DeviceUtils.isEinkVersion()) {
            if (builder != null) {
                rootView.setBackgroundResource(
                        builder.getGravityStyle() == Gravity.BOTTOM ? R.drawable.hrwidget_hemingway_bottom_dialog_bg
                                : R.drawable.hrwidget_hemingway_center_dialog_bg);

                // The root starts invisible and only becomes visible in showDialogAnimation or in
                // the delayed task of updateDialogConfig, after the window is sized.
                ViewUtils.setVisibility(rootView, View.INVISIBLE);
            } else {
                Logger.e(TAG, "onCreateView, dialogBuilder is null");
            }
        } else {
            ViewUtils.setVisibility(rootView, View.INVISIBLE);
        }

        if (getDialog() != null && getDialog().getWindow() != null) {
            // With fullScreenStatusBar true the window is kept out of full screen; otherwise the
            // title feature is dropped and FLAG_FULLSCREEN is set.
            if (fullScreen) {
                if (fullScreenStatusBar) {
                    setNonFullScreenFlags(getDialog().getWindow());
                } else {
                    getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
                    setFullScreenFlags(getDialog().getWindow());
                }
            }

            // The window cannot take focus until onDialogShowFullScreen clears this flag once the
            // dialog is shown, and only then are the full-screen system UI settings applied.
            getDialog().getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);

            getDialog().setOnShowListener(dialog -> onDialogShowFullScreen(dialog));
        }

        // Order matters: bindViews fills the view fields and, through updateViews, sets
        // bottomState; attachContentView gives the content LinearLayout params, which
        // applyContentPadding then casts to MarginLayoutParams.
        bindViews(rootView);
        attachContentView(contentView);
        applyContentPadding();

        return rootView;
    }

    /**
     * Reapplies padding and margins, then resizes after a delay; dialog is dereferenced, so this
     * needs onCreateDialog to have run.
     */
    public void onContentChanged() {
        applyContentPadding();
        dialog.onContentChanged();
        updateDialogConfig();
    }

    /**
     * Removing the view from its old parent first avoids the exception addView throws for a child
     * that already has a parent, e.g. a content view reused after the fragment's views are
     * recreated.
     */
    private void attachContentView(View root) {
        if (root != null) {
            ViewGroup parent = (ViewGroup) root.getParent();
            if (parent != null) {
                parent.removeView(root);
            }
            centerLayout.addView(root, 0, createTitleLayoutParams());
        }
    }

    /**
     * Maps bottomState to padding and margins. With P = contentPaddingStart: STATE_TOP_ONLY pads
     * only the top by P and gives the content P side margins plus contentMarginBottom below;
     * STATE_BOTTOM_ONLY pads left, right and bottom by P and clears the content margins;
     * STATE_CENTER pads all but the bottom. Unknown values leave the padding as it was.
     */
    private void applyContentPadding() {
        switch (bottomState) {
            case STATE_TOP_ONLY:
                rootView.setPadding(0, contentPaddingStart, 0, 0);
                setContentMargin();
                break;
            case STATE_BOTTOM_ONLY:
                rootView.setPadding(contentPaddingStart, 0, contentPaddingStart, contentPaddingStart);
                resetContentMargin();
                break;
            case STATE_NO_PADDING:
                rootView.setPadding(0, 0, 0, 0);
                setContentMargin();
                break;
            case STATE_DEFAULT:
                rootView.setPadding(contentPaddingStart, contentPaddingStart, contentPaddingStart,
                        contentPaddingStart);
                resetContentMargin();
                break;
            case STATE_CENTER:
                rootView.setPadding(contentPaddingStart, contentPaddingStart, contentPaddingStart, 0);
                resetContentMargin();
                break;
            default:
        }
        // Runs last so the owner's settings override whatever the state produced.
        applyOwnerContentMargin();
    }

    /**
     * hasInnerMargin false zeroes only the left and right padding, keeping top and bottom, and
     * clears the content margins. A customContentMargin then replaces all four margins, so it wins
     * over both.
     */
    private void applyOwnerContentMargin() {
        if (!hasInnerMargin) {
            rootView.setPadding(0, rootView.getPaddingTop(), 0, rootView.getPaddingBottom());
            resetContentMargin();
        }
        if (customContentMargin != null && contentView != null) {
            ViewGroup.MarginLayoutParams params = CastUtils.cast(contentView.getLayoutParams(),
                    ViewGroup.MarginLayoutParams.class);
            params.setMargins(customContentMargin.left, customContentMargin.top, customContentMargin.right,
                    customContentMargin.bottom);
            contentView.setLayoutParams(params);
        }
    }

    public void setHasInnerMargin(boolean hasInnerMargin) {
        this.hasInnerMargin = hasInnerMargin;
    }

    /**
     * Only stores the owner's margins, which applyOwnerContentMargin applies; unlike the private
     * no-argument overload, it changes no view.
     */
    public void setContentMargin(Rect contentMargin) {
        this.customContentMargin = contentMargin;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }

    public void setTitleSize(int titleSize) {
        this.titleSize = titleSize;
    }

    public void setTitleMinHeight(int titleMinHeight) {
        this.titleMinHeight = titleMinHeight;
    }

    /**
     * Gives the content side margins of contentPaddingStart and a bottom margin of
     * contentMarginBottom; the cast relies on attachContentView having set LinearLayout params,
     * which extend MarginLayoutParams.
     */
    private void setContentMargin() {
        if (contentView == null) {
            Logger.e(TAG, "setContentViewMargin contentView is null");
            return;
        }

        ViewGroup.MarginLayoutParams params = CastUtils.cast(contentView.getLayoutParams(),
                ViewGroup.MarginLayoutParams.class);
        params.leftMargin = contentPaddingStart;
        params.rightMargin = params.leftMargin;
        params.bottomMargin = contentMarginBottom;
        contentView.setLayoutParams(params);
    }

    /**
     * Clears the left, right and bottom margins but leaves the top margin untouched.
     */
    private void resetContentMargin() {
        if (contentView == null) {
            Logger.e(TAG, "resetContentViewMargin contentView is null");
            return;
        }

        ViewGroup.MarginLayoutParams params = CastUtils.cast(contentView.getLayoutParams(),
                ViewGroup.MarginLayoutParams.class);
        params.leftMargin = 0;
        params.rightMargin = 0;
        params.bottomMargin = 0;
        contentView.setLayoutParams(params);
    }

    /**
     * The keyboard is raised after a 200 ms delay; see toggleInputMethod.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (showEditTextFlag) {
            toggleInputMethod(true);
        }
    }

    /**
     * Hides the keyboard whether or not the text field was shown; editText must have been bound by
     * then.
     */
    @Override
    public void onStop() {
        super.onStop();
        toggleInputMethod(false);
    }

    /**
     * Applies to the activity window the same flag choice that onCreateView made for the dialog
     * window.
     */
    private void dealFullScreenFlag() {
        Activity activity = getActivity();
        if (activity == null) {
            Logger.e(TAG, "dealFullScreenFlag, activity is null");
            return;
        }

        if (fullScreenStatusBar) {
            setNonFullScreenFlags(activity.getWindow());
        } else {
            setFullScreenFlags(activity.getWindow());
        }
    }

    public HwEditText getEditText() {
        return editText;
    }

    /**
     * Each view here is dereferenced without a null check, so every id must exist in the inflated
     * layout.
     */
    private void bindViews(View container) {
        titleLayout = container.findViewById(R.id.ll_title);
        titleView = container.findViewById(R.id.tv_title);
        subTitleView = container.findViewById(R.id.tv_sub_title);
        centerLayoutParent = container.findViewById(R.id.dialog_center_layout_parent);
        centerLayout = container.findViewById(R.id.dialog_center_layout);
        bottomLayout = container.findViewById(R.id.ll_bottom);
        confirmButton = container.findViewById(R.id.confirm);
        cancelButton = container.findViewById(R.id.cancel);
        checkBox = container.findViewById(R.id.checkBox_confirm);
        editText = container.findViewById(R.id.edittext);
        editTextTips = container.findViewById(R.id.edittext_tips);
        moreBottomLayout = container.findViewById(R.id.ll_more_bottom);
        sureButton = container.findViewById(R.id.btn_sure);
        permanentButton = container.findViewById(R.id.btn_permanent);
        bottomCancelButton = container.findViewById(R.id.btn_cancel);

        // initCloseButton must run before updateViews, which reads the close icon's visibility to
        // widen the title row's end margin.
        initCloseButton(container);
        // The LengthFilter refuses input beyond maxLength characters.
        if (editTextMaxLength != 0) {
            editText.setFilters(new InputFilter[]{ new InputFilter.LengthFilter(editTextMaxLength) });
        }

        initCheckBox();
        initEditText();
        updateViews();

        // Confirm starts disabled while the field is blank, and the counter is shown starting from
        // 0.
        if (showEditTextFlag) {
            confirmButton.setEnabled(!StringUtils.isEmpty(editText.getText().toString().trim()));
            editTextTips.setVisibility(View.VISIBLE);
            updateEditCount(0);
        }

        confirmButton.setOnClickListener(clickListener);
        cancelButton.setOnClickListener(clickListener);
        sureButton.setOnClickListener(clickListener);
        permanentButton.setOnClickListener(clickListener);
        bottomCancelButton.setOnClickListener(clickListener);

        // With a title set, accessibility focus goes to the title first.
        if (StringUtils.isNotEmpty(title)) {
            TalkBackUtils.requestTalkFocus(titleView, getActivity());
        }

        // A blank text keeps the label from the layout; the same holds for the two buttons below.
        if (StringUtils.isNotEmpty(sureButtonText)) {
            sureButton.setText(sureButtonText);
        }

        if (StringUtils.isNotEmpty(permanentButtonText)) {
            permanentButton.setText(permanentButtonText);
        }

        if (StringUtils.isNotEmpty(cancelButtonText)) {
            bottomCancelButton.setText(cancelButtonText);
        }
    }

    private void dispatchBottomClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_sure) {
            baseInputBottomListener.onSure();
        } else if (id == R.id.btn_cancel) {
            baseInputBottomListener.onCancel();
        } else if (id == R.id.btn_permanent) {
            baseInputBottomListener.onPermanent();
        } else {
            Logger.d(TAG, "onClick " + id);
        }
    }

    /**
     * Needs both showCheckBox() and a non-empty text. The listener is attached before setChecked,
     * so the initial state also passes through it into checkBoxChecked.
     */
    private void initCheckBox() {
        if (showCheckBoxFlag && !TextUtils.isEmpty(checkBoxText)) {
            checkBox.setVisibility(View.VISIBLE);
            checkBox.setText(checkBoxText);
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    checkBoxChecked = isChecked;
                }
            });
            checkBox.setChecked(checkBoxChecked);
        }
    }

    /**
     * Needs showEditTextFlag and a non-empty hint. Confirm is dimmed to 0.2 alpha until text
     * exists, and the watcher keeps that in step.
     */
    private void initEditText() {
        if (showEditTextFlag && !TextUtils.isEmpty(editTextHint)) {
            editText.setVisibility(View.VISIBLE);
            editText.setHint(editTextHint);
            confirmButton.setAlpha(0.2f);
            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // An empty field leaves editTextContent at the last non-empty text, but
                    // confirm is disabled then, so that value cannot be confirmed.
                    if (StringUtils.isEmpty(s.toString())) {
                        confirmButton.setAlpha(0.2f);
                        confirmButton.setEnabled(false);
                    } else {
                        confirmButton.setAlpha(1f);
                        confirmButton.setEnabled(true);
                        editTextContent = s.toString();
                    }
                    // The counter counts every character, spaces included.
                    updateEditCount(s.toString().length());
                }
            });
        }
    }

    /**
     * Visibility comes from isShowCloseButton, which must be called before the views are bound;
     * the icon shares clickListener.
     */
    private void initCloseButton(View container) {
        closeView = container.findViewById(R.id.iv_close);
        ViewUtils.setVisibility(closeView, showCloseButton);
        closeView.setOnClickListener(clickListener);
    }

    /**
     * Runs once the dialog is on screen: restores focusability and then applies the full-screen
     * system UI to the dialog window.
     */
    private void onDialogShowFullScreen(DialogInterface dialog) {
        getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        if (fullScreen) {
            ScreenUtils.fullScreen(getDialog().getWindow(), fullScreenStatusBar, fullScreenNavigation);
        }
    }

    public void isShowCloseButton(boolean showCloseButton) {
        this.showCloseButton = showCloseButton;
    }

    /**
     * The window and decor backgrounds are made transparent so that only the root view's own
     * background, or the blurred bitmap, is drawn.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getDialog() == null) {
            Logger.e(TAG, "onActivityCreated:getDialog() is null");
            return;
        }
        Window window = getDialog().getWindow();
        if (window != null) {
            View decorView = window.getDecorView();
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            if (decorView != null) {
                decorView.setBackgroundColor(Color.TRANSPARENT);
            }

            // In full-screen mode both the activity window and the dialog window get the same
            // flags and system UI settings.
            if (fullScreen) {
                dealFullScreenFlag();
                ScreenUtils.fullScreen(window, fullScreenStatusBar, fullScreenNavigation);
            }
        }
        applyFullScreenToDialog();
    }

    /**
     * A back-key or touch-outside cancel is reported as a close, along with the current checkbox
     * state.
     */
    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
        if (baseCheckListener != null) {
            baseCheckListener.baseClickClose(checkBoxChecked);
        }
    }

    /**
     * A dialog that exists is dismissed rather than laid out again; onContentChanged runs only
     * when getDialog() is null.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (getDialog() != null) {
            getDialog().dismiss();
        } else {
            onContentChanged();
        }
    }

    /**
     * Sizes the title row and derives bottomState. Example: title "Delete", no subtitle, confirm
     * "OK" gives the single-title height, full width and STATE_NO_PADDING. No texts at all after
     * setDialogType() gives STATE_CENTER.
     */
    private void updateViews() {
        final boolean hasTitle = !TextUtils.isEmpty(title);
        final boolean subTitle = !TextUtils.isEmpty(subtitle);
        LinearLayout.LayoutParams layoutParams = createTitleLayoutParams();

        if (hasTitle && subTitle) {
            titleView.setText(title);
            subTitleView.setText(subtitle);
            layoutParams.height = ResourceUtils.getDimensionPixelSize(getContext(),
                    R.dimen.custom_dialog_title_and_subtitle_height);
        } else if (hasTitle) {
            titleView.setText(title);
            layoutParams.height = ResourceUtils.getDimensionPixelSize(getContext(),
                    R.dimen.custom_dialog_title_height);
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        }

        // Adds the close icon's size to the end margin so the title row leaves room for the icon.
        if (ViewUtils.isVisibility(closeView)) {
            layoutParams.setMarginEnd(layoutParams.getMarginEnd()
                    + ResourceUtils.getDimensionPixelSize(getContext(), R.dimen.custom_dialog_icon_size));
        }
        titleLayout.setLayoutParams(layoutParams);

        ViewUtils.setVisibility(titleView, hasTitle);
        // titleColor is a colour value, titleSize is in sp, and titleMinHeight is a dimension
        // resource id resolved here.
        if (titleColor != 0) {
            titleView.setTextColor(titleColor);
        }
        if (titleSize > 0) {
            titleView.setTextSize(android.util.TypedValue.COMPLEX_UNIT_SP, titleSize);
        }
        if (titleMinHeight != 0) {
            titleView.setMinHeight(ResourceUtils.getDimensionPixelSize(getContext(), titleMinHeight));
        }
        ViewUtils.setVisibility(subTitleView, subTitle);

        final boolean hasConfirm = !TextUtils.isEmpty(confirmText);
        final boolean hasConfirmBgRes = confirmBackgroundRes != 0;
        final boolean hasCancel = !TextUtils.isEmpty(cancelText);

        // 隐藏按钮的分割线
        if (divideGone) {
            // With divideGone the divider is always hidden; otherwise it shows only when both
            // confirm and cancel texts exist.
            ViewUtils.setVisibility(rootView.findViewById(R.id.view_divide_base_dialog), !divideGone);
        } else {
            ViewUtils.setVisibility(rootView.findViewById(R.id.view_divide_base_dialog), hasConfirm && hasCancel);
        }

        ViewUtils.setVisibility(bottomLayout, !hideBottomFlag);
        ViewUtils.setVisibility(moreBottomLayout, showBottomMoreFlag);
        // Confirm visibility depends only on hideConfirm(), not on having text, while cancel is
        // shown only when it has text.
        ViewUtils.setVisibility(confirmButton, !hideConfirmFlag);
        ViewUtils.setVisibility(cancelButton, hasCancel);

        if (hasConfirm) {
            confirmButton.setText(confirmText);
            if (confirmEnabled) {
                confirmButton.setTextColor(ResourceUtils.getColor(getContext(),
                        DeviceUtils.isEinkVersion() ? R.color.black_pure : confirmColor));
            } else {
                confirmButton.setTextColor(ResourceUtils.getColor(getContext(), R.color.black_40_opacity));
                confirmButton.setEnabled(false);
            }
        }

        // With a custom background, confirmColor is applied even when isEinkVersion is true,
        // replacing the black set just above.
        if (hasConfirmBgRes) {
            confirmButton.setBackgroundResource(confirmBackgroundRes);
            if (confirmEnabled) {
                confirmButton.setTextColor(ResourceUtils.getColor(getContext(), confirmColor));
            }
        }

        if (hasCancel) {
            cancelButton.setText(cancelText);
            cancelButton.setTextColor(ResourceUtils.getColor(getContext(),
                    DeviceUtils.isEinkVersion() ? R.color.black_pure : cancelColor));
        }

        // Title or subtitle with buttons gives STATE_NO_PADDING, title alone STATE_BOTTOM_ONLY,
        // buttons alone STATE_TOP_ONLY, and nothing gives dialogType or STATE_DEFAULT.
        if (hasTitle || subTitle) {
            if (hasConfirm || hasCancel) {
                bottomState = STATE_NO_PADDING;
            } else {
                bottomState = STATE_BOTTOM_ONLY;
            }
        } else {
            if (hasConfirm || hasCancel) {
                bottomState = STATE_TOP_ONLY;
            } else {
                bottomState = (dialogType == -1) ? STATE_DEFAULT : dialogType;
            }
        }
    }

    /**
     * Returns new params on each call, so the title row and the content view never share an
     * instance.
     */
    private LinearLayout.LayoutParams createTitleLayoutParams() {
        return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Example: width 1080 with margins 48 gives 1080 - 96 = 984.
     */
    private int subtractHorizontalMargins(int width) {
        return width - horizontalMargins * 2;
    }

    /**
     * The normal show path from onStart: the root is hidden again and the sizing, blur and entry
     * animation are posted to the content view, so they run on a later main-thread turn, after
     * onStart returns.
     */
    private void updateDialogBackground() {
        if (rootView == null) {
            Logger.e(TAG, "updateDialogBackground rootView is null");
            return;
        }
        ViewUtils.setVisibility(rootView, View.INVISIBLE);
        if (contentView == null) {
            Logger.e(TAG, "updateDialogBackground contentView is null");
            dismiss();
            return;
        }

        contentView.post(new Runnable() {
            @Override
            public void run() {
                showDialogAnimation(true);
            }
        });
    }

    /**
     * The show path is picked before super.onStart shows the dialog; the posted tasks run
     * afterwards.
     */
    @Override
    public void onStart() {
        if (DeviceUtils.isEinkVersion()) {
            updateDialogConfig();
        } else {
            updateDialogBackground();
        }
        super.onStart();
        if (getDialog() != null) {
            getDialog().setCanceledOnTouchOutside(canceledOnTouchOutside);
        }
    }

    /**
     * Resizes after 500 ms without the entry animation. When isEinkVersion is true this is also
     * where the root becomes visible; otherwise it only resizes and may redraw the blur.
     */
    private void updateDialogConfig() {
        if (rootView == null) {
            Logger.e(TAG, "updateDialogConfig rootView is null");
            return;
        }
        if (contentView == null) {
            Logger.e(TAG, "updateDialogConfig contentView is null");
            dismiss();
            return;
        }
        contentView.postDelayed(new Runnable() {
            @Override
            public void run() {
                showDialogAnimation(false);
                if (DeviceUtils.isEinkVersion()) {
                    ViewUtils.setVisibility(rootView, View.VISIBLE);
                }
            }
        }, 500);
    }

    /**
     * Every guard returns without changing the window. Example on a phone in portrait: decor
     * 1080x2340 with margins 48 gives width 984 and X 48, and the height is capped at 80% of the
     * space left after the status and navigation bars.
     */
    private void updateDialogWidthAndHeight() {
        Activity activity = getActivity();
        if (activity == null) {
            Logger.w(TAG, "updateDialogWidthAndHeight, activity is null");
            return;
        }

        Window activityWindow = activity.getWindow();
        if (activityWindow == null) {
            Logger.w(TAG, "updateDialogWidthAndHeight activityWindow is null");
            return;
        }

        if (getDialog() == null) {
            Logger.w(TAG, "updateDialogWidthAndHeight getDialog is null");
            return;
        }

        if (getDialog().getWindow() == null) {
            Logger.w(TAG, "updateDialogWidthAndHeight dialogWindow is null");
            return;
        }

        // 拿到最大宽度、高度
        View decorView = activityWindow.getDecorView();
        if (decorView == null) {
            Logger.w(TAG, "updateDialogWidthAndHeight decorView is null");
            return;
        }

        int activityH = decorView.getMeasuredHeight();
        int activityW = decorView.getMeasuredWidth();

        // 设置宽度
        int needWidth = calcTabletWidth(activityW);
        // The width is capped at the activity width minus both margins, even when the tablet
        // column is wider.
        dialogWidth = Math.min(needWidth, subtractHorizontalMargins(activityW));
        // 如果宽度大于屏幕宽度，宽度设置为：屏幕宽度 - ( 水平方向左右边距的和 )
        if (dialogWidth > activityW) {
            dialogWidth = activityW - horizontalMargins * 2;
        }

        // The height cap is 80% of the usable height in portrait and 90% in landscape; see the two
        // calc methods.
        if (ScreenUtils.isPortrait()) {
            dialogHeight = calcPortraitHeight(activityH);
        } else {
            dialogHeight = calcLandscapeHeight(activityH);
        }
        // Width and height go to the window; X and Y are only used to cut out the blurred
        // background.
        dialogX = calcDialogX(activityW, dialogWidth);
        dialogY = calcDialogY(activityH, dialogHeight);
        setDialogLayout(dialogWidth, dialogHeight);
    }

    /**
     * Screen type 0 uses the full width minus margins; any other type asks ColumnWidthHelper for a
     * column width.
     */
    private int calcTabletWidth(int activityWidth) {
        int screenType = ScreenUtils.getScreenType(getActivity());
        if (screenType == 0) {
            return subtractHorizontalMargins(activityWidth);
        }

        return ColumnWidthHelper.getDialogTabletColumnWidth(getContext().getApplicationContext(), screenType);
    }

    private void setDialogLayout(final int width, final int height) {
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setLayout(width, height);
        } else {
            Logger.e(TAG, " getDialog() or getDialog().getWindow() is null");
        }
    }

    /**
     * isGaussianBlur is true only on the first show from updateDialogBackground. When
     * isEinkVersion is true, only the sizing is done and redone after centerLayout's next layout.
     */
    private void showDialogAnimation(boolean isGaussianBlur) {
        if (getActivity() != null && getDialog() != null) {
            updateDialogWidthAndHeight();
            if (DeviceUtils.isEinkVersion()) {
                postCenterLayoutUpdate();
                return;
            }

            // By precedence the mode test is (not night and not dark) or needBlurInDarkMode; the
            // activity must be alive and GaussianBlurUtils must not be shooting.
            if (!getActivity().isFinishing() && !getActivity().isDestroyed() && isNeedGaussianBlur()
                    && (!NightModeUtils.isNightMode() && !ScreenUtils.isDarkMode() || needBlurInDarkMode)
                    && !GaussianBlurUtils.isShooting()) {
                DialogStyle dialogStyle = new DialogStyle();
                dialogStyle.setDialogWidth(dialogWidth);
                dialogStyle.setDialogHeight(dialogHeight);
                dialogStyle.setDialogX(dialogX);
                dialogStyle.setDialogY(dialogY);
                dialogStyle.setMaskColor(maskColor);
                dialogStyle.setAlpha(backgroundBitmapAlpha);
                dialogStyle.setRoundRadius(
                        ResourceUtils.getDimensionPixelSize(getContext(), R.dimen.reader_margin_xl));

                RoundedBitmapDrawable bitmapDrawable = GaussianBlurUtils.getDialogBackground(getActivity(), dialogStyle);
                if (bitmapDrawable != null) {
                    rootView.setBackgroundColor(ResourceUtils.getColor(getContext(), R.color.white_85_opacity));
                    rootView.setBackground(bitmapDrawable);
                }
            }

            // Only the first show makes the root visible and plays the spring-in; fillAfter keeps
            // the animation's end state.
            if (isGaussianBlur) {
                ViewUtils.setVisibility(rootView, View.VISIBLE);
                Animation enterAnim = AnimationUtils.loadAnimation(getContext(),
                        R.anim.hrwidget_anim_dialog_center_spring_in);
                enterAnim.setFillAfter(true);
                // the EMUI framework's interpolator; off EMUI there is none (null) and the animation keeps its own
                Interpolator emuiInterpolator = AnimationHelper.loadInterpolator(getContext(), 34078731);
                if (emuiInterpolator != null) {
                    enterAnim.setInterpolator(emuiInterpolator);
                }
                enterAnim.setRepeatCount(0);
                rootView.startAnimation(enterAnim);
            }
        } else {
            Logger.e(TAG, "updateDialog:getActivity or getDialog is null");
        }
    }

    /**
     * Schedules a second sizing after centerLayout's next turn, so a later measurement is used.
     */
    private void postCenterLayoutUpdate() {
        centerLayout.post(new Runnable() {
            @Override
            public void run() {
                updateDialogWidthAndHeight();
            }
        });
    }

    /**
     * The natural height is the title row plus the center layout plus the root's vertical padding.
     * Example for the cap: height 1080 with a status bar of 80 gives (1000 * 0.9) = 900.
     */
    private int calcLandscapeHeight(int activityHeight) {

        int defaultHeight = titleLayout.getMeasuredHeight() +
             centerLayout.getMeasuredHeight() +
            rootView.getPaddingTop() +
            rootView.getPaddingBottom();


        int maxHeight = (int) ((activityHeight - ScreenUtils.getStatusBarHeight()) * 0.9f);
        return FloatUtils.getMinNumber(defaultHeight, maxHeight);
    }

    /**
     * The cap also subtracts the navigation bar. Example: 2340 - 100 - 140 = 2100, times 0.8 gives
     * 1680.
     */
    private int calcPortraitHeight(int activityHeight) {
        int defaultHeight = titleLayout.getMeasuredHeight() +
            centerLayout.getMeasuredHeight() +
            rootView.getPaddingTop() +
            rootView.getPaddingBottom();

        int maxHeight = (int) ((activityHeight - ScreenUtils.getStatusBarHeight()

               - NavigationBarUtils.getInstance().getNavigationRawHeight()
                ) * 0.8f);
        return FloatUtils.getMinNumber(defaultHeight, maxHeight);
    }

    /**
     * Tablets center the dialog, e.g. (2560 - 1200) / 2 = 680; phones start at the horizontal
     * margin.
     */
    private int calcDialogX(int activityWidth, int dialogWidth) {
        if (ScreenUtils.isTablet()) {
            return (activityWidth - dialogWidth) / 2;
        }
        return horizontalMargins;
    }

    /**
     * Tablets center the dialog vertically; phones in portrait anchor it to the bottom, a margin's
     * distance above the navigation bar unless in multi-window mode.
     */
    private int calcDialogY(int activityHeight, int dialogHeight) {
        if (ScreenUtils.isTablet()) {
            return (activityHeight - dialogHeight) / 2;
        }

        if (ScreenUtils.isPortrait()) {
            if (MultiWindowUtils.isInMultiWindowMode()) {
                return activityHeight - horizontalMargins - dialogHeight;
            } else {
                return activityHeight - horizontalMargins - dialogHeight
                    - NavigationBarUtils.getInstance().getNavigationRawHeight();
            }
        }
        // Landscape phones center the dialog in the area below the status bar. Example: height
        // 1080, dialog 600, status 80 gives (1080 - 600 - 80) / 2 + 80 = 280.
        return (activityHeight - dialogHeight - ScreenUtils.getStatusBarHeight()) / 2
            + ScreenUtils.getStatusBarHeight();
    }

    private void requestEditFocus() {
        centerLayoutParent.requestFocus();
    }

    /**
     * In full screen without keeping the status or navigation bar, the dialog window gets
     * non-full-screen flags and the activity window gets full-screen flags. The owner's dismiss
     * listener runs after the superclass has handled the dismissal.
     */
    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {

        if (fullScreen && !fullScreenStatusBar && !fullScreenNavigation) {

            if (getDialog() != null) {
                setNonFullScreenFlags(getDialog().getWindow());
            }

            if (getActivity() != null) {
                setFullScreenFlags(getActivity().getWindow());
            }
        }
        super.onDismiss(dialog);
        if (onDismissListener != null) {
            onDismissListener.onDismiss(dialog);
        }
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
    }

    /**
     * Does nothing for a null window or when isEinkVersion is true; the opposing
     * force-not-fullscreen flag is cleared before FLAG_FULLSCREEN is added.
     */
    private void setFullScreenFlags(Window window) {
        if (window != null && !DeviceUtils.isEinkVersion()) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /**
     * The mirror of setFullScreenFlags: drops FLAG_FULLSCREEN and forces the non-full-screen
     * state.
     */
    private void setNonFullScreenFlags(Window window) {
        if (window != null && !DeviceUtils.isEinkVersion()) {

            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        }
    }

    /**
     * If the normal show throws, the fragment is added with commitAllowingStateLoss, but only when
     * it is not added and no fragment holds the tag; executePendingTransactions applies the add at
     * once.
     */
    @Override
    public void show(@NonNull FragmentManager manager, @Nullable String tag) {
        try {
            super.show(manager, tag);
        } catch (Exception e) {
            Logger.e(TAG, "show caused exception");
            if (!isAdded() && manager.findFragmentByTag(tag) == null) {
                try {
                    FragmentTransaction transaction = manager.beginTransaction();
                    transaction.add(this, tag);
                    transaction.commitAllowingStateLoss();
                    manager.executePendingTransactions();
                } catch (IllegalStateException stateException) {
                    Logger.e(TAG, "show addFragment exception");
                }
            }
        }
        // Focus is requested on a later main-thread turn, and only when the views are already
        // bound.
        if (centerLayoutParent != null) {
            ThreadPoolUtil.postToMain(() -> requestEditFocus());
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * Read only in onCreateDialog, so it must be set before the dialog is created.
     */
    public void setSystemKeyListener(DialogInterface.OnKeyListener systemKeyListener) {
        this.systemKeyListener = systemKeyListener;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setConfirmTxt(String confirmTxt) {
        this.confirmText = confirmTxt;
    }

    public void setCheckBoxTxt(String checkBoxTxt) {
        this.checkBoxText = checkBoxTxt;
    }

    public void setCancelTxt(String cancelTxt) {
        this.cancelText = cancelTxt;
    }

    public void setBtnSure(String btnText) {
        this.sureButtonText = btnText;
    }

    public void setBtnPermanent(String btnText) {
        this.permanentButtonText = btnText;
    }

    public void setBtnCancel(String btnText) {
        this.cancelButtonText = btnText;
    }

    /**
     * Also updates a checkbox that is already bound; its change listener then keeps the field in
     * step.
     */
    public void setCheckBoxChecked(boolean checkBoxChecked) {
        this.checkBoxChecked = checkBoxChecked;
        if (checkBox != null) {
            checkBox.setChecked(checkBoxChecked);
        }
    }

    /**
     * The view is only attached in onCreateView, so it must be set before the views are created.
     */
    public void setContentView(View v) {
        this.contentView = v;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        this.canceledOnTouchOutside = canceledOnTouchOutside;
    }

    public void setCancelColor(@ColorRes int cancelColor) {
        this.cancelColor = cancelColor;
    }

    public void setConfirmColor(@ColorRes int confirmColor) {
        this.confirmColor = confirmColor;
    }

    /**
     * A drawable resource id; 0 keeps the layout's background.
     */
    public void setConfirmViewBackground(int confirmBackground) {
        this.confirmBackgroundRes = confirmBackground;
    }

    public void setConfirmEnabled(boolean enabled) {
        this.confirmEnabled = enabled;
    }

    public void setEditTextHint(String hintString) {
        this.editTextHint = hintString;
    }

    public View getEditView() {
        return editText;
    }

    public HwTextView getTitleView() {
        return titleView;
    }

    public TextView getSubTitleView() {
        return subTitleView;
    }

    public HwButton getConfirmButton() {
        return confirmButton;
    }

    public HwButton getCancelButton() {
        return cancelButton;
    }

    public CheckBox getCheckBox() {
        return checkBox;
    }

    public boolean dialogIsShowing() {
        if (dialog != null) {
            return dialog.isShowing();
        }
        return false;
    }

    /**
     * A null argument is ignored, so once set a listener cannot be cleared; the two setters below
     * behave the same.
     */
    public void setBaseCheckListener(CheckListener baseCheckListener) {
        if (baseCheckListener != null) {
            this.baseCheckListener = baseCheckListener;
        }
    }

    public void setBaseInputListener(InputListener baseInputListener) {
        if (baseInputListener != null) {
            this.baseInputListener = baseInputListener;
        }
    }

    public void setBaseInputBottomListener(BottomButtonListener baseInputBottomListener) {
        if (baseInputBottomListener != null) {
            this.baseInputBottomListener = baseInputBottomListener;
        }
    }

    /**
     * These flag setters only turn features on and must run before the views are bound.
     */
    public void hideConfirm() {
        this.hideConfirmFlag = true;
    }

    public void showEditText() {
        this.showEditTextFlag = true;
    }

    public void showBottomMoreLayout() {
        this.showBottomMoreFlag = true;
    }

    public void showCheckBox() {
        this.showCheckBoxFlag = true;
    }

    /**
     * Read when the views and the dialog are created and again on dismiss, so it should be set
     * before show.
     */
    public void setFullScreen(boolean fullScreen, boolean fullScreenStatusBar, boolean fullScreenNavigation) {
        this.fullScreen = fullScreen;
        this.fullScreenStatusBar = fullScreenStatusBar;
        this.fullScreenNavigation = fullScreenNavigation;
    }

    public void setClickConfirmNeedDismiss(boolean clickConfirmNeedDismiss) {
        this.clickConfirmNeedDismiss = clickConfirmNeedDismiss;
    }

    public void setDivideGone(boolean divideGone) {
        this.divideGone = divideGone;
    }

    public void setMaskColor(int maskColor) {
        this.maskColor = maskColor;
    }

    public void setBackgroundBitmapAlpha(int backgroundBitmapAlpha) {
        this.backgroundBitmapAlpha = backgroundBitmapAlpha;
    }

    public void setEditTextMaxLength(int maxLength) {
        this.editTextMaxLength = maxLength;
    }

    /**
     * Takes no argument: it always selects STATE_CENTER.
     */
    public void setDialogType() {
        this.dialogType = STATE_CENTER;
    }

    /**
     * Pixels on each side; it is used when the window is sized and placed.
     */
    public void setHorizontalMargins(Integer horizontalMargins) {
        this.horizontalMargins = horizontalMargins;
    }

    /**
     * The counter's denominator is a fixed 15, and each update also moves focus to the field.
     */
    private void updateEditCount(int count) {
        editTextTips.setText(count + "/" + 15);
        editText.requestFocus();

        // Exactly 15 characters switches to the full-state background and tip colour;
        // editTextMaxLength is applied separately by the input filter.
        if (count == 15) {
            editText.setBackground(ResourceUtils.getDrawable(R.drawable.bookshelf_edit_bottom_bg_select));
            editTextTips.setTextColor(ResourceUtils.getColor(R.color.hrwidget_edit_full_color));
        } else {
            editText.setBackground(ResourceUtils.getDrawable(R.drawable.bookshelf_edit_bottom_bg_normal));
            editTextTips.setTextColor(ResourceUtils.getColor(R.color.dialog_loading_bottom_tips_text_color));
        }
    }

    public boolean isNeedGaussianBlur() {
        return needGaussianBlur;
    }

    public void setNeedGaussianBlur(boolean needGaussianBlur) {
        this.needGaussianBlur = needGaussianBlur;
    }

    public void setNeedBlurInDarkMode(boolean needBlurInDarkMode) {
        this.needBlurInDarkMode = needBlurInDarkMode;
    }

    /**
     * Each callback receives the checkbox state at the time of the click; close is also sent when
     * the dialog is cancelled.
     */
    public interface CheckListener {
        void baseClickConfirm(boolean isChecked);

        void baseClickCancel(boolean isChecked);

        void baseClickClose(boolean isChecked);
    }

    /**
     * Confirm delivers the last non-empty text typed into the field.
     */
    public interface InputListener {
        void baseClickConfirm(String inputValue);

        void baseClickCancel();
    }

    /**
     * Serves the three bottom-row buttons, which show only after showBottomMoreLayout().
     */
    public interface BottomButtonListener {
        void onSure();

        void onCancel();

        void onPermanent();
    }

    /**
     * 隐藏底部按钮
     */
    public void hideBottomLayout() {
        // Hides the confirm and cancel row; the extra bottom row is governed separately by
        // showBottomMoreFlag.
        this.hideBottomFlag = true;
    }

    /**
     * Posts to the main thread after 200 ms, so it may run after the fragment has moved on;
     * editText must be bound.
     */
    private void toggleInputMethod(boolean displayInputMethod) {
        ThreadPoolUtil.postToMainDelayed(new Runnable() {
            @Override
            public void run() {
                if (displayInputMethod) {
                    InputMethodUtils.displayInputMethod(editText.getContext(), editText);
                } else {
                    InputMethodUtils.hideInputMethod(editText.getContext(), editText);
                }
            }
        }, 200);
    }

    /**
     * Pushes the full-screen switch to ReaderDialog once it exists.
     */
    private void applyFullScreenToDialog() {
        if (dialog != null) {
            dialog.setFullScreen(fullScreen);
        }
    }
}
