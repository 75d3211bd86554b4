/*
 * Creates a solid rounded-rectangle drawable with a 2-pixel border in a fixed color.
 */
package sms.purchasesdk.cartoon.ui;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

public class ShapeDrawableFactory {
    public ShapeDrawableFactory() {

    }
	public static Drawable createRoundedDrawable(int backgroundColor,int width,int height) {
        GradientDrawable shapeDrawable =
        	new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
        			new int[] {backgroundColor,backgroundColor }
        	);
        shapeDrawable.setStroke(2, 0xffb6b6b6);
        shapeDrawable.setShape(GradientDrawable.RECTANGLE);
        // The radii are x/y pairs for top-left, top-right, bottom-right and bottom-left, so width
        // rounds the top corners and height the bottom ones; width 10 and height 4 give 10-pixel
        // top and 4-pixel bottom corners.
        shapeDrawable.setCornerRadii(new float[] {
        		width,width,width,width,
        		height,height,height,height});
        
        return shapeDrawable;
	}
}
