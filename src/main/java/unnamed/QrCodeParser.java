/*
 * Classifies scanned codes and parses scan results. The format checks match a BarcodeFormat's enum
 * name against fixed lists of one- and two-dimensional formats, and the URL checks detect http or
 * https links and one specific port. The parser methods turn JSON objects into BookScanInfo,
 * ScanErrorInfo and ScanLinkInfo, filling in defaults for missing fields.
 */
package unnamed;

import android.net.Uri;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.torbedor.iReader.tools.LOG;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 处理二维码和条形码通用解析规则,判断类型
 */
public class QrCodeParser {

    public static final String ACTION_LINK = "QRLink";

    public static final String ACTION_DOWNLOAD = "QRDownload";

    public static final String ACTION_JS_DO_COMMAND = "QRJsDoCommand";

    public static final String ACTION_ERROR = "QRError";

    public static final String[] QR_2D_FORMATS = {"QR_CODE", "DATA_MATRIX", "PDF_417"};

    public static final String[] BARCODE_1D_FORMATS = {"UPC_E", "UPC_A", "EAN_8", "EAN_13", "UPC_EAN_EXTENSION",
            "CODE_128","CODE_39","CODE_93","CODABAR","ITF","RSS_14","RSS_EXPANDED"};

    /**
     * Matches by exact enum name, so a format in neither list, such as AZTEC, counts as neither 1D
     * nor 2D.
     */
    public static boolean is1DBarcode(BarcodeFormat barcodeFormat){
        if(barcodeFormat == null || barcodeFormat.name() == null){
            return false;
        }
        String formatName = barcodeFormat.name();
        for(String format : BARCODE_1D_FORMATS){
            if(formatName.equals(format)){
                return true;
            }
        }
        return false;
    }

    public static boolean is2DBarcode(BarcodeFormat barcodeFormat){
        if(barcodeFormat == null || barcodeFormat.name() == null){
            return false;
        }
        String formatName = barcodeFormat.name();
        for(String format : QR_2D_FORMATS){
            if(formatName.equals(format)){
                return true;
            }
        }
        return false;
    }

    public static boolean isHttpProtocol(String url){
        if(TextUtils.isEmpty(url)){
            return false;
        }
        return url.toLowerCase().startsWith("http://") || url.toLowerCase().startsWith("https://");
    }

    /**
     * Only an explicit port of 10123 matches; a URL without a port gets -1 from Uri.getPort and is
     * rejected, as is any string that is not http or https.
     */
    public static boolean isWifiSendBook(String code){
        if(!isHttpProtocol(code)){
            return false;
        }
        return 10123 == Uri.parse(code).getPort();
    }

    /**
     * 解析二维码中 BookInfoList 字段并转换成object
     */
    public static ArrayList<BookScanInfo> parserBookInfo(JSONObject jsonObject){
        // A null object or a missing books array gives an empty list. If an element is not a JSON
        // object, getJSONObject throws, the exception is logged, and the books parsed before it
        // are still returned.
        ArrayList<BookScanInfo> infos = new ArrayList<>();
        if(jsonObject == null){
            return infos;
        }
        try {
            JSONArray array = jsonObject.optJSONArray("books");
            if(array == null){
                return infos;
            }
            for(int i = 0; i < array.length(); i++){
                JSONObject book_info = array.getJSONObject(i);
                BookScanInfo info = new BookScanInfo();
                info.rawJson = book_info;
                info.bookId = book_info.optInt("BookId",0);
                info.bookName = book_info.optString("BookName","");
                info.downloadUrl = book_info.optString("DownloadURL","");
                info.fileName = book_info.optString("FileName", "");
                info.type = book_info.optInt("Type",0);
                // Catalog fields keep their defaults when bookCatalog is absent, and the genre
                // fields also need its data object. optInt without a default gives 0 for type,
                // genreId and orderId, and optString without one gives an empty string for
                // genreName.
                JSONObject bookCatalog = book_info.optJSONObject("bookCatalog");
                if(bookCatalog != null){
                    JSONObject data = bookCatalog.optJSONObject("data");
                    info.bookType = bookCatalog.optInt("bookType",0);
                    info.catalogType = bookCatalog.optInt("type");
                    if(data != null){
                        info.genreName = data.optString("genreName");
                        info.genreId = data.optInt("genreId");
                        info.orderId = data.optInt("orderId");
                    }
                }
                infos.add(info);
            }
        }catch (Exception e){
            LOG.e(e);
        }
        return infos;
    }

    /**
     * 解析二维码中 ErrorInfo 字段并转换成object
     */
    public static ScanErrorInfo parserError(JSONObject jsonObject){
        if(jsonObject == null){
            return null;
        }
        ScanErrorInfo error = new ScanErrorInfo();
        // A missing ErrorCode becomes -1 and a missing ErrorDesc becomes an empty string.
        error.errorCode = jsonObject.optInt("ErrorCode",-1);
        error.errorDesc = jsonObject.optString("ErrorDesc", "");
        return error;
    }

    /**
     * 解析二位码中LinkInfo 字段并转换成object
     */
    public static ScanLinkInfo parserLink(JSONObject jsonObject){
        if(jsonObject == null){
            return null;
        }
        ScanLinkInfo link = new ScanLinkInfo();
        // When linkType is absent it defaults to inside, and a missing url becomes an empty
        // string.
        link.linkType = jsonObject.optString("linkType", "inside");
        link.url = jsonObject.optString("url", "");
        return link;
    }
}
