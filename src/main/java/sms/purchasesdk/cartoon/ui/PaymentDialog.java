/*
 * Builds the parts of an SMS payment dialog: a title bar, blank text rows, and one- or two-button
 * rows with nine-patch backgrounds. Both constructors call loadDrawables, which reads images
 * through ImageLoader into fields; the builder methods then apply those drawables, and the
 * package's touch listeners read the protected fields to swap normal and pressed backgrounds.
 * Sizes are read at build time from static values in AppContext and ImageLoader, and each builder
 * returns a view that the caller places itself.
 */
package sms.purchasesdk.cartoon.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import sms.purchasesdk.cartoon.util.AppContext;

public class PaymentDialog extends Dialog {

	private Bitmap topBackBitmap;
	private Bitmap pressedBackBitmap;
	private Drawable titleBackground;
	
	/**
	 * Normal and pressed backgrounds for each button kind; protected so the touch listeners in
	 * this package can read them. Any of them stays null when its image fails to load.
	 */
	protected Drawable backButtonBackground;
	protected Drawable backPressBackground;
	
	protected Drawable enterButtonBackground;
	protected Drawable enterPressBackground;
	
	protected Drawable confirmButtonBackground;
	protected Drawable confirmPressBackground;

	
	/**
	 * The constructor's context, used by loadDrawables for the button images; the title images are
	 * loaded with AppContext's context instead.
	 */
	private Context mContext;

	public PaymentDialog(Context context) {
		super(context);
		mContext = context;
		// Drawables load here, so every builder method below finds them already set.
		loadDrawables();
	}

	public PaymentDialog(Context context, int theme) {
		super(context, theme);
		mContext = context;
		loadDrawables();
	}

	/**
	 * Builds the centered, single-line header label in black at the header text size; in self-test
	 * mode a marker is appended to the title text.
	 */
	private View createPaymentTitle() {
		Context context = AppContext.getContext();
		LinearLayout linearLayout = new LinearLayout(context);
		linearLayout.setOrientation(LinearLayout.HORIZONTAL);
		
		TextView inputText = new TextView(context);
		LinearLayout.LayoutParams layoutParams =
		    	new	LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.FILL_PARENT);
		inputText.setLayoutParams(layoutParams);
		inputText.setGravity(Gravity.CENTER);
		String prefix= "手机话费支付";
		if (AppContext.isSelfTest().booleanValue()) {
			prefix += "(自测试)";
		}

