/*
 * Shows a generic dropdown picker in Compose. The caller draws the current selection through
 * selectedItemFactory, and tapping it opens a DropdownMenu with every item drawn by
 * dropdownItemFactory. Choosing an item reports it and its index to onItemSelected, then closes
 * the menu. Only the open flag is kept here, so the caller must pass the new selectedItem back in
 * for the display to change.
 */
package com.pelsarix.wallet.adapters

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

@Composable
fun <T> Spinner(
    modifier: Modifier = Modifier,
    dropDownModifier: Modifier = Modifier,
    items: List<T>,
    selectedItem: T,
    onItemSelected: (selectedItem: T, selectedIndex: Int) -> Unit,
    selectedItemFactory: @Composable (modifier: Modifier, selectedItem: T) -> Unit,
    dropdownItemFactory: @Composable (item: T, index: Int) -> Unit,
) {
    // remember keeps the flag across recompositions, starting closed.
    var expanded: Boolean by remember {
        mutableStateOf(value = false)
    }

    Box(
        modifier = modifier.wrapContentSize(align = Alignment.TopStart)
    ) {
        // Taps open the menu only if the factory applies the modifier it is given.
        selectedItemFactory.invoke(
            Modifier.clickable(
                onClick = { expanded = true }
            ),
            selectedItem
        )

        DropdownMenu(
            expanded = expanded,
            onDismissRequest = { expanded = false },
            modifier = dropDownModifier
        ) {
            items.forEachIndexed { index, item ->
                DropdownMenuItem(
                    onClick = {
                        onItemSelected.invoke(items[index], index)
                        expanded = false
                    }
                ) {
                    dropdownItemFactory.invoke(item, index)
                }
            }
        }
    }
}
