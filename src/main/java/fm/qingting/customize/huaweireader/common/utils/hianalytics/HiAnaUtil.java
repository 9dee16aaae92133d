/*
 * Builds string-keyed analytics event maps and submits them under event ids such as "V002" to
 * "V017". A caller starts from getOriginMap(), which preloads model, from, startts, userid and
 * netType, or passes a map it already holds. The caller then chains setters that each put one key
 * and return the shared instance. It ends with sumbit, which drops the event unless upload consent
 * is given and otherwise logs the map and passes it to HiAnalyticsConfUtil. The setType0_* methods
 * bundle fixed chains for specific event ids, and some strip startts or add endts first.
 */
package fm.qingting.customize.huaweireader.common.utils.hianalytics;

import android.text.TextUtils;

import java.text.DecimalFormat;
import java.util.LinkedHashMap;

import unnamed.AppLogger;

/**
 * Holds no per-event state; every event's data lives in the caller's map, so calls for different
 * events do not share fields unless they reuse the same map object.
 */
public class HiAnaUtil {

    /**
     * Eagerly built on class load; every setter returns this object rather than the receiver, so a
     * chain continues on it even when started from another HiAnaUtil instance.
     */
    public static final HiAnaUtil singletonPattern = new HiAnaUtil();
    /**
     * Pattern "##0.00" gives at least one integer digit and exactly two decimals without grouping:
     * 3 becomes "3.00" and 1234.5 becomes "1234.50"; the separator follows the default locale's
     * symbols.
     */
    public final DecimalFormat DF_PRICE = new DecimalFormat("##0.00");

    /**
     * Only reads the static final field, so callers always receive the same object.
     */
    public static synchronized HiAnaUtil getInstance() {
        return singletonPattern;
    }

    /**
     * 生成带有公共字段的埋点map
     */
    public LinkedHashMap<String,String> getOriginMap(){
        // Insertion order is kept, so the common fields come first in any logged or submitted map;
        // a later put on an existing key replaces its value but keeps its original position.
        LinkedHashMap<String,String> map = new LinkedHashMap<String,String>();
        // Chooses the model/from pair by whether the lowercased channel text contains "video".
        if("huawei_read_channel".toLowerCase().contains("video")){
            map.put("model", "M8");
            map.put("from", "com.huawei.himovie");
        }else{
            map.put("model", "M9");
            map.put("from", "com.huawei.hwireader");
        }
        // Marks when the map was built; events that need no start time remove it later via
        // removeStarts.
        map.put("startts", String.valueOf(System.currentTimeMillis()));
        map.put("userid", util.getUserIdByHiAnalytics());
        map.put("netType", util.getNetworkType());
        // Returns a new map on each call, so each event built from it gets its own common fields
        // and timestamp.
        return map;
    }
    /**
     * Overwrites the model chosen in getOriginMap when the same map is passed in.
     */
    public HiAnaUtil setModel(LinkedHashMap<String, String> map, String value) {
        map.put("model", value);
        return singletonPattern;
    }

    public HiAnaUtil setTabId(LinkedHashMap<String, String> map, String value) {
        map.put("tabId", value);
        return singletonPattern;
    }

    public HiAnaUtil setTabName(LinkedHashMap<String, String> map, String value) {
        map.put("tabName", value);
        return singletonPattern;
    }

    public HiAnaUtil setColumeID(LinkedHashMap<String, String> map, String value) {
        map.put("columeID", value);
        return singletonPattern;
    }

    public HiAnaUtil setColumeName(LinkedHashMap<String, String> map, String colName) {
        map.put("columeName", colName);
        return singletonPattern;
    }

    public HiAnaUtil setColumeTemp(LinkedHashMap<String, String> map, String colTmp) {
        map.put("columeTemp", colTmp);
        return singletonPattern;
    }

    public HiAnaUtil setColumePos(LinkedHashMap<String, String> map, String pos) {
        map.put("columePos", pos);
        return singletonPattern;
    }

    public HiAnaUtil setContentID(LinkedHashMap<String, String> map, String value) {
        map.put("contentID", value);
        return singletonPattern;
    }

