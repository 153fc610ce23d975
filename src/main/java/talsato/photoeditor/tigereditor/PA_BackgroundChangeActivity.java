/*
 * Builds an editing screen where a cut-out image from PA_CommanUtil.bitErase floats over a
 * background inside the frame relSave, and the user moves, pinches and rotates it by touch. Three
 * toggled panels offer preset backgrounds, sticker pickers and GPUImage effects. A gallery pick
 * replaces the background, and the sticker and text screens hand back a bitmap through
 * PA_Util.bmpsticker, which onActivityResult turns into a StickerView layered on relSave. Gesture
 * listeners write into shared fields (scale, rotation, focus, alpha), and every touch rebuilds the
 * overlay matrix from those fields. Saving renders relSave's drawing cache to a JPEG and opens
 * PA_SaveImage with the file path.
 */
package talsato.photoeditor.tigereditor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageBulgeDistortionFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageColorBalanceFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageDilationFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageEmbossFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageExposureFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFalseColorFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageGammaFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageGaussianBlurFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageGrayscaleFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageHighlightShadowFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageHueBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageKuwaharaFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageLevelsFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageLookupFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageMonochromeFilter;
import jp.co.cyberagent.android.gpuimage.GPUImagePixelationFilter;
import jp.co.cyberagent.android.gpuimage.GPUImagePosterizeFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageRGBDilationFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageRGBFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSepiaFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSwirlFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageToneCurveFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageToonFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageVignetteFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageWhiteBalanceFilter;

import talsato.pa.sticker.StickerView;

@SuppressLint({ "SimpleDateFormat", "SdCardPath", "ShowToast" })
public class PA_BackgroundChangeActivity extends Activity {


	// Chosen in onCreate: temp.jpg in external storage when it is mounted, otherwise temp.jpg in
	// the app's files directory. Being static, it is shared by every instance of this activity.
	public static File mFileTemp;

	ImageView imgSetBacks,imgBacks,imgSave,photoSorter,text,imgAfterSave,sticker;
	ImageView flipimg,imgcartoon;
	TextView input;
	String jj,name;
	RelativeLayout relativeopacity;
	ProgressDialog pDialog;
	ImageButton btnBackGallery,btnback,btnBack0,btnBack1, btnBack2, btnBack3, btnBack4, btnBack5, btnBack6,
	btnBack7, btnBack8, btnBack10, btnBack11, btnBack12, btnBack13, btnBack9;
	HorizontalScrollView linBacks;
	LinearLayout linBacks1,linBacks2;
	public static int seek_brightness,seek_contrast;
	public static String TEMP_PHOTO_FILE,TEMP_PHOTO_FILE1;
	ImageView btncare,btnjeep,btnjoker,btnmask,btnglass,btnlove,btnflower,btncap,btnemoji,btnbike;
	ImageView effectimg,e1,e2,e3,e4,e5,e6,e7,e8,e9,e10,e11,e12,e13,e14,e15,e16,e17,e18,e19,e20,e21,e22,e23,e24,e25;
	int screenWidth,screenHeight;

	private int imgWidth;
	private int imgHeight;

	static boolean homeclick=true;
	String save_location;
	protected boolean circleCrop = false;
	File cachedFile = null;
	protected boolean faceDetection = true;
	Boolean flag = false;
	protected boolean return_data = false;
	protected boolean scale = true;

	// Replaced by a fresh GPUImage on every effect click, so no filter state carries over from one
	// effect to the next.
	private GPUImage mGPUImage;
	// The sticker currently in edit mode, or null before the first sticker is added. Most panel
	// and save handlers call setInEdit(false) on it first, so at most one sticker is ever being
	// edited and none is in edit mode during a capture.
	private StickerView mCurrentView;

	// Copies src and redraws it through a 360-degree rotation, which is a full turn and so keeps
	// the content's orientation. It then mirrors the copy with preScale(-1, 1). The result is
	// always a left-right mirror of src: in a 100-pixel-wide image, column 0 ends up at column 99,
	// whatever type is passed.
	public static Bitmap flip(Bitmap src, int type) {

		Matrix matrix = new Matrix();
		matrix.postRotate(360);
		Bitmap src1 = Bitmap.createBitmap(src);
		Bitmap bmp2 = Bitmap.createBitmap(src1, 0, 0, src1.getWidth(),
				src1.getHeight(),
				matrix, true);

		Matrix matrix2 = new Matrix();
		matrix2.preScale(-1, 1);

		return Bitmap.createBitmap(bmp2, 0, 0, bmp2.getWidth(), bmp2.getHeight(), matrix2, false);
	}

	// Drawable of photoSorter taken after srcBitmap is set on it. Its intrinsic size gives
	// mImageWidth and mImageHeight, which every matrix rebuild uses to find the overlay's center.
	private Drawable overlayDrawable;
	/** Alpha of the item. */
	private int mAlpha = 255;
	/** Left coordinate of the item's center. */
	private float mFocusX = 0.0f;
	/** Top coordinate of the item's center. */
	private float mFocusY = 0.0f;
	/** Matrix to apply transformations to the item. */
	private Matrix mMatrix = new Matrix();
	/** Rotation of the item in degrees. */
	private float mRotationDegrees = 0.f;
	/** Scaling factor of the item. */
	private float mScaleFactor = .4f;
	/** Height of the item's original bitmap. */
	private int mImageHeight;
	/** Width of the item's original bitmap. */
	private int mImageWidth;

	/** {@inheritDoc} */
	@Override
	public void onBackPressed()
	{	if (mCurrentView != null){
		// Edit mode ends first, so the sticker is not left selected while the panels change.
		mCurrentView.setInEdit(false);
	}
		// super.onBackPressed() is not called, so the back key never closes this screen. It only
		// toggles the backgrounds panel, the same way Backs does. Opening the panel hides the
		// sticker and effect panels and clears their flags, and a second press hides it again.
		if(backsOpen == 0)
		{
			linBacks.setVisibility(ViewGroup.VISIBLE);
			linBacks1.setVisibility(ViewGroup.GONE);
			linBacks2.setVisibility(ViewGroup.GONE);
			backsOpen = 1;
			stickersOpen = 0;
			effectsOpen = 0;
		}
		else
		{
			linBacks.setVisibility(ViewGroup.GONE);
			backsOpen = 0;
		}

	}



