/*
 * Shows a body mass index and a daily energy estimate that update live as the user moves three
 * seek bars for weight, height and age, picks male or female, and taps one of five activity
 * levels. onCreateView binds the views and wires the listeners, then sets the initial progress,
 * which fires the seek bar listener and fills in the first results. Every input handler writes the
 * shared fields weight, height, age, isMale or activityLevel and then calls calculateBMR, and the
 * seek bar handler also calls calculateBMI. Both methods read those fields or their arguments and
 * write their text straight into the bound views.
 */
package com.britelio.ldma.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.britelio.ldma.R;
import com.britelio.ldma.activities.BaseAppCompatActivity;
import com.britelio.ldma.utils.SeekbarUtils;

public class BMIFragment extends BaseFragment {

    /**
     * Holds the five activity-level rows in order; each row's tag is its index, which the click
     * listener copies into activityLevel.
     */
    TextView[] activityList;
    String[] activities;
    ImageView male_img,female_img,ivBmi,bmiImage;
    SeekBar weightSeekBar, heightSeekBar, ageSeekBar;

    private LinearLayout bmiBg;
    TextView tvHeight, tvWeight, tvAge,tvBmiValue,tvBmiRecommendation,tvCalories,tvBmr;
    private TextView tvWeightText;

    ImageView bmrImage;
    /**
     * These defaults match what the initial seek bar progress produces: weight 50 + 20 = 70,
     * height 140 + 30 = 170 and age 20 + 20 = 40.
     */
    int weight = 70;
    int height = 170;
    int age = 40;
    boolean isMale = true;
    /**
     * Index 0 to 4 of the selected activity row; calculateBMR maps it to a multiplier, and any
     * other value gives 0 calories.
     */
    int activityLevel = 0;
    double idealBodyWeight = 0;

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
        View root = inflater.inflate(R.layout.activity_bmi,container,false);
        // The activities array needs at least five entries, because the loop below reads indexes 0
        // to 4.
        activities = getActivity().getResources().getStringArray(R.array.activities);

        weightSeekBar = (SeekBar) root.findViewById(R.id.weight_seekbar);
        heightSeekBar = (SeekBar) root.findViewById(R.id.height_seekbar);
        ageSeekBar = (SeekBar) root.findViewById(R.id.age_seekbar);

        tvWeight = root.findViewById(R.id.bmi_txt_weight);
        tvHeight = root.findViewById(R.id.bmi_txt_height);
        tvAge = root.findViewById(R.id.bmi_txt_age);
        tvBmiValue = root.findViewById(R.id.bmi_value);
        ivBmi = root.findViewById(R.id.bmi_image);
        bmiImage = root.findViewById(R.id.bmiImage);
        bmrImage = root.findViewById(R.id.bmrImage);

