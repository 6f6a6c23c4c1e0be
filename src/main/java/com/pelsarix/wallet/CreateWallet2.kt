package com.pelsarix.wallet

import android.content.Context
import androidx.activity.OnBackPressedCallback
import androidx.activity.compose.setContent
import androidx.appcompat.app.AlertDialog
import android.os.Bundle

import com.pelsarix.wallet.REST.Seti

import kotlin.UninitializedPropertyAccessException

class CreateWallet2 : BaseActivity()
{
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val wallet = this
        val builder = AlertDialog.Builder(this)
        builder.setMessage(getString(R.string.cancel_wallet)).setCancelable(true)
            .setPositiveButton(getString(R.string.yes)){
                    dialogInterface, it ->
                wallet.finish()

            }
            .setNegativeButton(getString(R.string.no)){dialogInterface, it ->

            }
        builder.create()
        GetNetlist()
        // Back does not close the screen directly. It asks first, "yes" finishes the activity, and
        // "no" or cancelling keeps it open.
        onBackPressedDispatcher.addCallback(
            this, // LifecycleOwner
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    builder.show()
                }
            }

        )
        setContent {
            CreateWallet2(onRequestAddCoin = {},
                onRequestCancelCoin = {},
                onExecute = {},
                onExecnet = { _: Int, _: String -> })

        }
    }


    fun GetNetlist() {
        // If the application's net list is not yet initialised or is null, the method returns and
        // the existing networks_name and networks_id are kept.
        val knownNetsList: List<Seti>? = try {
            (application as MyApplication).knownNetsList
        } catch (e: UninitializedPropertyAccessException){
            return
        }
        if(knownNetsList == null) return

        // Both lists are cleared and filled together so that a name and its id share the same
        // index.
        networks_name.clear()
        networks_id.clear()
        var preferences = getSharedPreferences(getString(R.string.preferens_file_name), Context.MODE_PRIVATE)
        var realNets = getString(R.string.realnets)
        // realnets is a comma-separated list of network ids. If it held "1,5", only networks with
        // ids 1 and 5 would appear while showTestNet is off.
        val chains =realNets.split(",")
        if(!preferences.getBoolean("showTestNet", false)) {
            for( i in (application as MyApplication).knownNetsList!!)
                if(chains.contains(i.network_id.toString()) && !disabledNets.contains(i.network_id)) {
                    networks_name.add(i.network_name)
                    networks_id.add(i.network_id.toString())
                }
        } else {
            for( i in (application as MyApplication).knownNetsList!!) {
                // With showTestNet on, every known network is listed. Entries in disabledNets are
                // dropped in both modes.
                if(!disabledNets.contains(i.network_id)) {
                    networks_name.add(i.network_name)
                    networks_id.add(i.network_id.toString())
                }
            }
        }
    }

}
