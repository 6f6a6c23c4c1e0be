package com.pelsarix.wallet

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import org.json.JSONArray

/**
 * The text of link button index: label entry index.
 */
@Composable
fun LinkLabelContent(labels: JSONArray, index: Int) {
    Text(text = labels.getString(index))
}
