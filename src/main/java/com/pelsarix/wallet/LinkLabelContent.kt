package com.pelsarix.wallet

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import org.json.JSONArray

/**
 * The text of link button z: label entry z.
 */
@Composable
fun LinkLabelContent(wlabel: JSONArray, z: Int) {
    Text(text = wlabel.getString(z))
}
