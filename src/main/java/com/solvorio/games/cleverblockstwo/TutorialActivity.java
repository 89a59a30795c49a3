/*
 * How-to-play screen with the same full-screen, untitled window as the other screens but no click
 * sound. Its background and text colour follow the current setting each time it resumes.
 */
package com.solvorio.games.cleverblockstwo;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.solvorio.games.cleverblockstwo.util.SettingsUtil;

/**
 * How to play, in a few sentences.
 */
public class TutorialActivity extends Activity {
	private View mRoot;
	private TextView mTutorialText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window flags and requestWindowFeature must come before setContentView.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.tutorial);

		mRoot = findViewById(R.id.root);
		mTutorialText = (TextView) findViewById(R.id.tutorialText);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Applied in onResume, so a background change made in settings shows on return.
		mRoot.setBackgroundResource(SettingsUtil.getInstance().getMainBgRes());
		mTutorialText.setTextColor(SettingsUtil.getInstance().getTextColorAgainstBg());
	}
}
