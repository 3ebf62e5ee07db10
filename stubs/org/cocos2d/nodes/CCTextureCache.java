// Stand-in for the cocos2d-android engine's CCTextureCache: textures keyed by path, loaded from assets or files with BitmapFactory.
package org.cocos2d.nodes;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.cocos2d.opengl.CCTexture2D;

public class CCTextureCache {
    private static CCTextureCache shared;

    private final HashMap<String, CCTexture2D> textures = new HashMap<String, CCTexture2D>();
    private final ArrayList<CCTexture2D> added = new ArrayList<CCTexture2D>();

    public static synchronized CCTextureCache sharedTextureCache() {
        if (shared == null) {
            shared = new CCTextureCache();
        }
        return shared;
    }

    /** An asset path (e.g. "image/x.png"); a missing or unreadable file gives a texture without content size. */
    public synchronized CCTexture2D addImage(String path) {
        return add(path, false);
    }

    /** A file-system path (downloaded resources). */
    public synchronized CCTexture2D addImageExternal(String path) {
        return add(path, true);
    }

    private CCTexture2D add(String path, boolean external) {
        CCTexture2D tex = textures.get(path);
        if (tex == null) {
            tex = new CCTexture2D();
            try {
                Activity activity = CCDirector.sharedDirector().getActivity();
                InputStream in = external ? new FileInputStream(path) : activity.getAssets().open(path);
                try {
                    load(tex, in, path);
                } finally {
                    in.close();
                }
            } catch (Exception e) {
                Log.w("cocos2d", "image not loaded: " + path + " (" + e + ")");
            }
            if (tex.getContentSize() != null) {
                textures.put(path, tex);
            }
        }
        return tex;
    }

    private static void load(CCTexture2D tex, InputStream in, String path) {
        Bitmap bmp = BitmapFactory.decodeStream(in);
        if (bmp == null) {
            Log.w("cocos2d", "image not decoded: " + path);
            return;
        }
        // Only the bitmap's pixel size reaches the texture, and the bitmap is recycled at once;
        // cocos2d's cache turns the image into a GL texture.
        tex.initWithImage(bmp);
        bmp.recycle();
    }

    public synchronized CCTexture2D addImage(Bitmap image, String key) {
        CCTexture2D tex = textures.get(key);
        if (tex == null) {
            tex = new CCTexture2D();
            tex.initWithImage(image);
            textures.put(key, tex);
        }
        return tex;
    }

    public synchronized void addTexture(CCTexture2D tex) {
        if (tex != null && !added.contains(tex)) {
            added.add(tex);
        }
    }

    public synchronized void removeTexture(String key) {
        textures.remove(key);
    }

    public synchronized void removeTexture(CCTexture2D tex) {
        added.remove(tex);
        for (Iterator<CCTexture2D> it = textures.values().iterator(); it.hasNext();) {
            if (it.next() == tex) {
                it.remove();
            }
        }
    }

    public synchronized void removeAllTextures() {
        textures.clear();
        added.clear();
    }
}
