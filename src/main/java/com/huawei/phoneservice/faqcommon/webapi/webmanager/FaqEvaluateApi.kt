/*
 * Sends evaluation list, comment, comment return and site code requests asynchronously, each to
 * the matching ApiUrls path appended to FaqUtil.getMdAddress() with a Gson body of the request
 * object. Every method hands these with the callback to the client from initRestClientAnno and
 * returns its Submit. If that client is null, the !! throws NullPointerException. The appContext
 * passed along comes from the last getInstance call.
 */
package com.huawei.phoneservice.faqcommon.webapi.webmanager

import android.content.Context
import com.huawei.hms.framework.network.restclient.hwhttp.Callback
import com.huawei.hms.framework.network.restclient.hwhttp.Submit
import com.huawei.phoneservice.faq.base.network.FaqRestClient
import com.huawei.phoneservice.faq.base.util.FaqUtil
import com.huawei.phoneservice.faqcommon.webapi.request.CommentRequest
import com.huawei.phoneservice.faqcommon.webapi.request.CommentReturnRequest
import com.huawei.phoneservice.faqcommon.webapi.request.KnowledgeEvaluationListRequest
import com.huawei.phoneservice.faqcommon.webapi.request.SiteCodeRequest

/**
 * Client for the evaluation, comment and site code endpoints.
 */
class FaqEvaluateApi(private var context: Context?) : FaqRestClient(context) {

    /**
     * The callback is passed through unchanged, and this class does not inspect the response.
     */
    fun requestEvaluationList(request: KnowledgeEvaluationListRequest, callback: Callback): Submit? {
        return initRestClientAnno(context)!!.asyncRequest(appContext, FaqUtil.getMdAddress() + ApiUrls.getKnowledgeEvaluationListUrl(), gson.toJson(request), callback)
    }

    fun requestComment(request: CommentRequest, callback: Callback): Submit? {
        return initRestClientAnno(context)!!.asyncRequest(appContext, FaqUtil.getMdAddress() + ApiUrls.getCommentUrl(), gson.toJson(request), callback)
    }

    fun requestCommentReturn(request: CommentReturnRequest, callback: Callback): Submit? {
        return initRestClientAnno(context)!!.asyncRequest(appContext, FaqUtil.getMdAddress() + ApiUrls.getCommentReturnUrl(), gson.toJson(request), callback)
    }

    fun requestSiteCode(request: SiteCodeRequest, callback: Callback): Submit? {
        return initRestClientAnno(context)!!.asyncRequest(appContext, FaqUtil.getMdAddress() + ApiUrls.getSiteCodeUrl(), gson.toJson(request), callback)
    }

    companion object Factory {
        private var appContext: Context? = null

        @Volatile
        private var sInstance: FaqEvaluateApi? = null

        /**
         * Stores the application context and lazily creates the shared instance.
         */
        fun getInstance(context: Context?): FaqEvaluateApi? {
            // A null context clears appContext even when the instance already exists. The instance
            // itself is created only while sInstance is still null, so it keeps the context of the
            // first call.
            appContext = if (context == null) null else context.applicationContext
            if (sInstance == null) {
                sInstance = FaqEvaluateApi(appContext)
            }
            return sInstance
        }
    }
}
