/*
 * Lists the notes that can be attached to an order as single-choice rows inside a dialog, and
 * posts the chosen note. Tapping a row's button stores that note's id in selectedId, marks only
 * that note checked and redraws the list. The caller owns the dialog's ok and cancel views, and
 * getView sets their listeners. Ok sends the note only when one has been chosen. A successful send
 * and a cancel both clear every checked flag before dismissing, so the shared notes list is
 * unchecked the next time it is shown. A failed send may be repeated through
 * APIModel.handleFailure's refresh callback.
 */
package oblelia.provider.prod.Adapter;

import oblelia.provider.prod.Helper.Utilities;
import oblelia.provider.prod.Models.OrderDetails;
import oblelia.provider.prod.R;
import oblelia.provider.prod.api.APIModel;
import oblelia.provider.prod.caching.LoginSession;

import android.app.Activity;
import android.app.Dialog;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.List;

public class NoteAdapter extends BaseAdapter {
    private Activity activity;
    private List<OrderDetails.NotesBean> notes;
    private TextView ok;
    private TextView cancel;
    private Dialog dialog;
    private String orderId;
    /**
     * A value of -1 means no note has been chosen. Cancel and a successful send clear only the
     * checked flags, so after the first choice this field keeps the last chosen id for the life of
     * the adapter.
     */
    int selectedId = -1;

    public NoteAdapter(Activity activity, List<OrderDetails.NotesBean> notes, TextView ok, TextView cancel, Dialog dialog, String orderId) {
        this.activity = activity;
        this.notes = notes;
        this.ok = ok;
        this.cancel = cancel;
        this.dialog = dialog;
        this.orderId = orderId;
    }

    @Override
    public int getCount() {
        return notes.size();
    }

    @Override
    public Object getItem(int position) {
        return notes.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports item id 0, so rows are told apart only by their position.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled row arrives as convertView, so every value below is set again, including the
        // checked state.
        if (convertView == null)
            convertView = activity.getLayoutInflater().inflate(R.layout.item_note, null);
        TextView name = (TextView) convertView.findViewById(R.id.name);
        TextView btn = (TextView) convertView.findViewById(R.id.btn);
        RadioButton check = (RadioButton) convertView.findViewById(R.id.check);

        name.setText(notes.get(position).name);
        // The checked state is taken from the model, not from the reused view, so a recycled row
        // shows its own note's state.
        check.setChecked(notes.get(position).checked);

        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The note's server id is stored, not its position, and addNote sends it as is.
                selectedId = notes.get(position).id;
                // Exactly one note ends up checked. For example, tapping position 2 of 4 sets the
                // flags to false, false, true, false.
                for (int i = 0; i < notes.size(); i++) {
                    notes.get(i).checked = i == position;
                }
                // Redrawing clears the radio button of the row that was checked before.
                notifyDataSetChanged();
            }
        });

        // Every getView call replaces this listener. Each replacement behaves the same, because it
        // reads the shared selectedId field rather than anything from this row.
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectedId != -1) {
                    addNote();
                } else {
                    Toast.makeText(activity, activity.getString(R.string.choose_note), Toast.LENGTH_SHORT).show();
                }
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the model flags are cleared; selectedId keeps its value.
                for (int i = 0; i < notes.size(); i++) {
                    notes.get(i).checked = false;
                }
                dialog.dismiss();
            }
        });

        return convertView;
    }

    void addNote() {
        RequestParams args = new RequestParams();
        // The chosen note's id is sent as the form parameter noteId.
        args.put("noteId", selectedId);
        // The path combines the logged-in user's id from LoginSession with the order id given to
        // the constructor, for example providers/12/orders/345/notes.
        APIModel.postMethod(activity, "providers/" + LoginSession.getlogindata(activity).data.user.id + "/orders/" + orderId + "/notes", args, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                APIModel.handleFailure(activity, statusCode, responseString, new APIModel.RefreshTokenListener() {
                    @Override
                    public void onRefresh() {
                        addNote();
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
                Log.e("note_resp", responseString);
                Toast.makeText(activity, activity.getString(R.string.note_added), Toast.LENGTH_SHORT).show();
                // Every note is unchecked before the dialog closes, so the next time the list is
                // shown no note is checked.
                for (int i = 0; i < notes.size(); i++) {
                    notes.get(i).checked = false;
                }
                dialog.dismiss();
            }
        });
    }
}
