/*
 * Stand-in for Google Play games (Games.Achievements, Games.Leaderboards); no games server is
 * reached. It keeps what it is sent and hands back the intents of its screens.
 */
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.LinkedHashMap;
import java.util.Map;

public class Games
{
    public static class Achievements
    {
        /** Each achievement's progress: unlocked ones at -1, incremented ones at their steps. */
        public static final Map<String, Integer> sent = new LinkedHashMap<String, Integer>();

        public static void unlock(GoogleApiClient client, String id)
        {
            // The client is never checked here, whereas the real call fails with
            // IllegalStateException on an unconnected client.
            sent.put(id, -1);
        }

        public static void increment(GoogleApiClient client, String id, int numSteps)
        {
            Integer steps = sent.get(id);
            sent.put(id, (steps == null || steps < 0 ? 0 : steps) + numSteps);
        }

        public static Intent getAchievementsIntent(GoogleApiClient client)
        {
            return new Intent("com.google.android.gms.games.VIEW_ACHIEVEMENTS");
        }
    }

    public static class Leaderboards
    {
        /** Each leaderboard's last score. */
        public static final Map<String, Long> sent = new LinkedHashMap<String, Long>();

        public static void submitScore(GoogleApiClient client, String leaderboardId, long score)
        {
            sent.put(leaderboardId, score);
        }

        public static Intent getAllLeaderboardsIntent(GoogleApiClient client)
        {
            return new Intent("com.google.android.gms.games.VIEW_LEADERBOARDS");
        }
    }
}
