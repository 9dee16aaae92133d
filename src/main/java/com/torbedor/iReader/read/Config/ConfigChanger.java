/*
 * Applies reading-style and app-setting changes from the settings UI and keeps three places in
 * step: the persisted Config_Read or Config_General held by ConfigMgr, the working RenderConfig
 * owned by this object, and an optional native core reader. Most setters first persist the value,
 * then copy render-related values into renderConfig, and only when a reader is attached push them
 * to it, call applyConfigChange and finally onRefreshPage. Many plain settings are only persisted
 * and never reach the reader here. Theme changes also send a synchronous local broadcast and then
 * call an optional OnThemeChangeListener.
 */
package com.torbedor.iReader.read.Config;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.torbedor.iReader.JNI.core;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.ui.ActivityBase;
import com.torbedor.iReader.read.Core.RenderConfig;
import com.torbedor.iReader.read.ui.Activity_BookBrowser_TXT;
import com.torbedor.iReader.tools.DiffShapeScreenUtil;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.MultiWindowUtil;
import com.torbedor.iReader.tools.Util;

import unnamed.ReadStyleListener;

/**
 * Reader pushes keep a fixed order: every setConfig* call comes before applyConfigChange, and
 * onRefreshPage comes last. Background-only changes refresh with false, while layout, font and
 * spacing changes refresh with true.
 */
public class ConfigChanger implements ReadStyleListener {

    /**
     * Optional callback, null by default; only themeTo(String, boolean) calls it, after the theme
     * broadcast has been sent.
     */
    public OnThemeChangeListener themeChangeListener;

    public interface OnThemeChangeListener {
        void onThemeChange();
    }

    /**
     * Native engine to push settings into; stays null with the no-argument constructor, and every
     * method checks it first, so without it only persisted config and renderConfig change.
     */
    public core reader;
    /**
     * Built once from the read config at construction; methods change it in place and then read
     * values back from it to feed the reader, so it only tracks changes made through this object.
     */
    public RenderConfig renderConfig;

    public ConfigChanger(core reader) {
        this.reader = reader;
        renderConfig = ConfigMgr.getInstance().getReadConfig().buildRenderConfig();
    }

    /**
     * Leaves reader null, giving an instance that persists settings and updates renderConfig but
     * never drives a reader.
     */
    public ConfigChanger() {

        renderConfig = ConfigMgr.getInstance().getReadConfig().buildRenderConfig();
    }

    /**
     * Returns the field itself, so callers that change the result change this object's
     * renderConfig.
     */
    public RenderConfig getRenderConfig() {
        return renderConfig;
    }

    /**
     * Only persisted; no reader call is made, so a running reader does not see the new effect from
     * here.
     */
    public void autoScrollEffectTo(int effect) {
        Config_Read config = ConfigMgr.getInstance().getReadConfig();
        config.changeAutoScrollEffectTo(effect);
    }

    public void autoScrollSpeedTo(int speed) {
        Config_Read config = ConfigMgr.getInstance().getReadConfig();
        config.changeAutoScrollSpeedTo(speed);
    }

    /**
     * Switches to a solid colour background and turns off the image background flag in
     * renderConfig so the colour is what gets drawn.
     */
    @Override
    public void bgColorTo(int bgColor) {
        Config_Read config = ConfigMgr.getInstance().getReadConfig();
        // Night status is read before the change so it can be compared with the status after it.
        boolean lastNightStatus = config.isNightMode();
        config.changeBgColor(bgColor);
        renderConfig.isUseBgImgPath(false);
        renderConfig.setBgColor(bgColor);
        if (reader != null) {
            int flag = config.getEnableFlag();
            boolean currNightStatus = config.isNightMode();
            reader.setConfigEnableFlag(flag);
            reader.setConfigBg(renderConfig.getBgColor(), Util.fixPaperWebpPath(renderConfig.getBgImgPath()), renderConfig.isUseBgImgPath());
            // A full applyConfigChange runs only when the colour change flipped night mode;
            // otherwise the new background plus a light refresh is enough.
            if (currNightStatus != lastNightStatus)
                reader.applyConfigChange();
            reader.onRefreshPage(false);
        }
    }

