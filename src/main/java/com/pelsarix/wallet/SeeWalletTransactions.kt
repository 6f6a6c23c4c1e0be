/*
 * Renders a wallet's transaction history as a scrollable list of cards in Jetpack Compose.
 * showTXList feeds the shared txFields state list to a LazyColumn that draws one ListRow per
 * entry. Each ListRow shows a direction icon from in_out_Icon, the address, amount, timestamp and
 * optional info. When the entry has a tx value, the card also shows it as a tappable link that
 * opens txURL followed by that value.
 */
package com.pelsarix.wallet

import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.ClickableText
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import java.time.Instant
import java.time.format.DateTimeFormatter

/**
 * Snapshot state list, so adding, removing or replacing entries recomposes any showTXList reading
 * it.
 */
var txFields = mutableStateListOf<MyTrans>()
/**
 * Prefix joined with a transaction's tx string to form the URI opened on tap; while it is empty
 * the URI is just the tx string.
 */
var txURL = ""



/**
 * Picks the incoming icon when dir is true and the outgoing icon otherwise, filling the height of
 * the enclosing Row.
 */
@Composable
fun in_out_Icon(dir: Boolean = false) {
    val icon: Painter
    if(dir)
    {
        icon=painterResource(R.drawable.income_24)
    }
    else {
        icon=painterResource(R.drawable.outcome_24)
    }

    Image(painter =icon,contentDescription = "", modifier = Modifier.fillMaxHeight(), contentScale = ContentScale.FillHeight)

}

/**
 * Draws one transaction as a bordered card: a header row with icon and selectable address, then a
 * selectable column of details.
 */
@Composable
fun ListRow(tx: MyTrans) {

    val mod = Modifier.fillMaxWidth()

    val backColor = if (MaterialTheme.colors.isLight) {
        colorResource(R.color.panel_color)
    } else {
        colorResource(R.color.black)
    }

    // The same empty-tx test also decides below whether the clickable link is shown, so
    // framed-as-good cards are exactly those with a link.
    val borderColor = if (tx.tx == "") {
        colorResource(R.color.frame_fade)
    } else {
        colorResource(R.color.frame_good)
    }


    // Modifier order matters: background and border are applied first, and the trailing padding
    // insets the content 4dp inside the frame.
    val mod2 = mod.
            background(backColor).
            border(1.dp,borderColor, RoundedCornerShape(4.dp)).
            padding(4.dp)

    Column(modifier = mod2

    ) {
    Row(modifier = Modifier.wrapContentHeight().fillMaxWidth().background(backColor),horizontalArrangement= Arrangement.Start, verticalAlignment =Alignment.CenterVertically ) {
        // Any dr value other than exactly "out", including an empty string, is drawn as incoming.
        in_out_Icon(tx.dr != "out")

        SelectionContainer() {

            Text(
                text = tx.to_addr, fontSize = 12.sp, fontWeight = FontWeight.SemiBold
                )
        }


    }
        SelectionContainer() {
            Column() {
                // Read here during composition because the onClick lambda runs outside
                // composition, where LocalContext.current cannot be called.
                val mycontext = LocalContext.current
                // Keeps only the text after the first ":::" in token, so "abc:::XYZ" shows as
                // "XYZ"; a token without the separator is shown whole.
                Text(
                    text = tx.tx_value + " " + tx.token.substringAfter(":::")
                )
                // init_ts is taken as whole seconds since the epoch and printed in UTC ISO-8601
                // form; a non-numeric string makes toLong throw during composition.
                Text(
                    text = DateTimeFormatter.ISO_INSTANT.format(

                        Instant.ofEpochSecond(
                            tx.init_ts.toLong()

                            )
                    )
                )
                if (tx.info != "") Text(text = tx.info)
                if (tx.tx != "")
                    ClickableText(

                        text = AnnotatedString(tx.tx),
                        modifier = Modifier.padding(
                            dimensionResource(
                                R.dimen.text_margin
                            )
                        ),
                        style = TextStyle(
                            color = Color.Blue
                        ),

                        onClick = {
                            // open the transaction in the explorer
                            mycontext.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(txURL + tx.tx)))
                        }
                    )
            }
        }

    }

}


@Composable
fun showTXList(walletName: String = "") {
    // Remembered so the scroll position survives recomposition when txFields changes.
    val listState = rememberLazyListState()

    val backColor = if (MaterialTheme.colors.isLight) {
        colorResource(R.color.panel_color)
    } else {
        colorResource(R.color.black)
    }

    val frameColor = if (MaterialTheme.colors.isLight) {
        colorResource(R.color.panel_color1)
    } else {
        colorResource(R.color.black)
    }

    if(txFields!=null)
            LazyColumn(

                modifier = Modifier
                    .fillMaxSize()
                    .padding(2.dp, 0.dp, 2.dp, 8.dp)
                   .background(backColor,
                        shape = RoundedCornerShape(8.dp)
                    ),
                state = listState,
                verticalArrangement = Arrangement.spacedBy(8.dp)
            ) {

                // Each entry of txFields becomes one ListRow, laid out with 8dp spacing between
                // cards.
                items(txFields) { item -> ListRow(item) }
            }


}
