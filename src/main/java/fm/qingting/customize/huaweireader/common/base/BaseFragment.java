/*
 * Base for fragments that tracks when the fragment becomes visible to the user. onViewCreated and
 * setUserVisibleHint together call onFragmentFirstVisible once, and onFragmentVisibleChange on
 * each change, and both wait for rootView to be set. The presenter is created on attach, the flags
 * are reset on create and on destroy, and requests tagged with the fragment's toString are
 * cancelled when its view is destroyed. isVisible follows onResume and onPause and is kept apart
 * from the visibility hint.
 */
package fm.qingting.customize.huaweireader.common.base;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.MutableLiveData;

import com.huawei.reader.audiobooksdk.api.AudioBookSdk;

import fm.qingting.customize.huaweireader.common.utils.hianalytics.HiAnalyticsConfUtil;

import java.util.LinkedHashMap;

import unnamed.RequestManager;
import unnamed.FragmentLoginCallback;
import com.torbedor.iReader.ui.presenter.BasePresenter;
import unnamed.NetTagProvider;

/**
 * Fragment基类
 *
 */
public abstract class BaseFragment<P extends BasePresenter> extends Fragment implements NetTagProvider {
    /**
     * Set in onAttach, so each attach creates a new presenter.
     */
    public P mPresenter;

    //第一次显示fragment时
    public boolean isFirstVisible;
    //fragment可见
    public boolean isFragmentVisible;
    /**
     * First view seen in onViewCreated; until it is set, setUserVisibleHint does nothing beyond
     * super.
     */
    public View rootView;
    //重用view
    public boolean isReuseView;

    /**
     * Common analytics parameters, fetched once when the fragment is constructed.
     */
    public LinkedHashMap<String, String> map = HiAnalyticsConfUtil.getInstance().getHiAnalyticsType1CommonParams();

    //登录时用
    public LoginCallback loginCallBack = new FragmentLoginCallback(this);

    //登录时用, 登录开始的时间戳
    public long startts;

    //onResume 后为 true，onPause 后为 false
    public boolean isVisible = false;

    public abstract P createPresenter();

    /**
     * Called from onCreate and onDestroy, so an instance created again after destruction starts
     * over as first-visible with no root view.
     */
    private void initVariable() {
        isFirstVisible = true;
        isFragmentVisible = false;
        rootView = null;
        isReuseView = true;
    }

    /**
     * 设置是否使用 view 的复用，默认开启
     */
    public void reuseView(boolean isReuse) {
        isReuseView = isReuse;
    }

    /**
     * 是否第 1 次可见状态回调
     */
    public void onFragmentFirstVisible() {

    }

    /**
     * 获得可见状态: 当 Fragment 可见状态改变时调用
     */
    public void onFragmentVisibleChange(boolean isVisible) {

    }

    /**
     * 判断当前 Fragment 状态: 当前 Fragment 是否可见
     */
    public boolean isFragmentVisible() {
        return isFragmentVisible;
    }

    /**
     * Empty hooks that subclasses override to show or hide a loading state.
     */
    public void hideLoading() {
    }

    public void showLoading() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Runs on each attach, replacing any earlier presenter.
        mPresenter = createPresenter();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initVariable();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        initVariable();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Only the first view is recorded, and rootView is cleared only in onDestroy. A view
        // recreated after onDestroyView therefore skips the visibility callbacks, and super
        // receives the old rootView while reuse is on.
        if (rootView == null) {
            rootView = view;
            // A fragment already visible to the user when its view appears gets the first-visible
            // call and then a change to true.
            if (getUserVisibleHint()) {
                if (isFirstVisible) {
                    onFragmentFirstVisible();
                    isFirstVisible = false;
                }
                onFragmentVisibleChange(true);
                isFragmentVisible = true;
            }
        }
        super.onViewCreated(
                isReuseView ? rootView : view,
                savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Hints that arrive before the view exists are ignored; onViewCreated picks up the current
        // hint later.
        if (rootView == null) {
            return;
        }
        if (isFirstVisible && isVisibleToUser) {
            onFragmentFirstVisible();
            isFirstVisible = false;
        }
        // Example: a pager shows the page (true), so first-visible fires once and then
        // change(true); swiping away (false) fires change(false) only if the fragment was visible.
        // Repeated true hints fire change(true) each time.
        if (isVisibleToUser) {
            onFragmentVisibleChange(true);
            isFragmentVisible = true;
            return;
        }
        if (isFragmentVisible) {
            isFragmentVisible = false;
            onFragmentVisibleChange(false);
        }
    }

    @Override
    public String getNetWorkTag() {
        return this.toString();
    }

    public void loginHW(boolean isForce) {
        MutableLiveData<Integer> loginSuccessData = new MutableLiveData<>();
        // Unlike BaseActivity.loginHW2, nothing is returned; the LiveData is only passed to the
        // callback. getActivity() must be non-null, so the fragment has to be attached.
        startts = System.currentTimeMillis();
        loginCallBack.setLiveData(loginSuccessData);
        AudioBookSdk.getInstance().login(
                (isForce ? AudioBookSdk.LoginMode.FORCE_LOGIN : AudioBookSdk.LoginMode.SILENCE_LOGIN), loginCallBack,
                getActivity());

    }

    @Override
    public void onDestroyView() {
        // Cancels requests tagged with this fragment before its view is torn down.
        RequestManager.getInstance().cancelByTag(getNetWorkTag());
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Reset on pause and set again in onResume; this is separate from isFragmentVisible, which
        // follows the visibility hint.
        isVisible = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        isVisible = true;
    }
}
