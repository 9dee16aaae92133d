// Stand-in for the PPS ads SDK activity BaseWebActivity: the base of the ads' statement pages. Shows the page layout and title; the statement pages are not fetched from any server, so no page URL is loaded.
package com.huawei.opendevice.open;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import unnamed.StatusCallback2;

public abstract class BaseWebActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int layout = D();
        if (layout != 0) {
            setContentView(layout);
        }
        int title = E();
        if (title != 0) {
            setTitle(title);
        }
    }

    public Context getContext() {
        return this;
    }

    /** Called with a page's title, url and type when a page reports them. */
    public void a(String title, String url, String type) {
    }

    /** Called when the page finished loading. */
    public void b() {
    }

    /** Called with a page error. */
    public void b(String error) {
    }

    /** The name of the statement page. */
    public abstract String C();

    public abstract String getCurrentPageUrl();

    /** The layout of the page, 0 for none. */
    public int D() {
        return 0;
    }

    /** The title of the page, 0 for none. */
    public int E() {
        return 0;
    }

    /** Asked for the page's status; no page loads, so the callback just finishes. */
    public void d(StatusCallback2 callback) {
        if (callback != null) {
            callback.onFinish();
        }
    }
}
