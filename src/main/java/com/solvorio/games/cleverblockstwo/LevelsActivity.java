/*
 * Shows the levels of one pack in a grid, 25 per page, and starts GameActivity for the level the
 * user picks. onCreate reads the pack id from the launching intent and works out the page count.
 * It opens on the page that holds the end of the unbroken run of solved levels from level 0. The
 * arrows change mPageIndex, and the adapter derives every cell from that index and
 * UserSolutionUtil. The click sound pool is built in onStart and released in onStop, at once when
 * finishing and otherwise after RELEASE_SOUND_POOL_DELAY; a later onStart cancels a pending
 * release.
 */
package com.solvorio.games.cleverblockstwo;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.solvorio.games.cleverblockstwo.data.LevelsConstants;
import com.solvorio.games.cleverblockstwo.util.QuickStartUtil;
import com.solvorio.games.cleverblockstwo.util.SettingsUtil;
import com.solvorio.games.cleverblockstwo.util.SoundPoolUtil;
import com.solvorio.games.cleverblockstwo.util.UserSolution;
import com.solvorio.games.cleverblockstwo.util.UserSolutionUtil;

import java.util.HashMap;

public class LevelsActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {
	private static final int MAX_COUNT_PER_PAGE = 25;
	private static final long RELEASE_SOUND_POOL_DELAY = 1000L;

	private int mCurrentPackId;
	private int mPackLevelCount;
	private int mPageCount;
	private int mPageIndex;
	private View mRoot;
	private TextView mPackLabelTxt;
	private TextView mSolvedPrgsTxt;
	private ImageView mLeftArrow;
	private ImageView mRightArrow;
	private GridView mLevelsGrid;
	private Button mStartLastWorkedLevel;

	//Utils
	private LayoutInflater mInflater;
	private LevelsAdapter mAdapter;
	private UserSolutionUtil mUsUtil;
	
	//Sound pool
	private SoundPoolUtil spUtil;
	private Handler spHandler;
	private Runnable spRunnable;   

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		setContentView(R.layout.pack_levels);
		
		mInflater = LayoutInflater.from(getApplicationContext());
		mUsUtil = UserSolutionUtil.getInstance(getApplicationContext());
		
		Intent intent = getIntent();
		mCurrentPackId = intent.getIntExtra("blocks_levels_pack_id", 0);

		//Find views
		mRoot = findViewById(R.id.root);
		mPackLabelTxt = (TextView) findViewById(R.id.packLabel);
		mSolvedPrgsTxt = (TextView) findViewById(R.id.solvedPrgsInfo);
		mLeftArrow = (ImageView) findViewById(R.id.leftArrow);
		mRightArrow = (ImageView) findViewById(R.id.rightArrow);
		mLevelsGrid = (GridView) findViewById(R.id.levelsGrid);
		mStartLastWorkedLevel = (Button) findViewById(R.id.startLastWorkedLevel);
		
		//Set click listener
		mLeftArrow.setOnClickListener(this);
		mRightArrow.setOnClickListener(this);
		mStartLastWorkedLevel.setOnClickListener(this);
		
		//Change button's bg
		Drawable btnBg = getResources().getDrawable(R.drawable.button_bg_blue);
		mStartLastWorkedLevel.setBackgroundDrawable(btnBg);
		
		//Adapter
		mAdapter = new LevelsAdapter();
		mLevelsGrid.setAdapter(mAdapter);
		mLevelsGrid.setOnItemClickListener(this);
		
		//Count and page count
		mPackLevelCount = LevelsConstants.getTotalLevelNumberFromPack(mCurrentPackId);
		// Ceiling division: 60 levels give 2 full pages plus 1 for the remaining 10, so 3 pages;
		// 50 levels give exactly 2.
		mPageCount = mPackLevelCount / MAX_COUNT_PER_PAGE;
		if (mPackLevelCount % MAX_COUNT_PER_PAGE > 0) {
			mPageCount += 1;
		}
		
		//Initialize index
		int consistentSolvedLevelCount = 0;
		// Counts only the leading solved levels and stops at the first unsolved one, so gaps later
		// in the pack are ignored; if 0..29 are solved and 30 is not, the count is 30 and the
		// start page is 30/25 = 1.
		for (int i = 0; i < mPackLevelCount; i++) {
			if (mUsUtil.isLevelSolved(mCurrentPackId, i)) {
				consistentSolvedLevelCount += 1;
			} else {
				break;
			}
		}
		
		int solvedPageCount = consistentSolvedLevelCount / MAX_COUNT_PER_PAGE;
		mPageIndex = solvedPageCount;
		
		// When every level is solved the quotient can reach mPageCount, as with 50 of 50 giving 2,
		// so it is clamped to the last page.
		if (mPageIndex >= mPageCount) {
			mPageIndex = mPageCount - 1;
		}
		
		// Only one arrow is disabled here, for the first or the last page; the other keeps the
		// enabled state it has from the layout.
		if (mPageIndex == 0) {
			mLeftArrow.setEnabled(false);
		} else if (mPageIndex == mPageCount - 1) {
			mRightArrow.setEnabled(false);
		}
		
