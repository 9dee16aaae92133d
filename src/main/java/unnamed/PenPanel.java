package unnamed;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.huawei.reader.pen.impl.store.database.entity.PenSdkAnnotationEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The pen-annotation page of the reader's contents pager (ChapterNotePanel, tab read_postil): the
 * open book's handwritten annotations from PenSdkAnnotationDBManager, one line each (chapter name
 * and note title), in the reading colours of the other pages. The book id is the one
 * BookBrowserFragment hands the pen SDK (String.valueOf(mBookID)).
 */
public class PenPanel {
    public final Activity activity;
    public final BookController book;
    public final ListView rootView;
    public final ArrayAdapter<String> adapter;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public int readFontColor;

    public PenPanel(Activity activity, BookController book, ChapterNotePanel ideaPanel) {
        this.activity = activity;
        this.book = book;
        if (ideaPanel != null && ideaPanel.getRenderConfig() != null) {
            readFontColor = ideaPanel.getRenderConfig().getFontColor();
        }
        rootView = new ListView(activity);
        adapter = new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, new ArrayList<String>()) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                if (readFontColor != 0 && view instanceof TextView) {
                    ((TextView) view).setTextColor(readFontColor);
                }
                return view;
            }
        };
        rootView.setAdapter(adapter);
        loadAnnotations();
    }

    public View getRootView() {
        return rootView;
    }

    /** The lines keep their text; only the list is laid out again for the new screen. */
    public void onConfigChanged(Configuration newConfig) {
        adapter.notifyDataSetChanged();
    }

    private void loadAnnotations() {
        if (book == null || book.getBookItem() == null) {
            return;
        }
        final String bookId = String.valueOf(book.getBookItem().mBookID);
        PenSdkAnnotationDBManager.getInstance().queryAllAnnotations(new PenAnnotationSync() {
            @Override
            public void saveAnnotations(List<PenSdkAnnotationEntity> annotations, boolean isSyncOffline) {
                final List<String> lines = new ArrayList<>();
                if (annotations != null) {
                    for (PenSdkAnnotationEntity annotation : annotations) {
                        if (annotation == null || !bookId.equals(annotation.getBookId())) {
                            continue;
                        }
                        String line = annotation.getChapterName() == null ? "" : annotation.getChapterName();
                        if (!TextUtils.isEmpty(annotation.getNoteTitle())) {
                            line = line + "  " + annotation.getNoteTitle();
                        }
                        lines.add(line);
                    }
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        adapter.clear();
                        adapter.addAll(lines);
                    }
                });
            }

            @Override
            public void onResult(String result) {
                AppLog2.e("PenPanel", "queryAllAnnotations failed: " + result);
            }
        });
    }
}