    @Override
    public void bgImgTo(String img) {
        Config_Read config = ConfigMgr.getInstance().getReadConfig();
        config.changeBgImage(img);
        renderConfig.isUseBgImgPath(img != null);
        renderConfig.setBgImgPath(img);
        // 改变背景颜色
        SharedPreferences sp = APP.getAppContext().getSharedPreferences("theme_user", APP.getPreferenceMode());
        if (img != null) {
            // Stays 0 when the path contains none of the known substrings.
            int bgColor = 0x0;
            if (img.contains("paper")) {// 纸
                bgColor = Color.parseColor("#FFCCBA95");
            } else if (img.contains("bg1")) {
                bgColor = Color.parseColor("#FF2C2425");
            } else if (img.contains("bg3")) {
                bgColor = Color.parseColor("#FF00151F");
            }
            Util.setSetting(sp, "DayBgColor", bgColor); // 这里存白天颜色
            renderConfig.setBgColor(bgColor);
        }
        if (reader != null) {
            reader.setConfigBg(renderConfig.getBgColor(), Util.fixPaperWebpPath(renderConfig.getBgImgPath()), renderConfig.isUseBgImgPath());
            reader.onRefreshPage(false);
        }
    }

    @Override
    public void brightnessTo(float brightness) {
        Config_Read config = ConfigMgr.getInstance().getReadConfig();
        config.changeBrightnessTo(brightness);
    }

    /**
     * Orientation must be set and applied before reloadTurnEffect, so that the page-turn effect is
     * rebuilt for the new layout before the page is redrawn.
     */
    public void changeHVLayout(boolean isVertical) {
        ConfigMgr.getInstance().getReadConfig().changeHVLayout(isVertical);
        if (reader != null) {
            reader.setConfigIsVerticalLayout(isVertical);
            reader.applyConfigChange();
            reader.reloadTurnEffect();
            reader.onRefreshPage(true);
        }
    }

    /**
     * The boolean is passed on to the reader as 1 for true and 0 for false.
     */
    public void changeLauguage(boolean laguage) {
        ConfigMgr.getInstance().getReadConfig().changeLanguage(laguage);
        if (reader != null) {
            reader.setConfigLanguage(laguage ? 1 : 0);
            reader.applyConfigChange();
            reader.onRefreshPage(true);
        }
    }

    public void customLightUpTimeTo(int time) {
        Config_Read config = ConfigMgr.getInstance().getReadConfig();
        config.changeCustomLightUpTimeTo(time);
    }

    public void disableAnimation(boolean disable) {
        Config_General config = ConfigMgr.getInstance().getGeneralConfig();
        config.disableAnimation(disable);
    }

    public void disableBookShelfCoverFlow(boolean disable) {
        Config_General config = ConfigMgr.getInstance().getGeneralConfig();
        config.disableBookShelfCoverFlow(disable);
    }

    public void disableOnlineCover(boolean disable) {
        Config_General config = ConfigMgr.getInstance().getGeneralConfig();
        config.disableOnlineCover(disable);
    }

    public void ebk3CacheChapLenTo(int len) {
        Config_Read config = ConfigMgr.getInstance().getReadConfig();
        config.changeEbk3CacheChapLen(len);
    }

    public void enableAnnotation(boolean on) {
        Config_Read config = ConfigMgr.getInstance().getReadConfig();
        config.enableAnnotation(on);
    }

    @Override
    public void enableAutoBrightness(boolean on) {
        Config_Read config = ConfigMgr.getInstance().getReadConfig();
        config.enableAutoBrightness(on);
    }

    public void enableChmZoom(boolean on) {
        Config_Read config = ConfigMgr.getInstance().getReadConfig();
        config.enableChmZoom(on);
    }

    public void enableCloud(boolean on) {
        Config_Read config = ConfigMgr.getInstance().getReadConfig();
        config.changeAutoCloud(on);
    }

    public void enableCustomLightUp(boolean on) {
        Config_Read config = ConfigMgr.getInstance().getReadConfig();
        config.enableCustomLightUp(on);
    }

    public void enableDebugDrawLineArea(boolean on) {
        Config_General config = ConfigMgr.getInstance().getGeneralConfig();
        config.enableDebugDrawLineArea(on);
    }

    public void enableDebugDrawMarginArea(boolean on) {
        Config_General config = ConfigMgr.getInstance().getGeneralConfig();
        config.enableDebugDrawMarginArea(on);
    }

    public void enableDebugDrawRenderArea(boolean on) {
        Config_General config = ConfigMgr.getInstance().getGeneralConfig();
        config.enableDebugDrawRenderArea(on);
    }

