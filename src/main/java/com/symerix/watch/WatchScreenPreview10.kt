/*
 * A file-private singleton function that accepts a Comment, ignores it, and returns Unit.
 */
package com.symerix.watch

import com.symerix.util.model.Comment

private object WatchScreenPreview10 : Function1<Comment, Unit> {
  override operator fun invoke(comment: Comment) {
  }
}
