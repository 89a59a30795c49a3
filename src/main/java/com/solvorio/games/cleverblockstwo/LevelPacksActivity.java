/*
 * Pack selection screen. Four buttons each show a pack's label with its solved and total level
 * counts. Tapping a button opens LevelsActivity for that pack.
 */
package com.solvorio.games.cleverblockstwo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.solvorio.games.cleverblockstwo.data.LevelsConstants;
import com.solvorio.games.cleverblockstwo.util.SettingsUtil;
import com.solvorio.games.cleverblockstwo.util.UserSolutionUtil;

public class LevelPacksActivity extends SoundActivity implements View.OnClickListener {
	/**
	 * Button i opens pack i.
	 */
	private static final int[] PACK_BUTTON_IDS = {R.id.pack0, R.id.pack1, R.id.pack2, R.id.pack3};

	private View mRoot;
	/**
	 * Sized from the id list, so index i links a button, its view id and pack i.
	 */
	private Button[] mPackButtons = new Button[PACK_BUTTON_IDS.length];

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.level_packs);

		mRoot = findViewById(R.id.root);
		for (int i = 0; i < PACK_BUTTON_IDS.length; i++) {
			mPackButtons[i] = (Button) findViewById(PACK_BUTTON_IDS[i]);
			mPackButtons[i].setBackgroundResource(R.drawable.button_bg_blue);
			mPackButtons[i].setOnClickListener(this);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		mRoot.setBackgroundResource(SettingsUtil.getInstance().getMainBgRes());
		// Refreshed on every resume, so a level solved meanwhile shows on return.
		UserSolutionUtil usUtil = UserSolutionUtil.getInstance(getApplicationContext());
		for (int i = 0; i < PACK_BUTTON_IDS.length; i++) {
			// Each label shows how many levels of the pack are solved and how many it has.
			mPackButtons[i].setText(getString(R.string.pack_progress,
					LevelsConstants.packIdToPackLabel(this, i), usUtil.getSolvedLevelNumberFromPack(i),
					LevelsConstants.getTotalLevelNumberFromPack(i)));
		}
	}

	@Override
	public void onClick(View v) {
		playSoundEffect();
		for (int i = 0; i < PACK_BUTTON_IDS.length; i++) {
			// The button's index is passed on as the pack id.
			if (v.getId() == PACK_BUTTON_IDS[i]) {
				Intent levels = new Intent(this, LevelsActivity.class);
				levels.putExtra("blocks_levels_pack_id", i);
				startActivity(levels);
			}
		}
	}
}
