/*
 * Resolves font names requested by the layout engine into Android Typeface objects. addFonts walks
 * a directory tree and records each file's embedded font name (read through mCurFont) in
 * mFontFileMap and mFontList. It then adds the fixed system font files and finally aliases every
 * ZY-* name to the file of its real font, so a font found in the scan takes precedence over a
 * system file under the same alias. getTypeFace turns a name into a file, reuses a Typeface from a
 * small FIFO buffer matched by File identity, and otherwise loads and caches one. It falls back to
 * built-in typefaces when no file is found. Map keys are always stored lowercase, and the lookups
 * in getTypeFace and the single-name isSupportFont are case-sensitive.
 */
package com.torbedor.iReader.JNI.reflect;

import android.graphics.Typeface;
import android.os.Environment;

import com.torbedor.iReader.JNI.graphics.ITypefaceManager;
import com.torbedor.iReader.read.Config.ConfigMgr;
import com.torbedor.iReader.tools.LOG;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.FontNameReader2;

public class TypefaceManager implements ITypefaceManager {
    // Mapping from ZY* font to real font
    public static final String FONT_NAME_MAP[][] = {{"ZY-HEITI", "方正悠黑"}, {"ZY-FANGSONG", "方正仿宋"},
            {"ZY-XIHEITI", "方正悠黑 511M"}, {"ZY-KAITI", "方正新楷体"}, {"ZY-SONGTI", "方正新书宋"}, {"ZY-XIAOBIAOSONG", "方正小标宋"},
            {"ZY-ZW-SONGTI", "方正新书宋"}, {"ZY-ZW-HEITI", "方正悠黑"}, {"ZY-LIBIAN", "方正隶变"}, {"ZY-SERIF", "Noto Serif"},
            {"ZY-CODE", "Inconsolata"}, {"ZY-SYMBOL", "Noto Serif"}, {"ZY-HANDWRITTEN", "Niconne"},
            {"ZY-SANSSERIF-B", "Quattrocento Sans"}, {"ZY-SANSSERIF", "Questrial"},};
    /**
     * Each row is {alias, absolute path}. These files are registered only if they exist, and their
     * embedded names are never read.
     */
    public static final String SYSTEM_FONT_NAME_MAP[][] = {{"ZY-SYSTEM", "/system/fonts/DroidSansFallback.ttf"},
            {"ZY-CODE", "/system/fonts/DroidSans.ttf"}, {"ZY-SERIF", "/system/fonts/DroidSans.ttf"},
            {"ZY-SYMBOL", "/system/fonts/DroidSans.ttf"}};
    public static final TypefaceManager mInstance = new TypefaceManager();
    /**
     * Holds lowercase alias to lowercase real font name. The first mapping per alias wins, and
     * refreshFonts and releaseFonts do not clear this map.
     */
    public HashMap<String, String> mFontNameMap = new HashMap<String, String>();
    /**
     * Holds lowercase font name or alias to its font file. The same File instance is stored in the
     * cache items, which getTypeFace relies on for its identity comparison.
     */
    public HashMap<String, File> mFontFileMap = new HashMap<String, File>();
    /**
     * Entries are appended without a duplicate check, so rescanning or re-adding a font can list
     * it more than once.
     */
    public ArrayList<String> mFontList = new ArrayList<String>();
    public static final int TYPEFACE_MAX_CACHE = 10;
    /**
     * Holds at most TYPEFACE_MAX_CACHE loaded typefaces, with the oldest entry at index 0.
     */
    public ArrayList<TypefaceItem> mTypefaceBuff = new ArrayList<TypefaceItem>();
    public FontNameReader2 mCurFont = new FontNameReader2();

    /**
     * When the buffer is full, the oldest item is removed and reused for the new font. For
     * example, with 10 fonts loaded the 11th evicts the first one loaded. If createFromFile throws
     * a RuntimeException, null is returned and nothing is cached.
     */
    private Typeface addFont(String zyFontName, File realFontFile) {
        Typeface tf = null;
        try {
            tf = Typeface.createFromFile(realFontFile);
            if (mTypefaceBuff.size() < TYPEFACE_MAX_CACHE) {
                TypefaceItem item = new TypefaceItem();
                item.file = realFontFile;
                item.tf = tf;
                mTypefaceBuff.add(item);
            } else {
                TypefaceItem item = mTypefaceBuff.remove(0);
                item.file = realFontFile;
                item.tf = tf;
                mTypefaceBuff.add(item);
            }
        } catch (RuntimeException e) {
            LOG.e(e);
        }

        return tf;
    }

