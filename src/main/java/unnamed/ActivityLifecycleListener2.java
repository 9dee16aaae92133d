/*
 * Declares callbacks matching an activity's lifecycle, from creation with its saved state and
 * intent through results, pause, stop and destroy, plus attach and detach.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * activity生命周期接口
 *
 */
public interface ActivityLifecycleListener2 {

    void onCreate(Bundle savedInstanceState, Intent intent);

    void onStart();

    void onRestart();

    void onResume();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onPause();

    void onStop();

    void onDestroy();

    void onAttach(Context context);

    void onDetach();
}
