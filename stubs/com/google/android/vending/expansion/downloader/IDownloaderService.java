/*
 * Stand-in for the expansion downloader library's service interface
 * (com.google.android.vending.expansion.downloader), which is not served: what a download screen
 * asks of the download service.
 */
package com.google.android.vending.expansion.downloader;

import android.os.Messenger;

public interface IDownloaderService {

	/**
	 * Download over mobile data too, not only over Wi-Fi.
	 */
	int FLAGS_DOWNLOAD_OVER_CELLULAR = 1;

	void requestPauseDownload();

	void requestContinueDownload();

	void setDownloadFlags(int flags);

	/**
	 * From now on the service reports to this client messenger, starting with its current state.
	 */
	void onClientUpdated(Messenger clientMessenger);
}
