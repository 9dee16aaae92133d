/*
 * Keeps two maps from font name to font path, one for built-in fonts and one for custom fonts, and
 * turns a name into a Typeface. initFonts clears both maps and scans the font directories. For
 * each file it reads the font name with FontNameReader2 and uses the glyph check and glyph count
 * to file it as built-in or custom, deleting or renaming some files on the way. It then adds the
 * "系统默认" entry with a null path. getTypeface runs initFonts on first use when both maps are empty,
 * looks the name up in the chosen map, and loads the font from assets or from a file. A single
 * shared instance is handed out by getInstance.
 */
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

public class FontManager {
    /**
     * Glyph count at or above which a scanned font is filed as built-in, even when its glyph check
     * passes.
     */
    public static final int FONT_COUNT_LIMIT = 6763;
    /**
     * File length in bytes that a ".ftf.ttf" file must exceed to be kept as a built-in font;
     * smaller ones are deleted during the scan.
     */
    public static final int FONT_MIN_SIZE = 2097152;
    public static final int SOURCE_DEFAULT = 0;
    public static final int SOURCE_CUSTOM = 1;
    public static final int SOURCE_EXTRA = 2;
    /**
     * Created by the first getInstance call and reused after that.
     */
    public static FontManager instance;
    /**
     * Relative path that is appended to the storage root for the older font location. initFonts
     * also uses it to see whether the current font directory already is that location.
     */
    public String fontDirPath = "/Android/data/Huawei/HwReader/font/";
    public FontNameReader2 fontNameReader = new FontNameReader2();
    /**
     * Also holds "系统默认" with a null path after initFonts, so looking up that name gives no
     * Typeface.
     */
    public HashMap<String, String> builtinFontPaths = new HashMap<>();
    public HashMap<String, String> customFontPaths = new HashMap<>();

    /**
     * Only SOURCE_CUSTOM selects the custom map. Every other value, SOURCE_EXTRA included, reads and
     * writes the built-in map.
     */
    private HashMap<String, String> getFontPathMap(int source) {
        return source == SOURCE_CUSTOM ? this.customFontPaths : this.builtinFontPaths;
    }

    public static FontManager getInstance() {
        if (instance == null) {
            instance = new FontManager();
        }
        return instance;
    }

    /**
     * Null or empty names are never registered. Otherwise a name counts if either map holds it.
     */
    public boolean containsKey(String fontName) {
        if (TextUtils.isEmpty(fontName)) {
            return false;
        }
        return this.builtinFontPaths.containsKey(fontName) || this.customFontPaths.containsKey(fontName);
    }

    /**
     * Returns "" for an empty path and for any Throwable thrown by the reader, so a caller cannot
     * tell a failed read from a nameless font.
     */
    public String getFontName(String fontPath) {
        if (TextUtils.isEmpty(fontPath)) {
            return "";
        }
        try {
            return this.fontNameReader.getFontName(fontPath);
        } catch (Throwable th) {
            LOG.e(th);
            return "";
        }
    }

    /**
     * Built-in names come first, then custom names. A name registered in both maps appears twice.
     */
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
     * Returns a copy, so changes made by the caller do not touch the registry. An empty map gives
     * null rather than an empty copy.
     */
    public HashMap<String, String> getFonts(int source) {
        HashMap<String, String> hashMapFontPathMap = getFontPathMap(source);
        if (hashMapFontPathMap == null || hashMapFontPathMap.isEmpty()) {
            return null;
        }
        return new HashMap<>(hashMapFontPathMap);
    }

    /**
     * Checks the built-in map first and falls back to the custom map only when that gives null.
     */
    public Typeface getTypeface(String fontName) {
        Typeface typeface = getTypeface(fontName, SOURCE_DEFAULT);
        return typeface == null ? getTypeface(fontName, SOURCE_CUSTOM) : typeface;
    }

