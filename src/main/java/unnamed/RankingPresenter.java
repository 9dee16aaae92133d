/*
 * Turns a received catalog into the ranking columns shown by the CatalogInfoView and fetches two
 * operation adverts for a column. onCatalogReceived drops null columns and null or bookless
 * contents before handing the list to the view. fetchFlowData starts an alert request (op type 4)
 * and a floating request (op type 5), and their replies return through opCallback to be shown. The
 * view is read from viewRef each time, and a null view stops any update.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.huawei.reader.common.advert.DialogPendentRequestBean;
import com.huawei.reader.common.advert.callback.IGetOpCallback;
import com.huawei.reader.http.bean.Advert;
import com.huawei.reader.http.bean.Catalog;
import com.huawei.reader.http.bean.Column;
import com.huawei.reader.http.bean.Content;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import com.huawei.reader.utils.base.CollectionUtils;

public class RankingPresenter extends CatalogInfoPresenter<List<Column>> {
    /**
     * Shared by both requests that fetchFlowData starts; each reply is routed by its op type.
     */
    public IGetOpCallback opCallback = new IGetOpCallback() {
        @Override
        public void onGetOpCallback(@NonNull Advert advert, @NonNull DialogPendentRequestBean dialogPendentRequestBean) {
            showPendentDialog(advert, dialogPendentRequestBean);
        }
    };

    public RankingPresenter(@NonNull CatalogInfoView<List<Column>> catalogInfoView) {
        super(catalogInfoView);
    }

    private void showPendentDialog(Advert advert, DialogPendentRequestBean dialogBean) {
        CatalogInfoView<List<Column>> catalogInfoUI = this.viewRef.get();
        if (null == catalogInfoUI) {
            AppLog2.w("Content_RankingPresenter", "showFlow failed, catalogInfoUI is null");
            return;
        }

        // Op type 4 is shown as an alert and 5 as a flow, the same values buildPendentRequest maps
        // to RANK_POP and RANK_FLOAT.
        if (4 == dialogBean.getOpType()) {
            catalogInfoUI.showAlter(advert, dialogBean);
        } else if (5 == dialogBean.getOpType()) {
            catalogInfoUI.showFlow(advert, dialogBean);
        } else {
            AppLog2.w("Content_RankingPresenter", "onGetOpCallback other optype");
        }
    }

    /**
     * The column ID serves as both catalog and content ID, with content type 3. Op types other
     * than 4 and 5 leave the pop type unset.
     */
    private DialogPendentRequestBean buildPendentRequest(String columnId, int opType) {
        DialogPendentRequestBean advertRequestBean = new DialogPendentRequestBean(
            DialogPendentRequestBean.OpTag.RANKING);
        advertRequestBean.setCatalogId(columnId);
        advertRequestBean.setContentId(columnId);
        advertRequestBean.setContentType(3);
        if (4 == opType) {
            advertRequestBean.setPopType(PopupType.RANK_POP);
        } else if (5 == opType) {
            advertRequestBean.setPopType(PopupType.RANK_FLOAT);
        }
        advertRequestBean.setOpType(opType);
        return advertRequestBean;
    }

    @Override
    public void onCatalogReceived(Catalog catalog) {
        CatalogInfoView<List<Column>> catalogInfoUI = this.viewRef.get();
        if (null == catalogInfoUI) {
            AppLog2.w("Content_RankingPresenter", "handleCatalogInfo failed, catalogInfoUI is null");
            return;
        }

        if (CollectionUtils.isEmpty(catalog.getColumnList())) {
            AppLog2.w("Content_RankingPresenter", "handleCatalogInfo failed, catalog data is null");
            catalogInfoUI.showCatalogInfoDataGetErrorView();
            return;
        }

        List<Column> data = new ArrayList<>();
        // Cleans each column's content list in place through its iterator, so the catalog's own
        // lists change. A column stays in data even when its content ends up empty. Example:
        // [null, A with [null, no book, book "b1"]] yields [A] holding only "b1".
        for (Column column : catalog.getColumnList()) {
            if (column == null) {
                continue;
            }
            data.add(column);
            if (CollectionUtils.isEmpty(column.getContent())) {
                continue;
            }
            Iterator<Content> it = column.getContent().iterator();
            while (it.hasNext()) {
                Content content = it.next();
                if (content == null) {
                    it.remove();
                } else {
                    if (content.getBook() == null
                        || StringUtils4.isEmpty(content.getBook().getBookId())) {
                        it.remove();
                    }
                }
            }
        }
        // data is empty only when every column was null.
        if (CollectionUtils.isNotEmpty(data)) {
            catalogInfoUI.hideCatalogInfoLoadingView();
            catalogInfoUI.getCatalogInfoSuccess(data);
        } else {
            catalogInfoUI.showCatalogInfoDataEmptyView();
        }
    }

    public void fetchFlowData(String columnId) {
        // Each of the two replies reaches showPendentDialog on its own.
        AdvertRequestFlow.startFlow(buildPendentRequest(columnId, 4), opCallback);
        AdvertRequestFlow.startFlow(buildPendentRequest(columnId, 5), opCallback);

    }

    /**
     * Returns the index of the first column whose ID equals columnId, or 0 when there is none or
     * an input is empty. For example, IDs ["a", "b"] give 1 for "b" and 0 for "z".
     */
    public int getPositionForRankingId(List<Column> columnList, String columnId) {
        if (StringUtils4.isNotEmpty(columnId) && CollectionUtils.isNotEmpty(columnList)) {
            for (int i = 0; i < columnList.size(); i++) {
                if (StringUtils4.isEqual(columnId, columnList.get(i).getColumnId())) {
                    return i;
                }
            }
        }
        return 0;
    }

}
