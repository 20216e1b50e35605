/*
 * Stand-in for the publisher SDK's community page (com.drateno.sdk.game), which is not served: it
 * opens the more-games page that the manifest's meta-data "moreGamesUrl" names.
 */
package com.drateno.sdk.game;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class Drateno4GameCommunity {

	private static Drateno4GameCommunity instance;

	public static Drateno4GameCommunity getInstance() {
		if (instance == null) {
			instance = new Drateno4GameCommunity();
		}
		return instance;
	}

	public void showMoreGamesPage(Activity activity) {
		String url = Drateno4GameBasic.getMetaData(activity, "moreGamesUrl");
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}
}
