package com.symerix.search;

public final class R {
    private R() {}
}
