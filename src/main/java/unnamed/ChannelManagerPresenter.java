package unnamed;

import com.torbedor.iReader.ui.fragment.ChannelManagerFragment;
import com.torbedor.iReader.ui.presenter.FragmentPresenter;

/**
 * The presenter of the channel manager (ChannelManagerFragment): the page edits the channel lists of ChannelManager
 * itself, so it holds only the view.
 */
public class ChannelManagerPresenter extends FragmentPresenter<ChannelManagerFragment> {
    public ChannelManagerPresenter(ChannelManagerFragment view) {
        super(view);
    }
}
