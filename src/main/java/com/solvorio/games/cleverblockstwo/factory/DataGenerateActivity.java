/*
 * Shows a full-screen screen with no title bar that is laid out from generate_data, containing a
 * DataGenerateView, three buttons and two text labels. After inflating the layout it looks up each
 * widget and passes them all to the view through setupViews. From then on the view handles them
 * itself, and the activity keeps no further logic.
 */
package com.solvorio.games.cleverblockstwo.factory;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.solvorio.games.cleverblockstwo.R;

public class DataGenerateActivity extends Activity {
    private TextView mStageInfo;
    private TextView mRowInfo;

    private Button mGeneratingStageButton;
    private Button mGridAddModeButton;
    private Button mRowChooserButton;

    private DataGenerateView mView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // requestWindowFeature only takes effect before content is set, so it must stay ahead of
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.generate_data);

        mView = (DataGenerateView) this.findViewById(R.id.dataView);
        mGeneratingStageButton = (Button) this.findViewById(R.id.generating_stage);
        mGridAddModeButton = (Button) this.findViewById(R.id.grid_add_mode);
        mStageInfo = (TextView) this.findViewById(R.id.stage_info);
        mRowChooserButton = (Button) this.findViewById(R.id.row_chooser);
        mRowInfo = (TextView) this.findViewById(R.id.row_info);

        // The widgets are passed positionally to setupViews, so their order here must match that
        // method's parameter order.
        mView.setupViews(mGeneratingStageButton, mGridAddModeButton, mStageInfo, mRowChooserButton, mRowInfo);
    }
}
