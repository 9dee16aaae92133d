/*
 * Builds and drives the reader's text-to-speech panel: a speed bar, a countdown display, an exit
 * button, an optional related-content entry and two horizontal voice lists. Callers first pass
 * speed, timeout, voice id and name arrays and marker texts through init (and showRelationTing or
 * hideRelationTing), then call build, which reads those fields to inflate the layout and turn the
 * arrays into TTSBean lists. Taps flow through clickListener, seekListener and itemClickListener
 * to the TTSListener. setTTSCheckText and setTTSTimeout push state back into the views afterwards
 * and need build to have run first. Selection lives in the shared beans, and selecting in one list
 * clears the other.
 */
package com.torbedor.iReader.ui.window;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hwireader.R;
import com.torbedor.iReader.Platform.Collection.behavior.BEvent;
import com.torbedor.iReader.View.box.Aliquot;
import com.torbedor.iReader.View.box.Line_SeekBar;
import com.torbedor.iReader.View.box.listener.ListenerSeek;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.tools.DiffShapeScreenUtil;
import com.torbedor.iReader.tools.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.StringUtil;
import unnamed.TTSListener;

public class WindowReadTTS extends WindowBase {
    /**
     * Sentinel voice id: groupOf treats it as local and indexOfVoice maps it to position 0 without
     * searching either list.
     */
    private final static String SPLITE_KEY = "##_##_##";
    /**
     * timeout is shown as minutes, and zero or negative means no countdown. speedValue is the
     * starting position handed to the speed bar in build.
     */
    public int timeout, speedValue;
    /**
     * Read only by build, so showRelationTing or hideRelationTing must be called before build to
     * have any effect.
     */
    public boolean relationShown;
    public String relationText;

    public int currentVoiceIndex;
    public int selectedIndex = -1;
    public String[] onlineIds, localIds;
    public String[] onlineNames, localNames;
    public int defaultVoiceIndex;
    /**
     * 0 when the current voice is an online one and 1 for a local one, as set by applyVoiceChange;
     * setTTSCheckText stores its first argument here unchanged.
     */
    public int voiceMode;
    public List<TTSBean> onlineBeans, localBeans;
    /**
     * Marker texts: a voice whose id appears as [id] in one of them is placed in that text's group
     * by markGroup. Both must be non-empty for the lists to be regrouped and for the mode buttons
     * to stay visible.
     */
    public String localVoiceText, onlineVoiceText;
    public TTSListener listener;


    public RelativeLayout tingView;
    public ImageView tingArrow;
    public TextView tingTip;

    public TTSAdapter localAdapter, onlineAdapter;
    public LinearLayout timingLayout;

    public Line_SeekBar speedSeekBar;
    public View exitView;
    public ImageView timeoutIcon;
    public TextView timeoutText;
    public RecyclerView localList;
    public RecyclerView onlineList;
    public boolean bothModesAvailable;  // true when both local and online voice texts are set


    public WindowReadTTS(Context context) {
        super(context);
    }

