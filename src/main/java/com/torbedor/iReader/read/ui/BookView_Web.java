/*
 * WebView that keeps proxy-served pages inside the view and sends every other URL to an external
 * ACTION_VIEW activity. It also shows an inline placeholder page for null or blank URLs, and saves
 * and restores scroll position as fractions of the scroll range. A zoom value set with setZoom is
 * applied once, on the next proxied load.
 */
package com.torbedor.iReader.read.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.webkit.WebView;

import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;

import unnamed.DnsManager;
import unnamed.LocalProxyServer;

public class BookView_Web extends WebView {
    public int initialScale;

    public BookView_Web(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // All three constructors call this, so accessibility is disabled however the view is
        // inflated or created.
        Util.disableAccessibility(context);
    }

    public BookView_Web(Context context, AttributeSet attrs) {
        super(context, attrs);
        Util.disableAccessibility(context);
    }

    public BookView_Web(Context context) {
        super(context);
        Util.disableAccessibility(context);
    }

    /**
     * Returns the scroll offset as a fraction of the range, e.g. scrollX 300 with range 1200 gives
     * 0.25; a zero offset or range gives 0.
     */
    public float getScrollXPercent() {
        int xMax = computeHorizontalScrollRange();
        int x = getScrollX();
        float precentX = 0;
        if (xMax > 0 && x > 0) {
            precentX = (float) x / xMax;
        }
        return precentX;
    }

    /**
     * Same as the horizontal version, e.g. scrollY 450 with range 1800 gives 0.25.
     */
    public float getScrollYPercent() {
        int y = getScrollY();
        int yMax = computeVerticalScrollRange();
        float percentY = 0;
        if (y > 0 && yMax > 0) {
            percentY = (float) y / yMax;
        }
        return percentY;
    }

    @Override
    public void loadUrl(String url) {
        LocalProxyServer proxyServer = LocalProxyServer.getInstance();
        // A null or empty URL, or one equal to the proxy's address, first loads a centered page
        // that shows the URL text itself.
        if (url == null || url.length() < 1 || proxyServer.getHttpAddr().equalsIgnoreCase(url)) {
            String body = "<table width='100%25' height='100%25' border=0><tr><td align=center valign=middle><b><br><br>" + String.format("%s", url) + "</b></td></tr></table>";
            String action = "<html><body>" + body + "</body></html>";
            loadDataWithBaseURL(null, action, "text/html", "UTF-8", null);
            // Only a null URL stops here; empty and proxy-address URLs fall through to the routing
            // below.
            if (url == null) {
                return;
            }
        }
        // A URL containing the proxy address, unless it contains "b10/app", is loaded in this
        // view; everything else is handed to another app.
        if (!url.toLowerCase().contains("b10/app") && url.toLowerCase().contains(proxyServer.getHttpAddr())) {
            // initialScale starts at 0, so the first proxied load applies 0 (or the value from
            // setZoom), then sets it to -1 so later loads keep the current zoom.
            if (initialScale >= 0) {
                setInitialScale(initialScale);
                initialScale = -1;
            } else {
                // getScale returns a factor such as 1.5, and setInitialScale takes a percentage,
                // hence the multiply by 100.
                setInitialScale((int) (getScale() * 100));
            }
            super.loadUrl(DnsManager.getInstance().getFixedUrl(url));
        } else {
            // Any failure to start the external activity, e.g. no handler for the URI, is logged
            // and the view stays unchanged.
            try {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                getContext().startActivity(intent);
            } catch (Exception e) {
                LOG.e(e);
            }
        }
    }

    /**
     * Inverse of the percent getters: 0.25 against a range of 1200 scrolls to 300; the cast
     * truncates toward zero.
     */
    public void scrollXY(float precentX, float precentY) {
        int max_X = computeHorizontalScrollRange();
        int max_Y = computeVerticalScrollRange();
        int xTarget = (int) (max_X * precentX);
        int yTarget = (int) (max_Y * precentY);
        scrollTo(xTarget, yTarget);
        invalidate();
    }

    /**
     * Stores the value only; it takes effect on the next proxied loadUrl.
     */
    public void setZoom(int initialScale) {
        this.initialScale = initialScale;
    }

    public void startAutoScroll() {
    }
}
