/*
 * Each test builds a Map and LevelBlocks through load and compares their positions with the level
 * data. One walks every level of packs 0 to 3, checking its block count, its start layout and its
 * hint layout; the others use small hand-written levels.
 */
package com.solvorio.games.cleverblockstwo;

import com.solvorio.games.cleverblockstwo.data.LevelData;
import com.solvorio.games.cleverblockstwo.data.LevelsConstants;
import com.solvorio.games.cleverblockstwo.elements.Coordinate;
import com.solvorio.games.cleverblockstwo.elements.LevelBlocks;
import com.solvorio.games.cleverblockstwo.elements.Map;

import org.junit.Test;

import java.util.ArrayList;

import static org.junit.Assert.*;

/**
 * Level files, Map's centring, LevelBlocks' start places and the solved check, on the board that
 * the game has on Robolectric's screen: 10 x 13 tiles.
 */
public class BoardRulesTest extends AppFixture {
    /**
     * Lowest and highest block count per pack, indexed by pack id: a pack 0 level has 2 or 3
     * blocks.
     */
    private static final int[][] BLOCK_COUNTS = {{2, 3}, {3, 4}, {4, 5}, {4, 6}};

    private Map map;
    private LevelBlocks blocks;

    /**
     * Map and blocks get the same tile info, so both use one tile grid and their coordinates
     * compare directly.
     */
    private void load(LevelData data) {
        map = new Map();
        map.setTileInfo(32, 0, 0, 10, 13);
        map.loadData(data.getMapGrid());
        blocks = new LevelBlocks(app);
        blocks.setTileInfo(32, 0, 0, 10, 13);
        blocks.loadData(data);
    }

    @Test
    public void everyLevelIsRealAndStartsOffItsMap() {
        for (int pack = 0; pack < 4; pack++) {
            for (int position = 0; position < LevelsConstants.getTotalLevelNumberFromPack(pack); position++) {
                final String level = "pack " + pack + " position " + position;
                LevelData data = app.getLevelData(pack, position);
                final int count = data.getBlocks().length;
                assertTrue(level, count >= BLOCK_COUNTS[pack][0] && count <= BLOCK_COUNTS[pack][1]);

                load(data);
                blocks.moveBlocksToInitPositions();
                // Each block's cells are shifted so its top-left lands on its start position;
                // isMapCoveredExactly on these fails if two start places share a tile.
                ArrayList<Coordinate> placed = new ArrayList<>();
                for (int id = 1; id <= count; id++) {
                    Coordinate at = blocks.getBlockPosition(id);
                    Coordinate[] cells = data.getBlocks()[id - 1];
                    for (Coordinate c : cells) {
                        placed.add(new Coordinate(at.x + c.x - Coordinate.findLeft(cells),
                                at.y + c.y - Coordinate.findTop(cells)));
                    }
                }
                assertTrue(level + ": blocks overlap", blocks.isMapCoveredExactly(placed.toArray(new Coordinate[0])));
                for (Coordinate c : map.getGrids()) {
                    // findBlockAt gives 0 where no block lies, so no map tile may be covered at
                    // the start.
                    assertEquals(level + ": a block starts on the map", 0, blocks.findBlockAt(c.x, c.y));
                }
                // At their hint places the blocks tile the map exactly.
                blocks.moveBlocksToHintsPosition(map.getXMoved(), map.getYMoved());
                assertTrue(level, blocks.isMapCoveredExactly(map.getGrids()));
            }
        }
    }

    @Test
    public void mapIsCentredWithTheOddColumnOnTheRight() {
        // Three columns wide from column 1, two rows high from row 1.
        load(new LevelData("1121 3132"));
        // 10 - 3 leaves 7 spare columns, 3 left and 4 right, so the map moves from column 1 by 2;
        // 13 - 2 leaves 11 spare rows, 5 above, so it moves from row 1 by 4.
        assertEquals(2, map.getXMoved());
        assertEquals(4, map.getYMoved());
        assertEquals(3, Coordinate.findLeft(map.getGrids()));
        assertEquals(5, Coordinate.findTop(map.getGrids()));
    }

    @Test
    public void solvedOnlyWhenEveryMapTileHasExactlyOneBlockTile() {
        load(new LevelData("000111 102021"));
        // Block 1 holds the left column and the bottom middle tile, block 2 the top middle and the
        // right column; at their hint places they cover the 3 x 2 map once each.
        blocks.moveBlocksToHintsPosition(map.getXMoved(), map.getYMoved());
        assertTrue(blocks.isMapCoveredExactly(map.getGrids()));
        Coordinate second = blocks.getBlockPosition(2);

        blocks.moveBlockTo(2, second.x, second.y + 3);
        assertFalse("gap", blocks.isMapCoveredExactly(map.getGrids()));
        // One column left puts block 2 on block 1's tiles (0,0) and (1,1); one column right puts
        // its right tiles past the map's right edge.
        blocks.moveBlockTo(2, second.x - 1, second.y);
        assertFalse("overlap", blocks.isMapCoveredExactly(map.getGrids()));
        blocks.moveBlockTo(2, second.x + 1, second.y);
        assertFalse("off the map", blocks.isMapCoveredExactly(map.getGrids()));
    }
}
