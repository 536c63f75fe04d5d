package com.britelio.ldma.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.britelio.ldma.R;
import com.britelio.ldma.activities.BaseAppCompatActivity;
import com.britelio.ldma.utils.SeekbarUtils;

/**
 * Daily protein and fat needs of an adult from body weight: protein 0.8 to 1.0 g per kg, fat 0.5
 * to 1.0 g per kg. Recomputed whenever the weight slider moves.
 */
public class ProteinFatFragment extends BaseFragment {

    SeekBar weightSeekBar;
    TextView tvWeight, tvProtein, tvFat;

    /**
     * Matches the initial slider position set at the end of onCreateView.
     */
    int weight = 70;

    @Override
    public void onResume() {
        super.onResume();
        ((BaseAppCompatActivity) getActivity()).getSupportActionBar().setTitle(getActivityTitle());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_protein_fat, container, false);

        weightSeekBar = (SeekBar) root.findViewById(R.id.protein_fat_weight_seekbar);
        tvWeight = (TextView) root.findViewById(R.id.protein_fat_txt_weight);
        tvProtein = (TextView) root.findViewById(R.id.protein_fat_protein);
        tvFat = (TextView) root.findViewById(R.id.protein_fat_fat);

        // Progress is an offset from 30 kg, so the slider covers 30..200 kg.
        weightSeekBar.setMax(170);
        weightSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                weight = 30 + progress;
                tvWeight.setText(String.format(getString(R.string.fragment_protein_fat_weight), weight));
                SeekbarUtils.setThumbText(seekBar, weight + "");
                calculateNeeds(weight);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        // Moving progress off 0 fires the listener, which fills in the label and the results.
        weightSeekBar.setProgress(weight - 30);
        return root;
    }

    /**
     * For 70 kg: protein 56 to 70 g and fat 35 to 70 g a day.
     */
    void calculateNeeds(int weight) {
        tvProtein.setText(String.format(getString(R.string.fragment_protein_fat_protein), weight * 0.8, weight * 1.0));
        tvFat.setText(String.format(getString(R.string.fragment_protein_fat_fat), weight * 0.5, weight * 1.0));
    }

    @Override
    protected String getActivityTitle() {
        return getString(R.string.fragment_protein_fat_title);
    }
}
