/*
 * A file-private singleton function that accepts an Episode and an Episode list and ignores both.
 */
package com.symerix.watch

import com.symerix.util.model.Episode

private object WatchScreenPreview5 : Function2<Episode, List<Episode>, Unit> {
  override operator fun invoke(episode: Episode, episodes: List<Episode>) {
  }
}
