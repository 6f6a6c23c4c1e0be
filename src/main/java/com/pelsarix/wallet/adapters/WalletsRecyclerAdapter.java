/*
 * Shows Wallets entities as cards in a RecyclerView. onCreateViewHolder inflates
 * wallet_card_layout and onBindViewHolder hands each entry to bind. bind fills the name, a type
 * label, a background color chosen by the flags, a network name looked up in the application's
 * known networks, the address or a pending text, and the token short names. The adapter works on
 * the list given to its constructor, so setItems and clearItems also change the caller's list. A
 * tap on a card goes through the holder to the listener set with setMyClickListener.
 */
package com.pelsarix.wallet.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.pelsarix.wallet.MyApplication;
import com.pelsarix.wallet.R;
import com.pelsarix.wallet.REST.Seti;
import com.pelsarix.wallet.database.entities.Wallets;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class WalletsRecyclerAdapter extends RecyclerView.Adapter<WalletsRecyclerAdapter.WalletsViewHolder>{

    /**
     * Receives the Wallets entry of the tapped card.
     */
    public interface OnItemClickListener {
        void onItemClick(Wallets myWallet);
    }
    
    private OnItemClickListener onItemClickListener;
    public void setMyClickListener(OnItemClickListener listener) {
        this.onItemClickListener=listener;
    }
    class WalletsViewHolder extends RecyclerView.ViewHolder {
        private TextView info, name, wallet_type, network, addr, tokenShortNames, addr_info;
        private CardView wallet_card_container;
        private RelativeLayout rl;

        public WalletsViewHolder(View itemView) {
            super(itemView);
            info = itemView.findViewById(R.id.info);
            name = itemView.findViewById(R.id.name);
            wallet_type = itemView.findViewById(R.id.wallet_type);
            network = itemView.findViewById(R.id.network);
            addr = itemView.findViewById(R.id.addr);
            wallet_card_container = itemView.findViewById(R.id.wallet_card_container);
            tokenShortNames = itemView.findViewById(R.id.tokenShortNames);
            addr_info = itemView.findViewById(R.id.addr_info);
            rl = itemView.findViewById(R.id.walletRLHolder);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
					// Triggers click upwards to the adapter on click
					Wallets w = wList.get(getLayoutPosition());
					// The listener field is read when the tap happens, so setMyClickListener can
					// be called after holders exist, but a tap while it is still null throws
					// NullPointerException.
					onItemClickListener.onItemClick(w);
                }
            });
        }

        public void bind(Wallets w){
            // Wrapping the context in Theme_Wallet lets getColor below resolve theme-dependent
            // color values.
            Resources.Theme theme = new ContextThemeWrapper(context, R.style.Theme_Wallet).getTheme();
            // Only a null addr_info hides the line; an empty string keeps it visible with no text.
            if(w.getAddr_info() == null || w.getAddr_info() == null) {
                addr_info.setVisibility(View.GONE);
            }else {
                addr_info.setVisibility(View.VISIBLE);
                addr_info.setText(w.getAddr_info());
            }

            name.setText(w.getName());
            // 1 = hot wallet, 3 = cash back wallet
            if (w.getWallet_type() == 1)
                wallet_type.setText(context.getString(R.string.hot));
            else if(w.getWallet_type() == 3)
                wallet_type.setText(context.getString(R.string.cash_back_wallet));
            else
                wallet_type.setText(String.valueOf(w.getWallet_type()));
            MyApplication myApp = (MyApplication) context.getApplicationContext();
            // A '1' as the first flag character gives the hidden-card color, so "10" is hidden
            // while "01" and "" are not; the length check keeps charAt(0) from throwing on an
            // empty string.
            if ((w.getMyFlags().length() > 0) && (w.getMyFlags().charAt(0) == '1'))
                wallet_card_container.setCardBackgroundColor(context.getResources().getColor(R.color.hidden_card_color, theme));
            else
                wallet_card_container.setCardBackgroundColor(context.getResources().getColor(R.color.card_color, theme));
            // A network value that is not numeric leaves netCode at 0. The network label then stays
            // empty.
            network.setText("");
            int netCode = 0;
            try {
                // String.valueOf turns a null network into the text "null", which fails to parse
                // like any other non-numeric value.
                netCode = Integer.parseInt(String.valueOf(w.getNetwork()));
            }
            catch (NumberFormatException nfe){ }
            if ((netCode > 0) && (myApp.getKnownNetsList() != null) ){
                int finalNetCode = netCode;
                // Takes the first known network whose id matches; if none matches, the label keeps
                // the empty text set above.
                Seti myseti = myApp.getKnownNetsList().stream().filter(item -> (item.getNetwork_id() == finalNetCode)).findFirst().orElse(null);
                if (myseti != null) network.setText(myseti.getNetwork_name());
            }
            // An empty address marks a wallet still pending, shown with the pending_wallet text.
            if(w.getAddr().isEmpty())
                addr.setText(context.getString(R.string.pending_wallet));
            else
                addr.setText(w.getAddr());

            // The names are ';'-separated entries whose second space-separated word is the short
            // name, so "1 USDT;2 ETH" builds ", USDT, ETH" and then "USDT, ETH"; an entry with no
            // space adds nothing.
            String[] str = w.getTokenShortNames().split(";");
            String tokensOfThisWallet = "";
            for (String s : str){
                if((s.length() > 0)&& (Arrays.stream(s.split(" ")).count() > 0) && (Arrays.stream(s.split(" ")).count() > 1)) {
                    tokensOfThisWallet += ", " + (s.split(" ")[1]);
                }
            }
            // drop the leading ", " separator
            if(tokensOfThisWallet.length() > 1)
                tokensOfThisWallet = tokensOfThisWallet.substring(2);
            tokenShortNames.setText(tokensOfThisWallet);
            tokenShortNames.setVisibility(View.VISIBLE);
            info.setText(w.getInfo());
        }

    }

    /**
     * Same as the list adapter's makeUnique but splitting on ';', so "A;B;A" gives "A, B" in
     * unspecified order.
     */
    private String makeUnique(String input){
        String[] str = input.split(";");
        Set<String> set = new HashSet<>(Arrays.asList(str));
        String re = set.toString();
        re = re.replace("[", "").replace("]","");
        return re;
    }

    /**
     * Holds the caller's list itself, shared with whoever built the adapter.
     */
    private List<Wallets> wList;
    private Context context;

    public WalletsRecyclerAdapter(Context context, List<Wallets> list){
        this.context = context;
        wList = list;
    }

    /**
     * Appends rather than replaces; call clearItems first to show only the new wallets.
     */
    public void setItems(Collection<Wallets> wallets) {
        wList.addAll(wallets);
        notifyDataSetChanged();
    }

    public void clearItems() {
        wList.clear();
        notifyDataSetChanged();
    }

    @Override
    public WalletsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the card itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.wallet_card_layout, parent, false);

        return new WalletsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(WalletsViewHolder holder, int position) {
        holder.bind(wList.get(position));
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return wList.size();
    }
}
