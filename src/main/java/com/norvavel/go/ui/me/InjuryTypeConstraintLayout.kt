/*
 * Draws a selection sheet for an injury or illness type inside a ConstraintLayout: a title row
 * with a cancel action pinned to the top, a scrollable list of choices, and a confirm button
 * pinned to the bottom. Tapping a row only updates the shared selection and "other" dialog states
 * held by the caller. The onClick callback is called when the sheet is cancelled or confirmed.
 */
package com.norvavel.go.ui.me

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayoutScope
import com.norvavel.go.ui.theme.YrUiTokens
import com.norvavel.go.ui.theme.YrText
import com.norvavel.go.ui.theme.black
import com.norvavel.go.ui.theme.white
import com.norvavel.go.ui.theme.yrStyleTitle
import com.norvavel.go.R

@Composable
internal fun ConstraintLayoutScope.ConstraintSet(
    value: Int?,
    otherText: String?,
    values: List<Triple<Int, Int, String>>,
    selectedDelegate: MutableState<Int>,
    onClick: (Int?, String?) -> Unit,
    otherDialogDelegate: MutableState<Boolean>,
    otherDelegate: MutableState<String?>,
) {
    // Only the header and the button get references; the list column is left unconstrained.
    val (titleRef, onBookedRef) = createRefs()

    Column(Modifier.constrainAs(titleRef) { top.linkTo(parent.top) }) {
        Box(
            Modifier
                .fillMaxWidth()
                .padding(top = 8.dp)
        ) {
            YrText(
                R.string.injury_or_illness_type,
                Modifier.align(Alignment.Center),
                yrStyleTitle(black, 17.28.sp),
            )
            // Cancel passes null as the id but still forwards the current free text from
            // otherDelegate.
            TextButton(
                onClick = { onClick(null, otherDelegate.value) },
                modifier = Modifier.align(Alignment.CenterEnd),
            ) {
                Text(stringResource(com.norvavel.cpp.R.string.cancel))
            }
        }
        Spacer(Modifier.height(12.dp))
    }

    // This column has no constraints, so ConstraintLayout places it at the top-start corner. The
    // 60dp spacer and the 60dp bottom padding keep the list clear of the header and the button.
    Column {
        Spacer(Modifier.height(60.dp))
        LazyColumn(
            Modifier
                .fillMaxWidth()
                .padding(bottom = 60.dp)
                .background(white, RoundedCornerShape(8.dp))
                .clip(RoundedCornerShape(8.dp)),
            rememberLazyListState(),
        ) {
            // Only the first two Triple components are destructured, the id and a string resource
            // id.
            items(values) { (id, textId) ->
                val isOther = id == values.last().first
                TextButton(
                    onClick = {
                        selectedDelegate.value = id
                        if (isOther) otherDialogDelegate.value = true
                    },
                    modifier = Modifier.fillMaxWidth(),
                ) {
                    Text(stringResource(textId))
                    // The free text is shown only on the "other" row, and only while that row is
                    // the current selection.
                    if (isOther && selectedDelegate.value == id) {
                        Text(otherDelegate.value.orEmpty())
                    }
                }
            }
        }
    }

    Column(Modifier.constrainAs(onBookedRef) { bottom.linkTo(parent.bottom) }) {
        Spacer(Modifier.height(20.dp))
        // Confirm sends the selected id with the free text. The button is also enabled when no
        // value was saved, so a first pick is possible even if it matches the default selection.
        Button(
            onClick = { onClick(selectedDelegate.value, otherDelegate.value) },
            modifier = Modifier
                .fillMaxWidth()
                .height(46.dp),
            // only enabled once the choice differs from the saved one
            enabled = value == null || value != selectedDelegate.value || otherText != otherDelegate.value,
            shape = MaterialTheme.shapes.small,
            colors = YrUiTokens.buttonColor(),
        ) {
            Text(stringResource(com.norvavel.cpp.R.string.ok))
        }
    }
}
