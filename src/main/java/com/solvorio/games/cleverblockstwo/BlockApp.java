/*
 * Application object that sets up the settings and screen singletons once per process and serves
 * levels from asset pack files. getLevelData reads a pack file whole on first request and keeps
 * its lines in memory under the pack id. On every call it parses only the requested line into a
 * new LevelData.
 */
package com.solvorio.games.cleverblockstwo;

import android.app.Application;

import com.solvorio.games.cleverblockstwo.data.LevelData;
import com.solvorio.games.cleverblockstwo.util.ScreenUtil;
import com.solvorio.games.cleverblockstwo.util.SettingsUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;

public class BlockApp extends Application {
    /**
     * The lines of each pack file read so far, keyed by pack id.
     */
    private HashMap<Integer, ArrayList<String>> mPackLines = new HashMap<>();

    @Override
    public void onCreate() {
        super.onCreate();
        // Every screen reads these without initializing them.
        SettingsUtil.getInstance().init(this);
        ScreenUtil.getInstance().init(this);
    }

    /**
     * Line position of assets/levels/pack_<packId>.txt; each file is read once.
     */
    public LevelData getLevelData(int packId, int position) {
        // A pack with no cached entry is read from assets. After a failed read the pack is still
        // absent, so a later call reads it again.
        ArrayList<String> lines = mPackLines.get(packId);
        if (lines == null) {
            lines = new ArrayList<>();
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                    getAssets().open("levels/pack_" + packId + ".txt"), "UTF-8"))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    lines.add(line);
                }
            } catch (IOException e) {
                throw new RuntimeException("Error, level pack " + packId + " can't be read!", e);
            }
            // The list is cached only once the whole file has been read, so an exception never
            // leaves a partial list behind.
            mPackLines.put(packId, lines);
        }
        // The position is a zero-based line index, so a position past the file's last line throws.
        return new LevelData(lines.get(position));
    }
}
