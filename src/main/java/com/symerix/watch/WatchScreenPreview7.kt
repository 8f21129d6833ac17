/*
 * A file-private singleton function that accepts a String value and ignores it.
 */
package com.symerix.watch

private object WatchScreenPreview7 : Function1<String, Unit> {
  override operator fun invoke(value: String) {
  }
}
