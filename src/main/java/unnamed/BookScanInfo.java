package unnamed;

import org.json.JSONObject;

/**
 * One book of a scanned "QRDownload" code (QrCodeParser.parserBookInfo): its JSON as scanned, id, name, where to
 * download it and under which file name, its type, and its catalog (genre) from "bookCatalog".
 */
public class BookScanInfo {
    public JSONObject rawJson;
    public int bookId;
    public String bookName;
    public String downloadUrl;
    public String fileName;
    public int type;
    public int bookType;
    public int catalogType;
    public String genreName;
    public int genreId;
    public int orderId;
}
