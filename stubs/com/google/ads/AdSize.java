/*
 * Stand-in for the banner sizes of the old AdMob SDK (com.google.ads), which no registry serves.
 */
package com.google.ads;

public final class AdSize {

    public static final AdSize SMART_BANNER = new AdSize();

    private AdSize() {
    }
}
