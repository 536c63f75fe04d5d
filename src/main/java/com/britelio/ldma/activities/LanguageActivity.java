/*
 * Lets the user pick English or Arabic under an action bar styled with the same header image. A
 * tap sets the locale on the application context through LanguageUtil, starts
 * MainActivityWithBottomBar and finishes this screen, so Back does not return to the picker. It
 * extends AppCompatActivity directly, so it registers itself with Utility on its own instead of
 * through BaseAppCompatActivity.
 */
package com.britelio.ldma.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.britelio.ldma.R;
import com.britelio.ldma.utils.LanguageUtil;
import com.britelio.ldma.utils.Utility;

public class LanguageActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_language);
        Utility.setCurrentActiveActivity(this);

        Bitmap actionbarimge = BitmapFactory.decodeResource(getApplicationContext().getResources(), R.drawable.bg_header);
        // Keeps the header image's transparency when it is drawn as the bar background.
        actionbarimge.setHasAlpha(true);
        ActionBar actionbar = getSupportActionBar();
        actionbar.setTitle(getString(R.string.app_title_name));
        actionbar.setBackgroundDrawable(new BitmapDrawable(getApplicationContext().getResources(), actionbarimge));

        ImageView btnLangEn = (ImageView)findViewById(R.id.btn_lang_en);
        ImageView btnLangAr = (ImageView)findViewById(R.id.btn_lang_ar);

        btnLangEn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The locale is set before MainActivityWithBottomBar starts so that it opens in the chosen
                // language.
                LanguageUtil.setLocale(Utility.getApplicationContext(), "en");
                openHomeActivity();
                // Finishing after the start removes the picker from the back stack.
                LanguageActivity.this.finish();
            }
        });

        btnLangAr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same order as for English: the locale is set first, then the main screen starts,
                // then this screen finishes.
                LanguageUtil.setLocale(Utility.getApplicationContext(), "ar");
                openHomeActivity();
                LanguageActivity.this.finish();
            }
        });
    }

    /**
     * Plain explicit intent with no flags, so the main screen is pushed above this one until the
     * click handler finishes it.
     */
    private void openHomeActivity() {
        Intent mainScreen = new Intent(this, MainActivityWithBottomBar.class);
        startActivity(mainScreen);
    }
}
