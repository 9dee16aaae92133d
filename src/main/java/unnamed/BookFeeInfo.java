/*
 * Fills public fields from a JSON fee response while the object is being built. It reads the
 * required values from the Charging, DownloadInfo and bookCatalog objects inside Data. It then
 * reads the optional ChapterName and IsBatch, and keeps at most two ad entries from
 * tplInfo.adList, starting a cache download for each ad of type image. Any parse failure is
 * logged, and the fields set before that point keep their values.
 */
package unnamed;

import android.os.Looper;
import android.text.TextUtils;

import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.cache.VolleyLoader;
import com.torbedor.iReader.core.serializedEpub.bean.AdListItem;
import com.torbedor.iReader.core.serializedEpub.bean.FeeButton;
import com.torbedor.iReader.tools.LOG;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BookFeeInfo {
    /**
     * 收费类型
     */
    public int feeType;

    /**
     * 折扣信息
     */
    public String discountInfo;
    /**
     * 价格
     */
    public double price;
    /**
     * 购买跳转url
     */
    public String orderUrl;
    /**
     * 书籍类型
     */
    public int bookType;
    /**
     * bookid
     */
    public long bookId;
    /**
     * 书名
     */
    public String bookName;
    /**
     * ChapterId
     */
    public int chapterId;
    /**
     * 收费单位
     */
    public int feeUnit;
    /**
     * 章节名
     */
    public String chapterName;
    /**
     * 是否批量
     */
    public boolean isBatch = true;

    public String extraInfo;
    /**
     * fee buttons
     */
    public FeeButton[] feeButtons;
    /**
     * 广告集合
     */
    public AdListItem[] adListItems;

    /**
     * A null or empty response leaves every field at its default, with isBatch true.
     */
    public BookFeeInfo(String response) {
        parseJson(response);
    }

    private void parseJson(final String response) {
        if (TextUtils.isEmpty(response)) {
            return;
        }

        try {
            // getJSONObject and the getX calls throw if a key is missing. The outer catch then
            // stops parsing, and the fields assigned earlier keep their values.
            JSONObject data = new JSONObject(response).getJSONObject("Data");
            JSONObject charging = data.getJSONObject("Charging");
            JSONObject downloadInfo = data.getJSONObject("DownloadInfo");
            JSONObject bookCatalog = data.getJSONObject("bookCatalog");
            feeType = charging.getInt("FeeType");
            discountInfo = charging.getString("DiscountInfo");
            price = charging.getDouble("Price");
            orderUrl = charging.getString("OrderUrl");
            bookType = bookCatalog.getInt("bookType");
            bookId = bookCatalog.getLong("bookId");
            bookName = downloadInfo.getString("BookName");
            chapterId = downloadInfo.getInt("ChapterId");
            feeUnit = downloadInfo.getInt("FeeUnit");
            // Read only when the raw response text contains the key name. Otherwise chapterName
            // stays null.
            if (response.contains("ChapterName")) {
                chapterName = downloadInfo.getString("ChapterName");
            }

            // When the key is absent, isBatch keeps its default of true.
            if (response.contains("IsBatch")) {
                isBatch = data.getBoolean("IsBatch");
            }

            if (data.has("tplInfo") && data.getJSONObject("tplInfo").has("adList")) {
                JSONArray adArray = data.getJSONObject("tplInfo").getJSONArray("adList");
                if (adArray != null && adArray.length() > 0) {
                    // Keeps at most two ads, so an adList of 5 entries gives an array of length 2.
                    int len = adArray.length() > 2 ? 2 : adArray.length();
                    adListItems = new AdListItem[len];
                    for (int i = 0; i < len; i++) {
                        JSONObject item = adArray.optJSONObject(i);
                        // A non-object entry leaves its slot in adListItems null.
                        if (item == null) {
                            continue;
                        }
                        // A bad item is caught here, so only that slot stays null and the loop
                        // moves on to the next ad.
                        try {
                            final AdListItem info = new AdListItem();
                            info.mType = item.getString("type");
                            info.mContent = item.getString("content");
                            info.mUrl = item.getString("url");
                            info.mId = item.getInt("id");
                            info.mSubtitle = item.getString("subtitle");
                            info.isSvip = item.getInt("isSvip");
                            // The item is stored only after all six fields have been read, so a
                            // partly parsed item is never kept.
                            adListItems[i] = info;
                            if ("image".equals(info.mType) && !TextUtils.isEmpty(info.mContent)) {
                                // Off the main looper, the image load is posted to the handler
                                // from APP.getCurrHandler(). On the main looper it runs directly.
                                // In both cases the image is fetched into PATH.getCachePath of the
                                // content, with no listener.
                                if (Looper.getMainLooper() != Looper.myLooper()) {
                                    APP.getCurrHandler().post(new Runnable() {
                                        @Override
                                        public void run() {
                                            VolleyLoader.getInstance().get(info.mContent, PATH.getCachePath(info.mContent), null);
                                        }
                                    });
                                } else {
                                    VolleyLoader.getInstance().get(info.mContent, PATH.getCachePath(info.mContent), null);
                                }
                            }
                        } catch (JSONException e) {
                            LOG.e(e);
                        }
                    }
                }
            }
        } catch (Exception e) {
            LOG.e(e);
        }
    }
}
