package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.ui.view.widget.editor.bean.EmotPackInfo;

import java.lang.ref.SoftReference;
import java.util.List;

import org.json.JSONObject;

/**
 * Loads the editor's emoticon packs (URL_EDITOR_EMOT_LIST, {"code":0,"body":[packs]}) into
 * EmotAssetManager.packList and tells the registered view (updateListenerRef) on the main thread.
 */
public final class EmotLoader {

    public static final String TAG = "EmotLoader";

    /** The view waiting for results; held softly, the view keeps the listener itself. */
    public static volatile SoftReference<UpdateListener> updateListenerRef;

    /** A pack list request is running. */
    public static volatile boolean isLoading;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public interface UpdateListener {
        /** A fee page for pack resultCode finished; the packs' ownership may have changed. */
        void updateAfterFee(int resultCode);

        /** The pack list was loaded (or failed to). */
        void update(boolean isSuccess);

        /** The user's owned packs were updated in these packs. */
        void updateAsset(List<EmotPackInfo> dataSource);
    }

    private EmotLoader() {
    }

    /** Loads the pack list unless it is loaded or loading; a loaded list is reported at once. */
    public static synchronized void initEmot() {
        if (isLoading) {
            return;
        }
        if (EmotAssetManager.packList != null && !EmotAssetManager.packList.isEmpty()) {
            notifyUpdate(true);
            return;
        }
        isLoading = true;
        CachedHttpRequest request = new CachedHttpRequest();
        request.setOnHttpEventListener(new HttpEventListener() {
            @Override
            public void onHttpEvent(BaseHttpRequest task, int what, Object obj) {
                switch (what) {
                    case 5:
                        boolean ok = false;
                        try {
                            JSONObject json = new JSONObject(String.valueOf(obj));
                            if (json.optInt("code", -1) == 0) {
                                List<EmotPackInfo> packs = JSON.parseArray(json.optString("body", "[]"), EmotPackInfo.class);
                                EmotAssetManager.packList = packs;
                                ok = packs != null;
                            }
                        } catch (Exception e) {
                            LOG.e(e);
                        }
                        isLoading = false;
                        notifyUpdate(ok);
                        if (ok) {
                            // ownership is per user: refresh it for the loaded packs
                            EmotAssetManager.updateUserAsset();
                        }
                        break;
                    case 0:
                        isLoading = false;
                        notifyUpdate(false);
                        break;
                    default:
                        break;
                }
            }
        });
        request.getUrlString(URL.appendURLParam(URL.URL_EDITOR_EMOT_LIST));
    }

    static UpdateListener listener() {
        SoftReference<UpdateListener> ref = updateListenerRef;
        return ref == null ? null : ref.get();
    }

    static void post(Runnable runnable) {
        MAIN.post(runnable);
    }

    private static void notifyUpdate(final boolean success) {
        post(new Runnable() {
            @Override
            public void run() {
                UpdateListener listener = listener();
                if (listener != null) {
                    listener.update(success);
                }
            }
        });
    }
}
