package com.symerix.repository;

public final class R {
    private R() {
    }
}
