/*
 * Shares text by opening the device's SMS composer through an ACTION_SENDTO intent on an empty
 * smsto: address, with the text in the sms_body extra. The text is the message content, then the
 * summary when the content is empty, then an empty string. Success is reported as soon as the
 * composer activity starts, and any exception during the launch reports failure code 2. No session
 * or authorisation step is needed, so isSessionValid is always true and author does nothing.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.torbedor.iReader.Platform.Share.MessageReq;

import java.util.List;

public class SmsShare extends BaseShare {
    public SmsShare (Context context, MessageReq messageReq) {
        super(context, messageReq);
    }

    @Override
    public boolean isSessionValid() {
        return true;
    }

    @Override
    public void author() {
        return;
    }

    @Override
    public void onShare() {
        try {
            
            // Returns without calling onShareSuccess or onFail, so a null context produces no
            // callback at all.
            if (context == null) {
                return;
            }

            String content = messageReq.mContent;
            if (StringUtil.isEmpty(content)) {
                content = messageReq.mSummary;
            }

            Uri uri = Uri.parse("smsto:");
            Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
            // The isEmptyNull check means the extra is never null, even when both content and
            // summary are missing.
            intent.putExtra("sms_body", StringUtil.isEmptyNull(content) ? "" : content);
            context.startActivity(intent);
            // Runs right after the composer launches, not after a message is sent, because the
            // activity's result is never read.
            onShareSuccess();
            
        } catch (Exception e) {
            //failed
            onFail(2, "短信分享失败");
        }
    }

    /**
     * Looks for a text/plain ACTION_SEND handler whose package, class name or task affinity
     * contains "mms". Only taskAffinity is null-checked, since it is the only one of the three
     * fields checked for null before use.
     */
    private boolean hasSmsHandler() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> matching = pm.queryIntentActivities(intent, 0);
        if (!matching.isEmpty()) {
            for (ResolveInfo info : matching) {
                ActivityInfo activityInfo = info.activityInfo;
                if ( activityInfo.packageName.contains("mms")
                        || activityInfo.name.contains("mms")) {
                    return true;
                }
                if (activityInfo.taskAffinity != null && activityInfo.taskAffinity.contains("mms")) {
                    return true;
                }
            }
        }
        return false;
    }
}