		//For delayed sound pool release
		spHandler = new Handler();
		// Deferred release, posted by releaseSoundPool and cancelled by initSoundPool.
		spRunnable = new Runnable() {
			@Override
			public void run() {
				if (spUtil != null) {					
					//Release
					spUtil.release();
					spUtil = null;
				}
			}
		};
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		//Initialize sound pool
		initSoundPool();
	}

	@Override
	protected void onResume() {
		super.onResume();
		//Set main bg
		mRoot.setBackgroundResource(SettingsUtil.getInstance().getMainBgRes());
		// Runs on every resume so solved counts, lock icons and times reflect progress made in
		// GameActivity.
		refresh();
	}
	
	@Override
	public void onStop() {
		super.onStop();
		//Release sound pool
		releaseSoundPool();
	}

	@Override
	public void onClick(View v) {
		// Plays for every click, including arrow clicks that cannot move any further.
		playSoundEffect();
		switch (v.getId()) {
		case R.id.leftArrow:
			if (mPageIndex != 0) {
				mPageIndex -= 1;
				onPageIndexChanged();
			}
			break;
		case R.id.rightArrow:
			// Guard keeps mPageIndex below mPageCount.
			if (mPageIndex != mPageCount - 1) {
				mPageIndex += 1;
				onPageIndexChanged();
			}
			break;
		case R.id.startLastWorkedLevel:
			// This position comes straight from QuickStartUtil; unlike a grid tap it is not
			// checked for a lock here.
			int lvlPosition = QuickStartUtil.getInstance(getApplicationContext())
								.getQuickStartLevelPosition(mCurrentPackId);

			startGameActivity(lvlPosition);
			break;
		default:

		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		playSoundEffect();
		// The item id is the level's zero-based position in the whole pack, not in the page; see
		// getItemId.
		int lvlPosition = (int) parent.getItemIdAtPosition(position);
		if (UserSolutionUtil.getInstance(getApplicationContext()).isLevelLocked(mCurrentPackId, lvlPosition)) {
			Toast.makeText(getApplicationContext(), R.string.level_locked, Toast.LENGTH_SHORT).show();
		} else {
			startGameActivity(lvlPosition);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void startGameActivity(int lvlPosition) {
		// Passes the pack id and the zero-based level position as intent extras under these keys.
		Intent gameActivity = new Intent(this, GameActivity.class);
		gameActivity.putExtra("blocks_levels_pack_id", mCurrentPackId);
		gameActivity.putExtra("blocks_position_in_pack_levels", lvlPosition);
		startActivity(gameActivity);
	}

	/**
	 * Sets both arrows each time, so a page in the middle re-enables the arrow disabled at an end.
	 * The grid must be notified because getCount and getItemId both read mPageIndex.
	 */
	private void onPageIndexChanged() {
		if (mPageIndex == 0) {
			mLeftArrow.setEnabled(false);
			mRightArrow.setEnabled(true);
		} else if (mPageIndex == mPageCount - 1) {
			mLeftArrow.setEnabled(true);
			mRightArrow.setEnabled(false);
		} else {
			mLeftArrow.setEnabled(true);
			mRightArrow.setEnabled(true);
		}
		mAdapter.notifyDataSetChanged();
	}

	private void refresh() {
		fillupSimpleViews();
		// Cached solutions are dropped because their times may have changed while the user was
		// playing.
		mAdapter.clearCache();
		mAdapter.notifyDataSetChanged();
	}

	private void fillupSimpleViews() {
		// Gives text such as "12/60": solved levels in the pack over the pack's total.
		String solvedPrgs = mUsUtil.getSolvedLevelNumberFromPack(mCurrentPackId) + "/" + mPackLevelCount;
		mPackLabelTxt.setText(LevelsConstants.packIdToPackLabel(getApplicationContext(), mCurrentPackId));
		mSolvedPrgsTxt.setText(solvedPrgs);

		// The quick-start position is zero-based, so 1 is added for the label.
		String lastWorkedLevel = String.format(getResources().getString(R.string.start_level_number),
				QuickStartUtil.getInstance(getApplicationContext())
					.getQuickStartLevelPosition(mCurrentPackId) + 1);
		mStartLastWorkedLevel.setText(lastWorkedLevel);
	}

	/**
	 * Holds no item list; it maps page cells to pack positions through mPageIndex. usCache, keyed
	 * by pack position, stores solutions fetched for solved cells while the challenge option is
	 * on, until refresh clears it.
	 */
	private class LevelsAdapter extends BaseAdapter {
		private HashMap<Integer, UserSolution> usCache;
		private Drawable mLocked;
		private Drawable mSolved;

		private LevelsAdapter() {
			Resources res = getResources();
			mLocked = res.getDrawable(R.drawable.mini_level_locked_icon);
			mSolved = res.getDrawable(R.drawable.mini_level_solved_icon);
			usCache = new HashMap<Integer, UserSolution>(512);
		}

		@Override
		public int getCount() {
			// For 60 levels over 3 pages, pages 0 and 1 return 25 and the last returns 60 - 2*25 =
			// 10.
			if (mPageIndex < mPageCount - 1) {
				return MAX_COUNT_PER_PAGE;
			} else if (mPageIndex == mPageCount - 1) {
				return mPackLevelCount - (mPageCount - 1) * MAX_COUNT_PER_PAGE;
			} else {
				return 0;
			}
		}

		@Override
		public Object getItem(int position) {
			// Callers use getItemId instead; no item objects exist.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return mPageIndex * MAX_COUNT_PER_PAGE + position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			ViewWrapper wrapper = null;
			// A recycled cell already carries its ViewWrapper as its tag, so lookups are only done
			// for newly inflated cells.
			if (view == null) {
				view = mInflater.inflate(R.layout.level_grid_item, null);
				wrapper = new ViewWrapper(view);
				view.setTag(wrapper);
			} else {
				wrapper = (ViewWrapper) view.getTag();
			}

			ImageView levelState = wrapper.getLevelStateImage();
			TextView timeTaken = wrapper.getTimeTakenInfo();
			TextView levelNumber = wrapper.getLevelNumber();

			int lvlPosition = (int) getItemId(position);
			
			// Locked is checked before solved, so a level that is both shows the lock.
			if (mUsUtil.isLevelLocked(mCurrentPackId, lvlPosition)) {
				levelState.setImageDrawable(mLocked);
				timeTaken.setText("");
			} else if (mUsUtil.isLevelSolved(mCurrentPackId, lvlPosition)) {
				levelState.setImageDrawable(mSolved);
				//Show timeTaken
				if (SettingsUtil.getInstance().isChallengeOptionOn()) {
					// Solutions are loaded lazily per level and reused on later scrolls or page
					// changes until clearCache.
					UserSolution us = usCache.get(lvlPosition);
					if (us == null) {
						us = mUsUtil.getUserSolution(mCurrentPackId, lvlPosition);
						usCache.put(lvlPosition, us);
					}
					// A stored time of 0 is shown as blank instead of "00:00".
					timeTaken.setText((us.getTimeTaken() == 0) ? ""
							: formatTime(us.getTimeTaken()));
				} else {
					// Every branch sets the time text so a recycled cell does not keep another
					// level's time.
					timeTaken.setText("");
				}
			} else {
				levelState.setImageDrawable(null);
				timeTaken.setText("");
			}

			levelNumber.setText(String.valueOf(lvlPosition + 1));
			return view;
		}
		
		public void clearCache() {
			usCache.clear();
		}
	}

	/**
	 * Caches the child views of one grid cell, looking each up on first use only.
	 */
	private class ViewWrapper {
		private View mRoot;
		private ImageView mLevelStateImage;
		private TextView mTimeTakenInfo;
		private TextView mLevelNumber;

		private ViewWrapper(View root) {
			mRoot = root;
		}

		private ImageView getLevelStateImage() {
			if (mLevelStateImage == null) {
				mLevelStateImage = (ImageView) mRoot.findViewById(R.id.levelStateImage);
			}
			return mLevelStateImage;
		}

		private TextView getTimeTakenInfo() {
			if (mTimeTakenInfo == null) {
				mTimeTakenInfo = (TextView) mRoot.findViewById(R.id.timeTakenInfo);
			}
			return mTimeTakenInfo;
		}

		private TextView getLevelNumber() {
			if (mLevelNumber == null) {
				mLevelNumber = (TextView) mRoot.findViewById(R.id.levelNumber);
			}
			return mLevelNumber;
		}
	}
	
	private void initSoundPool() {
		//Remove runnable
		spHandler.removeCallbacks(spRunnable);
		
		if (spUtil == null) {
			spUtil = new SoundPoolUtil(this);         
			spUtil.addSound(R.raw.button_common);
		}         
	}

	private void releaseSoundPool() {
		// A finishing activity releases at once; otherwise the release waits 1000 ms, so a return
		// within that time reuses the pool.
		if (this.isFinishing()) {
			if (spUtil != null) {
				spUtil.release();
				spUtil = null;
			}
		} else {
			spHandler.postDelayed(spRunnable, RELEASE_SOUND_POOL_DELAY);
		}
	}
	
	private void playSoundEffect() {
		if (SettingsUtil.getInstance().isSoundEffectOn()) {
			// The pool is null after release, in which case no sound plays.
			if (spUtil != null) {
				spUtil.playSound(R.raw.button_common);                     
			}
		}
	}
	
	/**
	 * Splits seconds into minutes and seconds: 125 gives "02:05". Minutes are not capped at 59, so
	 * 6000 gives "100:00".
	 */
	static String formatTime(int seconds) {
        int mins = seconds/60; 
        int left = seconds % 60;
        return String.format("%02d:%02d", mins, left);
    } 
}