    public void enableDebugDrawSectArea(boolean on) {
        Config_General config = ConfigMgr.getInstance().getGeneralConfig();
        config.enableDebugDrawSectArea(on);
    }

    /**
     * Flag-backed settings persist first and then call applyEnableFlag, which reads the combined
     * enable flag back from the read config; doing it the other way round would push the old flag.
     */
    public void enableFullScreenNextPage(boolean on) {
        Config_Read config = ConfigMgr.getInstance().getReadConfig();
        config.enableFullScreenNextPage(on);
        applyEnableFlag();
    }

    /**
     * Updates renderConfig and the persisted config but makes no reader call, so a running reader
     * picks it up only when its config is next pushed.
     */
    public void enableGlobalIndent(boolean enable) {
        renderConfig.setEnableIndent(enable);
        Config_Read config = ConfigMgr.getInstance().getReadConfig();
        config.enableIndent(enable);
    }

    @Override
    public void enableRealBook(boolean on) {
    }

    /**
     * Because of the AND, renderConfig can only keep or clear real-book mode, never turn it on.
     * For example, a current false with on=true stays false, while a current true with on=false
     * becomes false. The persisted setting takes on as given.
     */
    public void enableGlobalRealBook(boolean on) {
        renderConfig.IsRealBookMode(renderConfig.IsRealBookMode() & on);
        Config_Read config = ConfigMgr.getInstance().getReadConfig();
        config.enableRealBook(on);
        applyEnableFlag();
    }

    public void enableMsgBanner(boolean on) {
        Config_General config = ConfigMgr.getInstance().getGeneralConfig();
        config.changeMsgBanner(on);
    }

    @Override
    public void enableNeightAutoBrightness(boolean on) {
        Config_Read config = ConfigMgr.getInstance().getReadConfig();
        config.enableNeightAutoBrightness(on);
    }

    /**
     * With onlyEnableReaderMode false this delegates to themeTo, choosing the night style file or
     * the current day style, which also broadcasts and notifies the listener. With it true and a
     * reader attached, the theme is applied into renderConfig and pushed directly. With it true
     * and no reader, only the general night flag changes.
     */
    public void enableNightMode(boolean enable, boolean onlyEnableReaderMode) {
        ConfigMgr.getInstance().getGeneralConfig().changeNight(enable);
        if (!onlyEnableReaderMode) {
            if (enable) {// 夜间模式
                themeTo(ConfigMgr.getInstance().getReadConfig().mReadNightStyleFile);
            } else {
                themeTo(ConfigMgr.getInstance().getGeneralConfig().mReadCurrStyle);
            }
        } else if (reader != null) {
            if (enable) {
                ConfigMgr.getInstance().getReadConfig().changeThemeTo(ConfigMgr.getInstance().getReadConfig().mReadNightStyleFile, renderConfig);
            } else {
                ConfigMgr.getInstance().getReadConfig().changeThemeTo(ConfigMgr.getInstance().getGeneralConfig().mReadCurrStyle, renderConfig);
            }

            // The flag is changed only in this local variable and sent to the reader; the
            // persisted enable flag is left as it was.
            int flag = ConfigMgr.getInstance().getReadConfig().getEnableFlag();

            flag &= ~0x2; // 关闭夜色
            flag |= 0x10 | 0x20 | 0x0100;

            // Built fresh from the read config after the theme change. The local name hides the
            // field, so the broadcast and the pushes below read this new object.
            RenderConfig renderConfig = ConfigMgr.getInstance().getReadConfig().buildRenderConfig();
            // With theme null and click false, the broadcast takes enableNight from the general
            // config, not from a theme name.
            broadcastThemeChange(renderConfig, null, false);
            reader.setConfigBg(renderConfig.getBgColor(), Util.fixPaperWebpPath(renderConfig.getBgImgPath()), renderConfig.isUseBgImgPath());
            reader.setConfigFontColor(renderConfig.getFontColor());
            reader.setConfigEnableFlag(flag);
            reader.applyConfigChange();
            reader.onRefreshPage(true);
        }
    }

    public void enableOpenGL(boolean on) {
        Config_Read config = ConfigMgr.getInstance().getReadConfig();
        config.enableOpenGL(on);
        applyEnableFlag();
    }

    public void enablePushSwitch(boolean on) {
        Config_General config = ConfigMgr.getInstance().getGeneralConfig();
        config.changePush(on);
    }

