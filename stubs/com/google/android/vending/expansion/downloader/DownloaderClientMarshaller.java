/*
 * Stand-in for the expansion downloader library's client side
 * (com.google.android.vending.expansion.downloader), which is not served. It starts the download
 * service, and carries the service's reports to a client as Messenger messages.
 */
package com.google.android.vending.expansion.downloader;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

public class DownloaderClientMarshaller {

	public static final int NO_DOWNLOAD_REQUIRED = 0;
	/** The service was started: it checks the licence, which lists the files to download. */
	public static final int LVL_CHECK_REQUIRED = 1;

	/** The extra of the service's start intent that holds the notification's PendingIntent. */
	public static final String EXTRA_PENDING_INTENT = "EPI";

	private static final int MSG_STATE_CHANGED = 1;
	private static final int MSG_PROGRESS = 2;

	/**
	 * Starts serviceClass, which learns what to download from the licence check. This stand-in
	 * keeps no record of finished downloads, so it starts the service every time.
	 */
	public static int startDownloadServiceIfRequired(Context context,
			PendingIntent notificationClient, Class<?> serviceClass) throws NameNotFoundException {
		Intent intent = new Intent(context, serviceClass);
		intent.putExtra(EXTRA_PENDING_INTENT, notificationClient);
		context.startService(intent);
		return LVL_CHECK_REQUIRED;
	}

	/**
	 * The same, for an alarm's intent that carries the PendingIntent.
	 */
	public static int startDownloadServiceIfRequired(Context context, Intent notificationClient,
			Class<?> serviceClass) throws NameNotFoundException {
		PendingIntent pendingIntent = notificationClient.getParcelableExtra(EXTRA_PENDING_INTENT);
		return startDownloadServiceIfRequired(context, pendingIntent, serviceClass);
	}

	/**
	 * A stub that binds to serviceClass on connect and hands the service's messages to client on
	 * the main thread.
	 */
	public static IStub CreateStub(final IDownloaderClient client, final Class<?> serviceClass) {
		return new IStub() {
			private final Messenger messenger = new Messenger(new Handler(Looper.getMainLooper()) {
				@Override
				public void handleMessage(Message msg) {
					if (msg.what == MSG_STATE_CHANGED) {
						client.onDownloadStateChanged(msg.arg1);
					} else if (msg.what == MSG_PROGRESS) {
						client.onDownloadProgress((DownloadProgressInfo) msg.obj);
					}
				}
			});
			private final ServiceConnection connection = new ServiceConnection() {
				@Override
				public void onServiceConnected(ComponentName name, IBinder service) {
					client.onServiceConnected(new Messenger(service));
				}

				@Override
				public void onServiceDisconnected(ComponentName name) {
				}
			};
			private boolean bound;

			@Override
			public Messenger getMessenger() {
				return messenger;
			}

			@Override
			public void connect(Context c) {
				bound = c.bindService(new Intent(c, serviceClass), connection,
						Context.BIND_AUTO_CREATE);
			}

			@Override
			public void disconnect(Context c) {
				if (bound) {
					c.unbindService(connection);
					bound = false;
				}
			}
		};
	}

	/**
	 * The service's side: reports sent to a client's messenger.
	 */
	public static IDownloaderClient CreateProxy(final Messenger client) {
		return new IDownloaderClient() {
			@Override
			public void onServiceConnected(Messenger m) {
			}

			@Override
			public void onDownloadStateChanged(int newState) {
				send(Message.obtain(null, MSG_STATE_CHANGED, newState, 0));
			}

			@Override
			public void onDownloadProgress(DownloadProgressInfo progress) {
				send(Message.obtain(null, MSG_PROGRESS, progress));
			}

			private void send(Message msg) {
				try {
					client.send(msg);
				} catch (RemoteException e) {
					Log.w("DownloaderClient", "client is gone", e);
				}
			}
		};
	}
}
