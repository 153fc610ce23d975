/*
 * Builds a text sticker. The user types text in a dialog, picks a font from the FontStyle assets
 * folder in a horizontal PA_FontAdapter list, and picks a color with PA_AmbilWarnaDialog, all
 * applied to the single TextView textcontent. The done button renders that TextView into an ARGB
 * bitmap, stores it in PA_Util.bmpsticker and finishes with RESULT_OK; the back button and system
 * back finish with result code 1. An interstitial ad is requested in onCreate and shown on load
 * only while the activity is not paused.
 */
package talsato.photoeditor.tigereditor;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;

public class PA_AddText extends Activity {
    ImageButton addtext, btnstyle, btntextcolor, btndone,btnback;
    TextView textcontent;
    RecyclerView recycler_viewstyle;
    RecyclerView.LayoutManager mLayoutManager, mLayoutManager1;
    PA_FontAdapter adapter;
    ArrayList<String> font_style;
    Bitmap bitmap, bit;
    LinearLayout lin;
    InputStream is;

    /**
     * Bare font file names from the FontStyle assets folder. PA_FontAdapter receives this same
     * array, so the positions it reports to setFont index it directly.
     */
    String[] liststyle = null;
    int bg = 0;
    /**
     * fontsShown tracks the font panel: 0 means hidden, 1 means shown. The style button flips it.
     */
    int fontsShown = 0;

    private InterstitialAd interstitialAd;
    /**
     * True from onPause until onResume; onAdLoaded reads it so an ad that finishes loading is not
     * shown while the activity is paused.
     */
    private boolean isPause = false;

    /**
     * Builds the ad with the placement id from R.string.intertial and starts an asynchronous load;
     * only onAdLoaded acts, and the other callbacks do nothing.
     */
    public void loadInterstitial() {
        interstitialAd = new InterstitialAd(getApplicationContext(), getResources().getString(R.string.intertial));
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial ad displayed callback
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
                if (!isPause) {
                    interstitialAd.show();
                }
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }
        });

        interstitialAd.loadAd();
    }

    @Override
    protected void onPause() {
        isPause = true;
        // The ad is destroyed on each pause, and within this class only onCreate calls
        // loadInterstitial, so after a pause no interstitial appears until the activity is created
        // again.
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        isPause = false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pa_activity_addtext);

        addtext = findViewById(R.id.addtext);
        btnstyle = findViewById(R.id.textstyle);
        btntextcolor = findViewById(R.id.textcolor);
        textcontent = findViewById(R.id.txtcontent);
        recycler_viewstyle = findViewById(R.id.recycler_viewstyle);
        btndone = findViewById(R.id.btndone);
        btnback=findViewById(R.id.btnback);
        lin = findViewById(R.id.lin);

        loadInterstitial();

        btnback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent back=new Intent();
                // Code 1 differs from RESULT_OK, so the caller can tell that no sticker was
                // produced.
                setResult(1,back);
                finish();
            }
        });

        try {
            liststyle = getAssets().list("FontStyle");
        } catch (IOException e) {
            e.printStackTrace();
        }

        font_style = new ArrayList<>(Arrays.asList(liststyle));

        recycler_viewstyle.setHasFixedSize(true);
        mLayoutManager1 = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recycler_viewstyle.setLayoutManager(mLayoutManager1);

        adapter = new PA_FontAdapter(this, liststyle);
        recycler_viewstyle.setAdapter(adapter);


        btnstyle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // fontsShown flips between 0 and 1, showing or hiding the font list and its
                // container lin together.
                if (fontsShown == 0) {
                    lin.setVisibility(View.VISIBLE);
                    recycler_viewstyle.setVisibility(View.VISIBLE);
                    fontsShown = 1;
                    bg = 0;
                } else {
                    recycler_viewstyle.setVisibility(View.INVISIBLE);
                    lin.setVisibility(View.INVISIBLE);
                    fontsShown = 0;
                }
            }
        });

        addtext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Textdialog();
            }
        });
        btntextcolor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // currentColor is reset to Brown on every tap, so the picker always opens at Brown
                // rather than at the last chosen color.
                currentColor = ContextCompat.getColor(PA_AddText.this, R.color.Brown);
                openDialog(true);
            }
        });
        btndone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int h = textcontent.getHeight();
                int w = textcontent.getWidth();
                // Clearing the background leaves the ARGB_8888 bitmap transparent around the
                // glyphs.
                textcontent.setBackgroundColor(Color.TRANSPARENT);
                Bitmap bit = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                Canvas c = new Canvas(bit);
                // Laying the view out at the origin makes draw fill the bitmap from (0, 0) at the
                // view's current size, wherever the view sits on screen.
                textcontent.layout(0, 0, w, h);
                textcontent.draw(c);

                // The bitmap goes back through the static PA_Util.bmpsticker field, not through
                // the result Intent, which carries no extras.
                PA_Util.bmpsticker = bit;
                Intent i1 = new Intent();
                setResult(RESULT_OK, i1);
                finish();

            }
        });
    }


    /**
     * pos indexes liststyle, and the path uses the same FontStyle/ folder that onCreate listed; a
     * new Typeface is loaded from assets on every call.
     */
    public void setFont(int pos) {
        Typeface font = Typeface.createFromAsset(getAssets(), "FontStyle/" + liststyle[pos]);
        textcontent.setTypeface(font);
    }

    /**
     * Opens a dialog prefilled with the current text. Only the OK button copies the edited text
     * back to textcontent, so the other button leaves it unchanged.
     */
    public void Textdialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.pa_activity_dialog);
        // A transparent window background means only the layout's own views are drawn.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        final EditText text = dialog.findViewById(R.id.textname);
        ImageButton txtno = dialog.findViewById(R.id.txtno);
        ImageButton txtok = dialog.findViewById(R.id.txtok);

        text.setText(textcontent.getText().toString());

        txtok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String t = text.getEditableText().toString();
                textcontent.setText(t);
                dialog.cancel();
            }
        });

        txtno.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });
        dialog.show();
    }

    private int currentColor;
    private LinearLayout colorLayout;

    /**
     * supportsAlpha is passed through to the picker. The color button passes true, so a chosen
     * color can carry alpha, which setTextColor keeps and the done button renders.
     */
    private void openDialog(boolean supportsAlpha) {
        PA_AmbilWarnaDialog dialog = new PA_AmbilWarnaDialog(this, currentColor, supportsAlpha, new PA_AmbilWarnaDialog.OnAmbilWarnaListener() {
            @Override
            public void onCancel(PA_AmbilWarnaDialog dialog) {
                // Cancelling only shows a toast; the text color stays as it was.
                Toast.makeText(PA_AddText.this, "Action canceled!", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onOk(PA_AmbilWarnaDialog dialog, int color) {
                currentColor = color;
                textcontent.setTextColor(color);
            }
        });
        dialog.show();
    }
    @Override
    public void onBackPressed() {
        Intent back=new Intent();
        // The result must be set before super.onBackPressed, because that call finishes the
        // activity and returns whatever result was set.
        setResult(1,back);
        super.onBackPressed();
        finish();
    }
}
