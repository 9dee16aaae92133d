/*
 * Opens the search page from a desktop shortcut. onCreate clears the desktop red-dot message,
 * formats searchUri, hands the parsed Intent to the launch service and calls finish right away, so
 * the activity is only a pass-through.
 */
package com.huawei.reader.content.quickaction;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.huawei.reader.launch.api.ILaunchService;
import com.huawei.secure.android.common.intent.SafeIntent;

import java.net.URISyntaxException;

import unnamed.PushMsgUtils2;
import unnamed.ComponentManager;
import unnamed.AnalysisUtil;
import unnamed.AppLog2;
import unnamed.ChannelSource;
import unnamed.IntentUtils;
import unnamed.StringUtils4;

public class ShortCutSearchTransferActivity extends Activity {

    /**
     * 通过scheme方式打开搜索页
     */
    public static final String baseUri = "hwread://com.huawei.hwread.dz";

    /**
     * pver is the only format placeholder. The from-tag follows it in the query, and the #Intent
     * fragment sets scheme hwread and the SHOWSEARCH action on the parsed Intent.
     */
    public static final String searchUri = baseUri + "/showsearch?portal=hwread&pver=%s"
            + AnalysisUtil.getFrom(ChannelSource.SHORTCUT) + "#Intent;scheme=hwread"
            + ";action=com.huawei.hwread.SHOWSEARCH;end";

    private void launchUri(String intentUri) {
        ILaunchService iLaunchService = ComponentManager.getService(ILaunchService.class);
        if (iLaunchService == null) {
            AppLog2.e("Content_ShortCutSearchTransferActivity", "handleJump Launch service is null");
            return;
        }
        // Marks the start as coming from a shortcut before launching. When the launch service
        // cannot be found, the method logs and returns without starting anything.
        iLaunchService.setFromShortcut(true);
        iLaunchService.startLauncherActivity(ShortCutSearchTransferActivity.this, new SafeIntent(parseIntent(intentUri)));
    }

    private Intent parseIntent(String uri) {
        Intent intent = null;
        try {
            // Parsing in URI_INTENT_SCHEME mode reads the action and scheme from the #Intent
            // fragment. A URISyntaxException is logged and yields null.
            intent = IntentUtils.safeParseUri(uri, Intent.URI_INTENT_SCHEME);
        } catch (URISyntaxException e) {
            AppLog2.e("Content_ShortCutSearchTransferActivity", "getIntent URISyntaxException");
        }
        return intent;
    }

    private void jumpToSearch() {
        // 20100007 is substituted for the pver %s using the US locale.
        String uri = StringUtils4.formatByUSLocale(searchUri, 20100007);
        launchUri(uri);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PushMsgUtils2.clearDesktopRedDotMsg();
        jumpToSearch();
        finish();
    }
}