	public static final int FLIP_VERTICAL = 1;
	public static final int FLIP_HORIZONTAL = 2;
	// Shows bmp as the background and hides the backgrounds panel; the panel flags are left as
	// they are.
	private void updateImageView(Bitmap bmp) {

		imgSetBacks.setImageBitmap(bmp);
		linBacks.setVisibility(ViewGroup.GONE);
	}

	public static final int RESULT_FROM_CAMERA = 1;
	public static final int RESULT_FROM_GALLERY = 2;

	int flip = 0;
	Bitmap bitSave = null;
	Uri selectedImageUri;
	private static final int IMAGE_PICK = 1;

	Bitmap bitmap, OriginalBitmap;
	File localFile1, localFile2;


	Bitmap src ;
	// Only RESULT_OK results are handled, so a cancelled picker changes nothing. Request code 2
	// loads a gallery image as the new background. Codes 3, 100, 111, 222, 333, 444, 555, 666,
	// 777, 888 and 999 come from the sticker and text screens, which pass their bitmap through
	// PA_Util.bmpsticker rather than through the result intent.
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case RESULT_FROM_GALLERY:
					// The picked URI is also stored in PA_Util.selectedImageUri, so it outlives
					// this call.
					selectedImageUri = data.getData();
					PA_Util.selectedImageUri = selectedImageUri;
					try {
						// PA_AdjustBitmap decodes the URI with its orientation corrected, taking
						// screenHeight as its size argument. copy(ARGB_8888, true) then yields a
						// mutable 32-bit bitmap whose pixels can be written.
						bitmap = PA_AdjustBitmap.getCorrectlyOrientedImage(
								getApplicationContext(), selectedImageUri,
								screenHeight);
						bitmap =  bitmap.copy(Bitmap.Config.ARGB_8888, true);
					}
					catch (IOException e) {
						e.printStackTrace();
						// The background shown so far stays.
						Toast.makeText(getApplicationContext(), "Could not open the image", Toast.LENGTH_SHORT).show();
						break;
					}
					// Reached only when decoding succeeded, because the catch block breaks out
					// before this line.
					imgSetBacks.setImageBitmap(bitmap);
					break;

