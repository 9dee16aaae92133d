/*
 * A bottom-sheet dialog that lists text-to-speech voice options and reports the one the user
 * picks. newInstance stores the current voice type in the arguments, and onCreate reads it back
 * into voiceType. The inner adapter compares voiceType with each item's gender to decide which
 * radio button is checked. onCreateView fills the list from TtsParamsConfigManager using the
 * speech player's current mode and language, and resetTTSConfig can swap in a new list while the
 * dialog is visible. Tapping an item passes its TTSPersonConfig to the callback set through
 * setCallback and then dismisses the dialog; the cancel button only dismisses it.
 */
package com.huawei.reader.content.impl.speech.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.huawei.reader.content.impl.detail.audio.player.view.FixHeightBottomSheetDialog;
import com.huawei.reader.hrwidget.utils.ScreenUtils;
import com.huawei.reader.http.bean.TTSConfig;
import com.huawei.reader.http.bean.TTSPersonConfig;
import com.huawei.reader.listen.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.huawei.reader.utils.base.CollectionUtils;
import unnamed.ImmersiveUtils;
import com.huawei.hvi.ability.component.log.Logger;
import unnamed.ResUtils;
import unnamed.ResultCallback11;
import com.huawei.secure.android.common.intent.SafeBundle;
import unnamed.SpeechPlayerManager;
import unnamed.StringUtils;
import unnamed.TextViewUtils;
import unnamed.TtsParamsConfigManager;

/**
 * 音色选择弹窗
 *
 */
public class VoiceTypeDialogFragment extends BottomSheetDialogFragment {
    private static final String TAG = "Content_Speech_Play_VoiceTypeDialogFragment";

    private static final String SPEECH_VOICE_TYPE = "speech_voice_type";

    /**
     * Maps a gender string from TTSPersonConfig to the string resource shown for it. Rows whose
     * gender is not a key here are bound without a tag, so tapping them does nothing.
     */
    public static final Map<String, Integer> RAW_VOICE_TYPE_MAP = new HashMap<>();

    private static Map<String, Integer> getVoiceTypeMap() {
        return RAW_VOICE_TYPE_MAP;
    }

    static {
        RAW_VOICE_TYPE_MAP.put("female", R.string.content_speech_player_female_sound);
        RAW_VOICE_TYPE_MAP.put("male", R.string.content_speech_player_male_sound);
    }

    /**
     * Gender value of the currently selected voice, read from the arguments in onCreate. Every row
     * whose gender equals it shows a checked radio button.
     */
    public String voiceType;

    public RecyclerView recyclerView;

    /**
     * Set in onAttach and cleared in onDetach. onCreateDialog and the adapter's row inflation both
     * use it, so they must run while the fragment is attached.
     */
    public Context context;

    /**
     * Receives the chosen config. While it is null, item taps are ignored and the dialog stays
     * open.
     */
    public ResultCallback11<TTSPersonConfig> callback;

    public VoiceAdapter adapter;

    /**
     * Kept so that onDetach can dismiss the dialog if it is still showing.
     */
    public FixHeightBottomSheetDialog dialog;

    /**
     * The voice type is passed through the arguments Bundle rather than a field, so the framework
     * restores it if the fragment is re-created.
     */
    public static VoiceTypeDialogFragment newInstance(String voiceType) {
        VoiceTypeDialogFragment fragment = new VoiceTypeDialogFragment();
        Bundle args = new Bundle();
        args.putString(SPEECH_VOICE_TYPE, voiceType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Converts the new screen size from dp to pixels and records it in ScreenUtils as the
        // multi-window width and height.
        ScreenUtils.setMultiWindowWidth(ResUtils.dp2Px(newConfig.screenWidthDp));
        ScreenUtils.setMultiWindowHeight(ResUtils.dp2Px(newConfig.screenHeightDp));

    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.SheetDialog);
        setCancelable(true);
        Bundle arguments = getArguments();
        SafeBundle safeBundle = new SafeBundle(arguments);
        voiceType = safeBundle.getString(SPEECH_VOICE_TYPE);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Uses a fixed-height bottom-sheet dialog with the same style that onCreate applied.
        dialog = new FixHeightBottomSheetDialog(context, R.style.SheetDialog);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so the layout root's own layout params are not taken from
        // any container.
        View view = inflater.inflate(R.layout.content_speech_voice_type_layout, null);
        recyclerView = view.findViewById(R.id.content_speech_voice_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // The list reflects the speech mode and language at the moment the view is created; later
        // changes arrive only through resetTTSConfig.
        adapter = new VoiceAdapter(TtsParamsConfigManager.getInstance().getPersonConfigList(
                SpeechPlayerManager.getInstance().getSpeechMode(), SpeechPlayerManager.getInstance().getLanguage()));
        recyclerView.setAdapter(adapter);
        view.findViewById(R.id.content_speech_voice_cancel).setOnClickListener(new CancelClickListener());
        // Runs here because DialogFragment creates the dialog before the view, so getDialog
        // already returns it.
        setNavigationBar();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The dialog is dismissed only if it is still showing. The context is then cleared, and
        // the adapter can no longer inflate rows.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
        context = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getDialog() != null) {
            // The translucent status bar is applied again on every resume.
            ImmersiveUtils.setStatusBarTranslucent(getDialog().getWindow());
        }
    }