    public static TypefaceManager getInstance() {
        return mInstance;
    }

    /**
     * Only an alias whose real font has a file gets one, and it overwrites any file already stored
     * under that alias. For example, the system DroidSans entry for zy-code is replaced once an
     * Inconsolata file is known.
     */
    private void mapFont(String zyFontName, String realFontName) {
        zyFontName = zyFontName.toLowerCase();
        realFontName = realFontName.toLowerCase();
        if (!mFontNameMap.containsKey(zyFontName)) {
            mFontNameMap.put(zyFontName, realFontName);
        }
        File srcFile = mFontFileMap.get(realFontName);
        if (srcFile != null) {
            mFontFileMap.put(zyFontName, srcFile);
        }
    }

    private void mapZYFonts() {
        for (int i = 0; i < FONT_NAME_MAP.length; ++i) {
            mapFont(FONT_NAME_MAP[i][0], FONT_NAME_MAP[i][1]);
        }
    }

    /**
     * Returns early if external storage is not mounted, but still scans if the state query itself
     * throws. The alias mapping runs last so that it sees both the scanned files and the system
     * files.
     */
    public void addFonts(final File path) {
        // SD卡是否存在
        try {
            if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                return;
            }
        } catch (Throwable e) {
            LOG.e(e);
        }

        if (path.exists()) {
            // Recursively scan the directory for font files
            path.list(new FilenameFilter() {
                public String ttf = null;
                public String fontName = null;
                public File fontFile = null;

                @Override
                public boolean accept(File dir, String filename) {
                    File f = new File(dir, filename);
                    if (f.isFile()) {
                        ttf = dir + "/" + filename;
                        try {
                            fontName = mCurFont.getFontName(ttf);
                            fontName = fontName.toLowerCase();
                        } catch (Exception e) {
                            return false;
                        }
                        if (fontName == null)
                            return true;
                        fontFile = new File(ttf);
                        // A later file with the same embedded name replaces the earlier file in
                        // the map but adds another list entry.
                        mFontFileMap.put(fontName, fontFile);
                        mFontList.add(fontName);
                    } else {
                        f.list(this);
                    }
                    // Returning false keeps the listing result empty; only the maps and list
                    // filled above matter.
                    return false;
                }
            });
        }

