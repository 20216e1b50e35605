/*
 * Drives activity and service lifecycles by hand through Robolectric's controllers. launch follows
 * the chain of started activities. For each activity, start drains the services it asked for
 * between create and start, so their binders are registered before the activity runs further.
 */
package com.privano;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

/**
 * Plays Android's part under Robolectric: launches the manifest's launcher activity and, in turn,
 * the activities it starts; a service started while an activity is created is created and started,
 * and its binder answers bindService.
 */
final class Host {

	/**
	 * The activity that the launch ends on.
	 */
	static Activity launch() {
		Application app = RuntimeEnvironment.getApplication();
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity activity = null;
		// Each pass takes the next intent that some activity started, and the chain ends when none
		// is queued; a package without a launcher intent returns null.
		while (intent != null) {
			activity = start(intent);
			intent = shadowOf(app).getNextStartedActivity();
		}
		return activity;
	}

	static Activity start(Intent intent) {
		ActivityController<? extends Activity> controller =
				Robolectric.buildActivity(load(intent, Activity.class), intent).create();
		// Services started in onCreate are created and registered for binding before onStart, so a
		// later bindService from the activity gets their binder.
		startServices();
		// An activity that finished itself in onCreate is not taken further through its lifecycle.
		if (!controller.get().isFinishing()) {
			controller.start().postCreate(null).resume().visible();
		}
		shadowOf(Looper.getMainLooper()).idle();
		return controller.get();
	}

	static void startServices() {
		Application app = RuntimeEnvironment.getApplication();
		for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
			ServiceController<? extends Service> service =
					Robolectric.buildService(load(intent, Service.class), intent).create()
							.startCommand(0, 1);
			shadowOf(app).setComponentNameAndServiceForBindService(intent.getComponent(),
					service.get().onBind(intent));
		}
	}

	private static <T> Class<? extends T> load(Intent intent, Class<T> type) {
		try {
			return Class.forName(intent.getComponent().getClassName()).asSubclass(type);
		} catch (ClassNotFoundException e) {
			// A component class missing from the test classpath fails the run rather than being
			// skipped.
			throw new AssertionError(e);
		}
	}
}
