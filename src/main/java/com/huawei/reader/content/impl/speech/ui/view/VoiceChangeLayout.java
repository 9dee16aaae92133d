/*
 * Horizontal list for picking a TTS speaker, with a title above it. Callers supply speakers with
 * setData, the selected id with setVoiceSpeakerId, and a listener. The inner adapter marks the row
 * whose speaker id equals the stored id, and on a click it hands the tapped SpeakerInfo to the
 * listener. A click only notifies the listener; the highlight moves once a new id is stored and
 * the rows are rebound.
 */
package com.huawei.reader.content.impl.speech.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.reader.content.impl.bookstore.cataloglist.view.HorizontalRecyclerView;
import com.huawei.reader.listen.R;
import com.huawei.uikit.hwtextview.widget.HwTextView;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppLog2;
import com.huawei.reader.utils.base.CollectionUtils;
import unnamed.SpeakerInfo;
import unnamed.StringUtils4;
import unnamed.TextViewUtils;
import com.huawei.reader.hrwidget.utils.ViewUtils;

/**
 * 声音切换列表
 */
public class VoiceChangeLayout extends RelativeLayout {
    public HorizontalRecyclerView recyclerView;

    public VoiceAdapter adapter;

    public String speakerId;

    public HwTextView titleView;

    public OnVoiceChangeListener listener;

    public VoiceChangeLayout(Context context) {
        super(context);
        initViews(context);
    }

    public VoiceChangeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public VoiceChangeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // With this layout as root, the inflated content is attached here and view is this layout
        // itself.
        View view = layoutInflater.inflate(R.layout.content_voice_change_list_layout, this);

        recyclerView = view.findViewById(R.id.hrv_voice_list);
        titleView = view.findViewById(R.id.tv_voice_title);
        // The adapter starts with an empty ArrayList that setTtsPersonConfigList later fills in
        // place.
        adapter = new VoiceAdapter(new ArrayList<>());
        recyclerView.setAdapter(adapter);

        // Gives this layout match-parent width and wrap-content height.
        setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setData(List<SpeakerInfo> list) {
        adapter.setTtsPersonConfigList(list);
    }

    /**
     * Only stores the id; rows that are already bound keep their selection state until they are
     * rebound.
     */
    public void setVoiceSpeakerId(String speakerId) {
        this.speakerId = speakerId;
    }

    public void setVoiceTitle(String title) {
        titleView.setText(title);
    }

    public void setOnVoiceChangeListener(OnVoiceChangeListener listener) {
        this.listener = listener;
    }

    public static class VoiceViewHolder extends RecyclerView.ViewHolder {

        public View parentView;

        public TextView textView;

        public VoiceViewHolder(@NonNull View itemView) {
            super(itemView);
            parentView = ViewUtils.findViewById(itemView, R.id.content_speech_voice_parent);
            textView = (TextView) ViewUtils.findViewById(itemView, R.id.content_speech_voice_text);
        }
    }

    public class VoiceAdapter extends RecyclerView.Adapter<VoiceViewHolder> {
        public List<SpeakerInfo> speakers;

        public VoiceAdapter(List<SpeakerInfo> speakers) {
            this.speakers = speakers;
        }

        @NonNull
        @Override
        public VoiceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater
                    .from(getContext())
                    .inflate(R.layout.content_speech_voice_item, parent, false);
            VoiceViewHolder holder = new VoiceViewHolder(itemView);

            // One click handler per holder. The position is read from the tag set in
            // onBindViewHolder, so it follows rebinding.
            holder.parentView.setOnClickListener(this::onVoiceItemClick);
            return holder;
        }

        private void onVoiceItemClick(View view) {
            if (getVoiceChangeListener(VoiceChangeLayout.this) != null) {
                // The tag holds the bound position, and the listener receives the SpeakerInfo at
                // that index of the current list.
                getVoiceChangeListener(VoiceChangeLayout.this).onVoiceChange(speakers.get((int) view.getTag()));
            }
        }

        @Override
        public void onBindViewHolder(@NonNull VoiceViewHolder holder, int position) {
            holder.parentView.setTag(position);

            SpeakerInfo speakerInfo = speakers.get(position);

            TextViewUtils.setText(holder.textView, speakerInfo.getSpeakerName());

            // A row is selected when its speaker id equals the stored speakerId, compared through
            // StringUtils4.isEqual.
            boolean isSelected = StringUtils4.isEqual(getSpeakerId(VoiceChangeLayout.this),
                    speakerInfo.getSpeakerId());
            holder.textView.setSelected(isSelected);
        }

        @Override
        public int getItemCount() {
            return CollectionUtils.getListSize(speakers);
        }

        public void setTtsPersonConfigList(List<SpeakerInfo> ttsPersonConfigList) {
            // Empty input is logged and ignored, so the speakers already shown stay in place.
            if (CollectionUtils.isEmpty(ttsPersonConfigList)) {
                AppLog2.e("Content_Speech_Play_VoiceChangeLayout", "setTtsPersonConfigList, ttsPersonConfigList is empty");
                return;
            }
            // Replaces the contents of the same list object that click handling indexes, then
            // refreshes all rows.
            if (CollectionUtils.isNotEmpty(speakers)) {
                speakers.clear();
            }
            speakers.addAll(ttsPersonConfigList);
            notifyDataSetChanged();
        }
    }

    /**
     * 更换语音监听
     */
    public interface OnVoiceChangeListener {
        /**
         * 更换语音回调方法
         *
         * @param speaker 语音对象
         */
        void onVoiceChange(SpeakerInfo speaker);
    }

    /**
     * Static accessors that the inner adapter uses to read the outer layout's selected id and
     * listener.
     */
    public static String getSpeakerId(VoiceChangeLayout layout) {
        return layout.speakerId;
    }

    public static OnVoiceChangeListener getVoiceChangeListener(VoiceChangeLayout layout) {
        return layout.listener;
    }
}
