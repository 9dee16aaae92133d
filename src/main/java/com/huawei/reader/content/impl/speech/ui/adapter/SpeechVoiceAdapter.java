/*
 * Adapter whose rows are VoiceChangeLayout groups, each with a title and a list of speakers, and
 * which keeps one selected speaker id shared by all groups. Choosing a speaker in any group stores
 * its id and forwards the SpeakerInfo to the VoiceChangeListener. It then rebinds every row so
 * each group shows the new selection.
 */
package com.huawei.reader.content.impl.speech.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.reader.content.impl.speech.player.bean.VoiceListBean;
import com.huawei.reader.content.impl.speech.ui.view.VoiceChangeLayout;

import java.util.ArrayList;
import java.util.List;

import unnamed.CastUtils;
import com.huawei.reader.utils.base.CollectionUtils;
import com.huawei.hvi.ability.component.log.Logger;
import unnamed.SpeakerInfo;

public class SpeechVoiceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = "Content_Speech_Play_SpeechVoiceAdapter";

    public Context context;
    public List<VoiceListBean> voiceList = new ArrayList<>();
    public VoiceChangeListener voiceChangeListener;
    public VoiceChangeLayout voiceChangeLayout;
    /**
     * Selected speaker id shared by every row. Each bind passes it to the row's layout.
     */
    public String speakerId;

    public SpeechVoiceAdapter(Context context, String speakerId) {
        this.context = context;
        this.speakerId = speakerId;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Logger.i(TAG, "onCreateViewHolder speakerId==" + speakerId);
        // The voiceChangeLayout field is overwritten here and on every bind, so it refers to the
        // most recently created or bound row.
        voiceChangeLayout = new VoiceChangeLayout(context);
        RecyclerView.ViewHolder viewHolder = new RecyclerView.ViewHolder(voiceChangeLayout) {
        };
        return viewHolder;
    }

    @Override
    public int getItemCount() {
        return CollectionUtils.getListSize(voiceList);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        View itemView = holder.itemView;
        if (itemView instanceof VoiceChangeLayout) {
            voiceChangeLayout = CastUtils.cast(itemView, VoiceChangeLayout.class);
            voiceChangeLayout.setData(voiceList.get(position).getVoiceList());
            voiceChangeLayout.setVoiceTitle(voiceList.get(position).getTitle());
            voiceChangeLayout.setVoiceSpeakerId(speakerId);
            // A new listener is installed on every bind, so a row always reports through the
            // adapter's current state.
            voiceChangeLayout.setOnVoiceChangeListener(new VoiceChangeLayout.OnVoiceChangeListener() {
                @Override
                public void onVoiceChange(SpeakerInfo speakerInfo) {
                    speakerId = speakerInfo.getSpeakerId();
                    voiceChangeLayout.setVoiceSpeakerId(speakerId);
                    if (voiceChangeListener != null) {
                        voiceChangeListener.onVoiceChange(speakerInfo);
                    }
                    // Rebinding all rows passes the updated speakerId to every group, not only the
                    // one that was tapped.
                    notifyDataSetChanged();
                }
            });
        }
    }

    public void setTtsPersonConfigList(List<VoiceListBean> ttsPersonConfigList) {
        // Empty input is ignored and the current groups stay. Otherwise, voiceList is cleared and
        // refilled in place.
        if (CollectionUtils.isEmpty(ttsPersonConfigList)) {
            Logger.e(TAG, "setTtsPersonConfigList, ttsPersonConfigList is empty");
            return;
        }
        if (CollectionUtils.isNotEmpty(ttsPersonConfigList)) {
            voiceList.clear();
        }
        voiceList.addAll(ttsPersonConfigList);
        notifyDataSetChanged();
    }

    public void setOnVoiceChangeListener(VoiceChangeListener listener) {
        voiceChangeListener = listener;
    }

    public interface VoiceChangeListener {
        void onVoiceChange(SpeakerInfo speakerInfo);
    }
}
