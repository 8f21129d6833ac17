package com.symerix.local;

public final class R {
  private R() {
  }
}
