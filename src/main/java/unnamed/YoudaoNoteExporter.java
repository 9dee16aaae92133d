/*
 * Exports a note, with a title and content supplied by the caller, to a remote note service, and
 * authorizes first when no valid stored access token exists. exportNote saves the title and
 * content on the instance. It then either calls createNote with the stored token or runs
 * startAuthorize, whose completion callback stores the new token and calls createNote with those
 * same saved fields. The result of creating the note arrives at exportListener. On an auth error
 * the listener reruns authorization once per export, and exportNote resets that allowance;
 * otherwise it shows a failure toast.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;

import com.huawei.hwireader.R;
import com.torbedor.iReader.app.APP;

public class YoudaoNoteExporter {
    /**
     * The client credentials are static. Any constructor that finds one of them null loads all
     * three from PlatformKeyProvider.
     */
    public static String clientId;
    public static String clientSecret;
    public static String clientRedirect;
    public Activity activity;
    public String content;
    /**
     * One listener is shared by every createNote call on this instance.
     */
    public YoudaoExportListener exportListener = new YoudaoExportListener() {
        @Override
        public void onFail(boolean isAuthError) {
            // On the first failure the authorization is redone once before giving up.
            if (isAuthError && !YoudaoNoteExporter.this.retried) {
                YoudaoNoteExporter.this.startAuthorize();
                YoudaoNoteExporter.this.retried = true;
                return;
            }
            APP.showToast(R.string.export_fail);
        }

        @Override
        public void onSuccess(Bundle bundle) {
            APP.showToast(R.string.export_succ);
        }
    };
    /**
     * Limits the auth-error retry to one per export.
     */
    public boolean retried;
    public String title;

    /**
     * A null activity throws IllegalArgumentException. The activity is used for token storage,
     * UI-thread posting and authorization.
     */
    public YoudaoNoteExporter(Activity activity) {
        if (activity != null) {
            this.activity = activity;
            if (clientId == null || clientSecret == null || clientRedirect == null) {
                clientId = PlatformKeyProvider.getClientID(activity, "youdao");
                clientSecret = PlatformKeyProvider.getClientSecret(this.activity, "youdao");
                clientRedirect = PlatformKeyProvider.getClientRedirect(this.activity, "youdao");
            }
        } else {
            throw new IllegalArgumentException("Youdao note exporter <init> params error");
        }
    }

    /**
     * The title and content must be non-null, or IllegalArgumentException is thrown. retried is
     * reset first, so each export gets its own single retry.
     */
    public void exportNote(String title, String content) throws IllegalArgumentException {
        this.retried = false;
        if (title == null || content == null) {
            throw new IllegalArgumentException("Youdao note Exporter title or content is null");
        }
        this.title = title;
        this.content = content;
        AccessToken readAccessToken = AccessTokenStore.readAccessToken(this.activity, "youdao");
        if (readAccessToken == null || !readAccessToken.isValid()) {
            startAuthorize();
        } else {
            createNote(readAccessToken, clientId, this.title, this.content);
        }
    }

    private void startAuthorize() {
        // Authorization is posted to the activity's UI thread.
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                YoudaoAuthorizer.getInstance(YoudaoNoteExporter.clientId, YoudaoNoteExporter.clientSecret, YoudaoNoteExporter.clientRedirect).authorize(YoudaoNoteExporter.this.activity, new YoudaoAuthListener() {
                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onError() {
                        APP.showToast(R.string.youdao_author_error);
                    }

                    @Override
                    public void onComplete(Bundle bundle) {
                        // A missing bundle and an invalid token both end in the
                        // authorization-error toast. Only a valid token is stored and used.
                        if (bundle != null) {
                            AccessToken fromBundle = AccessToken.fromBundle(bundle);
                            if (fromBundle != null && fromBundle.isValid()) {
                                AccessTokenStore.keepAccessToken(YoudaoNoteExporter.this.activity, "youdao", fromBundle);
                                // The note uses the title and content saved by the latest
                                // exportNote call.
                                YoudaoNoteExporter.this.createNote(fromBundle, YoudaoNoteExporter.clientId, YoudaoNoteExporter.this.title, YoudaoNoteExporter.this.content);
                                return;
                            }
                        }
                        APP.showToast(R.string.youdao_author_error);
                    }
                });
            }
        });
    }

    /**
     * The success or failure result goes to exportListener.
     */
    private void createNote(AccessToken accessToken, String clientId, String title, String content) {
        APP.showToast(R.string.export_start);
        // A new creator is made for each note, holding the token and the client id.
        YoudaoNoteCreator youdaoNoteCreator = new YoudaoNoteCreator(accessToken, clientId);
        youdaoNoteCreator.setIYoudaoApiListener(this.exportListener);
        youdaoNoteCreator.createNote(APP.getString(R.string.qr_ireader_com), "ExampleReader", title, content);
    }
}
