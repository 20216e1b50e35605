/*
 * Stand-in for Amazon GameCircle (com.amazon.ags), which is not served: why the service is not ready.
 */
package com.amazon.ags.api;

public enum AmazonGamesStatus {
	INITIALIZING, CANNOT_INITIALIZE, NOT_AUTHORIZED, NOT_AUTHENTICATED
}
