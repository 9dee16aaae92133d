/*
 * Loads app-download ads for a position code from the sources in its saved config, merges them,
 * and reports tracking events around each request. loadNative resets the position's entries in the
 * three shared maps, records each pending source in mRequestSource, and starts loadAGD. Each
 * source callback removes itself from that list and calls mergeData, which does its work only once
 * the list is empty. loadAGD and loadPPSNativeAd both drop packages already loaded for other
 * positions through getLoadedPackages, then record their own packages in the manager's
 * mLoadedAdsPackage so that positions loaded later see them. The maps are plain HashMaps shared by
 * every position; release empties them all and remove empties one position.
 */
package com.huawei.ad

import android.net.Uri

import com.alibaba.fastjson.JSON
import com.huawei.ad.bean.NativeAdWrapper
import com.huawei.ad.filter.NativeAdFilter
import com.huawei.openalliance.ad.download.app.AppStatus
import com.huawei.openalliance.ad.inter.data.INativeAd
import com.huawei.openalliance.ad.inter.listeners.NativeAdListener
import com.torbedor.iReader.DB.AdSPHelper
import com.torbedor.iReader.DB.SPHelperTemp
import com.torbedor.iReader.ad.agd.AGDManager
import com.torbedor.iReader.ad.agd.AdInfos
import com.torbedor.iReader.ad.agd.api.DownloadStatus
import com.torbedor.iReader.ad.agd.api.NetListener
import com.torbedor.iReader.app.APP
import com.torbedor.iReader.plugin.PluginRely
import com.torbedor.iReader.tools.LOG
import com.torbedor.iReader.tools.Util

import org.json.JSONObject

import unnamed.AdIdBean
import unnamed.AdIdBean.AdPriority
import unnamed.AdIdBean.AdSource
import unnamed.BasicServiceManager
import unnamed.SensorsTracker

const val TAG = "HWAppDispatchManager"

//页面
const val PAGE = "page"

//坑位编码
const val AD_POSITION_CODE = "ad_pos_id"

//坑位
const val POSITION = "position"

//广告来源
const val AD_SOURCE = "ad_source"

//广告ID
const val AD_ID = "ad_id"

//广告名称
const val APP_NAME = "ad_app_name"

//广告返回数量
const val AD_RETURN_NUMBER = "ad_num"

//行为内容
const val CONTENT = "content"

//行为内容-java对象转字符串
const val CONTENTS = "contents"

//包体模式
const val MODE_TYPE = "mode_type"

//活动id
const val ACTIVE_ID = "activity_id"

//广告请求回包结果
const val AD_RESPONSE_STATUS = "response"

//pointId
const val POINT_ID = "pointId"

//广告来源SDK
const val AD_SOURCE_PPS = "pps"

//广告来源AGD
const val AD_SOURCE_AG = "ag"

//无
const val NONE = "none"

//包体模式
val modeType = if (PluginRely.isCurrentFreeMode()) "free" else "pay"

//缓存的pps广告数据
val mPPSAds = HashMap<String, MutableList<INativeAd>>()

//经过优先级排序和去重后的广告
val mMergeDatas = HashMap<String, MutableList<H5APPData>>()

//key为广告位编码，value为尚未返回的广告请求来源
val mRequestSource = HashMap<String, MutableList<String>>()

/**
 * Once all requests of the position have returned, sorts the ads by priority,
 * removes duplicate packages and passes the data to show to the callback.
 */
