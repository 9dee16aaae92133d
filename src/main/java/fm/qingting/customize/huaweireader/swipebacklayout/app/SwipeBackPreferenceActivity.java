/*
 * Adds swipe-back to a PreferenceActivity with the same helper lifecycle as the AppCompat version.
 * onCreate creates SwipeBackHelper and onPostCreate completes it. findViewById searches the helper
 * when the activity's own tree has no match.
 */
package fm.qingting.customize.huaweireader.swipebacklayout.app;

import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.view.View;

import unnamed.SwipeBackHost;
import unnamed.SwipeBackHelper;

public class SwipeBackPreferenceActivity extends PreferenceActivity implements SwipeBackHost {
    public SwipeBackHelper swipeBackHelper;

    @Override
    public View findViewById(int id) {
        View v = super.findViewById(id);
        if (v == null && swipeBackHelper != null) {
            return swipeBackHelper.findViewById(id);
        }
        return v;


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must exist before onPostCreate calls into it.
        swipeBackHelper = new SwipeBackHelper(this);
        swipeBackHelper.onActivityCreate();
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        swipeBackHelper.onPostCreate();
    }
}
