/*
 * Full-screen dialog that lists the order's priced items and offers cancel and confirm buttons.
 * The constructor wires PurchaseCloseListener and PurchaseOrderListener, which read the
 * package-private request, handlers and order info. Each show() loads the cached background
 * images, then rebuilds the whole view from the current orderInfo, in portrait or landscape form,
 * inside a ScrollView. Because the view is rebuilt on show, calling setOrderInfo on an existing
 * instance takes effect at the next show, which is how DialogManager reuses the dialog.
 */
package sms.purchasesdk.cartoon.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import sms.purchasesdk.cartoon.PaycodeRequest;
import sms.purchasesdk.cartoon.billing.AuthManager;
import sms.purchasesdk.cartoon.util.AppContext;

/**
 * 订购对话框 显示产品列表
 */
public class PurchaseDialog extends PaymentDialog {
	private final String TAG = "PurchaseDialog";
	private Handler innerHandler;
	private Button cancelButton; // 取消按钮
	private Button confirmButton;// 确定按钮
	private LinearLayout contentLayout;
	private String cancelText;// 取消按钮标签
	private String confirmText;// 确定按钮标签
	private View.OnClickListener cancelListener;
	private View.OnClickListener confirmListener;
	private View productListView;
	/**
	 * Request object passed as the message payload to both handlers; PurchaseCloseListener sets
	 * its result code before sending it.
	 */
	PaycodeRequest purchaseCallback;

	private int status = 0;// 状态
	/**
	 * callbackHandler receives the cancel result and orderHandler the confirm request; both come
	 * from the constructor's caller.
	 */
	Handler callbackHandler, orderHandler;
	public PurchaseDialog(Context context, Handler taskHandler, Handler responseHandler,
			PaycodeRequest purchaseCallback, AuthManager orderInfo) {
		// Uses the platform's full activity theme rather than a dialog theme.
		super(context, android.R.style.Theme);
		innerHandler = new PurchaseHandler(this);
		keyListener = new PurchaseKeyListener(this);
		cancelListener = new PurchaseCloseListener(this);
		confirmListener = new PurchaseOrderListener(this);
		// The context must be an Activity; the cast throws ClassCastException otherwise.
		setOwnerActivity((Activity) context);
		// The no-title feature has to be requested before setContentView, which only runs later in
		// show().
		this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		this.purchaseCallback = purchaseCallback;
		this.callbackHandler = responseHandler;
		this.orderHandler = taskHandler;
		
		// AppContext is set to the owner activity when context is null or differs from it; the
		// buttons below and every later view are built from AppContext's context.
		if (null == context) {
			AppContext.setContext(this.getOwnerActivity());
		} else if (context != this.getOwnerActivity()) {
			AppContext.setContext(this.getOwnerActivity());
		}
		this.setOrderInfo(orderInfo);
		// The buttons and their labels are made once here and handed to every layout that show()
		// rebuilds.
		this.cancelButton = new Button(AppContext.getContext());
		this.confirmButton = new Button(AppContext.getContext());
		this.cancelText = "取 消";
		this.confirmText = "确 定";
	}

	private Bitmap logoBitmap = null;
	private ImageView logoView;
	private ImageView iconView;
	private ProgressBar progressBar;
	private ScrollView scrollView;
	/**
	 * Copied from ImageLoader.landscape each time chooseLayout runs.
	 */
	private Boolean landscape = false; // 横屏
	private Drawable ninePatchDrawable = null;
	private Drawable backgroundDrawable;
	private Drawable lineDrawable;
	public View.OnKeyListener keyListener;

