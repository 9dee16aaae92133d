package com.huawei.phoneservice.faq.response;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.SpannableString;

import com.google.gson.annotations.SerializedName;

/**
 * Represents one search hit for a knowledge entry. Gson fills the annotated string fields from the
 * server's JSON, and the app then attaches display data: a highlighted title and content, share
 * and detail text, a summary and ranking numbers. The Parcelable methods copy 21 values in one
 * shared order: the 14 annotated strings, the ints rank, score and priority, then four more
 * strings. The two SpannableString fields, detailText and summary are not written to the parcel. A
 * bean rebuilt from a parcel therefore has them null until they are set again.
 */
public class FaqKnowSearchDetail implements Parcelable {

    @SerializedName("resourceId")
    public String resourceId;

    @SerializedName("resourceTitle")
    public String resourceTitle;

    /**
     * The JSON key resourceHTitle maps here, while the plain title stays in resourceTitle.
     */
    @SerializedName("resourceHTitle")
    public String resourceHtmlTitle;

    @SerializedName("content")
    public String content;

    /**
     * The JSON key is describe, not description.
     */
    @SerializedName("describe")
    public String description;

    @SerializedName("icon")
    public String icon;

    @SerializedName("url")
    public String url;

    @SerializedName("updateDate")
    public String updateDate;

    @SerializedName("knowTypeId")
    public String knowTypeId;

    @SerializedName("knowTypeName")
    public String knowTypeName;

    @SerializedName("comments")
    public String comments;

    @SerializedName("downloads")
    public String downloads;

    @SerializedName("reads")
    public String reads;

    @SerializedName("toolID")
    public String toolId;

    public SpannableString spannableTitle;

    public SpannableString highlightContent;

    public String shareText;

    public String detailText;
    public String summary;

    public void setPriority(int priority) {
        this.priority = priority;
    }

    /**
     * Starts at Integer.MAX_VALUE, so a hit that is never ranked holds the largest int rather than
     * zero; the value is parceled along with the hit.
     */
    public int rank = Integer.MAX_VALUE;

    public int score;

    public int priority;

    public String extraInfo;

    public String extraA;

    public String extraB;

    public void setHighlightContent(SpannableString highlightContent) {
        this.highlightContent = highlightContent;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public SpannableString getSpannableTitle() {
        return spannableTitle;
    }

    public void setSpannableTitle(SpannableString title) {
        spannableTitle = title;
    }

    public FaqKnowSearchDetail() {
    }

    /**
     * Reads values in exactly the order writeToParcel writes them: 14 strings, then rank, score
     * and priority as ints, then extraInfo, extraA, extraB and shareText. Changing one side alone
     * makes every later read land in the wrong field or type.
     */
    public FaqKnowSearchDetail(Parcel in) {
        resourceId = in.readString();
        resourceTitle = in.readString();
        resourceHtmlTitle = in.readString();
        content = in.readString();
        description = in.readString();
        icon = in.readString();
        url = in.readString();
        updateDate = in.readString();
        knowTypeId = in.readString();
        knowTypeName = in.readString();
        comments = in.readString();
        downloads = in.readString();
        reads = in.readString();
        toolId = in.readString();
        rank = in.readInt();
        score = in.readInt();
        priority = in.readInt();
        extraInfo = in.readString();
        extraA = in.readString();
        extraB = in.readString();
        shareText = in.readString();
    }

    /**
     * Android looks up this field by name to rebuild hits from a parcel; newArray returns an array
     * of nulls of the given size.
     */
    public static final Creator<FaqKnowSearchDetail> CREATOR = new Creator<FaqKnowSearchDetail>() {
        @Override
        public FaqKnowSearchDetail createFromParcel(Parcel in) {
            return new FaqKnowSearchDetail(in);
        }

        @Override
        public FaqKnowSearchDetail[] newArray(int size) {
            return new FaqKnowSearchDetail[size];
        }
    };

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getSummary() {
        return summary;
    }

    public void setShareText(String shareText) {
        this.shareText = shareText;
    }

    public String getShareText() {
        return shareText;
    }

    public void setDetailText(String detailText) {
        this.detailText = detailText;
    }

    public String getContent() {
        return content;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getResourceTitle() {
        return resourceTitle;
    }

    public void setResourceTitle(String resourceTitle) {
        this.resourceTitle = resourceTitle;
    }

    public String getUrl() {
        return url;
    }

    public void setToolId(String toolId) {
        this.toolId = toolId;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    /**
     * shareText is written last. Only the fields listed here survive a trip through a parcel, and
     * the two spannables, detailText and summary, are not among them.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(resourceId);
        dest.writeString(resourceTitle);
        dest.writeString(resourceHtmlTitle);
        dest.writeString(content);
        dest.writeString(description);
        dest.writeString(icon);
        dest.writeString(url);
        dest.writeString(updateDate);
        dest.writeString(knowTypeId);
        dest.writeString(knowTypeName);
        dest.writeString(comments);
        dest.writeString(downloads);
        dest.writeString(reads);
        dest.writeString(toolId);
        dest.writeInt(rank);
        dest.writeInt(score);
        dest.writeInt(priority);
        dest.writeString(extraInfo);
        dest.writeString(extraA);
        dest.writeString(extraB);
        dest.writeString(shareText);
    }
}
