/*
 * Provides the work-location screen as a fragment that inflates its layout once and keeps that
 * view for later calls. It also declares public fields for selected city and district ids, from/to
 * time strings with separate Friday values, and lists of cities and district names.
 */
package oblelia.provider.prod.Fragment;

import oblelia.provider.prod.Models.City;
import oblelia.provider.prod.R;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

public class WorklocationFragment extends Fragment {
    View view;
    private LinearLayout city;
    private LinearLayout district;
    private LinearLayout from;
    public TextView txtcity;
    public TextView txtdistrict;
    private TextView txtfrom;
    private TextView txtto;
    private LinearLayout to;
    public String city_id = "";
    public String destric_id = "";
    public String fromstring = "";
    public String tostring = "";
    public String fromfridaystring = "";
    public String tofridaystring = "";
    String hour1 = "";
    String minute1 = "";
    String hour12 = "";
    String minute12 = "";
    public ArrayList<City> cities = new ArrayList<>();
    ArrayList<City> ditricts = new ArrayList<>();
    public ArrayList<Integer> data = new ArrayList<>();
    private LinearLayout fromfriday;
    private LinearLayout tofriday;
    private TextView txtfromdriday;
    private TextView txttofriday;
    private ProgressBar progress;
    public ArrayList<String> districtsNames = new ArrayList<>();
    boolean isgood = false;

    /**
     * The inflated view is cached in the view field. The first call inflates with attachToRoot
     * false so the fragment manager attaches it, and later calls return that same object, together
     * with whatever its widgets already show.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_worklocation, container, false);
        }
        return view;
    }
}
