package com.solvorio.games.cleverblockstwo.data;

import com.solvorio.games.cleverblockstwo.elements.Coordinate;

import java.util.ArrayList;

/**
 * One level, made from one line of a pack file: its blocks separated by one space, each block its
 * cells at their solved place, each cell two hexadecimal digits "xy". Example, a 3x2 rectangle in
 * two L blocks: "000111 102021". Block i of the line has id i + 1.
 */
public class LevelData {
    private Coordinate[][] mBlocks;

    public LevelData(String line) {
        String[] blocks = line.trim().split(" ");
        mBlocks = new Coordinate[blocks.length][];
        for (int i = 0; i < blocks.length; i++) {
            final int cellCount = blocks[i].length() / 2;
            mBlocks[i] = new Coordinate[cellCount];
            for (int j = 0; j < cellCount; j++) {
                mBlocks[i][j] = new Coordinate(Character.digit(blocks[i].charAt(2 * j), 16),
                        Character.digit(blocks[i].charAt(2 * j + 1), 16));
            }
        }
    }

    /**
     * The cells of each block at its solved place, in line order.
     */
    public Coordinate[][] getBlocks() {
        return mBlocks;
    }

    /**
     * The blocks tile the map exactly, so the map is every cell of every block.
     */
    public Coordinate[] getMapGrid() {
        ArrayList<Coordinate> grid = new ArrayList<>();
        for (Coordinate[] block : mBlocks) {
            for (Coordinate c : block) {
                grid.add(new Coordinate(c.x, c.y));
            }
        }
        return grid.toArray(new Coordinate[0]);
    }
}
