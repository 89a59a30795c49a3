/*
 * Steps through levels one by one so each can be checked by eye. It starts at a fixed pack and
 * position and hands that level's data to LevelTestView. Solve moves the blocks to their hint
 * positions, and Next loads the following level. The two buttons alternate, so only one of them is
 * enabled at a time. nextData is the only place that advances the pack and position pair, and it
 * wraps from pack 3 back to pack 0.
 */
package com.solvorio.games.cleverblockstwo.test;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.solvorio.games.cleverblockstwo.BlockApp;
import com.solvorio.games.cleverblockstwo.R;
import com.solvorio.games.cleverblockstwo.data.LevelData;
import com.solvorio.games.cleverblockstwo.data.LevelsConstants;

/**
 * Make sure:
 * 1. All levels can be cleared.
 * 2. Hints is correct. Click "SOLVE" share the hints block positions.
 */
public class LevelTestActivity extends Activity implements View.OnClickListener {
    /**
     * Starting point of the run; positions are zero-based, so 199 is shown as level 200.
     */
    private static final int INIT_PACK_ID = 3;
    private static final int INIT_LEVEL_POSITION = 199;

    private BlockApp mApp;

    private LevelTestView mTestView;
    private Button mSolve;
    private Button mNext;
    private TextView mLevelInfo;

    private int mPackId;
    private int mLevelPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.level_test);

        mApp = (BlockApp) getApplication();

        mTestView = (LevelTestView) findViewById(R.id.testView);
        mSolve = (Button) findViewById(R.id.testSolveBtn);
        mNext = (Button) findViewById(R.id.testNextBtn);
        mLevelInfo = (TextView) findViewById(R.id.testLevelInfo);

        mSolve.setOnClickListener(this);
        mNext.setOnClickListener(this);

        // The run begins at the initial pack and position each time the activity is created.
        mPackId = INIT_PACK_ID;
        mLevelPosition = INIT_LEVEL_POSITION;

        // The view may not be measured yet; in that case it only stores the data and builds the
        // level on its first size change.
        mTestView.start(mApp.getLevelData(mPackId, mLevelPosition));
        // Next stays disabled until Solve has been pressed for the current level.
        mNext.setEnabled(false);
        // The label shows a one-based level number, for example pack 3 at position 199 prints ":
        // 200" after the pack label.
        mLevelInfo.setText(LevelsConstants.packIdToPackLabel(this, mPackId)
                + ": " + (mLevelPosition + 1));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.testSolveBtn:
                // Solve and Next swap their enabled state here, so each level is solved exactly
                // once before moving on.
                mTestView.solve();
                mSolve.setEnabled(false);
                mNext.setEnabled(true);
                break;
            case R.id.testNextBtn:
                mTestView.next(nextData());
                mSolve.setEnabled(true);
                mNext.setEnabled(false);
                mLevelInfo.setText(LevelsConstants.packIdToPackLabel(this, mPackId)
                        + ": " + (mLevelPosition + 1));
                break;
            default:
                break;
        }
    }

    /**
     * If the current position is not the last in its pack, the position is incremented. At the
     * last position, packs advance in the order 0, 1, 2, 3 and then back to 0, each time starting
     * at position 0. For example, at the last level of pack 1 this returns pack 2, position 0. For
     * a pack id outside 0 to 3 at its last position, neither value changes, so the same level is
     * returned.
     */
    private LevelData nextData() {
        final int packCount = LevelsConstants.getTotalLevelNumberFromPack(mPackId);
        if (mLevelPosition == packCount - 1) {
            // Last pack: wrap around to the first one.
            if (mPackId == 3) {
                mPackId = 0;
                mLevelPosition = 0;
            } else {
                // Move on to the following pack.
                switch (mPackId) {
                    case 0:
                        mPackId = 1;
                        mLevelPosition = 0;
                        break;
                    case 1:
                        mPackId = 2;
                        mLevelPosition = 0;
                        break;
                    case 2:
                        mPackId = 3;
                        mLevelPosition = 0;
                        break;
                    default:
                        break;
                }
            }
        } else {
            mLevelPosition++;
        }
        return mApp.getLevelData(mPackId, mLevelPosition);
    }
}
