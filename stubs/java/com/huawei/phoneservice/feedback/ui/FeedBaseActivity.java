// Stand-in for the feedback SDK's FeedBaseActivity: the base of the SDK's own pages (such as
// ProblemSuggestActivity). The feedback service is not present here; the app only recognises its
// pages by this type (to apply night mode to them).
package com.huawei.phoneservice.feedback.ui;

import android.app.Activity;

public class FeedBaseActivity extends Activity {
}