    public HiAnaUtil setContentName(LinkedHashMap<String, String> map, String name) {
        map.put("contentName", name);
        return singletonPattern;
    }

    public HiAnaUtil setPagePos(LinkedHashMap<String, String> map, String value) {
        map.put("pagePos", value);
        return singletonPattern;
    }

    /**
     * Takes no value; contentType is always the string "5".
     */
    public HiAnaUtil setContentType(LinkedHashMap<String, String> map) {
        map.put("contentType", "5");
        return singletonPattern;
    }

    public HiAnaUtil setOpenTime(LinkedHashMap<String, String> map, String value) {
        map.put("openTime", value);
        return singletonPattern;
    }

    public HiAnaUtil setCloseTime(LinkedHashMap<String, String> map, String value) {
        map.put("closeTime", value);
        return singletonPattern;
    }

    public HiAnaUtil setEndTime(LinkedHashMap<String, String> map, String value) {
        map.put("endTime", value);
        return singletonPattern;
    }

    public HiAnaUtil setClientcode(LinkedHashMap<String, String> map, String value) {
        map.put("clientcode", value);
        return singletonPattern;
    }

    public HiAnaUtil setCdnurl(LinkedHashMap<String, String> map, String value) {
        map.put("cdnurl", value);
        return singletonPattern;
    }

    public HiAnaUtil setDetailid(LinkedHashMap<String, String> map, String value) {
        map.put("detailid", value);
        return singletonPattern;
    }

    public HiAnaUtil setEvent(LinkedHashMap<String, String> map, String value) {
        map.put("event", value);
        return singletonPattern;
    }

    /**
     * Writes the same "netType" key as setNetType but with a caller-given value instead of the
     * current network type.
     */
    public HiAnaUtil setNettype(LinkedHashMap<String, String> map, String value) {
        map.put("netType", value);
        return singletonPattern;
    }

    /**
     * Re-reads the network type at call time, so it can differ from the value getOriginMap stored
     * earlier in the same map.
     */
    public HiAnaUtil setNetType(LinkedHashMap<String, String> map) {
        map.put("netType", util.getNetworkType());
        return singletonPattern;
    }

    /**
     * Stores the network type under "netTypeId", a key separate from "netType", so a map built by
     * getOriginMap ends up carrying both.
     */
    public HiAnaUtil setNetTypeId(LinkedHashMap<String, String> map) {
        map.put("netTypeId", util.getNetworkType());
        return singletonPattern;
    }

    public HiAnaUtil setPaytype(LinkedHashMap<String, String> map, String value) {
        map.put("paytype", value);
        return singletonPattern;
    }

    public HiAnaUtil setDetailname(LinkedHashMap<String, String> map, String value) {
        map.put("detailname", value);
        return singletonPattern;
    }

    public HiAnaUtil setChapterid(LinkedHashMap<String, String> map, String value) {
        map.put("chapterid", value);
        return singletonPattern;
    }

    public HiAnaUtil setChaptername(LinkedHashMap<String, String> map, String value) {
        map.put("chaptername", value);
        return singletonPattern;
    }


    public HiAnaUtil setHttpcode(LinkedHashMap<String, String> map, String value) {
        map.put("httpcode", value);
        return singletonPattern;
    }

    /**
     * Writes "errorcode", which is a different key from the "errcode" written by setErrcode; the
     * two never overwrite each other.
     */
    public HiAnaUtil setErrorCode(LinkedHashMap<String, String> map, String value) {
        map.put("errorcode", value);
        return singletonPattern;
    }

    public HiAnaUtil setX_traceid(LinkedHashMap<String, String> map, String value) {
        map.put("x-traceId", value);
        return singletonPattern;
    }

    public HiAnaUtil setPlaysrc(LinkedHashMap<String, String> map, String value) {
        map.put("playsrc", value);
        return singletonPattern;
    }

    public HiAnaUtil setDownloadtime(LinkedHashMap<String, String> map, String value) {
        map.put("downloadtime", value);
        return singletonPattern;
    }

    public HiAnaUtil setDownloadsize(LinkedHashMap<String, String> map, String value) {
        map.put("downloadsize", value);
        return singletonPattern;
    }

