/*
 * Holds seven fixed int constants and nothing else: no methods, no instance state.
 */
package com.google.android.gms.ads.rewarded.rewardcodes;

public final class qpqlpqurrpaawrwmrbbmrwsvbvups {
    /**
     * Static final ints with constant initializers are compile-time constants, so code that reads
     * them gets the values inlined.
     */
    public static final int NSBVGVNAMN = 265884855;
    public static final int NYZUMYYKYF = -664489637;
    public static final int OGVGBXEFDI = -948681580;
    public static final int TIJRDRQHTL = 693281624;
    public static final int TJRFZURQEI = -820565781;
    public static final int VZMCDWRHDI = 1527928715;
    public static final int WAEAGICHXN = 1593903163;
}
