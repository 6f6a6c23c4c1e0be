/*
 * Builds the wallet details screen inside a ConstraintLayout as three stacked regions. At the top
 * is a scrollable header with wallet info, a shortened address and an optional signers card. Below
 * it is a pull-to-refresh list of the wallet's token balances, and at the bottom a footer with a
 * buy button that opens a links dialog. All three regions are placed through refs created from the
 * supplied ConstraintLayoutScope, which is reset before the refs are made. Wallet data comes from
 * the activity's w object and view model, while dialog flags, signer data and refresh status live
 * in remembered Compose state.
 */
package com.pelsarix.wallet

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.ClickableText
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Card
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.ConstraintSet
import com.pelsarix.wallet.database.entities.Balans
import org.json.JSONArray
import java.util.Locale
import kotlin.math.roundToInt

/**
 * Holds the layout scope, colors and activity that one screen needs; the screen is drawn by
 * invoking an instance from composable code.
 */
internal class WalletDetailsConstraintLayoutContent(
    private val scope: ConstraintLayoutScope,
    private val onHelpersChanged: () -> Unit,
    private val activity: WalletDetailsWithTokenList,
    private val textColor: Color,
    private val constraints: ConstraintSet,
) {
    /**
     * Must run in composition; the remembered states below survive recomposition and are lost when
     * this call leaves composition.
     */
    @Composable
    operator fun invoke() {
        // Resetting before createRefs clears refs and helpers from the previous pass, so each
        // recomposition starts from a clean set of ids.
        scope.reset()
        val (header, content, footer) = scope.createRefs()

        val ctx = LocalContext.current

        // Only written by the help image shown for wallets whose wallet_type is "3"; tapping it
        // sets the flag to true.
        val showWhatDialog: MutableState<Boolean> = remember { mutableStateOf(false) }
        val onWhatDialog: (Boolean) -> Unit = {
            showWhatDialog.value = it
        }

        // A null value means no signer data is present yet, and the signers card below stays
        // hidden until a list is stored in this state.
        val signersDataState = remember { mutableStateOf<List<WalletDetailsWithTokenList.KnownSigners>?>(null) }
        val minSignersDataState = remember { mutableStateOf("") }
        val signersExpandedState = remember { mutableStateOf(false) }

        // Keyed on Unit, so the load starts once when this composable enters composition and is
        // not restarted on recomposition.
        LaunchedEffect(Unit) {
            startSignersLoad(activity, minSignersDataState, signersDataState)
        }

        // Header column
        Column(
            modifier = with(scope) {
                Modifier
                    .fillMaxWidth()
                    .constrainAs(header) {
                        // Anchors the header to the parent's top and start through the shared
                        // helper, and the footer is pinned separately below.
                        ConstrainTopAndStart(this)
                    }
                    .verticalScroll(rememberScrollState())
            },
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            val clipboardManager = LocalClipboardManager.current
            Spacer(modifier = Modifier.height(50.dp))
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    stringResource(R.string.wallet_info),
                    color = textColor,
                    modifier = Modifier
                        .padding(dimensionResource(id = R.dimen.nav_header_vertical_spacing))
                        .weight(3f)
                )
                // myFlags is asserted non-null, so a null value throws here; the hidden icon
                // appears only when the first element reads "1".
                activity.w.myFlags!!.let {
                    if (it.isNotEmpty() && it[0].toString() == "1") {
                        Image(
                            painter = painterResource(id = R.drawable.ic_baseline_visibility_off_24),
                            contentDescription = "isHidden",
                            modifier = Modifier
                                .padding(dimensionResource(id = R.dimen.nav_header_vertical_spacing))
                                .weight(1f)
                        )
                    }
                }
                if (activity.w.wallet_type == "3") {
                    Image(
                        painter = painterResource(R.drawable.f1),
                        contentDescription = "whatIsit",
                        modifier = Modifier
                            .height(30.dp)
                            .width(30.dp)
                            .clickable { onWhatDialog(true) })
                }
                // The wallet menu is drawn as the last item of the header row, after the optional
                // icons.
                activity.walletMenu()
            }

            activity.w.info?.let { info ->
                Text(
                    info,
                    color = textColor,
                    modifier = Modifier.padding(
                        dimensionResource(id = R.dimen.text_margin),
                        vertical = 2.dp
                    )
                )
            }

            // With a 42-character address the chunk size is round(42/3)=14, giving chunks 0..2 and
            // a result of chunk 0, "...", then chunk 2. With 10 characters the size is 3, giving
            // chunks of 3,3,3,1 and a result of 3 chars, "...", 3 chars and 1 char.
            var addr = activity.w.addr.toString()
            if (addr.isNotEmpty()) {
                // Shorten the address: first chunk, an ellipsis, then every chunk after the second
                val addrL =
                    addr.chunked((addr.length / 3.toDouble()).roundToInt())
                addr = addrL[0] + "..."
                for (i in 2 until addrL.size)
                    addr += addrL[i]
                // The loading animation stays above the address while waitAnimationSuccess holds
                // any value other than 3.
                if (activity.waitAnimationSuccess.value != 3) {
                    activity.LoadingAnimation()
                }
                // The click callback receives the offset of the tapped character and hands it to a
                // new OpenExplorerAction built for this activity.
                ClickableText(
                    text = AnnotatedString(addr),
                    modifier = Modifier.padding(
                        horizontal = dimensionResource(id = R.dimen.text_margin),
                        vertical = 2.dp
                    ),
                    style = TextStyle(
                        color = colorResource(id = R.color.purple_700)
                    ),
                    onClick = {
                        OpenExplorerAction(activity)(it)
                    }
                )
            }

            // The card appears only once signer data is non-null, so a failed or pending load
            // leaves no gap beyond the title below.
            if (signersDataState.value != null) {
                Spacer(Modifier.height(8.dp))
                Card(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(
                            horizontal = dimensionResource(id = R.dimen.nav_header_vertical_spacing),
                            vertical = 2.dp
                        ),
                    backgroundColor = MaterialTheme.colors.surface,
                    shape = RoundedCornerShape(8.dp),
                    elevation = 4.dp
                ) {
                    // The color is passed as the Long form of its packed value. The three
                    // remembered states are shared in, so the expand flag, threshold text and
                    // signer list outlive recomposition of the card.
                    WalletDetailsSignersContent(
                        textColor = textColor.value.toLong(),
                        ctx = ctx,
                        expandSigners = signersExpandedState,
                        minSignersData = minSignersDataState,
                        signersData = signersDataState,
                        clipboardManager = clipboardManager
                    )()
                }
            }

            Text(
                stringResource(R.string.balans),
                color = textColor,
                modifier = Modifier.padding(2.dp)
            )
        }

        // tokenList

        val refreshScope = rememberCoroutineScope()
        // Starts false, so no spinner shows until a pull triggers onRefresh.
        val refreshing = remember { mutableStateOf(false) }
        // Reads refreshing.value, so the indicator follows whatever RefreshStateAction sets in that
        // state.
        val swipeState = rememberPullRefreshState(
            refreshing = refreshing.value,
            onRefresh = {
                RefreshStateAction(refreshScope, refreshing, activity)()
            },
        )

        // The pullRefresh modifier wraps the whole list area, so a pull anywhere inside the box
        // reports to swipeState.
        Box(
            modifier = with(scope) {
                Modifier
                    .pullRefresh(swipeState)
                    .constrainAs(content) {
                        // Constraints for the list come from the header and footer refs, so both
                        // must be created in the same createRefs call as content.
                        WalletDetailsConstraints(header, footer)(this)
                    }
            },
            contentAlignment = Alignment.TopStart
        ) {
            if (activity.w.addr != null) {
                // addr is non-null inside this branch. observeAsState starts from an empty list,
                // so the list and token names stay empty until the LiveData emits.
                val balances by activity.vm.getLiveBalancesForAdr(activity.w.addr!!)
                    .observeAsState(listOf<Balans>())
                // fAmount and fName are filled in the same order as balances, so index i in each
                // refers to the same balance.
                val fAmount = arrayListOf<String?>()
                val fName = arrayListOf<String?>()
                for (b in balances) {
                    fAmount += b.amount.toString()
                    fName += b.name
                }
                // Rewritten on every recomposition of this box by joining one BalansLabel per
                // balance with ";", so two balances give "label1;label2".
                activity.w.tokenShortNames =
                    balances.joinToString(separator = ";") { bal ->
                        BalansLabel(bal)
                    }
                LazyColumn(
                    modifier = Modifier.fillMaxSize()
                ) {
                    // The balances and the parallel fAmount and fName lists are passed together,
                    // so item builders can index all three by the same position.
                    walletBalanceItems(
                        balances = balances,
                        activity = activity,
                        context = ctx,
                        signersDataState = signersDataState,
                        constraints = constraints,
                        fAmount = fAmount,
                        fName = fName
                    )
                }
                // Drawn only when an address exists because it sits inside that branch, and it
                // reads the same refreshing flag as swipeState.
                PullRefreshIndicator(
                    refreshing = refreshing.value,
                    state = swipeState,
                    modifier = Modifier.align(Alignment.TopCenter)
                )
            }
        }
        // Buttons
        Row(
            modifier = with(scope) {
                Modifier
                    .constrainAs(footer) {
                        // Only the bottom edge is linked, pinning the 60dp button row to the
                        // parent's bottom.
                        bottom.linkTo(parent.bottom)
                    }
                    .fillMaxWidth()
                    .height(60.dp)
                    .padding(horizontal = 0.dp, vertical = 4.dp)
            },
            horizontalArrangement = Arrangement.SpaceAround,
            verticalAlignment = Alignment.Top
        ) {
            // Belongs to this footer row, so the dialog flag resets if the row leaves composition.
            val showBUYdialog = remember { mutableStateOf(false) }
            Button(
                onClick = {
                    ShowDialogAction(showBUYdialog)()
                },
                modifier = Modifier
                    .width(300.dp),
                border = BorderStroke(1.dp, Color.LightGray),
                colors =
                ButtonDefaults.outlinedButtonColors(
                    contentColor = Color.LightGray
                )
            ) {
                buyButtonLabel()
            }
            // The fetch and parsing below run in the composition body each time this branch
            // recomposes while the flag is true.
            if (showBUYdialog.value) {
                val wc = NewWallet()
                // The default locale's language is uppercased into the path, so a language code of
                // en becomes EN.
                val language = Locale.getDefault().language
                val jsonIn =
                    wc.GetNetJson(
                        activity,
                        "https://resources.example/app_res/${language.uppercase()}/sellerList.txt"
                    )
                // A response that is not valid JSON shows no dialog, and the flag stays true until
                // changed elsewhere.
                if (NewWallet().isJSONValid(jsonIn)) {
                    val jsonObject = NewWallet().jsonObject(jsonIn)

                    // A missing "links" key falls back to an empty array, which takes the same
                    // no-dialog path as an empty list.
                    val jsonArray = if (jsonObject.has("links")) {
                        NewWallet().jsonArray(jsonObject.getString("links"))
                    } else {
                        JSONArray("[]")
                    }

                    if (jsonArray.length() != 0) {
                        // usePlatformDefaultWidth is false, so the dialog content sets its own
                        // width; dismissing clears the flag, and the next recomposition removes
                        // the dialog.
                        Dialog(
                            onDismissRequest = { showBUYdialog.value = false },
                            properties = DialogProperties(
                                usePlatformDefaultWidth = false
                            )
                        ) {
                            // Receives both the parsed object and its links array, so the content
                            // can read fields beyond the link list.
                            WalletDetailsWithTokenListLinksContent(jsonObject, jsonArray, activity).Content()
                        }
                    }
                }
            }
        }

    }

}
