/*
 * Bound service offering the same consent-screen exchange as the provider, but through an
 * IMediaActivationService binder reached by binding with ACTIVATION_ACTION. checkMediaService
 * returns JSON with a description, terms and privacy links, a push option, two permission
 * explanations and two optional services, with flags written as the string or int 1.
 * enableMediaService reads the reply and, only when push equals 1, records privacy consent,
 * requests a push token and sets oobe_check_read.
 */
package com.huawei.hwireader;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.torbedor.iReader.DB.SPHelperTemp;
import com.torbedor.iReader.tools.LOG;

import java.util.ArrayList;
import java.util.List;

import unnamed.HwPushManager;
import unnamed.IMediaActivationService;
import unnamed.PrivacyDialogHelper;

public class ReadActivationService extends Service {
    public static final String TAG = "OOBEService";

    /**
     * Clients must bind with exactly this action; onBind returns null otherwise.
     */
    public static String ACTIVATION_ACTION = "com.huawei.hwireader.HwReadActivationService";

    /**
     * The stub is created once per service instance and shared by every successful bind.
     */
    public final IMediaActivationService.Stub activationService = new IMediaActivationService.Stub() {
        @Override
        public String checkMediaService(String str) {
            String jsonData = null;
            if (str == null) {
                return null;
            }
            try {
                // A malformed JSON string throws and is caught below; a null bean returns null at
                // once.
                CheckInfoBean checkInfoBean = JSON.parseObject(str, CheckInfoBean.class);
                if (checkInfoBean == null) {
                    return null;
                }
                String languageCode = checkInfoBean.getLanguageCode();
                String countryCode = checkInfoBean.getCountryCode();
                // The locale is matched case-sensitively. An unsupported pair such as fr_fr, or
                // one with a missing code, falls back to zh_cn here, not to en_us as in the
                // provider.
                String s = languageCode + "_" + countryCode;
                LOG.D(TAG, "checkMediaService: S = " + s);
                if (!s.equals("bo_cn") && !s.equals("en_us") && !s.equals("ug_cn") && !s.equals("zh_cn") && !s.equals("zh_hk") && !s.equals("zh_tw")) {
                    languageCode = "zh";
                    countryCode = "cn";
                }
                ReadActivationServiceBean readActivationServiceBean = new ReadActivationServiceBean();
                // All texts come from the service's own resources under its current configuration,
                // so the requested language affects only the link parameters.
                readActivationServiceBean.setDescription(getResources().getString(R.string.guide_dialog_content_oobe));
                String termUrl = "hwreader://com.huawei.hwireader/termdoc?termType=2&termCountry=" + countryCode + "&termLanguage=" + languageCode;
                String privacyUrl = "hwreader://com.huawei.hwireader/termdoc?termType=1&termCountry=" + countryCode + "&termLanguage=" + languageCode;

                // Flags in this bean are int or string values of 1 rather than booleans.
                readActivationServiceBean.setSupportOnline(1);

                ReadActivationServiceBean.Push push = new ReadActivationServiceBean.Push();
                push.setDesc(getResources().getString(R.string.push_desc));
                push.setKey("push");
                push.setValue("1");
                readActivationServiceBean.setPush(push);
                readActivationServiceBean.setVer("1");

                readActivationServiceBean.setTermSchemeUrl(termUrl);
                readActivationServiceBean.setPrivacySchemeUrl(privacyUrl);

                // Two permission entries are listed, device and storage, each pairing a resource
                // name with its explanation.
                ArrayList<ReadActivationServiceBean.PermissionInstructionsBean> instructions = new ArrayList<>();
                ReadActivationServiceBean.PermissionInstructionsBean instructionsBean1 = new ReadActivationServiceBean.PermissionInstructionsBean();

                instructionsBean1.setPermissionName(getResources().getString(R.string.permission_device));
                instructionsBean1.setPermissionDesc(getResources().getString(R.string.permission_reason_phone));
                instructions.add(instructionsBean1);

                ReadActivationServiceBean.PermissionInstructionsBean instructionsBean2 = new ReadActivationServiceBean.PermissionInstructionsBean();
                instructionsBean2.setPermissionName(getResources().getString(R.string.permission_storge));
                instructionsBean2.setPermissionDesc(getResources().getString(R.string.permission_storge_des));
                instructions.add(instructionsBean2);
                readActivationServiceBean.setPermissionInstructions(instructions);


                List<ReadActivationServiceBean.Service> services = new ArrayList<>();

                ReadActivationServiceBean.Service service1 = new ReadActivationServiceBean.Service();
                service1.setDesc(getResources().getString(R.string.increment_personnal_recommend_content));
                // Service keys here are the literal strings personal_recommendation_key and
                // personal_ads_key, not the provider's constant values.
                service1.setKey("personal_recommendation_key");
                service1.setTitle(getResources().getString(R.string.increment_personnal_recommend));
                service1.setValue("1");
                services.add(service1);

                ReadActivationServiceBean.Service service2 = new ReadActivationServiceBean.Service();
                service2.setDesc(getResources().getString(R.string.increment_personnal_ad_content));
                service2.setKey("personal_ads_key");
                service2.setTitle(getResources().getString(R.string.increment_personnal_ad));
                service2.setValue("1");
                services.add(service2);

                readActivationServiceBean.setServices(services);

                // Any exception while building is logged, and the method returns null to the
                // binder caller.
                jsonData = JSON.toJSONString(readActivationServiceBean);
            } catch (Exception e) {
                LOG.E(TAG, "checkMediaService: = " + e.getMessage());
            }

            return jsonData;
        }

        @Override
        public void enableMediaService(String str) {
            if (str == null) {
                return;
            }
            try {
                SelectServiceJsonBean selectServiceJsonBean = JSON.parseObject(str, SelectServiceJsonBean.class);
                if (selectServiceJsonBean != null) {
                    // Only a push value of 1 has an effect; any other value, or malformed JSON,
                    // changes nothing, and no path here turns consent off.
                    if (1 == selectServiceJsonBean.getPush()) {
                        PrivacyDialogHelper.persistentPrivacyProtocol(true);
                        HwPushManager.getInstance().getToken();
                        SPHelperTemp.getInstance().setBoolean("oobe_check_read", true);
                    }

                }
            } catch (Exception e) {
                LOG.E(TAG, "enableMediaService: = " + e.getMessage());
            }

        }
    };

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // A null intent or another action gives null, so the client receives no binder.
        if (intent != null && ACTIVATION_ACTION.equals(intent.getAction())) {
            return activationService;
        }
        return null;
    }
}
