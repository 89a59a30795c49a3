package com.solvorio.games.cleverblockstwo;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.solvorio.games.cleverblockstwo.data.LevelData;
import com.solvorio.games.cleverblockstwo.elements.Coordinate;
import com.solvorio.games.cleverblockstwo.elements.LevelBlocks;
import com.solvorio.games.cleverblockstwo.elements.Map;

/**
 * The board of GameActivity, sized as LevelTestView sizes it. A finger on a block drags it by
 * whole tiles; the block stays where it is dropped.
 */
public class GameView extends View {
    /**
     * Told when the level is on the board, and after each drop.
     */
    public interface Listener {
        void onLevelShown();

        void onBlockDropped();
    }

    private int mTileSize;
    private int mXTileCount;
    private int mYTileCount;
    private int mXOffset;
    private int mYOffset;

    private Map mMap;
    private LevelData mLevelData;
    private LevelBlocks mLevelBlocks;
    private Listener mListener;

    /**
     * The dragged block, the tile where the finger went down and the block's place then.
     */
    private int mDraggedId;
    private int mDownX;
    private int mDownY;
    private Coordinate mDownPosition;

    public GameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mXTileCount = context.getResources().getInteger(R.integer.xTileCount);
        mLevelBlocks = new LevelBlocks(context);
    }

    /**
     * Before the first layout the size is unknown, so the level is then built in onSizeChanged.
     */
    public void start(LevelData data, Listener listener) {
        mLevelData = data;
        mListener = listener;
        if (mTileSize != 0) {
            start();
        }
    }

    public Map getMap() {
        return mMap;
    }

    public LevelBlocks getLevelBlocks() {
        return mLevelBlocks;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mTileSize = w / mXTileCount;
        mYTileCount = h / mTileSize;
        mXOffset = (w - mTileSize * mXTileCount) / 2;
        mYOffset = (h - mTileSize * mYTileCount) / 2;
        if (mLevelData != null) {
            start();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mMap != null) {
            mMap.draw(canvas);
            mLevelBlocks.draw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mMap == null) {
            return false;
        }
        final int x = (int) Math.floor((event.getX() - mXOffset) / mTileSize);
        final int y = (int) Math.floor((event.getY() - mYOffset) / mTileSize);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDraggedId = mLevelBlocks.findBlockAt(x, y);
                mDownX = x;
                mDownY = y;
                if (mDraggedId != 0) {
                    mDownPosition = mLevelBlocks.getBlockPosition(mDraggedId);
                }
                return mDraggedId != 0;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                if (mDraggedId == 0) {
                    return false;
                }
                mLevelBlocks.moveBlockTo(mDraggedId,
                        mDownPosition.x + x - mDownX, mDownPosition.y + y - mDownY);
                invalidate();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    mDraggedId = 0;
                    mListener.onBlockDropped();
                }
                return true;
            default:
                return true;
        }
    }

    /**
     * A new Map per level, as in LevelTestView; tile info goes in before loadData.
     */
    private void start() {
        mMap = new Map();
        mMap.setTileInfo(mTileSize, mXOffset, mYOffset, mXTileCount, mYTileCount);
        mMap.loadData(mLevelData.getMapGrid());

        mLevelBlocks.setTileInfo(mTileSize, mXOffset, mYOffset, mXTileCount, mYTileCount);
        mLevelBlocks.loadData(mLevelData);
        mLevelBlocks.moveBlocksToInitPositions();
        mListener.onLevelShown();
        invalidate();
    }
}