	/**
	 * Builds a white rounded box holding the hint. When text, the hint URL passed by the layouts,
	 * is non-blank, the message becomes a link to orderInfo.getHintUrl() made clickable by
	 * LinkMovementMethod; otherwise it is plain text.
	 */
	private View createTextRow(String message, String text) {
		final int radius = 10;
		LinearLayout layout = new LinearLayout(AppContext.getContext());
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		layout.setOrientation(LinearLayout.VERTICAL);
		lp.leftMargin = 10;
		lp.rightMargin = 10;
		lp.topMargin = 10;
		lp.bottomMargin = 10;

		layout.setLayoutParams(lp);
		layout.setBackgroundDrawable(ShapeDrawableFactory.createRoundedDrawable(
				Color.WHITE, radius, radius));
		layout.setPadding(6, 6, 6, 6);

		TextView hintView = new TextView(AppContext.getContext());
		if (text != null && text.trim().length() != 0) {
			hintView.setText(Html.fromHtml("<a href=\""
					+ orderInfo.getHintUrl() + "\">" + message + "</a> "));
			hintView.setMovementMethod(LinkMovementMethod.getInstance());
		} else {
			hintView.setText(message);
		}
		// Adds 1 pixel of extra spacing and multiplies the line height by 1.3.
		hintView.setLineSpacing(1, 1.3f);
		hintView.setTextSize(ImageLoader.textSizeTitle);
		hintView.setTextColor(0xFF818181);
		layout.addView(hintView);
		return layout;
	}

	/**
	 * 创建 一条订购信息
	 * 
	 * @param pEntry
	 */
	private View createProductRow(PriceEntry pEntry) {
		// Lays out one horizontal row: the entry's name on the left, then its value in a
		// ProductItemView, each in the entry's own color.
		LinearLayout layout = new LinearLayout(AppContext.getContext());
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		layout.setPadding(10, 5, 10, 5);
		layout.setLayoutParams(lp);

		TextView nameText = new TextView(AppContext.getContext());
		LinearLayout.LayoutParams nameTextLayout = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		nameTextLayout.rightMargin = 3;
		nameText.setLayoutParams(nameTextLayout);
		nameText.setText(pEntry.mName);
		nameText.setTextColor(pEntry.mNameColor);
		nameText.setTextSize(ImageLoader.textSizeTitle);
		layout.addView(nameText);

		ProductItemView valueText = new ProductItemView(AppContext.getContext());
		valueText.setTextSize(ImageLoader.textSizeTitle);
		LinearLayout.LayoutParams valueTextParamsLayout = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		valueText.setLayoutParams(valueTextParamsLayout);
		valueText.setText(pEntry.mValue);
		// The value is kept to one line and scrolled as a marquee that repeats without limit (-1),
		// instead of wrapping long text.
		valueText.setSingleLine();
		valueText.setEllipsize(TextUtils.TruncateAt.valueOf("MARQUEE"));
		valueText.setMarqueeRepeatLimit(-1);
		valueText.setTextColor(pEntry.mValueColor);
		layout.addView(valueText);

		return layout;
	}

	/**
	 * Makes a full-width divider whose background is the first non-null bitmap seen since
	 * lineDrawable was last cleared. Later calls reuse that drawable whatever bitmap they are
	 * given, which is why the product lists reset lineDrawable. A null bitmap leaves the divider
	 * without a background.
	 */
	private ImageView createDividerView(Bitmap b) {
		ImageView divider = new ImageView(AppContext.getContext());
		divider.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		if (b != null) {
			if (this.lineDrawable == null) {
				this.lineDrawable = new BitmapDrawable(b);
			}
			divider.setBackgroundDrawable(lineDrawable);
		}
		return divider;
	}

	/**
	 * Loads the nine-patch info background and the dialog background only once; a field left null
	 * because loading failed is retried on the next show.
	 */
	private void loadDrawables() {
		if (ninePatchDrawable == null) {
			Bitmap ninePatchBitmap = ImageLoader.getBitmap(
					AppContext.getContext(),
					"dmiap/smsimage/vertical/infobg.9.png");
			if (ninePatchBitmap != null) {
				// The chunk carries the stretch regions the NinePatchDrawable needs; the empty
				// Rect gives it zero padding.
				byte[] chunk = ninePatchBitmap.getNinePatchChunk();
				NinePatch.isNinePatchChunk(chunk);
				ninePatchDrawable = new NinePatchDrawable(ninePatchBitmap,
						chunk, new Rect(), null);
			}

		}
		if (backgroundDrawable == null) {
			Bitmap bg = ImageLoader.getBitmap(AppContext.getContext(),
					"dmiap/smsimage/vertical/bg.png");
			if (bg != null) {
				backgroundDrawable = new BitmapDrawable(bg);
			}
		}

	}

