/*
 * Shows each issue's name as a row in a list; tapping a row passes that issue's text and id to
 * makedialog on the OrderDetailsPending_2 host, held in the field orderDetailsPending_1.
 */
package oblelia.provider.prod.Adapter;

import oblelia.provider.prod.Activity.OrderDetailsPending_2;
import oblelia.provider.prod.Fragment.EndregisterFragment;
import oblelia.provider.prod.Models.Pendingorderdetails;
import oblelia.provider.prod.R;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class Reports1adapter extends RecyclerView.Adapter<Reports1adapter.MyViewHolder> {

    Context context;
    EndregisterFragment endregisterFragment;
    PopupMenu popup;
    private List<Pendingorderdetails.IssuesBean> horizontalList = new ArrayList<>();
    int pos = 0;
    OrderDetailsPending_2 orderDetailsPending_1;


    /**
     * The list is stored by reference, and the host receives every row tap.
     */
    public Reports1adapter(List<Pendingorderdetails.IssuesBean> horizontalList, OrderDetailsPending_2 orderDetailsPending_1) {
        this.horizontalList = horizontalList;
        this.orderDetailsPending_1 = orderDetailsPending_1;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_report_text, viewGroup, false);
        // Holds the parent's context, replaced each time a row view is inflated.
        context = viewGroup.getContext();
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {

        holder.txt.setText(horizontalList.get(position).name);
        // The click handler reads the entry at the position captured when the row was bound, so
        // the row must be rebound if the list changes before it is tapped.
        holder.mainLinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                orderDetailsPending_1.makedialog(horizontalList.get(position).text, horizontalList.get(position).id);

            }
        });
    }

    @Override
    public int getItemCount() {
        return horizontalList.size();
    }

    /**
     * Holds the row's clickable container, its text view and the underLine view, all found in
     * item_report_text.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout mainLinear;
        private TextView txt;
        private View underLine;

        public MyViewHolder(View view) {
            super(view);
            mainLinear = view.findViewById(R.id.mainLinear);
            txt = view.findViewById(R.id.txt);
            underLine = view.findViewById(R.id.underLine);
        }
    }

    private void initView() {

    }
}
