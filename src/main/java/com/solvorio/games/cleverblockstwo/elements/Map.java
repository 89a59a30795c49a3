package com.solvorio.games.cleverblockstwo.elements;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.Log;

import com.solvorio.games.cleverblockstwo.util.SettingsUtil;

public class Map {
    private static final String TAG = "Map";

    /**
     * Shared by every Map instance, so the constructor resets its color each time and the latest
     * settings color then applies to all maps.
     */
    private static Paint sPaint;

    private int mTileSize;
    private int mXTileCount;
    private int mYTileCount;
    private int mXOffset;
    private int mYOffset;

    private Coordinate[] mGrids;

    /**
     * These two variables record the map (always keep it at grid center) moved coordinates,
     * to track the displacement for block hints.
     */
    private int mXMoved;
    private int mYMoved;

    public Map() {
        if (sPaint == null) {
            sPaint = new Paint();
            sPaint.setAntiAlias(true);
            sPaint.setFilterBitmap(true);
            sPaint.setStyle(Paint.Style.FILL);
        }
        // Make a key point: make sure set the color whenever it was created(easy to miss!!).
        sPaint.setColor(SettingsUtil.getInstance().getMapColorAgainstBg());
    }

    /**
     * Must be called before loadData, because the centering step reads the tile counts.
     */
    public void setTileInfo(int tileSize, int xOffset, int yOffset,
                            int xTileCount, int yTileCount) {
        this.mTileSize = tileSize;
        this.mXOffset = xOffset;
        this.mYOffset = yOffset;
        this.mXTileCount = xTileCount;
        this.mYTileCount = yTileCount;
    }

    /**
     * Each coordinate is copied, so recentering never changes the caller's array. On null, only an
     * error is logged and any earlier grid stays.
     */
    public void loadData(Coordinate[] grid) {
        if (grid != null) {
            final int gridLength = grid.length;
            mGrids = new Coordinate[gridLength];
            for (int i = 0; i < gridLength; i++) {
                mGrids[i] = new Coordinate(grid[i].x, grid[i].y);
            }
            // In source data, grid coordinate was bind to board absolute coordinate, be cautious.
            // This will ensure original data never be touched and refresh the (x, y) of mGrids.
            moveToCenter();
        } else {
            Log.e(TAG, "Error, no valid data available!");
        }
    }

    /**
     * Example: x=2, tile size 40, x offset 10 gives a left edge of 90 px. A non-null grid must be
     * loaded first.
     */
    public void draw(Canvas canvas) {
        final int length = mGrids.length;
        int left, top;
        for (int i = 0; i < length; i++) {
            left = mGrids[i].x * mTileSize + mXOffset;
            top = mGrids[i].y * mTileSize + mYOffset;
            canvas.drawRect(left, top, left + mTileSize, top + mTileSize, sPaint);
        }
    }

    public Coordinate[] getGrids() {
        return mGrids;
    }

    public int getXMoved() {
        return mXMoved;
    }

    public int getYMoved() {
        return mYMoved;
    }

    /**
     * The only place to move map to specific center position.
     **/
    private void moveToCenter() {
        final int left = Coordinate.findLeft(mGrids);
        final int top = Coordinate.findTop(mGrids);
        final int xGrid = Coordinate.calcWidth(mGrids);
        final int yGrid = Coordinate.calcHeight(mGrids);
        // Example: 10 columns, a grid 4 wide with its left edge at 1 gives (10-4)/2-1 = 2. With an
        // odd leftover, integer division puts the extra column on the right.
        final int xToMove = (mXTileCount - xGrid) / 2 - left;
        final int yToMove = (mYTileCount - yGrid) / 2 - top;
        for (Coordinate c : mGrids) {
            c.x += xToMove;
            c.y += yToMove;
        }
        // Kept so that hint positions in the same absolute coordinates can be shifted by the same
        // amount.
        this.mXMoved = xToMove;
        this.mYMoved = yToMove;
    }
}
