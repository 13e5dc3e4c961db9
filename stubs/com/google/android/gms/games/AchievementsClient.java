// Stand-in for Play Games, which is not served here; it lets MainActivity run.
package com.google.android.gms.games;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/** Keeps the unlocked achievement ids in the app's private preferences. */
public class AchievementsClient {
    private final SharedPreferences achievements;

    AchievementsClient(Context context) {
        achievements = context.getSharedPreferences("achievements", Context.MODE_PRIVATE);
    }

    private Set<String> unlocked() {
        return achievements.getStringSet("unlocked", new HashSet<>());
    }

    public void unlock(String id) {
        Set<String> unlocked = new HashSet<>(unlocked());
        unlocked.add(id);
        achievements.edit().putStringSet("unlocked", unlocked).apply();
    }

    /** The achievements screen's intent, carrying the unlocked ids. */
    public Task<Intent> getAchievementsIntent() {
        return Tasks.forResult(new Intent("com.google.android.gms.games.VIEW_ACHIEVEMENTS")
                .putStringArrayListExtra("unlocked", new ArrayList<>(unlocked())));
    }
}
