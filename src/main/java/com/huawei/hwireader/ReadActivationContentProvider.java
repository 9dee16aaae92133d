/*
 * Content provider that serves only the call method for a device-setup consent screen, after
 * checking the authority. The checkMediaService method name returns, under the oobeMediaData key,
 * a JSON description of the service: a localized title, a description with privacy and terms
 * links, a push option and two optional services, all enabled by default. The enableMediaService
 * method name takes the user's choices back as JSON, writes them into preference stores and
 * triggers a push token request. The recommendation and advertising keys tie the two directions
 * together.
 */
package com.huawei.hwireader;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.huawei.Utils;
import com.torbedor.iReader.DB.SPHelper;
import com.torbedor.iReader.DB.SPHelperTemp;
import com.torbedor.iReader.tools.LOG;

import java.util.ArrayList;
import java.util.List;

import unnamed.HwPushManager;
import unnamed.PrivacyDialogHelper;

public class ReadActivationContentProvider extends ContentProvider {
    public static final String TAG = "OOBEProvider";

    /**
     * These keys are sent out in checkMediaService and matched again in enableMediaService, so the
     * two must stay identical.
     */
    public static final String personal_recommendation_key = "personalizedRecommendation";//增量个性化推荐
    public static final String personal_ads_key = "personalizedAdvertising";//个性化广告

    //知情同意界面的方法名
    public static final String enableMediaServiceMethodName = "enableMediaService";
    public static final String checkMediaServiceMethodName = "checkMediaService";

    /**
     * Bundle key under which call returns the JSON from checkMediaService.
     */
    public String oobeMediaData = "oobeMediaData";//表示MEDIA METHOD CALL回调

