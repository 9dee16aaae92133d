/*
 * Shows the user's auto-renewing subscription and lets them cancel it. On create, a connectivity
 * check either starts the renewal-info request or shows the network error state. The response
 * callback parses JSON into one SubscriptionStatus, appends it to renewals and picks a state
 * through showPageState, which posts all view changes to the UI thread. A message whose what is
 * 20100 opens a confirm dialog, and confirming calls cancelRenewal, whose response ends in a toast
 * and the default view. Conditions use a pattern in which the true branch returns NoOpElseLet, the
 * false branch returns ElseBranch, and the block given to elseLet holds the false-case handling.
 */
package com.torbedor.iReader.setting.ui

import android.content.res.Configuration
import android.os.Bundle
import android.os.Message
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.huawei.hwireader.R
import com.torbedor.iReader.app.APP
import com.torbedor.iReader.app.DeviceInfor
import com.torbedor.iReader.app.URL
import com.torbedor.iReader.app.ui.ActivityBase
import com.torbedor.iReader.plugin.PluginRely
import com.torbedor.iReader.setting.ui.renewal.RenewalAdapter
import com.torbedor.iReader.tools.LOG
import com.torbedor.iReader.tools.Util
import com.torbedor.iReader.ui.extension.view.BallProgressBar

import org.json.JSONException
import org.json.JSONObject

import unnamed.BaseHttpRequest
import unnamed.CachedHttpRequest
import unnamed.ElseBranch
import unnamed.ElseLetHandler
import unnamed.NoOpElseLet
import unnamed.ScreenUtil
import unnamed.SubscriptionStatus

/**
 * View fields stay null until the matching show method looks them up, so calls made through ?.
 * before then change nothing.
 */
class ActivityRenewalManagement : ActivityBase() {

    private var contentLayout: ConstraintLayout? = null
    private var recyclerView: RecyclerView? = null
    private var adapter: RenewalAdapter? = null
    private var loadingLayout: LinearLayout? = null
    private var progressBar: BallProgressBar? = null
    private var loadingText: TextView? = null
    private var errorIcon: ImageView? = null
    private var errorText: TextView? = null
    /**
     * Backing list handed to RenewalAdapter in the SUCCESS state; each valid info response appends
     * one entry.
     */
    private var renewals = ArrayList<SubscriptionStatus>()

    /**
     * Source-only marker for the int states passed to showPageState; any value other than SUCCESS
     * or FAIL takes the network-error branch.
     */
    @Retention(AnnotationRetention.SOURCE)
    @Target(AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.FIELD, AnnotationTarget.FUNCTION)
    annotation class Type {
        companion object {
            const val SUCCESS: Int = 0x01
            const val FAIL: Int = 0x02
            const val NET_ERROR: Int = 0x03
        }
    }

    /**
     * Sets the title and default back icon, then applies the screen-padding margin to the toolbar.
     */
    override fun assembleToolbar() {
        mToolbar.setTitle(R.string.setting_user_monthly_vip)
        mToolbar.setNavigationIconDefault()
        Util.ScreenPaddingUtil.setToolBarLeftMargin(mToolbar)
    }

    override fun finish() {
        super.finish()
        // Applies the push-right animation after finishing, so it takes effect when leaving the
        // screen.
        Util.overridePendingTransition(this, R.anim.push_right_in, R.anim.push_right_out)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (ScreenUtil.isTablet() || ScreenUtil.isFoldedScreen()) {
        }
        
        // Forwards the new configuration to the dialog controller only when one exists.
        getAlertDialogController()?.let {
            it.onConfigurationChanged(newConfig)
        }
        // Margins depend on tablet, folded and landscape state, which can change with the
        // configuration, so they are recomputed here.
        adjustListMargins()
    }

