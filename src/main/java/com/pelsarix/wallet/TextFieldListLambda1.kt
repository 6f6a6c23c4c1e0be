/*
 * Renders one row of a lazy list in which each entry holds a signer address, and adds a wallet
 * setup panel above the first row. The caller builds one instance holding shared snapshot lists
 * and mutable states, and the list invokes it with each item index. Every row reads and writes
 * adrFields[index] and shows nameFields[index] as its label, so both lists need more than index
 * entries. The scan button stores the row index in currentField before it launches the barcode
 * scanner, so code that handles the scan result can read which row asked for it.
 */
package com.pelsarix.wallet

import android.content.Context
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.journeyapps.barcodescanner.ScanIntentResult
import com.journeyapps.barcodescanner.ScanOptions
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

/**
 * All constructor values belong to the caller and are shared with it: edits made here go straight
 * into the caller's states and lists, and currentField is a plain mutable int holder rather than
 * snapshot state.
 */
class TextFieldListLambda1 (
    private val panelColor: Color,
    private val selectedItem: MutableState<String>,
    private val selectedItemIndex: MutableState<Int>,
    private val walletName: MutableState<String>,
    private val focusManager: FocusManager,
    private val coroutineScope: CoroutineScope,
    private val listState: LazyListState,
    private val adrFields: SnapshotStateList<String>,
    private val mycontext: Context,
    private val nameFields: SnapshotStateList<String>,
    private val job: MutableState<Job>,
    private val isVisibleName: SnapshotStateList<Boolean>,
    private val currentField: Ref.IntRef,
    private val signersNeeded: MutableState<Int>,
    private val scanLauncher: ManagedActivityResultLauncher<ScanOptions, ScanIntentResult>
)
{
    /**
     * Draws the row for the given index using the captured state; the item scope argument is not
     * read in the body.
     */
    @Composable
    operator fun invoke(itemScope: LazyItemScope, index: Int) {
        // The panel is drawn only for index 0, so it appears once and sits above the first address
        // row, scrolling with the list.
        if (index==0) {
            Column(
                modifier = Modifier
                    .background(panelColor, shape = RoundedCornerShape(8.dp))
                    .border(
                        width = 0.5.dp,
                        color = colorResource(id = R.color.dark_border),
                        RoundedCornerShape(4.dp)
                    ),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = stringResource(id = R.string.chooseChainType),
                    modifier = Modifier.padding(8.dp, 0.dp),
                    textAlign = TextAlign.Start,
                    fontWeight = FontWeight.Normal
                )

                // The spinner shows networks_name[selectedItemIndex.value], so the stored index
                // must stay within networks_name or this lookup throws.
                MySpinner (
                    input = networks_name,
                    selectedItem = networks_name[selectedItemIndex.value],
                ) { item, itemIndex ->
                    selectedItem.value = item
                    // Both the name and the index are written on each pick; the index is what the
                    // spinner reads back on the next recomposition.
                    selectedItemIndex.value = itemIndex
                }
                // Every keystroke replaces walletName, and the Done key clears focus, which
                // dismisses the keyboard without moving to another field.
                TextField(
                    value = walletName.value,
                    onValueChange = { walletName.value = it },
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(8.dp, 0.dp, 8.dp, 8.dp),
                    label = { Text(text = "Wallet name") },
                    colors = TextFieldDefaults.textFieldColors(
                        backgroundColor = Color(0x110000FF),
                        focusedIndicatorColor = Color.Blue,
                        unfocusedIndicatorColor = Color.Transparent
                    ),
                    keyboardOptions = KeyboardOptions.Default.copy(imeAction = ImeAction.Done),
                    keyboardActions = KeyboardActions(onDone = { focusManager.clearFocus() }),
                    singleLine = true,
                    shape = RoundedCornerShape(8.dp)
                )
            }
        }

        // This row is built for every index, including 0, so index 0 shows the panel followed by
        // its own address row.
        Row(
            modifier = Modifier.padding(8.dp, 2.dp, 8.dp, 0.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // weight(1f) gives the text field whatever width remains in the row after the scan and
            // contact buttons are placed.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .weight(1f),
                contentAlignment = Alignment.TopStart
            ) {
                // Each edit replaces element index of the snapshot list, which makes the field
                // recompose with the new text; the label comes from the same index of nameFields.
                TextField(
                    adrFields[index], onValueChange = { adrFields[index] = it }
                    , label = { Text(text = nameFields[index]) }
                    , colors = TextFieldDefaults.textFieldColors(
                        backgroundColor = Color(0x110000FF),
                        focusedIndicatorColor = Color.Blue,
                        unfocusedIndicatorColor = Color.Transparent
                    )
                    , keyboardOptions = KeyboardOptions.Default.copy(imeAction = ImeAction.Done)
                    , keyboardActions = KeyboardActions(onDone = { focusManager.clearFocus() })
                    , singleLine = true
                    , modifier = Modifier
                        .onFocusChanged {  }
                    , shape = RoundedCornerShape(8.dp)
                )

            }
            // The index is written before launch, so it is already set when the scanner returns;
            // for example, tapping the button on row 2 leaves currentField.element at 2.
            IconButton(
                onClick = {
                    currentField.element = index
                    // use the camera as a barcode scanner to capture the address
                    scanLauncher.launch(ScanOptions())
                }, modifier = Modifier.size(50.dp)
            ) {
                Icon(painterResource(id = R.drawable.ic_qr_code), "RequestPrivGive")
            }

            // The contact button receives the same shared lists and states as this row, plus
            // curfield = index to tie it to this row.
            ContactIconButton(adrFields, nameFields, isVisibleName, focusManager, signersNeeded,
                coroutineScope, listState, mycontext, curfield=index)
        }// Row
    }// LazyItemScope
}
