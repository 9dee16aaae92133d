/*
 * Carries third-party account and bookshelf data that fastjson fills from JSON keys. It is also
 * Parcelable, so Android can pass it between components. The Parcel constructor reads every field
 * in the same order that writeToParcel writes them. The nested assets list is rebuilt through
 * ThirdAssetBean's own CREATOR, so that class must be Parcelable as well.
 */
package com.torbedor.iReader.core.serializedEpub.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class ThirdInfoBean implements Parcelable {
    /**
     * Each JSONField name fixes the JSON key for its field, so renaming a Java field does not
     * change the key that is read or written.
     */
    @JSONField(name = "nodeId")
    public String nodeId;
    @JSONField(name = "hasAssets")
    public int    hasAssets;
    @JSONField(name = "bookShelfH5Url")
    public String bookShelfH5Url;
    @JSONField(name = "bookStoreH5Url")
    public String bookStoreH5Url;
    @JSONField(name = "consumeDetailH5Url")
    public String consumeDetailH5Url;
    @JSONField(name = "rechargeDetailH5Url")
    public String rechargeDetailH5Url;
    @JSONField(name = "assets")
    public List<ThirdAssetBean> assets;
    @JSONField(name = "bookShelfTitle")
    public String bookShelfTitle;
    @JSONField(name = "assetTitle")
    public String assetTitle;

    /**
     * Declaring the Parcel constructor removes Java's implicit no-argument constructor, so this
     * one is kept explicitly for callers that create an empty bean and fill it field by field.
     */
    public ThirdInfoBean() {
    }

    /**
     * Reads values in exactly the order writeToParcel writes them. A field added or reordered in
     * one method but not the other shifts every later read onto the wrong field.
     */
    public ThirdInfoBean(Parcel in) {
        nodeId = in.readString();
        hasAssets = in.readInt();
        bookShelfH5Url = in.readString();
        bookStoreH5Url = in.readString();
        consumeDetailH5Url = in.readString();
        rechargeDetailH5Url = in.readString();
        // Reads the count written by writeTypedList and builds each element through
        // ThirdAssetBean.CREATOR. A list written as null comes back as null rather than empty.
        assets = in.createTypedArrayList(ThirdAssetBean.CREATOR);
        bookShelfTitle = in.readString();
        assetTitle = in.readString();
    }

    /**
     * Android looks up this static field by name when unparcelling, so it must stay public, static
     * and named CREATOR.
     */
    public static final Creator<ThirdInfoBean> CREATOR = new Creator<ThirdInfoBean>() {
        @Override
        public ThirdInfoBean createFromParcel(Parcel in) {
            return new ThirdInfoBean(in);
        }

        @Override
        public ThirdInfoBean[] newArray(int size) {
            // Only allocates the array; every slot starts as null.
            return new ThirdInfoBean[size];
        }
    };

    public String getAssetTitle() {
        return assetTitle;
    }

    public List<ThirdAssetBean> getAssets() {
        return assets;
    }

    public String getBookShelfH5Url() {
        return bookShelfH5Url;
    }

    public String getBookShelfTitle() {
        return bookShelfTitle;
    }

    public String getBookStoreH5Url() {
        return bookStoreH5Url;
    }

    public String getConsumeDetailH5Url() {
        return consumeDetailH5Url;
    }

    public int getHasAssets() {
        return hasAssets;
    }

    public String getNodeId() {
        return nodeId;
    }

    public String getRechargeDetailH5Url() {
        return rechargeDetailH5Url;
    }

    public void setAssetTitle(String assetTitle) {
        this.assetTitle = assetTitle;
    }

    /**
     * Stores the caller's list reference itself, so later changes to that list show through this
     * bean and through getAssets.
     */
    public void setAssets(List<ThirdAssetBean> assets) {
        this.assets = assets;
    }

    public void setBookShelfH5Url(String bookShelfH5Url) {
        this.bookShelfH5Url = bookShelfH5Url;
    }

    public void setBookShelfTitle(String bookShelfTitle) {
        this.bookShelfTitle = bookShelfTitle;
    }

    public void setBookStoreH5Url(String bookStoreH5Url) {
        this.bookStoreH5Url = bookStoreH5Url;
    }

    public void setConsumeDetailH5Url(String consumeDetailH5Url) {
        this.consumeDetailH5Url = consumeDetailH5Url;
    }

    public void setHasAssets(int hasAssets) {
        this.hasAssets = hasAssets;
    }

    public void setNodeId(String nodeId) {
        this.nodeId = nodeId;
    }

    public void setRechargeDetailH5Url(String rechargeDetailH5Url) {
        this.rechargeDetailH5Url = rechargeDetailH5Url;
    }

    @Override
    public String toString() {
        // Assets are printed through the List's toString, which calls each ThirdAssetBean's
        // toString.
        return "ThirdBean{" +
                "nodeId='" + nodeId + '\'' +
                ", hasAssets=" + hasAssets +
                ", bookShelfH5Url='" + bookShelfH5Url + '\'' +
                ", bookStoreH5Url='" + bookStoreH5Url + '\'' +
                ", consumeDetailH5Url='" + consumeDetailH5Url + '\'' +
                ", rechargeDetailH5Url='" + rechargeDetailH5Url + '\'' +
                ", assets=" + assets +
                ", bookShelfTitle='" + bookShelfTitle + '\'' +
                ", assetTitle='" + assetTitle + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(nodeId);
        // Written with writeInt to match the readInt in the Parcel constructor; changing the
        // field's type means changing both calls.
        dest.writeInt(hasAssets);
        dest.writeString(bookShelfH5Url);
        dest.writeString(bookStoreH5Url);
        dest.writeString(consumeDetailH5Url);
        dest.writeString(rechargeDetailH5Url);
        // Writes the list size and then each element's own writeToParcel; a null list is written
        // as -1.
        dest.writeTypedList(assets);
        dest.writeString(bookShelfTitle);
        dest.writeString(assetTitle);
    }
}
