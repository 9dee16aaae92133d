package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import fm.qingting.customize.huaweireader.FmHelper;
import fm.qingting.customize.huaweireader.ui.QtHwWebview;

import java.util.ArrayList;
import java.util.List;

/**
 * Opens the links of the audio module's home items: a web link in the module's web page, and the
 * app links by their host and path: .../categories/{id} the listen store of that category,
 * .../channels/{id} the album page, .../channels/{id}/programs/{id} the player on that program.
 */
public final class Router {
    private static final String TAG = "QT_Router";

    private static final Router INSTANCE = new Router();

    private Router() {
    }

    public static Router getInstance() {
        return INSTANCE;
    }

    /**
     * Opens the link; a link that is empty or of no known form is only logged.
     *
     * @param url     the item's link (url_scheme)
     * @param title   the item's title, shown by the web page
     * @param context where the page is started from
     */
    public void open(String url, String title, Context context) {
        if (TextUtils.isEmpty(url) || context == null) {
            Log.w(TAG, "open: no link or no context");
            return;
        }
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
            openWeb(context, url, title);
            return;
        }
        // the app links name the kind as the host (qingting://channels/{id}) or in the path
        List<String> segments = new ArrayList<>(uri.getPathSegments());
        if (uri.getHost() != null) {
            segments.add(0, uri.getHost());
        }
        String channelId = segmentAfter(segments, "channels");
        String programId = segmentAfter(segments, "programs");
        String categoryId = segmentAfter(segments, "categories");
        try {
            if (channelId != null && programId != null) {
                FmHelper.startChannelPlay(Integer.parseInt(channelId), Integer.parseInt(programId));
            } else if (channelId != null) {
                FmHelper.startChannelDetail(Integer.parseInt(channelId));
            } else if (categoryId != null) {
                FmHelper.startListenStoreActivity(context, categoryId, null);
            } else {
                Log.w(TAG, "open: link of unknown form");
            }
        } catch (NumberFormatException e) {
            Log.w(TAG, "open: id is not a number");
        }
    }

    private static String segmentAfter(List<String> segments, String name) {
        int index = segments.indexOf(name);
        return index >= 0 && index + 1 < segments.size() ? segments.get(index + 1) : null;
    }

    private static void openWeb(Context context, String url, String title) {
        Intent intent = new Intent(context, QtHwWebview.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        Bundle bundle = new Bundle();
        bundle.putString("web_url", url);
        bundle.putString("web_title", title == null ? "" : title);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }
}
