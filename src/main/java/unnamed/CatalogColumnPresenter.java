/*
 * Builds the list of vlayout adapters for one catalog tab and posts events when the catalog is
 * deleted or first shown. The tab descriptor and the three click handlers are stored first,
 * through setCatalogBriefWrapper and setClickHandler, and parseAdapters then copies the current
 * values into every column it converts. The firstShow flag links setCatalogBriefWrapper to
 * notifyCatalogFirstShow, so that the first-show event goes out at most once per descriptor
 * assignment. Until they are set, the fields hold empty placeholder objects rather than null.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.huawei.reader.hrcontent.column.data.ColumnActionWrapper;
import com.huawei.reader.hrcontent.column.data.ColumnWrapper;
import com.huawei.reader.hrcontent.column.data.ContentWrapper;
import com.huawei.reader.http.bean.BookBriefInfo;

import java.util.ArrayList;
import java.util.List;

public class CatalogColumnPresenter extends BasePresenter3<CatalogContract.CatalogViewCallback> implements CatalogContract.CatalogPageHost {
    public final ColumnAdapterFactory adapterFactory = new DefaultColumnAdapterFactory();
    /**
     * Replaced by setCatalogBriefWrapper, which also recomputes firstShow, so assign through that
     * method rather than directly.
     */
    public TabItem catalogBriefWrapper = TabItem.empty();
    public ViewTagClickListener<ColumnWrapper, ContentWrapper> contentClickHandler = ViewTagClickListener.empty();
    public ViewTagClickListener<ColumnWrapper, ColumnActionWrapper> actionClickHandler = ViewTagClickListener.empty();
    public ViewTagClickListener<ColumnWrapper, BookBriefInfo> trialClickHandler = ViewTagClickListener.empty();

    /**
     * True only after a descriptor at catalog position 0 is set, and cleared after the first-show
     * event is posted.
     */
    public boolean firstShow;

    public CatalogColumnPresenter(@NonNull CatalogContract.CatalogViewCallback parentView) {
        super(parentView);
    }

    @Override
    @NonNull
    public TabItem getCatalogBriefWrapper() {
        return catalogBriefWrapper;
    }

    @Override
    public void notifyCatalogDelete(@NonNull Context context) {
        // The message comes from a fixed exception code resolved to a string resource for the
        // given context.
        String mRes = ResUtils.getString(context, ContentUtils.getExceptionStringRes(40040301));

        ToastUtils.toastShortMsg(mRes);

        // The toast is shown before the event, and the event carries both the tab id and the
        // catalog id so listeners can find the deleted catalog.
        EventMessage msg = new EventMessage();
        msg.setAction("event_action_catalog_deleted");
        msg.putExtra("CatalogsManager_TabId", catalogBriefWrapper.getTabId());
        msg.putExtra("event_extra_catalog_id", catalogBriefWrapper.getCatalogId());
        DefaultHolder.getInstance().getPublisher().post(msg);
    }

    @Override
    public void notifyCatalogFirstShow() {
        // Posts at most once: the flag is cleared right after posting, and only
        // setCatalogBriefWrapper sets it again.
        if (firstShow) {
            EventMessage msg = new EventMessage();
            msg.setAction("catalog_first_show");
            msg.putExtra("CatalogsManager_TabId", catalogBriefWrapper.getTabId());
            DefaultHolder.getInstance().getPublisher().post(msg);
            firstShow = false;
        }
    }

    @Override
    public List<DelegateAdapter.Adapter<?>> parseAdapters(@NonNull ExposureUtil.VisibilitySource catalogVisible, @NonNull List<ColumnWrapper> contentColumn) {
        List<DelegateAdapter.Adapter<?>> result = new ArrayList<>();

        // Tracks the last column that produced a content adapter, not simply the previous list
        // entry, so the factory compares against what is actually shown.
        ColumnWrapper preColumnWrapper = null;

        for (ColumnWrapper currentWrapper : contentColumn) {
            currentWrapper.setCatalogBriefWrapper(catalogBriefWrapper);

            // Each state captures the handler references held at this moment, so handlers set
            // later do not reach states already built.
            ColumnState mCurrentState4 = new ColumnState(catalogVisible, currentWrapper, contentClickHandler, actionClickHandler);
            mCurrentState4.setTrialClickHandler(trialClickHandler);
            mCurrentState4.setExposureReporter(new ColumnExposureReporter());
            mCurrentState4.setCardStyle(true);
            mCurrentState4.setPageVisible(catalogVisible.isVisible());

            DelegateAdapter.Adapter<?> contentAdapter = adapterFactory.createContentAdapter(preColumnWrapper, currentWrapper, mCurrentState4);
            // A column without a content adapter is dropped entirely, including its title. For
            // example, with columns A, B and C where B yields no content adapter, C is built with
            // A as its predecessor and the result is [title A?, A, title C?, C].
            if (contentAdapter != null) {
                DelegateAdapter.Adapter<?> titleAdapter = adapterFactory.createTitleAdapter(preColumnWrapper, currentWrapper, mCurrentState4);
                if (titleAdapter != null) {
                    result.add(titleAdapter);
                }
                result.add(contentAdapter);
                preColumnWrapper = currentWrapper;
            }
        }

        return result;
    }

    @Override
    public void setCatalogBriefWrapper(@NonNull TabItem catalogContent) {
        this.catalogBriefWrapper = catalogContent;
        // Only the first catalog position enables the first-show event, and any other position
        // disables it.
        firstShow = catalogContent.getCatalogPosition() == 0;
    }

    @Override
    public void setClickHandler(@NonNull ViewTagClickListener<ColumnWrapper, ContentWrapper> contentClickHandler,
                                @NonNull ViewTagClickListener<ColumnWrapper, ColumnActionWrapper> actionClickHandler,
                                @NonNull ViewTagClickListener<ColumnWrapper, BookBriefInfo> trialClickHandler) {
        this.contentClickHandler = contentClickHandler;
        this.actionClickHandler = actionClickHandler;
        this.trialClickHandler = trialClickHandler;
    }
}
