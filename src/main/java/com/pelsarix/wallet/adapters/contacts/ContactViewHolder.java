/*
 * Keeps references to the text and image views of one contact row, looked up once when the holder
 * is built. The fields are package-private so an adapter in this package can bind and wire them
 * directly.
 */
package com.pelsarix.wallet.adapters.contacts;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelsarix.wallet.R;

public class ContactViewHolder extends RecyclerView.ViewHolder {
    TextView tvName, tvPhoneNum, tvPkey, tvEmail, db_id_tv, flagtv;
    ImageView deleteContact, editContact;


    ContactViewHolder(View itemView) {
        super(itemView);

        // The ids do not match their contents: the name goes in info, the phone in name, the key
        // in wallet_type, the email in network and the database id in addr.
        tvName = itemView.findViewById(R.id.info);
        tvPhoneNum = itemView.findViewById(R.id.name);
        tvPkey = itemView.findViewById(R.id.wallet_type);
        tvEmail = itemView.findViewById(R.id.network);
        db_id_tv = itemView.findViewById(R.id.addr);
        deleteContact = itemView.findViewById(R.id.deleteContact);
        editContact = itemView.findViewById(R.id.editContact);
        flagtv = itemView.findViewById(R.id.contactFlag);
    }
}
