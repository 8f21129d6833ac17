package com.symerix.profile;

public final class R {
  private R() {
  }
}
