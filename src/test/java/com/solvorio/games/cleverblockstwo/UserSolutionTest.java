/*
 * flatten joins a solution's fields with $ and unflatten reads them back.
 */
package com.solvorio.games.cleverblockstwo;

import com.solvorio.games.cleverblockstwo.elements.Coordinate;
import com.solvorio.games.cleverblockstwo.util.UserSolution;

import org.junit.Test;

import static org.junit.Assert.*;

public class UserSolutionTest {
    @Test
    public void flattenAndUnflattenRoundTrip() {
        UserSolution solution = new UserSolution();
        solution.addBlockData(3, new Coordinate(1, 2));
        solution.addBlockData(5, new Coordinate(0, 4));
        solution.addBlockData(6, null);
        solution.setTimeTaken(40);
        // The string traces as block count 2, then id, x and y for block 3 at (1,2) and block 5 at
        // (0,4), then the time 40. The block added with a null position is left out.
        assertEquals("2$3$1$2$5$0$4$40", solution.flatten());

        UserSolution back = UserSolution.unflatten(solution.flatten());
        assertEquals(solution.getBlockIds(), back.getBlockIds());
        assertEquals(4, back.getBlocksPositions().get(1).y);
        assertEquals(40, back.getTimeTaken());
    }

    @Test
    public void noMovesFlattenToNullAndNullUnflattensToNull() {
        // With no blocks, flatten returns null even though a time is set.
        UserSolution empty = new UserSolution();
        empty.setTimeTaken(12);
        assertNull(empty.flatten());
        assertNull(UserSolution.unflatten(null));
    }
}