fun HWAppDispatchManager.mergeData(
    positionCode: String,
    block: (MutableList<H5APPData>?, String) -> Unit
) {
    // If any source is still pending for the position, this call does nothing. A missing entry
    // counts as nothing pending, so the merge also runs after remove or when loadNative registered
    // no sources.
    if (mRequestSource[positionCode].isNullOrEmpty()) {
        LOG.D(
            TAG,
            "mergeData: 获取到的数据：size:${mMergeDatas.size} data: $mMergeDatas"
        )
        // Reached when every source failed or returned nothing, because loadNative stores the
        // merged list only after a non-null result.
        if (mMergeDatas[positionCode].isNullOrEmpty()) {
            block.invoke(null, "[]")
            return
        }
        mMergeDatas[positionCode]?.let { amended ->
            if (amended.size > 1) {
                // Sorts ascending by pri, so a lower pri value comes first; sortWith is stable, so
                // entries with equal pri keep their arrival order.
                amended.sortWith { h1, h2 -> h1.pri.compareTo(h2.pri) }
            }
            val brr = HashSet<String>()
            val beff = ArrayList<H5APPData>()
            // HashSet.add returns false for a package already seen, so only the first, lowest-pri
            // entry of each package survives. For example, [A(pri 1), B(pri 2), A(pri 3)] becomes
            // [A(pri 1), B(pri 2)].
            amended.forEach { if (brr.add(it.packageName)) beff.add(it) }
            // The list is rewritten in place, so the same object kept in mMergeDatas, which is
            // also loadNative's resultList, holds the deduplicated order.
            amended.clear()
            amended.addAll(beff)
        }
        LOG.D(
            TAG,
            "mergeData: 去重后的数据---》posCode:$positionCode, size:${mMergeDatas.size} data: $mMergeDatas"
        )
        // Indexes this position's merged AGD entries by appId; a later entry with the same appId
        // replaces an earlier one.
        val map = HashMap<String, H5APPData>()
        mMergeDatas[positionCode]?.forEach {
            if (it.appSource == "HWAD_AGD") {
                map[it.appId] = it
            }
        }
        agdDataMapByAppId[positionCode] = map
        val aList: HashSet<String>? = mMergeDatas[positionCode]?.map { it.packageName }?.toHashSet()
        // Keeps only the cached native ads whose package is still in the merged list; ads with no
        // appInfo are removed as well.
        mPPSAds[positionCode]?.deleteIf {
            it.appInfo?.let { appInfo -> aList == null || !aList.contains(appInfo.packageName) } ?: true
        }
        // The first save is keyed by the manager's posCode property, and the second by the
        // positionCode argument.
        saveAppNativeAd(this.posCode, mPPSAds[positionCode])
        saveAppDispatchNativeAd(positionCode, mPPSAds[positionCode])
        mMergeDatas[positionCode]?.let {
            // At most the first 10 entries are serialized. For example, 14 merged entries give a
            // 10-element JSON string, while block still receives the full list of 14 as its first
            // argument.
            val item = if (it.size < 10) it else it.subList(0, 10)
            val optimizeData = JSON.toJSONString(
                item,
                NativeAdFilter(),
            )
            LOG.D(TAG, "mergeData: 展示的广告数据：$optimizeData")
            block.invoke(mMergeDatas[positionCode], optimizeData)
        } ?: block.invoke(null, "[]")
    }
}

/**
 * Clears all cached ad data.
 */
fun HWAppDispatchManager.release() {
    // Also clears the manager's loaded-package record, so afterwards getLoadedPackages filters
    // nothing out for any position.
    mPPSAds.clear()
    mMergeDatas.clear()
    mRequestSource.clear()
    HWAppDispatchManager.getInstance().mLoadedAdsPackage.clear()
}

/**
 * Drops one position's cached ads, merged list and pending sources. Its packages stay in
 * mLoadedAdsPackage and are still filtered out of other positions.
 */
fun remove(posCode: String) {
    mPPSAds.remove(posCode)
    mMergeDatas.remove(posCode)
    mRequestSource.remove(posCode)
}

/**
 * Reads the saved ad id config of the position and passes its priority list to the callback.
 */
fun getAdKeyByPosition(positionCode: String, block: (List<AdPriority>?) -> Unit) {
    // Falls back to an empty string when nothing is saved for the position. The callback runs only
    // when the parsed config has at least one source for the position, and it receives only the
    // first source's priority list.
    val json = AdSPHelper.getInstance().getString(positionCode, "")
    val adIdBean = JSON.parseObject(json, AdIdBean::class.java)
    val list: ArrayList<AdSource>? = adIdBean?.body?.rule?.get(positionCode)
    if (!list.isNullOrEmpty()) {
        block.invoke(list[0].priority)
    }
}


