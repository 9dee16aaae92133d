package unnamed;

import android.content.Context;

import com.huawei.reader.user.api.IPlayHistoryUIService;
import com.huawei.reader.user.impl.history.PlayHistoryActivity;

/**
 * Opens the play history page.
 */
public class PlayHistoryUIServiceImpl implements IPlayHistoryUIService {
    @Override
    public void launchPlayHistoryActivity(Context context) {
        // A null context returns without launching.
        if (context == null) {
            return;
        }
        PlayHistoryActivity.launch(context);
    }
}
