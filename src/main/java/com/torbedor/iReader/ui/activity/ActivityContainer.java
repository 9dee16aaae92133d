/*
 * Opens a page that PageRouter builds from an intent "url" and extras, inside a frame layout that
 * does not save state. The extras decide the finish animation, night support, whether the
 * navigation bar may be recoloured and whether swipe gestures are allowed. When
 * "bookdetailTranstion" is set, onCreate also builds a shared-element transition onto the page's
 * cover view and forwards its callbacks to the content fragment. onSaveInstanceState marks the
 * instance, so a recreated activity skips that transition. While the transition mode is on,
 * gestures and the custom finish animation are turned off.
 */
package com.torbedor.iReader.ui.activity;

import android.animation.Animator;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.transition.Fade;
import android.transition.Transition;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;

import androidx.annotation.RequiresApi;

import com.huawei.Utils;
import com.huawei.hwireader.R;
import com.huawei.transitionengine.AnimValue;
import com.huawei.transitionengine.anim.BoundsAnimCreator;
import com.huawei.transitionengine.node.ShareAnimNode;
import com.huawei.transitionengine.transition.ActivityTransition;
import com.huawei.transitionengine.transition.HwTransition;
import com.huawei.transitionengine.transition.TransitionBase;
import com.torbedor.iReader.app.ui.ActivityBase;
import com.torbedor.iReader.plugin.PluginManager;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.fragment.base.BaseFragment;
import com.torbedor.iReader.ui.fragment.base.WrapNoSaveStateFrameLayout;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Optional;

import org.json.JSONObject;

import unnamed.PageRouter;

public class ActivityContainer extends ActivityBase {
    public static final String EXTRA_SHOW_FINISH_ANIM = "isShowFinishAnim";
    /**
     * 内容是否全屏
     */
    public static final String EXTRA_FULL_SCREEN_CONTENT = "isFullScreenContent";
    public static final String  EXTRA_CHANGE_NAVI_COLOR = "isChangeNaviColor";

    /**
     * Decided in onCreate from the url's "enableGesture" query parameter; it stays true when the
     * url is empty or the parameter is absent.
     */
    private boolean enableGesture = true;

    /**
     * Set false in onStart and true in onStop.
     */
    private boolean isStopped;

    private boolean isActive = true;

    private boolean isFromLogin;

    private boolean showFinishAnim = true;

    private boolean fullScreenContent = true;
    /** From extra EXTRA_CHANGE_NAVI_COLOR: the page may recolour the navigation bar (full-screen content only). */
    private boolean isChangeNaviColor = true;

    /**
     * Turns on the shared-element enter transition. It can be switched off by the "hasStop" flag
     * read in onCreate, and onSaveInstanceState clears it on the live instance.
     */
    private boolean bookDetailTransition = false;
    /**
     * Attached to the transition each time the bounds animator is created, and forwards start, end
     * and cancel to the content fragment.
     */
    private Transition.TransitionListener transitionListener;

    /**
     * The view tagged "detail_cover_strans_tag" in the content fragment. The shared animation
     * targets it, and onBackPressed flags it before leaving.
     */
    private View coverView;
    private BaseFragment contentFragment;

    /**
     * Length of the shared cover animation in milliseconds. The return fade set in
     * setupReturnTransition is separate and lasts 200 ms.
     */
    private static final long enterTransitionduration = 500L;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Every flag defaults to true when its extra is missing.
        isFromLogin = getSafeIntent().getBooleanExtra("isFromLogin", true);
        showFinishAnim = getSafeIntent().getBooleanExtra(EXTRA_SHOW_FINISH_ANIM, true);
        fullScreenContent = getSafeIntent().getBooleanExtra(EXTRA_FULL_SCREEN_CONTENT, true);
        isChangeNaviColor = getSafeIntent().getBooleanExtra(EXTRA_CHANGE_NAVI_COLOR, true);
        WrapNoSaveStateFrameLayout root = new WrapNoSaveStateFrameLayout(this);
        setContentView(root);
        Bundle bundle = getSafeIntent().getExtras();
        String url = "";
        boolean hasStop = false;
        if (bundle != null) {
            try {
                if (bundle.containsKey("url")) {
                    // getString's default only covers a missing value; a url that is absent or
                    // empty skips the gesture parsing below.
                    url = bundle.getString("url", "");
                }
                if (bundle.containsKey("bookdetailTranstion")) {
                    bookDetailTransition = bundle.getBoolean("bookdetailTranstion", false);
                }
            } catch (Throwable e) {
                LOG.e(e);
            }
        }

        try {
            // On a first launch savedInstanceState is null, so this throws; the catch leaves
            // hasStop false and the launch continues normally.
            hasStop = savedInstanceState.getBoolean("hasStop",false);
        } catch (Throwable e) {
            LOG.e(e);
        }
        if (!TextUtils.isEmpty(url)) {
           // the page url can control whether gestures are allowed
            Uri uri = Uri.parse(url);
            // For example, "...?enableGesture=false" disables swiping, and "0" also reads as
            // false. A url without the parameter keeps gestures on.
            enableGesture = uri.getBooleanQueryParameter("enableGesture", true);
        }
        // hasStop 来自 onSaveInstanceState() 阶段有存储，为true;
        if(savedInstanceState != null && hasStop){
            bundle.putBoolean("bookdetailTranstion",false);
            bookDetailTransition = false;
        }
        if (bookDetailTransition&&bundle!=null) {
            if (!bundle.containsKey("plugin_version")){
                // The bundle carries the installed book-detail plugin's version, unless the caller
                // already supplied one.
                bundle.putDouble("plugin_version", PluginManager.getPluginVersion("pluginwebdiff_bookdetail"));
            }
        }
        JSONObject sensorsObject = getSensorPageInfo();
        if (sensorsObject != null) {
            setSensorPageInfo(sensorsObject.optString("from_page"),
                    sensorsObject.optString("from_page_type"),
                    sensorsObject.optString("from_page_key"));
        }
        // If PageRouter returns no fragment, the activity finishes at once. The early return keeps
        // the transition setup below from touching a null fragment.
        contentFragment = PageRouter.getFragment(url,bundle);
        if (contentFragment == null) {
            finish();
            return;
        } else {
            getCoverFragmentManager().startFragment(contentFragment,root);
        }
        if (bookDetailTransition){
            // setupReturnTransition is annotated for LOLLIPOP, but it is only called on O and
            // above.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                setupReturnTransition();
            }

