/*
 * Sends the recommended knowledge request asynchronously. The request object is serialized with
 * the inherited gson and sent to FaqUtil.getMdAddress() followed by the recommend path from
 * ApiUrls. The Submit from asyncRequest is returned, and the callback gets the result.
 */
package com.huawei.phoneservice.faqcommon.webapi.webmanager

import android.content.Context
import com.huawei.hms.framework.network.restclient.hwhttp.Callback
import com.huawei.hms.framework.network.restclient.hwhttp.Submit
import com.huawei.phoneservice.faq.base.network.FaqRestClient
import com.huawei.phoneservice.faq.base.util.FaqUtil
import com.huawei.phoneservice.faqcommon.webapi.request.FaqRecommendKnowledgeRequest

/**
 * Client for the recommended knowledge endpoint.
 */
class FaqRecommendApi(private var context: Context?) : FaqRestClient(context) {

    fun requestRecommend(request: FaqRecommendKnowledgeRequest, callback: Callback): Submit? {
        return initRestClientAnno(context)!!.asyncRequest(appContext, FaqUtil.getMdAddress() + ApiUrls.getRecommendUrl(), gson.toJson(request), callback)
    }

    companion object Factory {
        private var appContext: Context? = null

        @Volatile
        private var sInstance: FaqRecommendApi? = null

        /**
         * Stores the application context and lazily creates the shared instance.
         */
        fun getInstance(context: Context?): FaqRecommendApi? {
            // Runs on every access, so the appContext used by requestRecommend follows the most
            // recent caller's application context.
            appContext = if (context == null) null else context.applicationContext
            if (sInstance == null) {
                sInstance = FaqRecommendApi(appContext)
            }
            return sInstance
        }
    }
}
