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

/**
 * Grid of stickers from the Bulet assets folder. Picking one stores it in PA_Util.bmpsticker and
 * finishes with RESULT_OK. Back finishes with result code 1.
 */
public class PA_ButelSticker extends Activity {
    RecyclerView recycler_viewcake;
    PA_BuletAdapter adapter;
    Bitmap bitmap;
    ArrayList<String> stickerList;
    InputStream is;
    ImageButton btnback;
    String[] stickers = null;
    public  static boolean st;

    private AdView adView;

    /**
     * The banner is requested once per creation and goes into banner_container, which this layout
     * must contain.
     */
    private void initBannerAd() {
        // Instantiate an AdView view
        adView = new AdView(this, getResources().getString(R.string.banner), AdSize.BANNER_HEIGHT_50);

        // Find the Ad Container
        LinearLayout adContainer = findViewById(R.id.banner_container);

        // Add the ad view to your activity layout
        adContainer.addView(adView);

        // Request an ad
        adView.loadAd();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pa_activity_buletstickers);

        initBannerAd();

        recycler_viewcake = findViewById(R.id.recycler_viewbulet);
        btnback = findViewById(R.id.btnback);

        btnback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent back = new Intent();
                setResult(1, back);
                finish();
            }
        });
        try {
            // stickers holds bare file names. This class and PA_BuletAdapter both prefix "Bulet/", so
            // the folder name must match in each place.
            stickers = getAssets().list("Bulet");
        } catch (IOException e) {
            e.printStackTrace();
        }
        stickerList = new ArrayList<>(Arrays.asList(stickers));

        // The adapter calls setSticker with positions into this same array.
        adapter = new PA_BuletAdapter(PA_ButelSticker.this, stickers);
        recycler_viewcake.setAdapter(adapter);
        GridLayoutManager layoutManager =
                new GridLayoutManager(PA_ButelSticker.this, 2);
        // Two columns.
        recycler_viewcake.setLayoutManager(layoutManager);
    }

    /**
     * pos indexes stickers. The same decoded bitmap is stored in both bmpstc and bmpsticker.
     */
    public void setSticker(int pos) {
        try {
            is = getAssets().open("Bulet/" + stickers[pos]);
            bitmap = BitmapFactory.decodeStream(is);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        PA_Util.bmpstc = bitmap;
        PA_Util.bmpsticker = PA_Util.bmpstc;
        Intent intent = new Intent();
        setResult(RESULT_OK, intent);
        finish();
    }
    @Override
    public void onBackPressed() {
        Intent back=new Intent();
        setResult(1,back);
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onDestroy() {
        adView.destroy();
        super.onDestroy();
    }
}
