/*
 * Shows the main menu, whose four buttons open the level packs, the tutorial, the settings, or a
 * share chooser carrying the app's store link. Each onCreate adds to a play count held by
 * RateNotifUtil until the rating prompt has been shown. onResume reapplies themed resources and
 * shows that prompt once, saving the fact right away. Button sounds use a SoundPoolUtil built in
 * onStart and released in onStop, immediately when finishing and otherwise after a one-second
 * delay that a later onStart cancels.
 */
package com.solvorio.games.cleverblockstwo;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.solvorio.games.cleverblockstwo.util.RateNotifUtil;
import com.solvorio.games.cleverblockstwo.util.SettingsUtil;
import com.solvorio.games.cleverblockstwo.util.SoundPoolUtil;

public class MainMenuActivity extends Activity implements View.OnClickListener {
	private static final int RATE_MARKET_ID = 1;
	private static final int PROMPT_JEWELS_POP_ID = 2;
	private static final long RELEASE_SOUND_POOL_DELAY = 1000L;
	private static final String MARKET_SEARCH_JEWELS_POP_APP = "market://details?id=com.solvorio.games.jewelspop";
	private static final String MARKET_SEARCH_TANGRAM_HD_APP = "market://details?id=com.solvorio.games.tangram";
	private static final String MARKET_SEARCH_BLOCKS_2_APP = "market://details?id=com.solvorio.games.cleverblockstwo";
	private View mRoot;
	private ImageView mGameLogo;
	private Button mStart;
	private Button mTutorials;
	private Button mShare;
	private Button mSettings;
	private boolean mIsButtonPromptJewelsPop;
	
	//Sound pool
	private SoundPoolUtil spUtil;
	private Handler spHandler;
	private Runnable spRunnable;   

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		setContentView(R.layout.main_menu);

		mRoot = findViewById(R.id.root);
		mGameLogo = (ImageView) findViewById(R.id.gameLogo);
		mStart = (Button) findViewById(R.id.start);
		mTutorials = (Button) findViewById(R.id.tutorial);
		mSettings = (Button) findViewById(R.id.settings);
		mShare = (Button) findViewById(R.id.share);

		mStart.setOnClickListener(this);
		mSettings.setOnClickListener(this);
		mTutorials.setOnClickListener(this);
		mShare.setOnClickListener(this);
		
		//For delayed sound pool release
		spHandler = new Handler();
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
		
		// The count only grows while the prompt has not yet been shown.
		if (!RateNotifUtil.getInstance(getApplicationContext()).isRateNotified()) {
			RateNotifUtil.getInstance(getApplicationContext()).increaseGamePlayCount();
		}
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		//Initialize sound pool
		initSoundPool();
	}

	@Override
	protected void onResume() {
		// Reapplied on each resume so a theme chosen in SettingsActivity shows when the user comes
		// back.
		mRoot.setBackgroundResource(SettingsUtil.getInstance().getMainBgRes());
		mGameLogo.setImageResource(SettingsUtil.getInstance().getGameLogoRes());
		mStart.setBackgroundResource(R.drawable.button_bg_blue);
		mSettings.setBackgroundResource(R.drawable.button_bg_blue);
		mTutorials.setBackgroundResource(R.drawable.button_bg_blue);
		mShare.setBackgroundResource(R.drawable.button_bg_blue);
		
		super.onResume();
		
		// Persisting right after showDialog stops the prompt from appearing again, whichever
		// button is pressed; the dialog is not cancelable, so OK or cancel must be chosen.
		if (!RateNotifUtil.getInstance(getApplicationContext()).isRateNotified()
				&& RateNotifUtil.getInstance(getApplicationContext()).isShowRateDialog()) {
			// showDialog creates the dialog through onCreateDialog on first use and reuses it
			// afterwards.
			showDialog(RATE_MARKET_ID);
			RateNotifUtil.getInstance(getApplicationContext()).persistRateNotified();
		}
	}
	
	@Override
	public void onStop() {
		super.onStop();
		//Release sound pool
		releaseSoundPool();
	}

	@Override
	public void onClick(View v) {
		playSoundEffect();
		
		// No default case: a click on any other view only plays the sound.
		switch (v.getId()) {
		case R.id.start:
			Intent toStart = new Intent();
			toStart.setClass(MainMenuActivity.this, LevelPacksActivity.class);
			startActivity(toStart);
			break;
		case R.id.tutorial:
			Intent tutorial = new Intent();
			tutorial.setClass(MainMenuActivity.this, TutorialActivity.class);
			startActivity(tutorial);
			break;
		case R.id.settings:
			Intent toSettings = new Intent();
			toSettings.setClass(MainMenuActivity.this, SettingsActivity.class);
			startActivity(toSettings);
			break;
		case R.id.share:
			// Sends the store link as plain text; the chooser lets the user pick the receiving
			// app.
			Intent share = new Intent();
			share.setAction(Intent.ACTION_SEND);
			share.setType("text/plain");
			share.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.share_extra_subject));
			share.putExtra(Intent.EXTRA_TEXT, MARKET_SEARCH_BLOCKS_2_APP);
			startActivity(Intent.createChooser(share, getString(R.string.share_apps_chooser_title)));
			break;
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		AlertDialog alertDialog = null;

		switch (id) {
		case RATE_MARKET_ID:
			AlertDialog.Builder rateBuilder = new AlertDialog.Builder(this);
			rateBuilder.setIcon(R.drawable.dialog_icon);
			rateBuilder.setTitle(R.string.app_name);
			rateBuilder.setMessage(R.string.rate_market_msg);
			rateBuilder.setCancelable(false);
			rateBuilder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					playSoundEffect();
					// startActivity throws when no app handles the market URI; the exception
					// becomes a toast instead of a crash.
					try {
						Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(MARKET_SEARCH_BLOCKS_2_APP));
						startActivity(i);
					} catch (Exception e) {
						Toast.makeText(getApplicationContext(), R.string.launch_market_fail,
								Toast.LENGTH_LONG).show();
					}
				}
			});
			rateBuilder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					playSoundEffect();
				}
			});
			alertDialog = rateBuilder.create();
			break;
		}

		// Returns null for any id other than RATE_MARKET_ID.
		return alertDialog;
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
		// A finishing activity releases at once; otherwise spRunnable releases after 1000 ms
		// unless onStart runs first.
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

}
