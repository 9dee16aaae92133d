/*
 * Shows one operation ad inside a dialog fragment. newInstance stores the AdverParameters in the
 * arguments. initView reads them back and builds a NomalOperationAdView with those parameters, the
 * fragment lifecycle and a callback that dismisses the dialog. reportType is a separate static
 * helper for analytics records.
 */
package fm.qingting.customize.huaweireader.common.widget.dialog

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import fm.qingting.customize.huaweireader.R
import fm.qingting.customize.huaweireader.common.utils.hianalytics.HiAnaUtil
import fm.qingting.customize.huaweireader.module.advertise.adverchannel.NomalOperationAdView
import fm.qingting.customize.huaweireader.module.advertise.core.BaseAdverView
import fm.qingting.customize.huaweireader.module.advertise.model.AdverParameters
import unnamed.AdvertiseCallback
import unnamed.AppLogger

class OperationDialog : BaseDialog(), View.OnClickListener {
    var adContainer: FrameLayout? = null
    var adverParameters: AdverParameters? = null

    /**
     * Created on first use and then reused, bound to this dialog instance.
     */
    private val iAdvertiseDelegate:AdvertiseCallback by lazy {
        createAdvertiseCallback(this)
    }

    companion object {
        var paramsKey = "AdverParameters"
        val TAG = OperationDialog::class.java.simpleName

        /**
         * The params are stored as a Serializable argument so they come back if the fragment is
         * recreated; a null value is stored and read back as null.
         */
        fun newInstance(params: AdverParameters?): OperationDialog {
            val fragment = OperationDialog()
            val args = Bundle()
            args.putSerializable(paramsKey, params)
            fragment.arguments = args
            return fragment
        }

        fun reportType(type: Int, params: AdverParameters?) {
            if (params == null) return
            val originParams = HiAnaUtil.getInstance().originMap
            // The record is sent with both timestamp keys set to null.
            originParams["startts"] = null
            originParams["endts"] = null

            HiAnaUtil.getInstance().setType0_V017(originParams,4.toString(),type.toString(), params.reportId,params.name)
        }
    }

    override fun initView(v: View) {
        super.initView(v)
        // A missing or mismatched argument leaves this null. It must be read before loadAdView,
        // which passes it to the ad view.
        this.adverParameters = arguments?.getSerializable(paramsKey) as? AdverParameters
        adContainer = v.findViewById(R.id.ad_container)
        adContainer?.setOnClickListener(this)
        loadAdView()
    }

    override fun getLayoutId(): Int = R.layout.dialog_opration
    private fun loadAdView()
    {
        val adView: BaseAdverView? = NomalOperationAdView(context).setListener(getIAdvertise2())
        adView?.registryObserver(lifecycle)
        adView?.setParams(adverParameters)
        adContainer?.addView(adView)

    }

    fun getIAdvertise2(): AdvertiseCallback {
        return iAdvertiseDelegate
    }

    /**
     * A tap on the container only logs; the dialog closes through the ad callbacks instead.
     */
    override fun onClick(v: View?) {
        if (null == v) {
            return
        }
        when (v.id) {
            R.id.ad_container -> {
                AppLogger.logError("")
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style must be set before the dialog is created, which is why it is set here in
        // onCreate.
        setStyle(androidx.fragment.app.DialogFragment.STYLE_NORMAL, R.style.huawei_read_BusinessDialogTheme)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}

/**
 * What the dialog's ad view tells it: the ad was closed or opened (the view reports both), so the
 * dialog goes away.
 */
private fun createAdvertiseCallback(dialog: OperationDialog): AdvertiseCallback = object : AdvertiseCallback {
    override fun onAdDismiss() {
        dialog.dismissAllowingStateLoss()
    }

    override fun onAdClick(params: AdverParameters?) {
        dialog.dismissAllowingStateLoss()
    }
}
