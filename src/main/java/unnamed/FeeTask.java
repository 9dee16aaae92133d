package unnamed;

import com.torbedor.iReader.tools.LOG;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * One fee in progress: asks the fee URL, and from the server's answer (Data.Charging,
 * Data.DownloadInfo) learns whether the file may be downloaded now (free, or ordered already /
 * automatically) or must be ordered first on the order page. FeeManager acts on the outcome.
 */
public class FeeTask extends Fee {
    private static final String TAG = "FeeTask";

    /**
     * The request failed or its answer could not be read.
     */
    public static final int RESULT_ERROR = 0;

    /**
     * The file may be downloaded: downloadUrl is set.
     */
    public static final int RESULT_DOWNLOAD = 1;

    /**
     * The file must be ordered first, on orderUrl.
     */
    public static final int RESULT_ORDER = 2;

    /**
     * Where the outcome goes.
     */
    public interface Listener {
        void onFeeResult(FeeTask task, int result);
    }

    private String filePathName;

    private int type;

    public String downloadUrl;

    public String orderUrl;

    public int fileId;

    public boolean success;

    public boolean autoOrder;

    public boolean ebk3Download;

    public String ebk3DownloadPath;

    public String ebk3DownloadUrl;

    public HashMap magazineInfo;

    public BookFeeInfo parserFee;

    private CachedHttpRequest httpRequest;

    private final Listener listener;

    public FeeTask(Listener listener) {
        this.listener = listener;
    }

    public String getFilePathName() {
        return filePathName;
    }

    public int getType() {
        return type;
    }

    /**
     * Asks the fee URL for the file at filePathName (of the given fee type).
     */
    public void start(String url, String filePathName, int type) {
        cancel();
        this.feeUrl = url;
        this.filePathName = filePathName;
        this.type = type;
        this.success = false;
        this.downloadUrl = null;
        this.feeInfo = null;
        final CachedHttpRequest request = new CachedHttpRequest();
        httpRequest = request;
        request.setOnHttpEventListener(new HttpEventListener() {
            @Override
            public void onHttpEvent(BaseHttpRequest httpChannel, int event, Object msg) {
                if (request != httpRequest) {
                    return;
                }
                if (event == 0) {
                    httpRequest = null;
                    listener.onFeeResult(FeeTask.this, RESULT_ERROR);
                } else if (event == 5) {
                    httpRequest = null;
                    listener.onFeeResult(FeeTask.this, parse(msg == null ? null : msg.toString()));
                }
            }
        });
        request.getUrlString(url);
    }

    /**
     * Reads the answer: no order is needed when the price is 0, the fee type is -1 (free), or the
     * fee type is 2 (paid by auto order) and the book is ordered automatically.
     */
    int parse(String response) {
        feeInfo = response;
        if (response == null || response.isEmpty()) {
            return RESULT_ERROR;
        }
        try {
            JSONObject data = new JSONObject(response).getJSONObject("Data");
            JSONObject charging = data.getJSONObject("Charging");
            JSONObject downloadInfo = data.getJSONObject("DownloadInfo");
            int feeType = charging.optInt("FeeType", 0);
            double price = charging.optDouble("Price", 0);
            orderUrl = charging.optString("OrderUrl", "");
            fileId = downloadInfo.optInt("FileId", 0);
            boolean needOrder = !(price == 0 || feeType == -1
                || (feeType == 2 && FeeManager.isAutoOrder(fileId)));
            if (needOrder) {
                parserFee = new BookFeeInfo(response);
                return RESULT_ORDER;
            }
            downloadUrl = downloadInfo.optString("DownloadUrl", "");
            if (downloadUrl.isEmpty()) {
                return RESULT_ERROR;
            }
            success = true;
            return RESULT_DOWNLOAD;
        } catch (Exception e) {
            LOG.e(e);
            return RESULT_ERROR;
        }
    }

    public void cancel() {
        CachedHttpRequest request = httpRequest;
        httpRequest = null;
        if (request != null) {
            request.cancel();
        }
    }
}
