package unnamed;

import com.huawei.reader.pen.api.bean.AnnotationsResult;
import com.torbedor.iReader.read.ui.BookBrowserFragment;
import com.torbedor.iReader.tools.LOG;

/**
 * Second stage of preloading the pen annotations of a chapter ahead of the reader (the fragment
 * asks for one page of them): like the previous/next chapter detail callbacks it marks the chapter
 * in adStatusMap, merges the annotations and highlights them, without asking for further pages.
 */
public class PreloadedAnnotationsCallback implements AnnotationsDetailListener.DetailResultCallback {

    public final BookBrowserFragment fragment;

    public final int chapterId;

    public PreloadedAnnotationsCallback(BookBrowserFragment fragment, int chapterId) {
        this.fragment = fragment;
        this.chapterId = chapterId;
    }

    @Override
    public void getAnnotationsDetailResult(AnnotationsResult annotationsResult) {
        LOG.E("pen_book", "BookBrowserFragment # preloaded chapter getAnnotationsDetailResult() chapterId: " + chapterId);
        // Nothing is marked or applied without details.
        if (annotationsResult == null || annotationsResult.getOriginalAnnotations() == null) {
            return;
        }
        if (fragment.adStatusMap != null) {
            fragment.adStatusMap.put(chapterId, true);
        }
        BookBrowserFragment.applyAnnotations(fragment, annotationsResult.getOriginalAnnotations(), String.valueOf(chapterId), false);
        BookBrowserFragment.setHighLights(fragment, annotationsResult.getOriginalAnnotations());
    }
}
