// Stand-in for the HarmonyOS free-install target (its package name is cut to app.bookshelf.model where the app
// imports it): the component that a matched ability is bound as.
package app.bookshelf.model;

import android.content.ComponentName;

public class FreeInstallInfo {
    public final ComponentName component;

    public FreeInstallInfo(ComponentName component) {
        this.component = component;
    }
}
