package talsato.photoeditor.tigereditor;

import android.app.Activity;
import android.content.Intent;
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

/**
 * Grid of stickers from the Cap assets folder. Picking one stores it in PA_Util.bmpsticker and
 * finishes with RESULT_OK. Back finishes with result code 1. Subclasses list another folder by
 * overriding folder() and adapter().
 */
public class PA_CapSticker extends Activity {
    RecyclerView recycler_viewcake;
    ImageButton btnback;
    String[] stickers = null;

    private AdView adView;

    /** The assets folder whose file names stickers holds. */
    String folder() {
        return "Cap";
    }

    /** The grid's adapter, which calls setSticker with positions into stickers. */
    RecyclerView.Adapter adapter() {
        return new PA_CapAdapter(this, stickers);
    }

    private void initBannerAd() {
        adView = new AdView(this, getResources().getString(R.string.banner), AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer = findViewById(R.id.banner_container);
        adContainer.addView(adView);
        adView.loadAd();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pa_activity_stickers);

        initBannerAd();

        recycler_viewcake = findViewById(R.id.recycler_viewcake);
        btnback = findViewById(R.id.btnback);
        btnback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setResult(1, new Intent());
                finish();
            }
        });
        try {
            stickers = getAssets().list(folder());
        } catch (IOException e) {
            e.printStackTrace();
        }
        recycler_viewcake.setAdapter(adapter());
        recycler_viewcake.setLayoutManager(new GridLayoutManager(this, 2));
    }

    /**
     * pos indexes stickers. The same decoded bitmap is stored in both bmpstc and bmpsticker.
     */
    public void setSticker(int pos) {
        try {
            InputStream is = getAssets().open(folder() + "/" + stickers[pos]);
            PA_Util.bmpstc = BitmapFactory.decodeStream(is);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        PA_Util.bmpsticker = PA_Util.bmpstc;
        setResult(RESULT_OK, new Intent());
        finish();
    }

    @Override
    public void onBackPressed() {
        setResult(1, new Intent());
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onDestroy() {
        adView.destroy();
        super.onDestroy();
    }
}
