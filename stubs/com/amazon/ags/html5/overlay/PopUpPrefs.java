/*
 * Stand-in for Amazon GameCircle (com.amazon.ags), which is not served: whether pop-ups show.
 */
package com.amazon.ags.html5.overlay;

public enum PopUpPrefs {
	INSTANCE;

	private boolean enabled = true;

	public void enable() {
		enabled = true;
	}

	public void disable() {
		enabled = false;
	}

	public boolean isEnabled() {
		return enabled;
	}
}
