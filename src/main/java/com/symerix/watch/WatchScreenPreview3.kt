/*
 * A file-private singleton function that accepts an Int index; its empty body ignores it.
 */
package com.symerix.watch

private object WatchScreenPreview3 : Function1<Int, Unit> {
  override operator fun invoke(index: Int) {
  }
}
