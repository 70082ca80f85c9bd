// Stand-in for the ad banner's size constants.
package com.google.ads;

public class AdSize {
    public static final AdSize BANNER = new AdSize();
}
