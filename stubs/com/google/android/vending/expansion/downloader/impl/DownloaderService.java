/*
 * Stand-in for the expansion downloader library's service
 * (com.google.android.vending.expansion.downloader.impl), which is not served. Each start, and
 * each request to continue, runs the licence check that would list the files to download; there is
 * no download server behind this stand-in, so a check that passed could only fail to fetch them.
 * The state goes to the client that the download screen connects.
 */
package com.google.android.vending.expansion.downloader.impl;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.Messenger;
import android.provider.Settings;

import com.android.vending.licensing.AESObfuscator;
import com.android.vending.licensing.LicenseChecker;
import com.android.vending.licensing.LicenseCheckerCallback;
import com.android.vending.licensing.Policy;
import com.android.vending.licensing.PreferenceObfuscator;
import com.android.vending.licensing.ResponseData;
import com.google.android.vending.expansion.downloader.DownloaderClientMarshaller;
import com.google.android.vending.expansion.downloader.DownloaderServiceMarshaller;
import com.google.android.vending.expansion.downloader.IDownloaderClient;
import com.google.android.vending.expansion.downloader.IDownloaderService;

public abstract class DownloaderService extends Service implements IDownloaderService {

	private final Messenger mServiceMessenger = DownloaderServiceMarshaller.CreateStub(this);
	private IDownloaderClient mClient;
	private int mState = IDownloaderClient.STATE_IDLE;
	private LicenseChecker mChecker;

	/**
	 * The licensing key of the application.
	 */
	public abstract String getPublicKey();

	/**
	 * The salt of the obfuscated licence preferences.
	 */
	public abstract byte[] getSALT();

	@Override
	public void onCreate() {
		super.onCreate();
		String deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
		PreferenceObfuscator preferences = new PreferenceObfuscator(
				getSharedPreferences("com.google.android.vending.expansion.downloader",
						Context.MODE_PRIVATE),
				new AESObfuscator(getSALT(), getPackageName(), deviceId));
		mChecker = new LicenseChecker(this, new DownloadPolicy(preferences), getPublicKey());
	}

	@Override
	public IBinder onBind(Intent intent) {
		return mServiceMessenger.getBinder();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		checkLicence();
		return START_NOT_STICKY;
	}

	@Override
	public void requestPauseDownload() {
		setState(IDownloaderClient.STATE_PAUSED_BY_REQUEST);
	}

	@Override
	public void requestContinueDownload() {
		checkLicence();
	}

	@Override
	public void setDownloadFlags(int flags) {
		// The flags choose the networks a download may use; this stand-in downloads nothing.
	}

	@Override
	public void onClientUpdated(Messenger clientMessenger) {
		mClient = DownloaderClientMarshaller.CreateProxy(clientMessenger);
		mClient.onDownloadStateChanged(mState);
	}

	private void setState(int state) {
		mState = state;
		if (mClient != null) {
			mClient.onDownloadStateChanged(state);
		}
	}

	private void checkLicence() {
		setState(IDownloaderClient.STATE_FETCHING_URL);
		mChecker.checkAccess(new LicenseCheckerCallback() {
			@Override
			public void allow() {
				setState(IDownloaderClient.STATE_FAILED_FETCHING_URL);
			}

			@Override
			public void dontAllow() {
				setState(IDownloaderClient.STATE_FAILED_UNLICENSED);
			}

			@Override
			public void applicationError(ApplicationErrorCode errorCode) {
				setState(IDownloaderClient.STATE_FAILED);
			}

			@Override
			public void isNotHacked() {
			}

			@Override
			public void isHacked() {
			}

			@Override
			public void itMessedUp(ApplicationErrorCode result) {
				setState(IDownloaderClient.STATE_FAILED);
			}
		});
	}

	/**
	 * Allows access only on a licence server's OK; the last answer is kept in the obfuscated
	 * preferences.
	 */
	private static class DownloadPolicy implements Policy {

		private final PreferenceObfuscator mPreferences;

		DownloadPolicy(PreferenceObfuscator preferences) {
			mPreferences = preferences;
		}

		@Override
		public void processServerResponse(LicenseResponse response, ResponseData rawData) {
			mPreferences.putString("lastResponse", response.toString());
			mPreferences.commit();
		}

		@Override
		public boolean allowAccess() {
			return LicenseResponse.OK.toString().equals(mPreferences.getString("lastResponse", ""));
		}

		@Override
		public int IsNotHacked(float timestamp, String key, boolean finishedTranformation) {
			return allowAccess() ? 1 : 0;
		}
	}
}
