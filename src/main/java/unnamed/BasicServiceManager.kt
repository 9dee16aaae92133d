/*
 * Keeps the stored basic-service-only flag and shows the consent dialog that lets the user leave
 * that mode. Every agree handler here goes through setBasicServicesStatus(false). That call saves
 * the flag, reports the personal recommendation status as open to the server, and initializes
 * Device and the HiAd SDK. Cancelling marks personal_recommend_checked and saves the personal ad
 * state as true. Each showDialog overload inits the manager from
 * BasicServiceDialogManager.getInstance with an Activity, then sets listeners, then shows it. The
 * two update calls only log their server results.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import com.huawei.ad.IHiAdManager
import com.huawei.openalliance.ad.inter.HiAd
import com.torbedor.iReader.DB.SPHelper
import com.torbedor.iReader.account.Account
import com.torbedor.iReader.app.APP
import com.torbedor.iReader.app.Device
import com.torbedor.iReader.app.URL
import com.torbedor.iReader.module.idriver.ad.AdUtil
import com.torbedor.iReader.plugin.PluginRely
import com.torbedor.iReader.setting.ui.PersonalAdBean
import com.torbedor.iReader.tools.LOG
import com.torbedor.iReader.tools.NetworkStateHelper
import com.torbedor.iReader.tools.Util
import java.util.HashMap
import java.util.LinkedHashMap
import org.greenrobot.eventbus.EventBus
import org.json.JSONException
import org.json.JSONObject

object BasicServiceManager {
    const val TAG = "BasicServiceManager"
    const val KEY_BASIC_SERVICE_STATUS = "key_basic_service_status"


    /**
     * Reads false when the key has never been stored, so the app starts out not in
     * basic-service-only mode.
     */
    @JvmStatic
    val isBasicServiceOn: Boolean
        get() = SPHelper.getInstance().getBoolean(KEY_BASIC_SERVICE_STATUS, false)


    /**
     * The flag is saved before the server update, and the server gets the inverse: passing true
     * sends status closed, passing false sends open. The server update can return early when there
     * is no network or no user name, but the flag is saved either way. Only the false path, which
     * every agree handler takes, also initializes Device and the HiAd SDK.
     */
    @JvmStatic
    fun setBasicServicesStatus(basicServicesOn: Boolean) {
        SPHelper.getInstance().setBoolean(KEY_BASIC_SERVICE_STATUS, basicServicesOn)
        updatePersonalRecommendStatus(!basicServicesOn)
        if (!basicServicesOn) {
            Device.init()
            HiAd.getInstance(APP.getAppContext()).initGrs("hwreader")
            HiAd.getInstance(APP.getAppContext()).initLog(true, 4)
            IHiAdManager.enableUserInfo(true)
        }
    }

    @JvmStatic
    fun dismiss() {
        BasicServiceDialogManager.getInstance().dismiss()
    }

    /**
     * The manager is re-initialized with this Activity before its style is applied.
     */
    @JvmStatic
    fun setDialogStyle(activity: Activity?) {
        val basicServiceDialogManager = BasicServiceDialogManager.getInstance()
        basicServiceDialogManager.init(activity)
        basicServiceDialogManager.setDialogStyle()
    }

    /**
     * Does nothing and returns null unless context is an Activity; otherwise it returns the
     * manager after showing it. On agree, mAgreeBasic is set, the flag is cleared and the "agree"
     * event is posted before the caller's listener runs, so that listener already sees
     * isBasicServiceOn as false.
     */
    @JvmStatic
    fun showDialog(context: Context?, onAgreeListener: BasicServiceDialogManager.AgreeListener?, cancelListener: BasicServiceDialogManager.CancelListener?): BasicServiceDialogManager? {
        var basicServiceDialogManager: BasicServiceDialogManager? = null
        if (context is Activity) {
            basicServiceDialogManager = BasicServiceDialogManager.getInstance()
            basicServiceDialogManager.init(context)
            basicServiceDialogManager.setOnAgreeListener(object : BasicServiceDialogManager.AgreeListener {
                override fun onAgree() {
                    PluginRely.mAgreeBasic = true
                    setBasicServicesStatus(false)
                    EventBus.getDefault().post("agree")
                    if (onAgreeListener != null) {
                        onAgreeListener.onAgree()
                    }
                    APP.sendEmptyMessage(20205)
                    SensorsTracker.handleSecretExportClickEvent("click_Secret_Window", "同意")
                }
            })
            basicServiceDialogManager.setonCancelListener(object : BasicServiceDialogManager.CancelListener {
                override fun onCancel() {
                    if (cancelListener != null) {
                        cancelListener.onCancel()
                    }
                    // These writes happen after the caller's cancel listener has run;
                    // handleRecommendCancel repeats the same steps for the overload with a switch
                    // parameter.
                    SPHelper.getInstance().setBoolean("personal_recommend_checked", true)
                    AdUtil.savePersonalAdState(true)
                    SensorsTracker.handleSecretExportClickEvent("click_Secret_Window", "取消")
                }
            })
            basicServiceDialogManager.showDialog()
            // The popup is tracked as soon as showDialog returns, whatever the user later chooses.
            SensorsTracker.handleSecretExportClickEvent("popup_Secret_Window", null)
        }
        return basicServiceDialogManager
    }

    /**
     * Takes the same agree steps without a dialog, but unlike the first showDialog overload it
     * neither sets PluginRely.mAgreeBasic nor sends the app message.
     */
    fun agreeBasicServices() {
        BasicServiceManager.setBasicServicesStatus(false)
        EventBus.getDefault().post("agree")
    }

    /**
     * Its cancel listener also receives whether the dialog's switch was checked. On agree it does
     * not set PluginRely.mAgreeBasic, and it returns nothing.
     */
    @JvmStatic
    fun showDialog(context: Context?, onAgreeListener: BasicServiceDialogManager.AgreeListener?, onCancelListener: BasicServiceDialogManager.CancelParamsListener?) {
        if (context is Activity) {
            val manager = BasicServiceDialogManager.getInstance()
            manager.init(context)
            manager.setOnAgreeListener(object : BasicServiceDialogManager.AgreeListener {
                override fun onAgree() {
                    setBasicServicesStatus(false)
                    EventBus.getDefault().post("agree")
                    if (onAgreeListener != null) {
                        onAgreeListener.onAgree()
                    }
                    SensorsTracker.handleSecretExportClickEvent("click_Secret_Window", "同意")
                }
            })
            manager.setonCancelListenerParams(object : BasicServiceDialogManager.CancelParamsListener {
                override fun onCancel(switchIsChecked: Boolean) {
                    handleRecommendCancel(onCancelListener, switchIsChecked)
                }
            }
            )
            manager.showDialog()
            SensorsTracker.handleSecretExportClickEvent("popup_Secret_Window", null)
        }
    }

    /**
     * Only the agree action is wired here, through agreeBasicServices. This call sets no cancel
     * listener and sends no popup or click tracking.
     */
    @JvmStatic
    fun showDialog(context: Context?) {
        if (context is Activity) {
            val manager = BasicServiceDialogManager.getInstance()
            manager.init(context)
            manager.setOnAgreeListener(object : BasicServiceDialogManager.AgreeListener {
                override fun onAgree() {
                    agreeBasicServices()
                }
            })
            manager.showDialog()

        }
    }


    /**
     * Passes the switch state to the caller first, then makes the same preference and ad-state
     * writes as the plain cancel path; the checked value itself is not stored.
     */
    private fun handleRecommendCancel(onCancelListener: BasicServiceDialogManager.CancelParamsListener?, checked: Boolean) {
        if (onCancelListener != null) {
            onCancelListener!!.onCancel(checked)
        }
        SPHelper.getInstance().setBoolean("personal_recommend_checked", true)
        AdUtil.savePersonalAdState(true)
        SensorsTracker.handleSecretExportClickEvent("click_Secret_Window", "取消")
    }

    /**
     * Sends the three ad switches of personalAdBean as one JSON change to URL_PERSONAL_AD. It
     * returns at once when the network is down, and the response only affects logging.
     */
    @JvmStatic
    fun updatePersonalAdRecommand(personalAdBean: PersonalAdBean) {
        if (NetworkStateHelper.isNetInvalid()) {
            LOG.e("Network unavailable.")
            return
        }
        val listener = object : PluginRely.IPluginHttpListener {
            override fun <T> onHttpEvent(msgType: Int, resultObj: Any, vararg args: Any) {
                // Message types -1 and 0 are logged as errors. For type 5, a String body is parsed
                // and code 0 counts as success. optInt gives 0 when code is absent, so a JSON body
                // without code is also logged as success; unparsable text only logs the exception.
                when (msgType) {
                    -1, 0 -> LOG.e("updatePersonalAdRecommand: " + personalAdBean.isBossSwitch + " error.")
                    5 -> if (resultObj is String) {
                        try {
                            val resultJSON = JSONObject(resultObj as String)
                            val resultCode = resultJSON.optInt("code")
                            if (resultCode == 0) {
                                LOG.i("updatePersonalAdRecommand: " + personalAdBean.isBossSwitch + " success.")
                            } else {
                                val msg = resultJSON.optString("msg")
                                LOG.i("updatePersonalAdRecommand: " + personalAdBean.isBossSwitch + ", result: error(" + msg + ").")
                            }
                        } catch (e: JSONException) {
                            LOG.e(e)
                        }

                    }
                }
            }
        }
        val params = HashMap<String, String>()
        val usr = Account.getInstance().userName
        params["usr"] = usr
        val p2 = Device.a
        params["p2"] = p2
        // addSignParam is called once usr and p2 are in the map; act and change are added after
        // it.
        AbstractAccountHandler.addSignParam(params)
        params["act"] = "update"
        // Example: boss on, HiAd off, third party on gives
        // {"smart_ads":"open","hw_ads":"closed","third_ads":"open"}, sent as the change parameter
        // through getUrledParamStr.
        val change = JSONObject()
        try {
            change.put("smart_ads", if (personalAdBean.isBossSwitch) "open" else "closed")
            change.put("hw_ads", if (personalAdBean.isHwAdSwitch) "open" else "closed")
            change.put("third_ads", if (personalAdBean.isThirdSwitch) "open" else "closed")
        } catch (ignored: JSONException) {
        }

        val jsonString = change.toString()
        params["change"] = jsonString
        PluginRely.getUrlString(false, URL.URL_PERSONAL_AD + Util.getUrledParamStr(params), listener, null)
    }

    /**
     * Sends status=open or status=closed to URL_PERSONAL_RECOMMAND; setBasicServicesStatus passes
     * the inverse of its flag. When the network is down or the account has no user name, the
     * request is skipped and only a log line is written.
     */
    @JvmStatic
    fun updatePersonalRecommendStatus(personalAdRecommandOpen: Boolean) {
        if (NetworkStateHelper.isNetInvalid()) {
            LOG.e("Network unavailable.")
            return
        }
        if (TextUtils.isEmpty(Account.getInstance().userName)) {
            LOG.e("Username is empty.")
            return
        }
        val listener = object : PluginRely.IPluginHttpListener {
            override fun <T> onHttpEvent(msgType: Int, resultObj: Any?, vararg args: Any) {
                // Result handling matches updatePersonalAdRecommand: outcomes are only logged, and
                // nothing is retried or stored.
                when (msgType) {
                    -1, 0 -> LOG.e("updatePersonalRecommendStatus: " + personalAdRecommandOpen + " error.")
                    5 -> if (resultObj is String) {
                        try {
                            val resultJSON = JSONObject(resultObj as String)
                            val resultCode = resultJSON.optInt("code")
                            if (resultCode == 0) {
                                LOG.i("updatePersonalRecommendStatus: " + personalAdRecommandOpen + " success.")
                            } else {
                                val msg = resultJSON.optString("msg")
                                LOG.i("updatePersonalRecommendStatus: " + personalAdRecommandOpen + ", result: error(" + msg + ").")
                            }
                        } catch (e: JSONException) {
                            LOG.e(e)
                        }

                    }
                }
            }
        }
        val params = HashMap<String, String>()
        val usr = Account.getInstance().userName
        params["usr"] = usr
        val p2 = Device.a
        params["p2"] = p2
        AbstractAccountHandler.addSignParam(params)
        params["act"] = "update"
        params["status"] = if (personalAdRecommandOpen) "open" else "closed"
        LOG.i(URL.URL_PERSONAL_RECOMMAND + Util.getUrledParamStr(params))
        PluginRely.getUrlString(false, URL.URL_PERSONAL_RECOMMAND + Util.getUrledParamStr(params), listener, null)
    }

    /**
     * Asks the same endpoint for the current status without an act parameter, so the query holds
     * only usr, p2 and whatever addSignParam adds. LinkedHashMap keeps that insertion order.
     * BasicServiceStatusListener turns the reply into onSuccess(status) or onFail.
     */
    private fun queryPersonalRecommendStatus(iReaderHttpResultCallback: HttpResultCallback?) {
        val listener = BasicServiceStatusListener(iReaderHttpResultCallback)
        val params = LinkedHashMap<String, String>()
        val usr = Account.getInstance().userName
        params["usr"] = usr
        val p2 = Device.a
        params["p2"] = p2
        AbstractAccountHandler.addSignParam(params)
        PluginRely.getUrlString(false, URL.URL_PERSONAL_RECOMMAND + Util.getUrledParamStr(params), listener, null)
    }
}