    public HiAnaUtil setDownloadurl(LinkedHashMap<String, String> map, String value) {
        map.put("downloadurl", value);
        return singletonPattern;
    }

    public HiAnaUtil setUrl(LinkedHashMap<String, String> map, String value) {
        map.put("url", value);
        return singletonPattern;
    }

    public HiAnaUtil setFrom(LinkedHashMap<String, String> map, String value) {
        map.put("from", value);
        return singletonPattern;
    }

    public HiAnaUtil setPageName(LinkedHashMap<String, String> map, String value) {
        map.put("pageName", value);
        return singletonPattern;
    }

    public HiAnaUtil setPageId(LinkedHashMap<String, String> map, String value) {
        map.put("pageId", value);
        return singletonPattern;
    }

    public HiAnaUtil setIftype(LinkedHashMap<String, String> map, String value) {
        map.put("iftype", value);
        return singletonPattern;
    }

    /**
     * Keys are case-sensitive, so "contentname" here and "contentName" from setContentName end up
     * as two separate entries.
     */
    public HiAnaUtil setContentname(LinkedHashMap<String, String> map, String value) {
        map.put("contentname", value);
        return singletonPattern;
    }

    public HiAnaUtil setContentinfo(LinkedHashMap<String, String> map, String value) {
        map.put("contentinfo", value);
        return singletonPattern;
    }

    public HiAnaUtil setVirtual(LinkedHashMap<String, String> map, String value) {
        map.put("virtual", value);
        return singletonPattern;
    }

    public HiAnaUtil setProductname(LinkedHashMap<String, String> map, String value) {
        map.put("productname", value);
        return singletonPattern;
    }

    public HiAnaUtil setDomainname(LinkedHashMap<String, String> map, String value) {
        map.put("domainname", value);
        return singletonPattern;
    }

    /**
     * Takes no value; the address comes from util.getHostIP() at call time.
     */
    public HiAnaUtil setDomainip(LinkedHashMap<String, String> map) {
        map.put("domainip", util.getHostIP());
        return singletonPattern;
    }

    public HiAnaUtil setBuyAmount(LinkedHashMap<String, String> map, String value) {
        map.put("buyAmount", value);
        return singletonPattern;
    }

    public HiAnaUtil setOrderid(LinkedHashMap<String, String> map, String value) {
        map.put("orderid", value);
        return singletonPattern;
    }

    public HiAnaUtil setMoney(LinkedHashMap<String, String> map, String value) {
        map.put("money", value);
        return singletonPattern;
    }

    public HiAnaUtil setFromType(LinkedHashMap<String, String> map, String value) {
        map.put("fromType", value);
        return singletonPattern;
    }

    public HiAnaUtil setSchKey(LinkedHashMap<String, String> map, String schKey) {
        map.put("schKey", schKey);
        return singletonPattern;
    }

    public HiAnaUtil setSchOperType(LinkedHashMap<String, String> map, String schOperType) {
        map.put("schOperType", schOperType);
        return singletonPattern;
    }

    public HiAnaUtil setSchRsltId(LinkedHashMap<String, String> map, String schRsltId) {
        map.put("schRsltId", schRsltId);
        return singletonPattern;
    }

    public HiAnaUtil setSchRsltName(LinkedHashMap<String, String> map, String schRsltName) {
        map.put("schRsltName", schRsltName);
        return singletonPattern;
    }

    public HiAnaUtil setSchRsltCategory(LinkedHashMap<String, String> map, String schRsltCategory){
        map.put("schRsltCategory", schRsltCategory);
        return singletonPattern;
    }

    public HiAnaUtil setSchRsltIndex(LinkedHashMap<String, String> map, String schRsltIndex){
        map.put("schRsltIndex", schRsltIndex);
        return singletonPattern;
    }

    public HiAnaUtil setSchSrc(LinkedHashMap<String, String> map, String schSrc){
        map.put("schSrc", schSrc);
        return singletonPattern;
    }

    /**
     * Used by setType2, while setType0 and setType1 write the "errorcode" key instead.
     */
    public HiAnaUtil setErrcode(LinkedHashMap<String, String> map, String value) {
        map.put("errcode", value);
        return singletonPattern;
    }

