/*
 * Shows the version_pro layout; the screen has no logic of its own.
 */
package com.dorvotia.transport.activity;

import android.app.Activity;
import android.os.Bundle;

import com.dorvotia.transport.R;

/**
 * Describes the pro version.
 */
public class VersionProActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.version_pro);
	}
}