    public void enableRestMind(boolean enable) {
        Config_Read config = ConfigMgr.getInstance().getReadConfig();
        config.enableRestMind(enable);
    }

    public void enableShowAnnoation(boolean on) {
        Config_Read config = ConfigMgr.getInstance().getReadConfig();
        config.enableShowAnnoation(on);
        applyEnableFlag();
    }

    public void enableShowBatteryNumber(boolean on) {
        Config_Read config = ConfigMgr.getInstance().getReadConfig();
        config.enableShowBatteryNumber(on);
    }

    /**
     * Also stored in renderConfig so that renderConfig matches the persisted value.
     */
    public void enableShowBottomInfoBar(boolean on) {
        renderConfig.setEnableShowBottomInfoBar(on);
        Config_Read config = ConfigMgr.getInstance().getReadConfig();
        config.enableShowBottomInfoBar(on);
        applyEnableFlag();
    }

    public void enableShowImmersive(boolean on) {
        Config_Read config = ConfigMgr.getInstance().getReadConfig();
        config.enableShowImmersive(on);
        applyEnableFlag();
    }

    public void enableShowLastLine(boolean on) {
        Config_Read config = ConfigMgr.getInstance().getReadConfig();
        config.enableShowLastLine(on);
    }

    public void enableShowPositionByPage(boolean on) {
        Config_Read config = ConfigMgr.getInstance().getReadConfig();
        config.enableShowPositionByPage(on);
    }

    @Override
    public void enableShowSysBar(boolean on) {
        Config_Read config = ConfigMgr.getInstance().getReadConfig();
        config.enableShowSysBar(on);
        applyEnableFlag();
    }

    /**
     * Stored in renderConfig as well as in the persisted config before the enable flag is pushed.
     */
    public void enableShowTopInfoBar(boolean on) {

        renderConfig.setEnableShowTopInfoBar(on);

        Config_Read config = ConfigMgr.getInstance().getReadConfig();
        config.enableShowTopInfoBar(on);
        applyEnableFlag();

    }

    public void enableTwoPage(boolean on) {
        Config_Read config = ConfigMgr.getInstance().getReadConfig();
        config.enableTwoPage(on);
        applyEnableFlag();
    }

    // 音量键翻页
    public void enableVolumeKey(boolean on) {
        Config_Read config = ConfigMgr.getInstance().getReadConfig();
        config.enableVolumeKey(on);
        applyEnableFlag();
    }

    @Override
    public void fontColorTo(int color) {
        Config_Read config = ConfigMgr.getInstance().getReadConfig();
        config.changeFontColor(color);
        renderConfig.setFontColor(color);
        if (reader != null) {
            boolean currNightStatus = config.isNightMode();
            reader.setConfigFontColor(renderConfig.getFontColor());
            reader.applyConfigChange();
            reader.onRefreshPage(true);
        }
    }

    @Override
    public void fontFamilyTo(String fontFamily, int lang) {
        Config_Read config = ConfigMgr.getInstance().getReadConfig();
        if (lang == 0) {
            config.changeFontFamilyTo(fontFamily, renderConfig);
            if (reader != null) {
                reader.setConfigFontFamily(renderConfig.getFontFamily());
                reader.applyConfigChange();
                reader.onRefreshPage(true);
            }
        } else {
            config.changeFontEnFamilyTo(fontFamily, renderConfig);
            if (reader != null) {
                reader.setConfigFontEnFamily(renderConfig.getFontEnFamily());
                reader.applyConfigChange();
                reader.onRefreshPage(true);
            }
        }
        Activity_BookBrowser_TXT.fontChanged = true;

    }

    /**
     * Reports the right margin as the side width, or 0 if renderConfig is null.
     */
    public int getBookSideWidth() {
        if (renderConfig != null) {
            return renderConfig.getMarginRight();
        } else {
            return 0;
        }
    }

    @Override
    public void indentCharTo(float len) {
        renderConfig.setIndentWidth(len);
        refreshLayout(true);
    }

    public void layoutModeTo(int layoutMode) {
        Config_Read config = ConfigMgr.getInstance().getReadConfig();
        config.changeLayoutModeTo(layoutMode, renderConfig);
    }

    @Override
    public void layoutTo(String layout, int horizMargin, boolean leftOrRight) {
        RenderConfig config = getRenderConfig();
        Config_Read configRead = ConfigMgr.getInstance().getReadConfig();
        configRead.changeLayoutTo(layout, horizMargin, config);

        refreshPadding(leftOrRight);
    }

