/*
 * Stand-in for the publisher SDK's application class (com.drateno.sdk.game), which is not served.
 * It keeps the application context and lets Drateno4GameBasic follow the current activity.
 */
package com.drateno.sdk.game;

import android.app.Application;
import android.content.Context;

public class Drateno4GameApplication extends Application {

	private static Context sContext;

	public static Context getContext() {
		return sContext;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		sContext = this;
		registerActivityLifecycleCallbacks(Drateno4GameBasic.getInstance());
	}
}