	private View chooseLayout() {
		// The layout is picked from ImageLoader.landscape, not from the current screen
		// orientation.
		landscape = ImageLoader.landscape;

		if (landscape) {
			return createLandscapeLayout();
		} else {
			return createPortraitLayout();
		}
	}

	/**
	 * 竖屏模式创建 view
	 */
	private View createPortraitLayout() {
		// Stacks, top to bottom, the title bar, product list, cancel/confirm row, optional hint
		// and a spacer, then wraps them in a ScrollView so long lists still fit.
		contentLayout = new LinearLayout(AppContext.getContext());
		LinearLayout.LayoutParams contentLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		contentLayout.setLayoutParams(contentLayoutParams);
		contentLayout.addView(createTitleBar(AppContext.getContext(), iconView,
				cancelListener));

		productListView = createPortraitProductList();
		contentLayout.addView(productListView);
		contentLayout.addView(createDoubleButtonRow(cancelButton,
				confirmButton, confirmListener, cancelListener, cancelText,
				confirmText));

		// The hint row is added only for a non-blank hint; whether it is a link depends separately
		// on getHintUrl.
		String hintStr = orderInfo.getHint();
		if (hintStr != null && hintStr.trim().length() != 0) {
			View b = createTextRow(hintStr, orderInfo.getHintUrl());
			contentLayout.addView(b);
		}

		contentLayout.addView(createSpacedLayout(AppContext.getContext(), 0.3f));
		LinearLayout.LayoutParams scrollViewLp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		scrollView = new ScrollView(AppContext.getContext());
		scrollView.setLayoutParams(scrollViewLp);
		// contentLayout is stretched to the visible height when its content is shorter.
		scrollView.setFillViewport(true);
		scrollView.setBackgroundDrawable(backgroundDrawable);
		scrollView.addView(contentLayout);
		return scrollView;
	}

	/**
	 * 竖屏状态 下创建 整个商品订购
	 */
	private View createPortraitProductList() {
		// Rows follow the order of getPriceKeys, each looked up in getPriceMap. Every row but the
		// last gets a divider from infoline.png and the last gets infoorangeline.png. With three
		// entries the order is row 0, grey, row 1, grey, row 2, orange; an empty map yields an
		// empty list.
		LinearLayout productList = new LinearLayout(AppContext.getContext());
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.topMargin = ImageLoader.spacing;
		lp.leftMargin = 5;
		lp.rightMargin = 5;
		productList.setLayoutParams(lp);
		productList.setOrientation(LinearLayout.VERTICAL);
		productList.setPadding(5, 0, 5, 0);

		ImageView dashline = null;
		Bitmap dashlineBitmap = ImageLoader.getBitmap(AppContext.getContext(),
				"dmiap/smsimage/vertical/infoline.png");
		Bitmap orangeDashline = ImageLoader.getBitmap(AppContext.getContext(),
				"dmiap/smsimage/vertical/infoorangeline.png");
		HashMap<String, PriceEntry> priceMap = orderInfo.getPriceInfo().getPriceMap();
		ArrayList<String> mPriceKeys = orderInfo.getPriceInfo().getPriceKeys();
		// The count comes from the map while the keys come from the list, so the list must hold a
		// key for every index below the map's size.
		int xMax = priceMap.size();
		// The orange drawable of the previous show is cleared, so the grey lines get their own.
		lineDrawable = null;
		for (int i = 0; i < xMax; i++) {

			String key = mPriceKeys.get(i);
			PriceEntry mPayParam = priceMap.get(key);
			productList.addView(createProductRow(mPayParam));

			if (i < xMax - 1) {
				dashline = createDividerView(dashlineBitmap);

				productList.addView(dashline);
			} else if (i == xMax - 1) {
				// Clears the cached grey drawable so createDividerView builds the last divider
				// from the orange bitmap.
				if (lineDrawable != null) {
					lineDrawable = null;
				}
				dashline = createDividerView(orangeDashline);

				productList.addView(dashline);
			}
		}
		return productList;
	}

