/*
 * Shows a slide-in ad image with a close button. Non-null params load the image and show the
 * inflated root, while null params hide it. toggleSlide animates the view between its resting
 * position and 70% of its width to the right, together with a second animator between 1 and 0.3.
 * Each new animation cancels the one before it, and onDestroy cancels whatever is still running.
 */
package fm.qingting.customize.huaweireader.module.advertise.adverchannel

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target

import fm.qingting.customize.huaweireader.R
import fm.qingting.customize.huaweireader.module.advertise.core.BaseAdverView
import fm.qingting.customize.huaweireader.module.advertise.model.AdverParameters

import unnamed.SlideAnimators
import unnamed.Router

class SlideAdverView : BaseAdverView,View.OnClickListener {
    constructor(context: Context) : super(context) { }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) { }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) { }

    var closeButton: ImageView? = null
    var slideView: ImageView? = null

    var animatorSet: AnimatorSet? = null

    override fun getLayout(): Int {
        return R.layout.view_slide_adver
    }

    override fun initView() {
        super.initView()
        closeButton=mRootView?.findViewById(R.id.iv_close)
        slideView=mRootView?.findViewById(R.id.iv_slide_view)
        // Starts hidden; only setParams with non-null params shows it.
        setSlideState(false)
        closeButton?.setOnClickListener(this)
        slideView?.setOnClickListener(this)

    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops any running slide so it no longer animates a destroyed view.
        animatorSet?.cancel()
    }

    override fun onClick(v: View?) {
        if(v==null){return}
        when(v.id){
            R.id.iv_close->{
                // Hides the ad before notifying the listener.
                setSlideState(false)
                listener?.onAdDismiss()
            }
            R.id.iv_slide_view->{
                // Opens the h5 target only; the listener gets no click callback here.
                Router.getInstance().open(params?.h5,"",getContext())
            }
        }
    }

    /**
     * 广告展示，切换
     */
    fun toggleSlide( toShow: Boolean) {
        // Animates only while this view is visible. The returned set replaces the old one, so the
        // next toggle or onDestroy can cancel it.
        if (visibility == View.VISIBLE) {
            animatorSet = animateSlide(this, animatorSet, toShow, 500L)
        }
    }


    val slideDistance = 500f

    override fun setParams(params: AdverParameters?) {
        super.setParams(params)
        when {
            // Null params hide the ad; otherwise the image loads and the root is shown.
            params == null -> setSlideState(false)
            else -> {
                loadImage(params)
                setSlideState(true)
            }
        }
    }

    /**
     * 设置广告状态
     */
    fun setSlideState(canShow: Boolean) {
        // Visibility is applied to the inflated root, not to this view itself.
        if (canShow) {
            mRootView?.visibility = View.VISIBLE
        } else {
            mRootView?.visibility = View.GONE
        }
    }

    fun animateSlide(target: View?, currentAnimatorSet: AnimatorSet?, toShow: Boolean, duration: Long?): AnimatorSet {
        // The slide distance is 70% of the target's width: 400 px gives 280 px.
        val viewWidth = ((target?.width?.toFloat() ?: 0f).toDouble() * 0.7).toFloat()
        val newSet = AnimatorSet()
        // The previous set is cancelled first, so two animations never drive the same properties.
        currentAnimatorSet?.cancel()
        if (target == null) {
            // A null target yields an empty set that is not started.
            return newSet
        }

        // Get current translation
        val translationX = this.translationX
        // Calculate alpha value based on current position
        var alpha = 1 - 0.7 * translationX / viewWidth.toDouble()
        // The start value falls linearly with translationX: 140 of 280 gives 1 - 0.35 = 0.65, then
        // it is clamped to 0.3..1. translationX is read from this view, and toggleSlide passes
        // this view as target.
        alpha = Math.max(0.3, alpha)
        alpha = Math.min(1.0, alpha)
        // Create alpha and translation animations
        val slideAnimator: ObjectAnimator
        val fadeAnimator: ObjectAnimator
        // Both animators start from current values, so an interrupted slide continues from where
        // it stopped: showing ends at 0 and 1, hiding at the 70% distance and 0.3.
        if (toShow) {
            // Move to visible position
            slideAnimator = SlideAnimators.translation(target, translationX, 0f)
            fadeAnimator = SlideAnimators.scale(target, alpha.toFloat(), 1f)
        } else {
            // Move to hidden position
            slideAnimator = SlideAnimators.translation(target, translationX, viewWidth)
            fadeAnimator = SlideAnimators.scale(target, alpha.toFloat(), 0.3f)

        }
        // Update animator set
        newSet
                .play(slideAnimator)
                .with(fadeAnimator)
        // Both animators run together for the given duration, or 500 ms when it is null.
        newSet.setDuration(duration ?: 500L).start()
        return newSet
    }

    fun loadImage(params: AdverParameters?) {
        if (slideView != null) {
            // Same Glide setup as the operation ad: source size, no transformation, immediate
            // priority; it is skipped before initView.
            Glide.with(this).load(params?.image)
                    .apply(RequestOptions()
                            .priority(Priority.IMMEDIATE)
                            .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                            .dontTransform())
                    .into(slideView!!)

        }
    }

}
