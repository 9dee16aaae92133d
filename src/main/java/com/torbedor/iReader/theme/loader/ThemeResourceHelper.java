/*
 * Maps app resource ids to same-named resources in a separate theme package and reads values from
 * there, falling back to the app's own resources when no theme Resources is set, the default skin
 * is on, or the lookup fails. It also parses colorstatelist, selector and shape XML to record
 * which referenced colors are registered theme colors. These records go into stateColors, keyed by
 * resource id and then by state index. themeColors must be filled through setThemeColorId before
 * any parsing, because isThemeColor compares names against it at parse time. setResources and
 * setIsDefaultSkin decide which path every getter takes.
 */
package com.torbedor.iReader.theme.loader;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.TypedValue;
import android.util.Xml;

import com.torbedor.iReader.app.IreaderApplication;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;

import java.io.IOException;
import java.lang.reflect.Method;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 主题资源辅助类
 */
public class ThemeResourceHelper {

    /**
     * Bit flags for StateColor.flags; parseShape ORs FLAG_SOLID and FLAG_STROKE together, while
     * colorstatelist items get FLAG_THEMED or FLAG_NONE alone.
     */
    public static final int FLAG_NONE = 0;
    public static final int FLAG_SOLID = 1;
    public static final int FLAG_STROKE = 2;
    public static final int FLAG_THEMED = 4;
    /**
     * Replaces the package part of a resource name, e.g. "pkg:color/text" becomes
     * "com.torbedor.theme:color/text", since the substring keeps the colon.
     */
    public static final String THEME_PACKAGE = "com.torbedor.theme";
    public Context context;
    /**
     * When true, every value getter skips themeResources and reads from context resources.
     */
    public boolean isDefaultSkin = false;
    /**
     * Outer key is the parsed resource id (the colorstatelist id or the selector's origin id);
     * inner key is the item's state index in document order.
     */
    public SparseArray<SparseArray<StateColor>> stateColors = new SparseArray<SparseArray<StateColor>>();
    /**
     * Keyed by resource id; isThemeColor matches entries by their entry name, not by id.
     */
    public SparseArray<ThemeColor> themeColors = new SparseArray<ThemeResourceHelper.ThemeColor>();
    /**
     * Null until setResources is called; the getters treat null as "no theme active".
     */
    public Resources themeResources;

    public ThemeResourceHelper(Context context) {
        this.context = context;
    }

    /**
     * 根据资源id获取资源名字返回给主题包中对应的id 例如id :R.drawable.ic_menu_more return : R.drawable.ic_menu_more
     *
     * @param id 任意包中的资源id
     * @return 当前主题包下对应的id
     */
    private int getThemeResourceId(int id) throws Resources.NotFoundException {

        // Throws instead of returning 0 so callers fall into their NotFoundException catch and use
        // the app resource.
        if (id == 0) throw new Resources.NotFoundException("resource id is 0");
        // Yields "package:type/entry"; if it has no colon, substring(-1) throws and the catch
        // below leaves the name unchanged.
        String resName = IreaderApplication.getInstance().getApplicationContext().getResources().getResourceName(id);
        try {
            if (resName != null && resName.length() > 0) {
                // 将资源名的包名部分替换为主题包名
                resName = THEME_PACKAGE + resName.substring(resName.indexOf(":"));
            }
        } catch (Exception e) {
        }
        // The theme package is consulted only in new night mode; otherwise 0 tells callers to use
        // the app resource, as does getIdentifier when no name matches.
        return ThemeManager.getInstance().isNewNightMode() ? themeResources.getIdentifier(resName, null, null) : 0;
    }

    /**
     * 加载colorSelector文件
     *
     * @param id
     */
    private void loadColorStateList(Resources resources, int id) {

        // resolve=true follows references, so value.resourceId is the final resource and
        // value.string holds a file path for file-based resources.
        TypedValue value = new TypedValue();
        resources.getValue(id, value, true);

        // A plain color value has no file path and is stored as the single state 0 entry for id.
        if (TextUtils.isEmpty(value.string)) {
            // SOLID
            int type = isThemeColor(getResourceName(value.resourceId)) ? FLAG_THEMED : FLAG_NONE;
            SparseArray<StateColor> array = new SparseArray<StateColor>(1);
            StateColor sc = new StateColor();
            sc.flags = type;
            sc.solidColorId = value.resourceId;
            array.put(0, sc);
            stateColors.put(id, array);
            return;
        }
        String fp = value.string.toString();
        // Only XML files are parsed; other file types record nothing.
        if (fp.endsWith(".xml")) {
            try {
                XmlResourceParser rp = null;
                // loadXmlResourceParser is not public API, so it is invoked by reflection with the
                // path, id, asset cookie and a type label.
                Method m = Util.getMethod(resources.getClass(), "loadXmlResourceParser", String.class, int.class,
                        int.class, String.class);
                rp = (XmlResourceParser) m.invoke(resources, fp, id, value.assetCookie, "colorstatelist");
                AttributeSet set = Xml.asAttributeSet(rp);
                int type;
                // Skips the prolog and whitespace until the root element is reached.
                while ((type = rp.next()) != XmlPullParser.START_TAG && type != XmlPullParser.END_DOCUMENT) {

                }

                if (type != XmlPullParser.START_TAG) {
                    throw new XmlPullParserException("No start tag found");
                }
                // Any exception here ends parsing silently, so stateColors for id may hold only
                // the items read so far.
                parseColorStateList(resources, rp, set, id);
                rp.close();
            } catch (Exception e) {

            }

        }
    }

