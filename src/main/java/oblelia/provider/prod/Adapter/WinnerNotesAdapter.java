/*
 * Shows a plain list of note strings, one per row, numbered from 1 by row position.
 */
package oblelia.provider.prod.Adapter;

import oblelia.provider.prod.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class WinnerNotesAdapter extends RecyclerView.Adapter<WinnerNotesAdapter.MyViewHolder> {

    /**
     * The constructor stores the caller's list itself, not a copy.
     */
    private ArrayList<String> horizontalList;

    public WinnerNotesAdapter(ArrayList<String> horizontalList) {
        this.horizontalList = horizontalList;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView name;

        public MyViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.name);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_note_view, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // Positions start at zero, so the first string shows as "1. " followed by its text, and
        // the third as "3. " followed by its text.
        holder.name.setText((position + 1) + ". " + horizontalList.get(position));
    }

    @Override
    public int getItemCount() {
        return horizontalList.size();
    }
}
