/*
 * Holds nine public int compile-time constants and nothing else. Java inlines such values into any
 * code that references them, so changing one here needs that code to be recompiled.
 */
package com.unity3d.ads.core.data.manager.ou.eefgixfogthkhzhtcdekeoe;

public final class llmuqyvqbbyvuwpburqpjjlbqlvul {
    public static final int FHGKLJTGRW = 1430965762;
    public static final int FOPFUWOGIR = -730120591;
    public static final int GMABHNEMFS = 2140223740;
    public static final int MDZLVVSVCH = -1788603707;
    public static final int NRZVNMRBKO = -1510512697;
    public static final int RTEKWOJZON = -1799616485;
    public static final int SYWQAVCTCE = -242792481;
    public static final int TDONJHBNKN = 49194847;
    public static final int TEFXMUKMWK = 929007698;
}
