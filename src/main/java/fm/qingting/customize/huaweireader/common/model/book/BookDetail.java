/*
 * Book record with helpers that turn raw fields into display labels. Every pricing helper reads
 * only the first entry of purchase_items and falls back to an empty string, zero or a fixed
 * default when that list is null or empty. Podcaster text comes from podcastersString when it is
 * set, else from the first two podcaster nicknames. Thumbnail helpers return an empty string when
 * thumbs is null.
 */
package fm.qingting.customize.huaweireader.common.model.book;

import android.text.TextUtils;

import androidx.annotation.Keep;

import java.util.List;

import unnamed.IntParser;

@Keep
public class BookDetail {

    public int id;
    public String title;
    public String thumb;
    public String description = "";
    public int program_count;
    public int star;
    public int popularity;
    public String type;
    public boolean is_free;
    public String channel_summary_url = "";
    public BookThumb thumbs;
    public String playcount = "";
    public LatestProgram latest_program;
    public boolean audio_accessible;
    public String purchase_item_summar;

    public List<FreeVips> free_vips;
    public List<PurchaseItem> purchase_items;
    public List<BookAttribute> attributes;
    public List<Podcasters> podcasters;
    /**
     * Only the value 1 counts as finished in getIsFinished; any other value reads as ongoing.
     */
    public int is_finished;
    public String podcastersString;
    public boolean is_asset_kept; //是否已购

    public String getThumb() {
        return thumb;
    }

    public String getBookPrice() {
        // Free books and books without a purchase item get no price text at all.
        if (is_free || purchase_items == null || purchase_items.size() == 0) {
            return "";
        }
        PurchaseItem purchaseItem = purchase_items.get(0);
        // Per-episode items get a per-episode suffix and whole-channel items the bare price, e.g.
        // promotional_price 0.5 with type channel_programs gives "0.50元/集", the digits formatted
        // under the default locale; any other type gives an empty string.
        if (TextUtils.equals(purchaseItem.getItem_type(), "channel_programs")) {
            return purchaseItem.getDiscountPrice() + "/集";
        } else if (TextUtils.equals(purchaseItem.getItem_type(), "channel")) {
            return purchaseItem.getDiscountPrice();
        } else {
            return "";
        }
    }

    public String getPopularityStrng(){
        return  IntParser.format(popularity)+"次";
    }

    /**
     * Returns 1 for per-episode purchase, 0 for whole-channel, and -1 when the list is empty or
     * the first item's type is neither; the list check runs first, so getItemType's "channel"
     * default is never reached here.
     */
    public int getBuyType() {
        if (purchase_items != null && purchase_items.size() > 0) {
            if (TextUtils.equals(getItemType(), "channel_programs")) {
                return 1;
            } else if (TextUtils.equals(getItemType(), "channel")) {
                return 0;
            }
        }
        return -1;
    }

    public boolean isIs_free() {
        return is_free;
    }

    /**
     * Discounted price of the first purchase item, or 0 when there is none.
     */
    public float getPromotional_price() {
        if (purchase_items == null || purchase_items.size() == 0) {
            return 0;
        }
        return purchase_items.get(0).getPromotional_price();
    }

    public String getChannel_summary_url() {
        return channel_summary_url;
    }

    public void setChannel_summary_url(String channel_summary_url) {
        this.channel_summary_url = channel_summary_url;
    }

    /**
     * List price of the first purchase item, or 0 when there is none.
     */
    public float getPrice() {
        if (purchase_items == null || purchase_items.size() == 0) {
            return 0;
        }
        return purchase_items.get(0).getOld_price();
    }

    /**
     * No purchase items yields the whole-book-free label; otherwise the first item's discounted
     * price with a per-book or per-episode unit.
     */
    public String getPriceType(){
        if (purchase_items == null || purchase_items.size() == 0) {
            return "整本免费";
        }
        return purchase_items.get(0).getItemBuyType();
    }

    public String getType() {
        return type;
    }


    public int getId() {
        return id;
    }


    public String getPlaycount() {
        return playcount;
    }


    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public List<Podcasters> getPodcasters() {
        return podcasters;
    }

    public int getProgram_count() {
        return program_count;
    }

