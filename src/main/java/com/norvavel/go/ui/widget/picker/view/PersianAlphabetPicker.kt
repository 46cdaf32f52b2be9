/*
 * Keeps one selected string in Compose state and draws a bottom-sheet style column: a small handle
 * bar, a ListItemPicker over a fixed list of 32 entries laid on a rounded highlight, and a
 * CustomButton. Picker changes write back into selectedAlphabet through onValueChange, and the
 * button passes the current value to onButtonPressed. The state lives on the class instance rather
 * than in remember, so the selection lasts only as long as the caller keeps the same instance.
 */
package com.norvavel.go.ui.widget.picker.view

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import com.norvavel.go.ui.widget.picker.utils.bottomSheetSymbolHeight
import com.norvavel.go.ui.widget.picker.utils.bottomSheetSymbolRadius
import com.norvavel.go.ui.widget.picker.utils.bottomSheetSymbolWidth
import com.norvavel.go.ui.widget.picker.utils.inActiveInputBorderColor

class PersianAlphabetPicker(
    initialAlphabet: String = "\u0627\u0644\u0641"
) {
    /**
     * Reads inside AlphabetPickerUI subscribe to this state, so any write recomposes the picker.
     * The private setter leaves the picker's onValueChange lambda as the only writer. The default
     * is the same string as the first entry of listItems.
     */
    var selectedAlphabet by mutableStateOf(initialAlphabet)
        private set

    @Composable
    fun AlphabetPickerUI(
        buttonTextStyle: TextStyle,
        selectedTextStyle: TextStyle,
        unSelectedTextStyle: TextStyle,
        buttonText: String,
        onButtonPressed: (String) -> Unit,
        selectorColor: Color = Color(0xFFECEEF1),
    ) {

        // This list is not remembered, so it is rebuilt on every recomposition. Its order is the
        // order the picker steps through.
        val listItems = listOf(
            "\u0627\u0644\u0641", "\u0628", "\u067e", "\u062a", "\u062b",
            "\u062c", "\u0686", "\u062d", "\u062e", "\u062f", "\u0630", "\u0631", "\u0632", "\u0698", "\u0633",
            "\u0634", "\u0635", "\u0636", "\u0637", "\u0638", "\u0639", "\u063a", "\u0641", "\u0642", "\u06a9",
            "\u06af", "\u0644", "\u0645", "\u0646", "\u0648", "\u0647", "\u06cc"
        )

        Column(
            modifier = Modifier.wrapContentHeight(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // A fixed-size rounded bar that uses the shared bottom-sheet constants for its size
            // and colour.
            Box(
                modifier = Modifier
                    .height(bottomSheetSymbolHeight)
                    .width(bottomSheetSymbolWidth)
                    .clip(RoundedCornerShape(bottomSheetSymbolRadius))
                    .background(inActiveInputBorderColor)
            )
            Spacer(modifier = Modifier.height(40.dp))
            // The highlight and the picker row are stacked in this centered box. The highlight
            // comes first, so it is drawn beneath the picker.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp),
                contentAlignment = Alignment.Center
            ) {

                // Selection highlight drawn behind the picker row
                Box(
                    modifier = Modifier
                        .background(
                            selectorColor,
                            RoundedCornerShape(12.dp)
                        )
                        .fillMaxWidth()
                        .height(48.dp)
                )
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {


                    // With weight(1f), the only picker cell fills the whole row width.
                    Box(
                        modifier = Modifier.weight(1f),
                        contentAlignment = Alignment.Center
                    ) {
                        // The label lambda returns each entry unchanged, so the entries are shown
                        // exactly as listed.
                        ListItemPicker(
                            label = { it },
                            value = selectedAlphabet,
                            onValueChange = { selectedAlphabet = it },
                            list = listItems,
                            selectedTextStyle = selectedTextStyle,
                            unSelectedTextStyle = unSelectedTextStyle,
                        )
                    }
                }
            }
            Spacer(modifier = Modifier.height(40.dp))
            // The lambda reads selectedAlphabet when it is clicked instead of capturing it. So it
            // still sends the latest selection, even though it is only recreated when
            // onButtonPressed or this instance changes.
            val onClick = remember(onButtonPressed, this) {
                {
                    onButtonPressed(selectedAlphabet)
                }
            }
            CustomButton(
                text = buttonText,
                textStyle = buttonTextStyle,
                onClick = onClick,
            )
        }
    }
}
