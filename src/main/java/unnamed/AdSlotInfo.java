/*
 * Holds one ad slot's module template and its ad location configs, together with offset values
 * recorded before and after a change, a show counter and two flags. Callers fill the offsets and
 * flags through the setters, buildLog renders them for logging, and onShow counts an exposure and
 * reports each still-open PPS advert in the slot.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.util.List;

/**
 * 广告位信息
 *
 */
public class AdSlotInfo {
    public final BookModuleType template;
    public final List<AdLocationConfig> items;

    /**
     * The six offset fields all start at -1 and keep that value until their setters are called, so
     * a logged -1 is either the default or an explicit -1.
     */
    public int fullAdOffsetBefore = -1;

    public int halfAdOffsetBefore = -1;

    public int listAdOffsetBefore = -1;

    public int fullAdOffsetAfter = -1;

    public int halfAdOffsetAfter = -1;

    public int listAdOffsetAfter = -1;

    /**
     * 广告位曝光次数
     */
    public int showCount;

    public boolean scrollBottom;

    public boolean first;

    public AdSlotInfo(@NonNull BookModuleType template, @NonNull List<AdLocationConfig> items) {
        this.template = template;
        this.items = items;
    }

    /**
     * Builds a multi-line string that begins with a line separator, then has an optional
     * "start..." line when first is set, then the full, half and list before-offsets, then the
     * same three after-offsets. For example, first=false with before 0, 2, -1 and after 1, 3, -1
     * gives a leading newline, "0, 2, -1", a newline and "1, 3, -1".
     */
    public String buildLog() {
        StringBuilder sb = new StringBuilder(System.lineSeparator());

        if (first) {
            sb.append("start...").append(System.lineSeparator());
        }

        sb.append(fullAdOffsetBefore).append(", ").append(halfAdOffsetBefore).append(", ").append(listAdOffsetBefore)
                .append(System.lineSeparator());

        sb.append(fullAdOffsetAfter).append(", ").append(halfAdOffsetAfter).append(", ").append(listAdOffsetAfter);

        return sb.toString();
    }

    @NonNull
    public List<AdLocationConfig> getItems() {
        return items;
    }

    public int getShowCount() {
        return showCount;
    }

    public BookModuleType getTemplate() {
        return template;
    }

    public boolean isScrollBottom() {
        return scrollBottom;
    }

    /**
     * The exposure is counted even when no advert is reported; configs with no PPS advert or a
     * closed one are skipped.
     */
    public void onShow() {
        showCount++;
        for (AdLocationConfig config : items) {
            if (config.getPpsAdvert() != null && !config.getPpsAdvert().isClosed()) {
                // 广告展示监控
                LightReadAdvertProvider.getInstance().onAdvertShown(config.getPpsAdvert());
            }
        }

    }

    public void setFirst(boolean first) {
        this.first = first;
    }

    public void setFullAdOffsetAfter(int fullAdOffsetAfter) {
        this.fullAdOffsetAfter = fullAdOffsetAfter;
    }

    public void setFullAdOffsetBefore(int fullAdOffsetBefore) {
        this.fullAdOffsetBefore = fullAdOffsetBefore;
    }

    public void setHalfAdOffsetAfter(int halfAdOffsetAfter) {
        this.halfAdOffsetAfter = halfAdOffsetAfter;
    }

    public void setHalfAdOffsetBefore(int halfAdOffsetBefore) {
        this.halfAdOffsetBefore = halfAdOffsetBefore;
    }

    public void setListAdOffsetAfter(int listAdOffsetAfter) {
        this.listAdOffsetAfter = listAdOffsetAfter;
    }

    public void setListAdOffsetBefore(int listAdOffsetBefore) {
        this.listAdOffsetBefore = listAdOffsetBefore;
    }

    public void setScrollBottom(boolean scrollBottom) {
        this.scrollBottom = scrollBottom;
    }

}