		inputText.setText(prefix);
		inputText.setTextColor(Color.BLACK);
		inputText.setSingleLine(true);
		inputText.setTextSize(ImageLoader.textSizeHeader);
		linearLayout.addView(inputText);
		return linearLayout;
	}
	
	/**
	 * Each field is loaded only while it is still null, so a repeat call reloads nothing already
	 * present. Button images are nine-patches: the chunk embedded in the bitmap tells
	 * NinePatchDrawable which areas stretch, and the empty Rect gives zero padding. A null bitmap
	 * leaves its field null, and buttons then get no background.
	 */
	private void loadDrawables() {
		if (confirmButtonBackground == null) {
			Bitmap bitmap = ImageLoader.getBitmap(mContext, "dmiap/smsimage/vertical/button1_Confirm.9.png");
			if (bitmap != null) {
				byte [] pads = bitmap.getNinePatchChunk();
				NinePatch.isNinePatchChunk(pads);
				confirmButtonBackground = 
					new NinePatchDrawable(bitmap, pads, new Rect(), null);
			}
		}
		if (confirmPressBackground == null) {
			Bitmap bitmap = ImageLoader.getBitmap(mContext, "dmiap/smsimage/vertical/button1_Confirm_Press.9.png");
			if (bitmap != null) {
				byte [] pads = bitmap.getNinePatchChunk();
				NinePatch.isNinePatchChunk(pads);
				confirmPressBackground = 
					new NinePatchDrawable(bitmap, pads, new Rect(), null);
			}
		}
		if (titleBackground == null) {
			Bitmap bitmap = ImageLoader.getBitmap(AppContext.getContext(), "dmiap/smsimage/vertical/title2_bg.png");
			if (bitmap != null) {
				// The title background is a plain bitmap, stretched whole rather than by
				// nine-patch regions.
				titleBackground = new BitmapDrawable(bitmap);
			}
		}
		if (pressedBackBitmap == null) {
			pressedBackBitmap = ImageLoader.getBitmap(AppContext.getContext(), "dmiap/smsimage/vertical/button_back_Press.png");
		}
		if (topBackBitmap == null) {
			topBackBitmap = ImageLoader.getBitmap(AppContext.getContext(), "dmiap/smsimage/vertical/top_button_back.png");
		}

		
		if (enterButtonBackground == null) {
			Bitmap bitmap = ImageLoader.getBitmap(mContext, "dmiap/smsimage/vertical/btn_enter2.9.png");
			if (bitmap != null) {
				byte [] pads = bitmap.getNinePatchChunk();
				NinePatch.isNinePatchChunk(pads);
				enterButtonBackground = 
					new NinePatchDrawable(bitmap, pads, new Rect(), null);
			}
		}
		if (enterPressBackground == null) {
			Bitmap bitmap = ImageLoader.getBitmap(mContext, "dmiap/smsimage/vertical/btn_enter2_press.9.png");
			if (bitmap != null) {
				byte [] pads = bitmap.getNinePatchChunk();
				NinePatch.isNinePatchChunk(pads);
				enterPressBackground = 
					new NinePatchDrawable(bitmap, pads, new Rect(), null);
			}
		}
		
		if (backPressBackground == null) {
			Bitmap bitmap = ImageLoader.getBitmap(mContext, "dmiap/smsimage/vertical/btn_back2_press.9.png");
			if (bitmap != null) {
				byte [] pads = bitmap.getNinePatchChunk();
				NinePatch.isNinePatchChunk(pads);
				backPressBackground = 
					new NinePatchDrawable(bitmap, pads, new Rect(), null);
			}
		}
		
		if (backButtonBackground == null) {
			Bitmap bitmap = ImageLoader.getBitmap(mContext, "dmiap/smsimage/vertical/btn_back2.9.png");
			if (bitmap != null) {
				byte [] pads = bitmap.getNinePatchChunk();
				NinePatch.isNinePatchChunk(pads);
				backButtonBackground = 
					new NinePatchDrawable(bitmap, pads, new Rect(), null);
			}
		}

	
	}
	
	/**
	 * Returns a full-size vertical column pushed down by a fraction of the screen height, holding
	 * three empty text rows; e.g. a ratio of 0.25 on an 800-pixel-high screen gives 200 pixels of
	 * top padding, the cast dropping any fraction.
	 */
	public View createSpacedLayout(Context context,
			float heightOfPaddingRatio) {
		Context appCtx = AppContext.getContext();
		LinearLayout outLayout = new LinearLayout(appCtx);
		LinearLayout.LayoutParams layoutParams =
			new LinearLayout.LayoutParams(
			    	LinearLayout.LayoutParams.FILL_PARENT,
			    	LinearLayout.LayoutParams.FILL_PARENT
		    );
		outLayout.setOrientation(LinearLayout.VERTICAL);
		
		outLayout.setLayoutParams(layoutParams);
		outLayout.setPadding(0, (int)(AppContext.screenHeight * heightOfPaddingRatio), 0, 0);

        
        // Empty prefixes give blank rows that still take a line's height from the small text size.
        View title0 = createTextRow(context, "");
        View title1 = createTextRow(context, "");
        View title2 = createTextRow(context, "");
        
        outLayout.addView(title0);
        outLayout.addView(title1);
        outLayout.addView(title2);

        return outLayout;
	}
	
	/**
	 * Builds the title bar; the passed image view is not used, a new back button is created instead.
	 */
	public View createTitleBar(Context context, ImageView backButton,
			View.OnClickListener backListener) {
		RelativeLayout relativeLayout = new RelativeLayout(context);

		RelativeLayout.LayoutParams layoutParams;
		// Screens scaled below 1.0 get a fixed 30-pixel bar; all others size the bar to its
		// content.
		if (AppContext.screenScale < 1.0F) {
			layoutParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.FILL_PARENT, 30);
		} else {
			layoutParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		}
		relativeLayout.setPadding(0, ImageLoader.smallPadding, 
				0, ImageLoader.padding);
		relativeLayout.setLayoutParams(layoutParams);

		ImageLoader.getBitmap(context,
				                        "dmiap/smsimage/vertical/title2_bg.png");
		// Uses the titleBackground drawable from loadDrawables, which is null if that image failed
		// to load.
		relativeLayout.setBackgroundDrawable(titleBackground);

		ImageView imageView = new ImageView(context);
		RelativeLayout.LayoutParams rp = 
			new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
		// The back image sits at the left edge, centered vertically, and calls backListener when
		// clicked.
		rp.addRule(RelativeLayout.CENTER_VERTICAL);
	    
		imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		imageView.setBackgroundColor(0);
		// Shows the pressed-state back bitmap, with 5 pixels of left padding from the bar's edge.
		imageView.setImageBitmap(pressedBackBitmap);
		imageView.setPadding(5, 0, 0, 0);
		
		imageView.setOnClickListener(backListener);
		relativeLayout.addView(imageView, rp);
		rp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		// The payment title is centered over the whole bar, so it stays in the middle whatever the
		// back image's width.
		rp.addRule(RelativeLayout.CENTER_IN_PARENT);
		View paymentTitle = createPaymentTitle();
		relativeLayout.addView(paymentTitle,rp);
		
		TextView op = new TextView(context);
		op.setLayoutParams(new LinearLayout.LayoutParams(0,0,1.0f));
		op.setBackgroundColor(0);
		relativeLayout.addView(op);
		
		return relativeLayout;
	}

	/**
	 * Wraps a single-line, small, black label in a RelativeLayout that centers it both ways; the
	 * caller passes the context used for the views.
	 */
	public View createTextRow(Context context, String prefix) {
		RelativeLayout overall = new RelativeLayout(context);

		LinearLayout horizontalLayout = new LinearLayout(context);
		horizontalLayout.setOrientation(LinearLayout.HORIZONTAL);
		TextView inputText = new TextView(context);
		LinearLayout.LayoutParams layoutParams;
		layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		inputText.setLayoutParams(layoutParams);
		inputText.setGravity(Gravity.CENTER);
		inputText.setText(prefix);
        inputText.setTextColor(Color.BLACK);

		inputText.setSingleLine(true);
		inputText.setTextSize(ImageLoader.textSizeSmall);
		horizontalLayout.addView(inputText);

		RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

		rp.addRule(RelativeLayout.CENTER_IN_PARENT);

		overall.addView(horizontalLayout, rp);
		return overall;
	}

	/**
	 * Styles the caller's button as a confirm button and wraps it in a vertical row with 10-pixel
	 * side margins and a large top margin; the returned view is the row, not the button.
	 */
	public View setupSingleButton(
			Button buttonOk,
			View.OnClickListener okListener,
			String okText) {
		Context context = AppContext.getContext();
		LinearLayout bottomLayout = new LinearLayout(context);
		LinearLayout.LayoutParams layoutLayoutParams =
			new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutLayoutParams.leftMargin = 10;
		layoutLayoutParams.rightMargin = 10;
		layoutLayoutParams.topMargin = ImageLoader.textMarginLarge; 
		bottomLayout.setOrientation(LinearLayout.VERTICAL);
		layoutLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
		bottomLayout.setLayoutParams(layoutLayoutParams);
		buttonOk.setGravity(Gravity.CENTER);
		// The touch listener shows the pressed confirm image on press; the click listener set
		// below still fires because that listener returns false.
		buttonOk.setOnTouchListener(
				new ConfirmButtonTouchListener(this));
		
		LinearLayout.LayoutParams layoutParams = null;
		// Button size follows screenScale: below 1.0 a 40-pixel height, exactly 1.0 wraps the
		// content, above 1.0 80 pixels. In landscape the width is 60% of the screen, e.g. 800 *
		// 0.6 = 480 pixels; in portrait it fills the row.
		if (AppContext.screenScale < 1.0F) {
			if (ImageLoader.landscape) {
				layoutParams =
					new LinearLayout.LayoutParams((int)(AppContext.screenWidth * 0.6), 40);
			} else {
				layoutParams =
					new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 40);
			}
		}
		
		if (AppContext.screenScale == 1.0F) {
			if (ImageLoader.landscape) {
				layoutParams =
					new LinearLayout.LayoutParams((int)(AppContext.screenWidth * 0.6), 
							LinearLayout.LayoutParams.WRAP_CONTENT);
			} else {
				layoutParams = 
					new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
			}

		}
		if (AppContext.screenScale > 1.0F) {
			if (ImageLoader.landscape) {
				layoutParams =
					new LinearLayout.LayoutParams((int)(AppContext.screenWidth * 0.6), 
							80);
			} else {
				layoutParams = 
					new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
							80);
				
			}
		}
		layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
		buttonOk.setGravity(Gravity.CENTER);
		buttonOk.setPadding(0, 8, 0, 12);
		buttonOk.setText(okText);
		// Text size is given in dip, so it scales with density unlike the pixel sizes above.
		buttonOk.setTextSize(TypedValue.COMPLEX_UNIT_DIP, ImageLoader.buttonTextSize);
		buttonOk.setTextColor(Color.WHITE);
		buttonOk.setLayoutParams(layoutParams);
		// Starts on the normal confirm image, the same one the touch listener restores on release.
		buttonOk.setBackgroundDrawable(confirmButtonBackground);
		buttonOk.setOnClickListener(okListener);

		bottomLayout.addView(buttonOk);


		return bottomLayout;
	}

	/**
	 * Lays out back and OK buttons side by side in a row 95% of the screen wide and
	 * ImageLoader.buttonRowHeight high: each button takes 45% of the row and the OK button's left
	 * margin 10%. For a 480-pixel screen the row is 456, each button 205 and the gap 45, so 455 of
	 * 456 pixels are used.
	 */
	public View createDoubleButtonRow(Button buttonBack,
			Button buttonOk,
			View.OnClickListener backListener,
			View.OnClickListener okListener,
			String okText,
			String backText) {
			Context context = AppContext.getContext();
		LinearLayout bottomLayout = new LinearLayout(context);
		LinearLayout.LayoutParams layoutLayoutParams =
			new LinearLayout.LayoutParams((int)(AppContext.screenWidth * 0.95), 
					ImageLoader.buttonRowHeight);
		layoutLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
		layoutLayoutParams.topMargin = ImageLoader.spacing;
		bottomLayout.setOrientation(LinearLayout.HORIZONTAL);
		bottomLayout.setLayoutParams(layoutLayoutParams);
      
		// Back and OK get separate listeners so each swaps between its own normal and pressed
		// images.
		buttonBack.setOnTouchListener(
				new BackButtonTouchListener(this));
		buttonOk.setOnTouchListener(
				new EnterButtonTouchListener(this));
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				(int) ((int)(AppContext.screenWidth * 0.95) * 0.45), 80);
		buttonBack.setPadding(0, 8, 0, 12);
		buttonBack.setText(backText);
		buttonBack.setTextSize(TypedValue.COMPLEX_UNIT_DIP, ImageLoader.buttonTextSize);
		buttonBack.setTextColor(Color.WHITE);
		buttonBack.setLayoutParams(layoutParams);
		buttonBack.setGravity(Gravity.CENTER);
		// Starts on the normal back image, the one its touch listener restores on release.
		buttonBack.setBackgroundDrawable(backButtonBackground);
		buttonBack.setOnClickListener(backListener);
		bottomLayout.addView(buttonBack);
		
		layoutParams = new LinearLayout.LayoutParams(
				(int) ((int)(AppContext.screenWidth * 0.95) * 0.45), 80);
		buttonOk.setGravity(Gravity.CENTER);
		// The 10% left margin sits between the two buttons, since the back button is added first.
		layoutParams.leftMargin = (int) ((int)(AppContext.screenWidth * 0.95) * 0.1);
		buttonOk.setPadding(0, 8, 0, 12);
		buttonOk.setText(okText);
		buttonOk.setTextSize(TypedValue.COMPLEX_UNIT_DIP, ImageLoader.buttonTextSize);
		buttonOk.setTextColor(Color.WHITE);
		buttonOk.setLayoutParams(layoutParams);
		
		// Starts on the normal enter image, which EnterButtonTouchListener restores on release.
		buttonOk.setBackgroundDrawable(enterButtonBackground);
		buttonOk.setOnClickListener(okListener);
		bottomLayout.addView(buttonOk);

		return bottomLayout;
	}
	
	@Override
	public void dismiss() {
		super.dismiss();
	}
}
