package com.symerix.splash;

public final class R {
    private R() {}
}
