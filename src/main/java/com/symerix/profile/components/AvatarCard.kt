/*
 * Shows avatar images in a three-column grid, passes the tapped avatar's URL to the caller and
 * then runs a follow-up action. AvatarCard checks the screen orientation and picks one of two
 * layouts. Both layouts load each image with Coil's AsyncImage into a rounded dark tile. The
 * landscape tiles are taller (180 dp against 120 dp) and have twice the padding.
 */
package com.symerix.profile.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.symerix.ui.R
import com.symerix.util.constants.Utils
import com.symerix.util.constants.isLandscape
import com.symerix.util.model.Avatar

@Composable
fun AvatarCard(avatarUrlList: List<Avatar>, selectedAvatar: (String) -> Unit, onClick: () -> Unit) {
    // isLandscape is read again on each recomposition, so rotating the device switches the layout.
    val isLandScape = isLandscape()

    if (isLandScape) {
        AvatarCardsLandScape(avatarUrlList, selectedAvatar, onClick)
    } else {
        AvatarCardsPortrait(avatarUrlList, selectedAvatar, onClick)
    }
}

@Composable
fun AvatarCardsPortrait(avatarUrlList: List<Avatar>, selectedAvatar: (String) -> Unit, onClick: () -> Unit) {
    // GridCells.Fixed(3) keeps three columns at any screen width, so each tile can be no wider
    // than a third of the padded row.
    LazyVerticalGrid(columns = GridCells.Fixed(3), modifier = Modifier.padding(20.dp)) {
        items(avatarUrlList) {
            Surface(
                modifier = Modifier
                    .width(100.dp)
                    .height(120.dp)
                    .padding(5.dp)
                    .clickable {
                        // The tapped item's avatar must not be null, because the !! operator
                        // throws a NullPointerException. selectedAvatar runs before onClick, so
                        // the caller already has the URL when the follow-up action runs.
                        selectedAvatar(it.avatar!!)
                        onClick()
                    },
                shape = RoundedCornerShape(10.dp),
                color = Utils.customBlack
            ) {
                // With ContentScale.FillBounds, the image is stretched to fill the whole tile and
                // its aspect ratio is ignored.
                AsyncImage(
                    model = it.avatar,
                    contentDescription = stringResource(id = R.string.avatar),
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.FillBounds
                )
            }
        }
    }
}

@Composable
fun AvatarCardsLandScape(avatarUrlList: List<Avatar>, selectedAvatar: (String) -> Unit, onClick: () -> Unit) {
    // This grid matches the portrait grid except for the tile height and padding.
    LazyVerticalGrid(columns = GridCells.Fixed(3), modifier = Modifier.padding(20.dp)) {
        items(avatarUrlList) {
            Surface(
                modifier = Modifier
                    .width(100.dp)
                    .height(180.dp)
                    .padding(10.dp)
                    .clickable {
                        // As in portrait, avatar must not be null here, and selectedAvatar runs
                        // before onClick.
                        selectedAvatar(it.avatar!!)
                        onClick()
                    },
                shape = RoundedCornerShape(10.dp),
                color = Utils.customBlack
            ) {
                AsyncImage(
                    model = it.avatar,
                    contentDescription = stringResource(id = R.string.avatar),
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.FillBounds
                )
            }
        }
    }
}
