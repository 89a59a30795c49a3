package com.solvorio.games.cleverblockstwo.util;

import com.solvorio.games.cleverblockstwo.elements.Coordinate;

import java.util.ArrayList;

/*
 * This class is used to represent a user solution which is solved by user.
 * Class maintain the move list (block id and its position)
 * Furthermore, it also contains a time which user used to solve this level.
 *
 * Also, it provide method to flatten and unflatten for SharedPreferences to store
 */
public class UserSolution {

    /**
     * The id list and the position list run in parallel: entry i of each describes the same move.
     */
    private ArrayList<Integer> mBlocksIds;
    private ArrayList<Coordinate> mBlocksPositions;
    private int mTimeTaken;

    private static final int CAPACITY = 12;
    /**
     * split() takes a regular expression, in which $ is an anchor, so it has to be escaped.
     */
    private static final String REGEX_SEPARATOR = "\\$";
    private static final String SEPARATOR = "$";

    public UserSolution() {

        mBlocksIds = new ArrayList<>(CAPACITY);
        mBlocksPositions = new ArrayList<>(CAPACITY);
    }

    // flatten this solution instance
    // into a String which a SharedPreference can store
    // List of blocks (block id and its position) are store by individual elements
    // time is stored at the last element of the flattened string
    public String flatten() {

        // The format is count$id$x$y$...$time. For example, moves (3 at 1,2) and (5 at 0,4) taking
        // 40 give "2$3$1$2$5$0$4$40". With no moves the method returns null, even if a time was
        // set.
        int blocksNum;
        StringBuilder sb = new StringBuilder();
        blocksNum = mBlocksIds.size();

        // flatten only when there is at least 1 registered block move
        if (blocksNum != 0) {

            // firstly append number of blocks for indexing purpose
            sb.append(blocksNum);
            sb.append(SEPARATOR);

            // append block data
            for (int i = 0; i < blocksNum; i++) {

                sb.append(mBlocksIds.get(i));
                sb.append(SEPARATOR);
                sb.append(mBlocksPositions.get(i).x);
                sb.append(SEPARATOR);
                sb.append(mBlocksPositions.get(i).y);
                sb.append(SEPARATOR);
            }

            // finally append time
            sb.append(mTimeTaken);

            return sb.toString();
        }

        return null;
    }

    // unflatten the given string into user solution object
    // split the data from given string with specific separator
    // and sequentially store into user solution object
    public static UserSolution unflatten(String flattenedSolution) {

        int blocksNum;
        int i;

        if (flattenedSolution != null) {

            UserSolution solution = new UserSolution();

            // String list
            String[] splitted = flattenedSolution.split(REGEX_SEPARATOR);

            // splitted blocksNum for indexing purpose
            blocksNum = Integer.valueOf(splitted[0]);

            // parse blocks data and store it into solution object
            for (i = 0;i < blocksNum; i++) {

                // Move i occupies fields 1+3i to 3+3i, after the leading count.
                solution.addBlockData(
                        Integer.valueOf(splitted[1 + 3 * i]),
                        new Coordinate(
                                Integer.valueOf(splitted[1 + 3 * i + 1]),
                                Integer.valueOf(splitted[1 + 3 * i + 2])));
            }

            // The time is taken from the last field. Malformed or non-numeric text throws
            // NumberFormatException or ArrayIndexOutOfBoundsException, and neither is caught.
            solution.setTimeTaken(Integer.valueOf(splitted[splitted.length - 1]));

            return solution;
        }

        return null;
    }

    public void setTimeTaken(int timeTaken) {

        mTimeTaken = timeTaken;
    }

    public void addBlockData(int blockId, Coordinate blockPosition) {

        // A null position is dropped, so both lists keep the same length.
        if (blockPosition == null) return;

        mBlocksIds.add(blockId);
        mBlocksPositions.add(new Coordinate(blockPosition.x, blockPosition.y));
    }

    public int getTimeTaken() { return mTimeTaken; }

    /**
     * These getters return the live lists, so changes made by a caller alter this solution.
     */
    public ArrayList<Integer> getBlockIds() { return mBlocksIds; }

    public ArrayList<Coordinate> getBlocksPositions() { return mBlocksPositions; }
}
