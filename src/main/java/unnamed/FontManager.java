package unnamed;

import android.graphics.Typeface;
import android.text.TextUtils;

import com.huawei.Utils;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.tools.FILE;
import com.torbedor.iReader.tools.LOG;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Keeps name-to-path maps for built-in and custom fonts. The single instance is created lazily on
 * first getInstance call.
 */
public class FontManager {
    public static final int FONT_COUNT_LIMIT = 6763;
    public static final int FONT_MIN_SIZE = 2097152;
    public static final int SOURCE_DEFAULT = 0;
    public static final int SOURCE_CUSTOM = 1;
    public static final int SOURCE_EXTRA = 2;
    public static FontManager instance;
    public String fontDirPath = "/Android/data/Huawei/HwReader/font/";
    public FontNameReader2 fontNameReader = new FontNameReader2();
    public HashMap<String, String> builtinFontPaths = new HashMap<>();
    public HashMap<String, String> customFontPaths = new HashMap<>();

    /**
     * Only source 1 selects the custom map. Every other value, SOURCE_EXTRA included, reads and
     * writes the built-in map.
     */
    private HashMap<String, String> getFontPathMap(int i) {
        return i == 1 ? this.customFontPaths : this.builtinFontPaths;
    }

    public static FontManager getInstance() {
        if (instance == null) {
            instance = new FontManager();
        }
        return instance;
    }

    public boolean containsKey(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        return this.builtinFontPaths.containsKey(str) || this.customFontPaths.containsKey(str);
    }

    /**
     * Returns an empty string both for empty input and when the reader throws.
     */
    public String getFontName(String str) {
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        try {
            return this.fontNameReader.getFontName(str);
        } catch (Throwable th) {
            LOG.e(th);
            return "";
        }
    }

    public List<String> getFontNames() {
        ArrayList arrayList = new ArrayList();
        arrayList.addAll(this.builtinFontPaths.keySet());
        arrayList.addAll(this.customFontPaths.keySet());
        return arrayList;
    }

    public String getFontPathBelowEmui10() {
        return StorageUtil.getStorageDirMatchSeparator() + this.fontDirPath;
    }

    /**
     * Returns a copy, so callers cannot change the registry through it. Returns null when that map
     * is empty.
     */
    public HashMap<String, String> getFonts(int i) {
        HashMap<String, String> hashMapFontPathMap = getFontPathMap(i);
        if (hashMapFontPathMap == null || hashMapFontPathMap.isEmpty()) {
            return null;
        }
        return new HashMap<>(hashMapFontPathMap);
    }

    /**
     * Built-in fonts win over custom fonts with the same name.
     */
    public Typeface getTypeface(String str) {
        Typeface typeface = getTypeface(str, 0);
        return typeface == null ? getTypeface(str, 1) : typeface;
    }

