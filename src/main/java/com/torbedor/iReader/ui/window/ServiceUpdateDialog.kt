/*
 * Shows a centered dialog that cannot be cancelled, announcing updated service terms and linking
 * two phrases in its text to web pages. onCreate inflates the layout, then initView wires both
 * buttons, builds the linked text and registers a dismiss listener. Both buttons only dismiss; the
 * dismiss listener then stores a flag through disableShow, so hasShowed turns true and needShow
 * returns false from then on. needShow also requires PrivacyDialogHelper.unShowPrivacyDialog() to
 * be true and PluginRely.isNewAccount() to be false, and it reads all three values fresh on each
 * call.
 */
package com.torbedor.iReader.ui.window

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import com.huawei.hwireader.R
import com.torbedor.iReader.DB.SPHelper
import com.torbedor.iReader.plugin.PluginRely
import unnamed.PrivacyDialogHelper

class ServiceUpdateDialog : BaseDialog {

    constructor(context : Context) : super(context, R.style.dialog_normal_hwread)

    constructor(context : Context, theme : Int) : super(context, theme)

    override fun getDialogGravity(): Int {  //用户协议升级弹窗居中展示
        return Gravity.CENTER
    }

    companion object {
        /**
         * Preference key for the shown flag; hasShowed reads it with a default of false, so the
         * flag stays false until disableShow writes it.
         */
        @JvmStatic
        val SERVICE_UPDATE_HAS_SHOWED : String = "service_update_dialog_showed"

        @JvmStatic
        fun disableShow() {
            SPHelper.getInstance().setBoolean(SERVICE_UPDATE_HAS_SHOWED, true)
        }

        @JvmStatic
        fun hasShowed() : Boolean {
            return SPHelper.getInstance().getBoolean(SERVICE_UPDATE_HAS_SHOWED, false)
        }

        @JvmStatic
        fun needShow() : Boolean {
            val hasShowed : Boolean = hasShowed()
            val unShowPrivacyDialog : Boolean = PrivacyDialogHelper.unShowPrivacyDialog()
            val newAccount : Boolean = PluginRely.isNewAccount()

            // 1. 未被弹过
            // 2. 鉴权升级弹窗未被弹过
            // 3. 非新用户
            return !hasShowed && unShowPrivacyDialog && !newAccount
        }

        /**
         * Passes the string resource id of the URL instead of the URL itself, and names the target
         * activity by explicit package and class. FLAG_ACTIVITY_NEW_TASK lets the start succeed
         * even when the dialog's context is not an Activity.
         */
        private fun openWebPage(dialog : ServiceUpdateDialog, @StringRes urlResId : Int) {
            val intent : Intent = Intent()
            intent.putExtra("PROTOCOL", true)
            intent.putExtra("long_click", false)
            intent.setClassName("com.huawei.hwireader",
                    "com.torbedor.iReader.online.ui.HwWebPageActivity")
            intent.putExtra("URL_RES_ID", urlResId)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            dialog.getContext().startActivity(intent)
        }

        private fun makeClickSpan(dialog : ServiceUpdateDialog,
                                  @StringRes urlResId : Int) : ClickableSpan {
            return object : ClickableSpan() {
                override fun onClick(widget : View) {
                    openWebPage(dialog, urlResId)
                }

                /**
                 * Drops the default link color and background, keeps an underline, and paints the
                 * link text with the color_99000000 resource.
                 */
                override fun updateDrawState(ds : TextPaint) {
                    super.updateDrawState(ds)
                    ds.isUnderlineText = true
                    ds.bgColor = 0
                    ds.linkColor = 0
                    ds.color = ContextCompat.getColor(dialog.getContext(), R.color.color_99000000)
                }
            }
        }

        private fun onOkClick(dialog : ServiceUpdateDialog, view : View?) {
            dialog.dismiss()
        }

        private fun onCloseClick(dialog : ServiceUpdateDialog, view : View?) {
            dialog.dismiss()
        }

        /**
         * Runs on every dismissal, whichever button caused it, so one display is enough to keep
         * the dialog from showing again.
         */
        private fun onDialogDismiss(di : DialogInterface) {
            disableShow()
        }
    }

    private fun initView() {
        // With both calls, the back key and taps outside cannot close the dialog, so only the two
        // buttons or code can dismiss it.
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        val confirmButton : Button? = this.findViewById(R.id.bt_ok)

        if (confirmButton != null) {
            confirmButton.setOnClickListener { v -> onOkClick(this, v) }
        }
        val closeButton : View? = this.findViewById(R.id.v_close)

        if (closeButton != null) {
            closeButton.setOnClickListener { v -> onCloseClick(this, v) }
        }
        val userAgreement : String? = context?.resources?.getString(
                R.string.service_update_user_agreement) ?: ""
        val privacyStatement : String? = context?.resources
                ?.getString(R.string.service_update_privacy_statement) ?: ""
        // Builds "<agreement> <and> <privacy>". For example, "Terms and Privacy" gives the first
        // span 0 to 5 and the second span from indexOf("Privacy") = 10 to the end at 17.
        val
                finalAgreement : CharSequence? =
                "$userAgreement ${context?.resources?.getString(R.string.and)} $privacyStatement"
        // The !! throws if the layout has no tv_agreement view.
        val text : TextView = this.findViewById(R.id.tv_agreement)!!
        val userAgreementStartIndex : Int? = 0
        val userAgreementEndIndex : Int = userAgreement?.length ?: 0
        val privacyStatementStartIndex : Int? = finalAgreement?.indexOf(privacyStatement ?: "")
        val privacyStatementEndIndex : Int = finalAgreement?.length ?: 0
        val userAgreementClickSpan : ClickableSpan = makeClickSpan(
                this, R.string.HUAWEI_USER_POLICY_URL)
        val privacyStatementClickSpan : ClickableSpan = makeClickSpan(
                this, R.string.HUAWEI_PRIVACY_URL)

        val finalAgreementSpan : SpannableString = SpannableString(finalAgreement)
        finalAgreementSpan.setSpan(userAgreementClickSpan,
                userAgreementStartIndex ?: 0,
                userAgreementEndIndex,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        finalAgreementSpan.setSpan(privacyStatementClickSpan,
                privacyStatementStartIndex ?: 0,
                privacyStatementEndIndex,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        // A transparent highlight keeps a tapped link from flashing a background.
        text.highlightColor = Color.TRANSPARENT
        text.text = finalAgreementSpan
        // Without LinkMovementMethod, taps never reach the ClickableSpan onClick handlers.
        text.movementMethod = LinkMovementMethod.getInstance()
        setOnDismissListener(DialogInterface.OnDismissListener{ di -> onDialogDismiss(di) })
    }

    /**
     * setContentView must run before initView, because initView looks up its views in the inflated
     * layout.
     */
    override fun onCreate(savedInstanceState : Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.hw_reader_service_update_dialog)
        initView()
    }
}
