/*
 * Holds shared UI helpers that screens call with their own Context, Activity or View; the class
 * keeps no state. It opens links in an external viewer and builds explorer links by finding a
 * network in the application's known network list. It also routes menu and bottom-tab choices to
 * other screens, highlights the chosen tab, shows toasts from any thread and sets the window
 * title.
 */
package com.pelsarix.wallet

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.net.Uri
import android.view.MenuItem
import android.view.View
import android.widget.PopupMenu
import android.widget.TextView
import android.widget.Toast
import com.pelsarix.wallet.REST.Seti
import kotlin.UninitializedPropertyAccessException

class FaceWorks {
    fun openURL(view: View,s:String){
        val intent= Intent(Intent.ACTION_VIEW)
        intent.data= Uri.parse(s)
        view.context.startActivity(intent)
    }

    fun openURL(viewCon: Context,s:String){
        val intent= Intent(Intent.ACTION_VIEW)
        intent.data= Uri.parse(s)
        viewCon.startActivity(intent)
    }

    /**
     * Finds the network whose network_id, as text, equals net; for example, id 5 matches "5". It
     * then opens that network's tx_explorer prefix with the hash appended directly, with no
     * separator added. It returns silently when the application's lateinit list was never set, is
     * null or has no match.
     */
    fun openTXURL(viewCon: Context,net:String,tx:String){
        val knownNetsList=try {
            (viewCon.applicationContext as MyApplication).knownNetsList}catch (e:UninitializedPropertyAccessException){
            return
        }
        if(knownNetsList==null){return}

        //find seti of net
        val seti:Seti?=knownNetsList.firstOrNull{
            it.network_id.toString()==net
        }
        if(seti==null)return

        val s=seti.tx_explorer+tx
        val intent= Intent(Intent.ACTION_VIEW)
        intent.data= Uri.parse(s)
        viewCon.startActivity(intent)
    }

    /**
     * Does the same lookup as openTXURL, but appends the address to address_explorer.
     */
    fun openADRURL(viewCon: Context,net:String,adr:String){
        val knownNetsList=try {
            (viewCon.applicationContext as MyApplication).knownNetsList}catch (e:UninitializedPropertyAccessException){
            return
        }
        if(knownNetsList==null){return}

        //find seti of net
        val seti:Seti?=knownNetsList.firstOrNull{
            it.network_id.toString()==net
        }
        if(seti==null)return

        val s=seti.address_explorer+adr
        val intent= Intent(Intent.ACTION_VIEW)
        intent.data= Uri.parse(s)
        viewCon.startActivity(intent)
    }


    /**
     * Returns true for every item, so the popup treats any click as handled even when no branch
     * matches.
     */
    fun supportItemClicked(item: MenuItem,con: Activity):Boolean {
    when (item.itemId) {

        R.id.open_support -> {
            openURL(con,"https://wallet.example/about")
            return true
        }
    }
     return true
}