	// 横屏状态下创建整个商品订购
	private View createLandscapeProductList() {
		// Builds the same rows and dividers as createPortraitProductList, from the same vertical
		// images and margins.
		LinearLayout productList = new LinearLayout(AppContext.getContext());
		LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		llp.topMargin = ImageLoader.spacing;
		llp.leftMargin = 5;
		llp.rightMargin = 5;
		productList.setLayoutParams(llp);

		productList.setOrientation(LinearLayout.VERTICAL);
		productList.setPadding(5, 0, 5, 0);
		ImageView dashline = null;

		Bitmap dashlineBitmap = ImageLoader.getBitmap(AppContext.getContext(),
				"dmiap/smsimage/vertical/infoline.png");
		Bitmap orangeDashline = ImageLoader.getBitmap(AppContext.getContext(),
				"dmiap/smsimage/vertical/infoorangeline.png");

		HashMap<String, PriceEntry> priceMap = orderInfo.getPriceInfo().getPriceMap();
		ArrayList<String> mPriceKeys = orderInfo.getPriceInfo().getPriceKeys();
		int xMax = priceMap.size();
		// The orange drawable of the previous show is cleared, so the grey lines get their own.
		lineDrawable = null;
		for (int i = 0; i < xMax; i++) {
			String key = mPriceKeys.get(i);
			PriceEntry mPayParam = priceMap.get(key);
			productList.addView(createProductRow(mPayParam));

			if (i < xMax - 1) {
				dashline = createDividerView(dashlineBitmap);

				productList.addView(dashline);
			} else if (i == xMax - 1) {
				if (lineDrawable != null) {
					lineDrawable = null;
				}
				dashline = createDividerView(orangeDashline);
				productList.addView(dashline);
			}
		}
		return productList;
	}

	/**
	 * Only stores the order info; the views pick it up when show() rebuilds them.
	 */
	public void setOrderInfo(AuthManager authManager) {
		this.orderInfo = authManager;
	}

	public void showLogo() {
		this.progressBar.setVisibility(View.GONE);
		this.logoView.setVisibility(View.VISIBLE);
		this.logoView.setImageBitmap(logoBitmap);
	}

	@Override
	public void dismiss() {
		super.dismiss();
	}

	AuthManager orderInfo;

	/**
	 * Same stacking as the portrait layout, except that the value passed to createSpacedLayout is
	 * 0 instead of 0.3.
	 */
	public View createLandscapeLayout() {
		contentLayout = new LinearLayout(AppContext.getContext());
		LinearLayout.LayoutParams cllp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		contentLayout.setLayoutParams(cllp);
		contentLayout.addView(createTitleBar(AppContext.getContext(), iconView,
				cancelListener));

		// 横屏状态下设置订购信息到对话框
		productListView = createLandscapeProductList();
		contentLayout.addView(productListView);
		contentLayout.addView(createDoubleButtonRow(cancelButton,
				confirmButton, confirmListener, cancelListener, cancelText,
				confirmText));

		String hintStr = orderInfo.getHint();
		if (hintStr != null && hintStr.trim().length() != 0) {
			View b = createTextRow(hintStr, orderInfo.getHintUrl());
			contentLayout.addView(b);
		}

		contentLayout.addView(createSpacedLayout(AppContext.getContext(), 0f));

		scrollView = new ScrollView(AppContext.getContext());
		LinearLayout.LayoutParams scrollViewLp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		scrollView.setLayoutParams(scrollViewLp);
		scrollView.setFillViewport(true);
		scrollView.setBackgroundDrawable(backgroundDrawable);
		scrollView.addView(contentLayout);
		return scrollView;
	}

	@Override
	protected void onStop() {

		super.onStop();
	}

	@Override
	public void show() {
		// Drawables must be loaded first because both layouts set backgroundDrawable on their
		// ScrollView.
		loadDrawables();
		setContentView(chooseLayout());
		// Not cancelable, so the back key does not cancel it; closing goes through the listeners
		// or an explicit dismiss.
		setCancelable(false);
		super.show();
	}

}
