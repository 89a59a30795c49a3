package com.solvorio.games.cleverblockstwo.elements;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.solvorio.games.cleverblockstwo.data.LevelData;
import com.solvorio.games.cleverblockstwo.util.SettingsUtil;

import java.util.ArrayList;

/**
 * The blocks of one level on the board. Block ids run 1..n in the order of the level's line, and a
 * block's place is the board tile of its top-left corner.
 */
public class LevelBlocks {
    private Paint mPaint;

    private int mTileSize;
    private int mXTileCount;
    private int mYTileCount;
    private int mXOffset;
    private int mYOffset;

    private ArrayList<Block> mBlocks = new ArrayList<>();

    /**
     * The rows that the map takes once Map has centred it, found the same way.
     */
    private int mMapTop;
    private int mMapBottom;

    /**
     * The context is not kept: the bitmaps come from SettingsUtil.
     */
    public LevelBlocks(Context context) {
        mPaint = new Paint();
        mPaint.setFilterBitmap(true);
    }

    /**
     * Must be called before loadData, as for Map.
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
     * Each block starts at its solved place in the data and takes the next base bitmap of the
     * theme.
     */
    public void loadData(LevelData data) {
        mBlocks.clear();
        for (Coordinate[] cells : data.getBlocks()) {
            mBlocks.add(new Block(cells, SettingsUtil.getInstance().getBaseBitmap()));
        }
        final Coordinate[] map = data.getMapGrid();
        mMapTop = (mYTileCount - Coordinate.calcHeight(map)) / 2;
        mMapBottom = mMapTop + Coordinate.calcHeight(map);
    }

    /**
     * Lays the blocks in line order, left to right in shelves, first in the free rows under the
     * map, then in those above it. A block that fits in neither is put in the bottom-left corner.
     */
    public void moveBlocksToInitPositions() {
        final int[][] regions = {{mMapBottom, mYTileCount}, {0, mMapTop}};
        int region = 0;
        int x = 0;
        int y = regions[0][0];
        int shelfHeight = 0;
        for (Block b : mBlocks) {
            if (x + b.mWidth > mXTileCount) {
                x = 0;
                y += shelfHeight;
                shelfHeight = 0;
            }
            while (region < regions.length && y + b.mHeight > regions[region][1]) {
                region++;
                x = 0;
                shelfHeight = 0;
                y = region < regions.length ? regions[region][0] : 0;
            }
            if (region == regions.length) {
                b.mLeft = 0;
                b.mTop = mYTileCount - b.mHeight;
                continue;
            }
            b.mLeft = x;
            b.mTop = y;
            x += b.mWidth;
            shelfHeight = Math.max(shelfHeight, b.mHeight);
        }
    }

    /**
     * Each block to its cells in the data, shifted as the map was shifted to the centre.
     */
    public void moveBlocksToHintsPosition(int xMoved, int yMoved) {
        for (int id = 1; id <= mBlocks.size(); id++) {
            moveBlockToHintPosition(id, xMoved, yMoved);
        }
    }

    public void moveBlockToHintPosition(int blockId, int xMoved, int yMoved) {
        Block b = mBlocks.get(blockId - 1);
        b.mLeft = b.mDataLeft + xMoved;
        b.mTop = b.mDataTop + yMoved;
    }

    /**
     * Puts the block's top-left at the given tile, kept inside the board.
     */
    public void moveBlockTo(int blockId, int left, int top) {
        Block b = mBlocks.get(blockId - 1);
        b.mLeft = Math.max(0, Math.min(left, mXTileCount - b.mWidth));
        b.mTop = Math.max(0, Math.min(top, mYTileCount - b.mHeight));
    }

    /**
     * @return the id of the topmost block covering the tile, 0 where there is none.
     */
    public int findBlockAt(int x, int y) {
        for (int id = mBlocks.size(); id >= 1; id--) {
            if (mBlocks.get(id - 1).covers(x, y)) {
                return id;
            }
        }
        return 0;
    }

    /**
     * @return the board tile of the block's top-left corner.
     */
    public Coordinate getBlockPosition(int blockId) {
        Block b = mBlocks.get(blockId - 1);
        return new Coordinate(b.mLeft, b.mTop);
    }

    /**
     * True when every map tile is under exactly one block tile. The blocks have as many tiles as
     * the map, so no block tile is left off it then.
     */
    public boolean isMapCoveredExactly(Coordinate[] mapGrids) {
        for (Coordinate m : mapGrids) {
            int count = 0;
            for (Block b : mBlocks) {
                if (b.covers(m.x, m.y)) {
                    count++;
                }
            }
            if (count != 1) {
                return false;
            }
        }
        return true;
    }

    /**
     * Later blocks are drawn over earlier ones, as findBlockAt picks them.
     */
    public void draw(Canvas canvas) {
        Rect rect = new Rect();
        for (Block b : mBlocks) {
            for (Coordinate c : b.mCells) {
                rect.left = (b.mLeft + c.x - b.mDataLeft) * mTileSize + mXOffset;
                rect.top = (b.mTop + c.y - b.mDataTop) * mTileSize + mYOffset;
                rect.right = rect.left + mTileSize;
                rect.bottom = rect.top + mTileSize;
                canvas.drawBitmap(b.mBitmap, null, rect, mPaint);
            }
        }
    }

    private static class Block {
        private final Coordinate[] mCells;
        private final Bitmap mBitmap;
        private final int mDataLeft;
        private final int mDataTop;
        private final int mWidth;
        private final int mHeight;
        private int mLeft;
        private int mTop;

        private Block(Coordinate[] cells, Bitmap bitmap) {
            mCells = cells;
            mBitmap = bitmap;
            mDataLeft = Coordinate.findLeft(cells);
            mDataTop = Coordinate.findTop(cells);
            mWidth = Coordinate.calcWidth(cells);
            mHeight = Coordinate.calcHeight(cells);
        }

        private boolean covers(int x, int y) {
            for (Coordinate c : mCells) {
                if (mLeft + c.x - mDataLeft == x && mTop + c.y - mDataTop == y) {
                    return true;
                }
            }
            return false;
        }
    }
}
