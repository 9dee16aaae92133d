package unnamed;

import com.huawei.hvi.ability.util.ActivityUtils;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

import fm.qingting.customize.huaweireader.common.db.bean.AlbumDownloadHistory;
import fm.qingting.customize.huaweireader.module.download.ui.DownloadChildActivity;
import fm.qingting.customize.huaweireader.ui.usercenter.QingtingFMActivity;

/**
 * Tap on an album of the QingTing personal centre's download row: the page of its downloaded programs opens.
 */
public class DownloadItemClickListener implements BaseQuickAdapter.OnItemClickListener {
    private final QingtingFMActivity activity;

    public DownloadItemClickListener(QingtingFMActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        AlbumDownloadHistory history = activity.downloadAdapter.getItem(position).data;
        Intent intent = new Intent(activity, DownloadChildActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("channelId", history.getAlbumId());
        bundle.putString("channelName", history.getAlbumName());
        intent.putExtras(bundle);
        ActivityUtils.safeStartActivity(activity, intent);
    }
}
