/*
 * Shows one promotion received in its arguments under "PROMOTION". It fills the title and text in
 * the language stored under "lang", shows a link icon that opens the promotion's URL in a browser,
 * and lists the promotion's items in a grid. Tapping a grid item opens it in the PDF viewer or in
 * an image dialog, chosen by its file name. PDF_path links the item click and the permission
 * callback: the click stores the tapped file there, and the callback reopens it once storage
 * permission is granted.
 */
package com.britelio.ldma.fragments;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.britelio.ldma.R;
import com.britelio.ldma.activities.BaseAppCompatActivity;
import com.britelio.ldma.adapters.PromotionsGridItemAdapter;
import com.britelio.ldma.controllers.DataController;
import com.britelio.ldma.models.Attachment;
import com.britelio.ldma.models.promotions;
import com.britelio.ldma.utils.Dialogs;
import com.britelio.ldma.utils.FileHandler;
import com.squareup.picasso.Picasso;

import java.util.Arrays;

public class PromotionsDetailFragment extends BaseFragment {

    TextView tvTitle;
    TextView tvText;
    ImageView ivLink;
    promotions promotion;
    String PDF_path;
    GridView promotionItems;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    public void onResume(){
        // Runs on each resume, so the action bar shows this page's title again when the user comes
        // back to it.
        super.onResume();
        ((BaseAppCompatActivity)getActivity()).getSupportActionBar().setTitle(getActivityTitle());
    }
      @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
          View v = inflater.inflate(R.layout.activity_promotions_detail, container, false);
          // Only "en" and "ar" fill the two text views; any other stored value leaves them as the
          // layout inflated them.
          String lang=DataController.getValue(getActivity().getApplicationContext(),"lang");

          // PromotionsFragment puts the promotions object here when a row with text or attachments
          // is tapped.
          promotion = (promotions) getArguments().getSerializable("PROMOTION");

          tvTitle = (TextView)v.findViewById(R.id.promotion_title);
          tvText = (TextView)v.findViewById(R.id.promotion_text);
          if(lang.equals("en")) {
              tvText.setText(promotion.getText());
              tvTitle.setText(promotion.getName());
          }else if(lang.equals("ar")){
              tvText.setText(promotion.getArText());
              tvTitle.setText(promotion.getARName());
          }
          promotionItems = (GridView) v.findViewById(R.id.promotion_images);
          ivLink = (ImageView)v.findViewById(R.id.iv_link);
          // The link icon is made visible only for a non-null, non-empty URL; otherwise it keeps
          // its visibility from the layout.
          if(promotion.getURL() != null && !promotion.getURL().isEmpty()){

              ivLink.setVisibility(View.VISIBLE);

              ivLink.setOnClickListener(new View.OnClickListener() {

                  @Override
                  public void onClick(View v) {

                      String url = promotion.getURL();
                      if (!url.startsWith("http://") && !url.startsWith("https://"))
                          url = "http://" + url;

                      Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                      startActivity(browserIntent);
                  }
              });

          }

              // The adapter gets promotion.items through Arrays.asList, a fixed-size list over the
              // same array.
              promotionItems.setAdapter(new PromotionsGridItemAdapter(getActivity().getApplicationContext(), Arrays.asList(promotion.items)));
              promotionItems.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                  @Override
                  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                      Attachment attach = (Attachment) promotionItems.getItemAtPosition(position);
                      // Only the file name picks the viewer. A name ending in lower-case ".pdf"
                      // opens as a PDF, any other name with a dot opens as an image, and a name
                      // with no dot does nothing.
                      if(attach.getFileName().endsWith(".pdf")){
                          PDF_path = attach.getFileName();
                          if ( PDF_path != null) {
                              // The static flag on WebViewFragment is set before the PDF opens,
                              // and it stays set after this page closes.
                              WebViewFragment.showShare=true;
                              // The file is named after the promotion and the grid position, so
                              // each promotion's attachments keep files of their own.
                              FileHandler.openPDF("promotions_" + promotion.id + "_", PDF_path, getActivity(), null, position, null);
                          } else {
                              Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.no_attachment_found), Toast.LENGTH_SHORT).show();
                          }
                      }
                      else if(attach.getFileName().contains(".")) {
                          Dialogs.showImageDialog(getActivity(), attach.getFileName(), true);
                      }
                  }
              });

        return v;
    }


    /**
     * Builds an image cell by hand, sized from the screen, that opens the same URL in the image
     * dialog when tapped.
     */
    private void addImage(final String url, GridView holder) {

        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);

        int height = metrics.heightPixels;
        int width = metrics.widthPixels;

        ImageView iv = new ImageView(getActivity().getApplicationContext());

        // Each cell is one third of the screen in both directions; on a 1080x1920 display that is
        // 360x640 pixels.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width / 3, height / 3);
        iv.setLayoutParams(params);
        iv.setScaleType(ImageView.ScaleType.FIT_XY);
        iv.setPadding(0, 0, 15, 0);
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dialogs.showImageDialog(getActivity(), url, true);
            }
        });

        holder.addView(iv);
        // Picasso loads the image in the background and fills the view after it has been added to
        // the holder.
        Picasso.with(getActivity().getApplicationContext()).load(url).into(iv);
    }

    /**
     * Builds a PDF cell that shows the PDF icon on white at one third of the screen's width and
     * the parent's full height, and opens the URL in the PDF viewer when tapped.
     */
    private void addPdf(final String url, GridView holder) {

        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);

        int height = metrics.heightPixels;
        int width = metrics.widthPixels;

        ImageView iv = new ImageView(getActivity().getApplicationContext());
        iv.setImageResource(R.drawable.pdf_icon);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width / 3, LinearLayout.LayoutParams.MATCH_PARENT);
        iv.setLayoutParams(params);
        iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
        iv.setPadding(0, 0, 15, 0);
        iv.setBackgroundColor(Color.WHITE);
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PDF_path = url;
                if ( PDF_path != null) {
                    FileHandler.openPDF("promotions_", url, getActivity(), null, v.getId(), null);
                } else {
                    Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.no_attachment_found), Toast.LENGTH_SHORT).show();
                }
            }
        });

        holder.addView(iv);
    }

    /**
     * Only request code 1 is handled. It reopens whatever PDF_path holds, which is the last PDF
     * tapped, once the permission is granted; a page made anew holds none, and opens nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1: {
                // grantResults can be empty when the request is cancelled, so its length is
                // checked before the first entry is read.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && PDF_path != null)
                    FileHandler.openPDF("books_", PDF_path, getActivity(),null,1, null);
            }
        }
    }

    @Override
    protected String getActivityTitle() {
        // onResume reads this string and puts it on the action bar.
        return getString(R.string.title_activity_promotion);
    }
}