    public WindowReadTTS(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WindowReadTTS(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Only stores the values. Nothing is drawn until build reads them, so this has to be called
     * first.
     */
    public void init(int speedValue, int timeout,
                     String[] onlineIds, String[] onlineNames,
                     String[] localIds, String[] localNames,
                     int currentIndex, String localVoiceText, String onlineVoiceText) {
        this.speedValue = speedValue;
        this.timeout = timeout;
        this.onlineIds = onlineIds;
        this.localIds = localIds;
        this.onlineNames = onlineNames;
        this.localNames = localNames;
        defaultVoiceIndex = currentIndex;
        this.localVoiceText = localVoiceText;
        this.onlineVoiceText = onlineVoiceText;
    }


    public void setListener(TTSListener listener) {
        this.listener = listener;
    }

    @Override
    public void build(int rootLayerStyle) {
        super.build(rootLayerStyle);
        enableAnimation();
        // Inflated without a parent; it is handed to addButtom once all its views are set up.
        ViewGroup root = (ViewGroup) mInflater.inflate(R.layout.pop_read_tts, null);
        int[] paddingArray = DiffShapeScreenUtil.getPaddingArray();
        // Only the first and third entries of the padding array are applied, as left and right
        // padding; top and bottom stay zero.
        root.setPadding(paddingArray[0], 0,paddingArray[2], 0);
        tingView = root.findViewById(R.id.tts_text_ting_view);
        tingArrow = root.findViewById(R.id.tts_text_ting_view_arrow);
        tingTip = root.findViewById(R.id.tts_text_ting_tip);

        localList = root.findViewById(R.id.list_local);
        onlineList = root.findViewById(R.id.list_online);
        // Each list gets its own horizontal layout manager, because one LayoutManager cannot be
        // attached to two RecyclerViews.
        LinearLayoutManager localManager = new LinearLayoutManager(getContext());
        localManager.setOrientation(RecyclerView.HORIZONTAL);
        LinearLayoutManager onlineManager = new LinearLayoutManager(getContext());
        onlineManager.setOrientation(RecyclerView.HORIZONTAL);
        localList.setLayoutManager(localManager);
        onlineList.setLayoutManager(onlineManager);

        timeoutIcon = root.findViewById(R.id.tts_timeout);
        // The icon and the countdown text are hidden from accessibility so that timingLayout,
        // which gets its own description below, is read as a single item.
        timeoutIcon.setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_NO);
        timingLayout = root.findViewById(R.id.ll_time);
        speedSeekBar = root.findViewById(R.id.tts_speed);
        speedSeekBar.isTTS(true);
        exitView = root.findViewById(R.id.tts_exit);

        // Pad the exit view by the navigation bar height
        if (Util.hasNavigationBar(getContext())) {
            int navigationBarHeight = Util.getNavigationBarHeight(getContext());
            // A reported height of 0 falls back to 16 dp so the exit view still gets bottom space.
            if (navigationBarHeight == 0) {
                navigationBarHeight = Util.dipToPixel2(16);
            }
            exitView.setPadding(
                    exitView.getPaddingLeft(), exitView.getPaddingTop(), exitView.getPaddingRight(),
                    navigationBarHeight);
        }
        ScrollView voiceOptionsScrollView = root.findViewById(R.id.scrollview_voice_options);
        LinearLayout.LayoutParams voiceOptionsScrollViewParent = (LinearLayout.LayoutParams) voiceOptionsScrollView.getLayoutParams();
        // The voice area's weight and height are overridden: it wraps its content in portrait and
        // is held to 80 dp in landscape, where it scrolls instead.
        voiceOptionsScrollViewParent.weight =-1;
        voiceOptionsScrollViewParent.height=Util.isPortrait(getContext())?ScrollView.LayoutParams.WRAP_CONTENT:Util.dipToPixel2(80);
        voiceOptionsScrollView.setLayoutParams(voiceOptionsScrollViewParent);
        timeoutText = root.findViewById(R.id.tts_timeout_str);
        timeoutText.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);

        // The slow-down end of the speed bar carries the value -1 and the speed-up end +1.
        Aliquot aliquot1 = new Aliquot("放慢语速", 0, 1);
        Aliquot aliquot2 = new Aliquot("加快语速", 0, 0);
        aliquot1.mAliquotValue = -1;
        aliquot2.mAliquotValue = 1;
        speedSeekBar.build(100, 1, speedValue, aliquot1, aliquot2, false);

        // Must run after localList and onlineList are found, since it sets their adapters, and
        // before the check below, since it sets bothModesAvailable.
        initVoices();


        // The mode buttons and their dividers are kept only when both marker texts were given.
        if (!bothModesAvailable) {
            root.findViewById(R.id.tts_mode_local_button).setVisibility(View.GONE);
            root.findViewById(R.id.tts_mode_local_button_devider).setVisibility(View.GONE);
            root.findViewById(R.id.tts_mode_online_button).setVisibility(View.GONE);
            root.findViewById(R.id.tts_mode_online_button_devider).setVisibility(View.GONE);
        }


        refreshTimeoutText();
        addButtom(root);

        if (relationShown) {
            tingView.setVisibility(View.VISIBLE);
            // When the arrow view is absent, the tip text is left as laid out.
            if (tingArrow != null) {
                Drawable backArrow = APP.getResources().getDrawable(R.drawable.icon_arror);
                // The arrow icon is tinted with the secondary dark text color.
                Drawable tingArrowDrawable = Util.getTintDrawable(backArrow, ColorStateList.valueOf(getResources().getColor(R.color.color_dark_text_secondary)));
                tingArrow.setImageDrawable(tingArrowDrawable);
                if (!TextUtils.isEmpty(relationText)) {
                    tingTip.setText(relationText);
                } else {
                    tingTip.setVisibility(View.GONE);
                }
            }
            findViewById(R.id.tts_text_ting_divider_id).setVisibility(VISIBLE);
        } else {
            tingView.setVisibility(View.GONE);
            findViewById(R.id.tts_text_ting_divider_id).setVisibility(GONE);
        }
        tingView.setOnClickListener(clickListener);

        speedSeekBar.setListenerSeek(seekListener);
        exitView.setOnClickListener(clickListener);
        timingLayout.setOnClickListener(clickListener);
        timingLayout.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        // Reads the live timeout each time a node is built, so a later setTTSTimeout is spoken
        // correctly. Negative values are reported as 0, and the node is presented as a Button.
        ViewCompat.setAccessibilityDelegate(timingLayout, new AccessibilityDelegateCompat() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                int timeoutForCompat = timeout;
                if (timeoutForCompat < 0) {
                    timeoutForCompat = 0;
                }
                info.setContentDescription(APP.getString(R.string.timing) + timeoutForCompat + "分钟倒计时");
                info.setClassName(Button.class.getName());
            }
        });

    }

    /**
     * Routes taps by view identity. Each action goes to listener and is dropped when none is set;
     * this includes the TTS_timing event.
     */
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            if (v == exitView) {
                if (listener != null) {
                    listener.onExitTTS();
                }
            } else if (v == timingLayout) {
                if (listener != null) {
                    listener.onChangeExitTimeout();
                    BEvent.event("TTS_timing");
                }

            } else if (v == tingView) {
                if (listener != null) {
                    listener.onEnterTing();
                }
            }
        }
    };

    /**
     * Marks the voice with this id as selected. index is stored as voiceMode as it is. The id
     * picks the list: local when it is SPLITE_KEY or matches a local bean, otherwise online. An
     * unknown id ends up at position 0 of the online list. Needs build, since it uses the
     * adapters.
     */
    public void setTTSCheckText(int index, String id) {
        voiceMode = index;
        int group = groupOf(id);
        if (group == 1) {
            int idx = indexOfVoice(id, localBeans);
            selectVoice(idx, group, true);
        } else {
            int idx = indexOfVoice(id, onlineBeans);
            selectVoice(idx, group, true);
        }
    }


    /**
     * 选择当前语音
     */
    private void selectVoice(int index, int group, boolean isBroadcast) {
        // Group 1 selects in the local list and any other value in the online list. The other
        // adapter is fully cleared, so at most one voice shows as selected across both lists. Only
        // broadcast changes at position 4 or later scroll: index 6 scrolls, index 2 does not.
        if (group == 1) {
            localAdapter.changeSelected(index);
            onlineAdapter.changeAllUnSelected();
            if (isBroadcast && index >= 4) {
                localList.scrollToPosition(index);
            }
        } else {
            onlineAdapter.changeSelected(index);
            localAdapter.changeAllUnSelected();
            if (isBroadcast && index >= 4) {
                onlineList.scrollToPosition(index);
            }
        }
    }


    /**
     * A positive value also logs TTS_timing_select with the minutes as the set property; 0 or less
     * only resets the display. Needs build, since refreshTimeoutText uses the views it finds.
     */
    public void setTTSTimeout(int timeout) {
        this.timeout = timeout;
        refreshTimeoutText();
        if (timeout > 0) {
            HashMap<String, String> properties = new HashMap<>();
            properties.put("set", String.valueOf(timeout));
            BEvent.event("TTS_timing_select", properties);
        }
    }

    /**
     * Takes effect on the next build only; an already built panel is not updated.
     */
    public void showRelationTing(String tip) {
        relationShown = true;
        relationText = tip;
    }

    public void hideRelationTing() {
        relationShown = false;
        relationText = null;
    }


    @SuppressLint("SetTextI18n")
    private void refreshTimeoutText() {
        // For example, 30 shows 30:00 with the focused clock icon, while 0 or -1 shows 00:00 in
        // the lighter color.
        if (timeout <= 0) {
            timeoutText.setText("00:00");
            timeoutText.setTextColor(getResources().getColor(R.color.color_font_light_555555));
            timeoutIcon.setImageResource(R.drawable.img_clock_selector);
        } else {
            timeoutText.setText(timeout + ":00");
            timeoutText.setTextColor(getResources().getColor(R.color.color_dark_text_secondary));
            timeoutIcon.setImageResource(R.drawable.img_clock_focus);
        }
    }

    /**
     * Forwards only scrollStep to onChangeSpeed. The resulting value and the adjust callbacks are
     * ignored.
     */
    public ListenerSeek seekListener = new ListenerSeek() {
        @Override
        public void onSeek(View v, int scrollStep, int value) {
            if (listener != null)
                listener.onChangeSpeed(scrollStep);
        }

        @Override
        public void adjust(View v, int scrollStep, int value) {
        }

    };

    /**
     * Group is 1 for taps in the local adapter and 2 for the online one, matching what selectVoice
     * expects.
     */
    public OnItemClickListener itemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(int index, TTSBean bean, TTSAdapter adapter) {
            if (bean != null) {
                applyVoiceChange(adapter == localAdapter ? 1 : 2, bean, index);
            }
        }
    };

    /**
     * The mode comes from the tapped bean, not from the list it sits in: beans with flagHidden ask
     * for mode 0 and the others for mode 1. onChangeMode can veto the switch by returning false.
     * In that case voiceMode, the voice and the selection all stay as they were.
     */
    private void applyVoiceChange(int group, TTSBean bean, int index) {
        if (listener != null) {
            boolean isOnline = bean.flagHidden;
            String ids = bean.id;
            String names = bean.name;

            boolean flag = true;
            int currnetModeBeFore = isOnline ? 0 : 1;//发起语音切换前是否是在线
            if (isOnline) {
                if (listener != null) {
                    flag = listener.onChangeMode(0, ids);
                }
            } else {
                if (listener != null) {
                    flag = listener.onChangeMode(1, ids);
                }
            }
            // On success the selection changes without scrolling, because the tapped item is
            // already on screen.
            if (flag) {
                voiceMode = currnetModeBeFore;
                listener.onChangeVoice(voiceMode, ids, names);
                selectVoice(index, group, false);
            }
        }
    }

    /**
     * Turns the id and name arrays into bean lists, pairing entries by position and stopping at
     * the shorter array; for example, 5 ids with 4 names give 4 beans. If either array of a pair
     * is null, that list is not built.
     */
    private void initVoices() {
        if (localIds != null && localNames != null) {
            localBeans = new ArrayList<TTSBean>();
            for (int i = 0, n = Math.min(localIds.length, localNames.length); i < n; i++) {
                TTSBean bean = new TTSBean();
                bean.id = localIds[i];
                bean.name = localNames[i];
                bean.flagHidden = false;
                // Groups are assigned before the lists are combined, so regroupVoices can move a
                // voice into the other list.
                markGroup(bean, localVoiceText, onlineVoiceText);
                localBeans.add(bean);
            }
        }

        if (onlineIds != null && onlineNames != null) {
            onlineBeans = new ArrayList<TTSBean>();
            for (int i = 0, n = Math.min(onlineIds.length, onlineNames.length); i < n; i++) {
                TTSBean bean = new TTSBean();
                bean.id = onlineIds[i];
                bean.name = onlineNames[i];
                bean.flagHidden = true;
                markGroup(bean, localVoiceText, onlineVoiceText);
                onlineBeans.add(bean);
            }
        }

        // Marker-based regrouping runs only when both texts are non-empty; otherwise the fixed
        // size limit of limitVoiceLists applies.
        boolean bothVoiceAreas = !StringUtil.isEmpty(localVoiceText) && !StringUtil.isEmpty(onlineVoiceText);
        bothModesAvailable = bothVoiceAreas;
        if (bothVoiceAreas) {
            regroupVoices();
        } else {
            limitVoiceLists();
        }

        // Adapters are created only after reordering, because limitVoiceLists replaces the list
        // objects themselves.
        localAdapter = new TTSAdapter(getContext(), 0, localBeans);
        localList.setAdapter(localAdapter);
        localAdapter.setOnItemClickListener(itemClickListener);
        onlineAdapter = new TTSAdapter(getContext(), 1, onlineBeans);
        onlineList.setAdapter(onlineAdapter);
        onlineAdapter.setOnItemClickListener(itemClickListener);

    }



    /**
     * 设置某个语音的选中状态
     *
     * @param group      0 为本地列表，其他为在线列表
     * @param voiceIndex 在列表中第几个元素
     */
    private int selectItem(int group, int voiceIndex, boolean isTTS, boolean isBroadcast) {
        RecyclerView localListView;
        TTSAdapter adapter;
        if (group == 0) {
            localListView = localList;
            adapter = localAdapter;
        } else {
            localListView = onlineList;
            adapter = onlineAdapter;
        }
        if (adapter != null && voiceIndex < adapter.getItemCount() && voiceIndex >= 0) {
            List<TTSBean> voices = adapter.getTTSBeans();
            if (voices != null && !voices.isEmpty()) {

                TTSBean bean = voices.get(voiceIndex);
                if (bean != null) {
                    bean.selected = isTTS;
                    if (isTTS) {
                        announceForAccessibility(bean.name + "已选中");
                    }
                }

                adapter.notifyItemChanged(voiceIndex);
                if (localListView != null) {
                    if (isBroadcast) {
                        localListView.scrollToPosition(voiceIndex);
                    }
                }
            }
        } else {
            voiceIndex = 0;
        }
        return voiceIndex;
    }

    /**
     * Local markers take priority, so an id found in both texts gets group 1. An id found in
     * neither text, or a null text, leaves the group at 0, and regroupVoices then drops that
     * voice. Example: id 7 with localText "[3][7]" gets group 1.
     */
    private void markGroup(TTSBean tb, String localText, String onlineText) {
        if (localText == null || onlineText == null) return;
        if (tb == null || tb.id == null) return;
        String keyString = "[" + tb.id + "]";
        if (localText.contains(keyString)) {
            tb.group = 1;
        } else if (onlineText.contains(keyString)) {
            tb.group = 2;
        }
    }

    /**
     * Any id not found in localBeans, null included, counts as online.
     */
    private int groupOf(String id) {
        if (SPLITE_KEY.equals(id)) return 1;
        for (int i = 0, n = localBeans == null ? 0 : localBeans.size(); i < n; i++) {
            if (id != null && id.equals(localBeans.get(i).id)) {
                return 1;
            }
        }
        return 2;
    }

    /**
     * Falls back to 0 when the id or the list is null or when no bean matches, so an unknown voice
     * selects the first entry.
     */
    private int indexOfVoice(String id, List<TTSBean> list) {
        if (SPLITE_KEY.equals(id)) return 0;
        int size = 0;
        if (id != null && list != null) {
            size = list.size();
        }
        for (int i = 0; i < size; i++) {
            TTSBean bean = list.get(i);
            if (bean.id.equals(id)) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Merges both lists in display order (first two online voices, then all local ones, then the
     * remaining online ones) and splits them again by marker group. Example: online [A,B,C] and
     * local [X,Y] give A,B,X,Y,C; if A and X are marked local, the lists become [A,X] and [B,Y,C].
     * If either side would end up empty, both lists stay unchanged and false is returned.
     */
    private boolean regroupVoices() {
        List<TTSBean> allBeans;
        if (localBeans == null || onlineBeans == null) return false;
        allBeans = new ArrayList<TTSBean>();
        if (onlineBeans.size() >= 2) {
            allBeans.addAll(onlineBeans.subList(0, 2));
            allBeans.addAll(localBeans);
            allBeans.addAll(onlineBeans.subList(2, onlineBeans.size()));
        } else {
            allBeans.addAll(localBeans);
            allBeans.addAll(onlineBeans);
        }
        List<TTSBean> local = new ArrayList<>();
        List<TTSBean> online = new ArrayList<>();
        for (TTSBean bean : allBeans) {
            if (bean.group == 1) {
                local.add(bean);
            } else if (bean.group == 2) {
                online.add(bean);
            }
        }
        if (local.size() < 1 || online.size() < 1) {
            return false;
        }
        // The existing list objects are refilled rather than replaced.
        localBeans.clear();
        localBeans.addAll(local);
        onlineBeans.clear();
        onlineBeans.addAll(online);
        return true;
    }

    /**
     * Holds the voice name label and the online marker of one list item.
     */
    public class TTSHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public TextView nameText, onlineFlag;

        public TTSHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;
            nameText = rootView.findViewById(R.id.tts_voice);
            onlineFlag = rootView.findViewById(R.id.tts_online_flag);
        }
    }

    public class TTSBean {
        public String name;
        public String id;
        public boolean selected;
        /**
         * True for beans built from the online arrays. It selects mode 0 in applyVoiceChange and
         * hides onlineFlag in the list.
         */
        public boolean flagHidden;
        /**
         * 0 when no marker matched, 1 for a local marker and 2 for an online marker.
         */
        public int group;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, TTSBean bean, TTSAdapter adapter);
    }

    /**
     * Selection state lives in the beans themselves, and each selection change redraws the whole
     * list.
     */
    public class TTSAdapter extends RecyclerView.Adapter<TTSHolder> {

        public Context context;
        public List<TTSBean> beans;
        /**
         * 0 for the local adapter and 1 for the online one; it is only written into each item's
         * tag.
         */
        public int mode;
        public OnItemClickListener itemClickListener;

        public TTSAdapter(Context context, int mode, List<TTSBean> beans) {
            this.context = context;
            this.mode = mode;
            this.beans = beans;
        }

        public List<TTSBean> getTTSBeans() {
            return beans;
        }

        public void changeAllUnSelected() {
            if (beans != null) {
                for (TTSBean bean : beans) {
                    bean.selected = false;
                }
                notifyDataSetChanged();
            }
        }

        /**
         * An index at or past the end does nothing. A negative index clears every selection,
         * because no position matches it.
         */
        public void changeSelected(int index) {
            if (beans != null && beans.size() > index) {
                for (int i = 0; i < beans.size(); i++) {
                    TTSBean bean = beans.get(i);
                    if (index == i) {
                        bean.selected = true;
                    } else {
                        bean.selected = false;
                    }
                }
                notifyDataSetChanged();
            }
        }

        @Override
        public int getItemCount() {
            return beans != null ? beans.size() : 0;
        }

        @Override
        public TTSHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.tts_block_voices, null);
            return new TTSHolder(view);
        }

        @Override
        public void onBindViewHolder(TTSHolder holder, final int position) {
            final TTSBean bean = beans.get(position);
            // Tags keep the position, id, name and adapter mode on the item view.
            holder.rootView.setTag(R.id.tts_voice_index_key, position);
            holder.rootView.setTag(R.id.tts_voice_ids_key, beans.get(position).id);
            holder.rootView.setTag(R.id.tts_voice_name_key, beans.get(position).name);
            holder.rootView.setTag(R.id.tts_voice_mode, mode);
            holder.nameText.setText(beans.get(position).name);
            holder.nameText.setSelected(beans.get(position).selected);
            // Reads the name, then a selected marker when selected, then a button suffix.
            holder.nameText.setContentDescription(beans.get(position).name + (beans.get(position).selected ? "，已选中" : "") + "，按钮");
            // The click handler captures the position and bean from this bind.
            holder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(position, bean, TTSAdapter.this);
                    }

                }
            });
            // The marker shows for beans built from the local arrays and is hidden for the online
            // ones.
            holder.onlineFlag.setVisibility(beans.get(position).flagHidden ? INVISIBLE : VISIBLE);
        }

        public void setOnItemClickListener(OnItemClickListener listener) {
            itemClickListener = listener;
        }
    }

    private void limitVoiceLists() {
        // Puts the first two online voices before the local ones, keeps at most 7 in the
        // local list and moves the rest to the online list.
        if (localBeans == null || onlineBeans == null) return;
        List<TTSBean> boundBeans = new ArrayList<>();
        List<TTSBean> shelvedBeans = new ArrayList<>();
        // Runs only with more than two online voices; with two or fewer, both lists stay as they
        // were built.
        if (onlineBeans.size() > 2) {
            boundBeans.addAll(onlineBeans.subList(0, 2));
            boundBeans.addAll(localBeans);
            if (boundBeans.size() > 7) {
                // Overflow past seven is appended to the old online list before it is split, so it
                // lands behind the remaining online voices. Example: online [O1,O2,O3] and local
                // L1 to L8 give a front list of O1, O2 and L1 to L5, and an online list of O3 and
                // L6 to L8.
                onlineBeans.addAll(boundBeans.subList(7, boundBeans.size()));
                boundBeans = boundBeans.subList(0, 7);
            }
            shelvedBeans.addAll(onlineBeans.subList(2, onlineBeans.size()));
            localBeans = boundBeans;
            onlineBeans = shelvedBeans;
        }
    }
}