    /**
     * The authority the caller passes must equal this exactly, or call returns null.
     */
    public String authorities = "com.huawei.hwireader.provider.OOBEProvider";


    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        // Query, insert, update, delete and getType do no work; the provider is used only through
        // call.
        return 0;
    }

    @Override
    public boolean onCreate() {
        return false;
    }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection, @Nullable String[] selectionArgs) {
        return 0;
    }

    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection, @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        return null;
    }

    @Override
    public String getType(@NonNull Uri uri) {
        return null;
    }

    @Override
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
        return null;
    }

    @Override
    public Bundle call(@NonNull String authority, @NonNull String method, @Nullable String arg, @Nullable Bundle extras) {

        LOG.D(TAG, "call:  authority = " + authority + "; method = " + method + "; arg = " + arg);
        Bundle bundle = null;
        if (!authorities.equals(authority)) {
            return null;
        }
        // An unknown method name leaves bundle null, and enableMediaService also yields a null
        // bundle, so callers get data back only for checkMediaService.
        switch (method) {
            case checkMediaServiceMethodName:
                String checkJson = checkMediaService(arg);
                bundle = new Bundle();
                bundle.putString(oobeMediaData, checkJson);
                break;
            case enableMediaServiceMethodName:
                enableMediaService(arg);
                break;
        }
        return bundle;
    }

    /**
     * 知情同意界面 tag 信息
     */
    private String checkMediaService(String str) {
        if (str == null) {
            return null;
        }
        String jsonData = null;
        try {
            // Malformed JSON throws and is caught below, giving null; a JSON null gives a null
            // bean and also returns null.
            CheckInfoBean checkInfoBean = JSON.parseObject(str, CheckInfoBean.class);
            if (checkInfoBean == null) {
                return null;
            }
            String languageCode = checkInfoBean.getLanguageCode();
            String countryCode = checkInfoBean.getCountryCode();

            // The pair is matched case-sensitively against six supported locales. For example,
            // codes zh and hk give zh_hk and are kept, while zh and HK, or a missing field giving
            // null_us, fall back to en_us.
            String s = languageCode + "_" + countryCode;

            if (!s.equals("bo_cn") && !s.equals("en_us") && !s.equals("ug_cn") && !s.equals("zh_cn") && !s.equals("zh_hk") && !s.equals("zh_tw")) {
                languageCode = "en";
                countryCode = "us";
            }
            ReadActivationProviderBean readActivationProviderBean = new ReadActivationProviderBean();
            //在线服务服务
            readActivationProviderBean.setSupportOnline(true);
            //服务的标题
            readActivationProviderBean.setMediaTitle(Utils.getStringByLocale(R.string.oobe_enable_hw_read, languageCode, countryCode));
            //媒体服务开关
            readActivationProviderBean.setMediaStatus(true);
            //服务优先级
            readActivationProviderBean.setWeight(200);
            //服务说明信息
            String termUrl = "hwreader://com.huawei.hwireader/termdoc?termType=2&termCountry=" + countryCode + "&termLanguage=" + languageCode;
            String privacyUrl = "hwreader://com.huawei.hwireader/termdoc?termType=1&termCountry=" + countryCode + "&termLanguage=" + languageCode;
            // The localized template is formatted with privacyUrl first and termUrl second, so the
            // argument order must follow the placeholders in that string.
            readActivationProviderBean.setDescription(String.format(Utils.getStringByLocale(R.string.guide_dialog_content_oobe1, languageCode, countryCode), privacyUrl, termUrl));
            //消息推送信息
            ReadActivationProviderBean.Push push = new ReadActivationProviderBean.Push();
            // Push is offered switched on by default.
            push.setDesc(Utils.getStringByLocale(R.string.push_desc, languageCode, countryCode));
            push.setKey("push");
            push.setValue(true);
            readActivationProviderBean.setPush(push);
            //其它服务
            List<ReadActivationProviderBean.Service> services = new ArrayList<>();
            //推荐
            ReadActivationProviderBean.Service service1 = new ReadActivationProviderBean.Service();
            // Each service's key reuses the class constants, so the choice comes back to
            // enableMediaService under a key it recognizes.
            service1.setDesc(Utils.getStringByLocale(R.string.increment_personnal_recommend_content, languageCode, countryCode));
            service1.setKey(personal_recommendation_key);
            service1.setTitle(Utils.getStringByLocale(R.string.increment_personnal_recommend, languageCode, countryCode));
            service1.setValue(true);
            services.add(service1);

            //广告
            ReadActivationProviderBean.Service service2 = new ReadActivationProviderBean.Service();
            service2.setDesc(Utils.getStringByLocale(R.string.increment_personnal_ad_content, languageCode, countryCode));
            service2.setKey(personal_ads_key);
            service2.setTitle(Utils.getStringByLocale(R.string.increment_personnal_ad, languageCode, countryCode));
            service2.setValue(true);
            services.add(service2);
            readActivationProviderBean.setServices(services);

            // Any exception from resources or serialization is logged and leaves jsonData null.
            jsonData = JSON.toJSONString(readActivationProviderBean);

        } catch (Exception e) {
            LOG.E(TAG, "checkMediaService: = " + e.getMessage());
        }
        return jsonData;
    }

    /**
     * 媒体服务开关 由提供方告知
     */
    private void enableMediaService(String str) {
        if (str == null) {
            return;
        }
        try {
            LOG.D(TAG, "enableMediaService: 接收的字符串 = " + str);
            SelectProviderJsonBean bean = JSON.parseObject(str, SelectProviderJsonBean.class);
            if (bean != null) {
                // The media status drives both the privacy agreement persistence and the
                // oobe_check_read flag, while push drives the notification bar flag; a token
                // request is made whatever the push choice.
                PrivacyDialogHelper.persistentPrivacyProtocol(bean.isMediaStatus());
                SPHelperTemp.getInstance().setBoolean("notification_bar_open_status", bean.isPush());
                HwPushManager.getInstance().getToken();
                SPHelperTemp.getInstance().setBoolean("oobe_check_read", bean.isMediaStatus());

            }

            // An absent or empty option list leaves the personalization preferences untouched;
            // null entries are skipped and unknown keys are ignored.
            if (bean != null && bean.getServiceOptions() != null && bean.getServiceOptions().size() > 0) {
                List<SelectProviderJsonBean.Option> serviceOptions = bean.getServiceOptions();
                for (int i = 0; i < serviceOptions.size(); i++) {

                    SelectProviderJsonBean.Option service = serviceOptions.get(i);
                    if (service == null) {
                        continue;
                    }
                    String key = service.getKey();
                    if (personal_recommendation_key.equals(key)) {
                        String s = "option.getValue()" + service.getValue() + "-------" + ("open".equals(service.getValue()) + "");
                        // The option value is stored directly as the recommendation preference.
                        SPHelper.getInstance().setBoolean("personal_recommend_checked", service.getValue());
                    } else if (personal_ads_key.equals(key)) {
                        // One advertising choice is written to three preference keys.
                        SPHelper.getInstance().setBoolean("personal_ad_checked", service.getValue());
                        SPHelper.getInstance().setBoolean("personal_ad_huawei_checked", service.getValue());
                        SPHelper.getInstance().setBoolean("personal_ad_third_checked", service.getValue());
                    }
                }
            }

        } catch (Exception e) {
            // Exceptions, including JSON parse errors, are logged and swallowed, so any
            // preferences written before the failure remain.
            LOG.E(TAG, "enableMediaService: = " + e.getMessage());
        }
    }

}
