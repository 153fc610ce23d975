/*
 * Lets the user load one photo, trace a free-hand outline over it, and turn that outline into a
 * cut-out bitmap. The user can then refine the cut-out, feather it, and hand it on to
 * PA_BackgroundChangeActivity. onCreate wires the views and starts a Glide load into gTarget,
 * which fills imageView.source, creates an empty same-size imageView.cropped and builds myCanvas
 * on it. The shared paint carries a shader of the source, so filling a path copies those pixels.
 * onClick moves through three button rows (buttons; buttons3 with afterEdit; buttons2 with
 * featherTray), and onBackPressed steps back through the same stages. Feathering redraws cropped
 * on a BlurUpdater task, and waitForBlur joins that task before cropped is read or restored.
 */
package talsato.photoeditor.tigereditor;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import java.io.File;

public class PA_CropActivity extends Activity implements SeekBar.OnSeekBarChangeListener, View.OnClickListener {

    private int REQUEST_CAMERA = 2, SELECT_FILE = 1;
    String userChoosenTask;
    PA_CropImageView imageView;
    BitmapShader shader;
    PowerManager powerManager;
    PowerManager.WakeLock wl;
    Context context;
    Uri imageUri;
    /**
     * Draws into imageView.cropped, or into the bitmap a BlurUpdater creates; it is built in
     * gTarget, so it is null until an image has loaded.
     */
    Canvas myCanvas;
    /**
     * Fill paint whose shader samples imageView.source, so a filled path copies source pixels into
     * cropped at the same coordinates.
     */
    Paint paint;
    ImageView btnDraw, btnWipe;
    ImageView btnZoom;

    /**
     * Copy of imageView's image matrix taken on btn_done; static, so it is not tied to this
     * instance.
     */
    static Matrix matrix;
    ProgressDialog pd;
    ImageView btnReset, btnReset2, btnUndo;
    ImageButton img_back_crop1, img_back_crop2, img_back_crop3, btnCrop, btnDone, btnDoneFinal;
    RelativeLayout previewTray;
    LinearLayout buttons, buttons2, buttons3;
    ImageView prView, fakePointer;
    PA_BrushImageView brushImageView;
    LinearLayout featherTray, afterEdit;
    SeekBar featherSeekBar, brushSeekBar;
    /**
     * Mutable copy of the finished cut-out made on btn_done, also assigned to
     * PA_CommanUtil.bitErase.
     */
    public static Bitmap finalCropped;
    /**
     * Most recently started feather task; each new one cancels the previous one, and waitForBlur
     * blocks on this one.
     */
    BlurUpdater blurUpdater;
    File cameraImage;
    Uri cameraImageUri;

    /**
     * Centre of the traced area's bounding box, set on btn_crop and sent as the fx and fy extras
     * on btn_done.
     */
    float fx, fy;

