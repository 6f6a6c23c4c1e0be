/*
 * Builds a Compose card that shows two headings from json, then goes through each group in links,
 * showing its non-empty titles followed by one text button per label. The button at index z gets a
 * LinkClickAction built from the group's urls, that same index z, and activity.
 */
package com.pelsarix.wallet

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import org.json.JSONArray
import org.json.JSONObject

/**
 * Renders a titled, scrollable list of link groups. json supplies the two headings, and links holds
 * one object per group.
 */
class WalletDetailsWithTokenListLinksContent(
    private val json: JSONObject,
    private val links: JSONArray,
    private val activity: WalletDetailsWithTokenList
) {
    @Composable
    fun Content() {
        // Height is held between 100 and 500 dp, and content taller than that scrolls inside the
        // Column instead of growing the card.
        Surface(modifier = Modifier
            .fillMaxWidth()
            .heightIn(min = 100.dp, max = 500.dp)
            .padding(16.dp),
            shape = MaterialTheme.shapes.medium,
            color = MaterialTheme.colors.surface
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .verticalScroll(
                        rememberScrollState()
                    )
                    .padding(2.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {


                // getString throws JSONException if screen_title is missing, so json must carry
                // both heading keys.
                Text(
                    text = json.getString("screen_title"), modifier = Modifier
                        .padding(0.dp, 0.dp, 0.dp, 4.dp)
                        .fillMaxWidth(),
                    fontSize = 24.sp,
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.Center
                )
                Text(text = json.getString("top_title"), fontWeight = FontWeight.Bold)
                // With an empty links array, only the two headings are drawn.
                for (index in 0 until links.length()) {
                    val group = links.getJSONObject(index)
                    // Each group holds title, label and url as strings, and NewWallet().jsonArray
                    // turns each one into an array that the loops below index.
                    val titles = NewWallet().jsonArray(group.getString("title"))
                    val labels = NewWallet().jsonArray(group.getString("label"))
                    val urls = NewWallet().jsonArray(group.getString("url"))

                    for (z in 0 until titles.length()) {
                        val titleString = titles.getString(z)
                        // Empty titles are skipped, so they leave no blank Text row.
                        if (titleString.isNotEmpty()) {
                            Text(text = titleString)
                        }
                    }

                    // Buttons are counted by labels, and each one passes urls with its own index
                    // z, so the click handler gets the position of its label.
                    for (z in 0 until labels.length()) {
                        TextButton(onClick = LinkClickAction(urls, z, activity)) {
                            // LinkLabelContent draws label z as the button's content.
                            LinkLabelContent(labels, z)
                        }
                    }
                }
            }
        }
    }
}
