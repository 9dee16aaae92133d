/*
 * Parses a chapter-list XML string into MediaChapterItem objects, one per cp element in document
 * order. The first freeCharpterCount items are marked free. Known child elements fill the id,
 * title, size, duration and four alternate sizes. A child whose value fails to parse is skipped
 * alone without touching the rest of the item, and an empty result throws.
 */
package unnamed;

import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.voice.entity.MediaChapterItem;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ChapterXmlParser {

    public static List<MediaChapterItem> pareChaptersXml(String data, int freeCharpterCount) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();// 得到一个DOM解析器的工厂实例
        // Entity references are not expanded; Util sets further parser features before the builder
        // is made.
        factory.setExpandEntityReferences(false);
        Util.setDocumentBuilderFactoryFeature(factory);

        DocumentBuilder builder = factory.newDocumentBuilder();
        // getBytes() encodes with the platform default charset before parsing.
        Document doc = builder.parse(new ByteArrayInputStream(data.getBytes()));
        Element root = doc.getDocumentElement();

        List<MediaChapterItem> itemlist = new ArrayList<MediaChapterItem>();
        NodeList chapters = root.getElementsByTagName("cp");
        for (int i = 0; i < chapters.getLength(); i++) {

            Element chapter = (Element) chapters.item(i);
            NodeList nodelist = chapter.getChildNodes();
            MediaChapterItem item = new MediaChapterItem();
            // With freeCharpterCount 3, items at indices 0, 1 and 2 are free; zero or a negative
            // count marks none.
            if (i < freeCharpterCount)
                item.mIsFree = true;
            for (int j = 0; j < nodelist.getLength(); j++) {
                Node sub = nodelist.item(j);
                // Text, whitespace and comment nodes between elements are ignored.
                if (sub.getNodeType() == Document.ELEMENT_NODE) {
                    try {
                        if ("chapterId".equals(sub.getNodeName())) {
                            // An empty element has no first child, so the resulting
                            // NullPointerException is swallowed below and the field keeps its
                            // default.
                            item.mChapterId = Integer.parseInt(sub.getFirstChild().getNodeValue()) ;
                        } else if ("title".equals(sub.getNodeName())) {
                            item.mChapterName = sub.getFirstChild().getNodeValue();
                        } else if ("size".equals(sub.getNodeName())) {
                            item.mSize = Long.parseLong(sub.getFirstChild().getNodeValue());
                        } else if ("duration".equals(sub.getNodeName())) {
                            // Duration is read in whole seconds and stored in milliseconds: 90
                            // becomes 90000.
                            int time = Integer.parseInt(sub.getFirstChild().getNodeValue()) * 1000;
                            item.setDuration(time);
                        }  else if ("size_32".equals(sub.getNodeName())) {
                            long size = Long.parseLong(sub.getFirstChild().getNodeValue());
                            // A zero size leaves the item's existing value in place instead of
                            // overwriting it.
                            if (0 != size) {
                                item.size_32 = size;
                            }
                        } else if ("size_128".equals(sub.getNodeName())) {
                            long size = Long.parseLong(sub.getFirstChild().getNodeValue());
                            if (0 != size) {
                                item.size_128 = size;
                            }
                        } else if ("acc_size_16".equals(sub.getNodeName())) {
                            long size = Long.parseLong(sub.getFirstChild().getNodeValue());
                            if (0 != size) {
                                item.acc_size_16 = size;
                            }
                        } else if ("acc_size_64".equals(sub.getNodeName())) {
                            long size = Long.parseLong(sub.getFirstChild().getNodeValue());
                            if (0 != size) {
                                item.acc_size_64 = size;
                            }
                        }
                    } catch (Exception ex) {

                    }
                }
            }
            // Items are added even when no child parsed, so the list length equals the number of
            // cp elements.
            itemlist.add(item);
        }

        if (itemlist.size() == 0) {
            // An empty list is reported as a JSONException, not as an XML error.
            throw new JSONException("The number of chapters 0");
        }
        return itemlist;
    }

}
