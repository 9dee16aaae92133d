package unnamed;

import android.app.Activity;

import com.huawei.reader.hrwidget.dialog.DialogLoading;

/**
 * Builds and shows the loading dialog of a screen: the activity it belongs to, its type and its
 * text. Each {@link #getInstance()} starts a new builder.
 */
public final class LoadingDialogBuilder {
    /**
     * Dialog type: shown without the dimmed background.
     */
    public static final int TYPE_TRANSPARENT = 1;

    /**
     * Dialog type: shown as a normal dialog.
     */
    public static final int TYPE_NORMAL = 2;

    private Activity activity;
    private int dialogType = TYPE_NORMAL;
    private String text;

    private LoadingDialogBuilder() {
    }

    public static LoadingDialogBuilder getInstance() {
        return new LoadingDialogBuilder();
    }

    public LoadingDialogBuilder setActivity(Activity activity) {
        this.activity = activity;
        return this;
    }

    public LoadingDialogBuilder setDialogType(int dialogType) {
        this.dialogType = dialogType;
        return this;
    }

    public LoadingDialogBuilder setText(String text) {
        this.text = text;
        return this;
    }

    /**
     * Creates the dialog and shows it; null when there is no live activity to show it in.
     */
    public DialogLoading builder() {
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        DialogLoading dialog = new DialogLoading(activity);
        if (text != null) {
            dialog.setLoadingText(text);
        }
        if (dialogType == TYPE_TRANSPARENT) {
            dialog.showTransparent();
        } else {
            dialog.show();
        }
        return dialog;
    }
}
