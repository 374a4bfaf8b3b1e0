/*
 * Lets the user pick one worker from a list inside a dialog and assigns that worker to a
 * sub-order. It reuses the note row layout and shows each worker's name and phone. Tapping a row's
 * button stores that row's position in selectedPos and marks only that worker checked. The
 * caller's done view, whose listener is set in getView, sends the assignment only after a worker
 * is chosen; the request carries the worker's userId and the company id, with the sub-order id in
 * the path. On success the server's message is shown, every checked flag is cleared and the dialog
 * is dismissed; a failure may be repeated through APIModel.handleFailure.
 */
package oblelia.provider.prod.Adapter;

import oblelia.provider.prod.Helper.Dialogs;
import oblelia.provider.prod.Helper.Utilities;
import oblelia.provider.prod.Models.PendingOrder;
import oblelia.provider.prod.R;
import oblelia.provider.prod.api.APIModel;

import android.app.Activity;
import android.app.Dialog;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class WorkersListadapter extends BaseAdapter {
    private Activity activity;
    private ArrayList<PendingOrder.workersBean> workers;
    private CardView done;
    private Dialog dialog;
    private String subOrderId;
    private String companyId;
    /**
     * This holds a list position, not a worker id. assignWorker looks the worker up by this
     * position when it sends, so the list must keep its order and size between the choice and the
     * send.
     */
    int selectedPos = -1;

    public WorkersListadapter(Activity activity, ArrayList<PendingOrder.workersBean> workers, CardView done, Dialog dialog, String subOrderId, String companyId) {
        this.activity = activity;
        this.workers = workers;
        this.done = done;
        this.dialog = dialog;
        this.subOrderId = subOrderId;
        this.companyId = companyId;
    }

    @Override
    public int getCount() {
        return workers.size();
    }

    @Override
    public Object getItem(int position) {
        return workers.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports item id 0, so rows are told apart only by their position.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null)
            convertView = activity.getLayoutInflater().inflate(R.layout.item_note, null);
        TextView name = (TextView) convertView.findViewById(R.id.name);
        TextView btn = (TextView) convertView.findViewById(R.id.btn);
        RadioButton check = (RadioButton) convertView.findViewById(R.id.check);

        // Name and phone are separated by two spaces.
        name.setText(workers.get(position).name + "  " + workers.get(position).phone);
        check.setChecked(workers.get(position).checked);

        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedPos = position;
                for (int i = 0; i < workers.size(); i++) {
                    // Exactly one worker ends up checked; the redraw clears the row that was
                    // checked before.
                    workers.get(i).checked = i == position;
                }
                notifyDataSetChanged();
            }
        });

        // Every getView call replaces this listener with one that behaves the same, since it reads
        // only the shared selectedPos field.
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectedPos != -1) {
                    assignWorker();
                } else {
                    Toast.makeText(activity, activity.getString(R.string.choose_worker), Toast.LENGTH_SHORT).show();
                }
            }
        });

        return convertView;
    }

    void assignWorker() {
        RequestParams args = new RequestParams();
        // The worker's userId is sent, not the row position stored in selectedPos.
        args.put("workerId", workers.get(selectedPos).userId);
        args.put("companyId", companyId);
        // The sub-order id goes in the path, so sub-order 88 posts to providerApp/assignWorker/88.
        APIModel.postMethod(activity, "providerApp/assignWorker/" + subOrderId, args, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                APIModel.handleFailure(activity, statusCode, responseString, new APIModel.RefreshTokenListener() {
                    @Override
                    public void onRefresh() {
                        assignWorker();
                    }
                });
            }

            @Override
            public void onStart() {
                super.onStart();
                Utilities.showProgressDialog(activity);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                Utilities.disableProgressDialog();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Log.e("assign_resp", responseString);
                try {
                    // A body that is not JSON, or that has no string "message" field, only prints
                    // a stack trace; the flags are still cleared and the dialog still closes.
                    Dialogs.showToast(new JSONObject(responseString).getString("message"), activity);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                for (int i = 0; i < workers.size(); i++) {
                    workers.get(i).checked = false;
                }
                dialog.dismiss();
            }
        });
    }
}
