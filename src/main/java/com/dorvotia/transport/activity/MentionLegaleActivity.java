/*
 * Shows the legal notice screen and writes the installed package's version name, read from the
 * package manager, into its version text.
 */
package com.dorvotia.transport.activity;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import com.dorvotia.transport.R;

/**
 * Legal notice, with the app's version.
 */
public class MentionLegaleActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mention_legale);

		// Stays empty when the package lookup fails, so the text then reads just "Version : ".
		String version = "";
		try {
			version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		TextView versionText = (TextView) findViewById(R.id.mentionlegalVersion);
		versionText.setText("Version : " + version);
	}
}
