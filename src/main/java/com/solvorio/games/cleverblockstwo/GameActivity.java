/*
 * Plays one level. It takes the pack and position from the intent, loads the level through
 * BlockApp into GameView, and reacts to the view's callbacks. onLevelShown replays the hints
 * already used and any stored solution. Each drop and each hint run onBlockDropped, which checks
 * the cover, saves the solution relative to the map shift, unlocks the next level, may award a
 * hint and shows the solved dialog. A seconds counter ticks only with the challenge option on,
 * between onResume and onPause, and stops for good once the level is solved.
 */
package com.solvorio.games.cleverblockstwo;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.solvorio.games.cleverblockstwo.data.LevelData;
import com.solvorio.games.cleverblockstwo.data.LevelsConstants;
import com.solvorio.games.cleverblockstwo.elements.Coordinate;
import com.solvorio.games.cleverblockstwo.elements.LevelBlocks;
import com.solvorio.games.cleverblockstwo.elements.Map;
import com.solvorio.games.cleverblockstwo.util.HintsUtil;
import com.solvorio.games.cleverblockstwo.util.QuickStartUtil;
import com.solvorio.games.cleverblockstwo.util.RateNotifUtil;
import com.solvorio.games.cleverblockstwo.util.SettingsUtil;
import com.solvorio.games.cleverblockstwo.util.UserSolution;
import com.solvorio.games.cleverblockstwo.util.UserSolutionUtil;

public class GameActivity extends SoundActivity implements View.OnClickListener, GameView.Listener {
	/**
	 * Timer period in milliseconds, one tick per second.
	 */
	private static final long TIMER_TICK = 1000L;

	private int mPackId;
	private int mLevelPosition;
	/**
	 * Block ids run 1..mBlockCount, and the hint order is looked up by this count.
	 */
	private int mBlockCount;
	/**
	 * Once set, onResume no longer restarts the timer, so the solved time stays fixed.
	 */
	private boolean mSolved;
	private View mRoot;
	private TextView mLevelLabel;
	private TextView mTimer;
	private Button mHint;
	private GameView mGameView;

	//Utils
	private UserSolutionUtil mUsUtil;
	private HintsUtil mHintsUtil;

