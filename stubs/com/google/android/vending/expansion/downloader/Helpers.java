// Stand-in for the expansion downloader library.
package com.google.android.vending.expansion.downloader;

public class Helpers {

    public static int getDownloaderStringResourceIDFromState(int state) {
        // Only states 5 and 15 get their own text here.
        return state == 5 ? R.string.state_completed
                : state == 15 ? R.string.state_failed_unlicensed : R.string.state_unknown;
    }
}
