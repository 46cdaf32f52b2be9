/*
 * Lists the device's media of the configured type in a fixed-column grid and lets the user toggle
 * items into a selection capped at maxAssets. AssetLoader supplies the list once. The selection
 * lives in a snapshot state list, so each tap recomposes the counter, the confirm button and the
 * tile borders. Every exit hands out a copy of the current selection.
 */
package com.caldevo.picker.view

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.caldevo.picker.constant.AssetPickerConfig
import com.caldevo.picker.data.AssetInfo
import com.caldevo.picker.data.AssetLoader

/**
 * A grid of the device's media (MediaStore); taps pick up to config.maxAssets items, "确定" hands
 * them to onPicked, "取消" or back to onClose.
 */
@Composable
fun AssetPicker(
    config: AssetPickerConfig,
    onPicked: (List<AssetInfo>) -> Unit,
    onClose: (List<AssetInfo>) -> Unit,
) {
    val context = LocalContext.current
    // The MediaStore query runs during composition and is kept until requestType changes; a new
    // maxAssets or gridCount reuses the loaded list.
    val assets = remember(config.requestType) { AssetLoader.load(context, config.requestType) }
    val picked = remember { mutableStateListOf<AssetInfo>() }
    BackHandler { onClose(picked.toList()) }
    Column(Modifier.fillMaxSize()) {
        Row(Modifier.fillMaxWidth()) {
            TextButton(onClick = { onClose(picked.toList()) }) { Text("取消") }
            Text("${picked.size}/${config.maxAssets}", Modifier.weight(1f).padding(12.dp))
            // Disabled until at least one item is picked, so onPicked never gets an empty list.
            TextButton(onClick = { onPicked(picked.toList()) }, enabled = picked.isNotEmpty()) { Text("确定") }
        }
        LazyVerticalGrid(GridCells.Fixed(config.gridCount), Modifier.weight(1f)) {
            // Keyed by MediaStore id, so each tile keeps its identity while the grid scrolls.
            items(assets, key = { it.id }) { asset ->
                val selected = asset in picked
                AsyncImage(
                    model = asset.uriString,
                    contentDescription = asset.name,
                    contentScale = ContentScale.Crop,
                    modifier = Modifier
                        .aspectRatio(1f)
                        .padding(1.dp)
                        .border(if (selected) 3.dp else 0.dp, if (selected) Color(0xFF2F80ED) else Color.Transparent)
                        .clickable {
                            // Membership compares AssetInfo as a data class: id, Uri and name. A
                            // selected tile is always removable. An unselected one is added only
                            // below the cap, so with maxAssets 9 and 9 picked a tenth tap does
                            // nothing.
                            when {
                                selected -> picked.remove(asset)
                                picked.size < config.maxAssets -> picked.add(asset)
                            }
                        }
                )
            }
        }
    }
}
