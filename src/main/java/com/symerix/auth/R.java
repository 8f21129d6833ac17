package com.symerix.auth;

public final class R {
  private R() {
  }
}