	//Timer: counts seconds while the screen is in front, only with the challenge option on
	private int mSeconds;
	private Handler mTimerHandler = new Handler();
	private Runnable mTimerRunnable = new Runnable() {
		@Override
		public void run() {
			// Each run adds a second and posts itself again, so counting goes on until onPause or
			// onBlockDropped removes the callback.
			mSeconds++;
			mTimer.setText(LevelsActivity.formatTime(mSeconds));
			mTimerHandler.postDelayed(this, TIMER_TICK);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.game);

		mUsUtil = UserSolutionUtil.getInstance(getApplicationContext());
		mHintsUtil = HintsUtil.getInstance(getApplicationContext());

		Intent intent = getIntent();
		// Missing extras fall back to pack 0, level 0.
		mPackId = intent.getIntExtra("blocks_levels_pack_id", 0);
		mLevelPosition = intent.getIntExtra("blocks_position_in_pack_levels", 0);

		//Find views
		mRoot = findViewById(R.id.root);
		mLevelLabel = (TextView) findViewById(R.id.levelLabel);
		mTimer = (TextView) findViewById(R.id.timer);
		mHint = (Button) findViewById(R.id.hint);
		mGameView = (GameView) findViewById(R.id.gameView);

		mHint.setOnClickListener(this);
		mLevelLabel.setText(LevelsConstants.packIdToPackLabel(this, mPackId) + ": " + (mLevelPosition + 1));
		mTimer.setText(LevelsActivity.formatTime(0));
		mTimer.setVisibility(SettingsUtil.getInstance().isChallengeOptionOn() ? View.VISIBLE : View.GONE);

		// The levels screen's "Start level n" opens this level next time.
		QuickStartUtil.getInstance(getApplicationContext()).saveQuickStartLevel(mPackId, mLevelPosition);

		LevelData data = ((BlockApp) getApplication()).getLevelData(mPackId, mLevelPosition);
		// mBlockCount must be set before start, because a view that is already sized calls
		// onLevelShown from inside start.
		mBlockCount = data.getBlocks().length;
		mGameView.start(data, this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		mRoot.setBackgroundResource(SettingsUtil.getInstance().getMainBgRes());
		mLevelLabel.setTextColor(SettingsUtil.getInstance().getTextColorAgainstBg());
		mTimer.setTextColor(SettingsUtil.getInstance().getTextColorAgainstBg());
		mHint.setBackgroundResource(SettingsUtil.getInstance().getHintButtonRes());
		refreshHintButton();
		// The first tick comes a full second after resume, and mSeconds keeps its count across
		// pause and resume.
		if (SettingsUtil.getInstance().isChallengeOptionOn() && !mSolved) {
			mTimerHandler.postDelayed(mTimerRunnable, TIMER_TICK);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Keeps the counter from running while the screen is not in front.
		mTimerHandler.removeCallbacks(mTimerRunnable);
	}

	/**
	 * The hint button: the next block of getHintBlockIds goes to its place, while the level and
	 * the total both have hints left.
	 */
	@Override
	public void onClick(View v) {
		playSoundEffect();
		// used is read before the save below, so it is both the index into the hint order and the
		// new count minus one. Example: with 2 hints used, block getHintBlockIds(n)[2] moves and 3
		// is saved.
		final int used = mHintsUtil.getHintsUsedForLevel(mPackId, mLevelPosition, mBlockCount);
		// The per-level limit is checked before the total, so its message takes precedence when
		// both are spent.
		if (mHintsUtil.getHintsLeftForLevel(mPackId, mLevelPosition, mBlockCount) <= 0) {
			Toast.makeText(getApplicationContext(), R.string.no_hint_for_level, Toast.LENGTH_SHORT).show();
		} else if (mHintsUtil.getTotalAvailableHintsCount() <= 0) {
			Toast.makeText(getApplicationContext(), R.string.no_hint_left, Toast.LENGTH_SHORT).show();
		} else {
			Map map = mGameView.getMap();
			mGameView.getLevelBlocks().moveBlockToHintPosition(HintsUtil.getHintBlockIds(mBlockCount)[used],
					map.getXMoved(), map.getYMoved());
			mGameView.invalidate();
			mHintsUtil.saveHintsUsedForLevel(mPackId, mLevelPosition, used + 1);
			mHintsUtil.decreaseTotalAvailableHints();
			refreshHintButton();
			// A hint can complete the board, so the solved check runs just as after a drag.
			onBlockDropped();
		}
	}

	/**
	 * The hints already used go back to their places; a solved level shows its stored solution.
	 */
	@Override
	public void onLevelShown() {
		Map map = mGameView.getMap();
		LevelBlocks blocks = mGameView.getLevelBlocks();
		final int[] hintIds = HintsUtil.getHintBlockIds(mBlockCount);
		final int used = mHintsUtil.getHintsUsedForLevel(mPackId, mLevelPosition, mBlockCount);
		// Hints are placed first and the stored solution after, so a solved level ends in its
		// saved layout.
		for (int i = 0; i < used; i++) {
			blocks.moveBlockToHintPosition(hintIds[i], map.getXMoved(), map.getYMoved());
		}
		UserSolution us = mUsUtil.getUserSolution(mPackId, mLevelPosition);
		if (us != null) {
			for (int i = 0; i < us.getBlockIds().size(); i++) {
				Coordinate c = us.getBlocksPositions().get(i);
				// Saved positions are relative to the map shift, so the current shift is added
				// back, and moveBlockTo keeps each block on the board.
				blocks.moveBlockTo(us.getBlockIds().get(i), c.x + map.getXMoved(), c.y + map.getYMoved());
			}
		}
	}

	/**
	 * Solved when every map tile is covered by exactly one block tile.
	 */
	@Override
	public void onBlockDropped() {
		Map map = mGameView.getMap();
		LevelBlocks blocks = mGameView.getLevelBlocks();
		// An incomplete board returns here with nothing saved or shown.
		if (!blocks.isMapCoveredExactly(map.getGrids())) {
			return;
		}
		mSolved = true;
		mTimerHandler.removeCallbacks(mTimerRunnable);
		// Read before this solve is saved, so it tells whether the level had been solved earlier.
		final boolean firstSolve = !mUsUtil.isLevelSolved(mPackId, mLevelPosition);
		final boolean timed = SettingsUtil.getInstance().isChallengeOptionOn();

		// Each block's top-left in map coordinates, as the hints and the data place it.
		UserSolution us = new UserSolution();
		for (int id = 1; id <= mBlockCount; id++) {
			Coordinate c = blocks.getBlockPosition(id);
			// Example: a block at tile (5, 7) with a map shift of (2, 3) is stored as (3, 4).
			us.addBlockData(id, new Coordinate(c.x - map.getXMoved(), c.y - map.getYMoved()));
		}
		// Untimed solves store 0 as their time.
		us.setTimeTaken(timed ? mSeconds : 0);
		mUsUtil.saveUserSolution(mPackId, mLevelPosition, us);

		// Example: in a 30-level pack, position 29 gives 30 < 30, which is false, so nothing is
		// unlocked and no Next button appears.
		final boolean hasNext = mLevelPosition + 1 < LevelsConstants.getTotalLevelNumberFromPack(mPackId);
		if (hasNext) {
			mUsUtil.unlockLevel(mPackId, mLevelPosition + 1);
		}
		RateNotifUtil.getInstance(getApplicationContext()).increaseFinishedLevelCount();
		// A hint can be earned only on the first solve of a level.
		if (firstSolve && mHintsUtil.isReachEarnHintPoint(mPackId, mLevelPosition)) {
			mHintsUtil.increaseTotalAvailableHints();
			refreshHintButton();
			Toast.makeText(getApplicationContext(), R.string.hint_earned, Toast.LENGTH_LONG).show();
		}
		showSolvedDialog(timed, hasNext);
	}

	private void showSolvedDialog(boolean timed, boolean hasNext) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setIcon(R.drawable.dialog_icon);
		builder.setTitle(R.string.app_name);
		builder.setMessage(timed ? getString(R.string.level_solved_time, LevelsActivity.formatTime(mSeconds))
				: getString(R.string.level_solved));
		// The dialog can't be dismissed, so the player must pick Back or Next.
		builder.setCancelable(false);
		builder.setNegativeButton(R.string.back, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				playSoundEffect();
				finish();
			}
		});
		if (hasNext) {
			builder.setPositiveButton(R.string.next, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					playSoundEffect();
					// Next opens a fresh GameActivity for position + 1 and finishes this one, so
					// repeated Next taps do not pile up screens.
					Intent next = new Intent(GameActivity.this, GameActivity.class);
					next.putExtra("blocks_levels_pack_id", mPackId);
					next.putExtra("blocks_position_in_pack_levels", mLevelPosition + 1);
					startActivity(next);
					finish();
				}
			});
		}
		builder.show();
	}

	private void refreshHintButton() {
		// Shows the total hint count left, not the level's own count.
		mHint.setText(getString(R.string.hint_count, mHintsUtil.getTotalAvailableHintsCount()));
	}
}
