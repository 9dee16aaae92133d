/*
 * Syncs the user's personalization consent with two back ends and reads it back. Updates go to the
 * reader service as a signed user agreement, or to TMS as a consent record. Queries read TMS
 * consent records or the reader server's agreement, and queryFromTMSServer first resolves a TMS
 * URL. Each request attaches an access token only when LoginManager3 reports a valid account.
 * Results go to an optional PersonalizeCallback: a PersonalizeBean on success, only the error
 * message on failure.
 */
package unnamed;

import com.huawei.reader.common.personalize.db.PersonalizeBean;
import com.huawei.reader.http.base.BaseInnerEvent;
import com.huawei.reader.http.bean.ConsentInformation;
import com.huawei.reader.http.bean.ConsentQueryInformation;
import com.huawei.reader.http.event.GetAgreementEvent;
import com.huawei.reader.http.event.RecommendOperationEvent;
import com.huawei.reader.http.event.SignAgreementEvent;
import com.huawei.reader.http.response.GetAgreementResp;
import com.huawei.reader.http.response.RecommendQueryResp;
import com.huawei.reader.http.response.SignAgreementResp;

import java.util.ArrayList;
import java.util.List;

public class PersonalizeRequestUtil {
    /**
     * In this code, PERSONALIZED_CODE goes with the bean's status (the ad query), and
     * NON_PERSONALIZED_CODE goes with its recommendation state.
     */
    public static final int PERSONALIZED_CODE = 100019;
    public static final int NON_PERSONALIZED_CODE = 100020;

    /**
     * Sends the bean converted to a user agreement. On success the callback gets back the same
     * bean; on error it gets only the message.
     */
    public static void updateToReaderService(PersonalizeBean personalizeBean, PersonalizeCallback personalizeCallback) {
        AppLog2.i("ReaderCommon_PersonalizedRequestUtil", "updateToReaderService");

        if (personalizeBean == null) {
            AppLog2.w("ReaderCommon_PersonalizedRequestUtil", "updateToReaderService:personalizeBean is null");
            return;
        }

        SignAgreementEvent event = new SignAgreementEvent();
        event.setUserAgreement(PersonalizeConvertUtil.personalizeToAgreement(personalizeBean));
        // The token is added only for a valid account; otherwise the request goes out without one.
        if (LoginManager3.getInstance().checkAccountState()) {
            event.setAccessToken(LoginManager3.getInstance().getAccountInfo().getAccessToken());
        }
        SignAgreementRequest signAgreementRequest = new SignAgreementRequest(new InnerEventListener<SignAgreementEvent, SignAgreementResp>() {
            @Override
            public void onComplete(SignAgreementEvent event, SignAgreementResp response) {
                AppLog2.i("ReaderCommon_PersonalizedRequestUtil", "updateToReaderService:onComplete");
                if (personalizeCallback != null) {
                    personalizeCallback.onSuccess(personalizeBean);
                }
            }

            @Override
            public void onError(SignAgreementEvent event, String error, String errorMsg) {
                AppLog2.e("ReaderCommon_PersonalizedRequestUtil", "updateToReaderService onError ErrorCode: " + error + "; ErrorMsg: " + errorMsg);
                if (personalizeCallback != null) {
                    personalizeCallback.onError(errorMsg);
                }
            }
        });
        signAgreementRequest.signAgreement(event);
    }