    /**
     * 动态调整列表左右边距
     */
    private fun adjustListMargins() {
        // The !! throws if the current layout lacks the list view, so this must run after
        // setContentView.
        val layoutParams = findViewById<RecyclerView>(R.id.renewal_recycler_view)!!.layoutParams as ConstraintLayout.LayoutParams
        // Folded screens are checked before tablets, so a device reporting both gets the 16 dp
        // margins.
        if (ScreenUtil.isFoldedScreen()) {
            layoutParams.leftMargin = Util.dipToPixel2(16)
            layoutParams.rightMargin = Util.dipToPixel2(16)
        } else if (ScreenUtil.isTablet()) {
            if (ScreenUtil.landscape()) {
                // 中间距： 屏幕宽的18.2%
                val margin = (DeviceInfor.DisplayWidth(this) * 0.182).toInt()
                // For a display 2000 px wide, the margin is 364 px on each side, leaving 1272 px
                // for the list.
                layoutParams.leftMargin = margin
                layoutParams.rightMargin = margin
            }else{
                layoutParams.leftMargin = Util.dipToPixel2(24)
                layoutParams.rightMargin = Util.dipToPixel2(24)
            }
        }else{
            layoutParams.leftMargin = Util.dipToPixel2(16)
            layoutParams.rightMargin = Util.dipToPixel2(16)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_renewal_management)
        adjustListMargins()
        contentLayout = findViewById(R.id.renewal_con)

        // A network type of -1 is treated as offline.
        val isOnline = DeviceInfor.getNetTypeImmediately(this) != -1
        val branch: ElseLetHandler = if (isOnline) {
            // showLoading runs synchronously inside the request call, so the loading view is
            // visible before any response.
            requestRenewalInfo()
            NoOpElseLet(isOnline)
        } else {
            ElseBranch(isOnline)
        }
        // Offline at startup goes straight to the network-error state without showing loading.
        branch.elseLet {
            showPageState(Type.NET_ERROR)
        }
    }

    override fun onThemeChanged(refreshAll: Boolean) {
        super.onThemeChanged(refreshAll)
        // 适配背景色
        contentLayout?.setBackgroundColor(APP.getColor(R.color.color_F1F3F5))
        // Dark mode uses the translucent white text color; otherwise the light theme item color is
        // used.
        val color = APP.getColor(if (Util.isDarkMode()) R.color.color_33FFFFFF else R.color.hw_item_h5_text_color)
        errorText?.setTextColor(color)
        // Rebinds the rows so they redraw with the new theme colors.
        adapter?.notifyDataSetChanged()
        getAlertDialogController()?.onThemeChanged(Util.isDarkMode())
    }

    private fun requestRenewalInfo() {
        showLoading()
        val httpRequest = CachedHttpRequest()
        // The callback passes this activity along explicitly to the response handler.
        httpRequest.setOnHttpEventListener { request: BaseHttpRequest?, resultType: Int, result: Any? ->
            onRenewalInfoResponse(
                this,
                request,
                resultType,
                result)

        }
        // The result is delivered later to the listener above, not returned here.
        httpRequest.getUrlString(URL.appendURLParam(URL.URL_CONTINU_MONTHLY_INFO))
    }

    private fun onRenewalInfoResponse(
        activity: ActivityRenewalManagement,
        request: BaseHttpRequest?,
        resultType: Int,
        result: Any?
    ) {
        // Only result types 0 and 5 are handled; any other type leaves the current state,
        // including the loading view, unchanged.
        when (resultType) {
            // 请求出错
            0 -> {
                activity.showPageState(Type.FAIL)
            }

            // 请求完成
            5 -> {
                val response = result as String
                try {
                    TextUtils.isEmpty(response)
                    val jsonObject = JSONObject(response)
                    jsonObject.optInt("code")
                    // A missing body gives null, so every field falls back to "", 0L or 0, and
                    // isValid then decides whether that is accepted.
                    val body = jsonObject.optJSONObject("body")
                    
                    // 创建SubscriptionStatus对象
                    val subscription = SubscriptionStatus(
                        body?.optString("auto_status_type")?:"",
                        body?.optString("renew_status")?:"",
                        body?.optLong("expire_time")?:0L,
                        body?.optString("sub_id")?:"",
                        body?.optString("renewFee")?:"",
                        body?.optInt("days")?:0
                    )
                    
                    // 验证数据并添加到renewals列表
                    val isValid = subscription.isValid()
                    // A valid subscription is added before SUCCESS is posted, so the adapter built
                    // in that state already sees it; an invalid one leads to FAIL and the default
                    // view.
                    val branch: ElseLetHandler = if (isValid) {
                        activity.renewals.add(subscription)
                        activity.showPageState(Type.SUCCESS)
                        NoOpElseLet(isValid)
                    } else {
                        ElseBranch(isValid)
                    }
                    branch.elseLet {
                        activity.showPageState(Type.FAIL)
                    }
                } catch (e: JSONException) {
                    // Malformed JSON is logged and handled the same way as an invalid
                    // subscription.
                    LOG.e(e)
                    activity.showPageState(Type.FAIL)
                }
            }
        }
    }