    /**
     * Highlights the tapped tab by resetting all three tab labels to the primary color, then
     * giving the tapped one the secondary color. Reversing that order would leave no tab
     * highlighted. findViewById called on a view with its own id returns that view.
     */
    fun finalClick(view: View) {
        val r: Resources = view.getResources()
        val t: Resources.Theme = r.newTheme()

        val clickedElement=view.findViewById<TextView>(view.id)
        val activity=view.context as Activity
        activity.findViewById<TextView>(R.id.textViewActivs).setTextColor(r.getColor(com.h2k.wallet.R.color.design_default_color_primary, t))
        activity.findViewById<TextView>(R.id.textViewOpers).setTextColor(r.getColor(com.h2k.wallet.R.color.design_default_color_primary, t))
        activity.findViewById<TextView>(R.id.textViewSupport).setTextColor(r.getColor(com.h2k.wallet.R.color.design_default_color_primary, t))
        clickedElement.setTextColor(r.getColor(com.h2k.wallet.R.color.design_default_color_secondary, t))

        when (view.id) {
            R.id.textViewActivs -> {
                val intent = Intent(view.context, MyWalletsActivity::class.java)
                // CLEAR_TOP drops the activities above an existing instance of the target instead
                // of stacking a new copy on top.
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                view.context.startActivity(intent)
            }
            R.id.textViewOpers -> {
                val intent = Intent(view.context, MyCabinetActivity::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                view.context.startActivity(intent)
            }

            R.id.textViewSupport -> {

                // The support tab opens a popup instead of a screen. Its choices go to a fresh
                // FaceWorks, which works because the class keeps no state.
                val popup =
                    PopupMenu(view.context, view)
                popup.inflate(R.menu.support_menu)
                popup.setOnMenuItemClickListener { item : MenuItem ->FaceWorks()
                    .supportItemClicked(item,view.context as Activity) }
                popup.show()

            }
        }
    }

      /**
       * Applies the same highlight as finalClick without navigating. Here the theme is built from
       * Theme_Wallet before the colors are resolved.
       */
      fun initAnimations(view: View){

    val r: Resources = view.getResources()
    val t: Resources.Theme = r.newTheme()
    t.applyStyle(R.style.Theme_Wallet, true)
    val clickedElement=view.findViewById<TextView>(view.id)
          val activity=view.context as Activity
          activity.findViewById<TextView>(R.id.textViewActivs).setTextColor(r.getColor(com.h2k.wallet.R.color.design_default_color_primary, t))
          activity.findViewById<TextView>(R.id.textViewOpers).setTextColor(r.getColor(com.h2k.wallet.R.color.design_default_color_primary, t))
          activity.findViewById<TextView>(R.id.textViewSupport).setTextColor(r.getColor(com.h2k.wallet.R.color.design_default_color_primary, t))
          clickedElement.setTextColor(r.getColor(com.h2k.wallet.R.color.design_default_color_secondary, t))
      }

    /**
     * The QR item needs a stored MyPublicKey and shows no_keys when it is missing. Otherwise it
     * passes the user's address to QRActivity under "QR". Ids with no branch are ignored.
     */
    fun onMenuItemSelected(item: MenuItem, context: Context) {
    when (item.itemId) {

        R.id.action_qr -> {

            val passwordStorageHelper = PasswordStorageHelper(context)
            val qrPKEY: ByteArray? = passwordStorageHelper.getData("MyPublicKey")
              if(qrPKEY==null){
                  Toast.makeText(context, context.getString(R.string.no_keys), Toast.LENGTH_LONG)
                      .show()
                  return
              }
            val intent = Intent(context, QRActivity::class.java)
            intent.putExtra("QR", Signer().GetMyAddr(context))
            context.startActivity(intent)
            return
        }

        R.id.action_settings -> {
            val intent = Intent(context, Settings::class.java)
            context.startActivity(intent)
            return
        }

        R.id.contactNotes -> {

            val intent = Intent(context, ContactsActivity::class.java)
            intent.putExtra("normal", "")
            context.startActivity(intent)
            return
        }
    }
}

    /**
     * Takes a raw item id and also handles my_cabinet. Its QR and cabinet branches run to the end
     * of the method instead of returning.
     */
    fun onMenuItemSelected(item: Int, context: Context) {
        val id=item
        when (id) {

            R.id.action_qr -> {
                val passwordStorageHelper = PasswordStorageHelper(context)
                val qrPKEY: ByteArray? = passwordStorageHelper.getData("MyPublicKey")
                if(qrPKEY==null) {
                    Toast.makeText(context, context.getString(R.string.no_keys), Toast.LENGTH_LONG)
                        .show()
                    return
                }
                val intent = Intent(context, QRActivity::class.java)
                intent.putExtra("QR", Signer().GetMyAddr(context))
                context.startActivity(intent)
            }

            R.id.action_settings -> {
                val intent = Intent(context, Settings::class.java)
                context.startActivity(intent)
                return
            }

            R.id.contactNotes -> {
                val intent = Intent(context, ContactsActivity::class.java)
                intent.putExtra("normal", "")
                context.startActivity(intent)
                return
            }

            R.id.my_cabinet->{
                val intent= Intent(context, MyCabinetActivity::class.java)
                context.startActivity(intent)
            }
        }
    }

    /**
     * Posts the toast to the UI thread, so callers on background threads can use it.
     */
    fun say(a: Activity, text: String) {
        a.runOnUiThread {
            Toast.makeText(a.applicationContext,text, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sets the activity title to the app name plus a fixed version suffix. EditContactActivity
     * calls this in onCreate.
     */
    fun maketitle(a: Activity) {
        a.title=a.getString(R.string.app_name)+" v 0.1.80"
    }
}
