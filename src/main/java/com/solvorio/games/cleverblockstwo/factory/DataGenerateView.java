/*
 * Turns taps on a tile grid into one line of level data. Touches go through onTileTapped into the
 * map list or the current block's list, chosen by mStage. onClick moves between stages, flips
 * add/remove mode and counts the row, and onDraw shows the grid, the map and each block's path. A
 * block may only take map tiles that no other block holds, so once isMapFilled is true the blocks
 * split the map, and makeLine writes them out before every list is cleared. setupViews must run
 * before any click, since showInfo writes into the views it stores.
 */
package com.solvorio.games.cleverblockstwo.factory;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.solvorio.games.cleverblockstwo.R;
import com.solvorio.games.cleverblockstwo.elements.Coordinate;
import com.solvorio.games.cleverblockstwo.util.ScreenUtil;
import com.solvorio.games.cleverblockstwo.util.SettingsUtil;

import java.util.ArrayList;

/**
 * The author's level maker. Stage 0 is the map: each tap adds a tile to it, or takes one away
 * with the add mode off. Stage k is block k, made of map tiles the same way. Once every map tile
 * is in a block, the next stage press logs the level's line of a pack file, prefixed with its row.
 */
public class DataGenerateView extends View implements View.OnClickListener {
    private static final String TAG = "DataGenerateView";

    /**
     * Side of a square tile in pixels; 0 until onSizeChanged runs.
     */
    private int mTileSize;
    private int mXTileCount;
    private int mYTileCount;
    /**
     * Pixels left over after the whole tiles, split evenly on both sides to centre the grid.
     */
    private int mXOffset;
    private int mYOffset;

    private Paint mOutlinePaint;
    private Paint mMapPaint;
    private Paint mPathPaint;

    private Button mGeneratingStage;
    private Button mGridAddMode;
    private Button mRowChooser;
    private TextView mStageInfo;
    private TextView mRowInfo;

    /**
     * 0 while making the map, k while making block k; mBlocks always holds mStage lists, since
     * each step up adds one and the reset clears both.
     */
    private int mStage;
    private boolean mAddMode = true;
    /**
     * Only shown and put before the logged line; each press adds one and nothing resets it.
     */
    private int mRow;
    /**
     * Tiles in tap order; no coordinate appears twice, as onTileTapped adds only when indexOf
     * misses.
     */
    private ArrayList<Coordinate> mMapTiles = new ArrayList<>();
    /**
     * Block k is at index k - 1.
     */
    private ArrayList<ArrayList<Coordinate>> mBlocks = new ArrayList<>();

    public DataGenerateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mXTileCount = context.getResources().getInteger(R.integer.xTileCount);

        mOutlinePaint = new Paint();
        mOutlinePaint.setStyle(Paint.Style.STROKE);
        mOutlinePaint.setColor(Color.GRAY);

        mMapPaint = new Paint();
        mMapPaint.setColor(SettingsUtil.getInstance().getMapColorAgainstBg());