    public HiAnaUtil setName(LinkedHashMap<String, String> map, String value) {
        map.put("name", value);
        return singletonPattern;
    }

    public HiAnaUtil setID(LinkedHashMap<String, String> map, String value) {
        map.put("ID", value);
        return singletonPattern;
    }

    /**
     * Puts type, action, ID and name onto the caller's map in that order and submits it as an
     * operational "V017" event; no timestamps are added here.
     */
    public void setType0_V017(LinkedHashMap<String, String> map, String type, String action, String id, String name) {
        getInstance().setDialogType(map, type)
                .setAction(map, action)
                .setID(map, id)
                .setName(map, name)
                .sumbit(map, "V017");
    }

    public HiAnaUtil setDialogType(LinkedHashMap<String, String> map, String value) {
        map.put("type", value);
        return singletonPattern;
    }

    public HiAnaUtil setAction(LinkedHashMap<String, String> map, String value) {
        map.put("action", value);
        return singletonPattern;
    }

    /**
     * Drops startts, then adds netTypeId, playsrc, fromType, Type "5" and the sub type from
     * util.getSubType() before submitting "V016" as an operational event.
     */
    public void setType0_V016(LinkedHashMap<String, String> map, String startts, String playsrc, String fromType, String endts) {
        getInstance().removeStarts(map)
                .setNetTypeId(map)
                .setPlaysrc(map, playsrc)
                .setFromType(map, fromType)
                .setType(map)
                .setSubType(map, util.getSubType())
                .sumbit(map, "V016");
    }

    /**
     * Stamps endts, then fills the search key and result fields. The tab argument goes to
     * schRsltCategory and pos goes to schSrc. The map is submitted as "V015".
     */
    public void setType0_V015(LinkedHashMap<String, String> map, String key, String tab, String typeId, String typeName, String index, String pos) {
        getInstance().setEndts(map)
                .setSchKey(map, key)
                .setSchRsltId(map, typeId)
                .setSchRsltName(map, typeName)
                .setSchRsltCategory(map, tab)
                .setSchRsltIndex(map, index)
                .setSchSrc(map, pos)
                .sumbit(map, "V015");
    }

    /**
     * Builds its own map from getOriginMap, so it carries both startts and the endts set just
     * after it; submitted as "V014".
     */
    public void setType0_V014(String key, String operType) {
        LinkedHashMap<String, String> map = getOriginMap();
        getInstance().setEndts(map)
                .setSchKey(map, key)
                .setSchOperType(map, operType)
                .sumbit(map, "V014");
    }

    /**
     * Uses a fresh origin map with an end stamp and Type "5"; submitted as "V012".
     */
    public void setType0_V012(String iftype) {
        LinkedHashMap<String, String> map = getOriginMap();
        getInstance().setEndts(map)
                .setType(map)
                .setIftype(map, iftype)
                .sumbit(map, "V012");
    }

    /**
     * The chain starts on the given instance, but from setErrorCode on it runs on the shared
     * instance because each setter returns it.
     */
    public void setType0_V011(LinkedHashMap<String, String> map,HiAnaUtil hianaUtil,String errorCode,String iftype) {
        hianaUtil.setEndts(map)
                .setErrorCode(map, errorCode)
                .setType(map)
                .setSubType(map,util.getSubType())
                .sumbit(map, "V011");
    }

    /**
     * Adds endts, the error code, ID and name to the caller's map, then submits it as "V007".
     */
    public void setType0_V007(LinkedHashMap<String, String> map,String errorCode,String id,String name) {
        getInstance().setEndts(map)
                .setErrorCode(map, errorCode)
                .setID(map,id)
                .setName(map,name)
                .sumbit(map, "V007");
    }

    public HiAnaUtil setDescription(LinkedHashMap<String, String> map, String value) {
        map.put("description", value);
        return singletonPattern;
    }

    public HiAnaUtil setCash(LinkedHashMap<String, String> map, String value){
        map.put("cash", value);
        return singletonPattern;
    }

    public HiAnaUtil setCoupon(LinkedHashMap<String, String> map, String value){
        map.put("coupon", value);
        return singletonPattern;
    }

