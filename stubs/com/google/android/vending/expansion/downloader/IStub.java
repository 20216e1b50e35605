/*
 * Stand-in for the expansion downloader library's client stub
 * (com.google.android.vending.expansion.downloader), which is not served: it binds a client to the
 * download service and receives the service's messages.
 */
package com.google.android.vending.expansion.downloader;

import android.content.Context;
import android.os.Messenger;

public interface IStub {

	Messenger getMessenger();

	void connect(Context c);

	void disconnect(Context c);
}