        mPathPaint = new Paint();
        mPathPaint.setAntiAlias(true);
        mPathPaint.setStyle(Paint.Style.STROKE);
        mPathPaint.setStrokeCap(Paint.Cap.ROUND);
        mPathPaint.setStrokeJoin(Paint.Join.ROUND);
        mPathPaint.setColor(SettingsUtil.getInstance().getBlockPathGeneratingColor());
        mPathPaint.setStrokeWidth(4 * ScreenUtil.getInstance().density());
    }

    public void setupViews(Button generatingStage, Button gridAddMode, TextView stageInfo,
                           Button rowChooser, TextView rowInfo) {
        mGeneratingStage = generatingStage;
        mGridAddMode = gridAddMode;
        mStageInfo = stageInfo;
        mRowChooser = rowChooser;
        mRowInfo = rowInfo;
        mGeneratingStage.setOnClickListener(this);
        mGridAddMode.setOnClickListener(this);
        mRowChooser.setOnClickListener(this);
        // Fills the labels now, so the starting stage, mode and row show before the first click.
        showInfo();
    }

    @Override
    public void onClick(View v) {
        if (v == mGeneratingStage) {
            // The line is made only after at least one block stage and only when every map tile
            // lies in a block; otherwise the press opens another block, even if the last one is
            // still empty.
            if (mStage > 0 && isMapFilled()) {
                final String line = mRow + ": " + makeLine();
                Log.i(TAG, line);
                mStage = 0;
                mMapTiles.clear();
                mBlocks.clear();
                // showInfo sets the labels back to the map stage first; the next line then
                // replaces the stage label with the finished line so it stays on screen.
                showInfo();
                mStageInfo.setText(line);
                invalidate();
                return;
            }
            mStage++;
            // Keeps one list per block stage, so mBlocks.get(mStage - 1) in onTileTapped is the
            // block being made.
            mBlocks.add(new ArrayList<Coordinate>());
        } else if (v == mGridAddMode) {
            mAddMode = !mAddMode;
        } else if (v == mRowChooser) {
            mRow++;
        }
        showInfo();
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Sized as LevelTestView sizes its board.
        mTileSize = w / mXTileCount;
        // Integer division: a 320 x 420 view with 10 columns gives 32-pixel tiles and 13 rows,
        // with offsets 0 and (420 - 416) / 2 = 2.
        mYTileCount = h / mTileSize;
        mXOffset = (w - mTileSize * mXTileCount) / 2;
        mYOffset = (h - mTileSize * mYTileCount) / 2;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Acts only on the first touch of a gesture; with no tile size yet the division would not
        // give a tile index.
        if (event.getAction() == MotionEvent.ACTION_DOWN && mTileSize != 0) {
            // floor rather than a cast, so a tap just left of or above the grid gives -1 and is
            // dropped by onTileTapped instead of becoming tile 0.
            onTileTapped((int) Math.floor((event.getX() - mXOffset) / mTileSize),
                    (int) Math.floor((event.getY() - mYOffset) / mTileSize));
            invalidate();
        }
        // Returning true keeps the rest of each gesture coming to this view, though only the down
        // event is used.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Outlines, then map fills, then block paths, each drawn over the one before.
        for (int x = 0; x < mXTileCount; x++) {
            for (int y = 0; y < mYTileCount; y++) {
                canvas.drawRect(left(x), top(y), left(x) + mTileSize, top(y) + mTileSize,
                        mOutlinePaint);
            }
        }
        for (Coordinate c : mMapTiles) {
            canvas.drawRect(left(c.x), top(c.y), left(c.x) + mTileSize, top(c.y) + mTileSize,
                    mMapPaint);
        }
        // Each block is a path through the centres of its tiles, in the order they were tapped.
        final float half = mTileSize / 2f;
        for (ArrayList<Coordinate> block : mBlocks) {
            Path path = new Path();
            for (Coordinate c : block) {
                if (path.isEmpty()) {
                    // The first tile gets moveTo and then lineTo the same centre, so a one-tile
                    // block is a zero-length segment.
                    path.moveTo(left(c.x) + half, top(c.y) + half);
                }
                path.lineTo(left(c.x) + half, top(c.y) + half);
            }
            canvas.drawPath(path, mPathPaint);
        }
    }

    /**
     * Adds or removes the tapped tile in the current stage's list. In add mode a tile goes in only
     * if the list lacks it and, in a block stage, no block has it. In remove mode it comes out of
     * the current list only, so a tap on another block's tile does nothing.
     */
    private void onTileTapped(int x, int y) {
        if (x < 0 || x >= mXTileCount || y < 0 || y >= mYTileCount) {
            return;
        }
        ArrayList<Coordinate> tiles = mMapTiles;
        if (mStage > 0) {
            // Blocks are made of map tiles, each in one block only.
            if (indexOf(mMapTiles, x, y) < 0) {
                return;
            }
            tiles = mBlocks.get(mStage - 1);
        }
        final int index = indexOf(tiles, x, y);
        if (mAddMode && index < 0 && (mStage == 0 || findBlock(x, y) < 0)) {
            tiles.add(new Coordinate(x, y));
        } else if (!mAddMode && index >= 0) {
            tiles.remove(index);
        }
    }

    /**
     * True only when the map has tiles and each one is in some block; with an empty map it is
     * false, so the stage button keeps adding blocks.
     */
    private boolean isMapFilled() {
        for (Coordinate c : mMapTiles) {
            if (findBlock(c.x, c.y) < 0) {
                return false;
            }
        }
        return !mMapTiles.isEmpty();
    }

    /**
     * Cells relative to the map's top-left, two hexadecimal digits "xy" each; blocks separated by
     * one space.
     */
    private String makeLine() {
        // Offsets are taken from the map's top-left, not each block's. With map tiles at x 2..4, y
        // 3..4, block 1 at (2,3), (2,4), (3,4) gives "00", "01", "11", so "000111". An offset from
        // 0 to 15 is one hex digit.
        final Coordinate[] map = mMapTiles.toArray(new Coordinate[0]);
        final int left = Coordinate.findLeft(map);
        final int top = Coordinate.findTop(map);
        StringBuilder sb = new StringBuilder();
        for (ArrayList<Coordinate> block : mBlocks) {
            // A block left empty by an extra stage press adds nothing, not even a space.
            if (block.isEmpty()) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append(' ');
            }
            for (Coordinate c : block) {
                sb.append(Integer.toHexString(c.x - left)).append(Integer.toHexString(c.y - top));
            }
        }
        return sb.toString();
    }

    /**
     * Returns the list index, so block k is found as k - 1, or -1 when no block holds the tile.
     */
    private int findBlock(int x, int y) {
        for (int i = 0; i < mBlocks.size(); i++) {
            if (indexOf(mBlocks.get(i), x, y) >= 0) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Compares the x and y fields directly, so it does not rely on how Coordinate defines
     * equality.
     */
    private static int indexOf(ArrayList<Coordinate> tiles, int x, int y) {
        for (int i = 0; i < tiles.size(); i++) {
            if (tiles.get(i).x == x && tiles.get(i).y == y) {
                return i;
            }
        }
        return -1;
    }

    private void showInfo() {
        mStageInfo.setText(mStage == 0 ? getContext().getString(R.string.stage_map)
                : getContext().getString(R.string.stage_block, mStage));
        mGridAddMode.setText(mAddMode ? R.string.mode_add : R.string.mode_remove);
        mRowInfo.setText(getContext().getString(R.string.row_info, mRow));
    }

    /**
     * Pixel left edge of column x, with the centring offset; top does the same for rows.
     */
    private int left(int x) {
        return x * mTileSize + mXOffset;
    }

    private int top(int y) {
        return y * mTileSize + mYOffset;
    }
}
