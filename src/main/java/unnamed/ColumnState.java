/*
 * Holds the per-column inputs a column view needs: the column entity, its click callbacks, its
 * exposure reporter and several display flags. The visibility source, column wrapper, item handler
 * and action handler are final and set once by the constructor. The trial handler, exposure
 * reporter and flags are set later through setters or the public fields, so they can still be
 * null, false or zero when first read. Each field is public and also has a getter.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.huawei.reader.hrcontent.column.data.ColumnActionWrapper;
import com.huawei.reader.hrcontent.column.data.ColumnWrapper;
import com.huawei.reader.hrcontent.column.data.ContentWrapper;
import com.huawei.reader.http.bean.BookBriefInfo;

/**
 * 栏目参数
 */
public class ColumnState {
    /**
     * 操作点击回调
     */
    public final ViewTagClickListener<ColumnWrapper, ColumnActionWrapper> actionClickHandler;

    /**
     * 栏目实体引用
     */
    public final ColumnWrapper columnWrapper;

    /**
     * 内容点击回调
     */
    public final ViewTagClickListener<ColumnWrapper, ContentWrapper> itemClickHandler;

    /**
     * 试读点击回调
     */
    public ViewTagClickListener<ColumnWrapper, BookBriefInfo> trialClickHandler;

    /**
     * 曝光上报
     */
    public ExposureReporter<ColumnWrapper, ContentWrapper> exposureReporter;

    /**
     * 可见性来源
     */
    public final ExposureUtil.VisibilitySource visibilitySource;

    /**
     * Defaults to false until setKidMode sets it; the flags below likewise default to false or
     * zero.
     */
    public boolean kidMode;

    public boolean pageVisible;
    /**
     * Stored and returned as given; no unit or clock is applied here, and zero means it was never
     * set.
     */
    public long screenDataRefreshTime;
    public boolean cardStyle;

    /**
     * Takes only the four required members; every other field keeps its default until a setter
     * runs.
     */
    public ColumnState(@NonNull ExposureUtil.VisibilitySource visibilitySource,
                        @NonNull ColumnWrapper columnWrapper,
                        @NonNull ViewTagClickListener<ColumnWrapper, ContentWrapper> itemClickHandler,
                        @NonNull ViewTagClickListener<ColumnWrapper, ColumnActionWrapper> actionClickHandler) {
        this.visibilitySource = visibilitySource;
        this.columnWrapper = columnWrapper;
        this.itemClickHandler = itemClickHandler;
        this.actionClickHandler = actionClickHandler;
    }

    @NonNull
    public ViewTagClickListener<ColumnWrapper, ColumnActionWrapper> getActionClickHandler() {
        return actionClickHandler;
    }

    @NonNull
    public ColumnWrapper getColumnWrapper() {
        return columnWrapper;
    }

    public ExposureReporter<ColumnWrapper, ContentWrapper> getExposureReporter() {
        return exposureReporter;
    }

    @NonNull
    public ViewTagClickListener<ColumnWrapper, ContentWrapper> getItemClickHandler() {
        return itemClickHandler;
    }

    public long getScreenDataRefreshTime() {
        return screenDataRefreshTime;
    }

    public ViewTagClickListener<ColumnWrapper, BookBriefInfo> getTrialClickHandler() {
        return trialClickHandler;
    }

    @NonNull
    public ExposureUtil.VisibilitySource getVisibilitySource() {
        return visibilitySource;
    }

    public boolean isCardStyle() {
        return cardStyle;
    }

    public boolean isKidMode() {
        return kidMode;
    }

    public boolean isPageVisible() {
        return pageVisible;
    }

    public void setCardStyle(boolean cardStyle) {
        this.cardStyle = cardStyle;
    }

    public void setExposureReporter(ExposureReporter<ColumnWrapper, ContentWrapper> exposureReporter) {
        this.exposureReporter = exposureReporter;
    }

    public void setKidMode(boolean kidMode) {
        this.kidMode = kidMode;
    }

    public void setPageVisible(boolean pageVisible) {
        this.pageVisible = pageVisible;
    }

    public void setScreenDataRefreshTime(long screenDataRefreshTime) {
        this.screenDataRefreshTime = screenDataRefreshTime;
    }

    public void setTrialClickHandler(ViewTagClickListener<ColumnWrapper, BookBriefInfo> trialClickHandler) {
        this.trialClickHandler = trialClickHandler;
    }
}
