package com.symerix.favourites;

public final class R {
  private R() {
  }
}
