/*
 * Stand-in for Amazon GameCircle (com.amazon.ags), which is not served: where pop-ups show.
 */
package com.amazon.ags.api.overlay;

public enum PopUpLocation {
	TOP_CENTER
}