        View.OnClickListener activityOnclick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag is set to the row index in the loop below, so the cast to int yields 0
                // to 4.
                activityLevel = (int) v.getTag();
                // Highlights only the tapped row and resets the other four to white, so exactly
                // one row looks selected.
                for (int i = 0; i < 5; i++) {
                    if(activityList[i] == v ){
                        activityList[i].setBackgroundColor(ContextCompat.getColor(getActivity(),R.color.highlight));
                    }
                    else {
                        activityList[i].setBackgroundColor(Color.WHITE);
                    }
                }
                calculateBMR(weight, height, age, activityLevel);
            }
        };

        activityList = new TextView[5];
        activityList[0] = (TextView) root.findViewById(R.id.bmi_tv1);
        activityList[1] = (TextView) root.findViewById(R.id.bmi_tv2);;
        activityList[2] = (TextView) root.findViewById(R.id.bmi_tv3);
        activityList[3] = (TextView) root.findViewById(R.id.bmi_tv4);
        activityList[4] = (TextView) root.findViewById(R.id.bmi_tv5);

        for(int i=0; i < activityList.length; i++){
            activityList[i].setText(activities[i]);
            activityList[i].setTag(i);
            activityList[i].setOnClickListener(activityOnclick);
        }

        male_img = ((ImageView) root.findViewById(R.id.male_image));
        female_img = ((ImageView) root.findViewById(R.id.female_image));

        ((LinearLayout) root.findViewById(R.id.male)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isMale = true;
                select_male(v);
                calculateBMR(weight, height, age, activityLevel);
            }
        });

        ((LinearLayout) root.findViewById(R.id.female)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isMale = false;
                select_female(v);
                calculateBMR(weight, height, age, activityLevel);
            }
        });

        tvBmr = root.findViewById(R.id.tvBmr);
        tvBmiRecommendation = root.findViewById(R.id.tvBmiRecommendation);
        tvCalories = root.findViewById(R.id.tvCalories);


        // Progress starts at 0, so with the offsets the listener adds, the ranges are weight 50 to
        // 120, height 140 to 280 and age 20 to 100.
        weightSeekBar.setMax(70);
        heightSeekBar.setMax(140);
        ageSeekBar.setMax(80);

        final SeekBar.OnSeekBarChangeListener seekbarListener = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                // One listener serves all three bars, and comparing the SeekBar identity decides
                // which field the progress updates.
                if (weightSeekBar == seekBar) {
                    weight = 50 + progress;
                    tvWeight.setText(String.format(getActivity().getResources().getString(R.string.bmi_weight), weight));
                    SeekbarUtils.setThumbText(seekBar, weight+"");
                }

                if (heightSeekBar == seekBar) {
                    height = 140 + progress;
                    tvHeight.setText(String.format(getActivity().getResources().getString(R.string.bmi_height), height));
                    SeekbarUtils.setThumbText(seekBar, height+"");
                }

                if(ageSeekBar == seekBar){
                    age = progress + 20;
                    tvAge.setText(String.format(getActivity().getResources().getString(R.string.bmi_age), age));
                    SeekbarUtils.setThumbText(seekBar, age + "");
                }

                // Both results are recomputed on any bar change from the current values of all
                // three fields, not only the one that moved.
                calculateBMI(weight, height);
                calculateBMR(weight, height, age, activityLevel);

            }


            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        };


        heightSeekBar.setOnSeekBarChangeListener(seekbarListener);
        weightSeekBar.setOnSeekBarChangeListener(seekbarListener);
        ageSeekBar.setOnSeekBarChangeListener(seekbarListener);

        // These views are looked up before the setProgress calls below, because those calls fire
        // onProgressChanged and calculateBMI writes to bmiBg and tvWeightText.
        bmiBg = (LinearLayout) root.findViewById(R.id.bmi_bg);
        tvWeightText = root.findViewById(R.id.tvWeightText);


        // Moving a bar away from 0 triggers the listener attached above, which computes the first
        // BMI and calorie figures.
        weightSeekBar.setProgress(20);
        tvWeight.setText(String.format(getString(R.string.bmi_weight), weight));
        heightSeekBar.setProgress(30);
        tvHeight.setText(String.format(getString(R.string.bmi_height), height));
        ageSeekBar.setProgress(20);
        tvAge.setText(String.format(getString(R.string.bmi_age), age));

        return root;
    }

    void calculateBMI(int weight, int height){
        // Height arrives in centimetres and is converted to metres before squaring; for 170 cm
        // that is 1.7 × 1.7 = 2.89.
        float heightSquare = (height / 100.0f) * (height / 100.0f);
        // For 70 kg this gives 70 / 2.89 ≈ 24.22, which falls in the normal band and is shown as
        // 24.22.
        float bmI = weight * 1.0f / heightSquare;
        String bmiRange = getActivity().getResources().getString(R.string.bmi_result_default);

        // Bands are: up to 18.5 under, above 18.5 and below 25 normal, 25 up to below 30 over, and
        // above 30 heavily over. Exactly 30, reached at 120 kg and 200 cm (120 / 4.0), matches no
        // branch, so the default text shows and the colour and image keep their previous state.
        if(bmI <= Float.parseFloat("18.5")){
            bmiBg.setBackgroundColor(ContextCompat.getColor(getActivity(),R.color.bmi_under));
            bmiRange = getActivity().getResources().getString(R.string.bmi_result_under);
            bmiImage.setImageResource(R.drawable.ic_under);
        }
        else if(bmI > Float.parseFloat("30")){
            bmiBg.setBackgroundColor(ContextCompat.getColor(getActivity(),R.color.bmi_heavily));
            bmiRange = getActivity().getResources().getString(R.string.bmi_result_heavily_over);
            bmiImage.setImageResource(R.drawable.ic_heaviely);
        }
        else if(Float.parseFloat("18.5") < bmI && bmI < Float.parseFloat("25")){
            bmiBg.setBackgroundColor(ContextCompat.getColor(getActivity(),R.color.bmi_normal));
            bmiRange = getActivity().getResources().getString(R.string.bmi_result_normal);
            bmiImage.setImageResource(R.drawable.ic_normal);
        }
        else if(Float.parseFloat("25") <= bmI && bmI < Float.parseFloat("30")){
            bmiBg.setBackgroundColor(ContextCompat.getColor(getActivity(),R.color.bmi_over));
            bmiRange = getActivity().getResources().getString(R.string.bmi_result_over);
            bmiImage.setImageResource(R.drawable.ic_over);
        }

        // Prints two decimals in the default locale's number format.
        tvBmiValue.setText(String.format("%.2f", bmI));
        tvWeightText.setText(bmiRange);
    }

    void calculateBMR(int weight, int height, int age, int activityLevel){

        double bmr = 0;
        // The coefficients differ by sex; weight is in kilograms, height in centimetres and age in
        // years. For a male of 70 kg, 170 cm and 40 years: 66.473 + 962.612 + 850.561 − 270.2 ≈
        // 1609.45.
        if(!isMale) {
            bmr = (655.0955 + (9.5634 * weight) + (1.8496 * height) - (4.6756 * age));
        } else {
            bmr = 66.473 + (13.7516 * weight) + (5.0033  * height) - (6.755 * age);
        }

        tvBmr.setText(String.format(getString(R.string.cal_per_day_format), bmr));

        double calories = 0;

        // Scales the base rate by the activity level; level 0 applied to 1609.45 gives about
        // 1931.34.
        switch (activityLevel) {
            case 0:
                calories = bmr * 1.2;
                break;
            case 1:
                calories = bmr * 1.375;
                break;
            case 2:
                calories = bmr * 1.55;
                break;
            case 3:
                calories = bmr * 1.725;
                break;
            case 4:
                calories = bmr * 1.9;
                break;
            default:
                calories = 0;
                break;
        }

        // The ideal-weight formula counts inches above 60, and 170 cm is about 66.93 in. Heights
        // under 152.4 cm make that term negative, which lowers the result below the base value.
        double heightInches = height / 2.54;

        double idealBodyWeight;
        if(!isMale){
            idealBodyWeight = 49.0 + (1.7 * (heightInches - 60));
        }
        else{
            idealBodyWeight = 52.0 + (1.9 * (heightInches - 60));
        }

        // The recommended range is the ideal weight ±10 %. For a male of 170 cm the ideal is ≈
        // 65.17, so the range runs from 58.65 to 71.68 and is rounded to 59 and 72.
        double leastRecommended = idealBodyWeight - (idealBodyWeight * 0.1);
        double mostRecommended = idealBodyWeight + (idealBodyWeight * 0.1);

        leastRecommended = Math.round(leastRecommended);
        mostRecommended = Math.round(mostRecommended);

        // The rounded whole numbers print as 59.0 and 72.0, on three lines with an en dash between
        // them.
        tvBmiRecommendation.setText(String.format("%.1f kgs \n\u2013\n %.1f kgs",leastRecommended, mostRecommended));
        tvCalories.setText(String.format(getString(R.string.calories_format), calories));

    }

    /**
     * Supplies the title that onResume puts on the action bar.
     */
    @Override
    protected String getActivityTitle() {
        return getActivity().getResources().getString(R.string.title_activity_bmi);
    }


    public void select_male(View v) {
        reset_options();

    }

    public void select_female(View v) {
        reset_options();
    }

    public void reset_options() {

    }

}
