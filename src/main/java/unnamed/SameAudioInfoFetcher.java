package unnamed;

import android.text.TextUtils;

import com.torbedor.iReader.app.IreaderApplication;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.tools.LOG;

import org.json.JSONObject;

/**
 * Fetches the audio edition of a book for the reader's listening card (AudioInfo). The answer
 * takes the app's usual form {code, msg, body}, body carrying the AudioInfo fields under their own
 * names. Callbacks run on the UI thread.
 */
public class SameAudioInfoFetcher {
    /** The address; the path follows the app's other app.php?ca=... pages. */
    public static final String URL_SAME_AUDIO = URL.URL_BASE_PHP + "/zybook3/app/app.php?ca=SameAudio";

    private static final SameAudioInfoFetcher INSTANCE = new SameAudioInfoFetcher();

    public interface FetchCallback {
        void onSuccess(AudioInfo audioInfo);

        void onFail();
    }

    public static SameAudioInfoFetcher getInstance() {
        return INSTANCE;
    }

    public void fetcherSameAudioInfo(String bookId, final FetchCallback callback) {
        CachedHttpRequest request = new CachedHttpRequest();
        request.setOnHttpEventListener(new HttpEventListener() {
            @Override
            public void onHttpEvent(BaseHttpRequest task, int event, Object data) {
                switch (event) {
                    case 0:
                        deliver(callback, null);
                        break;
                    case 5:
                        deliver(callback, parse((String) data));
                        break;
                    default:
                        break;
                }
            }
        });
        request.getUrlString(URL.appendURLParam(URL_SAME_AUDIO + "&bookId=" + bookId));
    }

    /** The audio edition, or null when the answer has none or cannot be read. */
    private static AudioInfo parse(String answer) {
        try {
            JSONObject json = new JSONObject(answer);
            JSONObject body = json.optJSONObject("body");
            if (json.optInt("code", -1) != 0 || body == null) {
                return null;
            }
            AudioInfo info = new AudioInfo();
            info.id = body.optString("id");
            info.name = body.optString("name");
            info.cover = body.optString("cover");
            info.author = body.optString("author");
            info.info = body.optString("info");
            info.type = body.optInt("type");
            info.audioId = body.optString("audioId");
            info.listenId = body.optString("listenId");
            info.popularity = body.optString("popularity");
            info.voiceActor = body.optString("voiceActor");
            // loadAudioList needs a numeric id.
            return !TextUtils.isEmpty(info.id) && TextUtils.isDigitsOnly(info.id) ? info : null;
        } catch (Exception e) {
            LOG.e(e);
            return null;
        }
    }

    private static void deliver(final FetchCallback callback, final AudioInfo info) {
        if (callback == null) {
            return;
        }
        IreaderApplication.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (info == null) {
                    callback.onFail();
                } else {
                    callback.onSuccess(info);
                }
            }
        });
    }
}
