/*
 * Full-screen dialog that reports a payment outcome with an icon, a title, a reason and one
 * confirm button. The constructor records the handlers, request and extras, picks the texts and
 * icon for the result code in init, and loads the background; show() then builds the view from
 * those fields. Dismissing it also dismisses the purchase dialog through DialogManager, so the
 * result screen closes the whole flow.
 */
package sms.purchasesdk.cartoon.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.HashMap;

import sms.purchasesdk.cartoon.PaycodeRequest;
import sms.purchasesdk.cartoon.PurchaseCode;
import sms.purchasesdk.cartoon.util.AppContext;
import sms.purchasesdk.cartoon.util.Logger;

/**
 * 结果对话框 用于显示支付结果
 * 
 */
public class ResultDialog extends PaymentDialog {

	private final String TAG = "ResultDialog";
	/**
	 * The handlers, request, extras and code are package-private, so listeners in this package
	 * that are given the dialog can reach them.
	 */
	Handler handler;
	Handler resultHandler;
	PaycodeRequest request;
	HashMap returnObject;
	int resultCode;
	Button okButton;
	private ScrollView scrollView;
	private TextView reasonView;
	private ImageView iconView;
	private String title = "";
	private String reason = "";
	private String buttonText = "";
	private Bitmap icon;
	private Boolean success = true;
	private int textColor;
	private Drawable backgroundDrawable;

	public ResultDialog(Context context, PaycodeRequest request,
			Handler taskHandler, Handler responseHandler, int resultCode,
			HashMap returnObject) {
		super(context, android.R.style.Theme);
		setOwnerActivity((Activity) context);
		this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		// AppContext is repointed at this dialog's context when it is unset or holds a context
		// other than the owner activity, so the views built below use that context.
		if (null == AppContext.getContext()
				|| AppContext.getContext() != getOwnerActivity()) {

			AppContext.setContext(context);
		} 
		// INIT
		this.resultCode = resultCode;

		this.handler = taskHandler;
		this.resultHandler = responseHandler;

		this.request = request;
		this.returnObject = returnObject;
		this.okButton = new Button(AppContext.getContext());

		// init runs before any view is built; buildContentLayout reads the title, icon, color and
		// reason it sets.
		init(resultCode);

		loadDrawables();
	}

	private void loadDrawables() {

		if (backgroundDrawable == null) {
			Bitmap bg = ImageLoader.getBitmap(AppContext.getContext(),
					"dmiap/smsimage/vertical/bg.png");
			if (bg != null) {
				backgroundDrawable = new BitmapDrawable(bg);
			}
		}

	}

	/**
	 * ORDER_OK and ORDER_OK_TIMEOUT both count as success, and every other code is a failure. A
	 * failure's icon depends on whether extras were given: icon_info.png when they are null,
	 * icon_false.png otherwise. In every branch the reason text comes from PurchaseCode.getReason.
	 */
	private void init(int resultCode) {

		switch (resultCode) {
		case PurchaseCode.ORDER_OK_TIMEOUT:
		case PurchaseCode.ORDER_OK:
			// 支付成功
			this.title = "支付成功";
			this.buttonText = "确 定";
			this.icon = ImageLoader.getBitmap(AppContext.getContext(),
					"dmiap/smsimage/vertical/icon_success.png");
			this.textColor = 0xff57964a;
			this.reason = PurchaseCode.getReason(resultCode);
			this.success = true;
			break;

		default:
			// 支付失败
			this.title = "支 付 失 败";
			this.success = false;
			this.textColor = 0xffb83b3b;
			if (returnObject == null) {
				Logger.error(TAG, "mReturnObject null order fail =" + resultCode);
				this.icon = ImageLoader.getBitmap(AppContext.getContext(),
						"dmiap/smsimage/vertical/icon_info.png");
			} else {
				Logger.error(TAG, "mReturnObject order fail =" + resultCode);
				this.icon = ImageLoader.getBitmap(AppContext.getContext(),
						"dmiap/smsimage/vertical/icon_false.png");
			}

			this.reason = PurchaseCode.getReason(resultCode);
			this.buttonText = "确 定";
			break;
		}
	}