    /**
     * 更新tts配置
     *
     * @param ttsConfig tts配置
     */
    public void resetTTSConfig(TTSConfig ttsConfig) {
        // An update is only logged and dropped when the config is null or the fragment is not
        // visible. If the adapter does not exist yet, the update is skipped without any log.
        if (ttsConfig != null && isVisible()) {
            if (adapter != null) {
                adapter.setTtsPersonConfigList(ttsConfig.getPersonConfigList());
            }
        } else {
            Logger.e(TAG, "resetTTSConfig, ttsConfig is null or fragment is not visible");
        }
    }

    public void setCallback(ResultCallback11<TTSPersonConfig> callback) {
        this.callback = callback;
    }

    public void setNavigationBar() {
        Dialog dialog = getDialog();
        if (dialog == null) {
            Logger.w(TAG, "setNavigationBar, dialog is null");
            return;
        }
        ImmersiveUtils.setDialogNavigationBarColor(dialog);
        ImmersiveUtils.setStatusBarTranslucent(dialog.getWindow());
    }

    public static class VoiceItemViewHolder extends RecyclerView.ViewHolder {
        public View parentView;

        public RadioButton radioButton;

        public TextView textView;

        public View dividerView;

        public VoiceItemViewHolder(@NonNull View itemView) {
            super(itemView);
            parentView = itemView.findViewById(R.id.content_speech_voice_parent);
            radioButton = itemView.findViewById(R.id.content_speech_voice_radio_btn);
            textView = itemView.findViewById(R.id.content_speech_voice_text);
            dividerView = itemView.findViewById(R.id.view_divide_speech_switch_voice);
        }
    }

    /**
     * An inner class, so it reads the fragment's context, voiceType and callback directly.
     */
    public class VoiceAdapter extends RecyclerView.Adapter<VoiceItemViewHolder> {
        public List<TTSPersonConfig> ttsPersonConfigs;

        public VoiceAdapter(List<TTSPersonConfig> ttsPersonConfigs) {
            this.ttsPersonConfigs = ttsPersonConfigs;
        }

        @NonNull
        @Override
        public VoiceItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.content_speech_voice_item, parent, false);
            VoiceItemViewHolder holder = new VoiceItemViewHolder(view);
            // The click handler uses the tag that onBindViewHolder set, not the adapter position.
            holder.parentView.setOnClickListener(view1 -> {
                onItemClick(holder, view1);
            });
            return holder;
        }

        /**
         * 调用该方法，刷新音色类型列表
         *
         * @param ttsPersonConfigList 音色类型列表
         */
        public void setTtsPersonConfigList(List<TTSPersonConfig> ttsPersonConfigList) {
            // Empty input is ignored and the current rows stay. Otherwise, the adapter's existing
            // list object is emptied and refilled in place rather than replaced.
            if (CollectionUtils.isEmpty(ttsPersonConfigList)) {
                Logger.e(TAG, "setTtsPersonConfigList, ttsPersonConfigList is empty");
                return;
            }
            if (CollectionUtils.isNotEmpty(ttsPersonConfigs)) {
                ttsPersonConfigs.clear();
            }
            ttsPersonConfigs.addAll(ttsPersonConfigList);
            notifyDataSetChanged();
        }

        private void onItemClick(VoiceItemViewHolder holder, View view) {
            Object tag = holder.parentView.getTag();
            // A choice goes through only if the row was fully bound (its tag holds a config) and a
            // callback is set. Only then is the dialog dismissed.
            if (tag instanceof TTSPersonConfig && callback != null) {
                callback.callback((TTSPersonConfig) tag);
                dismissAllowingStateLoss();
            }
        }

        @Override
        public void onBindViewHolder(@NonNull VoiceItemViewHolder holder, int position) {
            TTSPersonConfig ttsPersonConfig = ttsPersonConfigs.get(position);
            // Holders are recycled, so the tag and text are cleared first. A row that returns
            // early therefore stays blank and cannot be selected.
            holder.parentView.setTag(null);
            holder.textView.setText(null);
            if (ttsPersonConfig == null) {
                Logger.e(TAG, "onBindViewHolder, ttsPersonConfig is null");
                return;
            }
            String gender = ttsPersonConfig.getGender();
            if (StringUtils.isBlank(gender)) {
                Logger.e(TAG, "onBindViewHolder, gender is null");
                return;
            }
            // -1 marks a gender that has no display string.
            int voiceTextId = -1;
            if (getVoiceTypeMap().containsKey(gender)) {
                Integer typeIntegerValue = getVoiceTypeMap().get(gender);
                if (typeIntegerValue != null) {
                    voiceTextId = typeIntegerValue;
                }
            }
            if (voiceTextId != -1) {
                holder.parentView.setTag(ttsPersonConfig);
                TextViewUtils.setText(holder.textView, voiceTextId);
                if (StringUtils.isEqual(gender, voiceType)) {
                    holder.radioButton.setChecked(true);
                } else {
                    holder.radioButton.setChecked(false);
                }
                // The divider is hidden under the last row. For example, with 2 configs, position
                // 1 has no divider.
                holder.dividerView.setVisibility(position == ttsPersonConfigs.size() - 1 ? View.GONE : View.VISIBLE);
            } else {
                Logger.e(TAG, "onBindViewHolder, voiceTextId invalid");
            }
        }

        @Override
        public int getItemCount() {
            return CollectionUtils.getListSize(ttsPersonConfigs);
        }
    }

    public class CancelClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Closes the dialog without calling the callback.
            VoiceTypeDialogFragment.this.dismiss();
        }
    }
}
