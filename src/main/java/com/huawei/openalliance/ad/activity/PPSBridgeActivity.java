/*
 * Activity that finishes as soon as its superclass onCreate has run.
 */
package com.huawei.openalliance.ad.activity;

import android.os.Bundle;

public class PPSBridgeActivity extends b_2 {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		finish();
	}
}