/**
 * Requests AGD ads for one priority entry, looks up the local download state of the returned
 * packages, and passes the converted list to block, or null on failure. The path is requestQuery,
 * then queryDownloadTasks, then result. A failed status query still reaches result without a
 * status map, so every app then gets "DOWNLOAD".
 */
fun loadAGD(
    bean: AdPriority,
    positionCode: String,
    count: Int,
    block: (List<H5APPData>?) -> Unit
) {
    LOG.D(TAG, "loadAGD: 请求AGD广告，ID配置信息：$bean")
    val startTime = System.currentTimeMillis()
    // Sent before the query starts; each callback path that follows ends in one task_ad_return
    // event, from either onFail or result.
    reportAdRequest(bean.appId, AD_SOURCE_AG, positionCode, HWAppDispatchManager.getInstance().actId)
    AGDManager.getInstance().requestQuery(object : NetListener<List<AdInfos>> {
        override fun onSuccess(info: List<AdInfos>?) {
            LOG.D(TAG, "onSuccess: AGD Load Success, return count: ${info?.size}")
            getAGDownloadStatus(info)
        }

        override fun onFail(i: Int) {
            LOG.E(TAG, "onFail: AGD load failed, posCode: $positionCode")
            // The caller is notified before the failure is reported, with a count of 0 and "none"
            // as the app name.
            block.invoke(null)
            reportAdResponse(
                bean.appId,
                "none",
                AD_SOURCE_AG,
                positionCode,
                false,
                HWAppDispatchManager.getInstance().actId,
                0
            )
        }

        private fun getAGDownloadStatus(t: List<AdInfos>?) {
            AGDManager.getInstance().queryDownloadTasks(object : NetListener<List<DownloadStatus>> {
                override fun onSuccess(status: List<DownloadStatus>?) {
                    // finalStatus values 0, 1, 4, 5 and 6 map to AppStatus names; any other value,
                    // such as 2 or 3, becomes "DOWNLOAD". If a package name appears twice,
                    // associate keeps the last status.
                    result(status?.associate { Pair(it.packageName, when(it.finalStatus) {
                        0 -> AppStatus.WAITING
                        1 -> AppStatus.DOWNLOADING
                        4 -> AppStatus.PAUSE
                        5 -> AppStatus.INSTALLING
                        6 -> AppStatus.INSTALLED
                        else -> "DOWNLOAD"
                    }.toString()) }, t)
                }

                override fun onFail(errCode: Int) {
                    result(null, t)
                }
            })
        }

        private fun result(status: Map<String, String>?, t: List<AdInfos>?) {
            LOG.D(TAG, "result: status: $status")
            val data = t?.map { infos ->
                H5APPData().apply {
                    // An entry without material or appInfo still yields an H5APPData with only
                    // default fields, because the apply block skips all the assignments.
                    infos.material?.appInfo?.let { appInfo ->
                        appId = appInfo.appId
                        appName = appInfo.appName
                        appSource = "HWAD_AGD"
                        description = appInfo.description
                        iconUrl = appInfo.icon
                        packageName = appInfo.packageName
                        showUrl = infos.material?.showUrl
                        clickUrl = infos.material?.clickUrl
                        downloadParam = appInfo.downloadParam
                        adId = bean.appId
                        pri = bean.pri
                        posCode = positionCode
                        developerName = appInfo.developerName
                        versionCode = appInfo.versionName
                        // A package with no download task defaults to "DOWNLOAD".
                        appStatus = status?.get(appInfo.packageName) ?: "DOWNLOAD"
                    }
                }
            }?.toMutableList()
            // getLoadedPackages invokes its callback synchronously, so the filtering is finished
            // before the list is counted and reported below.
            getLoadedPackages(positionCode) { packages ->
                LOG.D(TAG, "AG load onSuccess: $packages")
                data?.deleteIf {
                    LOG.D(TAG, "AG load delete if onSuccess: ${it.packageName}")
                    packages.contains(it.packageName)
                }
            }
            LOG.D(TAG, "onSuccess: AGD广告请求成功，size: ${data?.size}, posCode: $positionCode")
            val loadedAds = HWAppDispatchManager.getInstance().mLoadedAdsPackage
            // Appends to the position's existing list without removing earlier entries, so
            // repeated loads of the same position accumulate packages.
            val loadedAdsForCode = loadedAds[positionCode] ?: arrayListOf()
            val installedAppNames = StringBuilder()
            data?.forEachIndexed { index, e ->
                loadedAdsForCode.add(e.packageName)
                installedAppNames.append(e.appName)
                // Joins names with "、" and no trailing separator; for example, X, Y and Z give
                // "X、Y、Z", and an empty or null list gives "".
                if (index < data.size - 1) installedAppNames.append("、")
            }
            loadedAds[positionCode] = loadedAdsForCode
            reportAdResponse(
                bean.appId,
                installedAppNames.toString(),
                AD_SOURCE_AG,
                positionCode,
                true,
                HWAppDispatchManager.getInstance().actId,
                data?.size ?: 0
            )
            block.invoke(data)
        }
    }, bean.appId, count)
}