        // Add system fonts
        for (int i = 0; i < SYSTEM_FONT_NAME_MAP.length; ++i) {
            final File file = new File(SYSTEM_FONT_NAME_MAP[i][1]);
            if (file.exists()) {
                mFontFileMap.put(SYSTEM_FONT_NAME_MAP[i][0].toLowerCase(), file);
                mFontList.add(SYSTEM_FONT_NAME_MAP[i][0].toLowerCase());
            }
        }
        mapZYFonts();
    }

    /**
     * Registers a single font file by path, then re-runs the alias mapping so that any ZY alias
     * targeting this font now points to its file. Failures are logged and leave the maps as they
     * were.
     */
    public void addNewFont(String font) {
        try {
            String name = mCurFont.getFontName(font);
            if (name == null)
                return;
            name = name.toLowerCase();
            mFontFileMap.put(name, new File(font));
            mFontList.add(name);
            mapZYFonts();
        } catch (Exception e) {
            LOG.e(e);
        }
    }

    /**
     * Rewrites the array in place: each alias becomes its real font name, any other name becomes
     * an empty string, and null entries stay null. For example, {"ZY-HEITI", "Arial", null}
     * becomes {"方正悠黑", "", null}.
     */
    public void fixZYFontName(String[] fonts) {
        if (fonts == null) {
            return;
        }
        for (int i = 0; i < fonts.length; ++i) {
            String str = fonts[i];
            if (str == null) {
                continue;
            }
            str = str.toLowerCase();
            if (mFontNameMap.containsKey(str)) {
                fonts[i] = mFontNameMap.get(str);
            } else {
                fonts[i] = ""; 
            }
        }
    }

    /**
     * Returns the live list field, so later scans, refreshes and releases change what callers
     * hold.
     */
    public List<String> getFontList() {
        return mFontList;
    }

    /**
     * The style argument is applied only on the default-typeface paths, never to typefaces loaded
     * from files. A fontName that is not lowercase misses the map and goes straight to the
     * fallbacks.
     */
    @Override
    public Typeface getTypeFace(String fontName, int style) {
        if (fontName == null) {
            return Typeface.defaultFromStyle(style);
        }
        Typeface bFont = null;
        File fontFile = mFontFileMap.get(fontName);
        if (fontFile != null) {
            for (int i = 0; i < mTypefaceBuff.size(); i++) {
                // A reference comparison is used here. After refreshFonts creates new File
                // objects, old buffer entries no longer match and are only dropped by FIFO
                // eviction.
                if (mTypefaceBuff.get(i).file == fontFile) {
                    return mTypefaceBuff.get(i).tf;
                }
            }
            bFont = addFont(fontName, fontFile);
        }
        if (bFont == null) {
            // These three aliases map to platform typefaces, compared case-insensitively, whenever
            // no file could be loaded for them.
            if (fontName.compareToIgnoreCase("ZY-CODE") == 0) {
                bFont = Typeface.MONOSPACE;
            } else if (fontName.compareToIgnoreCase("ZY-SERIF") == 0) {
                bFont = Typeface.SERIF;
            } else if (fontName.compareToIgnoreCase("ZY-SYMBOL") == 0) {
                bFont = Typeface.SANS_SERIF;
            } else if(ConfigMgr.getInstance().getReadConfig().mEnableEpubChangeFont){
            	 String fontFamily = ConfigMgr.getInstance().getReadConfig().mFontFamily;
            	 fontFile = mFontFileMap.get(fontFamily);
            	 if (fontFile != null) {
             		for (int i = 0; i < mTypefaceBuff.size(); i++) {
             			   if (mTypefaceBuff.get(i).file == fontFile) {
                               return mTypefaceBuff.get(i).tf;
                           }
             	     }
                   bFont = addFont(fontName, fontFile);
                 }
            	 if(bFont == null){
            		 bFont = Typeface.defaultFromStyle(style);
            	 }
            } else {
                bFont = Typeface.defaultFromStyle(style);
            }
        }
        return bFont;
    }

    /**
     *
     * @param font
     * @return true: support, false: not support
     */
    public boolean isSupportFont(String font) {
        if (mFontFileMap.containsKey(font)) {
            return true;
        } else if (font.compareToIgnoreCase("ZY-CODE") == 0) {
            return true;
        } else if (font.compareToIgnoreCase("ZY-SERIF") == 0) {
            return true;
        } else if (font.compareToIgnoreCase("ZY-SYMBOL") == 0) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public String getHyFontPath(String fName) {
        return null;
    }

    /**
     * Clears only the file map and list before rescanning. The alias name map and the typeface
     * buffer keep their entries.
     */
    public void refreshFonts(File path) {
        mFontFileMap.clear();
        mFontList.clear();
        addFonts(path);
    }

    /**
     * Afterwards getTypeFace finds no files and answers only from the buffer by identity or from
     * the fallbacks.
     */
    public void releaseFonts() {
        mFontFileMap.clear();
        mFontList.clear();
    }

	@Override
	public boolean isHyFontSupport(String fName) {
		return false;
	}

	/**
	 * Each name is lowercased before lookup. Only the first fontNameCount entries are checked, and
	 * entries are only ever set to true, so the caller must pass a supports array already filled
	 * with false.
	 */
	public void isSupportFont(String[] fontNames, int fontNameCount,
			boolean[] supports) {
		for (int i = 0; i < fontNameCount; ++i) {
			final String fontName = fontNames[i].toLowerCase();
			if (mFontFileMap.containsKey(fontName)
					|| fontName.compareToIgnoreCase("ZY-CODE") == 0
					|| fontName.compareToIgnoreCase("ZY-SERIF") == 0
					|| fontName.compareToIgnoreCase("ZY-SYMBOL") == 0) {
			    System.out.println("support font:" + fontName);
				supports[i] = true;
			}
		}
	}

	@Override
	public boolean isSystemFontSupport(String fontName) {
		return true;
	}
}
