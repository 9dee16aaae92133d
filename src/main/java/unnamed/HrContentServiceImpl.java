/*
 * Implements a bridge service that content screens call to reach other modules. It hands out a
 * detail operator, reads the home tab from HomeTabConfig, and opens the VIP and settings screens
 * through services looked up in ComponentManager. It also opens books: openLightReadBookWithV023
 * picks an external link, the reader or the detail page from the item's action type, then reports
 * a page click through AnalysisReporter with the chosen target type and ID. Where a method checks
 * a service or input and finds it missing, it logs a warning and returns without acting.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.huawei.reader.common.analysis.operation.v023.V023Event;
import com.huawei.reader.hrcontent.base.IHrContentBridgeService;
import com.huawei.reader.http.bean.BookBriefInfo;
import com.huawei.reader.purchase.api.IVipService;
import com.huawei.reader.user.api.ISettingsService;
import com.huawei.hvi.ability.component.log.Logger;

public class HrContentServiceImpl implements IHrContentBridgeService {
    public static final String TAG = "Content_HrContentServiceImpl";

    @Override
    public AdvertCallback2 getContentDetailOperator() {
        // A new ContentDetailOperatorImpl is created on every call, so callers never share an
        // instance.
        return new ContentDetailOperatorImpl();
    }

    @Override
    public void openMyVipActivity(Context context) {
        // The service is looked up on each call rather than kept; when none is registered, nothing
        // opens.
        IVipService vipService = ComponentManager.getService(IVipService.class);
        if (vipService == null) {
            Logger.w(TAG, "openMyVipActivity . IVipService is null");
            return;
        }
        vipService.launchMyVipActivity(context);
    }

    @Override
    public String getHomeTab() {
        return HomeTabConfig.getInstance().getHomeTab();
    }

    @Override
    public void openBookDetail(Context context, String bookId) {
        // Only the book ID is set on the brief info before the detail screen is launched.
        BookBriefInfo bookBriefInfo = new BookBriefInfo();
        bookBriefInfo.setBookId(bookId);
        JumpToTargetDetailUtils.launchToDetailActivity(context, new BookOpenParams(bookBriefInfo));
    }

    @Override
    public void openLightReadBookWithV023(Context context, ContentBean bookItem, CatalogTabInfo readParams) {
        // Item and params must both be non-null, else control falls to the final warning; a null
        // context is checked after that and also stops before any launch or report.
        if (bookItem != null && readParams != null) {
            if (context == null) {
                Logger.w(TAG, "openLightReadBookWithV023, context is null");
                return;
            }
            // Reuses the event carried by the tab info so its fields go into the report, making a
            // fresh one when none is attached.
            V023Event v023Event = readParams.getV023Event();
            if (v023Event == null) {
                v023Event = new V023Event();
            }
            // Action type 3 opens the resource URL with an ACTION_VIEW intent, reports type "25"
            // with the URL as ID, and returns before the checks below, so such items need no
            // content ID or brief info.
            if (bookItem.getActionType() == 3) {
                if (StringUtils.isEmpty(bookItem.getResourceUrl())) {
                    Logger.w(TAG, "openLightReadBookWithV023, resourceUrl is empty");
                    return;
                }
                Logger.i(TAG, "openLightReadBookWithV023, jump out link");
                IntentUtils.safeStartActivity(context, new Intent(Intent.ACTION_VIEW, Uri.parse(bookItem.getResourceUrl())));
                v023Event.setToType("25");
                v023Event.setToID(bookItem.getResourceUrl());
                AnalysisReporter.onReportV023PageClick(v023Event);
                return;
            }
            // The reader and detail paths need both a content ID and brief info; if either is
            // missing, nothing opens and nothing is reported.
            if (StringUtils.isEmpty(bookItem.getContentId()) || bookItem.getBookBriefInfo() == null) {
                Logger.w(TAG, "openLightReadBookWithV023, BookBriefInfo is empty");
                return;
            }
            BookOpenParams bookOpenParams = new BookOpenParams(bookItem.getBookBriefInfo());
            bookOpenParams.setFromInfoParams(buildInfoParams(readParams));
            String targetType;
            // Action type 2 opens the reader and reports "62"; any other type, for example 1,
            // opens the detail page and reports "3".
            if (bookItem.getActionType() == 2) {
                JumpToTargetDetailUtils.launchToReaderActivity(context, bookOpenParams);
                targetType = "62";
            }
            else {
                JumpToTargetDetailUtils.launchToDetailActivity(context, bookOpenParams);
                targetType = "3";
            }
            // In both branches the report follows the launch and uses the content ID, not the URL,
            // as target ID.
            v023Event.setToType(targetType);
            v023Event.setToID(bookItem.getContentId());
            AnalysisReporter.onReportV023PageClick(v023Event);
            return;
        }
        Logger.w(TAG, "openLightReadBookWithV023 bookItem is null or readParams is null");
    }

    @Override
    public void openSettingsActivity(Activity activity) {
        ISettingsService iSettingsService = ComponentManager.getService(ISettingsService.class);
        if (iSettingsService == null) {
            Logger.w(TAG, "openSettingsActivity . ISettingsService is null");
            return;
        }
        iSettingsService.launchSettingsActivity(activity);
    }

    private FromInfoParams buildInfoParams(CatalogTabInfo readParams) {
        if (readParams == null) {
            Logger.e(TAG, "getCurrentInfoParams fails, readParams is null.");
            return null;
        }
        FromInfoParams fromInfoParams = new FromInfoParams();
        fromInfoParams.setFromTabID(readParams.getTabId());
        // Positions are stored one-based as strings: a tab position of 0 becomes "1", a catalog
        // position of 4 becomes "5".
        fromInfoParams.setFromTabPos(String.valueOf(readParams.getTabPosition() + 1));
        fromInfoParams.setFromPageID(readParams.getCatalogId());
        fromInfoParams.setFromPageName(readParams.getCatalogName());
        fromInfoParams.setFromPagePos(String.valueOf(readParams.getCatalogPosition() + 1));
        // Column fields are filled only when a column is present, and the column position is fixed
        // at "1" whichever column it is.
        if (readParams.getColumn() != null) {
            fromInfoParams.setFromColumnId(readParams.getColumn().getColumnId());
            fromInfoParams.setFromColumnName(readParams.getColumn().getColumnName());
            fromInfoParams.setFromColumnPos(String.valueOf(1));
            fromInfoParams.setAlgId(readParams.getColumn().getAlgId());
            fromInfoParams.setExperiment(readParams.getColumn().getExperiment());
        }
        return fromInfoParams;
    }
}
