/*
 * A loading dialog that, when the user cancels it, first cancels an attached Cancelable task and
 * then calls the result callback with null. Dismissal is recorded, so a task attached after the
 * dialog is gone is cancelled at once rather than stored.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.reader.hrwidget.dialog.DialogLoading;

/**
 * 可取消的loading dialog
 */
public class CancellableLoadingDialog extends DialogLoading implements DialogInterface.OnCancelListener
{
    public ResultCallback11<Void> resultCallback;
    public Cancelable cancelCallback;
    public boolean dismissed;

    public CancellableLoadingDialog(@NonNull Activity activity)
    {
        super(activity);
        // Both constructors run this line, so user cancellation always reaches onCancel.
        setOnCancelListener(this);
    }

    public CancellableLoadingDialog(@NonNull Activity activity, @Nullable ResultCallback11<Void> resultCallback)
    {
        this(activity);
        this.resultCallback = resultCallback;
    }

    @Override
    public void dismiss()
    {
        super.dismiss();
        // Set only after the base dismiss has run; setCancelable reads it to choose between
        // storing the task and cancelling it.
        dismissed = true;
    }

    @Override
    public void onCancel(DialogInterface dialog)
    {
        if (cancelCallback != null)
        {
            cancelCallback.cancel();
        }
        if (resultCallback != null)
        {
            resultCallback.callback(null);
        }
    }

    public void setCancelable(Cancelable cancelCallback)
    {
        if (dismissed)
        {
            cancelCallback.cancel();
        }
        else
        {
            this.cancelCallback = cancelCallback;
        }
    }
}
