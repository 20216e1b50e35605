/*
 * Stand-in for AdColony's SDK (com.jirbo.adcolony), which is not served: an ad, as the empty ads
 * bridge names it.
 */
package com.jirbo.adcolony;

public class AdColonyAd {
}
