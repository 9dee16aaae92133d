/*
 * Sends hot word and search completion requests asynchronously. Both methods serialize their
 * request with the inherited gson, append the matching ApiUrls path to FaqUtil.getMdAddress(), and
 * return the Submit from the client given by initRestClientAnno, whose result goes to the
 * callback.
 */
package com.huawei.phoneservice.faqcommon.webapi.webmanager

import android.content.Context
import com.huawei.hms.framework.network.restclient.hwhttp.Callback
import com.huawei.hms.framework.network.restclient.hwhttp.Submit
import com.huawei.phoneservice.faq.base.network.FaqRestClient
import com.huawei.phoneservice.faq.base.util.FaqUtil
import com.huawei.phoneservice.faqcommon.webapi.request.HotWordRequest
import com.huawei.phoneservice.faqcommon.webapi.request.SearchCompleteRequest

/**
 * Client for the hot word and search completion endpoints.
 */
class SearchApi(private var context: Context?) : FaqRestClient(context) {

    fun requestHotWord(hotWordRequest: HotWordRequest, callback: Callback): Submit? {
        return initRestClientAnno(context)!!.asyncRequest(appContext, FaqUtil.getMdAddress() + ApiUrls.getHotWordUrl(), gson.toJson(hotWordRequest), callback)
    }

    /**
     * Differs from requestHotWord only in the endpoint path and request type. A null client from
     * initRestClientAnno throws NullPointerException at !!.
     */
    fun requestSearchComplete(searchCompleteRequest: SearchCompleteRequest, callback: Callback): Submit? {
        return initRestClientAnno(context)!!.asyncRequest(appContext, FaqUtil.getMdAddress() + ApiUrls.getSearchCompleteUrl(), gson.toJson(searchCompleteRequest), callback)
    }

    companion object Factory {
        private var appContext: Context? = null

        @Volatile
        private var sInstance: SearchApi? = null

        /**
         * Stores the application context and lazily creates the shared instance.
         */
        fun getInstance(context: Context?): SearchApi? {
            // Converts to the application context before storing it, so the shared appContext does
            // not hold the caller's own Context.
            appContext = if (context == null) null else context.applicationContext
            if (sInstance == null) {
                sInstance = SearchApi(appContext)
            }
            return sInstance
        }

    }


}
