/*
 * Shows the VIP page's account header: nickname, avatar, and beneath them either a hint text or a
 * vertical list of the user's active VIP rights. Construction inflates the layout, sets up the
 * list's manager, UserVipRightAdapter and item spacing, then renders from the current login state.
 * Each setUserVipRight call checks login again. When logged in, it refreshes nickname and avatar,
 * then shows the list if any right is effective and the hint otherwise. When logged out, it shows
 * a login prompt. Every branch of that call reports to OnVipStatusChangeListener, when one is set,
 * whether VIP is open.
 */
package com.huawei.reader.purchase.impl.vip.rightdisplay;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.reader.http.bean.UserVipRight;
import com.huawei.reader.listen.R;

import java.util.List;

import unnamed.LoginManager3;
import unnamed.AllVipRights;
import com.huawei.reader.utils.base.CollectionUtils;
import unnamed.DeviceUtils;
import unnamed.AppLog;
import unnamed.UserVipUtils;
import unnamed.ReaderImageLoader;
import unnamed.ResourceUtils;
import unnamed.StringUtils3;
import unnamed.TextViewUtils;
import unnamed.UserInfo3;
import com.huawei.reader.hrwidget.utils.ViewUtils;

/**
 * 用户VIP信息展示部分
 */
public class UserVipInfoView extends LinearLayout {

    private static final String TAG = "Purchase_VIP_UserVipInfoView";

    /**
     * Set in init and used for string lookups, image loading, the layout manager and the adapter.
     */
    public Context mContext;

    // 用户头像
    public ImageView avatarView;

    // 用户昵称
    public TextView nickNameView;

    // 用户没开通权益的提示信息
    public TextView descView;

    // 用户权益列表对应的ReyclerView
    public RecyclerView vipRightRecyclerView;

    /**
     * Created once in init; setUserVipRight fills it only when the logged-in user has at least one
     * effective right.
     */
    public UserVipRightAdapter rightAdapter;

