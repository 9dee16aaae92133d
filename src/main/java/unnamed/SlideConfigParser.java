/*
 * Reads an XML slide configuration with SAX into mArrayList: rows of RowList, each holding
 * SlideItem entries, each of which may hold SlideChild plugins, plus banner and version fields
 * from the resources element. onParser's handler creates the current row, slide or plugin in
 * startElement and attaches each one to its parent in endElement, so the nesting follows the
 * element order in the XML. Every plugin also passes through adjustTtsPlugin, which swaps in the
 * low-version download on older systems. The return value says whether any row was parsed, and,
 * when not in json style, also whether apkVersion allows this app version.
 */
package unnamed;

import android.os.Build;

import com.huawei.hwireader.R;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.Device;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class SlideConfigParser implements Serializable {

    /**
     * 系统版本低于此值时，TTS 插件改用低版本的下载地址、名称和版本
     */
    public static final int MIN_SDK_VERSION = 23;
    /**
     * Resolved from app resources when the class loads.
     */
    public static final String TTS_PLUGIN_URL = APP.getString(R.string.lower_version_tts_pluginurl);
    public static final String TTS_SHOW_NAME = "语音朗读（百度语音支持）";
    public static final String FALLBACK_VERSION = "28.0";

    /**
     * Raw apkVersion attribute of resources; null when it is absent, which passes the version
     * check in onParser.
     */
    public String mApkVersions;

    public ArrayList<RowList> mArrayList;
    public String mBannerURL = "";
    public String mBannerPath = "";

    /**
     * Bits set in flags when a SlideLine, Slide or Plugin element opens and cleared when it
     * closes.
     */
    public static final int FLAG_LINE = 1;
    public static final int FLAG_SLIDE = 2;
    public static final int FLAG_PLUGIN = 4;
    public static final String TAG_SLIDE_LINE = "SlideLine";
    public static final String TAG_SLIDE = "Slide";
    public static final String TAG_PLUGIN = "Plugin";
    public static final String TAG_RESOURCES = "resources";
    public static final String ATTR_SLIDE_NAME = "SlideName";
    public static final String ATTR_SLIDE_ICON_NAME = "SlideIconName";
    public static final String ATTR_SLIDE_ICON_URL = "SlideIconUrl";
    public static final String ATTR_SLIDE_INTRODUCE = "SlideIntroduce";
    public static final String ATTR_SLIDEBAR_TYPE = "SlidebarType";
    public static final String ATTR_SLIDE_URL = "SlideURL";
    public static final String ATTR_ID = "id";
    public static final String ATTR_BANNER = "banner";
    public static final String ATTR_BANNER_URL = "bannerUrl";
    public static final String ATTR_HOR_LINE_POSITION = "horLinePosition";
    public static final String ATTR_APK_VERSION = "apkVersion";
    public static final long serialVersionUID = 7835803744671770999L;

    public ArrayList<RowList> getArrayList() {
        return mArrayList;
    }

    public String getBannerPath() {
        return mBannerPath;
    }

    public String getBannerURL() {
        return mBannerURL;
    }

    /**
     * True before any parse and after a parse that found no rows.
     */
    public boolean isEmpty() {
        return mArrayList == null || mArrayList.isEmpty();
    }

    /**
     * mArrayList is replaced at the start of each call, even for a null stream, which returns
     * false with an empty list. The stream is closed in finally in every other case.
     */
    public boolean onParser(InputStream stream, final boolean jsonStyle) {
        boolean result = false;
        mArrayList = new ArrayList<RowList>();

        if (stream == null)
            return result;

        DefaultHandler parser = new DefaultHandler() {
            private RowList currentRow;
            private SlideItem currentSlide;
            private SlideChild currentPlugin;
            private int flags;

            @Override
            public void startDocument() throws SAXException {
                super.startDocument();
            }

            @Override
            public void endElement(String uri, String localName, String qName) throws SAXException {
                super.endElement(uri, localName, qName);
                final String tag = localName;

                if (tag.compareTo(TAG_SLIDE_LINE) == 0) {
                    flags &= (~FLAG_LINE);
                    // Rows are added when their closing tag is reached, so they keep document
                    // order, and a SlideLine without slides still adds an empty row.
                    mArrayList.add(currentRow);
                } else if (tag.compareTo(TAG_SLIDE) == 0) {
                    flags &= (~FLAG_SLIDE);
                    // A Slide is attached only once some SlideLine has started; before that it is
                    // dropped.
                    if (currentRow != null) {
                        currentRow.addChildren(currentSlide);
                    }
                } else if (tag.compareTo(TAG_PLUGIN) == 0) {
                    flags &= (~FLAG_PLUGIN);
                    if (currentSlide != null)
                        currentSlide.add(currentPlugin);
                }
            }

            @Override
            public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
                super.startElement(uri, localName, qName, attributes);

                String value;
                final String tag = localName;
                if (tag.compareTo(TAG_RESOURCES) == 0) {
                    // Attributes are read only if the element has any. A present element that
                    // lacks banner or bannerUrl then sets that field to null instead of the ""
                    // default.
                    if (attributes.getLength() > 0) {
                        mApkVersions = attributes.getValue(ATTR_APK_VERSION);
                        mBannerPath = attributes.getValue(ATTR_BANNER);
                        mBannerURL = attributes.getValue(ATTR_BANNER_URL);
                        APP.mSlideHorLinePosition = attributes.getValue(ATTR_HOR_LINE_POSITION);
                    }
                } else if (tag.compareTo(TAG_SLIDE_LINE) == 0) {
                    // A new row clears flags and the pending slide and plugin so they cannot be
                    // attached to it from an earlier row.
                    flags = 0;
                    flags |= FLAG_LINE;
                    currentRow = new RowList();
                    currentSlide = null;
                    currentPlugin = null;
                } else if (tag.compareTo(TAG_SLIDE) == 0) {
                    flags |= FLAG_SLIDE;
                    currentSlide = new SlideItem(
                            attributes.getValue(ATTR_SLIDE_NAME),
                            attributes.getValue(ATTR_SLIDE_ICON_NAME),
                            attributes.getValue(ATTR_SLIDE_ICON_URL),
                            attributes.getValue(ATTR_SLIDE_URL),
                            attributes.getValue(ATTR_SLIDE_INTRODUCE),
                            attributes.getValue(ATTR_ID),
                            attributes.getValue(ATTR_SLIDEBAR_TYPE)
                    );
                } else if (tag.compareTo(TAG_PLUGIN) == 0) {
                    flags |= FLAG_PLUGIN;
                    value = attributes.getValue("hide");
                    currentPlugin = new SlideChild();
                    currentPlugin.mVersion = attributes.getValue("pluginVersion");
                    currentPlugin.mURL = URL.appendURLParam(attributes.getValue("pluginURL"));
                    currentPlugin.mShowName = attributes.getValue("pluginShowName");
                    currentPlugin.mName = attributes.getValue("pluginName");
                    currentPlugin.mCRC = attributes.getValue("pluginCRC");
                    currentPlugin.mIconURL = attributes.getValue("iconURL");
                    currentPlugin.mApplyVersion = attributes.getValue("applyVersion");
                    currentPlugin.mKey = attributes.getValue(ATTR_ID);
                    // A slide that contains a plugin is marked with type 1.
                    if (currentSlide != null)
                        currentSlide.mSlideType = 1;
                    currentPlugin.isHide = 0;
                    // A missing or empty hide becomes "0". A non-numeric value keeps isHide at 0
                    // through the caught exception, so hide="1" gives 1 and hide="yes" gives 0.
                    if (!StringUtil.isNotEmpty(value))
                        value = "0";
                    try {
                        currentPlugin.isHide = Integer.parseInt(value);
                    } catch (NumberFormatException e) {

                    }

                    adjustTtsPlugin(currentPlugin);
                }
            }
        };

        try {
            SAXParserFactory factory = SAXParserFactory.newInstance();
            Util.setSAXParserFactoryFeature(factory);
            SAXParser parse = factory.newSAXParser();
            parse.parse(stream, parser);

            // json style needs only a non-empty row list. Otherwise apkVersion must also be absent
            // or contain Device.APP_UPDATE_VERSION as a substring.
            if (jsonStyle) {
                result = !mArrayList.isEmpty();
            } else {
                if ((mApkVersions == null || mApkVersions.contains(Device.APP_UPDATE_VERSION)) && !mArrayList.isEmpty()) {
                    result = true;
                }
            }

            return result;
        } catch (Exception e) {
            LOG.e(e);
        } finally {
            try {
                if (stream != null) {
                    stream.close();
                }
            } catch (IOException e) {
                LOG.e(e);
            } catch (Exception e) {
                LOG.e(e);
            }
        }

        // Reached only after an exception, so result is still false here.
        return result;
    }

    /**
     * 系统版本低于 MIN_SDK_VERSION 且 TTS 插件版本不低于 29 时，改用低版本插件的下载地址、名称和版本
     *
     * @param slideChild 插件节点
     */
    private void adjustTtsPlugin(SlideChild slideChild) {
        // Checked only below SDK 23. For example, on SDK 22 a plugin named plugin_tts with version
        // "29.1" parses to 29.1, which is at least 29, so it gets TTS_PLUGIN_URL, TTS_SHOW_NAME
        // and "28.0". On such a device, a missing name or a non-numeric version throws, which ends
        // the parse and makes onParser return false.
        if (Build.VERSION.SDK_INT < MIN_SDK_VERSION && slideChild.mName.equals("plugin_tts")
                && Float.parseFloat(slideChild.mVersion) >= 29) {
            slideChild.mURL = URL.appendURLParam(TTS_PLUGIN_URL);
            slideChild.mShowName = TTS_SHOW_NAME;
            slideChild.mVersion = FALLBACK_VERSION;
        }
    }
}
