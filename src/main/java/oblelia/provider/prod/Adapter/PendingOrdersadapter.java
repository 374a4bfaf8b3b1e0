/*
 * Shows a list of orders as cards in a RecyclerView and sends a tap on a card to a detail, receipt
 * or working screen. Each row shows the order's id, date, time, address, service icon, payment
 * method, a colored status and a five-step progress tracker. The warranty flag passed to the
 * constructor picks which group of screens a tap opens. When the flag is 1 and the role is
 * "Supervisor", a row can also open a bottom dialog that lists workers through WorkersListadapter.
 * The Activity captured in onCreateViewHolder is shared by binding, the click handlers and the
 * dialog, so it must be set before any of them run.
 */
package oblelia.provider.prod.Adapter;

import oblelia.provider.prod.Activity.CompletedDetailsActivity;
import oblelia.provider.prod.Activity.CreateRecieptThirdStep;
import oblelia.provider.prod.Activity.OrderPendingActivity;
import oblelia.provider.prod.Activity.OrderworkingActivity;
import oblelia.provider.prod.Activity.WarrantyOrderDetailsActivity;
import oblelia.provider.prod.Fragment.HomeFragment;
import oblelia.provider.prod.Models.Orders;
import oblelia.provider.prod.Models.PendingOrder;
import oblelia.provider.prod.R;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Rows are bound by position straight from horizontalList, and every handler looks its item up
 * again through the position it captured at bind time.
 */
public class PendingOrdersadapter extends RecyclerView.Adapter<PendingOrdersadapter.MyViewHolder> {

    /**
     * Set in onCreateViewHolder by casting the parent's context to Activity, so it stays null
     * until the first row is created, and the cast fails if the RecyclerView is not hosted with an
     * Activity context.
     */
    Activity context;
    /**
     * Starts as the constructor argument but is overwritten by every bind, so after a scroll it
     * holds the last row bound, not the row the user taps; only the role check during binding
     * reads it.
     */
    Orders.DataBean.OrderBean.PendingBean  order ;
    private ArrayList<Orders.DataBean.OrderBean.PendingBean>   horizontalList;
    public  static int  workerPos=-1;
    /**
     * 0 opens WarrantyOrderDetailsActivity on tap, 1 opens the pending routing and the supervisor
     * assign panel, and any other value opens CompletedDetailsActivity.
     */
    int warranty;
    /**
     * The list reference is kept as given, and bind and getItemCount read it on every call, so
     * changes to the caller's list appear after the adapter is notified.
     */
    public PendingOrdersadapter(ArrayList<Orders.DataBean.OrderBean.PendingBean>  horizontalList, int warranty,  Orders.DataBean.OrderBean.PendingBean order) {
        this.horizontalList = horizontalList;
        this.warranty = warranty;
        this.order = order;
    }

