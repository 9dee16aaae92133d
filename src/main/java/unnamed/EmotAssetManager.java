package unnamed;

import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.ui.view.widget.editor.ZyEditorHelper;
import com.torbedor.iReader.ui.view.widget.editor.bean.EmotPackInfo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The editor's emoticon packs (packList, loaded by EmotLoader) and which of them the signed-in
 * user owns: updateUserAsset asks the server (URL_EDITOR_EMOT_ASSET, {"code":0,"body":[packIds]})
 * and sets each pack's own flag from the answer; nothing else sets it.
 */
public final class EmotAssetManager {

    public static volatile List<EmotPackInfo> packList;

    /** An ownership request is running. */
    public static volatile boolean assetUpdating;

    private EmotAssetManager() {
    }

    public static synchronized void updateUserAsset() {
        updateUserAsset(-1);
    }

    /** A fee page reported pack feeId ordered: ownership is asked again from the server. */
    public static void handleEmotOrderFinish(int feeId) {
        updateUserAsset(feeId);
    }

    private static synchronized void updateUserAsset(final int feeId) {
        if (assetUpdating) {
            return;
        }
        assetUpdating = true;
        CachedHttpRequest request = new CachedHttpRequest();
        request.setOnHttpEventListener(new HttpEventListener() {
            @Override
            public void onHttpEvent(BaseHttpRequest task, int what, Object obj) {
                if (what != 5 && what != 0) {
                    return;
                }
                boolean ok = false;
                if (what == 5) {
                    try {
                        JSONObject json = new JSONObject(String.valueOf(obj));
                        if (json.optInt("code", -1) == 0) {
                            applyOwned(json.optJSONArray("body"));
                            ok = true;
                        }
                    } catch (Exception e) {
                        LOG.e(e);
                    }
                }
                assetUpdating = false;
                if (ok) {
                    ZyEditorHelper.updateAssetFinish();
                }
                final List<EmotPackInfo> packs = packList == null ? new ArrayList<EmotPackInfo>() : packList;
                EmotLoader.post(new Runnable() {
                    @Override
                    public void run() {
                        EmotLoader.UpdateListener listener = EmotLoader.listener();
                        if (listener == null) {
                            return;
                        }
                        if (feeId >= 0) {
                            listener.updateAfterFee(feeId);
                        }
                        listener.updateAsset(packs);
                    }
                });
            }
        });
        request.getUrlString(URL.appendURLParam(URL.URL_EDITOR_EMOT_ASSET));
    }

    private static void applyOwned(JSONArray ids) {
        Set<Integer> owned = new HashSet<Integer>();
        if (ids != null) {
            for (int i = 0; i < ids.length(); i++) {
                owned.add(ids.optInt(i, -1));
            }
        }
        List<EmotPackInfo> packs = packList;
        if (packs == null) {
            return;
        }
        for (EmotPackInfo pack : packs) {
            pack.own = owned.contains(pack.id) ? ZyEditorHelper.PACK_OWN_YES : ZyEditorHelper.PACK_OWN_NO;
        }
    }
}
