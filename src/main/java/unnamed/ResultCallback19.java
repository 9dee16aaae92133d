/*
 * Reports one of three outcomes: completion with a Bundle, error, or cancellation.
 */
package unnamed;

import android.os.Bundle;

public interface ResultCallback19 {
    void onComplete(Bundle bundle);

    void onError();

    void onCancel();
}
