// Stand-in for the YouTube Android Player API (no player here): why a player did not start.
package com.google.android.youtube.player;

public enum YouTubeInitializationResult {
}
