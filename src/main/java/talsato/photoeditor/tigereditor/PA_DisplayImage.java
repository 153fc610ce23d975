/*
 * Shows one saved image, loaded from the path in the "filepath" intent extra, and lets the user
 * share it, delete it after a yes/no dialog, or go back to the photo grid. onCreate builds the
 * screen, starts a banner ad and an interstitial ad, decodes the image, then attaches the three
 * button handlers. The share and delete handlers both work from the path read once in onCreate.
 * onPause and onResume toggle isPause, which decides whether the interstitial may show when it
 * finishes loading, and onDestroy releases the banner.
 */
package talsato.photoeditor.tigereditor;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import java.io.File;

public class PA_DisplayImage extends Activity {

    Bitmap bitmap;
    ImageView saveimage;
    ImageButton btnshare, btndelete, btnback;
    String path;
    private AdView adView;
    File file;


    /**
     * Created anew by each loadInterstitial call and destroyed in onPause.
     */
    private InterstitialAd interstitialAd;
    /**
     * True between onPause and onResume; read by the ad listener so an ad that loads while the
     * screen is hidden is not shown.
     */
    private boolean isPause = false;

    /**
     * Must run after setContentView, because it looks up banner_container in the inflated layout.
     */
    private void initBannerAd() {
        adView = new AdView(this, getResources().getString(R.string.banner), AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer = findViewById(R.id.banner_container);

        adContainer.addView(adView);

        adView.loadAd();
    }
    /**
     * The ad is shown from onAdLoaded rather than right after loadAd, because show can only
     * succeed once loading has finished.
     */
    public void loadInterstitial() {
        interstitialAd = new InterstitialAd(getApplicationContext(),getResources().getString(R.string.intertial));
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdLoaded(Ad ad) {
                // If loading ends while paused, the ad is skipped, and onResume does not request
                // it again.
                if (!isPause) {
                    interstitialAd.show();
                }
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
        interstitialAd.loadAd();
    }

    @Override
    protected void onPause() {
        // The flag is set before destroying the ad so that any late load callback sees the paused
        // state.
        isPause = true;
        if (interstitialAd!=null)
        {
            interstitialAd.destroy();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only the flag is reset here; no new interstitial is loaded on return.
        isPause = false;
    }


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pa_activity_displayimage);

        btnshare = findViewById(R.id.btnshare);
        btndelete = findViewById(R.id.btndelete1);
        btnback = findViewById(R.id.btnback);
        saveimage = findViewById(R.id.saveimage);

        // Both ad calls come after setContentView because the banner needs its container view.
        initBannerAd();
        loadInterstitial();

        // getExtras() is null if the intent carries no extras, and that throws here, so callers
        // must always pass "filepath".
        path = getIntent().getExtras().getString("filepath");

        Options options = new Options();

        // Default Options decode at full resolution; decodeFile returns null if the file is
        // missing or not an image, and setImageBitmap(null) then leaves the view empty.
        bitmap = BitmapFactory.decodeFile(path, options);

        saveimage.setImageBitmap(bitmap);

        // This File is used for sharing. The delete handler builds its own File from path.
        file = new File(path);

        btnback.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // This starts the grid without calling finish, so this screen stays below it on
                // the back stack.
                Intent i = new Intent(PA_DisplayImage.this,
                        PA_GridViewPhoto.class);
                startActivity(i);

            }
        });

        btnshare.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                String shareMessage = "Download:-" + getResources().getString(R.string.app_name) + "From This Link:-" + getResources().getString(R.string.my_url) +
                        getPackageName();

                Uri bmpUri = null;
                // From API 23 the file is shared as a content URI whose authority is the package
                // name plus ".provider"; older versions share a plain file URI.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                    bmpUri = FileProvider.getUriForFile(getApplicationContext(), getApplicationContext().getPackageName() + ".provider", file);

                } else {

                    bmpUri = Uri.fromFile(file);

                }

                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
                shareIntent.setType("text/plain");
                shareIntent.setType("image/*");
                shareIntent.putExtra(Intent.EXTRA_STREAM, bmpUri);
                startActivity(Intent.createChooser(shareIntent, "Share Using"));

            }
        });

        btndelete.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {

                final Dialog dialog = new Dialog(PA_DisplayImage.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.pa_deletedialog);
                // A transparent window background lets the dialog layout draw its own shape
                // without the default frame.
                dialog.getWindow().setBackgroundDrawable(
                        new ColorDrawable(Color.TRANSPARENT));

                ImageButton no = dialog.findViewById(R.id.btnno);
                ImageButton yes = dialog
                        .findViewById(R.id.btnyes);

                yes.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        File file = new File(path);
                        file.delete();

                        Toast.makeText(
                                getApplicationContext(),
                                "Delete Image in"
                                        + getResources().getString(R.string.app_name)
                                        + "in Sd card folder..!",
                                Toast.LENGTH_SHORT).show();

                        // This opens a new grid screen and closes the dialog and this screen,
                        // so back does not return to the deleted image.
                        Intent i = new Intent(PA_DisplayImage.this,
                                PA_GridViewPhoto.class);
                        startActivity(i);
                        dialog.dismiss();
                        finish();

                    }
                });
                no.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        // Cancel only closes the dialog; the image and this screen are left as
                        // they were.
                        dialog.cancel();
                    }
                });

                dialog.show();

            }
        });

    }

    /**
     * super.onBackPressed finishes this activity, and the grid is then started with clear-top and
     * clear-task flags so it comes up with the back stack cleared.
     */
    public void onBackPressed() {
        super.onBackPressed();

        Intent intent = new Intent(PA_DisplayImage.this,
                PA_GridViewPhoto.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        finish();
        startActivity(intent);

    }

    @Override
    protected void onDestroy() {
        // adView is only set once onCreate has reached initBannerAd, so this relies on onCreate
        // having run.
        adView.destroy();
        super.onDestroy();
    }
}