    public static void updateToTMSService(PersonalizeBean personalizeBean, PersonalizeCallback personalizeCallback, boolean isAllow) {
        AppLog2.i("ReaderCommon_PersonalizedRequestUtil", "updateToTMSService");

        if (personalizeBean == null) {
            AppLog2.w("ReaderCommon_PersonalizedRequestUtil", "updateToTMSService:personalizeBean is null");
            return;
        }

        // Without a valid account only the isAllow path proceeds; with isAllow false the method
        // returns without calling the callback.
        if (!isAllow && !LoginManager3.getInstance().checkAccountState()) {
            AppLog2.w("ReaderCommon_PersonalizedRequestUtil", "updateToTMSService:Personalized advertising for tourists.");
            return;
        }

        RecommendOperationEvent event = new RecommendOperationEvent();
        if (LoginManager3.getInstance().checkAccountState()) {
            event.setAccessToken(LoginManager3.getInstance().getAccountInfo().getAccessToken());
        }

        List<ConsentInformation> operationInfoList = new ArrayList<>();
        int functionFlag = PERSONALIZED_CODE;
        boolean flag = false;
        // isAllow picks the flag. For example, isAllow true with recommendation state 1 sends code
        // 100020 and flag true; isAllow false with status 2 sends 100019 and flag false.
        if (isAllow) {
            functionFlag = NON_PERSONALIZED_CODE;
            flag = personalizeBean.getAllowPersonalizedRecmdState() == 1 ? true : false;
        } else {
            flag = personalizeBean.getStatus() == 1 ? true : false;
        }
        ConsentInformation information = new ConsentInformation(functionFlag, personalizeBean.getCounty(),
                personalizeBean.getLanguage(), flag, "");
        operationInfoList.add(information);
        event.setOperationInfoList(operationInfoList);

        // The listener is a raw type, so its methods take BaseInnerEvent and HttpResponse3.
        RecommendSignRequest signAgreementRequest = new RecommendSignRequest(new InnerEventListener() {
            @Override
            public void onComplete(BaseInnerEvent event, HttpResponse3 response) {
                AppLog2.i("ReaderCommon_PersonalizedRequestUtil", "updateToTMSService:onComplete");
                // On success the matching update status is set to 1 and the bean is saved. The
                // callback is handed to PersonalizeDbManager rather than called here.
                if (isAllow) {
                    personalizeBean.setRecmUpdateStatus(1);
                } else {
                    personalizeBean.setUpdateStatus(1);
                }
                PersonalizeDbManager.getInstance().update(personalizeBean, personalizeCallback);
            }

            @Override
            public void onError(BaseInnerEvent event, String error, String errorMsg) {
                AppLog2.e("ReaderCommon_PersonalizedRequestUtil", "updateToTMSService onError ErrorCode: " + error + "; ErrorMsg: " + errorMsg);
                if (personalizeCallback != null) {
                    personalizeCallback.onError(errorMsg);
                }
            }
        });
        signAgreementRequest.signRecommend(event);
    }

    public static void queryRecommendByType(PersonalizeCallback personalizeCallback, boolean isGetAD) {
        // Delegates straight to the TMS query with the same arguments.
        queryRecommendFromTms(personalizeCallback, isGetAD);
    }

    // Queries the consent state of the ad or recommendation flag from TMS
    public static void queryRecommendFromTms(final PersonalizeCallback personalizeCallback, boolean isGetAD) {
        AppLog2.i("ReaderCommon_PersonalizedRequestUtil", "queryFromTMSServer");
        // isGetAD true queries code 100019, and false queries 100020, for the current country
        // code.
        int functionFlag = isGetAD ? PERSONALIZED_CODE : NON_PERSONALIZED_CODE;
        RecommendOperationEvent event = new RecommendOperationEvent();
        ConsentQueryInformation consentQueryInformation = new ConsentQueryInformation(functionFlag,
                CountryManager.getInstance().getCountryCode());
        List<ConsentQueryInformation> consentQueryInformationList = new ArrayList<>();
        consentQueryInformationList.add(consentQueryInformation);
        event.setOperationInfoList(consentQueryInformationList);
        if (LoginManager3.getInstance().checkAccountState()) {
            event.setAccessToken(LoginManager3.getInstance().getAccountInfo().getAccessToken());
        }
        // Copied into a final local so the anonymous listener can read it.
        final int condition = functionFlag;
        RecommendQueryTask recommendQueryReq = new RecommendQueryTask(
                new InnerEventListener<RecommendOperationEvent, RecommendQueryResp>() {
                    @Override
                    public void onError(RecommendOperationEvent event, String error, String errorMsg) {
                        AppLog2.e("ReaderCommon_PersonalizedRequestUtil",
                                "queryFromTMSServer:Error:ErrorMsg is:" + errorMsg + "; ErrorCode is:"
                                        + error);
                        if (personalizeCallback != null) {
                            personalizeCallback.onError(errorMsg);
                        }
                    }

                    @Override
                    public void onComplete(RecommendOperationEvent event, RecommendQueryResp response) {
                        AppLog2.i("ReaderCommon_PersonalizedRequestUtil",
                                "queryFromTMSServer:RecommendQueryReq is complete");
                        // The bean is built from the returned consent records, filtered by the
                        // code that was queried.
                        PersonalizeBean personalizeBean = PersonalizeConvertUtil.consentRecordToPersonalize(
                                response.getConsentRecordList(), condition);
                        if (personalizeCallback != null) {
                            personalizeCallback.onSuccess(personalizeBean);
                        }
                    }
                });
        recommendQueryReq.queryRecommend(event);
    }

