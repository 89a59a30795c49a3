/*
 * Draws one level's map and blocks on a square-tile grid sized from the view's width. start()
 * builds a new Map and reloads LevelBlocks from the current LevelData. It runs whenever the size
 * or data changes. solve() moves the blocks to their hint positions, offset by how far the Map
 * shifted its grid to centre it.
 */
package com.solvorio.games.cleverblockstwo.test;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import com.solvorio.games.cleverblockstwo.R;
import com.solvorio.games.cleverblockstwo.data.LevelData;
import com.solvorio.games.cleverblockstwo.elements.LevelBlocks;
import com.solvorio.games.cleverblockstwo.elements.Map;

public class LevelTestView extends View {
    private Context mContext;

    private int mTileSize;
    private int mXTileCount;
    private int mYTileCount;
    private int mXOffset;
    private int mYOffset;

    private Map mMap;
    private LevelData mCurrLevelData;
    private LevelBlocks mLevelBlocks;

    public LevelTestView(Context context) {
        super(context);
        init(context);
    }

    public LevelTestView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LevelTestView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Before the first onSizeChanged, mTileSize is still 0, so building is deferred and
     * onSizeChanged calls start() later.
     */
    public void start(LevelData data) {
        mCurrLevelData = data;
        if (mTileSize != 0) {
            start();
        }
    }

    /**
     * Unlike start(data), this builds at once, so it expects the view to have been measured
     * already.
     */
    public void next(LevelData data) {
        mCurrLevelData = data;
        start();
    }

    /**
     * The hint positions are shifted by the map's centering offsets, so this needs a prior start()
     * to have loaded mMap.
     */
    public void solve() {
        mLevelBlocks.moveBlocksToHintsPosition(mMap.getXMoved(), mMap.getYMoved());
        this.invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Tiles are square and the column count is fixed, so height only sets the row count. For
        // example, w=1080, h=1920 and 10 columns give a tile of 108, 17 rows, an x offset of 0 and
        // a y offset of (1920-1836)/2=42.
        mTileSize = w / mXTileCount;
        mYTileCount = h / mTileSize;
        mXOffset = (w - mTileSize * mXTileCount) / 2;
        mYOffset = (h - mTileSize * mYTileCount) / 2;
        start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (mMap != null) {
            mMap.draw(canvas);
        }

        if (mLevelBlocks != null) {
            mLevelBlocks.draw(canvas);
        }
    }

    private void start() {
        // A fresh Map is made each time because loadData centres its own copy of the grid and
        // records the shift.
        mMap = new Map();
        mMap.setTileInfo(mTileSize, mXOffset, mYOffset, mXTileCount, mYTileCount);
        mMap.loadData(mCurrLevelData.getMapGrid());

        mLevelBlocks.setTileInfo(mTileSize, mXOffset, mYOffset, mXTileCount, mYTileCount);
        mLevelBlocks.loadData(mCurrLevelData);
        // Blocks must be loaded with the current data before they can be placed at their initial
        // positions.
        mLevelBlocks.moveBlocksToInitPositions();
        this.invalidate();
    }

    private void init(Context context) {
        mContext = context;
        // The column count must be known before onSizeChanged divides the width by it.
        mXTileCount = mContext.getResources().getInteger(R.integer.xTileCount);
        mLevelBlocks = new LevelBlocks(context);
    }
}
