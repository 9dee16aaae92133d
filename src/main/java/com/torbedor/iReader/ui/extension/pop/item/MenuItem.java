/*
 * Holds one menu entry's name, image resource id and id, with mVISIBLE at 0, enabled true and
 * mRedpointNum at 0 until callers change them.
 */
package com.torbedor.iReader.ui.extension.pop.item;

public class MenuItem {
    public String mName;
    public int mImageId;
    public int mId;
    public int mVISIBLE = 0;
    public boolean mEnable = true;
    public int mRedpointNum;
    public boolean       mIsVipSpecial;
    public MenuItem(String name, int imageID, int id) {
        mName = name;
        mImageId = imageID;
        mId = id;
        mRedpointNum= 0;
    }
}