    /**
     * Sends the unbind request after showing the progress dialog, so the dialog stays up until
     * onCancelResponse hides it.
     */
    private fun cancelRenewal() {
        val isOnline = DeviceInfor.getNetTypeImmediately(this) != -1
        val branch: ElseLetHandler = if (isOnline) {
            // 显示取消中对话框
            showProgressDialog(getString(R.string.renewal_canceling))
            
            val httpRequest = CachedHttpRequest()
            httpRequest.setOnHttpEventListener { request: BaseHttpRequest?, resultType: Int, result: Any? ->
                onCancelResponse(this, request, resultType, result)
            }
            httpRequest.getUrlString(URL.appendURLParam(URL.URL_UNBIND_CONTINU_MONTHLY))
            NoOpElseLet(isOnline)
        } else {
            ElseBranch(isOnline)
        }
        // Offline cancellation only shows a toast and sends nothing.
        branch.elseLet {
            APP.showToast(APP.getString(R.string.tip_no_Net))
        }
    }

    private fun onCancelResponse(
        activity: ActivityRenewalManagement,
        request: BaseHttpRequest?,
        resultType: Int,
        result: Any?
    ) {
        // Result type 0 hides the dialog; 5 parses the body, and any JSON error hides the dialog
        // and shows the failure toast.
        when (resultType) {
            // 请求出错
            0 -> {
                activity.hideProgressDialog()
                APP.showToast("")
            }

            // 请求完成
            5 -> {
                val response = result as String
                try {
                    TextUtils.isEmpty(response)
                    JSONObject(response).optInt("code")
                    // 切换到主线程
                    PluginRely.runOnUiThread {
                        activity.onCancelSuccess(activity)
                    }
                } catch (e: JSONException) {
                    LOG.e(e)
                    activity.hideProgressDialog()
                    APP.showToast(activity.getString(R.string.renewal_cancel_fail))
                }
            }
        }
    }

    /**
     * Hides the list and shows the default container; the entries in renewals are not removed.
     */
    private fun onCancelSuccess(activity: ActivityRenewalManagement) {
        activity.hideProgressDialog()
        APP.showToast(activity.getString(R.string.renewal_cancel_success))
        activity.showDefaultView()
    }

    override fun onHandleMessage(msg: Message?) {
        // 取消续费的消息
        val isCancel = msg?.what == 20100
        when {
            isCancel -> {
                showCancelDialog()
            }
        }
    }

    private fun showCancelDialog() {
        // Shows the confirm dialog with content, title, cancel label and OK label, in that order.
        getAlertDialogController()?.showDialog(
            this,
            getString(R.string.renewal_cancel_dialog_content),
            getString(R.string.renewal_cancel_dialog_title),
            getString(R.string.renewal_cancel_dialog_cancel),
            getString(R.string.btn_ok),
            true
        )
        // The result listener is set after the dialog is shown; code 11 means the confirm button,
        // and any other code does nothing.
        getAlertDialogController().setListenerResult { code: Int, data: Any? ->
            // 11: 确认按钮
            val isConfirm = code == 11
            if (isConfirm) {
                cancelRenewal()
                NoOpElseLet(isConfirm)
            } else {
                ElseBranch(isConfirm)
            }
        }
    }

