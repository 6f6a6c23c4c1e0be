/*
 * Draws an overflow icon button and a dropdown menu, both driven by one MutableState flag supplied
 * by the caller. The button toggles the flag, and dismissing the menu clears it. Each of the four
 * entries clears the flag, then passes its menu id and the context to a new FaceWorks instance.
 * Because the state is owned outside this class, anything else holding it can also open or close
 * the menu.
 */
package com.pelsarix.wallet

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

internal class TopMenuBarContent constructor(private val mDisplayMenu: MutableState<Boolean>, private val menuPanelColor: Color, private val context: Context, private val menuTextColor: Color) {
    // Action content of the top app bar: overflow button plus its dropdown menu.
    @Composable
    operator fun invoke(rowScope: RowScope) {
        // Keying remember on the state object keeps the same lambda across recompositions.
        // Toggling rather than setting means a second tap while the menu is open closes it.
        IconButton(onClick = remember(mDisplayMenu) { { mDisplayMenu.value = !mDisplayMenu.value } }) {
            Icon(Icons.Default.MoreVert, contentDescription = null)
        }
        // Visibility is read from the state on every recomposition, so any write to it shows or
        // hides this menu.
        DropdownMenu(
            expanded = mDisplayMenu.value,
            onDismissRequest = remember(mDisplayMenu) { { mDisplayMenu.value = false } },
            modifier = Modifier.background(menuPanelColor)
        ) {
            // Each item clears the flag before delegating, so the menu is closed whatever the
            // handler then does.
            DropdownMenuItem(onClick = {
                mDisplayMenu.value = false
                FaceWorks().onMenuItemSelected(R.id.action_settings, context)
            }) {
                Text(context.getString(R.string.settings), color = menuTextColor)
            }
            DropdownMenuItem(onClick = {
                mDisplayMenu.value = false
                FaceWorks().onMenuItemSelected(R.id.my_cabinet, context)
            }) {
                Text(context.getString(R.string.my_cabinet), color = menuTextColor)
            }
            DropdownMenuItem(onClick = {
                mDisplayMenu.value = false
                FaceWorks().onMenuItemSelected(R.id.action_qr, context)
            }) {
                Text(context.getString(R.string.sharekey), color = menuTextColor)
            }
            DropdownMenuItem(onClick = {
                mDisplayMenu.value = false
                FaceWorks().onMenuItemSelected(R.id.contactNotes, context)
            }) {
                Text(context.getString(R.string.contacts), color = menuTextColor)
            }
        }
    }
}
