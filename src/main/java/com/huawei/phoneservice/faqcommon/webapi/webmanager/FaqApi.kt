/*
 * Sends knowledge, search, category, detail and language mapping requests asynchronously. Each
 * method turns its request into JSON with the inherited gson, appends the matching ApiUrls path to
 * FaqUtil.getMdAddress(), and hands both plus the callback to the client from initRestClientAnno,
 * returning its Submit. Requests pass the companion's appContext, which getInstance sets.
 */
package com.huawei.phoneservice.faqcommon.webapi.webmanager

import android.content.Context
import com.huawei.hms.framework.network.restclient.hwhttp.Callback
import com.huawei.hms.framework.network.restclient.hwhttp.Submit
import com.huawei.phoneservice.faq.base.network.FaqRestClient
import com.huawei.phoneservice.faq.base.util.FaqUtil
import com.huawei.phoneservice.faqcommon.webapi.request.CategoryRequest
import com.huawei.phoneservice.faqcommon.webapi.request.FaqKnowledgeRequest
import com.huawei.phoneservice.faqcommon.webapi.request.FaqSearchRequest
import com.huawei.phoneservice.faqcommon.webapi.request.KnowledgeDetailRequest
import com.huawei.phoneservice.faqcommon.webapi.request.LanguageRequest

/**
 * Client for the knowledge, search, category, detail and language mapping endpoints.
 */
class FaqApi(private var context: Context?) : FaqRestClient(context) {

    /**
     * The !! throws NullPointerException if initRestClientAnno returns null, so a failed client
     * setup surfaces here rather than as a null Submit.
     */
    fun requestProblemKnow(request: FaqKnowledgeRequest, callback: Callback): Submit? {
        return initRestClientAnno(context)!!.asyncRequest(appContext, FaqUtil.getMdAddress() + ApiUrls.getProblemKnowUrl(), gson.toJson(request), callback)
    }

    fun requestSearch(request: FaqSearchRequest, callback: Callback): Submit? {
        return initRestClientAnno(context)!!.asyncRequest(appContext, FaqUtil.getMdAddress() + ApiUrls.getSearchUrl(), gson.toJson(request), callback)
    }

    fun requestCategory(request: CategoryRequest, callback: Callback): Submit? {
        return initRestClientAnno(context)!!.asyncRequest(appContext, FaqUtil.getMdAddress() + ApiUrls.getCategoryUrl(), gson.toJson(request), callback)
    }

    fun requestAppKnowledgeDetails(request: KnowledgeDetailRequest, callback: Callback): Submit? {
        return initRestClientAnno(context)!!.asyncRequest(appContext, FaqUtil.getMdAddress() + ApiUrls.getAppKnowledgeDetailsUrl(), gson.toJson(request), callback)
    }

    fun requestLanguageMapping(language: String?, callback: Callback): Submit? {
        // Unlike the other methods, this one builds its own LanguageRequest from the language
        // string, which may be null and is set unchanged.
        val request = LanguageRequest()
        request.setLanguage(language)
        return initRestClientAnno(context)!!.asyncRequest(appContext, FaqUtil.getMdAddress() + ApiUrls.getLanguageMappingUrl(), gson.toJson(request), callback)
    }

    companion object Factory {
        private var appContext: Context? = null

        @Volatile
        private var sInstance: FaqApi? = null

        /**
         * Stores the application context and lazily creates the shared instance.
         */
        @JvmStatic
        fun getInstance(context: Context?): FaqApi? {
            // Each call overwrites the shared appContext, even with null, and every later request
            // uses that latest value, while the instance keeps the context from its first
            // creation.
            appContext = if (context == null) null else context.applicationContext
            if (sInstance == null) {
                sInstance = FaqApi(appContext)
            }
            return sInstance
        }
    }
}
