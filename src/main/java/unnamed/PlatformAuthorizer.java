package unnamed;

import android.content.Context;
import android.text.TextUtils;

/**
 * Signs in with a third-party platform (PlatformKeyProvider.thirdAuthor) and binds the account
 * it gives to the user through the AccountBinder; failures and cancels go to the binder's
 * callback.
 */
public class PlatformAuthorizer {

    private final AccountBinder binder;

    public PlatformAuthorizer(AccountBinder binder) {
        this.binder = binder;
    }

    public void tryAuthorBundler(Context context, String platform) {
        PlatformKeyProvider.thirdAuthor(context, platform, new AuthorCallback() {
            @Override
            public void onAuthorCallback(String type, int code, AuthorInfo data, String msg) {
                if (binder == null) {
                    return;
                }
                switch (code) {
                    case AUTHOR_CALLBACK_ONE:
                        String token = TextUtils.isEmpty(data.accessToken) ? data.code : data.accessToken;
                        binder.bunding(type, 0, data.uid, token, data.expiresIn > 0 ? String.valueOf(data.expiresIn) : "");
                        break;
                    case AUTHOR_CALLBACK_THREE:
                        if (binder.callback != null) {
                            binder.callback.onBundCancel();
                        }
                        break;
                    default:
                        if (binder.callback != null) {
                            binder.callback.onBundComplete(false, -1, msg);
                        }
                        break;
                }
            }
        }, "");
    }
}
