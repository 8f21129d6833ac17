/*
 * Gathers the state of an anime watch view into one data class: the shown title and image, chosen
 * quality and episode, playback position, loading, dialog and comment-sheet flags, an error text,
 * and lists of episodes, comments and continue-watching records, plus the current, previous and
 * next Watch entries.
 */
package com.symerix.watch

import com.symerix.room.entities.ContinueWatching
import com.symerix.util.model.AnimeDetail
import com.symerix.util.model.Comment
import com.symerix.util.model.Episode
import com.symerix.util.model.User
import com.symerix.util.model.Watch

/**
 * Every property is a var with a default, so UiState() starts at quality 360p, selectedCard card1,
 * episode 1, no episodeIndex, empty lists and null Watch and detail fields. As a data class it
 * compares and copies over all properties; setting a var changes the same instance everywhere it
 * is held, while copy makes a new one.
 */
data class UiState(
    var id: String = "",
    var title: String = "",
    var image: String = "",
    var newDownloadUrl: String = "",
    var userComment: String = "",
    var quality: String = "360p",
    var qualityUrl: String? = null,
    var episodeQualityIndex: Int = 0,
    var selectedCard: String = "card1",
    var episodeNumber: Int = 1,
    var episodeIndex: Int? = null,
    var currentPlaybackPosition: Long = 0L,
    var isLoading: Boolean = false,
    var isDialogVisible: Boolean = false,
    var isCommentSheetOpen: Boolean = false,
    var isCommentsLoading: Boolean = false,
    var errorMessage: String = "",

    var filteredListRoom: List<ContinueWatching> = emptyList(),
    var continueWatchingList: List<ContinueWatching> = emptyList(),
    var episodeIdData: List<Episode> = emptyList(),
    var animeDetails: AnimeDetail? = null,
    var user: User = User(),
    var comments: List<Comment> = emptyList(),
    var watchData: Watch? = null,
    var previousEpisode: Watch? = null,
    var nextEpisode: Watch? = null,
    var list1: List<Episode> = emptyList(),
    var list2: List<Episode> = emptyList(),
    var list3: List<Episode> = emptyList(),
    var list4: List<Episode> = emptyList()
)
