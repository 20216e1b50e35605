/*
 * Stand-in for AdColony's SDK (com.jirbo.adcolony), which is not served: the rewarded-video
 * listener, as the empty ads bridge names it.
 */
package com.jirbo.adcolony;

/**
 * Declares no methods in this stub, unlike AdColony's interface, which declares
 * onAdColonyV4VCReward.
 */
public interface AdColonyV4VCListener {
}