    public void initFonts() {
        // Both maps are emptied before the rescan so that fonts whose files have gone are dropped.
        HashMap<String, String> customFonts = this.customFontPaths;
        if (customFonts != null) {
            customFonts.clear();
        }
        HashMap<String, String> builtinFonts = this.builtinFontPaths;
        if (builtinFonts != null) {
            builtinFonts.clear();
        }
        String fontDir = PATH.getFontDir();
        // The older directory is scanned only above EMUI 10, when the current font directory does
        // not already contain the older relative path and the older directory exists.
        if (Utils.isAboveEmui10() && !fontDir.contains(this.fontDirPath) && FILE.isDirExist(getFontPathBelowEmui10())) {
            File oldFontDir = new File(getFontPathBelowEmui10());
            if (oldFontDir.exists()) {
                // list is called only for what the filter does to the maps and files. The returned
                // array is discarded.
                oldFontDir.list(new FilenameFilter() {
                    public String path = null;
                    public String fontName = null;

                    @Override
                    public boolean accept(File dir, String name) {
                        File fontFile = new File(dir, name);
                        if (!fontFile.isFile()) {
                            return false;
                        }
                        this.path = dir + "/" + name;
                        try {
                            // getFontName parses the file. getFontCount and isFontGlyphsValide
                            // below then report on that parse, so they must come after it.
                            String fontName = FontManager.this.fontNameReader.getFontName(this.path);
                            this.fontName = fontName;
                            if (fontName == null) {
                                return true;
                            }
                            long fontCount = FontManager.this.fontNameReader.getFontCount();
                            // Example: a font with 7000 glyphs is filed as built-in even if its
                            // glyph check passes, because 7000 is at least 6763.
                            if (!FontManager.this.fontNameReader.isFontGlyphsValide() || fontCount >= FONT_COUNT_LIMIT) {
                                // In the built-in branch, a file not ending in ".ftf.ttf" is
                                // always registered. A ".ftf.ttf" file is kept only when it is
                                // larger than FONT_MIN_SIZE; otherwise it is deleted.
                                if (!this.path.endsWith(".ftf.ttf") || fontFile.length() > FONT_MIN_SIZE) {
                                    FontManager.this.builtinFontPaths.put(this.fontName, this.path);
                                } else {
                                    fontFile.delete();
                                }
                            } else {
                                if (this.path.endsWith(".ftf.ttf")) {
                                    // Cuts off the last four characters, so "a.ftf.ttf" becomes
                                    // "a.ftf", and the font is registered under the new path.
                                    String renamedPath = this.path.substring(0, this.path.length() - 4);
                                    FILE.rename(this.path, renamedPath);
                                    this.path = renamedPath;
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
        File currentFontDir = new File(fontDir);
        if (currentFontDir.exists()) {
            // The current directory is scanned with the same rules after the older one, so a font
            // name found in both places ends up with the path from the current directory.
            currentFontDir.list(new FilenameFilter() {
                public String path = null;
                public String fontName = null;

                @Override
                public boolean accept(File dir, String name) {
                    File fontFile = new File(dir, name);
                    if (!fontFile.isFile()) {
                        return false;
                    }
                    this.path = dir + "/" + name;
                    try {
                        String fontName = FontManager.this.fontNameReader.getFontName(this.path);
                        this.fontName = fontName;
                        if (fontName == null) {
                            return true;
                        }
                        long fontCount = FontManager.this.fontNameReader.getFontCount();
                        if (!FontManager.this.fontNameReader.isFontGlyphsValide() || fontCount >= FONT_COUNT_LIMIT) {
                            if (!this.path.endsWith(".ftf.ttf") || fontFile.length() > FONT_MIN_SIZE) {
                                FontManager.this.builtinFontPaths.put(this.fontName, this.path);
                            } else {
                                fontFile.delete();
                            }
                        } else {
                            if (this.path.endsWith(".ftf.ttf")) {
                                String renamedPath = this.path.substring(0, this.path.length() - 4);
                                FILE.rename(this.path, renamedPath);
                                this.path = renamedPath;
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
        // Added after both scans, so the built-in map is never empty after initFonts and the lazy
        // rescan in getTypeface does not run again.
        if (builtinFonts != null) {
            builtinFonts.put("系统默认", null);
        }
    }

    /**
     * The source is chosen as in getFontPathMap. An existing name is overwritten.
     */
    public void put(String fontName, String fontPath, int source) {
        getFontPathMap(source).put(fontName, fontPath);
    }

    public Typeface getTypeface(String fontName, int source) {
        if (TextUtils.isEmpty(fontName)) {
            return null;
        }
        // Scans only when both maps are empty. After initFonts the default entry keeps the
        // built-in map non-empty.
        if (this.builtinFontPaths.size() < 1 && this.customFontPaths.size() < 1) {
            initFonts();
        }
        String fontPath = getFontPathMap(source).get(fontName);
        if (fontPath == null) {
            return null;
        }
        try {
            // Paths starting with "fonts/" are read from the app's assets, and all other paths
            // from the file system. Any load failure is logged and gives null.
            return fontPath.startsWith("fonts/") ? Typeface.createFromAsset(APP.getAppContext().getAssets(), fontPath) : Typeface.createFromFile(fontPath);
        } catch (Exception e) {
            LOG.e(e);
            return null;
        }
    }

    /**
     * SOURCE_DEFAULT selects the built-in map.
     */
    public void put(String fontName, String fontPath) {
        put(fontName, fontPath, SOURCE_DEFAULT);
    }
}