    public HiAnaUtil setPayResult(LinkedHashMap<String, String> map, String value){
        map.put("payResult", value);
        return singletonPattern;
    }

    public HiAnaUtil setChapterLength(LinkedHashMap<String, String> map, String value){
        map.put("chapterLength", value);
        return singletonPattern;
    }

    /**
     * Writes "chapterName", a separate key from "chaptername" written by setChaptername.
     */
    public HiAnaUtil setChapterName(LinkedHashMap<String, String> map, String value){
        map.put("chapterName", value);
        return singletonPattern;
    }

    public HiAnaUtil setChapterID(LinkedHashMap<String, String> map, String value){
        map.put("chapterID", value);
        return singletonPattern;
    }

    public HiAnaUtil setContentid(LinkedHashMap<String, String> map, String value){
        map.put("contentid", value);
        return singletonPattern;
    }

    public HiAnaUtil setBuyType(LinkedHashMap<String, String> map, String value){
        map.put("buyType", value);
        return singletonPattern;
    }

    public HiAnaUtil setATvalid(LinkedHashMap<String, String> map, String value) {
        map.put("ATvalid", value);
        return singletonPattern;
    }

    public HiAnaUtil setSTvalid(LinkedHashMap<String, String> map, String value) {
        map.put("STvalid", value);
        return singletonPattern;
    }

    //adtype为固定值
    public HiAnaUtil setAdtype(LinkedHashMap<String, String> map) {
        // Fixed value "act" regardless of the map's other contents.
        map.put("adtype", "act");
        return singletonPattern;
    }

    public HiAnaUtil setSubType(LinkedHashMap<String, String> map, String value) {
        // Slashes become pipes, so "a/b/c" is stored as "a|b|c"; a null or empty value is stored
        // unchanged.
        if(!TextUtils.isEmpty(value)) value = value.replaceAll("/", "|");
        map.put("subType", value);
        return singletonPattern;
    }

    /**
     * 设置"Type"为5
     */
    public HiAnaUtil setType(LinkedHashMap<String, String> map) {
        map.put("Type", "5");
        return singletonPattern;
    }

    /**
     * 埋点V004，iftype固定为IF1
     * @param contentid
     * @param contentname
     */
    public void setType0_V004(String contentid, String contentname) {
        // Uses a fresh origin map, so startts is present until removeStarts drops it; the coupon
        // is always "0".
        LinkedHashMap<String, String> map = getOriginMap();
        getInstance().removeStarts(map)
                .setIftype(map, "IF1")
                .setContentID(map, contentid)
                .setContentName(map, contentname)
                .setType(map)
                .setSubType(map,util.getSubType())
                .setCoupon(map,"0")
                .sumbit(map, "V004");
    }

    /**
     * 埋点V004，iftype固定为IF2；金额可解析时格式化为两位小数
     * @param map
     * @param contentid
     * @param contentname
     * @param moneyText
     */
    public void setType0_V004_if2(LinkedHashMap<String, String> map, String contentid, String contentname, String moneyText){
        // Stores the raw text first so money is present even when the text cannot be parsed.
        getInstance().setMoney(map,moneyText);
        try {
            // A null argument or text such as "abc" throws here; the catch then leaves money as
            // the raw text and sets no cash key.
            double value = Double.parseDouble(moneyText);
            moneyText = DF_PRICE.format(value);
            // On success money is overwritten with the formatted value and cash gets the same
            // value, so "9.9" becomes "9.90" in both.
            getInstance().setMoney(map,moneyText).setCash(map, moneyText);
        } catch (Exception e) {
        }
        // Runs whether or not parsing succeeded. Unlike the IF3 variant, it also sets virtual to
        // "0".
        getInstance().removeStarts(map)
                .setIftype(map, "IF2")
                .setContentID(map, contentid)
                .setContentName(map, contentname)
                .setType(map)
                .setSubType(map,util.getSubType())
                .setVirtual(map, "0")
                .setCoupon(map,"0")
                .sumbit(map, "V004");

    }

