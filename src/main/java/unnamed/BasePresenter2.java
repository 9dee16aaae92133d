package unnamed;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.torbedor.iReader.app.ui.ActivityMvp;

/**
 * Presenter of an ActivityMvp screen (the activity counterpart of FragmentPresenter): the activity
 * forwards its lifecycle and its handler messages to it. It keeps the view and the activity's
 * handler it was created with; both live as long as the activity, so they are kept after
 * onDestroy for the subclass's own clean-up.
 */
public class BasePresenter2<V extends ActivityMvp> {
    public V mView;
    public Handler mHandler;

    public BasePresenter2(V view, Handler handler) {
        mView = view;
        mHandler = handler;
    }

    public V getView() {
        return mView;
    }

    public Handler getHandler() {
        return mHandler;
    }

    /** Returns true when the message was handled here; the activity then handles it no further. */
    public boolean handleMessage(Message msg) {
        return false;
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onAttachedToWindow() {
    }

    public void onPostCreate(Bundle savedInstanceState) {
    }

    public void onStart() {
    }

    public void onRestart() {
    }

    public void onResume() {
    }

    public void onPostResume() {
    }

    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }
}
