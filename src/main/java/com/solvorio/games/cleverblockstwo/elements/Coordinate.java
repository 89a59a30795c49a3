/*
 * Board tile position, with static helpers that give the bounding box of a group of tiles. Blocks
 * and maps use them to measure and place themselves.
 */
package com.solvorio.games.cleverblockstwo.elements;

/**
 * One tile of the board: x is the column, y the row.
 */
public class Coordinate {
    public int x;
    public int y;

    public Coordinate(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public static int findLeft(Coordinate[] coordinates) {
        // For an empty array the result stays Integer.MAX_VALUE.
        int left = Integer.MAX_VALUE;
        for (Coordinate c : coordinates) {
            left = Math.min(left, c.x);
        }
        return left;
    }

    public static int findTop(Coordinate[] coordinates) {
        int top = Integer.MAX_VALUE;
        for (Coordinate c : coordinates) {
            top = Math.min(top, c.y);
        }
        return top;
    }

    /**
     * Example: columns 2 to 5 give a width of 4.
     */
    public static int calcWidth(Coordinate[] coordinates) {
        int right = Integer.MIN_VALUE;
        for (Coordinate c : coordinates) {
            right = Math.max(right, c.x);
        }
        // The + 1 counts both edge columns.
        return right - findLeft(coordinates) + 1;
    }

    public static int calcHeight(Coordinate[] coordinates) {
        int bottom = Integer.MIN_VALUE;
        for (Coordinate c : coordinates) {
            bottom = Math.max(bottom, c.y);
        }
        // Example: rows 3 to 4 give a height of 2, and a single row gives 1.
        return bottom - findTop(coordinates) + 1;
    }
}