    @Override
    public void lineSpaceTo(float spacePer100) {
        renderConfig.setLineSpace(spacePer100);
        if (reader != null) {
            reader.setConfigLineSpacePer(renderConfig.getLineSpace());
            reader.setConfigLineSpaceInnerPer(renderConfig.getLineSpace() * 0.5f);
            reader.applyConfigChange();
            reader.onRefreshPage(true);
        }
    }

    /**
     * The same margin goes on both sides; the margin is kept only in renderConfig.
     */
    public void marginLRTo(int horizMargin, int value) {
        renderConfig.setMarginLeft(horizMargin);
        renderConfig.setMarginRight(horizMargin);
        refreshLayout(true);
        Util.pixelToIn(APP.getAppContext(), horizMargin);
    }

    /**
     * The same margin goes on top and bottom, in renderConfig only.
     */
    public void marginTBTo(int vertiMargin, int value) {
        renderConfig.setMarginTop(vertiMargin);
        renderConfig.setMarginBottom(vertiMargin);
        refreshLayout(true);

        Util.pixelToIn(APP.getAppContext(), vertiMargin);
    }

    @Override
    public void neightBrightnessTo(float brightness) {
        Config_Read config = ConfigMgr.getInstance().getReadConfig();
        config.changeNeightBrightnessTo(brightness);
    }

    @Override
    public void paddingLRTo(int paddingLR, boolean leftOrRight) {
        RenderConfig config = getRenderConfig();

        config.setPaddingLeft(paddingLR);
        config.setPaddingRight(paddingLR);
        refreshPadding(leftOrRight);
    }

    @Override
    public void paddingTBTo(int paddingTB, boolean leftOrRight) {
        RenderConfig config = getRenderConfig();

        config.setPaddingTop(paddingTB);
        config.setPaddingBottom(paddingTB);

        refreshPadding(leftOrRight);
    }

    public void readModeTo(Config_Read.ReadMode mode) {
        Config_Read config = ConfigMgr.getInstance().getReadConfig();
        config.changeReadModeTo(mode);
    }

    public void readerSkinTo(String index) {
        ConfigMgr.getInstance().getGeneralConfig().changeReaderSkinTo(index);
    }

    public void recentListSortTypeTo(int type) {
        Config_General config = ConfigMgr.getInstance().getGeneralConfig();
        config.changeRecentListSortTypeTo(type);
    }

    public void restMindTimeTo(int time) {
        Config_Read config = ConfigMgr.getInstance().getReadConfig();
        config.changeRestMindTimeTo(time);
    }

    public void restReadProgStyleTo(int style) {
        Config_Read config = ConfigMgr.getInstance().getReadConfig();
        config.changeReadProgStyleTo(style);
    }

    public void screenDirectionTo(int direction) {
        Config_Read config = ConfigMgr.getInstance().getReadConfig();
        config.changeScreenDirctionTo(direction);
    }

    // 段间距
    @Override
    public void sectSpaceTo(float spacePer100) {
        renderConfig.setSectSapce(spacePer100);
        if (reader != null) {
            reader.setConfigSectSpacePer(renderConfig.getSectSpace());
            reader.setConfigSectSpaceInnerPer(renderConfig.getSectSpace());
            reader.applyConfigChange();
            reader.onRefreshPage(true);
        }
    }

    @Override
    public void sizeIn() {
        Config_Read config = ConfigMgr.getInstance().getReadConfig();
        int fontsize = renderConfig.getFontSize();
        fontsize++;
        config.changeFontSizeTo(fontsize, renderConfig);
        if (reader != null) {
            reader.setConfigFontSize(renderConfig.getFontSize());
            reader.onRefreshPage(true);
        }
    }

    @Override
    public void sizeTo(int size) {
        Config_Read config = ConfigMgr.getInstance().getReadConfig();
        config.changeFontSizeTo(size, renderConfig);
        if (reader != null) {
            reader.setConfigFontSize(renderConfig.getFontSize());
            reader.applyConfigChange();
            reader.onRefreshPage(true);
        }
    }

    @Override
    public void sizeToLevel(int level) {

    }

    @Override
    public void sizeOut() {
        Config_Read config = ConfigMgr.getInstance().getReadConfig();
        int fontsize = renderConfig.getFontSize();
        fontsize--;
        config.changeFontSizeTo(fontsize, renderConfig);
        if (reader != null) {
            reader.setConfigFontSize(renderConfig.getFontSize());
            reader.onRefreshPage(true);
        }
    }

