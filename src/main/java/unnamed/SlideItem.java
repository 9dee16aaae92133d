package unnamed;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * slide bar data
 *
 */
public class SlideItem implements Serializable {
    /**
     * Value of mSlideType unless changed; isPlugin holds only for SLIDE_TYPE_PLUGIN.
     */
    public static final int SLIDE_TYPE_DEFAULT = 0;

    // Plugin type
    public static final int SLIDE_TYPE_PLUGIN = 1;

    // name
    public String mName;

    // children
    public ArrayList<SlideChild> mArrayList;

    // image URL
    public String mIconURL;

    // icon name
    public String mIconName;

    // URL
    public String mURL;

    //  introduce
    public String mIntroduce;

    /**
     *  key
     */
    public String mKey = "";

    /**
     * slide bar type
     */
    public String mSlideBarType;

    /**
     * slide type SLIDE_TYPE_DEFAULT SLIDE_TYPE_PLUGIN
     */
    public int mSlideType = SLIDE_TYPE_DEFAULT;

    /**
     * SlideItem constructor one
     *
     * @param name    title
     * @param iconURL icon image URL
     * @param iconName icon name
     */
    public SlideItem(String name, String iconURL, String iconName) {
        this.mName = name;
        this.mIconURL = iconURL;
        this.mIconName = iconName;
    }

    /**
     * SlideItem constructor two
     *
     * @param name         title
     * @param iconName     icon name
     * @param iconURL      icon image URL
     * @param url          URL
     * @param introduce    introduce
     * @param key          key
     * @param slideBarType slide bar type
     */
    public SlideItem(String name, String iconName, String iconURL, String url, String introduce, String key, String slideBarType) {
        // Parameter order here is iconName, iconURL, the reverse of the three-argument
        // constructor; the delegating call swaps them back.
        this(name, iconURL, iconName);
        this.mURL = url;
        this.mIntroduce = introduce;
        // A null key replaces the empty-string default, so readers of mKey must allow for null.
        this.mKey = key;
        this.mIconName = iconName;
        this.mSlideBarType = slideBarType;
    }

    /**
     * add child catalog
     *
     * @param slideChild child catalog
     */
    public void add(SlideChild slideChild) {
        // The list is created on the first add; until then null and an empty list both mean no
        // children.
        if (mArrayList == null) {
            mArrayList = new ArrayList<SlideChild>();
        }
        mArrayList.add(slideChild);
    }

    /**
     * get SlideChild by index
     *
     * @param index index
     * @return SlideChild
     */
    public SlideChild get(int index) {
        // An out-of-range index or no children gives null, never an exception.
        if (isEmpty()) {
            return null;
        }
        if (index < 0 || index >= getChildrenSize()) {
            return null;
        }
        return mArrayList.get(index);
    }

    /**
     * get child catalog count
     *
     * @return int
     */
    public int getChildrenSize() {
        return mArrayList == null ? 0 : mArrayList.size();
    }
    /**
     * isEmpty
     * @return boolean
     */
    public boolean isEmpty() {
        return (mArrayList == null || mArrayList.isEmpty());
    }

    /**
     * isPlugin
     * @return boolean
     */
    public boolean isPlugin() {
        return mSlideType == SLIDE_TYPE_PLUGIN;
    }
}
