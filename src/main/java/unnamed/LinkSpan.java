/*
 * Clickable text span that first notifies the host panel's callback, if one is set. It then opens
 * its URL through an ACTION_VIEW intent started from the panel's context. The link is drawn
 * without an underline.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public class LinkSpan extends ClickableSpan {
    public final ReaderPanel host;
    public final String url;
    
    public LinkSpan(ReaderPanel host, String url) {
        this.host = host;
        this.url = url;
    }
    
    @Override
    public void onClick(View widget) {
        if (host.callback != null) {
            host.callback.onLinkClick();
        }
        String realUrl = url;
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            realUrl = "https://" + url;
        }
        Uri uri = Uri.parse(realUrl);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(uri);
        // NEW_TASK lets the intent start from host.context even when that context is not an
        // Activity; without it, such a start fails.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        host.context.startActivity(intent);
    }
    
    @Override
    public void updateDrawState(final TextPaint ds) {
        ds.setUnderlineText(false);
    }
}
