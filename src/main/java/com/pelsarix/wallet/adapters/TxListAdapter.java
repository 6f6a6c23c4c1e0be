/*
 * Shows transactions in a RecyclerView, binding each MyTx into a row. The row shows the
 * transaction text or a waiting note, the amount, unid, token name, time, address and info, plus a
 * signing-progress line. That line counts signers against signers plus contactable waiters. The
 * adapter keeps the caller's list and changes it in place: setItems appends and clearItems empties
 * it. getTxList returns that same list. A tap on a row goes to the listener from
 * setMyClickListener, which must be set first.
 */
package com.pelsarix.wallet.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelsarix.wallet.R;
import com.pelsarix.wallet.REST.MyTx;
import com.pelsarix.wallet.REST.waiter;

import java.text.DecimalFormat;
import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.Collection;
import java.util.List;

public class TxListAdapter extends RecyclerView.Adapter<com.pelsarix.wallet.adapters.TxListAdapter.TxViewHolder> {
    private Context context;
    private List<MyTx> txList;
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(MyTx item, View view);
    }

    public void setMyClickListener(OnItemClickListener onItemClickListener)
    {
        this.onItemClickListener = onItemClickListener;

    }
    /**
     * Returns the live list, so changing it changes what the adapter shows once it is notified.
     */
    public List<MyTx> getTxList(){
        return txList;
    }
    public TxListAdapter(Context context, List<MyTx> list) {
        this.context = context;
        this.txList = list;
    }

    /**
     * Adds to the current items rather than replacing them, then redraws every row.
     */
    public void setItems(Collection<MyTx> txs) {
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
                .inflate(R.layout.tx_list_item, parent, false);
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
        private TextView txtv, txvalue, txUNIDtv, txtokentv,
                txtoaddrv, init_ts, info, signProgresstv;

        public TxViewHolder(@NonNull View itemView) {
            super(itemView);

            txtv = itemView.findViewById(R.id.txtv);
            txvalue = itemView.findViewById(R.id.txvaluetv);
            txUNIDtv = itemView.findViewById(R.id.txUNIDtv);
            txtokentv = itemView.findViewById(R.id.txtokentv);
            txtoaddrv = itemView.findViewById(R.id.txtoaddrtv);
            init_ts = itemView.findViewById(R.id.txinit_tstv);
            info = itemView.findViewById(R.id.info);
            signProgresstv = itemView.findViewById(R.id.signProgresstv);

            itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v)
                {
                    // getLayoutPosition picks the tapped row's current item from txList.
                    MyTx item = txList.get(getLayoutPosition());
                    onItemClickListener.onItemClick(item, v);
                }
            });
        }

        public void bind(MyTx tx) {

            if (tx.getTx() == null) {
                txtv.setText(context.getString(R.string.wait_for_sign));
            } else {
                txtv.setText(tx.getTx());
            }
            DecimalFormat decimalFormat = new DecimalFormat("#.###");

            // An empty tx_value selects the not-yet-sent form: the amount comes from value, the
            // transaction text is hidden and the signing progress is shown. Otherwise the opposite
            // is shown. In this branch value must parse as a number.
            if ("".equals(tx.getTx_value()))
            {
                double number = Double.parseDouble(tx.getValue());
                String formattedNumber = decimalFormat.format(number);
                txvalue.setText(formattedNumber);
                this.txtv.setVisibility(View.GONE);
                signProgresstv.setVisibility(View.VISIBLE);
            } else {
                // The pattern allows an optional minus sign, digits and an optional fraction.
                // "12.5" is formatted as a number, while "1e3" or ".5" is shown exactly as
                // written.
                if (tx.getTx_value().matches("-?\\d+(\\.\\d+)?")) {
                    double number = Double.parseDouble(tx.getTx_value());
                    String formattedNumber = decimalFormat.format(number);
                    txvalue.setText(formattedNumber);
                } else txvalue.setText(tx.getTx_value());
                this.txtv.setVisibility(View.VISIBLE);
                signProgresstv.setVisibility(View.GONE);
            }
            txUNIDtv.setText(tx.getUnid());
            //разберем токен
            String token = tx.getToken();
            // The name is cut twice: first keep what follows the last ":::", then keep what
            // precedes the last "###". So "A:::B###C" becomes "B###C" and then "B". Both markers
            // must be present, or substring throws.
            token = token.substring(token.lastIndexOf(":::") + 3);
            token = token.substring(0, token.lastIndexOf("###"));
            txtokentv.setText(token);
            init_ts.setText(Instant.ofEpochSecond(tx.getInit_ts())
                    .atZone(ZoneId.systemDefault())
                    .format(DateTimeFormatter.ofPattern("dd/MM/yy HH:mm:ss")));

            txtoaddrv.setText(tx.getTo_addr());
            if ("".equals(tx.getInfo())) {
                info.setVisibility(View.GONE);
            } else {
                info.setVisibility(View.VISIBLE);
            }
            info.setText(tx.getInfo());
            String minSignText = "";
            // The minimum-approvals suffix is added only when min_sign is present.
            if (tx.getMin_sign() != null) {
                minSignText = ".  " + context.getString(R.string.approved_amount) + " " + tx.getMin_sign();
            }

            String signedCount ;
            // A null signed list counts as zero signers.
            if(tx.getSigned() == null){
                signedCount  = "0";
            }
            else {
                signedCount   = String.valueOf(tx.getSigned().size());
            }
            String totalCount = signedCount;
            // The total adds only the waiters with at least one non-empty ecaddress, email or sms,
            // and each of those getters must return non-null. For example, 2 signed and 3 waiters,
            // one with all three empty, gives "2 of 4". With no wait list, the total equals the
            // signed count.
            if(tx.getWait() != null) {
                List<waiter> waiters = tx.getWait();
                int kolvo = 0;
                for (int i = 0; i < waiters.size(); i++)
                    if ((!waiters.get(i).getEcaddress().isEmpty())||(!waiters.get(i).getEmail().isEmpty())||(!waiters.get(i).getSms().isEmpty())) kolvo++;
                totalCount = String.valueOf(Integer.parseInt(signedCount) + kolvo);
            }
            signProgresstv.setText(context.getString(R.string.approved_by) + " " + signedCount + " " + context.getString(R.string.of) + " " + totalCount + minSignText);
        }
    }
}