				// With a sticker bitmap present, it becomes a new StickerView. With none, the
				// activity restarts itself: it finishes, then relaunches with its own intent.
				// overridePendingTransition(0, 0) runs both before and after finish(), and
				// FLAG_ACTIVITY_NO_ANIMATION is set, so neither the close nor the reopen animates.
				// The new instance runs onCreate again and rereads PA_CommanUtil.bitErase. Every
				// sticker code below repeats this logic, so a change to one branch must be copied
				// to all of them.
				case 3:
					if (PA_Util.bmpsticker != null) {
						addStickerView();

					} else {
						Intent intent = getIntent();
						overridePendingTransition(0, 0);
						intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
						finish();
						overridePendingTransition(0, 0);
						startActivity(intent);

					}
					break;
				case 100:
					if (PA_Util.bmpsticker != null) {
						addStickerView();

					} else {
						Intent intent = getIntent();
						overridePendingTransition(0, 0);
						intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
						finish();
						overridePendingTransition(0, 0);
						startActivity(intent);

					}
					break;
				case 111:
					if (PA_Util.bmpsticker != null) {
						addStickerView();

					} else {
						Intent intent = getIntent();
						overridePendingTransition(0, 0);
						intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
						finish();
						overridePendingTransition(0, 0);
						startActivity(intent);

					}
					break;
				case 222:
					if (PA_Util.bmpsticker != null) {
						addStickerView();

					} else {
						Intent intent = getIntent();
						overridePendingTransition(0, 0);
						intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
						finish();
						overridePendingTransition(0, 0);
						startActivity(intent);

					}
					break;
				case 333:
					if (PA_Util.bmpsticker != null) {
						addStickerView();

					} else {
						Intent intent = getIntent();
						overridePendingTransition(0, 0);
						intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
						finish();
						overridePendingTransition(0, 0);
						startActivity(intent);

					}
					break;
				// PICK_TEXT_REQUEST (444) is the result of PA_AddText. The rendered text arrives
				// as a bitmap in PA_Util.bmpsticker and is layered exactly like a sticker.
				case PICK_TEXT_REQUEST:
					if (PA_Util.bmpsticker != null) {
						addStickerView();

					} else {
						Intent intent = getIntent();
						overridePendingTransition(0, 0);
						intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
						finish();
						overridePendingTransition(0, 0);
						startActivity(intent);

					}
					break;
				case 555:
					if (PA_Util.bmpsticker != null) {
						addStickerView();

					} else {
						Intent intent = getIntent();
						overridePendingTransition(0, 0);
						intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
						finish();
						overridePendingTransition(0, 0);
						startActivity(intent);

					}
					break;
				case 666:
					if (PA_Util.bmpsticker != null) {
						addStickerView();

					} else {
						Intent intent = getIntent();
						overridePendingTransition(0, 0);
						intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
						finish();
						overridePendingTransition(0, 0);
						startActivity(intent);

					}
					break;
				case 777:
					if (PA_Util.bmpsticker != null) {
						addStickerView();

					} else {
						Intent intent = getIntent();
						overridePendingTransition(0, 0);
						intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
						finish();
						overridePendingTransition(0, 0);
						startActivity(intent);

					}
					break;
				case 888:
					if (PA_Util.bmpsticker != null) {
						addStickerView();

					} else {
						Intent intent = getIntent();
						overridePendingTransition(0, 0);
						intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
						finish();
						overridePendingTransition(0, 0);
						startActivity(intent);

					}
					break;
				case 999:
					if (PA_Util.bmpsticker != null) {
						addStickerView();

					} else {
						Intent intent = getIntent();
						overridePendingTransition(0, 0);
						intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
						finish();
						overridePendingTransition(0, 0);
						startActivity(intent);

					}
					break;

			}
		}
	}

	Bitmap bmm;
	// Maps each preset button's id to a background drawable. The mapping is not in button order:
	// btnBack9 shows back_11, and btnBack10 shows back_10. An id outside the switch falls through
	// and leaves the background unchanged. The backgrounds panel stays open after a pick.
	public void onBackChange(View v) {

		switch (v.getId()) {

			case R.id.btnBack0:
				imgSetBacks.setImageResource(R.drawable.back_1);
				break;
			case R.id.btnBack1:
				imgSetBacks.setImageResource(R.drawable.back_2);
				break;

			case R.id.btnBack2:
				imgSetBacks.setImageResource(R.drawable.back_3);
				break;

			case R.id.btnBack3:
				imgSetBacks.setImageResource(R.drawable.back_4);
				break;

			case R.id.btnBack4:
				imgSetBacks.setImageResource(R.drawable.back_5);
				break;

			case R.id.btnBack5:
				imgSetBacks.setImageResource(R.drawable.back_6);
				break;

			case R.id.btnBack6:
				imgSetBacks.setImageResource(R.drawable.back_7);
				break;


			case R.id.btnBack7:
				imgSetBacks.setImageResource(R.drawable.back_8);
				break;

			case R.id.btnBack8:
				imgSetBacks.setImageResource(R.drawable.back_9);
				break;


			case R.id.btnBack10:
				imgSetBacks.setImageResource(R.drawable.back_10);
				break;

			case R.id.btnBack9:
				imgSetBacks.setImageResource(R.drawable.back_11);
				break;


			case R.id.btnBack11:
				imgSetBacks.setImageResource(R.drawable.back_12);
				break;

			case R.id.btnBack12:
				imgSetBacks.setImageResource(R.drawable.back_13);
				break;

			case R.id.btnBack13:
				imgSetBacks.setImageResource(R.drawable.back_14);
				break;


		}
	}
	// The unfiltered cut-out from PA_CommanUtil.bitErase. Every effect filters this bitmap rather
	// than the one on screen, so picking a new effect replaces the previous one instead of
	// stacking on top of it.
	private Bitmap srcBitmap;
	// Panel flags: backsOpen, stickersOpen and effectsOpen are 1 while linBacks, linBacks1 and
	// linBacks2 are open. Opening one panel sets the other two flags to 0.
	int backsOpen = 0 , stickersOpen = 0, effectsOpen =0;
	@Override
	protected void onDestroy()
	{
		super.onDestroy();



	}
	// All setup runs inside a single try block. An exception at any step, such as getHeight on a
	// null PA_CommanUtil.bitErase, ends the wiring at that point and only shows the exception text
	// in a long toast, so any listeners after the failing line are never attached.
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pa_back_change_activity);

		try {
			// screenHeight is kept for onActivityResult, where it bounds the decoding of gallery
			// images.
			DisplayMetrics metrics = getApplicationContext().getResources().getDisplayMetrics();
			screenWidth = metrics.widthPixels;
			screenHeight = metrics.heightPixels;

			if (Environment.MEDIA_MOUNTED.equals(Environment
					.getExternalStorageState())) {
				mFileTemp = new File(Environment.getExternalStorageDirectory(),
						"temp.jpg");

			} else {
				mFileTemp = new File(getFilesDir(), "temp.jpg");
			}
			// mViews is static, so each onCreate replaces the list shared by all instances with a
			// new empty one.
			mViews = new ArrayList<View>();
			btnBackGallery = findViewById(R.id.btnBackGallery);
			imgSetBacks = findViewById(R.id.imgChSetBacks);
			photoSorter = findViewById(R.id.photosortr);
			imgBacks = findViewById(R.id.imgChBacks);
			imgSave = findViewById(R.id.imgChSave);
			text = findViewById(R.id.text);
			sticker = findViewById(R.id.sticker);
			linBacks = findViewById(R.id.linBacks);
			linBacks1 = findViewById(R.id.linBacks1);
			linBacks2 = findViewById(R.id.linBacks2);
			imgAfterSave = findViewById(R.id.imgAfterSave);
			relSave = findViewById(R.id.relForSave);
			effectimg = findViewById(R.id.effect);
			btnbike = findViewById(R.id.btnbike);
			btncare = findViewById(R.id.btncare);
			btnjeep = findViewById(R.id.btnjeep);
			btnjoker = findViewById(R.id.btnjoker);
			btnmask = findViewById(R.id.btnmask);
			btnglass = findViewById(R.id.btnglass); 
			btnlove = findViewById(R.id.btnlove);
			btnflower = findViewById(R.id.btnflower); 
			btncap = findViewById(R.id.btncap);
			btnemoji = findViewById(R.id.btnemoji);
			btnback = findViewById(R.id.btnback);
			e1 = findViewById(R.id.e1);
			e2 = findViewById(R.id.e2);
			e3 = findViewById(R.id.e3);
			e4 = findViewById(R.id.e4);
			e5 = findViewById(R.id.e5); 
			e6 = findViewById(R.id.e6);
			e7 = findViewById(R.id.e7);
			e8 = findViewById(R.id.e8);
			e9 = findViewById(R.id.e9);
			e10 = findViewById(R.id.e10);
			e11 = findViewById(R.id.e11);
			e12 = findViewById(R.id.e12);
			e13 = findViewById(R.id.e13);
			e14 = findViewById(R.id.e14);
			e15 = findViewById(R.id.e15);
			e16 = findViewById(R.id.e16);
			e17 = findViewById(R.id.e17);
			e18 = findViewById(R.id.e18);
			e19 = findViewById(R.id.e19);
			e20 = findViewById(R.id.e20);
			e21 = findViewById(R.id.e21);
			e22 = findViewById(R.id.e22);
			e23 = findViewById(R.id.e23);
			e24 = findViewById(R.id.e24);
			e25 = findViewById(R.id.e25);
			
			// The backgrounds panel starts hidden, which matches backsOpen starting at 0.
			linBacks.setVisibility(ViewGroup.GONE);


			srcBitmap = PA_CommanUtil.bitErase;
			photoSorter.setImageBitmap(srcBitmap);
			overlayDrawable = photoSorter.getDrawable();

			// imgWidth and imgHeight hold the source bitmap's own size. The matrix math uses the
			// drawable's intrinsic size instead.
			imgHeight = srcBitmap.getHeight();
			imgWidth = srcBitmap.getWidth();

			DisplayMetrics displaymetrics = new DisplayMetrics();
			getWindowManager()
					.getDefaultDisplay()
					.getMetrics(displaymetrics);
			int width = displaymetrics.widthPixels;
			int height = displaymetrics.heightPixels;


			// relSave's layout params are set to the full display size before its first layout
			// pass. The frame is therefore sized to the display, and so is the capture that Save
			// takes from it.
			ViewGroup.LayoutParams params = relSave
					.getLayoutParams();
			params.width = width;
			params.height = height;


			imgBacks.setOnClickListener(new Backs());

			imgSave.setOnClickListener(new Save());

			// The overlay starts centered on the display. MoveListener later shifts this focus
			// point by each drag delta.
			Display mDisplay = getWindowManager().getDefaultDisplay();
			mFocusX = mDisplay.getWidth() / 2f;
			mFocusY = mDisplay.getHeight() / 2f;
			// With no drawable, both sizes stay 0. The translate then puts the image's top-left
			// corner, rather than its center, at the display center.
			if (overlayDrawable != null) {

				mImageHeight = overlayDrawable.getIntrinsicHeight();
				mImageWidth = overlayDrawable.getIntrinsicWidth();


			}

			// Example: a 1000x800 drawable at scale 0.4 gives dx=200 and dy=160. The translate is
			// then (mFocusX-200, mFocusY-160), so the image's center sits at the display center.
			float dx = mImageWidth * mScaleFactor / 2;
			float dy = mImageHeight * mScaleFactor / 2;
			// Scaling comes before translating, so the translate moves the image by screen pixels
			// and not by scaled ones.
			mMatrix.postScale(mScaleFactor, mScaleFactor);
			mMatrix.postTranslate(mFocusX - dx, mFocusY - dy);

			photoSorter.setImageMatrix(mMatrix);
			// Each event goes to four detectors, whose listeners update mScaleFactor,
			// mRotationDegrees, mFocusX, mFocusY and mAlpha. The matrix is then rebuilt in three
			// steps: scale, rotate about the scaled image's center, and translate that center onto
			// the focus point. Returning true keeps the rest of each gesture coming to this
			// listener.
			photoSorter.setOnTouchListener(new OnTouchListener() {

				@Override
				public boolean onTouch(final View v, MotionEvent event) {
					if (mCurrentView != null){

						mCurrentView.setInEdit(false);
					}
					// The detectors run before the matrix is rebuilt, so the matrix reflects this
					// event and does not lag one event behind.
					mScaleDetector.onTouchEvent(event);
					mRotateDetector.onTouchEvent(event);
					mMoveDetector.onTouchEvent(event);
					mShoveDetector.onTouchEvent(event);

					// Example: a 1000x800 drawable at scale 0.5 gives a 500x400 image with pivot
					// (250, 200). It rotates about that pivot, then moves by (mFocusX-250,
					// mFocusY-200), which puts its center exactly on the focus.
					float scaleWidth = mImageWidth * mScaleFactor;
					float scaleHeight = mImageHeight * mScaleFactor;
					float scalePivotX = scaleWidth / 2;
					float scalePivotY = scaleHeight / 2;

					// The matrix is reset because the fields already hold running totals. Without
					// the reset, scale and rotation would be applied again on every event and
					// compound.
					mMatrix.reset();
					mMatrix.postScale(mScaleFactor, mScaleFactor);
					mMatrix.postRotate(mRotationDegrees, scalePivotX, scalePivotY);
					mMatrix.postTranslate(mFocusX - scalePivotX, mFocusY - scalePivotY);

					ImageView view = (ImageView) v;
					view.setImageMatrix(mMatrix);


					return true;
				}
			});
			// Touch events reach the main thread only after onCreate returns, so these detectors
			// already exist when onTouch first runs.
			mScaleDetector = new ScaleGestureDetector(this.getApplicationContext(), new ScaleListener());
			mRotateDetector = new PA_RotateGestureDetector(this.getApplicationContext(), new RotateListener());
			mMoveDetector = new PA_MoveGestureDetector(this.getApplicationContext(), new MoveListener());
			mShoveDetector = new PA_ShoveGestureDetector(this.getApplicationContext(), new ShoveListener());

			// Opens the system image picker on MediaStore's external images. The result comes back
			// to onActivityResult under RESULT_FROM_GALLERY (2).
			btnBackGallery.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {


					Intent photoPickerIntent = new Intent(
							Intent.ACTION_PICK,
							MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					startActivityForResult(photoPickerIntent, RESULT_FROM_GALLERY);
				}
			});


			// The on-screen back button shares onBackPressed, so it toggles the backgrounds panel
			// just like the hardware key.
			btnback.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					onBackPressed();
				}
			});
			// Setting a listener, even an empty one, makes linBacks clickable. Taps on the panel's
			// empty area are then consumed there and do not reach the views behind it.
			linBacks.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
				}
			});
			// Toggles the sticker panel. Opening it hides the other two panels and clears their
			// flags, and a second tap closes it.
			sticker.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					if (mCurrentView != null){
						mCurrentView.setInEdit(false);
					}
					if(stickersOpen == 0)
					{
						linBacks.setVisibility(ViewGroup.GONE);
						linBacks1.setVisibility(ViewGroup.VISIBLE);
						linBacks2.setVisibility(ViewGroup.GONE);
						backsOpen = 0;
						stickersOpen = 1;
						effectsOpen =0;
					}
					else
					{
						linBacks1.setVisibility(ViewGroup.GONE);
						stickersOpen = 0;
					}

				}
			});
			text.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					if (mCurrentView != null){
						mCurrentView.setInEdit(false);
					}
					// All three panels are hidden, and their flags cleared to match.
					linBacks.setVisibility(ViewGroup.GONE);
					linBacks1.setVisibility(ViewGroup.GONE);
					linBacks2.setVisibility(ViewGroup.GONE);
					backsOpen = 0;
					stickersOpen = 0;
					effectsOpen = 0;
					// PA_AddText answers with PICK_TEXT_REQUEST. onActivityResult then layers its
					// bitmap from PA_Util.bmpsticker.
					Intent intent = new Intent(PA_BackgroundChangeActivity.this, PA_AddText.class);
					startActivityForResult(intent, PICK_TEXT_REQUEST);
				}
			});
			// Each sticker-category button opens its own picker with its own request code: btnbike
			// 999, btncare 888, btnjeep 777, btnjoker 666, btnmask 555, btnglass 333, btnlove 222,
			// btnflower 111, btnemoji 100 and btncap 3. All of them end in the same addStickerView
			// path. The codes must stay distinct from one another and from 2 and 444, because they
			// are case labels in a single switch.
			btnbike.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					Intent intent = new Intent(PA_BackgroundChangeActivity.this, PA_BikeSticker.class);
					startActivityForResult(intent, 999);
				}
			});
			btncare.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					Intent intent = new Intent(PA_BackgroundChangeActivity.this, PA_CarSticker.class);
					startActivityForResult(intent, 888);
				}
			});
			btnjeep.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					Intent intent = new Intent(PA_BackgroundChangeActivity.this, PA_JeepSticker.class);
					startActivityForResult(intent, 777);
				}
			});
			btnjoker.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					Intent intent = new Intent(PA_BackgroundChangeActivity.this, PA_JokerSticker.class);
					startActivityForResult(intent, 666);
				}
			});
			btnmask.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					Intent intent = new Intent(PA_BackgroundChangeActivity.this, PA_ButelSticker.class);
					startActivityForResult(intent, 555);
				}
			});
			btnglass.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					Intent intent = new Intent(PA_BackgroundChangeActivity.this, PA_GlassSticker.class);
					startActivityForResult(intent, 333);
				}
			});
			btnlove.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					Intent intent = new Intent(PA_BackgroundChangeActivity.this, PA_LoveSticker.class);
					startActivityForResult(intent, 222);
				}
			});
			btnflower.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					Intent intent = new Intent(PA_BackgroundChangeActivity.this, PA_FlowerSticker.class);
					startActivityForResult(intent, 111);
				}
			});
			btnemoji.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					Intent intent = new Intent(PA_BackgroundChangeActivity.this, PA_EmojiSticker.class);
					startActivityForResult(intent, 100);
				}
			});
			btncap.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					Intent intent = new Intent(PA_BackgroundChangeActivity.this, PA_CapSticker.class);
					startActivityForResult(intent, 3);
				}
			});
			// Toggles the effects panel with the same flag rules as the other panels. Unlike the
			// other toggles, it does not take the current sticker out of edit mode.
			effectimg.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {


					if(effectsOpen == 0)
					{
						linBacks.setVisibility(ViewGroup.GONE);
						linBacks1.setVisibility(ViewGroup.GONE);
						linBacks2.setVisibility(ViewGroup.VISIBLE);
						backsOpen = 0;
						stickersOpen = 0;
						effectsOpen =1;
					}
					else
					{
						linBacks2.setVisibility(ViewGroup.GONE);
						effectsOpen = 0;
					}

				}
			});

			// Each of the effect buttons e1 through e25 follows this same pattern. It creates a
			// new GPUImage and sets one filter, with library defaults or the given arguments. It
			// then renders srcBitmap synchronously on the main thread and shows the result on
			// photoSorter. Only the overlay changes; the background and stickers are untouched.
			e1.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					mGPUImage = new GPUImage(PA_BackgroundChangeActivity.this);

					mGPUImage.setFilter( new GPUImageSepiaFilter());
					Bitmap bitmap = mGPUImage.getBitmapWithFilterApplied(srcBitmap);
					photoSorter.setImageBitmap(bitmap);
				}
			});
			e2.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					mGPUImage = new GPUImage(PA_BackgroundChangeActivity.this);
					mGPUImage.setFilter(new GPUImageHueBlendFilter());
					Bitmap bitmap = mGPUImage.getBitmapWithFilterApplied(srcBitmap);
					photoSorter.setImageBitmap(bitmap);
				}
			});
			e3.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					mGPUImage = new GPUImage(PA_BackgroundChangeActivity.this);
					mGPUImage.setFilter( new GPUImagePixelationFilter());
					Bitmap bitmap = mGPUImage.getBitmapWithFilterApplied(srcBitmap);
					photoSorter.setImageBitmap(bitmap);
				}
			});
			e4.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					mGPUImage = new GPUImage(PA_BackgroundChangeActivity.this);
					mGPUImage.setFilter( new GPUImageGrayscaleFilter());
					Bitmap bitmap = mGPUImage.getBitmapWithFilterApplied(srcBitmap);
					photoSorter.setImageBitmap(bitmap);
				}
			});
			e5.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					mGPUImage = new GPUImage(PA_BackgroundChangeActivity.this);
					mGPUImage.setFilter( new GPUImageGammaFilter(2));
					Bitmap bitmap = mGPUImage.getBitmapWithFilterApplied(srcBitmap);
					photoSorter.setImageBitmap(bitmap);
				}
			});
			e6.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					mGPUImage = new GPUImage(PA_BackgroundChangeActivity.this);
					mGPUImage.setFilter( new GPUImagePosterizeFilter());
					Bitmap bitmap = mGPUImage.getBitmapWithFilterApplied(srcBitmap);
					photoSorter.setImageBitmap(bitmap);
				}
			});
			e7.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					mGPUImage = new GPUImage(PA_BackgroundChangeActivity.this);
					mGPUImage.setFilter( new GPUImageEmbossFilter());
					Bitmap bitmap = mGPUImage.getBitmapWithFilterApplied(srcBitmap);
					photoSorter.setImageBitmap(bitmap);
				}
			});
			e8.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					mGPUImage = new GPUImage(PA_BackgroundChangeActivity.this);
					mGPUImage.setFilter( new GPUImageHighlightShadowFilter(0.0f, 1.0f));
					Bitmap bitmap = mGPUImage.getBitmapWithFilterApplied(srcBitmap);
					photoSorter.setImageBitmap(bitmap);
				}
			});
			e9.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					mGPUImage = new GPUImage(PA_BackgroundChangeActivity.this);
					mGPUImage.setFilter( new GPUImageRGBFilter(1f, 1f, 1f));
					Bitmap bitmap = mGPUImage.getBitmapWithFilterApplied(srcBitmap);
					photoSorter.setImageBitmap(bitmap);
				}
			});
			e10.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					mGPUImage = new GPUImage(PA_BackgroundChangeActivity.this);
					mGPUImage.setFilter( new GPUImageMonochromeFilter(1.0f,new float[]{0.6f, 0.45f, 0.3f, 1.0f}));
					Bitmap bitmap = mGPUImage.getBitmapWithFilterApplied(srcBitmap);
					photoSorter.setImageBitmap(bitmap);
				}
			});
			e11.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					mGPUImage = new GPUImage(PA_BackgroundChangeActivity.this);
					mGPUImage.setFilter( new GPUImageWhiteBalanceFilter(5000.0f, 0f));
					Bitmap bitmap = mGPUImage.getBitmapWithFilterApplied(srcBitmap);
					photoSorter.setImageBitmap(bitmap);
				}
			});
			e12.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					mGPUImage = new GPUImage(PA_BackgroundChangeActivity.this);
					// GPUImage takes the vignette center in normalized texture coordinates, so
					// (0.5, 0.5) is the middle of the image. The other arguments are a black color
					// and the start and end of the fade.
					PointF centerPoint = new PointF();
					centerPoint.x = 0.5f;
					centerPoint.y = 0.5f;
					mGPUImage.setFilter( new GPUImageVignetteFilter(centerPoint, new float[] {0.0f, 0.0f, 0.0f}, 0.3f, 0.75f));
					Bitmap bitmap = mGPUImage.getBitmapWithFilterApplied(srcBitmap);
					photoSorter.setImageBitmap(bitmap);
				}
			});
			e13.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					mGPUImage = new GPUImage(PA_BackgroundChangeActivity.this);
					mGPUImage.setFilter( new GPUImageToneCurveFilter());
					Bitmap bitmap = mGPUImage.getBitmapWithFilterApplied(srcBitmap);
					photoSorter.setImageBitmap(bitmap);
				}
			});
			e14.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					mGPUImage = new GPUImage(PA_BackgroundChangeActivity.this);
					mGPUImage.setFilter( new GPUImageLookupFilter());
					Bitmap bitmap = mGPUImage.getBitmapWithFilterApplied(srcBitmap);
					photoSorter.setImageBitmap(bitmap);
				}
			});
			e15.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					mGPUImage = new GPUImage(PA_BackgroundChangeActivity.this);
					mGPUImage.setFilter( new GPUImageGaussianBlurFilter());
					Bitmap bitmap = mGPUImage.getBitmapWithFilterApplied(srcBitmap);
					photoSorter.setImageBitmap(bitmap);
				}
			});
			e16.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					mGPUImage = new GPUImage(PA_BackgroundChangeActivity.this);
					mGPUImage.setFilter( new GPUImageDilationFilter());
					Bitmap bitmap = mGPUImage.getBitmapWithFilterApplied(srcBitmap);
					photoSorter.setImageBitmap(bitmap);
				}
			});
			e17.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					mGPUImage = new GPUImage(PA_BackgroundChangeActivity.this);
					mGPUImage.setFilter( new GPUImageKuwaharaFilter());
					Bitmap bitmap = mGPUImage.getBitmapWithFilterApplied(srcBitmap);
					photoSorter.setImageBitmap(bitmap);
				}
			});
			e18.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					mGPUImage = new GPUImage(PA_BackgroundChangeActivity.this);
					mGPUImage.setFilter( new GPUImageRGBDilationFilter());
					Bitmap bitmap = mGPUImage.getBitmapWithFilterApplied(srcBitmap);
					photoSorter.setImageBitmap(bitmap);
				}
			});
			e19.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					mGPUImage = new GPUImage(PA_BackgroundChangeActivity.this);
					mGPUImage.setFilter( new GPUImageToonFilter());
					Bitmap bitmap = mGPUImage.getBitmapWithFilterApplied(srcBitmap);
					photoSorter.setImageBitmap(bitmap);
				}
			});
			e20.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					mGPUImage = new GPUImage(PA_BackgroundChangeActivity.this);
					mGPUImage.setFilter( new GPUImageBulgeDistortionFilter());
					Bitmap bitmap = mGPUImage.getBitmapWithFilterApplied(srcBitmap);
					photoSorter.setImageBitmap(bitmap);
				}
			});
			e21.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					mGPUImage = new GPUImage(PA_BackgroundChangeActivity.this);
					mGPUImage.setFilter( new GPUImageExposureFilter());
					Bitmap bitmap = mGPUImage.getBitmapWithFilterApplied(srcBitmap);
					photoSorter.setImageBitmap(bitmap);
				}
			});
			e22.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					mGPUImage = new GPUImage(PA_BackgroundChangeActivity.this);
					mGPUImage.setFilter( new GPUImageSwirlFilter());
					Bitmap bitmap = mGPUImage.getBitmapWithFilterApplied(srcBitmap);
					photoSorter.setImageBitmap(bitmap);
				}
			});
			e23.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					mGPUImage = new GPUImage(PA_BackgroundChangeActivity.this);
					mGPUImage.setFilter( new GPUImageFalseColorFilter());
					Bitmap bitmap = mGPUImage.getBitmapWithFilterApplied(srcBitmap);
					photoSorter.setImageBitmap(bitmap);
				}
			});
			e24.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					mGPUImage = new GPUImage(PA_BackgroundChangeActivity.this);
					mGPUImage.setFilter( new GPUImageColorBalanceFilter());
					Bitmap bitmap = mGPUImage.getBitmapWithFilterApplied(srcBitmap);
					photoSorter.setImageBitmap(bitmap);
				}
			});
			e25.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					mGPUImage = new GPUImage(PA_BackgroundChangeActivity.this);
					mGPUImage.setFilter( new GPUImageLevelsFilter());
					Bitmap bitmap = mGPUImage.getBitmapWithFilterApplied(srcBitmap);
					photoSorter.setImageBitmap(bitmap);
				}
			});


		} catch (Exception e) {
			// Any setup failure is reported only through this toast; the screen stays open, with
			// whatever was wired before the failure.
			Toast.makeText(getApplicationContext(), e.toString(), Toast.LENGTH_LONG).show();
		}
	}

	// Kept apart from the sticker request codes, because Java rejects duplicate case constants in
	// the onActivityResult switch.
	protected static final int PICK_TEXT_REQUEST = 444;

	// Wraps PA_Util.bmpsticker in a StickerView that fills relSave. Being added last, it draws
	// above the overlay and any earlier stickers. The view is recorded in mViews and becomes the
	// sticker under edit. Its listener keeps mViews and relSave in step on delete, moves edit mode
	// to whichever sticker is tapped, and on onTop moves the sticker to the end of mViews. For
	// example, [a, b, c] with onTop(a) becomes [b, c, a].
	private void addStickerView() {
		final StickerView stickerView = new StickerView(this);
		stickerView.SetStickerBitmap(PA_Util.bmpsticker);
		stickerView.setOperationListener(new StickerView.OperationListener() {
			@Override
			public void onDeleteClick() {
				mViews.remove(stickerView);
				relSave.removeView(stickerView);
			}

			@Override
			public void onEdit(StickerView stickerView) {
				mCurrentView.setInEdit(false);
				mCurrentView = stickerView;
				mCurrentView.setInEdit(true);
			}

			@Override
			public void onTop(StickerView stickerView) {
				int position = mViews.indexOf(stickerView);
				// A sticker already at the end of the list is left where it is. Removing it and
				// adding it back would only reinsert it in the same place.
				if (position == mViews.size() - 1) {
					return;
				}
				mViews.add(mViews.remove(position));
			}
		});

		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		relSave.addView(stickerView, lp);
		mViews.add(stickerView);
		setCurrentEdit(stickerView);
	}

	// Takes the previous sticker out of edit mode before marking the new one, so only one sticker
	// shows as editable at a time.
	private void setCurrentEdit(StickerView stickerView) {
		if (mCurrentView != null) {
			mCurrentView.setInEdit(false);
		}
		mCurrentView = stickerView;
		stickerView.setInEdit(true);

	}
	// Builds a new bitmap of the same size and config, pixel by pixel. Each channel is stretched
	// around mid-gray by the factor ((100 + dcontrast) / 100)^2, and alpha is copied unchanged.
	// Example with dcontrast 20: the factor is 1.44. Red 200 maps to ((200/255 - 0.5) * 1.44 +
	// 0.5) * 255 ≈ 231.9, truncated to 231. Red 50 maps to ≈ 15.9, truncated to 15. With dcontrast
	// -100 the factor is 0, so every channel becomes 127.
	public Bitmap takeColorContrast(Bitmap bmp, double dcontrast) {

		int bmpWidth = bmp.getWidth();
		int bmpHeight = bmp.getHeight();
		Bitmap temp = Bitmap.createBitmap(bmpWidth, bmpHeight, bmp.getConfig());
		double contrast = Math.pow((100 + dcontrast) / 100, 2);

		int A, R, G, B;
		int pixel;

		//for contrast  
		for (int x = 0; x < bmpWidth; x++) {
			for (int y = 0; y < bmpHeight; y++) {
				// get pixel color  
				pixel = bmp.getPixel(x, y);
				A = Color.alpha(pixel);

				R = Color.red(pixel);
				R = (int)(((((R / 255.0) - 0.5) * contrast) + 0.5) * 255.0);
				// The stretch can leave the 0 to 255 range, so each channel is clamped before
				// Color.argb packs it.
				if (R < 0) {
					R = 0;
				}
				else if (R > 255) {
					R = 255;
				}

				G = Color.green(pixel);
				G = (int)(((((G / 255.0) - 0.5) * contrast) + 0.5) * 255.0);
				if (G < 0) {
					G = 0;
				}
				else if (G > 255) {
					G = 255;
				}

				B = Color.blue(pixel);
				B = (int)(((((B / 255.0) - 0.5) * contrast) + 0.5) * 255.0);
				if (B < 0) {
					B = 0;
				}
				else if (B > 255) {
					B = 255;
				}
				temp.setPixel(x, y, Color.argb(A, R, G, B));
			}
		}

		return temp;
	}
	// Adds value to the red, green and blue channels of every pixel, clamps each to 0 through 255,
	// and keeps alpha. The result is written into a new bitmap with src's size and config.
	// Example: with value 40, (230, 100, 10) becomes (255, 140, 50); with value -40, it becomes
	// (190, 60, 0).
	public Bitmap SetBrightness(Bitmap src, int value)
	{
		// original image size
		int width = src.getWidth();
		int height = src.getHeight();
		// create output bitmap
		Bitmap bmOut = Bitmap.createBitmap(width, height, src.getConfig());
		// color information
		int A, R, G, B;
		int pixel;

		// scan through all pixels
		for (int x = 0; x < width; ++x) {
			for (int y = 0; y < height; ++y) {
				// get pixel color
				pixel = src.getPixel(x, y);
				A = Color.alpha(pixel);
				R = Color.red(pixel);
				G = Color.green(pixel);
				B = Color.blue(pixel);
				// increase/decrease each channel
				R += value;
				if(R > 255) { R = 255; }
				else if(R < 0) { R = 0; }

				G += value;
				if(G > 255) { G = 255; }
				else if(G < 0) { G = 0; }

				B += value;
				if(B > 255) { B = 255; }
				else if(B < 0) { B = 0; }

				// apply new pixel color to output bitmap
				bmOut.setPixel(x, y, Color.argb(A, R, G, B));
			}
		}

		return bmOut;
	}
	private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener
	{
		@Override
		public boolean onScale(ScaleGestureDetector detector)
		{
			// The detector reports a ratio for each event, so multiplying makes the scale
			// cumulative. The clamp keeps it between 0.1 and 10. For example, 0.4 pinched by 1.5
			// gives 0.6, while 8 pinched by 1.5 gives 12, clamped to 10.
			mScaleFactor *= detector.getScaleFactor();
			mScaleFactor = Math.max(0.1f, Math.min(mScaleFactor, 10.0f));
			return true;
		}
	}

	/** The rotate gesture listener. */
	private class RotateListener extends PA_RotateGestureDetector.SimpleOnRotateGestureListener
	{
		@Override
		public boolean onRotate(PA_RotateGestureDetector detector)
		{
			// The negated per-event delta from PA_RotateGestureDetector is accumulated here.
			// onTouch then rotates by the total about the scaled image's center.
			mRotationDegrees -= detector.getRotationDegreesDelta();
			return true;
		}
	}

	/** The move gesture listener. */
	private class MoveListener extends PA_MoveGestureDetector.SimpleOnMoveGestureListener {
		@Override
		public boolean onMove(PA_MoveGestureDetector detector)
		{
			// The drag delta shifts the focus point. onTouch then translates the image so its
			// center lands on that point.
			PointF d = detector.getFocusDelta();
			mFocusX += d.x;
			mFocusY += d.y;
			return true;
		}

	}

	private class ShoveListener extends PA_ShoveGestureDetector.SimpleOnShoveGestureListener
	{
		@Override
		public boolean onShove(PA_ShoveGestureDetector detector)
		{
			// mAlpha is kept within 0 through 255. For example, 250 plus a shove of 10 gives 255,
			// and 5 minus 10 gives 0.
			mAlpha += detector.getShovePixelsDelta();
			if (mAlpha > 255)
			{
				mAlpha = 255;
			} else if (mAlpha < 0)
			{
				mAlpha = 0;
			}
			return true;
		}
	}

	private ScaleGestureDetector mScaleDetector;
	private PA_RotateGestureDetector mRotateDetector;
	private PA_MoveGestureDetector mMoveDetector;
	private PA_ShoveGestureDetector mShoveDetector;

	// Sticker views in the order they were added, with onTop moving a sticker to the end. It is
	// rebuilt in onCreate, and addStickerView and the delete callback add to it and remove from
	// it.
	private static ArrayList<View> mViews;

	public void onClickHandler(View view)
	{
		// Hides the backgrounds panel only when it is showing; otherwise the call has no effect.
		if(linBacks.getVisibility() == View.VISIBLE)
		{
			linBacks.setVisibility(ViewGroup.GONE);
		}
	}

	private void sendUpdateBroadCast() {

		// Asks the media scanner to scan one path string; the scan-complete callback does nothing.
		MediaScannerConnection.scanFile(this,
				new String[] { "localFile1" + localFile2 }, null,
				new MediaScannerConnection.OnScanCompletedListener() {

					public void onScanCompleted(String path, Uri uri) {

					}
				});
	}

	// The last file written by SaveImage. Save reads its absolute path right after a successful
	// write and passes it to PA_SaveImage.
	public static File file;
	// Writes finalBitmap as a JPEG at quality 90 into a folder named after app_name under /sdcard.
	// Returns false when the file could not be written.
	public boolean SaveImage(Bitmap finalBitmap) {
		File myDir;
		myDir = new File("/sdcard/" + getResources().getString(R.string.app_name));
		myDir.mkdirs();
		// The millisecond timestamp gives each save its own name. Two saves within the same
		// millisecond would share a name, and the delete below would then replace the earlier
		// file.
		String fname = "Image-" + System.currentTimeMillis() + ".jpg";
		file = new File(myDir, fname);
		if (file.exists())
			file.delete();
		// If opening, compressing, flushing or closing throws, the method returns false and Save
		// shows its error toast.
		try {
			FileOutputStream out = new FileOutputStream(file);
			finalBitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.flush();
			out.close();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	public static Bitmap bit;
	Bitmap myBitmap, frame;
	FrameLayout relSave;

	// Turns on relSave's drawing cache, builds it, and returns the resulting bitmap, which is also
	// kept in the static field bit.
	public Bitmap convertBitmap(FrameLayout relSave) {
		relSave.setDrawingCacheEnabled(true);
		relSave.buildDrawingCache();
		bit = relSave.getDrawingCache();
		return bit;

	}
	// Capture order matters: edit mode ends, the frame is rendered to a bitmap, and the JPEG is
	// written. Only after a successful write does PA_SaveImage open with the file path under the
	// "path" extra. A failed write shows a toast and stops before any screen change.
	class Save implements
			View.OnClickListener {
		public void onClick(View v) {
			if (mCurrentView != null) {
				mCurrentView.setInEdit(false);
			}
			// The capture covers everything inside relSave: background, overlay and stickers, in
			// their drawing order.
			frame = convertBitmap(relSave);
			if (!SaveImage(frame)) {
				Toast.makeText(getApplicationContext(), "Could not save the image", Toast.LENGTH_SHORT).show();
				return;
			}
			Intent intent = new Intent(PA_BackgroundChangeActivity.this, PA_SaveImage.class);
			intent.putExtra("path",file.getAbsolutePath());
			startActivity(intent);
			Toast.makeText(getApplicationContext(), "Save Image in" +getResources().getString(R.string.app_name) +"in Sd card folder..!", Toast.LENGTH_SHORT).show();

		}
	}

	class Saveimg implements
			View.OnClickListener {
		/**
		 * Closes this screen without saving.
		 */
		public void onClick(View v) {

			finish();
		}
	}

		class Backs implements
				View.OnClickListener {
			/**
			 * Toggles the backgrounds panel with the same logic as onBackPressed. Opening it hides
			 * the sticker and effect panels and clears their flags; tapping again hides it.
			 */
			public void onClick(View v) {
				if (mCurrentView != null){
					mCurrentView.setInEdit(false);
				}
				if(backsOpen == 0)
				{
					linBacks.setVisibility(ViewGroup.VISIBLE);
					linBacks1.setVisibility(ViewGroup.GONE);
					linBacks2.setVisibility(ViewGroup.GONE);
					backsOpen = 1;
					stickersOpen = 0;
					effectsOpen = 0;
				}
				else
				{
					linBacks.setVisibility(ViewGroup.GONE);
					backsOpen = 0;
				}
			}
		}


	}