    @Override
    public void styleTo(String style) {
        Config_Read config = ConfigMgr.getInstance().getReadConfig();
        config.changeStyleTo(style, renderConfig);
        if (reader != null) {
            int flag = config.getEnableFlag();
            reader.setConfigLineSpacePer(renderConfig.getLineSpace());
            reader.setConfigLineSpaceInnerPer(renderConfig.getLineSpace() * 0.5f);
            reader.setConfigSectSpacePer(renderConfig.getSectSpace());
            reader.setConfigSectSpaceInnerPer(renderConfig.getSectSpace());
            reader.setConfigEnableFlag(flag);
            LOG.E("LOG", "LineSpace:" + renderConfig.getLineSpace() + ",SectSpace:" + renderConfig.getSectSpace());
            reader.applyConfigChange();
        }

    }

    @Override
    public void themeTo(String theme) {
        themeTo(theme, false);
    }

    /**
     * Steps run in order: apply the theme into renderConfig, push background, font colour and
     * enable flag, broadcast, then notify the listener. Everything is inside a catch of Throwable,
     * so a failure is only logged; any steps after the failing one, including the broadcast or the
     * listener, are then skipped.
     */
    public void themeTo(String theme, boolean click) {
        try {
            ConfigMgr.getInstance().getReadConfig().changeThemeTo(theme, renderConfig);
            if (reader != null) {
                reader.setConfigBg(renderConfig.getBgColor(), Util.fixPaperWebpPath(renderConfig.getBgImgPath()), renderConfig.isUseBgImgPath());
                reader.setConfigFontColor(renderConfig.getFontColor());
                int flag = ConfigMgr.getInstance().getReadConfig().getEnableFlag();
                reader.setConfigEnableFlag(flag);
                reader.applyConfigChange();
            }

            broadcastThemeChange(renderConfig, theme, click);

            if (themeChangeListener != null) {
                themeChangeListener.onThemeChange();
            }
        } catch (Throwable e) {
            LOG.E("LOG", "themeTo error: " + e);
        }
    }

    public void ttsExitTimeoutTo(int time) {
        // Only persisted; no reader call.
        Config_Read config = ConfigMgr.getInstance().getReadConfig();
        config.changeTTSExitTimeout(time);
    }

    public void ttsModeTo(int mode) {
        Config_Read config = ConfigMgr.getInstance().getReadConfig();
        config.changeTTSModeTo(mode);
    }

    public void ttsRestMindTimeTo(int time) {
        Config_Read config = ConfigMgr.getInstance().getReadConfig();
        config.changeTTSRestMindTime(time);
    }

    public void ttsSpeedTo(int speed) {
        Config_Read config = ConfigMgr.getInstance().getReadConfig();
        config.changeTTSSpeedTo(speed);
    }

    public void ttsVoiceLocalTo(String uiName) {
        Config_Read config = ConfigMgr.getInstance().getReadConfig();
        config.changeTTSVoiceLocalTo(uiName);
    }

    public void ttsVoiceOnlineTo(String uiName) {
        Config_Read config = ConfigMgr.getInstance().getReadConfig();
        config.changeTTSVoiceOnlineTo(uiName);
    }

    /**
     * The effect mode is set before reloadTurnEffect so the reload uses it; no applyConfigChange
     * or page refresh follows.
     */
    public void turnBookEffectTo(int effect) {
        Config_Read config = ConfigMgr.getInstance().getReadConfig();
        config.changeTurnBookEffectTo(effect);
        if (reader != null) {
            reader.setConfigEffectMode(effect);
            reader.reloadTurnEffect();
        }
    }

    @Override
    public void useBgImg(boolean on) {
        renderConfig.isUseBgImgPath(on);
        refreshLayout(false);
    }

    /**
     * Replaces any earlier listener; passing null stops notifications.
     */
    public void setOnThemeChangeListener(OnThemeChangeListener themeChangeListener) {
        this.themeChangeListener = themeChangeListener;
    }

    /**
     * Pushes the combined enable flag as currently persisted and applies it, but does not refresh
     * the page. Does nothing when no reader is attached.
     */
    private void applyEnableFlag() {
        if (reader != null) {
            int flag = ConfigMgr.getInstance().getReadConfig().getEnableFlag();
            reader.setConfigEnableFlag(flag);
            reader.applyConfigChange();
        }
    }

