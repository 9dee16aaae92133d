/*
 * Ad type values already shifted into the top byte with id 0, so they compare directly with
 * AdIdSpec.getAdType; 6 << 24 | 0 parses as (6 << 24) | 0, which is 0x06000000.
 */
package com.torbedor.iReader.module.idriver.ad;

//广告类型常量，配合 AdIdSpec 使用
public class AdIdSpecConst {
    //chap_end = 节末广告
    public static final int AD_ITEM_PAGE_CHAPTER_END = 6 << 24 | 0;
    //chap_start =节内插广告
    public static final int AD_TYPE_CHAP_START = 2 << 24 | 0;
    //内插广告
    public static final int AD_TYPE_PAGES = 1 << 24 | 0;
    //详情页序章广告
    public static final int AD_TYPE_BOOK_DETAIL_PREFACE = 4 << 24 | 0;
    //序章广告
    public static final int AD_TYPE_READ_PREFACE = 3 << 24 | 0;
    public static final int AD_TYPE_READ_TIME_VIDEO = 5 << 24 | 0;
    //强插广告type
    public static final int AD_TYPE_FORCE_CHAP_START = 12 << 24 | 0;

}
