/*
 * Stand-in for Amazon's in-app purchasing SDK (com.amazon.inapp.purchasing), which is not served:
 * where in the purchase history an update request starts.
 */
package com.amazon.inapp.purchasing;

public enum Offset {
	BEGINNING
}
