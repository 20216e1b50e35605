/*
 * Stand-in for the expansion downloader library's helpers
 * (com.google.android.vending.expansion.downloader), which are not served: where expansion files
 * live, whether one is in place, and the texts of the download screen.
 */
package com.google.android.vending.expansion.downloader;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.Locale;

public class Helpers {

	/**
	 * main.<versionCode>.<package>.obb, or patch.… when mainFile is false.
	 */
	public static String getExpansionAPKFileName(Context c, boolean mainFile, int versionCode) {
		return (mainFile ? "main." : "patch.") + versionCode + "." + c.getPackageName() + ".obb";
	}

	/**
	 * The file's path in <external storage>/Android/obb/<package>/.
	 */
	public static String generateSaveFileName(Context c, String fileName) {
		File dir = new File(Environment.getExternalStorageDirectory(),
				"Android/obb/" + c.getPackageName());
		return new File(dir, fileName).getPath();
	}

	/**
	 * True when the file is in place at exactly fileSize bytes. A file of another size is deleted
	 * when deleteFileOnMismatch is set.
	 */
	public static boolean doesFileExist(Context c, String fileName, long fileSize,
			boolean deleteFileOnMismatch) {
		File file = new File(generateSaveFileName(c, fileName));
		if (!file.exists()) {
			return false;
		}
		if (file.length() == fileSize) {
			return true;
		}
		if (deleteFileOnMismatch) {
			file.delete();
		}
		return false;
	}

	/**
	 * "<progress>MB / <total>MB", in megabytes with two decimals.
	 */
	public static String getDownloadProgressString(long overallProgress, long overallTotal) {
		return String.format(Locale.US, "%.2fMB / %.2fMB", overallProgress / 1048576f,
				overallTotal / 1048576f);
	}

	/**
	 * Kilobytes per second, with two decimals, from bytes per millisecond.
	 */
	public static String getSpeedString(float bytesPerMillisecond) {
		return String.format(Locale.US, "%.2f", bytesPerMillisecond * 1000 / 1024);
	}

	/**
	 * "<minutes>:<seconds>", the seconds in two digits.
	 */
	public static String getTimeRemaining(long durationInMilliseconds) {
		// Minutes are never folded into hours here, so 4,500,000 ms gives 75:00; the library
		// switches to hours and minutes above one hour.
		long seconds = durationInMilliseconds / 1000;
		return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
	}

	public static int getDownloaderStringResourceIDFromState(int state) {
		switch (state) {
			case IDownloaderClient.STATE_IDLE:
				return R.string.state_idle;
			case IDownloaderClient.STATE_FETCHING_URL:
				return R.string.state_fetching_url;
			case IDownloaderClient.STATE_CONNECTING:
				return R.string.state_connecting;
			case IDownloaderClient.STATE_DOWNLOADING:
				return R.string.state_downloading;
			case IDownloaderClient.STATE_COMPLETED:
				return R.string.state_completed;
			case IDownloaderClient.STATE_PAUSED_BY_REQUEST:
				return R.string.state_paused_by_request;
			case IDownloaderClient.STATE_PAUSED_ROAMING:
				return R.string.state_paused_roaming;
			case IDownloaderClient.STATE_PAUSED_NEED_CELLULAR_PERMISSION:
				return R.string.state_paused_need_cellular_permission;
			case IDownloaderClient.STATE_PAUSED_WIFI_DISABLED_NEED_CELLULAR_PERMISSION:
				return R.string.state_paused_wifi_disabled;
			case IDownloaderClient.STATE_PAUSED_SDCARD_UNAVAILABLE:
				return R.string.state_paused_sdcard_unavailable;
			case IDownloaderClient.STATE_FAILED_UNLICENSED:
				return R.string.state_failed_unlicensed;
			case IDownloaderClient.STATE_FAILED_FETCHING_URL:
				return R.string.state_failed_fetching_url;
			case IDownloaderClient.STATE_FAILED_CANCELED:
				return R.string.state_failed_canceled;
			case IDownloaderClient.STATE_FAILED:
				return R.string.state_failed;
			default:
				return R.string.state_unknown;
		}
	}
}