/**
 * Requests native ads with adKey's id and passes the converted list to block, or null on failure.
 * Ads already loaded for other positions are removed before the conversion.
 */
fun loadPPSNativeAd(
    adKey: AdPriority?,
    positionCode: String,
    block: (List<H5APPData>?) -> Unit
) {
    LOG.D(TAG, "loadPPSNativeAd: 请求PPS广告，配置ID信息：$adKey")
    // The request is reported even when adKey or its appId is null, although no load starts in
    // that case and block is never invoked.
    reportAdRequest(adKey?.appId?.let { it } ?: "none", AD_SOURCE_PPS, positionCode, HWAppDispatchManager.getInstance().actId)
    val startTime = System.currentTimeMillis()
    val nativeAdLoadListener = object : NativeAdListener {
        override fun onAdsLoaded(ads: MutableMap<String, MutableList<INativeAd>>?) {
            var data: List<H5APPData>? = null
            // Flattens the map's lists into one list in the map's iteration order; a null map
            // leaves adArray null.
            val adArray = ads?.let {
                val ppsData = mutableListOf<INativeAd>()
                it.forEach {
                    ppsData.addAll(it.value)
                }
                ppsData
            }
            getLoadedPackages(positionCode) { packages ->
                LOG.D(TAG, "PPS loaded onAdsLoaded: $packages")
                adArray?.deleteIf {
                    LOG.D(TAG, "PPS delete if onAdsLoaded: ${it.appInfo?.packageName}")
                    packages.contains(it.appInfo?.packageName)
                }
            }
            LOG.D(TAG, "onAdsLoaded: PPS广告请求成功，size: ${adArray?.size}, posCode: $positionCode")
            if (adArray != null) {
                // mPPSAds is refilled only if an entry for the position already exists, as
                // loadNative creates. Without one, the loaded ads are not cached for mergeData.
                mPPSAds[positionCode]?.clear()
                mPPSAds[positionCode]?.addAll(adArray)
                data = adArray.map {
                    val hwData = NativeAdWrapper.wrapper(it)
                    H5APPData().apply {
                        appId = it.uniqueId
                        appName = hwData.appName
                        appSource = "HWAD"
                        description = hwData.description
                        packageName = hwData.packageName
                        // Icon creatives use iconUrl and all others use the xfcIcon url; a missing
                        // value becomes "".
                        iconUrl = if (isIconAd(hwData)) hwData.iconUrl ?: "" else hwData.xfcIcon?.url ?: ""
                        iconUrlList = hwData.iconUrlList ?: listOf()
                        appStatus = IHiAdManager.getInstance().getAppStatus(it).toString()
                        creativeType = hwData.creativeType
                        // Without a config entry, pri is 0, which sorts ahead of every positive
                        // pri in mergeData.
                        pri = adKey?.pri ?: 0
                        adId = adKey?.appId ?: "none"
                        posCode = positionCode
                        developerName = hwData.developerName
                        versionCode = hwData.versionName
                    }
                }
            }
            val loadedAds = HWAppDispatchManager.getInstance().mLoadedAdsPackage
            val loadedAdsForCode = loadedAds[positionCode] ?: arrayListOf()
            val installedAppNames = StringBuilder()
            data?.forEachIndexed { index, e ->
                loadedAdsForCode.add(e.packageName)
                installedAppNames.append(e.appName)
                if (index < data.size - 1) installedAppNames.append("、")
            }
            loadedAds[positionCode] = loadedAdsForCode
            // Success is reported even when filtering left zero ads; the count is then 0 and the
            // app name is "".
            reportAdResponse(
                adKey?.appId?.let { it } ?: "none",
                installedAppNames.toString(),
                AD_SOURCE_PPS,
                positionCode,
                true,
                HWAppDispatchManager.getInstance().actId,
                data?.size ?: 0
            )
            block.invoke(data)
        }

        override fun onAdFailed(errorCode: Int) {
            LOG.E(
                TAG,
                "onAdFailed: PPS广告请求失败，errorCode: $errorCode, posCode: $positionCode"
            )
            block.invoke(null)
            reportAdResponse(
                adKey?.appId?.let { it } ?: "none",
                "none",
                AD_SOURCE_PPS,
                positionCode,
                false,
                HWAppDispatchManager.getInstance().actId,
                0
            )
        }
    }
    // User info is disabled while the basic service mode is on. Otherwise it follows the saved
    // notification flag, which defaults to false.
    IHiAdManager.enableUserInfo(if (BasicServiceManager.isBasicServiceOn) false  else SPHelperTemp.getInstance().getBoolean("notification_bar_open_status", false))
    if (adKey != null) {
        adKey.appId?.let {
            // appIdType "new" selects loadDlNativeAd; any other value, including null, uses
            // loadNativeAd.
            if (adKey.appIdType == "new") {
                HWAdUtil.loadDlNativeAd(nativeAdLoadListener, it)
            } else {
                HWAdUtil.loadNativeAd(nativeAdLoadListener, it)
            }
        }
    }
}

