package com.symerix.schedule;

public final class R {
    private R() {}
}
