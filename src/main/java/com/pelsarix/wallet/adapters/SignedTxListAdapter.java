/*
 * Shows signed transactions in a RecyclerView, one card per MySigned. bind() fills in the
 * transaction text or a not-in-network note, the amount with its token name, an approval or
 * rejection status shown through the card colour, the time, the destination address and optional
 * info. The adapter works on the caller's own list: setItems appends to it, clearItems empties it,
 * and both redraw every row. A tap on a row goes to the listener from setMyClickListener. Taps on
 * the transaction text or the address open a URL through FaceWorks, using the network part of the
 * token.
 */
package com.pelsarix.wallet.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.pelsarix.wallet.FaceWorks;
import com.pelsarix.wallet.R;
import com.pelsarix.wallet.REST.MySigned;

import java.text.DecimalFormat;
import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.Collection;
import java.util.List;

public class SignedTxListAdapter extends RecyclerView.Adapter<SignedTxListAdapter.TxViewHolder> {
    private Context context;
    /**
     * This is the caller's list instance, and setItems and clearItems change it in place, so the
     * caller sees those changes too.
     */
    private List<MySigned> txList;
    // обработчик клика по подписанной транзакции
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(MySigned item, View view);
    }

    /**
     * Set this before any row can be tapped, because every row click calls it directly.
     */
    public void setMyClickListener(OnItemClickListener onItemClickListener)
    {
        this.onItemClickListener = onItemClickListener;

    }

    public SignedTxListAdapter(Context context, List<MySigned> list) {
        this.context = context;
        this.txList = list;
    }

    /**
     * Adds to the current items rather than replacing them, so call clearItems first to replace
     * the list.
     */
    public void setItems(Collection<MySigned> txs) {
        txList.addAll(txs);
        notifyDataSetChanged();
    }

    public void clearItems() {
        txList.clear();
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public TxViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.signed_tx_item, parent, false);
        return new TxViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TxViewHolder holder, int position) {
        holder.bind(txList.get(position));
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return txList.size();
    }

    class TxViewHolder extends RecyclerView.ViewHolder {
        private TextView txtv, txvalue, txtokentv, txtoaddrv, init_ts, info;
        private CardView card;
        public TxViewHolder(@NonNull View itemView) {
            super(itemView);

            txtv = itemView.findViewById(R.id.txtv);
            txvalue = itemView.findViewById(R.id.txvaluetv);
            txtokentv = itemView.findViewById(R.id.txtokentv);
            txtoaddrv = itemView.findViewById(R.id.txtoaddrtv);
            init_ts = itemView.findViewById(R.id.txinit_tstv);
            info = itemView.findViewById(R.id.info);
            card = itemView.findViewById(R.id.cardSignedConteiner);
            itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v)
                {
                    // getLayoutPosition gives the row's current position, which is used to look up
                    // its item in txList.
                    MySigned item = txList.get(getLayoutPosition());
                    onItemClickListener.onItemClick(item, v);
                }
            });
        }

        public void bind(MySigned tx) {
            // Both link views share this one listener, which tells them apart by the resource
            // entry name of the clicked view.
            View.OnClickListener linkClick = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String name;
                    if (v.getId() == View.NO_ID) {
                        name = "";
                    } else {
                        // getResourceName returns "package:id/entry", so splitting on ":id/" keeps
                        // the entry, e.g. "pkg:id/txtv" gives "txtv".
                        name = v.getResources().getResourceName(v.getId()).split(":id/")[1];
                    }
                    if (name.equals("txtv")) {
                        String token = tx.getToken();
                        // The network is everything before the last ":::", so "A:::B" gives "A".
                        // If the token has no ":::", substring(0, -1) throws.
                        String network = token.substring(0, token.lastIndexOf(":::"));
                        Context ctx = v.getContext();
                        new FaceWorks().openTXURL(ctx, network, tx.getTx());
                    } else if (name.equals("txtoaddrtv")) {
                        String token = tx.getToken();
                        String network = token.substring(0, token.lastIndexOf(":::"));
                        Context ctx = v.getContext();
                        new FaceWorks().openADRURL(ctx, network, tx.getTo_addr());
                    }
                }
            };
            //отметку об реализации транзакции
            // A recycled row may still carry an earlier row's link.
            txtv.setTextColor(context.getColor(R.color.black));
            txtv.setOnClickListener(null);
            txtv.setClickable(false);
            if (tx.getTx() == null) {
                txtv.setText(context.getString(R.string.tx_not_in_network));
            } else {
                txtv.setText(tx.getTx());
                // Only text without a space becomes a link. Text with a space is shown as plain
                // text, and later in bind it gives the card the rejected colour.
                if (!txtv.getText().toString().contains(" ")) {
                    txtv.setTextColor(context.getColor(R.color.purple_500));
                    txtv.setLinksClickable(true);
                    txtv.setOnClickListener(linkClick);
                }
            }
            //разберем токен
            String token = tx.getToken();
            // The token name is whatever follows the last ":::", so "A:::B" gives "B".
            String tokenName = token.substring(token.lastIndexOf(":::") + 3);
            token.substring(0, token.lastIndexOf(":::"));
            //сумма и токен
            DecimalFormat decimalFormat = new DecimalFormat("#.###");
            // tx_value must be a numeric string, or parseDouble throws. The "#.###" pattern keeps
            // at most three decimals and drops trailing zeros, so 1.23456 shows as "1.235" and 2.0
            // as "2".
            double number = Double.parseDouble(tx.getTx_value());
            String formattedNumber = decimalFormat.format(number);

            txvalue.setText(formattedNumber + " " + tokenName);
            //статус транзакции
            if (tx.getRejected() == null) {
                txtokentv.setText(context.getString(R.string.approved));
                card.setCardBackgroundColor(context.getColor(R.color.colorApprovedTx));
                // не реализована
                if (txtv.getText().toString().contains(" ")) {
                    card.setCardBackgroundColor(context.getColor(R.color.color_RejectedTx));
                }
                if (txtv.getText().toString().contains(context.getString(R.string.tx_not_in_network))) {
                    card.setCardBackgroundColor(context.getColor(R.color.hidden_card_color));
                }
            } else {
                txtokentv.setText(tx.getRejected());
                // An empty rejection reason falls back to a fixed English text.
                if (txtokentv.getText().length() == 0) {
                    txtokentv.setText("Not approved.");
                }
                card.setCardBackgroundColor(context.getColor(R.color.color_RejectedTx));
            }
            // init_ts is in epoch seconds and is shown in the device's default time zone.
            init_ts.setText(Instant.ofEpochSecond(tx.getInit_ts())
                    .atZone(ZoneId.systemDefault())
                    .format(DateTimeFormatter.ofPattern("dd/MM/yy HH:mm:ss")));

            txtoaddrv.setText(tx.getTo_addr());
            txtoaddrv.setTextColor(context.getColor(R.color.purple_500));
            txtoaddrv.setLinksClickable(true);
            txtoaddrv.setOnClickListener(linkClick);
            //комментарии если есть
            if ("".equals(tx.getInfo())) {
                info.setVisibility(View.GONE);
            } else {
                info.setVisibility(View.VISIBLE);
                info.setText(tx.getInfo());
            }
        }
    }
}
