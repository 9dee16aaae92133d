package unnamed;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import fm.qingting.customize.huaweireader.ui.fragment.QtHomeFragment;

/**
 * Scrolling of the QingTing home feed: the slide-in ad moves aside while the list scrolls and comes back
 * when it rests.
 */
public class HomeScrollListener extends RecyclerView.OnScrollListener {
    private final QtHomeFragment fragment;

    public HomeScrollListener(QtHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        if (fragment.iv_slide_view != null) {
            fragment.iv_slide_view.toggleSlide(newState == RecyclerView.SCROLL_STATE_IDLE);
        }
    }
}