    /**
     * Looks every child view up once when a row is inflated, so that binding a recycled row does
     * not search the view tree again.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView orderId , service , date , time ,statuscolor , orderAddress;
        private ImageView image , imgcash;
        private TextView paymentTxt ,des,status ,cicle1, line1,cicle2, line2,cicle3, line3,cicle4, line4,cicle5;
        private ProgressBar pb;
        private CardView mainCard , asign;
        private LinearLayout limsign  ;
        private TextView workerName;

        public MyViewHolder(View view) {
            super(view);
            image = view.findViewById(R.id.image);
            orderId = view.findViewById(R.id.orderId);
            service = view.findViewById(R.id.service);
            date = view.findViewById(R.id.date);
            time = view.findViewById(R.id.time);
            statuscolor = view.findViewById(R.id.statuscolor);
            orderAddress = view.findViewById(R.id.orderAddress);
            paymentTxt = view.findViewById(R.id.paymentTxt);
            status = view.findViewById(R.id.status);
            pb = view.findViewById(R.id.pb);
            mainCard = view.findViewById(R.id.card);
            imgcash = view.findViewById(R.id.imgcash);
            limsign = view.findViewById(R.id.limsign);
            asign = view.findViewById(R.id.asign);
            workerName = view.findViewById(R.id.workerName);

            des = (TextView) view.findViewById(R.id.des);
            cicle1 = (TextView) view.findViewById(R.id.cicle1);
            line1 = (TextView) view.findViewById(R.id.line1);
            cicle2 = (TextView) view.findViewById(R.id.cicle2);
            line2 = (TextView) view.findViewById(R.id.line2);
            cicle3 = (TextView) view.findViewById(R.id.cicle3);
            line3 = (TextView) view.findViewById(R.id.line3);
            cicle4 = (TextView) view.findViewById(R.id.cicle4);
            line4 = (TextView) view.findViewById(R.id.line4);
            cicle5 = (TextView) view.findViewById(R.id.cicle5);

        }
    }

    @Override
    public PendingOrdersadapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row to itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_pending_order, parent, false);
        // Reassigned on every row creation; all rows share the same parent, so the value stays the
        // same.
        context = (Activity) parent.getContext();
        return new PendingOrdersadapter.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final PendingOrdersadapter.MyViewHolder holder, final int position) {

        // Only the role check below reads this field; the rest of the method reads horizontalList
        // directly.
        order = horizontalList.get(position);

        // Statuses "4" and "18" always hide the assign panel. For other statuses, only warranty 1
        // changes it, so with any other flag a recycled row keeps whatever visibility it had
        // before.
        if (horizontalList.get(position).status.equals("4") || horizontalList.get(position).status.equals("18")
                ) {
            holder.limsign.setVisibility(View.GONE);
        } else {
            if (warranty == 1) {
                // The comparison is exact and case-sensitive, and it throws if role is null; every
                // role other than "Supervisor" hides the panel.
                if (!order.role.equals("Supervisor")) {
                    holder.limsign.setVisibility(View.GONE);
                } else {
                    holder.limsign.setVisibility(View.VISIBLE);
                    // The label text is set and then the label is hidden at once, so the text is
                    // only seen if another path makes the view visible.
                    holder.workerName.setText(context.getString(R.string.assign_oblelia));
                    holder.workerName.setVisibility(View.GONE);
                    holder.asign.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The same order id is passed as both the company id and the sub-order
                            // id. The position was fixed when the row was bound, so the adapter
                            // must be notified of any list change before this click runs.
                            dialogWorkers(horizontalList.get(position).worker, String.valueOf(horizontalList.get(position).id) ,""+horizontalList.get(position).id);
                        }
                    });

                }
            }
        }

        // An id of 123 shows as "#123 - ", which leaves room for the service name beside it.
        holder.orderId.setText("#" + horizontalList.get(position).id+" - ");
        // Concatenating with an empty string turns a null date into the text "null" instead of
        // throwing.
        holder.date.setText("" + horizontalList.get(position).dateOnly);
        holder.time.setText("" + horizontalList.get(position).timeOnly);
        // The three address parts are joined with single spaces and a trailing space, and a null
        // part shows as "null"; locationDetails itself must not be null.
        holder.orderAddress.setText(horizontalList.get(position).locationDetails.street + " " +
                horizontalList.get(position).locationDetails.district + " " +
                horizontalList.get(position).locationDetails.city+ " ");
        holder.service.setText(horizontalList.get(position).serviceName);
        holder.status.setText(horizontalList.get(position).statusText);
        // Picasso loads the icon without blocking binding and places it into the ImageView when it
        // arrives.
        Picasso.get().load(horizontalList.get(position).serviceIcon)
                .into(holder.image);
        holder.paymentTxt.setText(horizontalList.get(position).paymentMethod);
        // Statuses "2", "3", "8" and "12" each set their own color on both the stripe and the
        // status text. Any other status gets the same color as "3", so every row overwrites the
        // color a recycled view had.
        if (horizontalList.get(position).status.equals("2")) {
            holder.statuscolor.setBackgroundColor(Color.parseColor("#fa9f0d"));
            holder.status.setTextColor(Color.parseColor("#fa9f0d"));
        }
        else if (horizontalList.get(position).status.equals("3")) {
            holder.statuscolor.setBackgroundColor(Color.parseColor("#40a6c1"));
            holder.status.setTextColor(Color.parseColor("#40a6c1"));
        }
        else if (horizontalList.get(position).status.equals("8")) {
            holder.statuscolor.setBackgroundColor(Color.parseColor("#289b3a"));
            holder.status.setTextColor(Color.parseColor("#289b3a"));
        }
        else if (horizontalList.get(position).status.equals("12")) {
            holder.statuscolor.setBackgroundColor(Color.parseColor("#81c622"));
            holder.status.setTextColor(Color.parseColor("#81c622"));
        }
        else {
            holder.statuscolor.setBackgroundColor(Color.parseColor("#40a6c1"));
            holder.status.setTextColor(Color.parseColor("#40a6c1"));
        }

        // Only paymentMethodId "1" shows the cash icon, and every other id shows the card icon.
        // paymentMethodId must not be null.
        if (horizontalList.get(position).paymentMethodId.equals("1")) {
            holder.imgcash.setBackgroundResource(R.drawable.ic_cash);
        } else {
            holder.imgcash.setBackgroundResource(R.drawable.ic_visa);
        }

        holder.des.setText(horizontalList.get(position).inProgressMessage);
        // a recycled row starts with no step done
        TextView[] cicles = {holder.cicle1, holder.cicle2, holder.cicle3, holder.cicle4, holder.cicle5};
        // Background resource 0 removes the done drawable, and each circle gets its step number
        // back, so the third circle reads "3".
        for (int i = 0; i < cicles.length; i++) {
            cicles[i].setBackgroundResource(0);
            cicles[i].setText("" + (i + 1));
        }
        // Every connecting line goes back to gray before the current progress is painted over it.
        for (TextView line : new TextView[]{holder.line1, holder.line2, holder.line3, holder.line4}) {
            line.setBackgroundColor(Color.parseColor("#cccccc"));
        }
        if (horizontalList.get(position).inProgressIndex ==1){
            holder.cicle1.setBackgroundResource(R.drawable.ic_circle_path);
            holder.cicle1.setText("");
            holder.line1.setBackgroundColor(Color.parseColor("#1974d2"));
        }else if (horizontalList.get(position).inProgressIndex ==2){
            holder.cicle1.setBackgroundResource(R.drawable.ic_circle_path);
            holder.cicle1.setText("");
            holder.line1.setBackgroundColor(Color.parseColor("#1974d2"));
            holder.cicle2.setBackgroundResource(R.drawable.ic_circle_path);
            holder.cicle2.setText("");
            holder.line2.setBackgroundColor(Color.parseColor("#1974d2"));
        }else if (horizontalList.get(position).inProgressIndex ==3){
            holder.cicle1.setBackgroundResource(R.drawable.ic_circle_path);
            holder.cicle1.setText("");
            holder.line1.setBackgroundColor(Color.parseColor("#1974d2"));
            holder.cicle2.setBackgroundResource(R.drawable.ic_circle_path);
            holder.cicle2.setText("");
            holder.line2.setBackgroundColor(Color.parseColor("#1974d2"));
            holder.cicle3.setBackgroundResource(R.drawable.ic_circle_path);
            holder.cicle3.setText("");
            holder.line3.setBackgroundColor(Color.parseColor("#1974d2"));
        }else if (horizontalList.get(position).inProgressIndex ==4){
            holder.cicle1.setBackgroundResource(R.drawable.ic_circle_path);
            holder.cicle1.setText("");
            holder.line1.setBackgroundColor(Color.parseColor("#1974d2"));
            holder.cicle2.setBackgroundResource(R.drawable.ic_circle_path);
            holder.cicle2.setText("");
            holder.line2.setBackgroundColor(Color.parseColor("#1974d2"));
            holder.cicle3.setBackgroundResource(R.drawable.ic_circle_path);
            holder.cicle3.setText("");
            holder.line3.setBackgroundColor(Color.parseColor("#1974d2"));
            holder.cicle4.setBackgroundResource(R.drawable.ic_circle_path);
            holder.cicle4.setText("");
            holder.line4.setBackgroundColor(Color.parseColor("#1974d2"));
        }else if (horizontalList.get(position).inProgressIndex ==5){
            holder.cicle1.setBackgroundResource(R.drawable.ic_circle_path);
            holder.cicle1.setText("");
            holder.line1.setBackgroundColor(Color.parseColor("#1974d2"));
            holder.cicle2.setBackgroundResource(R.drawable.ic_circle_path);
            holder.cicle2.setText("");
            holder.line2.setBackgroundColor(Color.parseColor("#1974d2"));
            holder.cicle3.setBackgroundResource(R.drawable.ic_circle_path);
            holder.cicle3.setText("");
            holder.line3.setBackgroundColor(Color.parseColor("#1974d2"));
            holder.cicle4.setBackgroundResource(R.drawable.ic_circle_path);
            holder.cicle4.setText("");
            holder.line4.setBackgroundColor(Color.parseColor("#1974d2"));
            holder.cicle5.setBackgroundResource(R.drawable.ic_circle_path);
            holder.cicle5.setText("");
        }
        // A new listener replaces the previous one on each bind, so a recycled card always routes
        // by the position it was last bound to.
        holder.mainCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The HomeFragment flag is set before the screen starts, and the order id goes as
                // a string under "ID".
                if (warranty == 0){
                    HomeFragment.WarrantyBackFlag = true;
                    Intent intent = new Intent(context, WarrantyOrderDetailsActivity.class);
                    intent.putExtra("ID", ""+horizontalList.get(position).id);
                    context.startActivity(intent);
                }else if (warranty ==1){
                    // This flag is set for every warranty-1 tap, even when the status and payment
                    // checks below start no screen.
                    HomeFragment.PendingBackFlag = true;
                    // Statuses "12" and "9" route the same way on paymentRejection. "1" opens
                    // CreateRecieptThirdStep with an "accept" extra whether or not
                    // firstEstimationReceipt is set, "2" opens OrderworkingActivity, and "3" opens
                    // CreateRecieptThirdStep with a "reject" extra. Any other value starts
                    // nothing.
                    if (horizontalList.get(position).status.equals("12")) {
                        if (horizontalList.get(position).paymentRejection.equals("1") && horizontalList.get(position).firstEstimationReceipt) {
                            Intent intent = new Intent(context, CreateRecieptThirdStep.class);
                            intent.putExtra("orderId", "" + horizontalList.get(position).id);
                            intent.putExtra("payment", horizontalList.get(position).paymentMethodId);
                            intent.putExtra("accept", "");
                            context.startActivity(intent);
                        } else if (horizontalList.get(position).paymentRejection.equals("1") && !horizontalList.get(position).firstEstimationReceipt) {
                            Intent intent = new Intent(context, CreateRecieptThirdStep.class);
                            intent.putExtra("orderId", "" + horizontalList.get(position).id);
                            intent.putExtra("payment", horizontalList.get(position).paymentMethodId);
                            intent.putExtra("accept", "");
                            context.startActivity(intent);
                        } else if (horizontalList.get(position).paymentRejection.equals("2")) {
                            Intent intent = new Intent(context, OrderworkingActivity.class);
                            intent.putExtra("payment", horizontalList.get(position).paymentMethodId);
                            intent.putExtra("ID", "" + horizontalList.get(position).id);
                            context.startActivity(intent);
                        } else if (horizontalList.get(position).paymentRejection.equals("3")) {
                            Intent intent = new Intent(context, CreateRecieptThirdStep.class);
                            intent.putExtra("payment", horizontalList.get(position).paymentMethodId);
                            intent.putExtra("orderId", "" + horizontalList.get(position).id);
                            intent.putExtra("reject", "");
                            context.startActivity(intent);
                        }
                    }else if (horizontalList.get(position).status.equals("9")) {
                        if (horizontalList.get(position).paymentRejection.equals("1") && horizontalList.get(position).firstEstimationReceipt) {
                            Intent intent = new Intent(context, CreateRecieptThirdStep.class);
                            intent.putExtra("orderId", "" + horizontalList.get(position).id);
                            intent.putExtra("payment", horizontalList.get(position).paymentMethodId);
                            intent.putExtra("accept", "");
                            context.startActivity(intent);
                        } else if (horizontalList.get(position).paymentRejection.equals("1") && !horizontalList.get(position).firstEstimationReceipt) {
                            Intent intent = new Intent(context, CreateRecieptThirdStep.class);
                            intent.putExtra("orderId", "" + horizontalList.get(position).id);
                            intent.putExtra("payment", horizontalList.get(position).paymentMethodId);
                            intent.putExtra("accept", "");
                            context.startActivity(intent);
                        } else if (horizontalList.get(position).paymentRejection.equals("2")) {
                            Intent intent = new Intent(context, OrderworkingActivity.class);
                            intent.putExtra("payment", horizontalList.get(position).paymentMethodId);
                            intent.putExtra("ID", "" + horizontalList.get(position).id);
                            context.startActivity(intent);
                        } else if (horizontalList.get(position).paymentRejection.equals("3")) {
                            Intent intent = new Intent(context, CreateRecieptThirdStep.class);
                            intent.putExtra("payment", horizontalList.get(position).paymentMethodId);
                            intent.putExtra("orderId", "" + horizontalList.get(position).id);
                            intent.putExtra("reject", "");
                            context.startActivity(intent);
                        }
                    }
                    else if (horizontalList.get(position).status.equals("17")) {
                        if (horizontalList.get(position).paymentRejection.equals("1") && horizontalList.get(position).firstEstimationReceipt) {
                            Intent intent = new Intent(context, CreateRecieptThirdStep.class);
                            intent.putExtra("orderId", "" + horizontalList.get(position).id);
                            intent.putExtra("payment", horizontalList.get(position).paymentMethodId);
                            intent.putExtra("accept", "");
                            context.startActivity(intent);
                        }
                        else if (horizontalList.get(position).paymentMethodId.equals("5") && horizontalList.get(position).isCheckup){
                            Intent intent = new Intent(context, OrderworkingActivity.class);
                            intent.putExtra("ID", "" + horizontalList.get(position).id);
                            intent.putExtra("payment", horizontalList.get(position).paymentMethodId);
                            context.startActivity(intent);
                        }
                        else if (horizontalList.get(position).paymentRejection.equals("1") && !horizontalList.get(position).firstEstimationReceipt) {
                            Intent intent = new Intent(context, CreateRecieptThirdStep.class);
                            intent.putExtra("orderId", "" + horizontalList.get(position).id);
                            intent.putExtra("payment", horizontalList.get(position).paymentMethodId);
                            intent.putExtra("accept", "");
                            context.startActivity(intent);
                        } else if (horizontalList.get(position).paymentRejection.equals("2")) {
                            Intent intent = new Intent(context, OrderworkingActivity.class);
                            intent.putExtra("ID", "" + horizontalList.get(position).id);
                            intent.putExtra("payment", horizontalList.get(position).paymentMethodId);
                            context.startActivity(intent);
                        } else if (horizontalList.get(position).paymentRejection.equals("3")) {
                            Intent intent = new Intent(context, CreateRecieptThirdStep.class);
                            intent.putExtra("orderId", "" + horizontalList.get(position).id);
                            intent.putExtra("payment", horizontalList.get(position).paymentMethodId);
                            intent.putExtra("reject", "");
                            context.startActivity(intent);
                        }
                    }else {
                        Intent intent = new Intent(context, OrderPendingActivity.class);
                        intent.putExtra("ID", "" + horizontalList.get(position).id);
                        context.startActivity(intent);
                    }
                }else {
                    // Every field is sent as a string through concatenation, so null values arrive
                    // as "null". The whole item is also sent as JSON by Gson under "fullJson".
                    Intent  intent = new Intent(context, CompletedDetailsActivity.class);
                    intent.putExtra("orderId", ""+horizontalList.get(position).id);
                    intent.putExtra("orderDate", ""+horizontalList.get(position).dateOnly);
                    intent.putExtra("service", ""+horizontalList.get(position).serviceName);
                    intent.putExtra("status", ""+horizontalList.get(position).status);
                    intent.putExtra("orderDescription", ""+horizontalList.get(position).description);
                    intent.putExtra("totalPrice", ""+horizontalList.get(position).estimatedTotal);
                    intent.putExtra("fullJson", new Gson().toJson(horizontalList.get(position)));
                    context.startActivity(intent);
                }


            }
        });

    }


    @Override
    public int getItemCount() {
        // The list passed to the constructor must not be null, or this throws on the first layout.
        return horizontalList.size();
    }


    /**
     * Builds and shows a bottom sheet-style dialog listing the given workers. The done card gets
     * no listener here; it is handed, with the dialog and both ids, to WorkersListadapter.
     */
    private void dialogWorkers(ArrayList<PendingOrder.workersBean> workers, String CompanyId, String SubOrderId)
    {
        // Final, so the cancel listener below can dismiss this exact dialog.
        final  Dialog dialog = new Dialog(context);
        // The title feature must be removed before setContentView, or Android throws when the
        // window has already been set up.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background leaves only what dialog_assign draws, so any rounded
        // corners in the layout are not framed by the default dialog background.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_assign);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        // Multiplying before dividing keeps the integer result exact, so a width of 1080 gives
        // 20*1080/20 = 1080: the dialog spans the full display width, and its height follows its
        // content.
        dialog.getWindow().setLayout(20*width/20, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The keyboard stays hidden when the dialog opens, even if the layout has a focusable
        // field.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        TextView cancel;
        CardView done;
        ListView list;
        WorkersListadapter adapter;
        done= dialog.findViewById(R.id.done);
        cancel = dialog.findViewById(R.id.cancel);
        list = dialog.findViewById(R.id.list);
        // The constructor takes the sub-order id before the company id, the reverse of this
        // method's parameter order. The one caller passes the same id for both, so the order has
        // no effect there.
        adapter= new WorkersListadapter(context , workers , done , dialog ,SubOrderId , CompanyId);
        list.setAdapter(adapter);
        // Cancel only dismisses the dialog; nothing chosen in the list is applied.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // The list is refreshed before the dialog is shown, so it opens with every worker the
        // adapter was given.
        adapter.notifyDataSetChanged();
        dialog.show();

    }

}
