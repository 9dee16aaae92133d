// Stand-in for the authorisation listener of the note-export cloud service's OAuth SDK: told when the user
// cancels, when authorisation fails, or when it completes with the answer Bundle (see AccessToken.fromBundle).
package unnamed;

import android.os.Bundle;

public interface YoudaoAuthListener {
    void onCancel();

    void onError();

    void onComplete(Bundle bundle);
}