    /**
     * Stays null until setOnStatusChangeListener is called; every notification site checks for
     * null, so callbacks made before then are dropped.
     */
    public OnVipStatusChangeListener statusChangeListener;
    /**
     * RecyclerView的itemDecoration
     */
    public RecyclerView.ItemDecoration itemDecoration = new RecyclerView.ItemDecoration() {
        // Adds reader_margin_xs above every item except adapter position 0, so the gap appears
        // only between rows and never above the first one.
        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
            @NonNull RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            if (parent.getChildAdapterPosition(view) != 0) {
                // 除了第一个item都设置top间距
                outRect.top = ResourceUtils.getDimensionPixelOffset(getContext(), R.dimen.reader_margin_xs);
            }
        }
    };

    /**
     * All three constructors end in init, so the view is inflated and shows the current login
     * state however it is created.
     */
    public UserVipInfoView(Context context) {
        super(context);
        init(context);
    }

    public UserVipInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public UserVipInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * 刷新用户账号信息
     */
    private void refreshUserAccountInfo() {
        // Login state alone chooses the branch; both branches write the nickname view.
        boolean isLogin = LoginManager3.getInstance().checkAccountState();
        if (isLogin) {
            AppLog.i(TAG, "refreshUserAccountInfo is Login!");
            showLoginUserInfo();
        } else {
            AppLog.i(TAG, "refreshUserAccountInfo not Login!");
            showNotLoggedIn();
        }
    }

    /**
     * Replaces the nickname with a login prompt and shows the hint instead of the list; the avatar
     * is left as it was. Reports false when a listener is set.
     */
    private void showNotLoggedIn() {
        // 未登录显示登录对应的内容
        TextViewUtils.setText(nickNameView,
            ResourceUtils.getString(mContext, R.string.overseas_purchase_listen_vip_no_login));
        // 根据设备版本展示对应的提示文案
        TextViewUtils.setText(descView, ResourceUtils.getString(mContext, DeviceUtils.isPhonePadVersion()
            ? R.string.overseas_reader_common_activate_vip_tips
            : R.string.overseas_reader_common_sound_vip_info_not_enable));
        ViewUtils.setVisibility(descView, true);
        ViewUtils.setVisibility(vipRightRecyclerView, false);
        if (statusChangeListener != null) {
            statusChangeListener.onOpenVip(false);
        }
    }

    /**
     * Fills only nickname and avatar; it changes neither hint and list visibility nor the
     * listener, so callers handle those. A blank nickname clears the text, and a blank photo URL
     * falls back to the default header icon instead of keeping an older image.
     */
    private void showLoginUserInfo() {
        // 已登录显示登录后对应的内容
        UserInfo3 userInfo = LoginManager3.getInstance().getAccountInfo();
        String nickName = userInfo.getNickName();
        if (StringUtils3.isNotBlank(nickName)) {
            TextViewUtils.setText(nickNameView, nickName);
        } else {
            AppLog.w(TAG, "onLoginStatus: nickName is null");
            TextViewUtils.setText(nickNameView, "");
        }
        String avatarUrl = userInfo.getPhotoUrl();
        if (StringUtils3.isNotBlank(avatarUrl)) {
            ReaderImageLoader.loadImage(mContext, avatarView, avatarUrl);
        } else {
            AppLog.w(TAG, "onLoginStatus: avatarUrl is null");
            avatarView.setImageResource(R.drawable.purchase_listen_vip_user_header_icon_default);
        }
    }

    /**
     * Order matters: inflation must come before the lookups, and the list needs its manager and
     * adapter before refreshUserAccountInfo. Because this runs inside the constructor, the initial
     * onOpenVip(false) for a logged-out user fires before any listener can be attached.
     */
    private void init(Context context) {
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.purchase_user_vip_info_view, this);

        avatarView = ViewUtils.findViewById(this, R.id.iv_avatar);
        nickNameView = ViewUtils.findViewById(this, R.id.tv_nick_name);
        descView = ViewUtils.findViewById(this, R.id.tv_desc);
        vipRightRecyclerView = ViewUtils.findViewById(this, R.id.rv_vip_right);

        // 关闭RecyclerView嵌套滑动
        vipRightRecyclerView.setNestedScrollingEnabled(false);

        // 初始化vipRightRecyclerView对应的layoutManager，adapter和itemDecoration
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        vipRightRecyclerView.setLayoutManager(layoutManager);
        rightAdapter = new UserVipRightAdapter(mContext);
        vipRightRecyclerView.setAdapter(rightAdapter);
        vipRightRecyclerView.addItemDecoration(itemDecoration);
        refreshUserAccountInfo();
    }

    /**
     * Holds a single listener; a later call replaces the earlier one, and passing null stops
     * notifications.
     */
    public void setOnStatusChangeListener(OnVipStatusChangeListener statusChangeListener) {
        this.statusChangeListener = statusChangeListener;
    }

    /**
     * 设置用户VIP权益
     *
     * @param list 用户vip相关的权益
     * @param allVipRights 图片对应的参数信息
     */
    public void setUserVipRight(List<UserVipRight> list, AllVipRights allVipRights) {
        // Login state is read again here instead of relying on construction, so a login or logout
        // since then is reflected.
        boolean isLogin = LoginManager3.getInstance().checkAccountState();
        if (isLogin) {
            // 登录态才刷新用户昵称和头像信息
            showLoginUserInfo();
            // Filtered only to choose between hint and list; a null or empty result counts as VIP
            // not open.
            List<UserVipRight> effectiveRights = UserVipUtils.getEffectiveRights(list);
            if (!CollectionUtils.isNotEmpty(effectiveRights)) {
                // 用户账号未开通VIP，显示没有开通文案
                ViewUtils.setVisibility(descView, true);
                ViewUtils.setVisibility(vipRightRecyclerView, false);
                TextViewUtils.setText(descView,
                    ResourceUtils.getString(mContext, R.string.overseas_user_my_vip_huawei_books_vip_not_open));
                if (statusChangeListener != null) {
                    statusChangeListener.onOpenVip(false);
                }
            } else {
                // 用户账号已经开通VIP，展示VIP权益列表
                ViewUtils.setVisibility(descView, false);
                ViewUtils.setVisibility(vipRightRecyclerView, true);
                // The unfiltered list is passed because the adapter runs
                // UserVipUtils.getEffectiveRights on it itself; since that filter returned
                // something here, the adapter rebuilds its rows.
                rightAdapter.setUserVipRightInfos(list, allVipRights);
                if (statusChangeListener != null) {
                    statusChangeListener.onOpenVip(true);
                }
            }
        } else {
            AppLog.i(TAG, "setUserVipRight not login!");
            // Logged out: the rights passed in are ignored and the login prompt is shown, which
            // also reports false.
            showNotLoggedIn();
        }
    }

    /**
     * VIP状态变化的状态监听
     */
    public interface OnVipStatusChangeListener {
        /**
         * 打开VIP
         *
         * @param isOpen true 表示VIP已开通，false表示未开通
         */
        void onOpenVip(boolean isOpen);
    }
}
