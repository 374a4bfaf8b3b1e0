/*
 * Lists note comments in a dialog, numbered from 1, and makes the dialog's OK button close the
 * dialog. The button's listener is set again on each getView call, and every copy does the same
 * thing.
 */
package oblelia.provider.prod.Adapter;

import oblelia.provider.prod.Models.ViewNotesModel;
import oblelia.provider.prod.R;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

public class ViewNotesAdapter extends BaseAdapter {
    private List<ViewNotesModel> notes;
    private Activity activity;
    private TextView ok;

    private Dialog dialog;

    /**
     * This field is not read or changed in this adapter.
     */
    int selectedPos = -1;

    public ViewNotesAdapter(Activity activity, List<ViewNotesModel> notes, TextView ok, Dialog dialog) {
        this.activity = activity;
        this.notes = notes;
        this.ok = ok;
        this.dialog = dialog;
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
        // Every row reports id 0, so stable ids are not available.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Rows are inflated only when no reusable convertView is given, and are reused
            // otherwise.
            convertView = activity.getLayoutInflater().inflate(R.layout.item_note_view, null);
        }

        TextView txt = convertView.findViewById(R.id.name);

        // Position 0 shows as "1. " followed by its comment, position 1 as "2. ", and so on.
        txt.setText((position + 1) + ". " + notes.get(position).comment);


        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // cancel closes the dialog that was passed to the constructor.
                dialog.cancel();
            }
        });
        return convertView;
    }
}
