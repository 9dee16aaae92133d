/*
 * Builds each endpoint path once by passing a fixed string to FaqUtil.getUrl and hands the results
 * to the API client classes, which append them to FaqUtil.getMdAddress(). All values are computed
 * together, in declaration order, when the object is first accessed. After that the getters return
 * those stored strings without calling getUrl again.
 */
package com.huawei.phoneservice.faqcommon.webapi.webmanager

import com.huawei.phoneservice.faq.base.util.FaqUtil

/**
 * Endpoint paths of the FAQ web API, resolved through [FaqUtil.getUrl].
 */
object ApiUrls {
    /**
     * Each path ends with a slash, and the clients put the address from getMdAddress in front of
     * it, so editing a path here changes the request sent by every caller of the matching getter.
     */
    private val lookupInfoUrl = FaqUtil.getUrl("/secured/CCPC/EN/ccpc/queryLookupInfo/")
    private val problemKnowUrl = FaqUtil.getUrl("/secured/CCPC/EN/tkb/findProblemKnow/")
    private val categoryUrl = FaqUtil.getUrl("/secured/CCPC/EN/tkb/findCategory/")
    private val appKnowledgeDetailsUrl = FaqUtil.getUrl("/secured/CCPC/EN/tkb/findAppKnowlegeDetails/")
    private val knowledgeEvaluationListUrl = FaqUtil.getUrl("/secured/CCPC/EN/ccpc/queryKnowledgeEvaluationList/")
    private val commentUrl = FaqUtil.getUrl("/secured/CCPC/EN/tkb/createComment/")
    private val commentReturnUrl = FaqUtil.getUrl("/secured/CCPC/EN/tkb/createKnowCommentReturn/")
    private val siteCodeUrl = FaqUtil.getUrl("/secured/CCPC/EN/ccpc/getSiteCode/")
    private val browseLogUrl = FaqUtil.getUrl("/secured/CCPC/EN/tkb/createKnowBrowseLog/")
    private val searchUrl = FaqUtil.getUrl("/secured/CCPC/EN/vsearch/search/")
    private val hotWordUrl = FaqUtil.getUrl("/secured/CCPC/EN/vsearch/hotWord/")
    private val searchCompleteUrl = FaqUtil.getUrl("/secured/CCPC/EN/vsearch/complete/")
    private val recommendUrl = FaqUtil.getUrl("/secured/CCPC/EN/vsearch/rec/")
    private val languageMappingUrl = FaqUtil.getUrl("/secured/CCPC/EN/ccpc/queryLangMappingISO/")

    /**
     * Getters are plain reads of the cached values, so repeated calls return the same string.
     */
    fun getCategoryUrl(): String = categoryUrl

    fun getProblemKnowUrl(): String = problemKnowUrl

    fun getAppKnowledgeDetailsUrl(): String = appKnowledgeDetailsUrl

    fun getKnowledgeEvaluationListUrl(): String = knowledgeEvaluationListUrl

    fun getCommentReturnUrl(): String = commentReturnUrl

    fun getCommentUrl(): String = commentUrl

    fun getRecommendUrl(): String = recommendUrl

    fun getSiteCodeUrl(): String = siteCodeUrl

    fun getBrowseLogUrl(): String = browseLogUrl

    fun getHotWordUrl(): String = hotWordUrl

    fun getSearchCompleteUrl(): String = searchCompleteUrl

    fun getSearchUrl(): String = searchUrl

    fun getLanguageMappingUrl(): String = languageMappingUrl
}
