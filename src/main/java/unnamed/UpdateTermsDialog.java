/*
 * Abstract dialog for updated terms, whose content is a layout holding cancel and agree buttons.
 * createContentView inflates that layout, stores both buttons, calls the subclass's initView and
 * turns off Gaussian blur. Button text and click handlers take effect only after createContentView
 * has run, because the setters do nothing while the buttons are still null.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.huawei.reader.listen.R;
import com.huawei.reader.hrwidget.utils.ViewUtils;

/**
 * dialog更新条款的弹窗
 *
 */
public abstract class UpdateTermsDialog extends CustomDialogBusiness {

    /**
     * Set only by the two-argument constructor; otherwise it stays null.
     */
    public TermsDialogType dialogInfo;

    public Button cancelButton;

    public Button confirmButton;

    public DialogActionListener dialogClickListener;

    public String latestVersion;

    public UpdateTermsDialog(Context context) {
        // Both constructors pass the same value 4 to the base dialog.
        super(context, 4);
    }

    public UpdateTermsDialog(Context context, TermsDialogType dialogInfo) {
        super(context, 4);
        this.dialogInfo = dialogInfo;
    }

    @Override
    public void onCancelClicked() {

    }

    @Override
    public Object getConfirmData() {
        return null;
    }

    @Override
    public Integer getHorizontalMargin() {
        // The side margin is read from a dimension resource, in pixels.
        return ResUtils.getDimensionPixelSize(context, R.dimen.reader_margin_l);
    }

    @Override
    public View createContentView() {
        View contentView =
                LayoutInflater.from(context).inflate(R.layout.launch_dialog_terms_update, null);
        cancelButton = ViewUtils.findViewById(contentView, R.id.btnCancel);
        confirmButton = ViewUtils.findViewById(contentView, R.id.btnAgree);
        // initView runs after both buttons are found, so subclasses can use them.
        initView(contentView);
        setNeedGaussianBlur(false);
        return contentView;
    }

    public abstract void initView(View contentView);

    @Override
    public void setCancelTxt(String cancelTxt) {
        if (this.cancelButton != null) {
            // Null or empty text hides the cancel button, and the text is still applied.
            ViewUtils.setVisibility(this.cancelButton, StringUtils4.isNotEmpty(cancelTxt));
            cancelButton.setText(cancelTxt);
        }
    }

    @Override
    public void setConfirmTxt(String confirmTxt) {
        if (this.confirmButton != null) {
            confirmButton.setText(confirmTxt);
        }
    }

    /**
     * 版本号
     *
     * @param latestVersion 版本号
     */
    public void setLatestVersion(String latestVersion) {
        this.latestVersion = latestVersion;
    }

    /**
     * 设置点击监听器
     *
     * @param listener 点击监听器
     */
    @SuppressLint("ClickableViewAccessibility")
    public void setOnClickListener(View.OnClickListener listener) {
        // All three must be non-null; otherwise nothing is attached and no error is raised. One
        // listener serves both buttons, so it must tell them apart by the clicked view.
        if (listener != null && this.confirmButton != null && this.cancelButton != null) {
            // Each button gets a touch listener from TouchListeners alongside the click listener.
            this.confirmButton.setOnTouchListener(TouchListeners.getNoWrappedBlockListener());
            this.confirmButton.setOnClickListener(listener);
            this.cancelButton.setOnTouchListener(TouchListeners.getNoWrappedBlockListener());
            this.cancelButton.setOnClickListener(listener);
        }
    }

    /**
     * 设置点击监听
     *
     * @param dialogClickListener 点击监听器
     */
    public void setOnDialogClickListener(DialogActionListener dialogClickListener) {
        this.dialogClickListener = dialogClickListener;
    }

}
