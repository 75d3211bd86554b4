/*
 * Loads bitmaps from the app's assets through a static cache keyed by asset path, decoding each in
 * RGB_565. Paths registered by initScaledImages are also rescaled by the shared scale factor when
 * AppContext.density is not exactly 1. The remaining public static fields are mutable layout sizes
 * and scale factors shared with other classes. clearCache recycles every cached bitmap and drops
 * the map, and loadBitmap rebuilds it on its next call. initScaledImages has to run before loading
 * for any image to be rescaled.
 */
package sms.purchasesdk.cartoon.ui;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import sms.purchasesdk.cartoon.util.AppContext;
import sms.purchasesdk.cartoon.util.Logger;

public class ImageLoader {
    public static float buttonHeight = 40.0F;
    public static float buttonWidth = 80.0F;
    public static int smallMargin = 20;
    public static int dialogHeight = 80;
    public static int iconSize = 55;
    public static int baseScreenWidth = 480;
    public static int resultContentHeight = 300;
    public static int topHeight = 20;
    public static int dialogBorder = 5;
    public static int buttonTextSize = 5;
    public static int textPadding = 15;
    public static int scaleType;
    public static Boolean landscape = false;
    public static int buttonRowHeight = 100;
    public static float scaleX = 1.0F;
    public static float scale = 1.0F;
    public static float scaleY = 1.0F;
    public static int spacing = 10;
    public static float densityScale = 1.0F;
    public static float textSizeLarge = 16.0F;
    public static int textMarginLarge = 20;
    public static int smallPadding = 10;
    public static int padding = 10;
    public static float textSizeMedium = 16.0F;
    public static float textSizeSmall = 14.0F;
    public static float textSizeTitle = 18.0F;
    public static float textSizeHeader = 20.0F;
    /**
     * Maps asset path to decoded Bitmap; becomes null after clearCache until the next load.
     */
    private static HashMap bitmapCache = new HashMap();
    /**
     * Asset paths that applyScale is run on; filled only by initScaledImages.
     */
    private static ArrayList scaledImagePaths = new ArrayList();

    /**
     * An axis of 1 pixel or less keeps factor 1, so a 100x1 bitmap scaled by 2,2 becomes 200x1.
     * When both sides are at most 1, only the x factor is applied.
     */
    public static Bitmap scaleBitmap(float scaleWidth, float scaleHeight, Bitmap bitmap) {
        Matrix matrix = new Matrix();
        int height = bitmap.getHeight();
        int width = bitmap.getWidth();
        if(height > 1 && width > 1) {
            matrix.postScale(scaleWidth, scaleHeight);
        } else if(height <= 1) {
            matrix.postScale(scaleWidth, 1.0F);
        } else {
            matrix.postScale(1.0F, scaleHeight);
        }

        return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
    }

    public static Bitmap getBitmap(Context context, String path) {
        return loadBitmap(context, path);
    }

    public static Bitmap applyScale(Bitmap bitmap) {
        Bitmap result = bitmap;
        // Any density other than exactly 1 triggers scaling, but the factor used is the static
        // scale field, not the density; with scale 1.5 a 40x40 icon becomes 60x60.
        if(AppContext.density > 1.0F || AppContext.density < 1.0F) {
            result = scaleBitmap(scale, scale, bitmap);
        }

        return result;
    }

    private static boolean isScaledImage(String path) {
        return scaledImagePaths.contains(path);
    }

    public static Bitmap loadBitmap(Context context, String path) {
        // clearCache leaves the map null, so it is recreated here.
        if(bitmapCache == null) {
            bitmapCache = new HashMap();
        }

        // A hit returns the same Bitmap instance every caller shares, so recycling it elsewhere
        // would also affect later hits.
        Bitmap cached = (Bitmap)bitmapCache.get(path);
        if(cached != null) {
            return cached;
        } else {
            AssetManager assets = context.getAssets();

            try {
                InputStream stream = assets.open(path);
                BitmapFactory.Options options = new BitmapFactory.Options();
                // RGB_565 stores 2 bytes per pixel and keeps no alpha channel.
                options.inPreferredConfig = Bitmap.Config.RGB_565;
                Bitmap decoded = BitmapFactory.decodeStream(stream, null, options);
                stream.close();
                if(isScaledImage(path)) {
                    Bitmap scaled = applyScale(decoded);
                    // Bitmap.createBitmap can return the source object itself; recycling it in
                    // that case would leave a recycled bitmap in the cache.
                    if(scaled != decoded) {
                        decoded.recycle();
                        System.gc();
                    }

                    bitmapCache.put(path, scaled);
                    cached = scaled;
                } else {
                    bitmapCache.put(path, decoded);
                    cached = decoded;
                }

                return cached;
            } catch (IOException e) {
                Logger.error("ReadImageFile", "read image fail.......");
                e.printStackTrace();
                return null;
            }
        }
    }

    public static void clearCache() {
        // A cache already cleared and not loaded into since is null: nothing to recycle.
        if(bitmapCache == null) {
            return;
        }

        Iterator iterator = bitmapCache.entrySet().iterator();

        while(iterator.hasNext()) {
            Bitmap bitmap = (Bitmap)((Map.Entry)iterator.next()).getValue();
            // Skipping already recycled bitmaps avoids acting on a bitmap twice when one was freed
            // elsewhere.
            if(bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }

        System.gc();
        bitmapCache.clear();
        // Nulling the field, not just clearing it, is what the null checks in clearCache and
        // loadBitmap rely on.
        bitmapCache = null;
    }

    // Images that get rescaled to the screen density when loaded
    public static void initScaledImages() {
        // Clearing first lets this run more than once without growing the list.
        if(scaledImagePaths.size() != 0) {
            scaledImagePaths.clear();
        }

        scaledImagePaths.add("dmiap/smsimage/vertical/title2_bg.png");
        scaledImagePaths.add("dmiap/smsimage/vertical/button_back.png");
        scaledImagePaths.add("dmiap/smsimage/vertical/icon_success.png");
        scaledImagePaths.add("dmiap/smsimage/vertical/icon_false.png");
        scaledImagePaths.add("dmiap/smsimage/vertical/icon_info.png");
        scaledImagePaths.add("dmiap/smsimage/vertical/infoline.png");
        scaledImagePaths.add("dmiap/smsimage/vertical/button_back.png");
        scaledImagePaths.add("dmiap/smsimage/vertical/button_back_Press.png");
        scaledImagePaths.add("dmiap/smsimage/vertical/top_button_back.png");
        scaledImagePaths.add("dmiap/smsimage/vertical/top_button_back_press.png");
    }
}
