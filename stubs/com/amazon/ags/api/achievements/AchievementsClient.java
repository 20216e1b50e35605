/*
 * Stand-in for Amazon GameCircle (com.amazon.ags), which is not served: keeps each achievement's best
 * progress, in percent from 0 to 100, and shows it in a plain overlay dialog.
 */
package com.amazon.ags.api.achievements;

import android.app.Activity;
import android.app.AlertDialog;

import com.amazon.ags.api.AGResponseHandle;

import java.util.Map;
import java.util.TreeMap;

public class AchievementsClient {

	private static final Map<String, Float> progress = new TreeMap<String, Float>();
	private final Activity activity;

	public AchievementsClient(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Progress outside 0 to 100 is an error; lower progress than before changes nothing.
	 */
	public AGResponseHandle<UpdateProgressResponse> updateProgress(String id, float percentComplete) {
		boolean error = percentComplete < 0 || percentComplete > 100;
		if (!error && (!progress.containsKey(id) || progress.get(id) < percentComplete)) {
			progress.put(id, percentComplete);
		}
		return new AGResponseHandle<UpdateProgressResponse>(new UpdateProgressResponse(error));
	}

	/**
	 * One line an achievement: "<id>: <percent>%".
	 */
	public void showAchievementsOverlay() {
		StringBuilder text = new StringBuilder();
		for (Map.Entry<String, Float> entry : progress.entrySet()) {
			text.append(entry.getKey()).append(": ").append(Math.round(entry.getValue())).append("%\n");
		}
		new AlertDialog.Builder(activity).setTitle("Achievements").setMessage(text)
				.setPositiveButton(android.R.string.ok, null).show();
	}
}
