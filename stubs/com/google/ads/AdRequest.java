/*
 * Stand-in for the ad request of the old AdMob SDK (com.google.ads), which no registry serves.
 * It carries nothing: no ad is ever fetched.
 */
package com.google.ads;

public class AdRequest {
}
