package unnamed;

import android.content.Context;

import com.huawei.reader.hrwidget.dialog.CustomHintDialog;
import com.huawei.reader.user.impl.download.database.DownLoadChapter;

/**
 * Hint dialog that carries an event code and a download chapter
 *
 */
public class ChapterHintDialog extends CustomHintDialog {
    /**
     * event code
     */
    public int             code;

    /**
     * Additional parameters
     */
    public DownLoadChapter extras;

    public ChapterHintDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * set code
     *
     * @param code code
     */
    public void setCode(int code) {
        this.code = code;
    }

    /**
     * Set additional parameters
     *
     * @param extras download chapter
     */
    public void setExtras(DownLoadChapter extras) {
        this.extras = extras;
    }

    @Override
    public Object getConfirmData() {
        // Builds a new result on each call from the current code and extras, so later setter calls
        // do not change results already returned.
        return new ChapterHintResult(code, extras);
    }

    /**
     * Plain holder returned by getConfirmData. Its fields are public and mutable.
     */
    public static class ChapterHintResult {
        public int             code;

        public DownLoadChapter extras;

        public ChapterHintResult(int code, DownLoadChapter extras) {
            this.code = code;
            this.extras = extras;
        }

        public int getCode() {
            return code;
        }

        public DownLoadChapter getExtras() {
            return extras;
        }
    }
}
