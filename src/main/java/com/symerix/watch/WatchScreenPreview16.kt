/*
 * A file-private singleton function that accepts a Boolean flag and ignores it.
 */
package com.symerix.watch

private object WatchScreenPreview16 : Function1<Boolean, Unit> {
  override operator fun invoke(enabled: Boolean) {
  }
}
