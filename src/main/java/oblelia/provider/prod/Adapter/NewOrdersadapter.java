/*
 * Shows each pending order as a card with its id, service, date, time, address, payment method,
 * description and service icon, and lets the provider accept it. onCreateViewHolder stores the
 * hosting Activity in context, and acceptOrder uses that Activity for the request, the progress
 * dialog and the next screen, so acceptOrder depends on at least one holder having been created.
 * Tapping a card's accept view posts that order's id to the accept endpoint. On success the id and
 * the raw response go to OrderWinnerLooser; on failure APIModel.handleFailure may run the same
 * request again after a token refresh.
 */
package oblelia.provider.prod.Adapter;

import oblelia.provider.prod.Activity.OrderWinnerLooser;
import oblelia.provider.prod.Helper.Utilities;
import oblelia.provider.prod.Models.Orders;
import oblelia.provider.prod.R;
import oblelia.provider.prod.api.APIModel;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.squareup.picasso.Picasso;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

public class NewOrdersadapter extends RecyclerView.Adapter<NewOrdersadapter.MyViewHolder> {

    /**
     * Assigned in onCreateViewHolder from the RecyclerView's own context, not passed in by the
     * caller.
     */
    Activity context;
    /**
     * The constructor stores the caller's list itself, not a copy, so the caller can change it and
     * then notify this adapter.
     */
    private ArrayList<Orders.DataBean.OrderBean.PendingBean> horizontalList;

    public NewOrdersadapter(ArrayList<Orders.DataBean.OrderBean.PendingBean> horizontalList) {
        this.horizontalList = horizontalList;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageView image, imgcash;
        private TextView orderId, service, date, time, orderAddress, paymentTxt, des;
        private CardView accept;

        public MyViewHolder(View view) {
            super(view);
            image = view.findViewById(R.id.image);
            imgcash = view.findViewById(R.id.imgcash);
            orderId = view.findViewById(R.id.orderId);
            service = view.findViewById(R.id.service);
            date = view.findViewById(R.id.date);
            time = view.findViewById(R.id.time);
            orderAddress = view.findViewById(R.id.orderAddress);
            paymentTxt = view.findViewById(R.id.paymentTxt);
            des = view.findViewById(R.id.des);
            accept = view.findViewById(R.id.accept);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_new_order, parent, false);
        // Precondition: the RecyclerView must be hosted with an Activity as its context, or this
        // cast throws ClassCastException.
        context = (Activity) parent.getContext();
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        final Orders.DataBean.OrderBean.PendingBean order = horizontalList.get(position);

        holder.orderId.setText("#" + order.id);
        holder.service.setText(order.serviceName);
        holder.date.setText("" + order.dateOnly);
        holder.time.setText("" + order.timeOnly);
        // Street, district and city are joined by single spaces, with a trailing space; through
        // string concatenation a null part prints as the text "null".
        holder.orderAddress.setText(order.locationDetails.street + " " +
                order.locationDetails.district + " " +
                order.locationDetails.city + " ");
        holder.paymentTxt.setText(order.paymentMethod);
        holder.des.setText(order.description);
        // Picasso fetches the icon asynchronously and sets it on the image view when it arrives.
        Picasso.get().load(order.serviceIcon).into(holder.image);

        // The payment id is compared as a string: "1" shows the cash icon, and any other value,
        // for example "2", shows the card icon.
        if (order.paymentMethodId.equals("1")) {
            holder.imgcash.setBackgroundResource(R.drawable.ic_cash);
        } else {
            holder.imgcash.setBackgroundResource(R.drawable.ic_visa);
        }

        holder.accept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Concatenation turns the id into text for the URL path, so an order with id 57
                // posts to providerApp/acceptOrder/57.
                acceptOrder("" + order.id);
            }
        });
    }

    @Override
    public int getItemCount() {
        return horizontalList.size();
    }

    // the answer (a WinnerModel) is shown by OrderWinnerLooser while the winner is decided
    void acceptOrder(final String id) {
        // The request body is empty; the order is identified only by the id at the end of the
        // path.
        APIModel.postMethod(context, "providerApp/acceptOrder/" + id, new RequestParams(), new TextHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                // The dialog opens before the request is sent and is closed in onFinish, which the
                // library calls once the request ends, whether it succeeded or failed.
                Utilities.showProgressDialog(context);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                Utilities.disableProgressDialog();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Log.e("accept_fail", statusCode + "-" + responseString);
                // The listener repeats acceptOrder with the same id; APIModel decides whether and
                // when onRefresh is called.
                APIModel.handleFailure(context, statusCode, responseString, new APIModel.RefreshTokenListener() {
                    @Override
                    public void onRefresh() {
                        acceptOrder(id);
                    }
                });
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Log.e("accept_resp", responseString);
                // The next screen must read the extras "ID" and "DATA"; the response body is
                // passed on as an unparsed string.
                Intent intent = new Intent(context, OrderWinnerLooser.class);
                intent.putExtra("ID", id);
                intent.putExtra("DATA", responseString);
                context.startActivity(intent);
            }
        });
    }
}