    LinearLayout lv_adview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pa_activity_crop);
        context = this;

        powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);

        // FULL_WAKE_LOCK keeps the screen on; it is acquired in onResume and released in onPause.
        wl = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK, "DoNotDimScreen");
        previewTray = findViewById(R.id.preview_tray);
        imageView = findViewById(R.id.image_view_bg);
        prView = findViewById(R.id.preview);
        fakePointer = findViewById(R.id.fake_pointer);
        // The crop view gets these views as fields; later code reaches the preview through
        // imageView.prView.
        imageView.prView = prView;
        imageView.previewTray = previewTray;
        imageView.fakePointer = fakePointer;
        brushImageView = findViewById(R.id.brush_image_view);

        img_back_crop1 = findViewById(R.id.img_back_crop1);
        btnCrop = findViewById(R.id.btn_crop);
        btnReset = findViewById(R.id.btn_reset);

        img_back_crop2 = findViewById(R.id.img_back_crop2);
        btnUndo = findViewById(R.id.btn_undo);
        btnDoneFinal = findViewById(R.id.btn_done_final);

        img_back_crop3 = findViewById(R.id.img_back_crop3);
        btnDone = findViewById(R.id.btn_done);

        buttons = findViewById(R.id.buttons);
        buttons2 = findViewById(R.id.buttons_2);
        buttons3 = findViewById(R.id.buttons_3);
        featherTray = findViewById(R.id.feather_tray);
        featherSeekBar = findViewById(R.id.feather_seek_bar);
        featherSeekBar.setOnSeekBarChangeListener(this);
        btnDraw = findViewById(R.id.img_btn_draw);
        btnWipe = findViewById(R.id.img_btn_wipe);
        btnZoom = findViewById(R.id.img_view);

        afterEdit = findViewById(R.id.after_edit);

        brushSeekBar = findViewById(R.id.brush_seek_bar);
        sizeButtons();
        brushSeekBar.setOnSeekBarChangeListener(this);
        pd = new ProgressDialog(context);
        pd.setTitle("Loading...");
        pd.setMessage("Please Wait");
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setDither(true);
        paint.setStyle(Paint.Style.FILL);

        // The launching intent must carry a Uri extra named imageUri.
        Bundle b = getIntent().getExtras();
        imageUri = (Uri) b.get("imageUri");
        // Loads with memory and disk caching off into gTarget, which runs later; until then
        // cropped is null and btn_crop and btn_reset only show a toast.
        Glide.with(context).load(imageUri).asBitmap().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(gTarget);
        img_back_crop1.setOnClickListener(this);
        img_back_crop2.setOnClickListener(this);
        img_back_crop3.setOnClickListener(this);
        btnCrop.setOnClickListener(this);
        btnReset.setOnClickListener(this);
        btnUndo.setOnClickListener(this);
        btnDone.setOnClickListener(this);
        btnDoneFinal.setOnClickListener(this);
        btnZoom.setOnClickListener(this);
        btnDraw.setOnClickListener(this);
        btnWipe.setOnClickListener(this);
        // Pointer bitmap is 100 dp square with a circle of radius half the brush progress; e.g.
        // density 2 and progress 40 give a 200 px bitmap with a 20 px circle centred at 100,100.
        int size = (int) (100 * imageView.metrics.density);
        imageView.fakeCircle = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(imageView.fakeCircle);
        c.drawCircle(size / 2f, size / 2f, brushSeekBar.getProgress() / 2f, imageView.circlePaint);

        imageView.fakePointer.setImageBitmap(imageView.fakeCircle);

    }
    /**
     * Sizes the tool buttons in proportion to the screen and keeps each centred in its parent.
     */
    void sizeButtons(){

        // Scales from a 1080 by 1920 reference with truncating integer division; a 720 px wide
        // screen gives 720*70/1080 = 46 px for undo and reset, and 720*90/1080 = 60 px for draw,
        // wipe and zoom.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 70/1080
                ,getResources().getDisplayMetrics().heightPixels * 70/1920);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        btnUndo.setLayoutParams(layoutParams);
        btnReset.setLayoutParams(layoutParams);

        RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 90/1080
                ,getResources().getDisplayMetrics().heightPixels * 80/1920);
        layoutParams2.addRule(RelativeLayout.CENTER_IN_PARENT);

        btnDraw.setLayoutParams(layoutParams2);
        btnWipe.setLayoutParams(layoutParams2);
        btnZoom.setLayoutParams(layoutParams2);
    }

    private void galleryIntent() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, "Select File"), SELECT_FILE);

    }

    private void cameraIntent() {
        // The file is named after the current time in ms, so each capture gets a new file. Its Uri
        // is kept in cameraImageUri, which onActivityResult reloads.
        cameraImage = new File(Environment.getExternalStorageDirectory().getPath(), System.currentTimeMillis() + ".jpg");
        cameraImageUri = Uri.fromFile(cameraImage);

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);

        startActivityForResult(intent, REQUEST_CAMERA);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only successful results are handled; both branches reload into gTarget, which rebuilds
        // source, cropped and myCanvas.
        if (resultCode == RESULT_OK) {
            pd.show();
            if (requestCode == SELECT_FILE) {
                // A gallery pick replaces cameraImageUri with the returned Uri. A camera capture
                // reuses the Uri set in cameraIntent, where the photo was written.
                cameraImageUri = data.getData();
                Glide.with(this).load(cameraImageUri).asBitmap().into(gTarget);
            } else if (requestCode == REQUEST_CAMERA) {
                Glide.with(this).load(cameraImageUri).asBitmap().into(gTarget);
            }
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back_crop1:
                onBackPressed();
                break;

            case R.id.img_back_crop2:
                onBackPressed();
                break;

            case R.id.img_back_crop3:
                onBackPressed();
                break;

            case R.id.btn_crop:
                // cropped is null until gTarget has run.
                if (imageView.cropped == null) {
                    Toast.makeText(context, "Please choose a photo", Toast.LENGTH_LONG).show();
                    return;
                }
                if (imageView.path.isEmpty()) {
                    Toast.makeText(context, "Please select an area", Toast.LENGTH_LONG).show();
                    return;
                }
                buttons.setVisibility(View.INVISIBLE);
                buttons3.setVisibility(View.VISIBLE);
                afterEdit.setVisibility(View.VISIBLE);

                imageView.crop = false;

                // Joins the outline back to its first point so it encloses an area.
                imageView.path.lineTo(imageView.startCrop.x, imageView.startCrop.y);
                imageView.path.close();
                // Fills realPath with the source-shaded paint, copying the enclosed source pixels
                // into cropped; everything outside stays transparent.
                myCanvas.drawPath(imageView.realPath, paint);

                imageView.setImageBitmap(imageView.cropped);

                // Midpoint of the traced bounds; e.g. xMin 100 and xMax 300 give fx 200.
                fx = (imageView.xMax + imageView.xMin) / 2f;
                fy = (imageView.yMax + imageView.yMin) / 2f;

                imageView.path.reset();

                imageView.initUndo();
                imageView.prView.setImageBitmap(imageView.cropped);
                // realCanvas wraps the new cropped, so later draw and wipe strokes land in it.
                imageView.realCanvas = new Canvas(imageView.cropped);
                imageView.edit = false;
                imageView.enableZoom = true;
                // Enters the edit stage in zoom mode by running the img_view case, which also sets
                // the button images.
                btnZoom.performClick();
                break;

            case R.id.btn_reset:
                if (imageView.cropped == null) {
                    Toast.makeText(context, "Please choose a photo", Toast.LENGTH_LONG).show();
                    return;
                }
                featherTray.setVisibility(View.INVISIBLE);
                afterEdit.setVisibility(View.INVISIBLE);
                buttons.setVisibility(View.VISIBLE);
                buttons2.setVisibility(View.INVISIBLE);
                buttons3.setVisibility(View.INVISIBLE);
                imageView.crop = true;
                imageView.path.reset();
                imageView.realPath.reset();
                // Clears both outlines, the stored strokes and startCrop, returning the view to
                // tracing mode.
                imageView.allPath.clear();
                imageView.startCrop = null;
                imageView.setImageBitmap(imageView.source);
                // A fresh transparent cropped the size of source, with myCanvas retargeted to it,
                // so the next crop starts from empty pixels.
                imageView.cropped = Bitmap.createBitmap(imageView.source.getWidth(), imageView.source.getHeight(), Bitmap.Config.ARGB_8888);
                myCanvas.setBitmap(imageView.cropped);
                imageView.enableZoom = false;
                imageView.edit = false;
                break;

            case R.id.btn_undo:
                imageView.undo();
                break;

            case R.id.btn_done_final:
                afterEdit.setVisibility(View.INVISIBLE);
                buttons3.setVisibility(View.INVISIBLE);
                featherTray.setVisibility(View.VISIBLE);
                buttons2.setVisibility(View.VISIBLE);
                buttons.setVisibility(View.INVISIBLE);

                // Leaves editing for feathering: realCanvas rewraps the current cropped, editing
                // and zoom are turned off, and the view is refit.
                imageView.realCanvas = new Canvas(imageView.cropped);
                imageView.edit = false;
                imageView.enableZoom = false;
                imageView.fitScreen();
                // If the bar was not already at 0, this fires onProgressChanged and starts a
                // BlurUpdater at radius 1.
                featherSeekBar.setProgress(0);

                break;

            case R.id.btn_done:

                // Waits for any feather task so cropped is complete before it is copied.
                waitForBlur();
                matrix = new Matrix(imageView.getImageMatrix());
                Intent i = new Intent(context, PA_BackgroundChangeActivity.class);

                // Copy creates a separate bitmap, so later changes to imageView.cropped do not
                // reach the one handed on.
                finalCropped = imageView.cropped.copy(Bitmap.Config.ARGB_8888, true);
                PA_CommanUtil.bitErase = finalCropped;
                i.putExtra("fx", fx);
                i.putExtra("fy", fy);
                startActivity(i);

                break;
            // Draw and wipe both enable editing and differ only in imageView.draw, which is set
            // before changeShader is called.
            case R.id.img_btn_draw:
                imageView.enableZoom = false;
                imageView.edit = true;
                imageView.draw = true;
                btnDraw.setImageResource(R.drawable.replace_presed);
                btnWipe.setImageResource(R.drawable.eraser_unpresed);
                btnZoom.setImageResource(R.drawable.zoom_unpresed);
                imageView.changeShader();

                break;
            case R.id.img_btn_wipe:
                imageView.enableZoom = false;
                imageView.edit = true;
                imageView.draw = false;
                btnDraw.setImageResource(R.drawable.replace_unpresed);
                btnWipe.setImageResource(R.drawable.eraser_presed);
                btnZoom.setImageResource(R.drawable.zoom_unpresed);
                imageView.changeShader();


                break;
            case R.id.img_view:
                imageView.edit = false;
                imageView.enableZoom = true;
                btnDraw.setImageResource(R.drawable.replace_unpresed);
                btnWipe.setImageResource(R.drawable.eraser_unpresed);
                btnZoom.setImageResource(R.drawable.zoom_presed);

                break;
        }

    }



    /**
     * Steps back one stage. From editing it returns to tracing through btn_reset, and from
     * feathering it rebuilds cropped for editing. Otherwise it opens the main screen in a cleared
     * task.
     */
    @Override
    public void onBackPressed() {
        if (afterEdit.getVisibility() == View.VISIBLE) {
            imageView.enableZoom = false;
            imageView.fitScreen();
            btnReset.performClick();
        } else if (featherTray.getVisibility() == View.VISIBLE) {
            // The feather task replaces cropped, so it must finish before cropped is restored
            // here.
            waitForBlur();
            afterEdit.setVisibility(View.VISIBLE);
            buttons3.setVisibility(View.VISIBLE);
            featherTray.setVisibility(View.INVISIBLE);
            buttons2.setVisibility(View.INVISIBLE);
            // Rebuilds the unfeathered cut-out: a copy of undoBitmap, then each stroke in vector,
            // then the current myPath stroke, all drawn through realCanvas.
            imageView.cropped = imageView.undoBitmap.copy(Bitmap.Config.ARGB_8888, true);
            imageView.prView.setImageBitmap(imageView.cropped);
            imageView.realCanvas.setBitmap(imageView.cropped);
            for (PA_MyPath myPath : imageView.vector) {
                imageView.realCanvas.drawPath(myPath.path, myPath.paint);
            }
            imageView.realCanvas.drawPath(imageView.myPath.path, imageView.myPath.paint);
            imageView.setImageBitmap(imageView.cropped);
            imageView.edit = true;
            imageView.enableZoom = true;

        } else {
            imageView.cropped = null;
            Intent i = new Intent(this, PA_MainActivity.class);
            // NEW_TASK with CLEAR_TASK starts PA_MainActivity in a fresh task, removing this
            // activity and those below it.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(i);
            finish();
        }

    }



    /**
     * Requests the image at a 512 by 512 target size and sets up everything the tracing stage
     * needs.
     */
    private SimpleTarget gTarget = new SimpleTarget<Bitmap>(512, 512) {
        @Override
        public void onResourceReady(Bitmap resource, GlideAnimation glideAnimation) {
            pd.dismiss();
            if (resource != null) {
                // source is a mutable copy; cropped is a transparent bitmap of the same size, so
                // pixel coordinates match between them.
                imageView.source = resource.copy(Bitmap.Config.ARGB_8888, true);
                imageView.cropped = Bitmap.createBitmap(resource.getWidth(), resource.getHeight(), Bitmap.Config.ARGB_8888);

                imageView.setImageBitmap(imageView.source);
                imageView.path = new Path();
                imageView.init(context);
                myCanvas = new Canvas(imageView.cropped);

                imageView.crop = true;
                // CLAMP shader over source: any path filled with paint copies the source pixels at
                // the same positions.
                shader = new BitmapShader(imageView.source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
                paint.setShader(shader);
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
                String iap = prefs.getString("show", "yes");
                if (iap.equals("yes")) {
                }


            }
        }
    };


    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        // Brush size equals progress; the preview circle and pointer use half of it as radius,
        // e.g. progress 30 gives radius 15.
        switch (seekBar.getId()) {
            case R.id.brush_seek_bar:
                imageView.brushSize = progress;
                imageView.updateBrush();
                float radius = progress / 2f;
                brushImageView.circleRad = radius;
                brushImageView.paint = new Paint(imageView.circlePaint);
                brushImageView.invalidate();
                int size = (int) (100 * imageView.metrics.density);
                imageView.fakeCircle = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
                Canvas c = new Canvas(imageView.fakeCircle);
                c.drawCircle(size / 2f, size / 2f, radius, imageView.circlePaint);

                imageView.fakePointer.setImageBitmap(imageView.fakeCircle);
                break;

            case R.id.feather_seek_bar:
                imageView.featherValue = progress;
                if (blurUpdater != null) {
                    // A cancelled AsyncTask skips onPostExecute, so a superseded run never sets
                    // the image.
                    blurUpdater.cancel(true);
                }
                blurUpdater = new BlurUpdater();
                blurUpdater.execute(imageView);
                break;

        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

        switch (seekBar.getId()) {
            case R.id.brush_seek_bar:
                // The brush preview shows only while the brush bar is being dragged and is hidden
                // again in onStopTrackingTouch.
                brushImageView.setVisibility(View.VISIBLE);
                break;

        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

        switch (seekBar.getId()) {
            case R.id.brush_seek_bar:
                brushImageView.setVisibility(View.INVISIBLE);
                break;
        }
    }


    /**
     * Redraws cropped from scratch with every fill and stroke blurred; the radius is featherValue
     * / 4 with a floor of 1, e.g. 20 gives 5 and 3 gives 1.
     */
    private class BlurUpdater extends AsyncTask<PA_CropImageView, Void, Void> {
        @Override
        protected Void doInBackground(PA_CropImageView... params) {
            Paint paint = new Paint(PA_CropActivity.this.paint);
            paint.setMaskFilter(new BlurMaskFilter(params[0].featherValue < 4 ? 1 : params[0].featherValue / 4f, BlurMaskFilter.Blur.NORMAL));
            // A new bitmap replaces cropped and myCanvas is pointed at it. The crop fill, the
            // allPath strokes and the current stroke are then drawn in that order.
            params[0].cropped = Bitmap.createBitmap(params[0].source.getWidth(), params[0].source.getHeight(), Bitmap.Config.ARGB_8888);
            myCanvas.setBitmap(params[0].cropped);
            myCanvas.drawPath(params[0].realPath, paint);
            for (PA_MyPath path : params[0].allPath) {
                // Sets the filter on each stored stroke's own paint, so it stays on those paints
                // after the task.
                path.paint.setMaskFilter(new BlurMaskFilter(params[0].featherValue < 4 ? 1 : params[0].featherValue / 4f, BlurMaskFilter.Blur.NORMAL));
                myCanvas.drawPath(path.path, path.paint);
            }
            Paint strokePaint = new Paint(params[0].myPath.paint);
            strokePaint.setMaskFilter(new BlurMaskFilter(params[0].featherValue < 4 ? 1 : params[0].featherValue / 4f, BlurMaskFilter.Blur.NORMAL));
            myCanvas.drawPath(params[0].myPath.path, strokePaint);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Runs on the UI thread after the redraw, showing the new cropped.
            imageView.setImageBitmap(imageView.cropped);
        }
    }

    /** Lets the latest blur finish, so that cropped is whole and myCanvas is free again. */
    private void waitForBlur() {
        if (blurUpdater != null) {
            try {
                // get() blocks until the task ends; a cancelled task throws CancellationException,
                // which is caught and logged.
                blurUpdater.get();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the release in onPause, so each resume holds the lock once.
        wl.acquire();
    }

    @Override
    protected void onPause() {
        super.onPause();
        wl.release();
    }

}
