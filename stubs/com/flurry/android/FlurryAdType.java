/*
 * Stand-in for Flurry's ads SDK (com.flurry.android), which is not served: the kind of an ad. No
 * ad is ever shown here, so there is no kind to name.
 */
package com.flurry.android;

public enum FlurryAdType {
}