/**
 * Starts a fresh load for a position. block is called through mergeData when the last pending AGD
 * request returns, and never if the position has no saved config, no sources or no AGD entry.
 */
fun HWAppDispatchManager.loadNative(
    adCount: Int,
    positionCode: String, block: (MutableList<H5APPData>?, String) -> Unit
) {
    // The empty list must exist before any load starts, because loadPPSNativeAd only refills an
    // existing entry.
    mPPSAds.remove(positionCode)
    mPPSAds[positionCode] = mutableListOf()
    mMergeDatas.remove(positionCode)
    mRequestSource.remove(positionCode)
    val resultList = mutableListOf<H5APPData>()
    LOG.D(TAG, "loadNative: positionCode: $positionCode")
    val json = AdSPHelper.getInstance().getString(positionCode, "")
    val adIdBean = JSON.parseObject(json, AdIdBean::class.java)
    val list: ArrayList<AdSource>? = adIdBean?.body?.rule?.get(positionCode)
    if (!list.isNullOrEmpty()) {
        val type = list[0].priority
        LOG.D(TAG, "loadNative: $type")
        // Adds one "HWAD_AGD" per AGD source. Two AGD entries give ["HWAD_AGD", "HWAD_AGD"]; each
        // callback removes only one occurrence, so mergeData proceeds only after the second one
        // returns.
        val requestSource = mutableListOf<String>()
        type?.forEach {
            if (it.appIdSource == "HWAD_AGD") {
                requestSource.add("HWAD_AGD")
            }
        }
        // The pending list is complete before any request starts, so a fast callback cannot find
        // it empty too early.
        mRequestSource[positionCode] = requestSource
        type?.forEach {
            // Only "HWAD_AGD" entries start a request here; entries for other sources are skipped.
            when (it.appIdSource) {
                "HWAD_AGD" -> {
                    loadAGD(it, positionCode, adCount) { data ->
                        mRequestSource[positionCode]?.remove("HWAD_AGD")
                        if (data != null) {
                            // resultList is shared by all AGD callbacks of this call and
                            // accumulates their data. It is stored only after a non-null result,
                            // so mMergeDatas has no entry for the position if every request
                            // failed.
                            resultList.addAll(data)
                            mMergeDatas[positionCode] = resultList
                        }
                        mergeData(positionCode, block)
                    }
                }
            }
        }
    }
}

