package com.pelsarix.wallet.adapters.contacts;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelsarix.wallet.R;

import java.util.ArrayList;

/**
 * Shows the contacts, one contact_layout row each, in the views ContactViewHolder names.
 */
public class ContactAdapter extends RecyclerView.Adapter<ContactViewHolder> {
    private final Context context;
    private final ArrayList<Contacts> listContacts;

    public ContactAdapter(Context context, ArrayList<Contacts> listContacts) {
        this.context = context;
        this.listContacts = listContacts;
    }

    @NonNull
    @Override
    public ContactViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.contact_layout, parent, false);
        return new ContactViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ContactViewHolder holder, int position) {
        final Contacts contact = listContacts.get(position);
        holder.tvName.setText(contact.getName());
        holder.tvPhoneNum.setText(contact.getPhno());
        holder.tvPkey.setText(contact.getPkey());
        holder.tvEmail.setText(contact.getEmail());
        holder.db_id_tv.setText(String.valueOf(contact.getId()));
        holder.flagtv.setText(contact.getFlag());
    }

    @Override
    public int getItemCount() {
        return listContacts.size();
    }
}
