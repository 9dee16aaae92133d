package unnamed;

import android.content.Context;

import com.huawei.reader.hrcommon.R;
import com.huawei.reader.hrwidget.dialog.CustomHintDialog;

import java.util.Locale;

/**
 * Bottom dialog that asks before a download over the mobile network: a message, with the size to download once
 * it is known, above the buttons whose choice goes to the listener of setInputBottomListener (cancel, always
 * allow, allow this time).
 */
public class InputBottomDialog extends CustomHintDialog {
    public InputBottomDialog(Context context, int dialogType) {
        super(context, dialogType);
    }

    /**
     * Puts the size of what is to be downloaded into the message.
     */
    public void setSumFileSize(long sumFileSize) {
        setDesc(String.format(Locale.ROOT, ResUtils.getString(R.string.overseas_content_batch_download_data_remind_content),
            HrFileUtils.formatFileSize(sumFileSize)));
    }
}
