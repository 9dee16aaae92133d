/*
 * Debug settings screen that lets a tester pick the server environment and message topic and set
 * several flags, then commit or reset them through DgConfigPresenter. The radio groups, the login
 * checkbox and the switches write into presenter fields as they change. Those fields take effect
 * only when commit or reset calls the presenter, and a changed environment first goes through a
 * confirmation dialog. onViewCreated binds the views, and refreshViews then checks the controls
 * that match the current state. A separate block edits the cold-start auto-open settings in
 * ColdStartAutoOpenConfig, and two debug checkboxes write to SPHelperTemp directly.
 */
package com.torbedor.iReader.ui.fragment;

import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Switch;
import android.widget.TextView;

import com.huawei.hwireader.R;
import com.torbedor.iReader.DB.SPHelperTemp;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.ui.fragment.base.BaseFragment;
import com.torbedor.iReader.ui.view.widget.dialog.IDefaultFooterListener;

import unnamed.ColdStartAutoOpenConfig;
import unnamed.DgConfigPresenter;
import unnamed.DgConfigStore;

/**
 * The fragment is its own listener for the login checkbox, the environment and topic radio groups,
 * and the commit, reset and more-config views. Other controls use their own lambdas or anonymous
 * listeners.
 */
public class DgConfigFragment extends BaseFragment<DgConfigPresenter> implements CompoundButton.OnCheckedChangeListener,
        RadioGroup.OnCheckedChangeListener, View.OnClickListener {

    public View adConfigLayout;
    public View channelConfigLayout;
    public View checkTopicLayout;
    public View commitButton;
    public View customHostLayout;
    public View innerVersionLayout;
    public View loginIgnoreLayout;
    public View moreConfigTip;
    public View resetButton;
    public View simulateLayout;
    public View warmLaunchLayout;

    public EditText channelConfigEdit;
    public EditText customHostEdit;
    public EditText innerVersionEdit;
    public EditText simulateConfigEdit;

    public RadioButton checkTopicDebug;
    public RadioButton checkTopicFormal;
    public RadioButton formalSwitch;
    public RadioButton huiduSwitch;
    public RadioButton simulateSwitch;
    public RadioButton sandboxSwitch;

    public CheckBox loginIgnoreCheckbox;
    public Switch adConfigSwitch;
    public Switch warmLaunchSwitch;

    /** 自动开书配置相关 */
    public CheckBox autoOpenEnabledCheckbox;
    public View confirmAutoOpenButton;
    public RadioGroup autoOpenStrategyGroup;
    public RadioButton strategyDisabledRadio;
    public RadioButton strategySmartRadio;
    public RadioButton strategyNewBookRadio;
    public EditText recommendBookIdEdit;
    public EditText thresholdSecondsEdit;

    public TextView phpBaseText;
    public TextView urlTypeText;
    public TextView infoText;

    /** VIVO! 随机码测试 */
    public CheckBox vivoRandomDrawCheckbox;
    /** 允许本地 TTS */
    public CheckBox allowLocalTtsCheckbox;

    public CheckBox extraCheckBox;

    public DgConfigFragment() {
        // The presenter is created in the constructor, so its fields are already in place when
        // bindViews reads warmLaunch and adConfig.
        setPresenter(new DgConfigPresenter(this));
    }

    @Override
    public void assembleToolbar() {
        mToolbar.setTitle("DG环境配置");
    }

    @Override
    public void onCheckedChanged(final CompoundButton button, final boolean isChecked) {
        // Only the login checkbox is routed here; the other checkboxes and switches register their
        // own listeners.
        if (button == loginIgnoreCheckbox) {
            mPresenter.loginIgnore = isChecked;
        } 
    }

    @Override
    public void onCheckedChanged(final RadioGroup group, final int checkedId) {
        // Shared by the environment group and the topic group, which are told apart by the checked
        // id. Topic codes are 1 and 3, and environment codes are 3, 1, 4 and 2, matching the cases
        // in refreshViews.
        switch (checkedId) {
            case R.id.check_topic_debug:
                mPresenter.topic = 1;
                break;

            case R.id.check_topic_fomal:
                mPresenter.topic = 3;
                break;

            case R.id.switch_formal:
                mPresenter.urlType = 3;
                simulateLayout.setVisibility(View.GONE);
                customHostLayout.setVisibility(View.GONE);
                break;

            case R.id.switch_huidu:
                mPresenter.urlType = 1;
                simulateLayout.setVisibility(View.GONE);
                // The custom host row appears only after the advanced section was expanded, which
                // hid moreConfigTip. The formal environment always hides it.
                if (moreConfigTip.getVisibility() == View.GONE) {
                    customHostLayout.setVisibility(View.VISIBLE);
                }
                break;

            case R.id.switch_sandbox:
                mPresenter.urlType = 4;
                simulateLayout.setVisibility(View.GONE);
                if (moreConfigTip.getVisibility() == View.GONE) {
                    customHostLayout.setVisibility(View.VISIBLE);
                }
                break;

            case R.id.switch_simulate:
                mPresenter.urlType = 2;
                simulateLayout.setVisibility(View.VISIBLE);
                if (moreConfigTip.getVisibility() == View.GONE) {
                    customHostLayout.setVisibility(View.VISIBLE);
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onClick(final View v) {
        // Commit first stores the auto-open edits, even if the dialog is later dismissed. When the
        // environment is unchanged it then saves straight away and closes.
        if (v == commitButton) {
            // 保存用户输入的自动开书配置
            saveAutoOpenInput();

            if (isUrlTypeChanged()) {
                showApplyConfigDialog(true);
            } else {
                mPresenter.saveDGConfig(simulateConfigEdit.getText().toString(), channelConfigEdit.getText().toString(),
                        innerVersionEdit.getText().toString(), customHostEdit.getText().toString());
                finish();
            }
        } else if (v == resetButton) {
            // Reset follows the same branch on the environment but leaves the auto-open edits
            // unsaved.
            if (isUrlTypeChanged()) {
                showApplyConfigDialog(false);
            } else {
                mPresenter.resetDgConfig();
                finish();
            }
        } else if (v == moreConfigTip) {
            // Expands the advanced rows. Hiding the tip is what later lets the environment radios
            // show the custom host row.
            moreConfigTip.setVisibility(View.GONE);
            channelConfigLayout.setVisibility(View.VISIBLE);
            innerVersionLayout.setVisibility(View.VISIBLE);
            customHostLayout.setVisibility(View.VISIBLE);
            checkTopicLayout.setVisibility(View.VISIBLE);
            warmLaunchLayout.setVisibility(View.VISIBLE);
            loginIgnoreLayout.setVisibility(View.VISIBLE);
            adConfigLayout.setVisibility(View.VISIBLE);
        }
    }
    
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // Inflating with a null parent means the root's layout parameters from XML are not
        // applied.
        return inflater.inflate(R.layout.activity_dgconfig, null);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // refreshViews writes into the views found by bindViews, so this order is required. When
        // refreshViews changes a radio's state, the group listener just attached also fires, which
        // sets the presenter codes and layout visibility to match.
        bindViews();
        refreshViews();
    }

    private void bindViews() {
        urlTypeText = (TextView) findViewById(R.id.current_urltype);

        phpBaseText = (TextView) findViewById(R.id.current_php_base);
        // Adds the dither flag to the label's existing paint flags without clearing the others.
        phpBaseText.getPaint().setFlags(phpBaseText.getPaint().getFlags() | Paint.DITHER_FLAG);

        infoText = (TextView) findViewById(R.id.current_info);

        moreConfigTip = findViewById(R.id.more_config_tip);
        resetButton = findViewById(R.id.reset_commit);
        commitButton = findViewById(R.id.dg_commit);

        commitButton.setOnClickListener(this);
        moreConfigTip.setOnClickListener(this);
        resetButton.setOnClickListener(this);

        RadioGroup switchGroup = (RadioGroup) findViewById(R.id.switch_group);
        huiduSwitch = (RadioButton) findViewById(R.id.switch_huidu);
        simulateSwitch = (RadioButton) findViewById(R.id.switch_simulate);
        formalSwitch = (RadioButton) findViewById(R.id.switch_formal);
        sandboxSwitch = (RadioButton) findViewById(R.id.switch_sandbox);
        switchGroup.setOnCheckedChangeListener(this);
        simulateLayout = findViewById(R.id.simulate_confiture_layout);
        simulateConfigEdit = (EditText) findViewById(R.id.simulate_configure_edit);
        channelConfigLayout = findViewById(R.id.channel_confiture);
        channelConfigEdit = (EditText) findViewById(R.id.channnel_configure_edit);
        innerVersionLayout = findViewById(R.id.inner_version_config);
        innerVersionEdit = (EditText) findViewById(R.id.inner_version_edit);
        customHostLayout = findViewById(R.id.custom_host);
        customHostEdit = (EditText) findViewById(R.id.custom_host_edit);
        checkTopicLayout = findViewById(R.id.check_topic_layout);
        checkTopicDebug = (RadioButton) findViewById(R.id.check_topic_debug);
        checkTopicFormal = (RadioButton) findViewById(R.id.check_topic_fomal);

        RadioGroup checkTopicGroup = (RadioGroup) findViewById(R.id.check_topic_group);
        checkTopicGroup.setOnCheckedChangeListener(this);

        warmLaunchLayout = findViewById(R.id.warm_launch_layout);
        warmLaunchSwitch = (Switch) findViewById(R.id.warm_launch_switch);
        // The value is set before the listener is attached, so loading does not write it back to
        // the presenter.
        warmLaunchSwitch.setChecked(mPresenter.warmLaunch);
        warmLaunchSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
                mPresenter.warmLaunch = isChecked;
            }
        });

        loginIgnoreLayout = findViewById(R.id.login_ignore_layout);
        loginIgnoreCheckbox = (CheckBox) findViewById(R.id.login_ignore_checkbox);
        loginIgnoreCheckbox.setOnCheckedChangeListener(this);

        // 广告配置开关
        adConfigLayout = findViewById(R.id.ad_config);
        adConfigSwitch = (Switch) findViewById(R.id.ad_config_switch);
        adConfigSwitch.setChecked(mPresenter.adConfig);
        adConfigSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
                mPresenter.adConfig = isChecked;
            }
        });

        /** 自测项随机码测试 */
        vivoRandomDrawCheckbox = (CheckBox) findViewById(R.id.ck_vivo_random_draw);
        allowLocalTtsCheckbox = (CheckBox) findViewById(R.id.ck_allow_local_tts);

        // These two flags bypass the presenter: each toggle is stored at once and needs no commit.
        boolean allowDebug = SPHelperTemp.getInstance().getBoolean("sp_debug_vivo_random_ctr_test", false);
        boolean allowLocalTts = SPHelperTemp.getInstance().getBoolean("sp_debug_local_tts", false);

        vivoRandomDrawCheckbox.setChecked(allowDebug);
        vivoRandomDrawCheckbox.setOnCheckedChangeListener((compoundButton, b) -> SPHelperTemp.getInstance().setBoolean("sp_debug_vivo_random_ctr_test", b));

        allowLocalTtsCheckbox.setChecked(allowLocalTts);
        allowLocalTtsCheckbox.setOnCheckedChangeListener((compoundButton, b) -> SPHelperTemp.getInstance().setBoolean("sp_debug_local_tts", b));

        // 自动开书配置相关控件
        bindAutoOpenViews();
    }

    /**
     * A missing stored value counts as 3. So on a fresh install with the formal environment
     * chosen, no dialog is shown.
     */
    private boolean isUrlTypeChanged() {
        // 获取上次的环境
        int lastUrlType = SPHelperTemp.getInstance().getInt("LAST_URL_TYPE", 3);
        // 和用户要设置的环境 进行对比
        return mPresenter.urlType != lastUrlType;
    }

    private void refreshViews() {
        // With no base URL the label is hidden rather than left blank.
        if (TextUtils.isEmpty(mPresenter.baseUrl)) {
            phpBaseText.setVisibility(View.GONE);
        } else {
            phpBaseText.setText(mPresenter.baseUrl);
        }

        infoText.setText("渠道：" + mPresenter.deviceId + "，内部版本号：" + mPresenter.appVersion);

        // urlType
        String urlTypeStr = mPresenter.modeNames.get(mPresenter.urlType);
        // In the simulate environment the label also carries the presenter's configure value. An
        // unknown code checks no radio.
        switch (mPresenter.urlType) {
            case 3:
                formalSwitch.setChecked(true);
                break;

            case 1:
                huiduSwitch.setChecked(true);
                break;

            case 2:
                simulateSwitch.setChecked(true);
                urlTypeStr += "，通道号：" + mPresenter.configure;
                break;

            case 4:
                sandboxSwitch.setChecked(true);
                break;

            default:
                break;
        }

        urlTypeText.setText(urlTypeStr);

        // topic
        int currentTopic = DgConfigStore.currentTopic;
        // The topic comes from DgConfigStore rather than the presenter. Any value other than 1 or
        // 3 leaves both topic radios unchecked.
        switch (currentTopic) {
            case 1:
                checkTopicDebug.setChecked(true);
                break;

            case 3:
                checkTopicFormal.setChecked(true);
                break;

            default:
                break;
        }

        // If this changes the checkbox state it fires onCheckedChanged, which writes the same
        // value back to the presenter.
        loginIgnoreCheckbox.setChecked(mPresenter.loginIgnore);
    }

    /**
     * 显示应用配置确认对话框
     * @param isSaveConfig true-保存配置，false-重置配置
     */
    private void showApplyConfigDialog(boolean isSaveConfig) {
        String title = "温馨提示";
        String content = getString(R.string.alert_applyconfig);

        APP.showDialog(title, content, new IDefaultFooterListener() {
            @Override
            public void onEvent(int eventID, Object objAttach) {
                // Only event 11 applies the pending save or reset. Event 1 returns early, and any
                // other id also does nothing.
                if (eventID == 1) return;

                if (eventID == 11) {
                    if (isSaveConfig) {
                        mPresenter.saveDGConfig(
                                simulateConfigEdit.getText().toString(), 
                                channelConfigEdit.getText().toString(), 
                                innerVersionEdit.getText().toString(), 
                                customHostEdit.getText().toString()
                        );
                    } else {
                        mPresenter.resetDgConfig();
                    }
                }
            }
        }, null);
    }

    /**
     * 绑定自动开书配置相关视图
     */
    private void bindAutoOpenViews() {
        autoOpenEnabledCheckbox = (CheckBox) findViewById(R.id.ck_auto_open_book_enabled);
        autoOpenStrategyGroup = (RadioGroup) findViewById(R.id.rg_auto_open_strategy);
        strategyDisabledRadio = (RadioButton) findViewById(R.id.rb_strategy_disabled);
        strategySmartRadio = (RadioButton) findViewById(R.id.rb_strategy_smart);
        strategyNewBookRadio = (RadioButton) findViewById(R.id.rb_strategy_new_book_only);
        recommendBookIdEdit = (EditText) findViewById(R.id.et_recommend_book_id);
        thresholdSecondsEdit = (EditText) findViewById(R.id.et_threshold_seconds);
        confirmAutoOpenButton = findViewById(R.id.btn_confirm_auto_open_config);
        
        // 初始化控件值
        boolean useDefaultConfig = ColdStartAutoOpenConfig.INSTANCE.getUseDefaultConfig();
        int strategyType = ColdStartAutoOpenConfig.INSTANCE.getStrategyType();
        String recommendBookId = ColdStartAutoOpenConfig.INSTANCE.getRecommendBookId();
        int thresholdSeconds = ColdStartAutoOpenConfig.INSTANCE.getThresholdSeconds();
        
        autoOpenEnabledCheckbox.setChecked(useDefaultConfig);
        // The edit boxes show fallbacks: a fixed book id when none is stored, and 60 when the
        // stored threshold is not positive. These reach the config only when saveAutoOpenInput
        // runs.
        recommendBookIdEdit.setText(TextUtils.isEmpty(recommendBookId) ? "12397146" : recommendBookId);
        thresholdSecondsEdit.setText(String.valueOf(thresholdSeconds > 0 ? thresholdSeconds : 60));
        
        // 设置策略类型单选按钮状态
        switch (strategyType) {
            case 0:
                strategyDisabledRadio.setChecked(true);
                break;
            case 1:
                strategySmartRadio.setChecked(true);
                break;
            case 2:
                strategyNewBookRadio.setChecked(true);
                break;
            // An unknown stored strategy checks the smart radio without changing the stored value.
            default:
                strategySmartRadio.setChecked(true);
                break;
        }
        
        // 设置监听器
        autoOpenEnabledCheckbox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // The checkbox and the strategy radios save immediately. Their listeners are attached
            // after the initial setChecked calls, so loading does not write back.
            ColdStartAutoOpenConfig.INSTANCE.setUseDefaultConfig(isChecked);
        });
        
        autoOpenStrategyGroup.setOnCheckedChangeListener((group, checkedId) -> {
            // Falls back to 1 for an id outside the three strategy radios.
            int newStrategyType = 1;
            if (checkedId == R.id.rb_strategy_disabled) {
                newStrategyType = 0;
            } else if (checkedId == R.id.rb_strategy_smart) {
                newStrategyType = 1;
            } else if (checkedId == R.id.rb_strategy_new_book_only) {
                newStrategyType = 2;
            }
            ColdStartAutoOpenConfig.INSTANCE.setStrategyType(newStrategyType);
        });
        
        // The confirm button saves only the typed fields, then shows what the config now holds.
        confirmAutoOpenButton.setOnClickListener(v -> {
            showAutoOpenSavedToast();
        });
    }
    
    /**
     * 保存自动开书的输入配置
     */
    private void saveAutoOpenInput() {
        // An empty book id keeps the stored one.
        String bookId = recommendBookIdEdit.getText().toString().trim();
        if (!TextUtils.isEmpty(bookId)) {
            ColdStartAutoOpenConfig.INSTANCE.setRecommendBookId(bookId);
        }
        
        String thresholdText = thresholdSecondsEdit.getText().toString().trim();
        if (!TextUtils.isEmpty(thresholdText)) {
            try {
                // Only a positive integer replaces the threshold: 90 is stored, while 0, -5 or abc
                // keep the old value.
                int threshold = Integer.parseInt(thresholdText);
                if (threshold > 0) {
                    ColdStartAutoOpenConfig.INSTANCE.setThresholdSeconds(threshold);
                }
            } catch (NumberFormatException e) {
                // 忽略格式错误
            }
        }
    }
    
    /**
     * 显示自动开书配置保存Toast
     */
    private void showAutoOpenSavedToast() {
        // 先保存输入
        saveAutoOpenInput();
        
        // Values are read back from the config, so a rejected entry such as 0 shows the previous
        // threshold instead of what was typed.
        boolean useDefaultConfig = ColdStartAutoOpenConfig.INSTANCE.getUseDefaultConfig();
        int strategyType = ColdStartAutoOpenConfig.INSTANCE.getStrategyType();
        String recommendBookId = ColdStartAutoOpenConfig.INSTANCE.getRecommendBookId();
        int thresholdSeconds = ColdStartAutoOpenConfig.INSTANCE.getThresholdSeconds();
        
        // Strategy codes other than 0, 1 and 2 keep this default label in the message.
        String strategyName = "未知";
        switch (strategyType) {
            case 0:
                strategyName = "不开书";
                break;
            case 1:
                strategyName = "智能开书";
                break;
            case 2:
                strategyName = "仅开新书";
                break;
        }
        
        String message = "自动开书配置已保存：\n" +
                "• 使用默认配置：" + (useDefaultConfig ? "是" : "否") + "\n" +
                "• 策略类型：" + strategyName + "(" + strategyType + ")\n" +
                "• 推荐书籍ID：" + recommendBookId + "\n" +
                "• 时长阈值：" + thresholdSeconds + "秒";
        
        APP.showToast(message);
    }


}
