package com.symerix.watch;

public final class R {
    private R() {
    }
}
