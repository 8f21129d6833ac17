package com.symerix.remote;

public final class R {
    private R() {
    }
}