fun isIconAd(nativeAdWrapper: NativeAdWrapper?): Boolean {
    // A null wrapper gives false; creative types 110 and 10 count as icon ads.
    return  if (nativeAdWrapper != null) (nativeAdWrapper.creativeType == 110 || nativeAdWrapper.creativeType == 10) else false
}

/**
 * Passes a copy of the current page info to the callback.
 */
fun getCurrentPageInfo(block: (JSONObject) -> Unit) {
    // Rebuilds the page info from its JSON text, so the callback gets a separate object it can
    // modify without touching the one Util returned.
    block.invoke(Util.getCurrentFragmentOrActivityPageInfo()?.run {
        JSONObject(this.toString())
    } ?: JSONObject())
}

/**
 * Builds the ad request tracking data on top of the current page info.
 */
fun getEventData(
    adType: String?,
    adPosId: String?,
    adPos: String,
    requestResult: String,
    adSource: String?,
    duration: Long,
    block: (JSONObject) -> Unit
) {
    // Any exception while building the data is logged and swallowed, and block is then not called.
    try {
        // Unlike the report functions, this writes into the object Util returns rather than into a
        // copy. Nothing happens when that object is null.
        val pageInfo = Util.getCurrentFragmentOrActivityPageInfo()
        if (pageInfo != null) {
            pageInfo.put("keepPageInfo", true)
            pageInfo.put("page_type", "activity")
            // page_key comes from the actId query parameter of the current fragment's "url"
            // argument. The page label is chosen by substring match, with NONE when neither path
            // matches.
            APP.getCurrFragment()?.arguments?.getString("url")?.run {
                pageInfo.put("page_key", Uri.parse(this).getQueryParameter("actId"))
                pageInfo.put(PAGE,
                    when {
                        contains("Activity_ApkWheel.Index") -> "应用分发活动页-大转盘"
                        contains("/zycl/activity/newapkwheel/index") -> "应用分发活动页-阶梯奖励"
                        else -> NONE
                    }
                )
            }
            pageInfo.put(POINT_ID, "1021")
            pageInfo.put("block", NONE)
            pageInfo.put(POSITION, NONE)
            pageInfo.put("ad_type", adType ?: NONE)
            pageInfo.put(AD_POSITION_CODE, adPosId ?: NONE)
            pageInfo.put("ad_pos", adPos)
            pageInfo.put("ad_request_result", requestResult)
            pageInfo.put(AD_SOURCE, adSource ?: NONE)
            pageInfo.put("request_duration", duration)
            // Overwrites the NONE written above, so a null adType is reported as "sdk-sdk".
            if (adType == null) pageInfo.put("ad_type", "sdk-sdk")
            LOG.D("HWAppDispatchManager", "getPageInfo: event data: $pageInfo")
            block.invoke(pageInfo)
        }
    } catch (e: Exception) {
        LOG.D("HWAppDispatchManager", "getPageInfo: ${e.message}")
    }
}

/**
 * Sends task_ad_click. The button text is wrapped in a JSON object under "content" and stored as a
 * string; for example, "Install" becomes {"content":"Install"}.
 */
