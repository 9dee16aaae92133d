// Stand-in for the feedback SDK activity ProblemSuggestActivity: the SDK's problem and suggestion page. The feedback
// service is not present here, so the page is a plain activity; the app only recognises it by its class.
package com.huawei.phoneservice.feedback.ui;

import android.app.Activity;

public class ProblemSuggestActivity extends FeedBaseActivity {
}