	private View buildContentLayout() {
		LinearLayout contentLayout = new LinearLayout(AppContext.getContext());
		LinearLayout.LayoutParams contentLayoutParams = new LinearLayout.LayoutParams(
				(int) (AppContext.screenWidth * 0.95), ImageLoader.resultContentHeight);
		contentLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
		contentLayoutParams.topMargin = ImageLoader.spacing;
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		contentLayout.setLayoutParams(contentLayoutParams);
		int topHeight = 0;
		// The title area takes 65% of resultContentHeight when scale < 1, otherwise 70%. For
		// example, resultContentHeight 400 gives a title area of 280 at scale >= 1.
		if (AppContext.scale < 1) {
			topHeight = (int) (ImageLoader.resultContentHeight * 0.65);
		} else {
			topHeight = (int) (ImageLoader.resultContentHeight * 0.7);
		}

		LinearLayout messageLayout = new LinearLayout(AppContext.getContext());
		LinearLayout.LayoutParams messageLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, topHeight);
		messageLayout.setOrientation(LinearLayout.HORIZONTAL);
		messageLayout.setLayoutParams(messageLayoutParams);
		messageLayout.setGravity(Gravity.CENTER);

		ImageView productImage = new ImageView(AppContext.getContext());// 图标
		productImage.setImageBitmap(icon);
		messageLayout.addView(productImage);

		TextView titleView = new TextView(AppContext.getContext());// 标题

		titleView.setTextSize(25);
		titleView.setTextColor(this.textColor);
		titleView.setGravity(Gravity.CENTER);

		titleView.setText(title);
		LinearLayout.LayoutParams tparams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		tparams.leftMargin = 10;
		tparams.gravity = Gravity.CENTER_VERTICAL;
		titleView.setLayoutParams(tparams);
		messageLayout.addView(titleView);

		contentLayout.addView(messageLayout);

		/* 紧跟标题下面的直线 */
		TextView splitLineV = new TextView(AppContext.getContext());
		// The divider is 2 pixels tall, the same 2 that is subtracted when sizing the reason area.
		splitLineV.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, 2));
		splitLineV.setBackgroundDrawable(new BitmapDrawable(ImageLoader
				.getBitmap(AppContext.getContext(),
						"dmiap/smsimage/vertical/line.png")));
		contentLayout.addView(splitLineV);

		reasonView = new TextView(AppContext.getContext());// 支付失败原因
		// The reason area takes what is left below the title and divider: with resultContentHeight
		// 400 at scale >= 1, that is 400 - 280 - 2 = 118.
		int reasonHeight = ImageLoader.resultContentHeight - topHeight - 2;

		LinearLayout.LayoutParams reasonParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, reasonHeight);
		reasonParams.gravity = Gravity.CENTER_HORIZONTAL
				| Gravity.CENTER_VERTICAL;
		reasonView.setPadding(10, 0, 10, 10);
		reasonView.setGravity(Gravity.CENTER);
		reasonView.setLayoutParams(reasonParams);
		reasonView.setTextColor(0xFF818181);
		reasonView.setText(reason);
		// Reasons longer than 20 characters get text size 12; shorter ones get 15.
		if (reason.length() > 20)
			reasonView.setTextSize(12);
		else
			reasonView.setTextSize(15);

		contentLayout.addView(reasonView);

		return contentLayout;
	}

	@Override
	public void dismiss() {
		// The purchase dialog is closed first, through DialogManager, so closing the result leaves
		// neither dialog on screen.
		DialogManager.getInstance().dismissPurchaseDialog();
		super.dismiss();
	}

	/**
	 * Stacks the title bar wired to closeListener, the result block, the single okButton and a
	 * spacer, inside a ScrollView that fills the viewport.
	 */
	public View createContentView() {
		LinearLayout contentLayout = new LinearLayout(AppContext.getContext());
		LinearLayout.LayoutParams contentLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		contentLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		contentLayout.setLayoutParams(contentLayoutParams);
		contentLayout.addView(createTitleBar(AppContext.getContext(), iconView,
				closeListener));
		contentLayout.addView(buildContentLayout());

		contentLayout.addView(setupSingleButton(okButton, okListener,
				buttonText));

		View spacedLayout = createSpacedLayout(AppContext.getContext(),
				0.2f);
		contentLayout.addView(spacedLayout);

		LinearLayout.LayoutParams scrollViewLp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);

		scrollView = new ScrollView(AppContext.getContext());
		scrollView.setLayoutParams(scrollViewLp);
		scrollView.setFillViewport(true);
		scrollView.setBackgroundDrawable(backgroundDrawable);
		scrollView.addView(contentLayout);
		return scrollView;
	}

	@Override
	public void show() {
		// The view is built at show time from the fields that init set in the constructor.
		setContentView(createContentView());
		setCancelable(false);
		super.show();
	}

	/**
	 * Field initializers run before the constructor body, so both listeners exist before show()
	 * attaches them; each is given this dialog.
	 */
	private View.OnClickListener closeListener = new CloseButtonListener(this);

	private View.OnClickListener okListener = new PurchaseButtonListener(this);

}
