/*
 * A file-private singleton function with no parameters that returns Unit without effect.
 */
package com.symerix.watch

private object WatchScreenPreview18 : Function0<Unit> {
  override operator fun invoke() {
  }
}
