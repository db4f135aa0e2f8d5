// Stand-in for the expansion downloader library, which no registry serves.
package com.google.android.vending.expansion.downloader;

public class Helpers {

    public static int getDownloaderStringResourceIDFromState(int state) {
        switch (state) {
            case 5:
                return R.string.state_completed;
            case 15:
                return R.string.state_failed_unlicensed;
            case 16:
                return R.string.state_failed_fetching_url;
            case 18:
                return R.string.state_failed_cancelled;
            case 19:
                return R.string.state_failed;
            default:
                return R.string.state_unknown;
        }
    }
}
