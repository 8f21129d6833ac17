package com.symerix.home;

public final class R {
  private R() {
  }
}