    //埋点V004，iftype固定为IF3
    public void setType0_V004_if3(LinkedHashMap<String, String> map, String contentid, String contentname, String moneyText){

        getInstance().setMoney(map,moneyText);
        try {
            double value = Double.parseDouble(moneyText);
            moneyText = DF_PRICE.format(value);
            getInstance().setMoney(map,moneyText).setCash(map,moneyText);
        } catch (Exception e) {
        }
        getInstance().removeStarts(map)
                .setIftype(map,"IF3")
                .setContentID(map,contentid)
                .setContentName(map,contentname)
                .setType(map)
                .setSubType(map,util.getSubType())
                .setCoupon(map,"0")
                .sumbit(map, "V004");
    }

    /**
     * 埋点V002听书页面事件
     * @param map
     */
    public void setType0_V002(LinkedHashMap<String, String> map) {
        // Acts on the caller's map: it drops startts, refreshes netType, sets contentType "5" and
        // fixes pageName and pageId "0" before submitting "V002".
        getInstance().removeStarts(map)
                .setNetType(map)
                .setContentType(map)
                .setPageName(map, "听书")
                .setPageId(map, "0")
                .sumbit(map, "V002");
    }

    public HiAnaUtil setStartTime(LinkedHashMap<String, String> map, String value) {
        map.put("startTime", value);
        return singletonPattern;
    }

    public HiAnaUtil setActid(LinkedHashMap<String, String> map, String value) {
        map.put("actid", value);
        return singletonPattern;
    }

    public HiAnaUtil setActname(LinkedHashMap<String, String> map, String value) {
        map.put("actname", value);
        return singletonPattern;
    }

    /**
     * 以运营类事件提交
     * @param map
     * @param eventId
     */
    public void sumbit(LinkedHashMap<String, String> map, String eventId) {
        // Delegates with eventType 0, the operational branch in the three-argument sumbit.
        sumbit(map, 0, eventId);
    }

    /**
     * Removing only "startts" leaves any endts or other timing keys in place; a map without
     * startts is returned unchanged.
     */
    public HiAnaUtil removeStarts(LinkedHashMap<String, String> map){
        if(map.containsKey("startts")){
            map.remove("startts");
        }
        return singletonPattern;
    }

    public void setType2(LinkedHashMap<String, String> map,String errcode,String iType) {
        // Submits with eventType 1 using the "errcode" key; setType1 does the same with
        // "errorcode".
        getInstance().setEndts(map)
                .setErrcode(map,errcode).sumbit(map,1,iType);
    }

    /**
     * Same as setType2 except the error goes under "errorcode"; both use the non-zero, maintenance
     * branch of sumbit.
     */
    public void setType1(LinkedHashMap<String, String> map,String errorCode,String iType) {
        getInstance().setEndts(map)
                .setErrorCode(map,errorCode).sumbit(map,1,iType);
    }

    /**
     * Like setType1, but submits through the two-argument sumbit, so the event is operational
     * (type 0).
     */
    public void setType0(LinkedHashMap<String, String> map, String errorCode, String iType) {
        getInstance().setEndts(map)
                .setErrorCode(map,errorCode).sumbit(map, iType);
    }

    public HiAnaUtil setEndts(LinkedHashMap<String, String> map) {
        // Set at call time, so for a map from getOriginMap the span is endts minus startts in
        // milliseconds.
        map.put("endts", String.valueOf(System.currentTimeMillis()));
        return singletonPattern;
    }

    /**
     * 提交事件，eventType为0时为运营类，否则为运维类；未同意上传时不提交
     * @param map
     * @param eventType
     * @param eventId
     */
    public void sumbit(LinkedHashMap<String, String> map, int eventType, String eventId) {
        // Without consent the map is neither logged nor passed on, and the method returns quietly.
        if(!HiAnalyticsConfUtil.isAgreeUpload()){return;}
        // Only 0 counts as operational; any other value, such as the 1 used by setType1 and
        // setType2, takes the maintenance branch.
        if(eventType == 0){
            AppLogger.log("统计-运营 --eventId:"+eventId+",map",map);
        }else{
            AppLogger.log("统计-运维 --eventId:"+eventId+",map",map);
        }
        // Passes the same map object, with every key the chain added, to the event call together
        // with the type and id.
        HiAnalyticsConfUtil.getInstance().onEvent(eventType, eventId, map);
    }

}
