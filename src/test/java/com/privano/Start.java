/*
 * Walks the launched activity's view tree depth first and prints each visible TextView's text on
 * its own indented line.
 */
package com.privano;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The program's start, as Android would start it, under Robolectric: runs the manifest's launcher
 * activity and what it starts, then prints the activity that is running and the text it shows.
 * -Dscreen=<Robolectric qualifiers> sets the screen, for example w480dp-h800dp.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() {
		String screen = System.getProperty("screen");
		// Without -Dscreen, Robolectric's default qualifiers stay in force.
		if (screen != null) {
			RuntimeEnvironment.setQualifiers(screen);
		}
		Activity activity = Host.launch();
		System.out.println(activity.getClass().getName() + " is running");
		print(activity.getWindow().getDecorView());
	}

	private static void print(View view) {
		// A view that is not VISIBLE hides its whole subtree, so neither it nor its children
		// print.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// TextView subclasses such as Button print their text; other leaf views print nothing.
		if (view instanceof TextView) {
			System.out.println("  " + ((TextView) view).getText());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
