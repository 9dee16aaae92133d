package unnamed;

import android.app.AlertDialog;

import androidx.fragment.app.FragmentActivity;

import com.huawei.reader.listen.R;

/**
 * Asks whether the playing book goes to the bookshelf: "add" calls Callback.addBookShelf, "no" notAddBookShelf, and
 * closing the dialog otherwise (back key, touch outside) onCancel. The config gives the cover shown as the icon.
 */
public final class BookshelfAddDialog {
    public interface Callback {
        void addBookShelf();

        void notAddBookShelf();

        void onCancel();
    }

    private BookshelfAddDialog() {
    }

    public static void show(FragmentActivity activity, ReaderViewConfig config, Callback callback) {
        if (activity == null || activity.isFinishing() || callback == null) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
            .setMessage(R.string.add_to_bookshelf)
            .setPositiveButton(R.string.add_to_bookshelf, (dialog, which) -> callback.addBookShelf())
            .setNegativeButton(android.R.string.no, (dialog, which) -> callback.notAddBookShelf())
            .setOnCancelListener(dialog -> callback.onCancel());
        if (config != null && config.getResId() != 0) {
            builder.setIcon(config.getResId());
        }
        builder.show();
    }
}
