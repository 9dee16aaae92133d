/*
 * Base fragment for a share screen: a horizontal bar of share targets plus content that subclasses
 * draw. onCreate lets the subclass parse its arguments, then reads the ShareInfo from the
 * arguments. onCreateView builds the bar, and when a ShareInfo is present it also starts a
 * SharePresenter. The presenter supplies the valid share modes and downloads the preview image,
 * which comes back through the ShareView callbacks and is stored on the ShareInfo. The presenter
 * is unregistered in onDestroy.
 */
package com.huawei.reader.common.share.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.reader.common.share.adapter.ShareBottomAdapter;
import com.huawei.reader.hrcommon.R;

import com.huawei.hvi.ability.util.AppContext;
import unnamed.CastUtils;
import com.huawei.reader.utils.base.CollectionUtils;
import unnamed.ImageShareContract;
import com.huawei.hvi.ability.component.log.Logger;
import unnamed.ResUtils;
import com.huawei.secure.android.common.intent.SafeBundle;
import unnamed.ShareInfo;
import unnamed.ShareUtils;
import unnamed.SharePresenter;
import unnamed.SingletonManager;

public abstract class BaseShareFragment extends Fragment implements ImageShareContract.ShareView {
    public static final String SHARE_MESSAGE_KEY = "key_share_message";

    private static final String TAG = "ReaderCommon_Share_BaseShareFragment";

    /**
     * The fragment's root view: whatever super.onCreateView returned, or the default share layout
     * when that was null.
     */
    public View rootView;

    public RecyclerView shareRecyclerView;

    /**
     * Created only when a ShareInfo was found in the arguments, so it stays null otherwise;
     * onDestroy checks for that.
     */
    public ImageShareContract.Presenter shareHelper;

    public ShareInfo shareMessage;

    public ShareBottomAdapter shareAdapter;

    /**
     * 子类实现解析Arguments的方法
     */
    public abstract void parseArguments();

    /**
     * 子类实现绑定分享内容
     *
     * @param view        分享界面
     * @param shareInfo 分享消息体
     */
    public abstract void bindShareContent(View view, ShareInfo shareInfo);

    /**
     * 子类分享内容的view
     *
     * @param rootView 根布局
     */
    public abstract void initContentView(View rootView);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the ShareInfo is read, so subclasses can inspect the arguments first;
        // shareMessage is still unset at this point.
        parseArguments();
        Bundle bundle = getArguments();
        SafeBundle safeBundle = new SafeBundle(bundle);
        shareMessage = CastUtils.cast(safeBundle.getSerializable(SHARE_MESSAGE_KEY), ShareInfo.class);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            // Inflated with no parent, so the layout's own root layout parameters are not applied
            // here.
            rootView = inflater.inflate(R.layout.reader_common_fragment_share, null);
        }
        // Order matters: setupShareBar calls bindShareContent for the ShareInfo, so subclasses see
        // bindShareContent before initContentView.
        setupShareBar(rootView);
        initContentView(rootView);

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (shareHelper != null) {
            shareHelper.unRegisterShare();
        }
    }

    private void setupShareBar(View view) {
        shareRecyclerView = view.findViewById(R.id.share_bottom);
        ShareUtils.setSwipeBackDisable(getActivity(), shareRecyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(AppContext.getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        shareRecyclerView.setLayoutManager(layoutManager);

        shareRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                    @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // The spacing depends on the mode count held by SingletonManager, not on the
                // adapter's list: with exactly one mode the item gets no margins, otherwise 10dp
                // on each side, which is 20dp between neighbours.
                if (CollectionUtils.isNotEmpty(SingletonManager.getInstance().getShareModes())
                        && SingletonManager.getInstance().getShareModes().size() == 1) {
                    outRect.set(0, 0, 0, 0);
                } else {
                    outRect.set(ResUtils.dp2Px(10.0F), 0, ResUtils.dp2Px(10.0F), 0);
                }
            }
        });

        // Goes through an overridable factory so subclasses can supply their own adapter subclass.
        shareAdapter = createShareAdapter();
        shareRecyclerView.setAdapter(shareAdapter);

        // Without a ShareInfo the bar is left with an empty adapter: no presenter, no image
        // download, no modes and no bindShareContent call.
        if (shareMessage != null) {
            shareHelper = new SharePresenter(this);
            shareHelper.registerShare();
            // Set only when the fragment is attached to an Activity. Otherwise the message
            // keeps whatever activity it already had.
            Activity activity = getActivity();
            if (activity == null) {
                Logger.e(TAG, "bindData activity is null");
            } else {
                shareMessage.setActivity(activity);
            }
            if (!TextUtils.isEmpty(shareMessage.getImageUrl())) {
                // The result arrives later through downloadImageSuccess or downloadImageFailed,
                // not as a return value.
                shareHelper.downloadImage(shareMessage.getImageUrl());
            }
            shareAdapter.setShareMessage(shareMessage);
            // The row lists only the modes the presenter reports as valid.
            shareAdapter.setDataList(shareHelper.getValidModes());
            bindShareContent(view, shareMessage);
        }
    }

    public ShareBottomAdapter createShareAdapter() {
        return new ShareBottomAdapter();
    }

    @Override
    public void downloadImageFailed() {
        Logger.e(TAG, "downloadImageFailed");
    }

    @Override
    public void downloadImageSuccess(@NonNull Bitmap bitmap) {
        // A recycled bitmap can no longer be drawn, so it is dropped and the ShareInfo keeps its
        // previous bitmap.
        if (bitmap.isRecycled()) {
            Logger.e(TAG, "downloadImageSuccess:bitmap is isRecycled");
            return;
        }
        if (shareMessage != null) {
            shareMessage.setBitmap(bitmap);
        }
    }
}