    public static void queryADFromReaderServer(final PersonalizeCallback personalizeCallback) {
        AppLog2.i("ReaderCommon_PersonalizedRequestUtil", "queryADFromReaderServer");
        GetAgreementEvent agreementEvent = new GetAgreementEvent();
        // The agreement ID and type are fixed here; the reply's user agreement is converted to a
        // bean for the callback.
        agreementEvent.setAgrId("101");
        agreementEvent.setAgrType(1);
        if (LoginManager3.getInstance().checkAccountState()) {
            agreementEvent.setAccessToken(LoginManager3.getInstance().getAccountInfo().getAccessToken());
        }
        AgreementRequest agreementReq = new AgreementRequest(
                new RequestCallback<GetAgreementEvent, GetAgreementResp>() {
                    @Override
                    public void onComplete(GetAgreementEvent event, GetAgreementResp response) {
                        AppLog2.i("ReaderCommon_PersonalizedRequestUtil",
                                "queryADFromReaderServer:GetAgreementReq is complete");
                        PersonalizeBean personalizeBean = PersonalizeConvertUtil
                                .agreementToPersonalize(response.getUserAgreement());
                        if (personalizeCallback != null) {
                            personalizeCallback.onSuccess(personalizeBean);
                        }
                    }

                    @Override
                    public void onError(GetAgreementEvent event, String error, String errorMsg) {
                        AppLog2.e("ReaderCommon_PersonalizedRequestUtil",
                                "queryADFromReaderServer:Error:ErrorMsg is:" + errorMsg + "; ErrorCode is:"
                                        + error);
                        if (personalizeCallback != null) {
                            personalizeCallback.onError(errorMsg);
                        }
                    }
                });
        agreementReq.getAgreement(agreementEvent);
    }

    //Query Preferences in TMS
    public static void queryFromTMSServer(final PersonalizeCallback personalizeCallback, final boolean isGetAD) {
        // The user's country code is what is passed to the URL lookup.
        String language = PersonalizeConvertUtil.getUserCountryCode();
        GrsUrlManager.getTmsUrlFromGrs(language, new ResultCallback21<String>() {
            @Override
            public void onCallback(String s, int errCode) {
                AppLog2.i("ReaderCommon_PersonalizedRequestUtil",
                        "checkPersonalizedRecmd grs onTmsUrlComplete code: " + errCode);
                // Only whether the resolved URL is non-empty matters, and the URL itself is not
                // passed on. An empty result reaches the callback as onSuccess(null), not onError.
                // errCode is only logged.
                if (StringUtils4.isNotEmpty(s)) {
                    queryRecommendByType(personalizeCallback, isGetAD);
                } else {
                    if (personalizeCallback != null) {
                        personalizeCallback.onSuccess(null);
                    }
                }
            }
        });
    }

}
