package com.symerix.details;

public final class R {
  private R() {
  }
}