    /**
     * 加载drawable
     *
     * @param id
     */
    private void loadDrawable(int originId, int id, int state) {
        try {
            TypedValue value = new TypedValue();
            // An id of 0 falls back to originId.
            if (id == 0) {
                id = originId;
            }
            context.getResources().getValue(id, value, true);
            // A value with no file path makes this throw, which the outer catch logs.
            String fp = value.string.toString();
            if (fp.endsWith(".xml")) {
                XmlResourceParser rp;
                Method m = Util.getMethod(context.getResources().getClass(), "loadXmlResourceParser", String.class,
                        int.class, int.class, String.class);

                rp = (XmlResourceParser) m.invoke(context.getResources(), fp, id, value.assetCookie, "drawable");

                try {
                    // Results are stored under originId (the selector's id), not under the item's
                    // own id, at the given state index.
                    createFromXml(context.getResources(), rp, originId, state);
                } finally {
                    rp.close();
                }
            }
        } catch (Exception e) {
            LOG.e(e);
        }
    }

    /**
     * Unlike getThemeResourceId, returns 0 instead of throwing for id 0 or null resources, and
     * does not check night mode.
     */
    public static int getResourceId(Resources resources, int id) {
        if (id == 0) return 0;
        if (resources == null) return 0;
        String resName = IreaderApplication.getInstance().getApplicationContext().getResources().getResourceName(id);
        try {
            if (resName != null && resName.length() > 0) {
                // 将资源名的包名部分替换为主题包名
                resName = THEME_PACKAGE + resName.substring(resName.indexOf(":"));
            }
        } catch (Exception e) {
        }
        return resources.getIdentifier(resName, null, null);
    }

    /**
     * Linear scan over entry names; a null name (e.g. from getResourceName(0)) finds no match.
     */
    private boolean isThemeColor(String name) {
        for (int i = 0; i < themeColors.size(); i++) {
            ThemeColor tc = themeColors.valueAt(i);
            if (tc.name.equals(name)) return true;
        }
        return false;
    }

    /**
     * 解析colorSelector文件
     *
     * @param resources
     * @param parser
     * @param attrs
     * @param id
     * @throws XmlPullParserException
     * @throws IOException
     */
    private void parseColorStateList(Resources resources, XmlPullParser parser, AttributeSet attrs, int id)
            throws XmlPullParserException, IOException {

        int type;

        // Items are direct children of the root, one level deeper than the parser's current depth.
        final int innerDepth = parser.getDepth() + 1;
        int depth;
        int state = 0;
        // Stops at document end or at the root's closing tag, the first END_TAG shallower than
        // innerDepth.
        while ((type = parser.next()) != XmlPullParser.END_DOCUMENT
                && ((depth = parser.getDepth()) >= innerDepth || type != XmlPullParser.END_TAG)) {

            if (type != XmlPullParser.START_TAG) {
                continue;
            }

            // Nested elements and non-item tags are skipped without taking a state index.
            if (depth > innerDepth || !parser.getName().equals("item")) {
                continue;
            }

            // A literal color such as "#ff0000" has no resource id, so colorId is 0,
            // getResourceName returns null and the entry gets FLAG_NONE.
            TypedArray a = resources.obtainAttributes(attrs, new int[] { android.R.attr.color });

            int colorId = a.getResourceId(0, 0);
            String colorName = getResourceName(colorId);
            int type1 = isThemeColor(colorName) ? FLAG_THEMED : FLAG_NONE;
            a.recycle();

            SparseArray<StateColor> array = stateColors.get(id);
            if (array == null) {
                array = new SparseArray<StateColor>(1);
                stateColors.put(id, array);
            }
            StateColor sc = new StateColor();
            sc.flags = type1;
            sc.solidColorId = colorId;
            // States are numbered 0, 1, 2… in item order; parsing the same id again overwrites
            // entries at the same indices.
            array.put(state++, sc);
        }
    }