    /**
     * Sent with sendBroadcastSync, so registered receivers run before this method returns. When
     * click is true, enableNight comes from whether the theme name starts with the night prefix,
     * which requires a non-null theme; otherwise it comes from the general config. A null config
     * sends nothing.
     */
    private void broadcastThemeChange(RenderConfig config, String theme, boolean click) {

        if (config != null) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            boolean isNightMoude = ConfigMgr.getInstance().getGeneralConfig().isEnableNight(APP.getCurrActivity());
            bundle.putBoolean("enableNight", click ? theme.startsWith("theme_bg_yejian") : isNightMoude);
            bundle.putInt("fontColor", config.getFontColor());
            bundle.putInt("bgColor", config.getBgColor());
            bundle.putBoolean("isUseImgPath", config.isUseBgImgPath());
            bundle.putString("bgImgPath", config.getBgImgPath());
            intent.putExtras(bundle);
            intent.setAction("msg_read_theme_change");
            LocalBroadcastManager.getInstance(APP.getAppContext()).sendBroadcastSync(intent);
        }
    }

    private void refreshLayout(boolean refreshFrame) {
    }

    /**
     * Starts from renderConfig's padding and adjusts it only when the current activity is an
     * ActivityBase, the system bar is hidden and the activity is not in multi-window mode. Does
     * nothing without a reader or renderConfig.
     */
    private void refreshPadding(boolean leftOrRight) {
        if (reader != null && renderConfig != null) {
            Config_Read config = ConfigMgr.getInstance().getReadConfig();

            int left = renderConfig.getPaddingLeft();
            int top = renderConfig.getPaddingTop();
            int right = renderConfig.getPaddingRight();
            int bottom = renderConfig.getPaddingBottom();

            Activity curActivity = APP.getCurrActivity();
            if (curActivity != null && curActivity instanceof ActivityBase) {
                ActivityBase activity = (ActivityBase) curActivity;
                boolean isPhoneNav = activity.phoneHasNav();
                boolean isPortrait = activity.isScreenPortrait();
                // 异形屏全屏且非分屏时，调整内边距避开屏幕缺口
                if (!config.enableShowSysBar() && MultiWindowUtil.getActivityPositionInScreen(curActivity) == MultiWindowUtil.ActivityPosition.NOIN_MULITIMODE) {
                    // In landscape on a cutout screen, left is raised to at least the default
                    // padding and right to at least two thirds of it. With a default of 90 and a
                    // right padding of 40, right becomes 60.
                    boolean isLeftMargin = DiffShapeScreenUtil.isDiffScreen() && !isPortrait;
                    // In portrait, top and bottom are replaced outright, not maxed, and only for a
                    // top/bottom change (leftOrRight false) with the matching info bar hidden.
                    // Bottom also requires that the phone has no navigation bar.
                    boolean isTopMargin = DiffShapeScreenUtil.isDiffScreen() && !config.mEnableShowTopInfobar && !leftOrRight && isPortrait;
                    boolean isBottomMargin = DiffShapeScreenUtil.isDiffScreen() && !config.mEnableShowBottomInfobar && !isPhoneNav && !leftOrRight && isPortrait;
                    boolean isRightMargin = DiffShapeScreenUtil.isDiffScreen() && !isPortrait;


                    left = renderConfig.getPaddingLeft();
                    if (isLeftMargin) {
                        left = Math.max(left, DiffShapeScreenUtil.mDefaultPadding);
                    }

                    top = renderConfig.getPaddingTop();
                    if (isTopMargin) {
                        top = DiffShapeScreenUtil.mDefaultPadding;
                    }

                    right = renderConfig.getPaddingRight();
                    if (isRightMargin) {
                        right = Math.max(DiffShapeScreenUtil.mDefaultPadding * 2 / 3, renderConfig.getPaddingRight());
                    }
                    bottom = renderConfig.getPaddingBottom();
                    if (isBottomMargin) {
                        bottom = DiffShapeScreenUtil.mDefaultPadding;
                    }
                }
            }
            // The adjusted values go only to the reader; renderConfig keeps the user's padding.
            reader.setConfigPadding(left, top, right, bottom);
            reader.applyConfigChange();
            reader.onRefreshPage(true);

        }
    }

    @Override
    public void enableShowInfoBar(boolean enable) {


    }

}
