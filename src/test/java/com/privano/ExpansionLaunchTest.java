/*
 * Checks which activity Host.launch starts. On the small screens listed it starts MainActivity at
 * once. On larger screens it starts MainActivity only when the main OBB has the version and size
 * from the manifest metadata, and Expansion otherwise. obb() creates a zero-filled main expansion
 * file of the given size at the downloader library's save path.
 */
package com.privano;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.google.android.vending.expansion.downloader.Helpers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

@RunWith(RobolectricTestRunner.class)
public class ExpansionLaunchTest {

	static File obb(int versionCode, long size) throws IOException {
		Context app = RuntimeEnvironment.getApplication();
		File file = new File(Helpers.generateSaveFileName(app,
				Helpers.getExpansionAPKFileName(app, true, versionCode)));
		file.getParentFile().mkdirs();
		RandomAccessFile out = new RandomAccessFile(file, "rw");
		// setLength extends the file without writing any data, so a large size costs nothing to
		// create.
		out.setLength(size);
		out.close();
		return file;
	}

	@Test
	public void smallScreensStartTheGameAtOnce() {
		for (String screen : new String[] { "w320dp-h470dp", "w480dp-h640dp", "w640dp-h480dp" }) {
			// Changing qualifiers per loop pass lets one test cover portrait and landscape small
			// screens.
			RuntimeEnvironment.setQualifiers(screen);
			assertTrue(screen, Host.launch() instanceof MainActivity);
		}
	}

	@Test
	@Config(qualifiers = "w480dp-h800dp")
	public void largerScreenStartsTheGameWhenTheMainObbIsInPlace() throws IOException {
		Context app = RuntimeEnvironment.getApplication();
		// An OBB with another version code is deleted during launch, while the current main file
		// is kept.
		File old = obb(10002, 1);
		File main = obb(Expansion.getIntMetaData(app, "MainExpansionAPKVersion"),
				Expansion.getIntMetaData(app, "MainExpansionSize"));

		assertTrue(Host.launch() instanceof MainActivity);
		assertFalse(old.exists());
		assertTrue(main.exists());
	}

	@Test
	@Config(qualifiers = "w800dp-h480dp")
	public void largerScreenStaysForTheDownloadWhenTheMainObbHasAnotherSize() throws IOException {
		Context app = RuntimeEnvironment.getApplication();
		// The right version with the wrong size counts as missing, so launch stays on the download
		// activity.
		obb(Expansion.getIntMetaData(app, "MainExpansionAPKVersion"), 1);

		assertTrue(Host.launch() instanceof Expansion);
	}
}
