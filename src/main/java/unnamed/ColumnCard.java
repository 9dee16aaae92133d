/*
 * Mutable holder for one content column. It carries the title, subtitle and "more" link with their
 * click actions, the layout template, the item list, a start and end time, and recommendation
 * tracking fields. Most members are plain accessors; the ones with logic are setMoreInfo,
 * setTitleInfo, enterReader and isRecommendColumn. Nothing is validated at runtime, so the
 * @NonNull annotations are only promises made by callers.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.reader.http.bean.BookSeriesBriefInfo;
import com.huawei.reader.http.bean.CompatInfo;

import java.util.List;

public class ColumnCard {
    public String title;

    public String subtitle;

    public String moreText;

    public String template;

    public String id;

    public int type;

    public ColumnConfig titleAction;

    public ColumnConfig moreAction;

    public List<SimpleItem> items;

    public boolean vip;

    /**
     * -1 means no position has been assigned yet.
     */
    public int position = -1;

    public AdDisplayConfig picture;

    /**
     * Defaults to true, so the price is shown unless a caller turns it off.
     */
    public boolean showPrice = true;

    public String startTime;

    public String endTime;

    /**
     * Read by enterReader, which treats 2 as the only value that enters the reader.
     */
    public int switchMode;

    public String rcmScenarioId;

    public String rcmScenario;

    /**
     * isRecommendColumn decides on algId together with experiment.
     */
    public String algId;

    public String experiment;

    public String recReason;

    public int sameSeriesRcm;

    public CompatInfo compatInfo;

    public String searchQuery;

    public BookSeriesBriefInfo bookSeriesBriefInfo;

    /**
     * Leaves every field at its default, so position is -1 and showPrice is true.
     */
    public ColumnCard() {
    }

    /**
     * Sets only the template, type and id; every other field keeps its default.
     */
    public ColumnCard(@NonNull String template, int type, @NonNull String id) {
        this.template = template;
        this.type = type;
        this.id = id;
    }



    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setSwitchMode(int switchMode) {
        this.switchMode = switchMode;
    }

    /**
     * The action is stored first and then given this card's template, so the template must already
     * be set or the action receives null. The passed action is changed in place, and a null action
     * throws NullPointerException.
     */
    public void setMoreInfo(@NonNull String moreText, @NonNull ColumnConfig moreAction) {
        this.moreText = moreText;
        this.moreAction = moreAction;
        this.moreAction.setColumnTemplate(this.template);
    }

    /**
     * Unlike setMoreInfo, stores the action without copying the template into it.
     */
    public void setMoreAction(ColumnConfig action) {
        this.moreAction = action;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public ColumnConfig getTitleAction() {
        return titleAction;
    }

    public void setTitleAction(ColumnConfig titleAction) {
        this.titleAction = titleAction;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setVip(boolean vip) {
        this.vip = vip;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getTemplate() {
        return template;
    }

    /**
     * Changing the template here does not update a moreAction that setMoreInfo already gave the
     * old template.
     */
    public void setTemplate(String template) {
        this.template = template;
    }

    public boolean isVip() {
        return vip;
    }


    public boolean isShowPrice() {
        return showPrice;
    }

    public void setShowPrice(boolean showPrice) {
        this.showPrice = showPrice;
    }

    public String getMoreText() {
        return moreText;
    }

    public ColumnConfig getMoreAction() {
        return moreAction;
    }

    public void setMoreText(String moreText) {
        this.moreText = moreText;
    }

    public AdDisplayConfig getPicture() {
        return picture;
    }

    public void setPicture(AdDisplayConfig picture) {
        this.picture = picture;
    }

    /**
     * Only the title goes through StringUtils3.toCapSentences; the subtitle and action are stored
     * as given, and any of the three may be null.
     */
    public void setTitleInfo(@Nullable String title, @Nullable String subtitle, @Nullable ColumnConfig titleAction) {
        this.title = StringUtils3.toCapSentences(title);
        this.subtitle = subtitle;
        this.titleAction = titleAction;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getStartTime() {
        return startTime;
    }

    public List<SimpleItem> getItems() {
        return items;
    }

    /**
     * Stores the caller's list itself, so later changes to that list show through getItems.
     */
    public void setItems(List<SimpleItem> items) {
        this.items = items;
    }

    public int getType() {
        return type;
    }

    public int getSwitchMode() {
        return switchMode;
    }

    /**
     * True only when switchMode is 2; any other value, including the default 0, gives false.
     */
    public boolean enterReader() {
        return switchMode == 2;
    }


    public void setCompatInfo(CompatInfo compatInfo) {
        this.compatInfo = compatInfo;
    }

    public CompatInfo getCompatInfo() {
        return compatInfo;
    }

    public String getRcmScenarioId() {
        return rcmScenarioId;
    }

    public void setRcmScenarioId(String rcmScenarioId) {
        this.rcmScenarioId = rcmScenarioId;
    }

    public String getExperiment() {
        return experiment;
    }

    public void setExperiment(String experiment) {
        this.experiment = experiment;
    }

    public String getRcmScenario() {
        return rcmScenario;
    }

    public void setRcmScenario(String rcmScenario) {
        this.rcmScenario = rcmScenario;
    }

    public String getAlgId() {
        return algId;
    }

    public void setAlgId(String algId) {
        this.algId = algId;
    }

    /**
     * A column counts as recommended when StringUtils4 finds either algId or experiment non-empty.
     * With both absent it does not count.
     */
    public boolean isRecommendColumn() {
        return StringUtils4.isNotEmpty(algId) || StringUtils4.isNotEmpty(experiment);
    }

    public String getRecReason() {
        return recReason;
    }

    public void setRecReason(String recReason) {
        this.recReason = recReason;
    }

    public void setSameSeriesRcm(int sameSeriesRcm) {
        this.sameSeriesRcm = sameSeriesRcm;
    }

    public int getSameSeriesRcm() {
        return sameSeriesRcm;
    }

    public void setSearchQuery(String searchQuery) {
        this.searchQuery = searchQuery;
    }

    public String getSearchQuery() {
        return searchQuery;
    }


    public void setBookSeriesBriefInfo(BookSeriesBriefInfo bookSeriesBriefInfo) {
        this.bookSeriesBriefInfo = bookSeriesBriefInfo;
    }

    public BookSeriesBriefInfo getBookSeriesBriefInfo() {
        return bookSeriesBriefInfo;
    }


}
