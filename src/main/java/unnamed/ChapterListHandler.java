package unnamed;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads a local chapter list file (the XML of ChapterListLoader) only for the highest chapter id
 * it holds (0 when it holds none). Ids that are not numbers are skipped.
 */
public class ChapterListHandler extends DefaultHandler {
    public int maxChapterId;

    private final StringBuilder text = new StringBuilder();

    private boolean inChapter;

    private boolean inId;

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes)
            throws SAXException {
        String name = localName == null || localName.length() == 0 ? qName : localName;
        if (ChapterListLoader.TAG_CHAPTER.equals(name)) {
            inChapter = true;
        } else if (inChapter && ChapterListLoader.TAG_ID.equals(name)) {
            inId = true;
            text.setLength(0);
        }
    }

    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
        if (inId) {
            text.append(ch, start, length);
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        String name = localName == null || localName.length() == 0 ? qName : localName;
        if (inId && ChapterListLoader.TAG_ID.equals(name)) {
            inId = false;
            try {
                maxChapterId = Math.max(maxChapterId, Integer.parseInt(text.toString().trim()));
            } catch (NumberFormatException e) {
                // not a chapter number
            }
        } else if (ChapterListLoader.TAG_CHAPTER.equals(name)) {
            inChapter = false;
        }
    }
}
