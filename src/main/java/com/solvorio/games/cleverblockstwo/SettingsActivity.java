/*
 * Settings screen for background, block theme, click sound and challenge timer, plus a progress
 * reset that asks first. Each change is stored through SettingsUtil the moment it is made. The
 * background choice also repaints this screen at once, while GameActivity and the other screens
 * shown here read the settings again in their onResume. The reset clears solutions, hints and the
 * quick-start level together.
 */
package com.solvorio.games.cleverblockstwo;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.solvorio.games.cleverblockstwo.util.HintsUtil;
import com.solvorio.games.cleverblockstwo.util.QuickStartUtil;
import com.solvorio.games.cleverblockstwo.util.SettingsUtil;
import com.solvorio.games.cleverblockstwo.util.UserSolutionUtil;

public class SettingsActivity extends SoundActivity implements View.OnClickListener,
		RadioGroup.OnCheckedChangeListener, CompoundButton.OnCheckedChangeListener {
	/**
	 * Radio button i selects block theme i.
	 */
	private static final int[] THEME_IDS = {R.id.theme1, R.id.theme2, R.id.theme3};
	/**
	 * The choices' texts lie on the background, so they take its text colour.
	 */
	private static final int[] LABEL_IDS = {R.id.bgLight, R.id.bgDark, R.id.theme1, R.id.theme2,
			R.id.theme3, R.id.soundOn, R.id.timerOn};

	private View mRoot;
	/**
	 * Kept as a field so onCheckedChanged can tell the background group from the theme group.
	 */
	private RadioGroup mBgGroup;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings);

		SettingsUtil settings = SettingsUtil.getInstance();
		mRoot = findViewById(R.id.root);
		mBgGroup = (RadioGroup) findViewById(R.id.bgGroup);
		RadioGroup themeGroup = (RadioGroup) findViewById(R.id.themeGroup);
		CheckBox soundOn = (CheckBox) findViewById(R.id.soundOn);
		CheckBox timerOn = (CheckBox) findViewById(R.id.timerOn);

		// The stored choices are shown before the listeners are set, so showing them stores nothing.
		mBgGroup.check(settings.isDarkBg() ? R.id.bgDark : R.id.bgLight);
		// The stored theme index must be within 0..2, or this lookup throws.
		themeGroup.check(THEME_IDS[settings.getBlockThemeSelection()]);
		soundOn.setChecked(settings.isSoundEffectOn());
		timerOn.setChecked(settings.isChallengeOptionOn());

		mBgGroup.setOnCheckedChangeListener(this);
		themeGroup.setOnCheckedChangeListener(this);
		soundOn.setOnCheckedChangeListener(this);
		timerOn.setOnCheckedChangeListener(this);
		findViewById(R.id.resetProgress).setBackgroundResource(R.drawable.button_bg_blue);
		findViewById(R.id.resetProgress).setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		applyBackground();
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		if (group == mBgGroup) {
			// Dark is stored as 1, light as 0.
			SettingsUtil.getInstance().persistBgSelection(checkedId == R.id.bgDark ? 1 : 0);
			// The screen's own background follows at once.
			applyBackground();
		} else {
			// The position of the checked id in THEME_IDS is the theme index stored.
			for (int i = 0; i < THEME_IDS.length; i++) {
				if (checkedId == THEME_IDS[i]) {
					SettingsUtil.getInstance().persistBlockThemeSelection(i);
				}
			}
		}
		// The sound plays after the change is stored.
		playSoundEffect();
	}

	/**
	 * Stored before the click sound, so turning the sound off is already silent.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Only the two check boxes register this listener, so any box other than soundOn is the
		// timer box.
		if (buttonView.getId() == R.id.soundOn) {
			SettingsUtil.getInstance().persistSoundEffect(isChecked);
		} else {
			// A game already on screen shows or starts the timer only when it next resumes.
			SettingsUtil.getInstance().persistChallengeOption(isChecked);
		}
		playSoundEffect();
	}

	/**
	 * Reset progress, once confirmed.
	 */
	@Override
	public void onClick(View v) {
		playSoundEffect();
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setIcon(R.drawable.dialog_icon);
		builder.setTitle(R.string.reset_progress);
		builder.setMessage(R.string.reset_progress_confirm);
		builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				playSoundEffect();
				// Solutions, hints and the quick-start level are cleared together, so no stale
				// hint count or start level survives a reset.
				UserSolutionUtil.getInstance(getApplicationContext()).clearAndInit();
				HintsUtil.getInstance(getApplicationContext()).clear();
				QuickStartUtil.getInstance(getApplicationContext()).clear();
				Toast.makeText(getApplicationContext(), R.string.progress_reset, Toast.LENGTH_SHORT).show();
			}
		});
		builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				playSoundEffect();
			}
		});
		builder.show();
	}

	private void applyBackground() {
		mRoot.setBackgroundResource(SettingsUtil.getInstance().getMainBgRes());
		// Every id here must be a TextView in the layout, and check boxes and radio buttons are
		// TextViews.
		for (int id : LABEL_IDS) {
			((TextView) findViewById(id)).setTextColor(SettingsUtil.getInstance().getTextColorAgainstBg());
		}
	}
}
