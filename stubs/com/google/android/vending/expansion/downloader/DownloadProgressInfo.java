/*
 * Stand-in for the expansion downloader library's progress report
 * (com.google.android.vending.expansion.downloader), which is not served.
 */
package com.google.android.vending.expansion.downloader;

public class DownloadProgressInfo {

	/** Bytes in all files. */
	public long mOverallTotal;
	/** Bytes downloaded so far. */
	public long mOverallProgress;
	/** Milliseconds left. */
	public long mTimeRemaining;
	/** Bytes per millisecond. */
	public float mCurrentSpeed;
}
