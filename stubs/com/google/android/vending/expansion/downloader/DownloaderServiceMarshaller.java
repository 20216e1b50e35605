/*
 * Stand-in for the expansion downloader library's service side
 * (com.google.android.vending.expansion.downloader), which is not served. It carries a client's
 * requests to the download service as Messenger messages.
 */
package com.google.android.vending.expansion.downloader;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

public class DownloaderServiceMarshaller {

	private static final int MSG_PAUSE = 1;
	private static final int MSG_CONTINUE = 2;
	private static final int MSG_SET_FLAGS = 3;
	private static final int MSG_CLIENT_UPDATED = 4;

	/**
	 * The client's side: requests sent to the service's messenger.
	 */
	public static IDownloaderService CreateProxy(final Messenger service) {
		return new IDownloaderService() {
			@Override
			public void requestPauseDownload() {
				send(Message.obtain(null, MSG_PAUSE));
			}

			@Override
			public void requestContinueDownload() {
				send(Message.obtain(null, MSG_CONTINUE));
			}

			@Override
			public void setDownloadFlags(int flags) {
				send(Message.obtain(null, MSG_SET_FLAGS, flags, 0));
			}

			@Override
			public void onClientUpdated(Messenger clientMessenger) {
				Message msg = Message.obtain(null, MSG_CLIENT_UPDATED);
				msg.replyTo = clientMessenger;
				send(msg);
			}

			private void send(Message msg) {
				try {
					service.send(msg);
				} catch (RemoteException e) {
					Log.w("DownloaderService", "service is gone", e);
				}
			}
		};
	}

	/**
	 * The service's messenger: hands the requests to service on the main thread.
	 */
	public static Messenger CreateStub(final IDownloaderService service) {
		return new Messenger(new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
					case MSG_PAUSE:
						service.requestPauseDownload();
						break;
					case MSG_CONTINUE:
						service.requestContinueDownload();
						break;
					case MSG_SET_FLAGS:
						service.setDownloadFlags(msg.arg1);
						break;
					case MSG_CLIENT_UPDATED:
						service.onClientUpdated(msg.replyTo);
						break;
				}
			}
		});
	}
}
