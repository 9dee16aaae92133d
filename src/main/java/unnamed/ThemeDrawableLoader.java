/*
 * Builds theme drawables from files. parseStateListDrawable walks selector XML and maps each
 * item's state attributes to ids through stateAttrs. It finds the item's drawable file under the
 * local theme path through the theme, then adds a nine-patch or plain bitmap drawable for that
 * state set. loadCachedBitmap decodes with density scaling and caches results in VolleyLoader.
 */
package unnamed;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.NinePatch;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.graphics.drawable.StateListDrawable;

import com.torbedor.iReader.cache.VolleyLoader;
import com.torbedor.iReader.theme.AbsTheme;
import com.torbedor.iReader.tools.LOG;

import java.util.LinkedHashMap;

/**
 * 主题资源加载器
 */
public class ThemeDrawableLoader {
    public static final String RES_TYPE_DRAWABLE = "drawable";

    /** stateId属性集 **/
    public LinkedHashMap<String, Integer> stateAttrs;

    public Context context;

    public AbsTheme theme;

    public ThemeDrawableLoader(Context context, AbsTheme theme) {
        this.context = context;
        this.theme = theme;
        initStateAttrs();

    }

    /**
     * 删除资源前缀@
     *
     * @param raw 资源名
     * @return 返回值
     */
    private String stripResourcePrefix(String raw) {
        String result = raw;
        // A leading @ is removed, so @42 gives 42. Otherwise a slash-separated value keeps its
        // second segment, so drawable/42 gives 42. Anything else comes back unchanged.
        if (raw.startsWith("@")) {
            result = raw.substring(1, raw.length());
        } else if (raw != null && !raw.equals("")) {
            String[] strs = raw.split("/");
            if (strs.length >= 2) {
                result = strs[1];
            }
        }

        return result;
    }

    /**
     * Maps the attribute names a selector item may use to the matching android.R.attr state ids;
     * attribute names missing from this map are not treated as states.
     */
    private void initStateAttrs() {
        stateAttrs = new LinkedHashMap<String, Integer>();
        stateAttrs.put("state_pressed", android.R.attr.state_pressed);
        stateAttrs.put("state_enabled", android.R.attr.state_enabled);
        stateAttrs.put("state_focused", android.R.attr.state_focused);
        stateAttrs.put("state_selected", android.R.attr.state_selected);
        stateAttrs.put("state_window_focused", android.R.attr.state_window_focused);
        stateAttrs.put("state_checked", android.R.attr.state_checked);
    }

    /**
     * 从缓存中取图片
     *
     * @param path 文件路径
     * @return 返回Bitmap
     */
    public Bitmap loadCachedBitmap(final String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The source is taken as 240 dpi and the target as the screen dpi, so on a density of 3.0
        // (480 dpi) the bitmap is scaled up by 2. These options apply only to a fresh decode; a
        // cached bitmap is returned as stored.
        options.inDensity = 240;
        options.inTargetDensity = (int) (context.getResources().getDisplayMetrics().density * 160);
        options.inScaled = true;
        if (VolleyLoader.getInstance().isCached(path)) {
            return VolleyLoader.getInstance().get(path, 0, 0);
        } else {
            Bitmap bitmap = BitmapUtil.decode(path, options);
            VolleyLoader.getInstance().addCache(path, bitmap);
            return bitmap;
        }
    }

    /**
     * Bitmap转NinePatchDrawable
     *
     * @param bmp bitmap
     * @return 返回值
     */
    public Drawable toNinePatchDrawable(Bitmap bmp) {
        Drawable ninePatch = null;
        if (bmp == null) {
            return ninePatch;
        }
        try {
            byte[] chunk = bmp.getNinePatchChunk();
            // Only a bitmap whose chunk passes isNinePatchChunk becomes a nine-patch drawable. A
            // null bitmap, a plain bitmap or an exception during deserialization gives null.
            if (NinePatch.isNinePatchChunk(chunk)) {
                NinePatchChunk chunkObject = NinePatchChunk.deserialize(chunk);
                ninePatch = new NinePatchDrawable(bmp, chunk, chunkObject.padding, "XML 9-patch");
            }
        } catch (Exception e) {
            LOG.I("LOG", "====getNineDrawable error====");
        }

        return ninePatch;
    }

    /**
     * 获取StateListDrawable
     *
     * @param parser xml解析
     * @param localPath 路径
     * @return 返回StateListDrawable，解析出错时返回null
     */
    public StateListDrawable parseStateListDrawable(final XmlResourceParser parser,
            final String localPath) {
        String localPth = localPath;
        StateListDrawable result = null;
        // Ensures a trailing slash so the theme's resource path is appended as a child; for
        // example, themes/blue becomes themes/blue/.
        if (!localPth.endsWith("/")) {
            localPth = localPth + "/";
        }
        try {
            while (parser.getEventType() != XmlResourceParser.END_DOCUMENT) {
                String name = "";
                int resId = -1;
                // Only start tags named item are read; every other event just advances the parser
                // at the end of the loop.
                if (parser.getEventType() == XmlResourceParser.START_TAG) {
                    name = parser.getName();
                    if (name.equalsIgnoreCase("item")) {
                        int count = parser.getAttributeCount();
                        // Sized to the attribute count, which bounds how many state attributes one
                        // item can have.
                        int[] stateId = new int[count];
                        int stateCount = 0;
                        Bitmap bitmap = null;
                        for (int i = 0; count > i; i++) {
                            name = parser.getAttributeName(i);
                            if (stateAttrs.containsKey(name)) {
                                // State ids are packed at the front of stateId, negated when false.
                                // Remaining slots stay 0.
                                int id = stateAttrs.get(name);
                                stateId[stateCount++] = parser.getAttributeBooleanValue(i, false) ? id : -id;
                            }
                            if (name.equalsIgnoreCase(RES_TYPE_DRAWABLE)) {
                                String attr = stripResourcePrefix(parser.getAttributeValue(
                                        "http://schemas.android.com/apk/res/android", RES_TYPE_DRAWABLE));
                                // The drawable attribute must reduce to a plain integer resource
                                // id. Anything else throws NumberFormatException, which the catch
                                // below turns into a null result for the whole file.
                                resId = Integer.parseInt(attr);
                                String tempPath = localPth + theme.resPath(resId);
                                bitmap = resolveBitmap(tempPath);
                                // Items whose bitmap does not resolve are skipped. The
                                // StateListDrawable is created only with the first usable item, so
                                // a file with none returns null.
                                if (bitmap != null) {
                                    Drawable drawable;
                                    if (theme.is9PathDrawble(resId)) {
                                        drawable = toNinePatchDrawable(bitmap);
                                    } else {
                                        drawable = new BitmapDrawable(bitmap);
                                    }
                                    if (result == null) {
                                        result = new StateListDrawable();
                                    }
                                    result.addState(stateId, drawable);
                                }
                            }
                        }
                    }
                }
                parser.next();
            }
        } catch (Exception e) {
            // Any parse or lookup failure discards the items already added and returns null.
            LOG.e(e);
            LOG.I("LOG", "===========State List Drawable===========");
            return null;
        }

        return result;
    }

    public Bitmap resolveBitmap(final String path) {
        return null;
    }

    public void setPath() {
    }

}
