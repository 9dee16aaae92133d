// Stand-in for the API listener of the note-export cloud service's SDK: told when a note was created (with
// the service's answer) or when creating it failed (true when the failure came from the access token, so
// that authorising again may help).
package unnamed;

import android.os.Bundle;

public interface YoudaoExportListener {
    void onFail(boolean isAuthError);

    void onSuccess(Bundle bundle);
}
