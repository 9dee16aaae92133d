/*
 * Presents a category page: it turns a received catalog into one of three view states, and fetches
 * category pop and float operations through AdvertRequestFlow. Both fetches share advertCallback,
 * which routes each returned advert to the view by the op type stored in the request, 4 for the
 * alert pop and 5 for the float. The view is taken from viewRef on every call, and each step logs
 * and stops when it is gone.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.huawei.reader.common.advert.DialogPendentRequestBean;
import com.huawei.reader.common.advert.callback.IGetOpCallback;
import com.huawei.reader.http.bean.Advert;
import com.huawei.reader.http.bean.Catalog;
import com.huawei.reader.http.bean.Column;
import com.huawei.reader.http.bean.ColumnFilterGroup;
import com.huawei.reader.http.bean.ThemeFilterGroup;

import java.util.List;
import com.huawei.reader.utils.base.CollectionUtils;

/**
 * Show category page information and the category pop and float operations
 *
 */
public class CategoryPresenter extends CatalogInfoPresenter<ColumnFilterGroup>
{
    /**
     * One instance serves both fetches; the request bean passed back decides how the advert is
     * shown.
     */
    public IGetOpCallback advertCallback = new IGetOpCallback()
    {
        @Override
        public void onGetOpCallback(@NonNull Advert advert, @NonNull DialogPendentRequestBean dialogPendentRequestBean)
        {
            showOperation(advert, dialogPendentRequestBean);
        }
    };

    public CategoryPresenter(@NonNull CatalogInfoView<ColumnFilterGroup> categoryUI)
    {
        super(categoryUI);
    }

    private void showOperation(Advert advert, DialogPendentRequestBean dialogPendentRequestBean)
    {
        CatalogInfoView<ColumnFilterGroup> categoryUI = this.viewRef.get();
        if (categoryUI == null)
        {
            AppLog2.warn3("Content_CategoryPresenter", "showFlow failed, catalogInfoUI is null");
            return;
        }
        // The op type set in createPendentRequest picks the view method; any other type is only
        // logged.
        if (4 == dialogPendentRequestBean.getOpType())
        {
            categoryUI.showAlter(advert, dialogPendentRequestBean);
        }
        else if (5 == dialogPendentRequestBean.getOpType())
        {
            categoryUI.showFlow(advert, dialogPendentRequestBean);
        }
        else
        {
            AppLog2.warn3("Content_CategoryPresenter", "onGetOpCallback other optype");
        }
    }

    private DialogPendentRequestBean createPendentRequest(String categoryId, int opType)
    {
        // The category id serves as both catalog id and content id, with content type 3.
        DialogPendentRequestBean dialogPendentRequestBean = new DialogPendentRequestBean(DialogPendentRequestBean.OpTag.CATEGORY);
        dialogPendentRequestBean.setCatalogId(categoryId);
        dialogPendentRequestBean.setContentId(categoryId);
        dialogPendentRequestBean.setContentType(3);
        PopupType popupType;
        // Only op types 4 and 5 get a pop type; any other value still sets the op type but leaves
        // the pop type unset.
        if (opType == 4)
        {
            popupType = PopupType.CATEGORY_POP;
            dialogPendentRequestBean.setPopType(popupType);
        }
        else if (opType == 5)
        {
            popupType = PopupType.CATEGORY_FLOAT;
            dialogPendentRequestBean.setPopType(popupType);
        }

        dialogPendentRequestBean.setOpType(opType);
        return dialogPendentRequestBean;
    }

    @Override
    public void onCatalogReceived(Catalog catalogInfo)
    {
        CatalogInfoView<ColumnFilterGroup> categoryUI = this.viewRef.get();
        if (categoryUI == null)
        {
            AppLog2.warn3("Content_CategoryPresenter", "handleCatalogInfo failed, categoryUI is null");
            return;
        }

        // Only the first column is read; an empty list, a null first column or a missing filter
        // group all lead to the error view.
        if (!CollectionUtils.isEmpty(catalogInfo.getColumnList()) && catalogInfo.getColumnList().get(0) != null && catalogInfo.getColumnList().get(0).getColumnFilterGroup() != null)
        {
            List<ThemeFilterGroup> themeFilterGroups = catalogInfo.getColumnList().get(0).getColumnFilterGroup().getThemeFilterGroups();
            // A null theme list counts as an error, while an empty list shows the empty view; only
            // a non-empty list hides loading and delivers the first column's filter group.
            if (themeFilterGroups == null)
            {
                AppLog2.warn3("Content_CategoryPresenter", "handleCatalogInfo failed, catalogInfo SearchFilter is null");
                categoryUI.showCatalogInfoDataGetErrorView();
            }
            else
            {
                if (themeFilterGroups.isEmpty())
                {
                    categoryUI.showCatalogInfoDataEmptyView();
                }
                else
                {
                    categoryUI.hideCatalogInfoLoadingView();
                    categoryUI.getCatalogInfoSuccess(catalogInfo.getColumnList().get(0).getColumnFilterGroup());
                }
            }
        }
        else
        {
            AppLog2.warn3("Content_CategoryPresenter", "handleCatalogInfo failed, catalogInfo data is null");
            categoryUI.showCatalogInfoDataGetErrorView();
        }
    }

    public void fetchAlterData(String categoryId)
    {
        AdvertRequestFlow.startFlow(createPendentRequest(categoryId, 4), advertCallback);
    }

    public void fetchFlowData(String categoryId)
    {
        AdvertRequestFlow.startFlow(createPendentRequest(categoryId, 5), advertCallback);
    }
}
