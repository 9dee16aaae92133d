/*
 * An Activity subclass with no members, inheriting all platform behavior unchanged.
 */
package com.huawei.reader.plugin;

import android.app.Activity;

public class MockActivity extends Activity {
}
