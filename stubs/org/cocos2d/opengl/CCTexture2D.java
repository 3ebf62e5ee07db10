// Stand-in for the cocos2d-android engine's CCTexture2D: keeps an image's pixel size (nothing is uploaded to GL).
package org.cocos2d.opengl;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Typeface;

import java.io.InputStream;
import java.util.HashMap;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.types.CGSize;

public class CCTexture2D {
    private static final HashMap<String, Typeface> typefaces = new HashMap<String, Typeface>();

    private boolean loaded;
    private float width;
    private float height;

    public CCTexture2D() {
    }

    public void initWithImage(Bitmap image) {
        if (image != null) {
            initWithSize(image.getWidth(), image.getHeight());
        }
    }

    /** Gives the texture its size in pixels (a loaded image's or a label's). */
    public void initWithSize(float w, float h) {
        width = w;
        height = h;
        loaded = true;
    }

    /** The size in points; null while no image has been given (a failed load). */
    public CGSize getContentSize() {
        return loaded ? CGSize.make(width, height) : null;
    }

    public void setAliasTexParameters() {
    }

    /** Android decodes bitmaps with premultiplied alpha. */
    public boolean hasPremultipliedAlpha() {
        return true;
    }

    /** Size of the text in the font (an asset file name, else the default font): widest line by line count. */
    public static CGSize calculateTextSize(String text, String fontName, float fontSize) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTypeface(typeface(fontName));
        paint.setTextSize(fontSize);
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        String[] lines = text.split("\n", -1);
        float w = 0;
        for (String line : lines) {
            w = Math.max(w, paint.measureText(line));
        }
        return CGSize.make((float) Math.ceil(w), lines.length * (fm.descent - fm.ascent));
    }

    private static synchronized Typeface typeface(String name) {
        if (name == null) {
            return Typeface.DEFAULT;
        }
        Typeface tf = typefaces.get(name);
        if (tf == null) {
            tf = Typeface.DEFAULT;
            Activity activity = CCDirector.sharedDirector().getActivity();
            if (activity != null) {
                try {
                    InputStream in = activity.getAssets().open(name);
                    in.close();
                    tf = Typeface.createFromAsset(activity.getAssets(), name);
                } catch (Exception e) {
                    // no such font file: the default font
                }
            }
            typefaces.put(name, tf);
        }
        return tf;
    }
}
