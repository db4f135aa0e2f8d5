/*
 * Gives the app its own subclass of the expansion-file downloader service, with no behaviour
 * added.
 */
package com.dalderel.app.downloader;

import com.google.android.vending.expansion.downloader.DownloaderService;

public class ExpansionDownloaderService extends DownloaderService {
}