    private fun showPageState(state: Int) {
        // 切换到主线程执行UI操作
        PluginRely.runOnUiThread {
            when(state) {
                Type.SUCCESS -> {
                    hideLoading()
                    // recyclerView is only looked up here, so in the other states it stays null
                    // until a first SUCCESS.
                    recyclerView = findViewById(R.id.renewal_recycler_view)

                    val transparentStatusBarAble = isTransparentStatusBarAble()
                    // With a transparent status bar, the list is pushed below it by 68 dp plus the
                    // status bar height.
                    if (transparentStatusBarAble) {
                        (recyclerView?.layoutParams as ViewGroup.MarginLayoutParams).topMargin =
                            Util.dipToPixel2(68) + Util.getStatusBarHeight()
                        NoOpElseLet(transparentStatusBarAble)
                    } else {
                        ElseBranch(transparentStatusBarAble)
                    }
                    recyclerView?.layoutManager = LinearLayoutManager(this)

                    // Each SUCCESS builds a new adapter over the same renewals list.
                    adapter = RenewalAdapter(renewals)
                    recyclerView?.adapter = adapter
                }

                Type.FAIL -> {
                    showDefaultView()
                }

                else -> {
                    // Handles NET_ERROR and any other unrecognised state.
                    hideLoading()
                    recyclerView?.visibility = View.GONE
                    findViewById<View>(R.id.renewal_def_con)?.visibility = View.VISIBLE
                    errorIcon = findViewById(R.id.renewal_def_icon)
                    errorIcon?.setImageResource(R.drawable.renewal_management_net_err)
                    errorText = findViewById(R.id.renewal_def_content)

                    // Both the icon and the text act as retry targets.
                    mutableListOf<View?>(errorIcon, errorText).forEach {
                        it?.setOnClickListener { view ->
                            val isOnline = DeviceInfor.getNetTypeImmediately(this) != -1
                            val branch: ElseLetHandler = if (isOnline) {
                                // On retry, the container is hidden and its icon and text are
                                // switched to the no-renewal content before the request, so if the
                                // request then fails, showDefaultView reveals that content.
                                hideErrorView()
                                showNoRenewalView()
                                requestRenewalInfo()
                                NoOpElseLet(isOnline)
                            } else {
                                ElseBranch(isOnline)
                            }
                            branch.elseLet {
                                APP.showToast(APP.getString(R.string.tip_no_Net))
                            }
                        }
                    }

                    // 适配颜色
                    val isDarkMode = Util.isDarkMode()
                    val color = APP.getColor(if (isDarkMode) R.color.color_33FFFFFF else R.color.hw_item_h5_text_color)
                    errorText?.setTextColor(color)
                    errorText?.text = APP.getString(R.string.tip_no_Net)
                }
            }
        }
    }

    private fun showLoading() {
        // Views are looked up again on every call, and the ball size is set each time.
        loadingLayout = findViewById(R.id.renewal_loading)
        loadingLayout?.visibility = View.VISIBLE

        progressBar = findViewById(R.id.renewal_progress)
        progressBar?.setBallSizeType(BallProgressBar.BallSizeType.LARGEST)

        loadingText = findViewById(R.id.renewal_loading_content)
        // 适配颜色
        val isDarkMode = Util.isDarkMode()
        // Loading text uses the h4 color in light mode, unlike the error text, which uses h5.
        val color = APP.getColor(if (isDarkMode) R.color.color_33FFFFFF else R.color.hw_item_h4_text_color)
        loadingText?.setTextColor(color)
    }

    private fun hideLoading() {
        // Does nothing if showLoading has never run, such as after an offline start.
        loadingLayout?.visibility = View.GONE
    }

    private fun showNoRenewalView() {
        // 设置提示文字和图标
        errorIcon?.setImageResource(R.drawable.no_renewal_management)
        // Clearing the click listeners ends the retry behavior set in the network-error state.
        errorIcon?.setOnClickListener(null)
        errorText?.text = APP.getString(R.string.no_renewal_management)
        errorText?.setOnClickListener(null)
    }

    /**
     * Used for FAIL and after a successful cancel; it hides loading and the list, then shows the
     * default container.
     */
    private fun showDefaultView() {
        hideLoading()
        recyclerView?.visibility = View.GONE
        // errorText is looked up again here because the FAIL path may reach this method without
        // passing through the network-error branch.
        errorText = findViewById(R.id.renewal_def_content)
        // 适配颜色
        val isDarkMode = Util.isDarkMode()
        val color = APP.getColor(if (isDarkMode) R.color.color_33FFFFFF else R.color.hw_item_h5_text_color)
        errorText?.setTextColor(color)
        findViewById<View>(R.id.renewal_def_con)?.visibility = View.VISIBLE
    }

    private fun hideErrorView() {
        // Hides only the default container; loading and list visibility are left as they are.
        findViewById<View>(R.id.renewal_def_con)?.visibility = View.GONE
    }
}
