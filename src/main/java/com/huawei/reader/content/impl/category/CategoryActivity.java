/*
 * Hosts one CategoryFragment with its title bar turned on. When a saved state exists, it reuses
 * the fragment the fragment manager restored into the container; otherwise it adds a new one. The
 * categoryFragment field set in onCreate is the instance that onLocaleChange later reloads.
 */
package com.huawei.reader.content.impl.category;

import android.os.Bundle;

import com.huawei.reader.hrwidget.activity.BaseSwipeBackActivity;
import com.huawei.reader.listen.R;

import java.util.Locale;

import unnamed.AllServiceFloatBarHelper;

public class CategoryActivity extends BaseSwipeBackActivity {
    public CategoryFragment categoryFragment = null;

    /**
     * Creates the fragment only on the first call, so the title bar flag is set at creation and
     * later calls return the same instance.
     */
    private CategoryFragment getOrCreateFragment() {
        if (this.categoryFragment == null) {
            this.categoryFragment = new CategoryFragment();
            this.categoryFragment.setNeedTitleBar(true);
        }
        return this.categoryFragment;
    }

    @Override
    public boolean isFitsSystemWindows() {
        return false;
    }

    @Override
    public void initData() {
    }

    @Override
    public void initView() {
    }

    @Override
    public void setListener() {
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.content_activity_category);
        if (bundle != null) {
            // After recreation the fragment manager has already put the old fragment back into
            // this container, so looking it up keeps a second copy from being added over it.
            this.categoryFragment = (CategoryFragment) getSupportFragmentManager().findFragmentById(R.id.fl_activity_catagory);
        }
        if (this.categoryFragment == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fl_activity_catagory,getOrCreateFragment()).commit();
        } else {
            // The title bar flag is a plain field, so the restored fragment needs it again.
            this.categoryFragment.setNeedTitleBar(true);
        }
    }

    @Override
    public void onLocaleChange(Locale locale) {
        super.onLocaleChange(locale);
        // Refetches the catalog list through the fragment, which rebuilds its tabs from the new
        // result.
        getOrCreateFragment().getCatalogList();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Anchors the float bar dialog on the fragment container on every resume.
        AllServiceFloatBarHelper.getInstance().showAllServiceFloatBarDialog(findViewById(R.id.fl_activity_catagory));
    }
}