    /**
     * 解析shape文件
     *
     * @param resources
     * @param parser
     * @param attrs
     * @param id
     * @param state
     * @throws XmlPullParserException
     * @throws IOException
     */
    private void parseShape(Resources resources, XmlPullParser parser, AttributeSet attrs, int id, int state)
            throws XmlPullParserException, IOException {

        int type;
        final int innerDepth = parser.getDepth() + 1;
        int depth;
        // A single StateColor collects both the solid and the stroke color of the shape.
        StateColor sc = new StateColor();
        while ((type = parser.next()) != XmlPullParser.END_DOCUMENT
                && ((depth = parser.getDepth()) >= innerDepth || type != XmlPullParser.END_TAG)) {

            if (type != XmlPullParser.START_TAG) {
                continue;
            }

            // Only direct children are read; elements other than solid and stroke, such as corners
            // or gradient, are ignored.
            if (depth > innerDepth) {
                continue;
            }
            String tag = parser.getName();
            if (tag.equals("solid")) {
                TypedArray a = resources.obtainAttributes(attrs, new int[] { android.R.attr.color });
                sc.solidColorId = a.getResourceId(0, 0);
                String colorName = getResourceName(sc.solidColorId);
                if (isThemeColor(colorName)) {
                    // If both the solid and the stroke are theme colors, flags becomes 1 | 2 = 3.
                    sc.flags |= FLAG_SOLID;
                }
                a.recycle();
            } else if (tag.equals("stroke")) {
                TypedArray a = resources.obtainAttributes(attrs, new int[] { android.R.attr.color });
                sc.strokeColorId = a.getResourceId(0, 0);
                String colorName = getResourceName(sc.strokeColorId);
                if (isThemeColor(colorName)) {
                    sc.flags |= FLAG_STROKE;
                }
                a.recycle();
            }
        }
        SparseArray<StateColor> array = stateColors.get(id);
        if (array == null) {
            array = new SparseArray<StateColor>(1);
            stateColors.put(id, array);
        }
        // Stored even when neither color is themed, in which case flags is 0.
        array.put(state, sc);
    }

    /**
     * 获取主题包中的boolean
     *
     * @param resId 任意包中的boolean的id
     * @return
     */
    public boolean getBoolean(int resId) {

        // Without a theme, or with the default skin, the app value is returned directly and its
        // exceptions propagate.
        if (themeResources == null || isDefaultSkin) return context.getResources().getBoolean(resId);
        boolean result;
        try {
            int p = getThemeResourceId(resId);
            // p is 0 outside night mode or when the theme package has no same-named entry, so the
            // app value is used.
            result = (!(p == 0)) ? themeResources.getBoolean(p) : context.getResources().getBoolean(resId);
        } catch (Resources.NotFoundException e) {
            // Covers a failed name lookup as well as a missing theme entry.
            result = context.getResources().getBoolean(resId);
        }
        return result;
    }

    /**
     * 获取主题包中的color
     *
     * @param resId 任意包中的color的id
     * @return
     */
    public int getColor(int resId) {

        int color;
        try {
            if (themeResources == null || isDefaultSkin) return context.getResources().getColor(resId);
            int p = getThemeResourceId(resId);
            // Same selection as getBoolean: a nonzero theme id picks the theme color, otherwise
            // the app color.
            color = (!(p == 0)) ? themeResources.getColor(p) : context.getResources().getColor(resId);
        } catch (Resources.NotFoundException e) {
            color = context.getResources().getColor(resId);
        }
        return color;
    }

    /**
     * 获取主题包中的colorSelector
     *
     * @param resId 任意包中的colorSelector的id
     * @return
     */
    public ColorStateList getColorStateList(int resId) {
        boolean isTheme = themeResources != null && !isDefaultSkin;
        ColorStateList color = null;
        if (isTheme) {
            // Called outside the try, so a NotFoundException from the name lookup propagates to
            // the caller here.
            int p = getThemeResourceId(resId);
            try {
                color = p == 0 ? context.getResources().getColorStateList(resId) : themeResources
                        .getColorStateList(p);
            } catch (Resources.NotFoundException e) {

            }
        } else {
            try {
                color = context.getResources().getColorStateList(resId);
            } catch (Resources.NotFoundException e) {

            }
        }

        // When neither source produced a list, wraps the single color from getColor(resId) in a
        // one-entry ColorStateList.
        if (color == null) {
            int[][] states = new int[1][1];
            color = new ColorStateList(states, new int[] { getColor(resId) });
        }
        return color;
    }

