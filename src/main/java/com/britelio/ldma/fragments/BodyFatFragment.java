package com.britelio.ldma.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.britelio.ldma.R;
import com.britelio.ldma.activities.BaseAppCompatActivity;
import com.britelio.ldma.utils.SeekbarUtils;

/**
 * Body fat percentage by the U.S. Navy circumference method, from sex, height, neck, waist and
 * (for women) hip in cm, with the band it falls in. Recomputed whenever a slider or the sex
 * changes.
 */
public class BodyFatFragment extends BaseFragment {

    SeekBar heightSeekBar, neckSeekBar, waistSeekBar, hipSeekBar;
    TextView tvHeight, tvNeck, tvWaist, tvHip, tvBodyFat, tvCategory;
    LinearLayout male, female, hipLayout;
    String[] categories;

    /**
     * These defaults match the initial slider positions set at the end of onCreateView.
     */
    int height = 170;
    int neck = 38;
    int waist = 85;
    int hip = 95;
    boolean isMale = true;

    @Override
    public void onResume() {
        super.onResume();
        ((BaseAppCompatActivity) getActivity()).getSupportActionBar().setTitle(getActivityTitle());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_body_fat, container, false);
        categories = getResources().getStringArray(R.array.fragment_body_fat_categories);

        heightSeekBar = (SeekBar) root.findViewById(R.id.body_fat_height_seekbar);
        neckSeekBar = (SeekBar) root.findViewById(R.id.body_fat_neck_seekbar);
        waistSeekBar = (SeekBar) root.findViewById(R.id.body_fat_waist_seekbar);
        hipSeekBar = (SeekBar) root.findViewById(R.id.body_fat_hip_seekbar);
        tvHeight = (TextView) root.findViewById(R.id.body_fat_txt_height);
        tvNeck = (TextView) root.findViewById(R.id.body_fat_txt_neck);
        tvWaist = (TextView) root.findViewById(R.id.body_fat_txt_waist);
        tvHip = (TextView) root.findViewById(R.id.body_fat_txt_hip);
        tvBodyFat = (TextView) root.findViewById(R.id.body_fat_value);
        tvCategory = (TextView) root.findViewById(R.id.body_fat_category);
        hipLayout = (LinearLayout) root.findViewById(R.id.body_fat_hip);
        male = (LinearLayout) root.findViewById(R.id.male);
        female = (LinearLayout) root.findViewById(R.id.female);

        male.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectSex(true);
            }
        });
        female.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectSex(false);
            }
        });

        // Progress is an offset from a base value: height 140..220, neck 20..60, waist 50..150
        // and hip 60..160 cm.
        heightSeekBar.setMax(80);
        neckSeekBar.setMax(40);
        waistSeekBar.setMax(100);
        hipSeekBar.setMax(100);

        SeekBar.OnSeekBarChangeListener seekbarListener = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (seekBar == heightSeekBar) {
                    height = 140 + progress;
                    tvHeight.setText(String.format(getString(R.string.fragment_body_fat_height), height));
                    SeekbarUtils.setThumbText(seekBar, height + "");
                } else if (seekBar == neckSeekBar) {
                    neck = 20 + progress;
                    tvNeck.setText(String.format(getString(R.string.fragment_body_fat_neck), neck));
                    SeekbarUtils.setThumbText(seekBar, neck + "");
                } else if (seekBar == waistSeekBar) {
                    waist = 50 + progress;
                    tvWaist.setText(String.format(getString(R.string.fragment_body_fat_waist), waist));
                    SeekbarUtils.setThumbText(seekBar, waist + "");
                } else if (seekBar == hipSeekBar) {
                    hip = 60 + progress;
                    tvHip.setText(String.format(getString(R.string.fragment_body_fat_hip), hip));
                    SeekbarUtils.setThumbText(seekBar, hip + "");
                }
                calculateBodyFat();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        };
        heightSeekBar.setOnSeekBarChangeListener(seekbarListener);
        neckSeekBar.setOnSeekBarChangeListener(seekbarListener);
        waistSeekBar.setOnSeekBarChangeListener(seekbarListener);
        hipSeekBar.setOnSeekBarChangeListener(seekbarListener);

        selectSex(true);
        // Moving progress off 0 fires the listener, which fills in the labels and the result.
        heightSeekBar.setProgress(height - 140);
        neckSeekBar.setProgress(neck - 20);
        waistSeekBar.setProgress(waist - 50);
        hipSeekBar.setProgress(hip - 60);
        return root;
    }

    private void selectSex(boolean isMale) {
        this.isMale = isMale;
        male.setBackgroundColor(isMale ? ContextCompat.getColor(getActivity(), R.color.highlight) : Color.WHITE);
        female.setBackgroundColor(isMale ? Color.WHITE : ContextCompat.getColor(getActivity(), R.color.highlight));
        // Only the women's formula uses the hip.
        hipLayout.setVisibility(isMale ? View.GONE : View.VISIBLE);
        calculateBodyFat();
    }

    /**
     * Men: 495 / (1.0324 − 0.19077 log10(waist − neck) + 0.15456 log10(height)) − 450.
     * Women: 495 / (1.29579 − 0.35004 log10(waist + hip − neck) + 0.22100 log10(height)) − 450.
     * A man of 170 cm with a 38 cm neck and an 85 cm waist: about 17.8 %.
     */
    void calculateBodyFat() {
        double bodyFat;
        if (isMale) {
            bodyFat = 495 / (1.0324 - 0.19077 * Math.log10(waist - neck) + 0.15456 * Math.log10(height)) - 450;
        } else {
            bodyFat = 495 / (1.29579 - 0.35004 * Math.log10(waist + hip - neck) + 0.22100 * Math.log10(height)) - 450;
        }

        // A waist no larger than the neck gives no logarithm, and tiny differences give no fat.
        if (Double.isNaN(bodyFat) || Double.isInfinite(bodyFat) || bodyFat <= 0) {
            tvBodyFat.setText("");
            tvCategory.setText(getString(R.string.fragment_body_fat_invalid));
            return;
        }

        // Bands: essential fat, athletes, fitness, average, obese; women's bands start higher.
        double[] limits = isMale ? new double[]{6, 14, 18, 25} : new double[]{14, 21, 25, 32};
        int band = 0;
        while (band < limits.length && bodyFat >= limits[band]) {
            band++;
        }

        tvBodyFat.setText(String.format(getString(R.string.fragment_body_fat_result), bodyFat));
        tvCategory.setText(categories[band]);
    }

    @Override
    protected String getActivityTitle() {
        return getString(R.string.fragment_body_fat_title);
    }
}