    /**
     * Clears both maps and rescans the font folders. Above EMUI 10 the old external font folder is
     * scanned first. The current folder is scanned after it, so same-named fonts from it replace
     * the earlier entries.
     */
    public void initFonts() {
        HashMap<String, String> map = this.customFontPaths;
        if (map != null) {
            map.clear();
        }
        HashMap<String, String> map2 = this.builtinFontPaths;
        if (map2 != null) {
            map2.clear();
        }
        String fontDir = PATH.getFontDir();
        if (Utils.isAboveEmui10() && !fontDir.contains(this.fontDirPath) && FILE.isDirExist(getFontPathBelowEmui10())) {
            File file = new File(getFontPathBelowEmui10());
            if (file.exists()) {
                // The filter is used only for its side effects; the result of list() is ignored.
                file.list(new FilenameFilter() {
                    public String path = null;
                    public String fontName = null;

                    @Override // java.io.FilenameFilter
                    public boolean accept(File file2, String str) {
                        File file3 = new File(file2, str);
                        if (!file3.isFile()) {
                            return false;
                        }
                        this.path = file2 + "/" + str;
                        try {
                            String fontName = FontManager.this.fontNameReader.getFontName(this.path);
                            this.fontName = fontName;
                            if (fontName == null) {
                                return true;
                            }
                            long fontCount = FontManager.this.fontNameReader.getFontCount();
                            // A failed glyph check or at least FONT_COUNT_LIMIT glyphs makes the
                            // font built-in. Otherwise it is custom.
                            if (!FontManager.this.fontNameReader.isFontGlyphsValide() || fontCount >= 6763) {
                                // ".ftf.ttf" files of at most FONT_MIN_SIZE bytes (2097152, that
                                // is 2 MiB) are deleted instead of registered.
                                if (!this.path.endsWith(".ftf.ttf") || file3.length() > 2097152) {
                                    FontManager.this.builtinFontPaths.put(this.fontName, this.path);
                                } else {
                                    file3.delete();
                                }
                            } else {
                                if (this.path.endsWith(".ftf.ttf")) {
                                    // Drops the ".ttf" suffix, e.g. "/f/a.ftf.ttf" becomes
                                    // "/f/a.ftf". The renamed file no longer matches on later
                                    // scans.
                                    String strReplaceAll = this.path.substring(0, this.path.length() - 4);
                                    FILE.rename(this.path, strReplaceAll);
                                    this.path = strReplaceAll;
                                }
                                FontManager.this.customFontPaths.put(this.fontName, this.path);
                            }
                            return false;
                        } catch (Exception unused) {
                        }
                        return false;
                    }
                });
            }
        }
        File file2 = new File(fontDir);
        if (file2.exists()) {
            // Same rules as the old folder above.
            file2.list(new FilenameFilter() {
                public String path = null;
                public String fontName = null;

                @Override // java.io.FilenameFilter
                public boolean accept(File file3, String str) {
                    File file4 = new File(file3, str);
                    if (!file4.isFile()) {
                        return false;
                    }
                    this.path = file3 + "/" + str;
                    try {
                        String fontName = FontManager.this.fontNameReader.getFontName(this.path);
                        this.fontName = fontName;
                        if (fontName == null) {
                            return true;
                        }
                        long fontCount = FontManager.this.fontNameReader.getFontCount();
                        if (!FontManager.this.fontNameReader.isFontGlyphsValide() || fontCount >= 6763) {
                            if (!this.path.endsWith(".ftf.ttf") || file4.length() > 2097152) {
                                FontManager.this.builtinFontPaths.put(this.fontName, this.path);
                            } else {
                                file4.delete();
                            }
                        } else {
                            if (this.path.endsWith(".ftf.ttf")) {
                                String strReplaceAll = this.path.substring(0, this.path.length() - 4);
                                FILE.rename(this.path, strReplaceAll);
                                this.path = strReplaceAll;
                            }
                            FontManager.this.customFontPaths.put(this.fontName, this.path);
                        }
                        return false;
                    } catch (Exception unused) {
                    }
                    return false;
                }
            });
        }
        // The default entry has a null path. It is listed and found by containsKey, but
        // getTypeface returns null for it.
        if (map2 != null) {
            map2.put("系统默认", null);
        }
    }

    public void put(String str, String str2, int i) {
        getFontPathMap(i).put(str, str2);
    }

    /**
     * Scans lazily when both maps are empty. Paths starting with "fonts/" load from app assets,
     * others from the file system. Any load error gives null.
     */
    public Typeface getTypeface(String str, int i) {
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        if (this.builtinFontPaths.size() < 1 && this.customFontPaths.size() < 1) {
            initFonts();
        }
        String str2 = getFontPathMap(i).get(str);
        if (str2 == null) {
            return null;
        }
        try {
            return str2.startsWith("fonts/") ? Typeface.createFromAsset(APP.getAppContext().getAssets(), str2) : Typeface.createFromFile(str2);
        } catch (Exception e) {
            LOG.e(e);
            return null;
        }
    }

    public void put(String str, String str2) {
        put(str, str2, 0);
    }
}