    /**
     * Item id of the first purchase item, or an empty string when there is none.
     */
    public String getItemId() {
        if (purchase_items == null || purchase_items.size() == 0) {
            return "";
        }
        return purchase_items.get(0).getItem_id();
    }

    /**
     * Defaults to "channel" when there are no purchase items, whereas getBuyType returns -1 in
     * that case.
     */
    public String getItemType() {
        if (purchase_items == null || purchase_items.size() == 0) {
            return "channel";
        }
        return purchase_items.get(0).getItem_type();

    }

    public List<PurchaseItem> getPurchase_items() {
        return purchase_items;
    }

    /**
     * The three image getters return the matching BookThumb string, or an empty string when thumbs
     * is null.
     */
    public String getMediumImageUrl() {
        if (thumbs != null) {
            return thumbs.medium_thumb;
        }
        return "";
    }

    public String getSmallImageUrl() {
        if (thumbs != null) {
            return thumbs.small_thumb;
        }
        return "";
    }

    public String getLargeThumbs() {
        if (thumbs == null) {
            return "";
        }
        return thumbs.large_thumb;
    }

    public BookThumb getThumbs() {
        return thumbs;
    }

    public List<BookAttribute> getAttributes() {
        return attributes;
    }

    public List<FreeVips> getFree_vips() {
        return free_vips;
    }


    public LatestProgram getLatestProgram() {
        return latest_program;
    }

    public boolean isAudio_accessible() {
        return audio_accessible;
    }



    public String getPurchase_item_summar() {
        return purchase_item_summar;
    }

    public int getStar() {
        return star;
    }

    /**
     * Example: star 8 gives "8分".
     */
    public String getStarScout() {
        return star + "分";
    }

    public int getPopularity() {
        return popularity;
    }

    public void setPodcastersString(String podcastersString) {
        this.podcastersString = podcastersString;
    }

    /**
     * A null or empty podcastersString falls back to the joined nicknames, so only a non-empty set
     * value overrides the podcaster list.
     */
    public String getPodcastersString() {
        if (TextUtils.isEmpty(podcastersString)) {
            return getPodcastersConcat();
        } else {
            return podcastersString;
        }
    }

    /**
     * Example: program_count 12 gives "共12集".
     */
    public String getProgramCount(){
        return "共" +program_count + "集";
    }

    /**
     * Joins at most the first two nicknames with ", " and then appends "[播]"; a null or empty list
     * gives "" with no marker. Example: nicknames A, B, C give "A, B[播]", and a single A gives
     * "A[播]".
     */
    public String getPodcastersConcat() {
        String result = "";
        if (podcasters != null && podcasters.size() != 0) {
            for (int i = 0; i < podcasters.size(); i++) {
                if (i == 0) {
                    result = podcasters.get(0).getNickname();
                } else if (i == 1) {
                    result = result + ", " + podcasters.get(1).getNickname();
                    break;
                }
            }
            result += "[播]";
        }

        return result;
    }

    /**
     * Same two-nickname join as getPodcastersConcat, without the appended marker; a null or empty
     * list gives "".
     */
    public String getPodcastersConcatNoEnd() {
        String result = "";
        if (podcasters != null && podcasters.size() != 0) {
            for (int i = 0; i < podcasters.size(); i++) {
                if (i == 0) {
                    result = podcasters.get(0).getNickname();
                } else if (i == 1) {
                    result = result + ", " + podcasters.get(1).getNickname();
                    break;
                }
            }
        }
        return result;
    }

    public int getIs_finished() {
        return is_finished;
    }

    public String getIsFinished() {
        // Any value other than 1, including 0, returns the ongoing label.
        if (is_finished == 1) {
           return "已完结";
        } else {
            return "连载中";
        }
    }

    public boolean isAssetKept() {
        return is_asset_kept;
    }

    public void setAssetKept(boolean assetKept) {
        is_asset_kept = assetKept;
    }


    public void setLatestProgram(LatestProgram latestProgram) {
        this.latest_program = latestProgram;
    }

    public void setProgram_count(int program_count) {
        this.program_count = program_count;
    }

    public void setPurchase_items(List<PurchaseItem> purchase_items) {
        this.purchase_items = purchase_items;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }
}
