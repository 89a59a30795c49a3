package com.solvorio.games.cleverblockstwo;

import android.app.Activity;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;

import com.solvorio.games.cleverblockstwo.util.SettingsUtil;
import com.solvorio.games.cleverblockstwo.util.SoundPoolUtil;

/**
 * The window and click sound of the newer screens, kept as MainMenuActivity and LevelsActivity
 * keep theirs: full screen with no title, the volume keys on the music stream; the pool is made in
 * onStart and freed RELEASE_SOUND_POOL_DELAY after onStop, or at once when finishing.
 */
public abstract class SoundActivity extends Activity {
	private static final long RELEASE_SOUND_POOL_DELAY = 1000L;

	//Sound pool
	private SoundPoolUtil spUtil;
	private Handler spHandler = new Handler();
	private Runnable spRunnable = new Runnable() {
		@Override
		public void run() {
			if (spUtil != null) {
				//Release
				spUtil.release();
				spUtil = null;
			}
		}
	};

	/**
	 * Subclasses call setContentView after this, as requestWindowFeature must come first.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
	}

	@Override
	protected void onStart() {
		super.onStart();
		//Remove runnable
		spHandler.removeCallbacks(spRunnable);

		if (spUtil == null) {
			spUtil = new SoundPoolUtil(this);
			spUtil.addSound(R.raw.button_common);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (this.isFinishing()) {
			spRunnable.run();
		} else {
			spHandler.postDelayed(spRunnable, RELEASE_SOUND_POOL_DELAY);
		}
	}

	protected void playSoundEffect() {
		// There is no pool between its release and the next onStart; no sound plays then.
		if (SettingsUtil.getInstance().isSoundEffectOn() && spUtil != null) {
			spUtil.playSound(R.raw.button_common);
		}
	}
}