            View view = contentFragment.getView();
            coverView = null;
            if (view != null){
                coverView = view.findViewWithTag("detail_cover_strans_tag");
            }

            // Without a tagged cover view no shared animation is built, even in book-detail mode.
            if(coverView != null){
                transitionListener = new Transition.TransitionListener(){
                    @Override
                    public void onTransitionStart(Transition transition) {
                        contentFragment.onTransitionStart();
                    }

                    @Override
                    public void onTransitionEnd(Transition transition) {
                        // Ends are forwarded only while book-detail mode is still on, so an end
                        // that arrives after onSaveInstanceState cleared the flag is not reported
                        // to the fragment.
                        if (bookDetailTransition) {
                            contentFragment.onTransitionEnd();
                        }
                    }

                    @Override
                    public void onTransitionCancel(Transition transition) {
                        contentFragment.onTransitionCancel();
                    }

                    @Override
                    public void onTransitionPause(Transition transition) {

                    }

                    @Override
                    public void onTransitionResume(Transition transition) {

                    }
                };
                HwTransition anim = HwTransition.createActivityTransition("bookdetailTranstion")
                        .duration(enterTransitionduration)
                        .addShareAnimNode(
                                ShareAnimNode.create()
                                        .toView(coverView)
                                        .addAnimCreator(new BoundsAnimCreator(){

                                            @Override
                                            public Optional<Animator> create(ViewGroup root, AnimValue startValues, AnimValue endValues,TransitionBase transition){
                                                // The listener is registered on whichever transition
                                                // asks this creator for an animator, and the base
                                                // BoundsAnimCreator still builds the actual
                                                // animator.
                                                transition.addListener(transitionListener);

                                                return super.create(root, startValues, endValues, transition);
                                            }

                                            @Override
                                            public void captureEnd(AnimValue endValues){
                                                super.captureEnd(endValues);

                                            }
                                            @Override
                                            public void captureStart(AnimValue startValues){
                                                super.captureStart(startValues);


                                            }
                                        }.setInterpolator(AnimationUtils.loadInterpolator(ActivityContainer.this, R.anim.cubic_bezier_interpolator_type_20_80)))

                        );
                ((ActivityTransition) anim).setTransition(ActivityContainer.this);
            }
        }
    }
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void setupReturnTransition() {
        // A 200 ms fade is used as the window's return transition. Overlap is disabled both ways,
        // so each window transition waits for the other rather than running together.
        Fade enterTransition = new Fade();
        enterTransition.setDuration(200);
        getWindow().setAllowEnterTransitionOverlap(false);
        getWindow().setAllowReturnTransitionOverlap(false);

        getWindow().setReturnTransition(enterTransition);
    }
    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void finish() {
        super.finish();
        // In book-detail mode the override is skipped, so the window's return transition set up in
        // onCreate applies instead of the push animations.
        if (bookDetailTransition){
            return;
        }
        if (!showFinishAnim) {
            // Zero resources mean no animation when the caller passed isShowFinishAnim=false.
            Util.overridePendingTransition(this, 0, 0);
        } else {
            Util.overridePendingTransition(this, R.anim.push_right_in, R.anim.push_right_out);
        }
    }

    @Override
    public boolean isChangeNavigationBarColor(){
        return Utils.needHandleNavigationBarColor();
    }

    @Override
    public boolean isEnableGuesture() {
        // Swiping is blocked while book-detail mode is on, whatever the url asked for.
        if (bookDetailTransition){
            return false;
        }
        return enableGesture;
    }

    @Override
    public void onStop() {
        super.onStop();
        isStopped = true;
    }

    @Override
    public void onStart() {
        super.onStart();
        isStopped = false;
    }

    @Override
    public boolean isSupportNight() {
        // For example, a full-screen page launched with isChangeNaviColor=false reports no night
        // support.
        return fullScreenContent && isChangeNaviColor;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }




    @Override
    public void onBackPressed() {
        // Before the base back handling runs, the cover view is told through reflection that a
        // transition is starting, via its setIsTranstion(boolean) method if that method exists.
        // Reflection failures are only logged.
        if (bookDetailTransition&&coverView!=null){
            Method method = Util.getMethod(coverView.getClass(), "setIsTranstion",
                    boolean.class);
            LOG.E("detail", "  method mIsTransition ");
            if (method != null) {
                try {
                    method.invoke(coverView, true);
                } catch (IllegalAccessException e) {
                    LOG.e(e);
                } catch (InvocationTargetException e) {
                    LOG.e(e);
                }
            }

        }
        super.onBackPressed();

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Read back in onCreate on recreation. Clearing bookDetailTransition here also stops later
        // transition-end callbacks from reaching the fragment.
        outState.putBoolean("hasStop",true);
        bookDetailTransition = false;
        super.onSaveInstanceState(outState);
    }
}
