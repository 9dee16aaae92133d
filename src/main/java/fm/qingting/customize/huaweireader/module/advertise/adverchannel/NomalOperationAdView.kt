/*
 * Shows an operation ad as one image with a close button. setParams stores the ad data and loads
 * its image through Glide. Clicks are sorted by view id. Close reports type 3 and dismisses. The
 * image opens the ad's h5 target through Router, reports type 2, notifies the listener and, for
 * https links, logs an analytics event. Any other clicked view dismisses the ad.
 */
package fm.qingting.customize.huaweireader.module.advertise.adverchannel

import android.content.Context
import android.view.View

import androidx.appcompat.widget.AppCompatImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target

import fm.qingting.customize.huaweireader.R
import fm.qingting.customize.huaweireader.common.utils.hianalytics.HiAnaUtil
import fm.qingting.customize.huaweireader.common.widget.dialog.OperationDialog
import fm.qingting.customize.huaweireader.common.widget.font.IconFontView
import fm.qingting.customize.huaweireader.module.advertise.core.BaseAdverView
import fm.qingting.customize.huaweireader.module.advertise.model.AdverParameters

import unnamed.Router

class NomalOperationAdView : BaseAdverView, View.OnClickListener {

    constructor(context: Context?) : super(context) {
    }

    /**
     * 广告图片
     */
    var adImageView: AppCompatImageView? = null

    /**
     * 关闭按钮
     */
    var closeButton: IconFontView? = null

    /**
     * Loads params.image at its source size, with no Glide transformation and immediate priority;
     * nothing loads before initView has found the image view.
     */
    fun loadImage(params: AdverParameters?) {
        if (adImageView != null) {
            Glide.with(this).load(params?.image)
            .apply(RequestOptions()
                    .priority(Priority.IMMEDIATE)
                    .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                    .dontTransform())
            .into(adImageView!!)

        }
    }




    override fun getLayout(): Int {
        return R.layout.view_nomal_opration_adver

    }

    override fun initView() {
        super.initView()
        // Both views are looked up in the root inflated from getLayout.
        adImageView = mRootView?.findViewById(R.id.iv_adver_nomal)
        closeButton = mRootView?.findViewById(R.id.iv_close)

        adImageView?.setOnClickListener(this)
        closeButton?.setOnClickListener(this)
        // The root is clickable too, so taps outside the image and the close button reach the else
        // branch of onClick.
        mRootView?.setOnClickListener(this);
    }

    override fun onClick(v: View?) {
        if(v == null){return}
        when(v.id){
            R.id.iv_close->{
                // Reports close as type 3 before the listener is told to dismiss.
                OperationDialog.reportType(3,params)
                listener?.onAdDismiss()
            }

            R.id.iv_adver_nomal->{
                // Opens the h5 target first, then reports type 2 and notifies the listener.
                Router.getInstance().open(params?.h5, "", getContext())
                OperationDialog.reportType(2,params)

                listener?.onAdClick(params)
                try {
                    params?.apply {
                        this.h5?.run {
                            // Only links starting with exactly "https" or "HTTPS" are logged;
                            // other schemes and mixed case are skipped.
                            if (this.startsWith("https") || this.startsWith("HTTPS")) {
                                val maps = HiAnaUtil.getInstance().getOriginMap()
                                // Logs from-type "4" with the ad's reportId and name; any
                                // exception here is caught and ignored after the click is already
                                // handled.
                                HiAnaUtil.getInstance()
                                        .setFromType(maps, "4")
                                        .setType0_V007(maps,
                                                "0",
                                                this@apply.reportId,
                                                this@apply.name)
                            }
                        }
                    }
                } catch (exception: Exception) {
                }
            }

            else->{
                // Any other clicked view, such as the root, dismisses the ad.
                listener?.onAdDismiss()
            }



        }
    }


    override fun setParams(params: AdverParameters?) {
        super.setParams(params)
        // Reloads the image each time new params arrive.
        loadImage(params)

    }

}