    /**
     * 获取主题包中的dimension
     *
     * @param resId 任意包中的dimension的id
     * @return
     */
    public int getDimensionPixelSize(int resId) {

        if (themeResources == null || isDefaultSkin) return context.getResources().getDimensionPixelSize(resId);
        int result;
        try {
            int p = getThemeResourceId(resId);
            result = (!(p == 0)) ? themeResources.getDimensionPixelSize(p) : context.getResources()
                    .getDimensionPixelSize(resId);
        } catch (Resources.NotFoundException e) {
            result = context.getResources().getDimensionPixelSize(resId);
        }
        return result;
    }

    /**
     * 获取主题包中的drawable
     *
     * @param resId 任意包中的drawable的id
     * @param cache
     * @return
     */
    public Drawable getDrawable(int resId, boolean cache) {
        // An OutOfMemoryError is logged and null returned; NotFoundException on the default-skin
        // path propagates.
        Drawable result = null;
        try {
            if (themeResources == null || isDefaultSkin) {
                result = context.getResources().getDrawable(resId);
            } else {
                try {
                    int p = getThemeResourceId(resId);
                    result = (!(p == 0)) ? themeResources.getDrawable(p) : context.getResources().getDrawable(resId);
                } catch (Resources.NotFoundException e) {
                    result = context.getResources().getDrawable(resId);
                }
            }
        } catch (OutOfMemoryError o) {
            LOG.e(o);
        }

        return result;
    }

    /**
     * 获取主题包中的id
     *
     * @param name defType
     * @return
     */
    public int getIdentifier(String name, String defType) {
        int result = 0;
        try {
            try {
                // The app package is tried first; the theme package is searched only when that
                // gives 0.
                result = context.getResources().getIdentifier(name, defType, context.getPackageName());
            } catch (Exception e) {

            }
            if (result == 0) {
                // With themeResources null this throws, the outer catch swallows it and 0 is
                // returned.
                result = themeResources.getIdentifier(name, defType, THEME_PACKAGE);
            }
        } catch (Exception e1) {

        }
        return result;
    }

    /**
     * 获取主题包中的integer
     *
     * @param resId 任意包中的integer的id
     * @return
     */
    public int getInteger(int resId) {
        if (themeResources == null || isDefaultSkin) return context.getResources().getInteger(resId);
        int result;
        try {
            int p = getThemeResourceId(resId);
            result = (!(p == 0)) ? themeResources.getInteger(p) : context.getResources().getInteger(resId);
        } catch (Resources.NotFoundException e) {
            result = context.getResources().getInteger(resId);
        }
        return result;
    }

    /**
     * 获取资源名称
     *
     * @param resId
     * @return
     */
    public String getResourceName(int resId) {
        // Returns only the entry name, e.g. "text_color", without package or type, which is the
        // form isThemeColor compares.
        if (resId == 0) return null;
        String name = null;
        try {
            name = context.getResources().getResourceEntryName(resId);
        } catch (Exception e) {
            // Ids unknown to the app are resolved against the theme package; a failure there
            // propagates.
            name = themeResources.getResourceEntryName(resId);
        }
        return name;
    }

    public Resources getResources() {
        return themeResources;
    }

    /**
     * 获取主题包中的String
     *
     * @param resId 任意包中的String的id
     * @return
     */
    public String getString(int resId) {
        if (themeResources == null || isDefaultSkin) return context.getResources().getString(resId);
        String result;
        try {
            int p = getThemeResourceId(resId);
            result = (!(p == 0)) ? themeResources.getString(p) : context.getResources().getString(resId);
        } catch (Resources.NotFoundException e) {
            result = context.getResources().getString(resId);
        }
        return result;
    }

    /**
     * 从xml文件中生成drawable
     *
     * @param r
     * @param parser
     * @param id
     * @param state
     * @throws XmlPullParserException
     * @throws IOException
     */
    public void createFromXml(Resources r, XmlPullParser parser, int id, int state) throws XmlPullParserException, IOException {
        // The attribute set reads from the same parser, so it always reflects the element the
        // parser is on.
        AttributeSet attrs = Xml.asAttributeSet(parser);
        int type;
        while ((type = parser.next()) != XmlPullParser.START_TAG && type != XmlPullParser.END_DOCUMENT) {

        }

        if (type != XmlPullParser.START_TAG) {
            throw new XmlPullParserException("No start tag found");
        }

        // Dispatches on the root element reached by the loop above.
        createFromXmlInner(r, parser, attrs, id, state);
    }

