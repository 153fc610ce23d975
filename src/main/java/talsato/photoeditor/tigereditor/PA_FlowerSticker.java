/*
 * Lists every image in the "Flower" assets folder in a two-column grid and returns the one the
 * user taps. PA_FlowerAdapter gets the same stickers array and calls setSticker with the tapped
 * position. setSticker decodes that asset, puts it in the PA_Util static fields and finishes with
 * RESULT_OK. The back button and system back finish with result code 1 and leave the stored bitmap
 * untouched.
 */
package talsato.photoeditor.tigereditor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;

public class PA_FlowerSticker extends Activity {
    ArrayList<String> stickerList;
    /**
     * Filled in onCreate from the asset listing; a tapped position is an index into this array.
     */
    String[] stickers = null;
    public static boolean st = false;
    PA_FlowerAdapter adapter;
    InputStream is;
    /**
     * Kept as a field, so a failed decode leaves the bitmap from an earlier pick in place, or null
     * on the first pick.
     */
    Bitmap bitmap;

    RecyclerView recycler_viewcake;
    private AdView adView;

    private void initBannerAd() {
        adView = new AdView(this, getResources().getString(R.string.banner), AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer = findViewById(R.id.banner_container);

        adContainer.addView(adView);

        adView.loadAd();
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pa_activity_flowerstickers);
        recycler_viewcake = findViewById(R.id.recycler_viewflower);


        initBannerAd();

        ImageButton btn = findViewById(R.id.btnback);

        btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent returnIntent = new Intent();
                // Code 1 is neither RESULT_OK (-1) nor RESULT_CANCELED (0), so the caller can tell
                // that no flower was chosen.
                setResult(1, returnIntent);
                finish();
            }
        });


        try {
            // Names come back relative to the folder, so "Flower/" is added when opening. If
            // listing throws, stickers stays null and the next line throws NullPointerException.
            stickers = getAssets().list("Flower"); // get all images from assetes folder

        } catch (IOException e) {
            e.printStackTrace();
        }
        stickerList = new ArrayList<String>(Arrays.asList(stickers));

        // The adapter and setSticker share this same array, which keeps tapped positions aligned with
        // file names.
        adapter = new PA_FlowerAdapter(PA_FlowerSticker.this, stickers);
        recycler_viewcake.setAdapter(adapter);

        // Two columns; the adapter and layout manager are both set before the first layout pass,
        // so their order here does not matter.
        GridLayoutManager manager = new GridLayoutManager(this, 2);
        recycler_viewcake.setLayoutManager(manager);

    }

    // Click setSticker
    public void setSticker(int position) {
        // For example, a tap on the first cell gives position 0, which opens "Flower/" plus
        // stickers[0].
        try {
            is = getAssets().open("Flower/" + stickers[position]);
            bitmap = BitmapFactory.decodeStream(is);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // The result intent carries no data, so the chosen image reaches the caller only through
        // these two static fields, which both hold the same bitmap.
        PA_Util.bmpstc = bitmap;
        PA_Util.bmpsticker = PA_Util.bmpstc;

        Intent returnIntent = new Intent();
        setResult(RESULT_OK, returnIntent);
        finish();


    }
    // Activity Back press

    public void onBackPressed() {

        Intent returnIntent = new Intent();
        // The result is set before super.onBackPressed, because that call finishes the activity
        // and a later setResult would not be delivered.
        setResult(1, returnIntent);
        super.onBackPressed();
        finish();

    }

    @Override
    protected void onDestroy() {
        // adView is set in onCreate by initBannerAd, so this depends on onCreate having run that
        // far.
        adView.destroy();
        super.onDestroy();
    }
}
