package unnamed;

import android.os.Handler;
import android.os.Message;

import com.torbedor.iReader.tools.LOG;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Sorts the rows of the local file list again after the sort type changed, on its own thread, and
 * hands the sorted list back like a search does: message 802, obj the list, arg1 the sort type,
 * arg2 the number of files. Label rows are dropped (the list draws its pinned labels itself).
 */
public class FileSortTask extends SortTaskThread {

    public FileSortTask(ArrayList<BookTypeResolver> items, Handler handler) {
        super(handler);
        // A copy, so the adapter's list is not sorted under the UI thread's feet.
        this.items = items == null ? new ArrayList<BookTypeResolver>() : new ArrayList<BookTypeResolver>(items);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void run() {
        if (stopped || handler == null) {
            return;
        }
        ArrayList<BookTypeResolver> sorted = new ArrayList<BookTypeResolver>(items.size());
        int fileCount = 0;
        for (BookTypeResolver item : items) {
            if (item == null || item.isLabel()) {
                continue;
            }
            sorted.add(item);
            fileCount++;
        }
        if (comparator != null) {
            try {
                Collections.sort(sorted, (java.util.Comparator<BookTypeResolver>) comparator);
            } catch (Throwable e) {
                LOG.e(e);
            }
        }
        if (stopped) {
            return;
        }
        Message message = handler.obtainMessage();
        message.what = 802;
        message.obj = sorted;
        message.arg1 = sortType;
        message.arg2 = fileCount;
        handler.sendMessage(message);
    }
}
