/*
 * Component-service contract other modules call to reach content screens: reading the home tab,
 * opening light-read, VIP, settings and book detail pages, and getting the advert callback used
 * for content detail.
 */
package com.huawei.reader.hrcontent.base;

import android.app.Activity;
import android.content.Context;

import unnamed.AdvertCallback2;
import unnamed.CatalogTabInfo;
import unnamed.ComponentService;
import unnamed.ContentBean;

public interface IHrContentBridgeService extends ComponentService
{
    String getHomeTab();

    void openLightReadBookWithV023(Context context, ContentBean contentItem, CatalogTabInfo catalogTabInfo);

    void openMyVipActivity(Context context);

    void openSettingsActivity(Activity activity);

    void openBookDetail(Context context, String bookId);

    AdvertCallback2 getContentDetailOperator();
}
