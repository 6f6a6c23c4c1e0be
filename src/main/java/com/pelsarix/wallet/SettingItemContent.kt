/*
 * Draws one settings row in Compose, with the element's name and optional description on the left
 * and a trailing control picked by the element's type on the right. The class holds the element, a
 * boolean MutableState and a change callback. The composable flips that state and then passes the
 * new value to the callback. For the checkbox and switch this happens through a clickable wrapper
 * Box, and for the radio button through its own click.
 */
package com.pelsarix.wallet

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowRight
import androidx.compose.material3.Checkbox
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * The content of a setting item. It is a row with the name, description and action.
 * The action can be a checkbox, switch, radio button or arrow.
 **/
class SettingItemContent(val item: Settings.Element, val checkedState: MutableState<Boolean>, val onCheckedChange: (Boolean) -> Unit, val dirty: Int, val settings: Settings) {
    /**
     * Because this is an operator extension on ColumnScope, it can only be invoked where a
     * ColumnScope receiver is in scope, such as inside a Column's content lambda.
     */
    @Composable
    operator fun ColumnScope.invoke() {
        Row(
            Modifier
                .fillMaxWidth()
                .padding(end = 4.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // weight(1f) gives the text column all the width the trailing control leaves, so long
            // names or descriptions wrap instead of pushing the control out of the row.
            Column(
                Modifier
                    .weight(1f)
                    .padding(16.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = item.name,
                    style = MaterialTheme.typography.titleMedium,
                )
                // With an empty description no second Text is emitted, so the row shows only the
                // title.
                if (item.description.isNotEmpty()) {
                    Text(
                        text = item.description,
                        style = MaterialTheme.typography.labelMedium,
                    )
                }
            }

            when (item.type) {
                Settings.ElementType.CHECKBOX -> {
                    // The Box holds the click handler, and the Checkbox gets a null
                    // onCheckedChange, so one tap toggles the state once. For example, false
                    // becomes true and then onCheckedChange(true) is called.
                    Box(
                        Modifier.clickable(
                            onClick = {
                                checkedState.value = !checkedState.value
                                onCheckedChange(checkedState.value)
                            }
                        ),
                        contentAlignment = Alignment.TopStart
                    ) {
                        Checkbox(
                            checked = checkedState.value,
                            onCheckedChange = null
                        )
                    }
                }
                Settings.ElementType.SWITCH -> {
                    Box(
                        Modifier.clickable(
                            onClick = {
                                checkedState.value = !checkedState.value
                                onCheckedChange(checkedState.value)
                            }
                        ),
                        contentAlignment = Alignment.TopStart
                    ) {
                        // When the operation string matches, the widget drawn comes from
                        // settings.protectedSwitch(), which is not given checkedState here. A tap
                        // on the wrapping Box still flips checkedState and calls the callback.
                        if (item.operation == "need_NFC_confirm")
                            // This setting needs an NFC confirmation, so its switch comes from protectedSwitch.
                            settings.protectedSwitch()
                        else {
                            Switch(
                                checked = checkedState.value,
                                onCheckedChange = null
                            )
                        }

                    }
                }
                Settings.ElementType.RADIOBUTTON -> {
                    // The new value is the negation of the current one, so tapping an already
                    // selected radio button deselects it rather than keeping it selected.
                    RadioButton(
                        selected = checkedState.value,
                        onClick = {
                            checkedState.value = !checkedState.value
                            onCheckedChange(checkedState.value)
                        }
                    )
                }
                // The arrow is only an icon, with no click handler and no change to checkedState
                // in this code.
                Settings.ElementType.ARROW -> {
                    Icon(
                        imageVector = Icons.Default.KeyboardArrowRight,
                        contentDescription = null,
                        modifier = Modifier.padding(
                            start = 0.dp,
                            top = 0.dp,
                            end = 8.dp,
                            bottom = 0.dp
                        )
                    )
                }
                else -> {}
            }
        }
    }
}
