// Stand-in for the feedback SDK's MediaPreviewActivity: shows the given media full screen, one a page, from the
// given position (PreviewAdapter's pictures and videos); a tap on a picture closes the preview.
package com.huawei.phoneservice.feedback.media.impl.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.phoneservice.feedback.media.impl.adapter.PreviewAdapter;
import com.huawei.phoneservice.feedback.media.impl.bean.SelectableMedia;

import java.util.ArrayList;
import java.util.List;

public class MediaPreviewActivity extends Activity {
    private static final String EXTRA_MEDIAS = "medias";
    private static final String EXTRA_POSITION = "position";

    public static void start(Context context, ArrayList<SelectableMedia> medias, int position) {
        Intent intent = new Intent(context, MediaPreviewActivity.class)
                .putExtra(EXTRA_MEDIAS, medias).putExtra(EXTRA_POSITION, position);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Object medias = getIntent().getSerializableExtra(EXTRA_MEDIAS);
        PreviewAdapter adapter = new PreviewAdapter(medias instanceof List ? (List<SelectableMedia>) medias
                : new ArrayList<>());
        adapter.setItemClickListener((view, position) -> finish());
        RecyclerView pages = new RecyclerView(this);
        pages.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        new PagerSnapHelper().attachToRecyclerView(pages);
        pages.setAdapter(adapter);
        pages.scrollToPosition(getIntent().getIntExtra(EXTRA_POSITION, 0));
        setContentView(pages);
    }
}
