/*
 * Converts a blood sugar reading between mmol/L and mg/dL using a factor of 18. Two option rows
 * set the shared toMol flag and the resultFormat string, and the calculate button reads both: true
 * divides the entered value by 18, and false multiplies it by 18. The starting values, true with
 * the first format, match the mg/dL to mmol/L row.
 */
package com.britelio.ldma.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.britelio.ldma.R;
import com.britelio.ldma.activities.BaseAppCompatActivity;
import com.britelio.ldma.views.EditTextWithLeftdrawableCenter;

public class BloodSugarFragment extends BaseFragment {


    TextView tvResult ;
    EditText etRatio;

    ImageView mol_img, gram_img;

    /**
     * True means the input is read as mg/dL and divided by 18; the MgToMol row sets it to true and
     * the MolToMg row sets it to false.
     */
    boolean toMol = true;

    private boolean isEmpty = false;

    /**
     * Format for the result text, taking the entered text as a string and then the converted
     * value; it changes together with toMol so the units match the direction.
     */
    private String resultFormat = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }
    @Override
    public void onResume() {
        super.onResume();
        ((BaseAppCompatActivity) getActivity()).getSupportActionBar().setTitle(getActivityTitle());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.activity_blood_sugar,container,false);
        // Keeps the soft keyboard hidden when the screen opens.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        resultFormat = getString(R.string.blood_sugar_result_format);

        tvResult = root.findViewById(R.id.body_txt_result);
        // The custom view wraps an EditText exposed as etEdittext, and the input is read from that
        // inner field.
        etRatio = ((EditTextWithLeftdrawableCenter) root.findViewById(R.id.blood_txt_ratio)).etEdittext;
        mol_img = ((ImageView) root.findViewById(R.id.ivMolToMg));
        gram_img = ((ImageView) root.findViewById(R.id.ivMgToMol));

        ((LinearLayout) root.findViewById(R.id.MolToMg)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mol_img.setImageResource(R.drawable.ic_checked);
                gram_img.setImageResource(R.drawable.ic_unchecked);
                toMol = false;
                resultFormat = getString(R.string.blood_sugar_result_format2);
            }
        });

        ((LinearLayout) root.findViewById(R.id.MgToMol)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mol_img.setImageResource(R.drawable.ic_unchecked);
                gram_img.setImageResource(R.drawable.ic_checked);
                toMol = true;
                resultFormat = getString(R.string.blood_sugar_result_format);
            }
        });


        Button btnCalculate = (Button) root.findViewById(R.id.btnCalculate);
        // Clearing the transformation method shows the label as written, not in the default
        // all-caps style.
        btnCalculate.setTransformationMethod(null);
        btnCalculate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset on every tap so that an earlier blank entry does not block a later valid
                // one.
                isEmpty = false;
                // Blank or whitespace-only text flags the field with an error and stops before
                // parsing.
                if(etRatio.getText().toString().trim().isEmpty() && etRatio.getText().toString().trim().length() == 0){
                    isEmpty = true;
                    etRatio.setError("This field is required");
                }

                if(isEmpty) return;

                double sugar = 0;

                try {
                    // Whole and decimal readings parse (5.6 mmol/L). Other text throws and lands in
                    // the catch, so the previous result stays.
                    sugar = Double.parseDouble(etRatio.getText().toString());
                    // Zero or negative readings return without changing the shown result.
                    if(sugar <= 0) return;
                    double result = 0;

                    // For example, 100 mg/dL / 18 ≈ 5.56 mmol/L, and 5.6 mmol/L × 18 = 100.8
                    // mg/dL.
                    if(toMol){
                        result = sugar / 18;
                    }
                    else{
                        result = sugar * 18;
                    }

                    // Shows the raw entered text, not the parsed number, next to the converted
                    // result.
                    tvResult.setText(String.format(resultFormat, etRatio.getText().toString(),result));
                }
                catch (Exception ex){
                    // invalid input: leave the result unchanged
                }
            }
        });



        return root;
    }




    @Override
    protected String getActivityTitle() {
        // Title applied to the action bar in onResume.
        return getActivity().getResources().getString(R.string.title_activity_blood_sugar);
    }




}
