package com.dorsanex.fcd.adsconfig;

public final class R {
    private R() {}
}
