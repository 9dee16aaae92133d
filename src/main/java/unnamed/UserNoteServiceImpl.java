/*
 * Returns null for the note fragment, so callers must handle null. Launching passes the context
 * and the mineOpen flag unchanged to the comments activity's launcher.
 */
package unnamed;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.huawei.reader.user.api.IUserNoteService;
import com.huawei.reader.user.impl.comments.UserCommentsActivity;

public class UserNoteServiceImpl implements IUserNoteService {
    @Override
    public Fragment getNoteFragment() {
        return null;
    }

    @Override
    public void launchUserNoteActivity(Context context, boolean mineOpen) {
        UserCommentsActivity.launchMyCommentsBookActivity(context, mineOpen);
    }
}
