// Stand-in for the HarmonyOS bundle framework's ability info (its package name is cut to app.bookshelf.model where
// the app imports it): one ability that matches a free-install query; here the Android service that the
// intent resolves to.
package app.bookshelf.model;

import android.content.pm.ResolveInfo;

public class BookItem2 {
    public final ResolveInfo resolveInfo;

    public BookItem2(ResolveInfo resolveInfo) {
        this.resolveInfo = resolveInfo;
    }
}