    /**
     * 从xml中添加资源
     */
    public void createFromXmlInner(Resources r, XmlPullParser parser, AttributeSet attrs, int id, int state)
            throws XmlPullParserException, IOException {

        String name = parser.getName();
        // Only selector and shape roots record anything; other roots are ignored.
        switch (name) {
            case "selector":
                ThemeResourceHelper.this.inflateSelector(r, parser, attrs, id);
                break;
            case "shape":
                parseShape(r, parser, attrs, id, state);
                break;
        }
    }

    /**
     * 添加引用的StateDrawable
     *
     * @param r
     * @param parser
     * @param attrs
     * @param id
     * @throws XmlPullParserException
     * @throws IOException
     */
    public void inflateSelector(Resources r, XmlPullParser parser, AttributeSet attrs, int id) throws XmlPullParserException, IOException {

        int type;

        // Same depth rule as parseColorStateList: only direct item children count.
        final int innerDepth = parser.getDepth() + 1;
        int depth;
        int state = 0;
        while ((type = parser.next()) != XmlPullParser.END_DOCUMENT
                && ((depth = parser.getDepth()) >= innerDepth || type != XmlPullParser.END_TAG)) {

            if (type != XmlPullParser.START_TAG) {
                continue;
            }

            if (depth > innerDepth || !parser.getName().equals("item")) {
                continue;
            }

            TypedArray a = r.obtainAttributes(attrs, new int[] { android.R.attr.drawable });

            // A drawable reference is detected by getDrawable succeeding; its resource id is then
            // used to parse the referenced XML.
            Drawable dr = a.getDrawable(0);
            int drawableId = a.getResourceId(0, 0);
            a.recycle();
            if (dr != null) {
                if (drawableId != 0) {
                    // Recurses through loadDrawable, storing the referenced file's colors under
                    // the same selector id and state.
                    loadDrawable(id, drawableId, state);
                }
            } else {
                // Without a drawable attribute, the item's drawable must be its first child
                // element; text nodes are skipped to reach it.
                while ((type = parser.next()) == XmlPullParser.TEXT) {

                }
                if (type != XmlPullParser.START_TAG) {
                    throw new XmlPullParserException(parser.getPositionDescription()
                            + ": <item> tag requires a 'drawable' attribute or " + "child tag defining a drawable");
                }

                // Parses the inline child (e.g. a shape) under the selector id at this item's
                // state.
                this.createFromXmlInner(r, parser, attrs, id, state);
            }
            // Every item advances state, so state keys match item positions even when an item
            // recorded nothing.
            state++;
        }
    }

    /**
     * 将主题包中的themeColor恢复默认颜色
     */
    public void resetThemeColor() {
        for (int i = 0; i < themeColors.size(); i++) {

            ThemeColor themeColor = themeColors.valueAt(i);
            themeColor.themeColor = 0;
            // Restores the value from getColor, which is the theme color when a theme is active
            // and otherwise the app color.
            themeColor.themeColor = getColor(themeColor.resourceId);
        }
    }

    public void setIsDefaultSkin(boolean isDefaultSkin) {
        this.isDefaultSkin = isDefaultSkin;
    }

    public void setResources(Resources r) {
        themeResources = r;
    }

    /**
     * 设置主题包中的所有themeColor
     *
     * @param color
     */
    public void setThemeColor(int color) {

        for (int i = 0; i < themeColors.size(); i++) {

            ThemeColor themeColor = themeColors.valueAt(i);
            // Overrides every registered theme color with one value.
            themeColor.themeColor = color;
        }
    }

    /**
     * 这个方法中来添加整个主题中所有用到的themeColor 用来根据值的变化并联动当前主题包中所有匹配这个值的所有资源
     *
     * @param id
     */
    public void setThemeColorId(int... id) {

        // Must run before any XML is parsed, since parse-time checks only see names registered so
        // far.
        for (int i = 0; i < id.length; i++) {
            ThemeColor tc = new ThemeColor();
            tc.resourceId = id[i];
            if (context.getResources() != null) {
                // getResourceEntryName throws for an unknown id, which stops the loop with the
                // earlier ids already registered.
                tc.name = context.getResources().getResourceEntryName(id[i]);
            }
            themeColors.put(tc.resourceId, tc);
        }
    }

    /**
     * 主题颜色
     */
    public static class ThemeColor {
        public String name;
        public int resourceId;
        public int themeColor;
    }

    /**
     * 资源中引用的颜色及其是否为主题颜色的标记
     */
    public static class StateColor {
        public int flags;
        public int solidColorId;
        public int strokeColorId;
    }

}
