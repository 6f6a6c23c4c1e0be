/*
 * Feeds a list of MyWallets entries to a Spinner. getView builds the closed-state row with tokens,
 * info, name and network, and getDropDownView builds the shorter drop-down row with tokens and
 * info only. Both inflate a new layout on every call and pass the comma-separated token names
 * through makeUnique to drop repeats.
 */
package com.pelsarix.wallet.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.pelsarix.wallet.R;
import com.pelsarix.wallet.REST.MyWallets;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class WalletsListAdapter extends BaseAdapter implements SpinnerAdapter {

    private Context context;

    private List<MyWallets> list;

    public WalletsListAdapter(Context context, List<MyWallets> list){
        this.context = context;
        this.list =  list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is the position itself, so the same wallet gets a different id if the list is
        // reordered.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.spinner_view, null);
        TextView tokensView = view.findViewById(R.id.textViewNetId);
        tokensView.setText(makeUnique(list.get(position).getTokenShortNames()));
        TextView infoView = view.findViewById(R.id.textViewNetName);
        infoView.setText(list.get(position).getInfo());
        TextView nameView = view.findViewById(R.id.textView18);
        nameView.setText(list.get(position).getName());
        TextView networkView = view.findViewById(R.id.textView19);
        networkView.setText(list.get(position).getNetwork());
        return view;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.nets_list, null);
        TextView tokensView = view.findViewById(R.id.network_id);
        tokensView.setText(makeUnique(list.get(position).getTokenShortNames()));
        TextView infoView = view.findViewById(R.id.network_name);
        infoView.setText(list.get(position).getInfo());
        return view;
    }
    /**
     * Splits on commas and lets a HashSet drop repeats, then strips the brackets of Set.toString,
     * so "ETH,BTC,ETH" becomes "ETH, BTC" or "BTC, ETH", because HashSet order is unspecified.
     * Spaces are kept, so "A, A" splits into "A" and " A" and both stay.
     */
    private String makeUnique(String input){
        String[] str = input.split(",");
        Set<String> set = new HashSet<>(Arrays.asList(str));
        String re = set.toString();
        re = re.replace("[", "").replace("]","");
        return re;
    }
}
