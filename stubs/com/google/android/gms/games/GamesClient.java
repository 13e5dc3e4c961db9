// Stand-in for Play Games, which is not served here; it lets MainActivity run.
package com.google.android.gms.games;

import android.view.View;

/** Shows no popups: the stand-in has no unlock notices to show in the view. */
public class GamesClient {
    public void setViewForPopups(View view) {
    }
}
