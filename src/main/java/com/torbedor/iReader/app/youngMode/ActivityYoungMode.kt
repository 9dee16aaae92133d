/*
 * Provides the young-mode settings screen. onCreate labels the single button by
 * DBUtils.isHealthyMode(), and a tap posts a signed check request through a HttpChannel. When the
 * response is a JSON string with a "code" key, that code is handed to PasswordSettingFragment. The
 * httpRequest field is shared between the click handler and onDestroy: a request is cancelled
 * before it is replaced and again when the screen is destroyed. Night and theme callbacks recolour
 * the status bar, background and tip text.
 */
package com.torbedor.iReader.app.youngMode

import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.huawei.Utils
import com.huawei.hwireader.R
import com.torbedor.component.health.DBUtils
import com.torbedor.iReader.app.APP
import com.torbedor.iReader.app.URL
import com.torbedor.iReader.app.ui.ActivityBase
import com.torbedor.iReader.plugin.PluginRely
import com.torbedor.iReader.toolbar.IToolbar
import com.torbedor.iReader.tools.LOG
import com.torbedor.iReader.tools.Util
import com.torbedor.iReader.ui.view.widget.titlebar.TitleBar
import org.json.JSONException
import org.json.JSONObject
import com.torbedor.net.HttpChannel
import com.torbedor.net.OnHttpEventListener
import unnamed.StatusBarHelper

class ActivityYoungMode : ActivityBase(), IToolbar {

    /**
     * Holds the latest request only, so that a later tap or onDestroy can cancel it.
     */
    private var httpRequest: HttpChannel? = null

    /**
     * Shows a progress dialog before building the request, and the callback hides it.
     */
    private fun requestYoungModeCheck() {
        APP.showProgressDialog(APP.getString(R.string.progressing))
        var url = URL.URL_BASE_PHP + "/zyus/user/youth/check"
        val httpTag = TAG
        // Only events 0 and 5 are handled. Event 5 proceeds only when msgObj is a String, and a
        // parse failure is just logged.
        val mCallBack = OnHttpEventListener { _, what: Int, msgObj: Any? ->
            when (what) {
                0 -> {
                    APP.hideProgressDialog()
                    LOG.E(httpTag, "onHttpEvent: response code 0")
                }
                5 -> {
                    if (msgObj is String) {
                        try {
                            APP.hideProgressDialog()
                            val jsonObject = JSONObject(msgObj)
                            if (jsonObject.has("code")) {
                                // If "code" is present but not numeric, -1 is passed on and the
                                // fragment still opens.
                                val code = jsonObject.optInt("code", -1)
                                val dataSetorAndToggle = Bundle()
                                dataSetorAndToggle.putInt("code", code)
                                getCoverFragmentManager().startFragment(PasswordSettingFragment(), dataSetorAndToggle)
                            }
                        } catch (e: JSONException) {
                            LOG.e(e)
                        }
                    }
                }
            }
        }

        val params = HashMap<String, String>()
        params["user_name"] = PluginRely.getUserName()
        // The password is sent as an empty value.
        params["password"] = ""
        // May add a "sign" entry to params, which decides the branch below.
        PluginRely.addSignParam(params)
        // the sign is also carried in the query string
        url = if (params.containsKey("sign")){
            URL.appendURLParamNoSign(url) + "&sign=" + (params["sign"] as String?)
        } else {
            URL.appendURLParamNoSign(url)
        }

        // Cancels any earlier request before the reference is replaced, so repeated taps keep only
        // the newest channel.
        httpRequest?.cancel()
        httpRequest = HttpChannel(mCallBack)
        httpRequest?.onPost(url, params)
    }

    override fun finish() {
        super.finish()
        // Runs after super.finish() so the closing slide-out animation replaces the default one.
        Util.overridePendingTransition(this, R.anim.push_right_in, R.anim.push_right_out)
    }

    override fun isChangeNavigationBarColor(): Boolean {
        return Utils.needHandleNavigationBarColor()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_young_mode)
        val openYoungTv: TextView = findViewById<TextView>(com.vellelor.iReaderFree.R.id.btn_open_young_mode)!!
        openYoungTv.setOnClickListener {
            requestYoungModeCheck()
        }
        val mCommonTipsTv: TextView = findViewById<TextView>(com.vellelor.iReaderFree.R.id.young_tv)!!
        mCommonTipsTv.setTextColor(Util.getColor(if (Util.isDarkMode()) R.color.color_E6_FFFFFF else R.color.color_E6000000))
        val mMessageTv: TextView = findViewById<TextView>(com.vellelor.iReaderFree.R.id.btn_open_young_mode)!!
        // The label reflects the stored healthy-mode state at creation and is not refreshed later
        // in this class.
        mMessageTv.text = if (DBUtils.isHealthyMode()) APP.getString(R.string.turn_off_young_mode) else APP.getString(R.string.turn_on_young_mode)
    }

    override fun onDestroy() {
        // Cancels before the activity is torn down and clears the reference.
        httpRequest?.cancel()
        httpRequest = null
        super.onDestroy()
    }

    override fun assembleToolbar() {
        // Skips toolbar setup when the base class provides no toolbar.
        val mToolbar: TitleBar = this.mToolbar ?: return
        mToolbar.setTitle(R.string.setting_young_mode)
        mToolbar.setNavigationIconDefault()
        mToolbar.setNavigationOnClickListener { finish() }
    }

    override fun onNavigationClick(v: View?) {
        super.onNavigationClick(v)
    }

    override fun onNightChanged() {
        super.onNightChanged()
        StatusBarHelper.setStatusBarMode(this, true)
        // Any error from the shadow view cast or redraw is swallowed so that a night switch never
        // fails here.
        try {
            val mTopShadowView = nightShadowView as View?
            mTopShadowView?.invalidate()
        } catch (e: Throwable) {
        }
    }

    override fun onThemeChanged(changeTotal: Boolean) {
        super.onThemeChanged(changeTotal)
        // Nullable lookups mean a missing view is skipped rather than throwing.
        val mRootView: RelativeLayout? = findViewById(com.vellelor.iReaderFree.R.id.young_root)
        mRootView?.background = Util.getDrawable(R.drawable.theme_toolbar_background)
        val mCommonTipsTv: TextView? = findViewById(com.vellelor.iReaderFree.R.id.young_tv)
        mCommonTipsTv?.setTextColor(Util.getColor(if (Util.isDarkMode()) R.color.color_99_FFFFFF else R.color.color_99000000))
    }

    companion object {
        /**
         * Tag used when logging request errors.
         */
        const val TAG = "ActivityYoungMode"
    }
}