fun reportAdClick(adId: String, appName: String, buttonText: String, adSource: String, adPos: String, activeId: String?) {
    val pageInfo = Util.getCurrentFragmentOrActivityPageInfo()?.run {
        JSONObject(this.toString())
    } ?: JSONObject()
    pageInfo.put("keepPageInfo", true)
    pageInfo.put(POINT_ID, "2380")
    pageInfo.put(POSITION, "无")
    pageInfo.put(AD_ID, adId)
    pageInfo.put(APP_NAME, appName)
    pageInfo.put(AD_SOURCE, adSource)
    pageInfo.put(AD_POSITION_CODE, adPos)
    val content = JSONObject()
    content.put(CONTENT, buttonText)
    pageInfo.put(CONTENTS, content.toString())
    pageInfo.put(MODE_TYPE, modeType)
    pageInfo.put(ACTIVE_ID, activeId ?: NONE)
    SensorsTracker.trackEvent(APP.getCurrFragment(), "task_ad_click", pageInfo)
}

/**
 * Sends task_ad_request using a copy of the current page info; a null activeId is reported as
 * NONE.
 */
fun reportAdRequest(adId: String, adSource: String, adPos: String, activeId: String?) {
    val pageInfo = Util.getCurrentFragmentOrActivityPageInfo()?.run {
        JSONObject(this.toString())
    } ?: JSONObject()
    pageInfo.put("keepPageInfo", true)
    pageInfo.put(POINT_ID, "2377")
    pageInfo.put(POSITION, "无")
    pageInfo.put(AD_ID, adId)
    pageInfo.put(AD_SOURCE, adSource)
    pageInfo.put(AD_POSITION_CODE, adPos)
    pageInfo.put(MODE_TYPE, modeType)
    pageInfo.put(ACTIVE_ID, activeId ?: NONE)
    SensorsTracker.trackEvent(APP.getCurrFragment(), "task_ad_request", pageInfo)
}

fun reportAdResponse(adId: String, appName: String, adSource: String, adPos: String, status: Boolean, activeId: String?, num: Int) {
    val pageInfo = Util.getCurrentFragmentOrActivityPageInfo()?.run {
        JSONObject(this.toString())
    } ?: JSONObject()
    pageInfo.put("keepPageInfo", true)
    pageInfo.put(POINT_ID, "2378")
    pageInfo.put(POSITION, "无")
    pageInfo.put(AD_ID, adId)
    pageInfo.put(APP_NAME, appName)
    pageInfo.put(AD_SOURCE, adSource)
    pageInfo.put(AD_POSITION_CODE, adPos)
    pageInfo.put(AD_RESPONSE_STATUS, status)
    pageInfo.put(MODE_TYPE, modeType)
    pageInfo.put(ACTIVE_ID, activeId ?: NONE)
    // The count is put as a string here, whereas reportAdShow puts it as an Int.
    pageInfo.put(AD_RETURN_NUMBER, "$num")
    SensorsTracker.trackEvent(APP.getCurrFragment(), "task_ad_return", pageInfo)
}

fun reportAdShow(adId: String, appName: String, adSource: String, adPos: String, activeId: String?, number: Int) {
    val pageInfo = Util.getCurrentFragmentOrActivityPageInfo()?.run {
        JSONObject(this.toString())
    } ?: JSONObject()
    pageInfo.put("keepPageInfo", true)
    pageInfo.put(POINT_ID, "2379")
    pageInfo.put(POSITION, "无")
    pageInfo.put(AD_ID, adId)
    pageInfo.put(APP_NAME, appName)
    pageInfo.put(AD_SOURCE, adSource)
    pageInfo.put(AD_POSITION_CODE, adPos)
    pageInfo.put(MODE_TYPE, modeType)
    pageInfo.put(ACTIVE_ID, activeId ?: NONE)
    pageInfo.put(AD_RETURN_NUMBER, number)
    SensorsTracker.trackEvent(APP.getCurrFragment(), "task_ad_show", pageInfo)
}

