/*
 * Builds a fixed health-tools menu as JSONObjects and shows it in a ListView through
 * myHealthListAdapter. Each row has a localized name and an id, and a row that also has a type key
 * is a section header. The click handler ignores headers and maps the other ids to pages through
 * Utility.StartPage. The ids added in onCreateView must therefore match the case labels in the
 * switch, or the row opens nothing.
 */
package com.britelio.ldma.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.britelio.ldma.R;
import com.britelio.ldma.activities.BaseAppCompatActivity;
import com.britelio.ldma.adapters.myHealthListAdapter;
import com.britelio.ldma.utils.Utility;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyHealthFragment extends Fragment {
    LinearLayout mMyHealthFragment;


    /**
     * The ListView is bound in onCreateView; the item-click listener is attached there too.
     */
    private ListView MyHealthList;
    /**
     * Rows in display order; the adapter receives this list itself.
     */
    List<JSONObject> my_health_list = new ArrayList<>();
    /**
     * Reassigned to a new object before each row, so the list never holds the same object twice.
     */
    JSONObject data_item = new JSONObject();

    public static MyHealthFragment newInstance() {
        MyHealthFragment fragment = new MyHealthFragment();
        return fragment;
    }

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them.
     */
    public MyHealthFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * The cast requires a BaseAppCompatActivity host; the title is set again on every resume.
     */
    public void onResume() {
        super.onResume();
        ((BaseAppCompatActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.title_section4));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mMyHealthFragment = (LinearLayout) inflater.inflate(R.layout.fragment_my_health, container, false);
        MyHealthList = (ListView) mMyHealthFragment.findViewById(R.id.myhealth_list);
        // the rows of a view made before (the fragment kept on the back stack) are dropped
        my_health_list.clear();
        // JSONObject.put declares JSONException; if one throws, setAdapter is never reached and
        // the list shows no rows.
        try {
            // Header row; its id "tips" has no case in the click switch, and the type check
            // returns before the switch anyway.
            data_item = new JSONObject();
            data_item.put("name", getActivity().getApplicationContext().getResources().getString(R.string.title_activity_tips));
            data_item.put("id", "tips");
            data_item.put("type", "header");
            my_health_list.add(data_item);

            // The row under the tips header; "healthtips" opens HealthTipsFragment.
            data_item = new JSONObject();
            data_item.put("name", getActivity().getApplicationContext().getResources().getString(R.string.healthy_tips));
            data_item.put("id", "healthtips");
            my_health_list.add(data_item);

            // Second header, followed by four calculator rows.
            data_item = new JSONObject();
            data_item.put("name", getActivity().getApplicationContext().getResources().getString(R.string.title_activity_health_calculator));
            data_item.put("id", "healthcalculator");
            data_item.put("type", "header");
            my_health_list.add(data_item);

            data_item = new JSONObject();
            data_item.put("name", getActivity().getApplicationContext().getResources().getString(R.string.calculator_bmi_item));
            data_item.put("id", "BMI");
            my_health_list.add(data_item);

            data_item = new JSONObject();
            data_item.put("name", getActivity().getApplicationContext().getResources().getString(R.string.calculator_body_fat_item));
            data_item.put("id", "bodyfat");
            my_health_list.add(data_item);

            data_item = new JSONObject();
            data_item.put("name", getActivity().getApplicationContext().getResources().getString(R.string.calculator_protein_fat_item));
            data_item.put("id", "proteinfat");
            my_health_list.add(data_item);

            data_item = new JSONObject();
            data_item.put("name", getActivity().getApplicationContext().getResources().getString(R.string.calculator_blood_sugar_item));
            data_item.put("id", "bloodsugar");
            my_health_list.add(data_item);

            // Third header, followed by two rows.
            data_item = new JSONObject();
            data_item.put("name", getActivity().getApplicationContext().getResources().getString(R.string.title_activity_womens_health));
            data_item.put("id", "womenshealth");
            data_item.put("type", "header");

            my_health_list.add(data_item);

            data_item = new JSONObject();
            data_item.put("name", getActivity().getApplicationContext().getResources().getString(R.string.calculator_pregnancy_due_date_item));
            data_item.put("id", "pregnancyduedate");
            my_health_list.add(data_item);

            data_item = new JSONObject();
            data_item.put("name", getActivity().getApplicationContext().getResources().getString(R.string.calculator_ovulation_item));
            data_item.put("id", "ovulation");
            my_health_list.add(data_item);

            // Ten rows in total: three headers, followed by 1, 4 and 2 items.
            MyHealthList.setAdapter(new myHealthListAdapter(getActivity(), my_health_list));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The listener is set outside the try, so it is attached even if building the rows failed.
        MyHealthList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> a, final View v, final int i, final long id) {

                // The cast assumes the adapter returns each row's JSONObject; position 3, for
                // example, is the BMI row.
                JSONObject listItem = (JSONObject) a.getItemAtPosition(i);
                try {
                    // header rows are not clickable
                    if (listItem.has("type"))
                        return;

                    // getString throws only if id is missing, and every row here has one; an id
                    // with no matching case does nothing.
                    switch (listItem.getString("id")) {
                        case "BMI":
                            Utility.StartPage(BMIFragment.class.getCanonicalName(), null);
                            break;
                        case "healthtips":
                            Utility.StartPage(HealthTipsFragment.class.getCanonicalName(), null);
                            break;
                        case "bodyfat":
                            Utility.StartPage(BodyFatFragment.class.getCanonicalName(), null);
                            break;
                        case "proteinfat":
                            Utility.StartPage(ProteinFatFragment.class.getCanonicalName(), null);
                            break;
                        case "bloodsugar":
                            Utility.StartPage(BloodSugarFragment.class.getCanonicalName(), null);
                            break;
                        case "pregnancyduedate":
                            Utility.StartPage(PregnancyDueDateFragment.class.getCanonicalName(), null);
                            break;
                        case "ovulation":
                            Utility.StartPage(OvulationFragment.class.getCanonicalName(), null);
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
        return mMyHealthFragment;
    }

}