/**
 * Passes the packages already loaded for all other positions to the callback.
 */
fun getLoadedPackages(posCode: String, block: (ArrayList<String>) -> Unit) {
    val list = arrayListOf<String>()
    // Collects the packages of every other position, duplicates included. The given position's own
    // packages are skipped, so reloading a position does not filter out its earlier ads.
    HWAppDispatchManager.getInstance().mLoadedAdsPackage.keys.forEach {
        if (it != posCode) {
            HWAppDispatchManager.getInstance().mLoadedAdsPackage[it]?.let { loaded -> list.addAll(loaded) }
        }
    }
    // The callback runs synchronously, so callers can use its result as soon as this returns.
    block.invoke(list)
}

/**
 * type 0 sends click_activity_content, 1 sends pop_window, and 2 sends click_window with text[0]
 * as the content, or NONE when no text is given. Any other type tracks nothing.
 */
fun reportExitDialogEvent(type: Int, vararg text: String) {
    try {
        val pageInfo = Util.getCurrentFragmentOrActivityPageInfo()?.run {
            JSONObject(this.toString())
        } ?: JSONObject()
        pageInfo.put("keepPageInfo", true)
        pageInfo.put("page_type", "activity")
        APP.getCurrFragment()?.arguments?.getString("url")?.run {
            pageInfo.put("page_key", Uri.parse(this).getQueryParameter("actId"))
            pageInfo.put(PAGE,
                when {
                    contains("Activity_ApkWheel.Index") -> "应用分发活动页-大转盘"
                    contains("/zycl/activity/newapkwheel/index") -> "应用分发活动页-阶梯奖励"
                    else -> NONE
                }
            )
        }
        // 移除不用的字段
        pageInfo.remove("ad_type")
        pageInfo.remove(AD_POSITION_CODE)
        pageInfo.remove("ad_pos")
        pageInfo.remove("ad_request_result")
        pageInfo.remove(AD_SOURCE)
        pageInfo.remove("request_duration")
        pageInfo.put("block", NONE)
        pageInfo.put(POSITION, NONE)
        when (type) {
            0 -> {
                pageInfo.put(POINT_ID, "1002")
                pageInfo.put(CONTENTS, "{\"content\":\"返回\"}")
                LOG.D("HWAppDispatchManager", "getPageInfo: event data: $pageInfo")
                SensorsTracker.trackEvent("click_activity_content", pageInfo)
            }
            1 -> {
                // In the pop_window event, the contents field is removed rather than set.
                pageInfo.remove(CONTENTS)
                pageInfo.put(POINT_ID, "1003")
                pageInfo.put("window_name", "挽留弹窗")
                LOG.D("HWAppDispatchManager", "pop window: event data: $pageInfo")
                SensorsTracker.trackEvent("pop_window", pageInfo)
            }
            2 -> {
                pageInfo.put(POINT_ID, "1004")
                // For example, text "OK" gives
                // {"content":"OK","content_type":"button","content_number":"none","content_id":"none"}.
                pageInfo.put(CONTENTS, "{\"content\":\"" + (if (text.isNotEmpty()) text[0] else NONE) + "\",\"content_type\":\"button\",\"content_number\":\"none\",\"content_id\":\"none\"}")
                pageInfo.put("window_name", "挽留弹窗")
                LOG.D("HWAppDispatchManager", "click pop window: event data: $pageInfo")
                SensorsTracker.trackEvent("click_window", pageInfo)
            }
        }
    } catch (e: Exception) {
        LOG.D("HWAppDispatchManager", "getPageInfo: ${e.message}")
    }
}

/**
 * Removes every element that matches block through the list's iterator. Returns true if at least
 * one element was removed, and false for an empty list or no match.
 */
fun <E> MutableList<E>.deleteIf(
    block: (E) -> Boolean
): Boolean = iterator().let { iterator ->
    var flag = false
    while (iterator.hasNext()) if (block(iterator.next())) {
        iterator.remove()
        flag = true
    }
    return@let flag
}
