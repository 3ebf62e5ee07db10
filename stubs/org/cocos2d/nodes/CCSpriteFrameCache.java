// Stand-in for the cocos2d-android engine's CCSpriteFrameCache: reads cocos2d sprite-sheet plists (Apple XML plist) from assets.
package org.cocos2d.nodes;

import android.app.Activity;
import android.util.Log;
import android.util.Xml;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGRect;
import org.xmlpull.v1.XmlPullParser;

public class CCSpriteFrameCache {
    private static CCSpriteFrameCache shared;

    private final HashMap<String, CCSpriteFrame> frames = new HashMap<String, CCSpriteFrame>();

    public static synchronized CCSpriteFrameCache sharedSpriteFrameCache() {
        if (shared == null) {
            shared = new CCSpriteFrameCache();
        }
        return shared;
    }

    /** Each entry of the plist's "frames" dict becomes a frame of the texture named like the plist with ".png". */
    @SuppressWarnings("unchecked")
    public void addSpriteFrames(String plist) {
        Map<String, Object> root;
        try {
            Activity activity = CCDirector.sharedDirector().getActivity();
            InputStream in = activity.getAssets().open(plist);
            try {
                XmlPullParser p = Xml.newPullParser();
                p.setInput(in, null);
                int ev;
                do {
                    ev = p.next();
                } while (ev != XmlPullParser.END_DOCUMENT && !(ev == XmlPullParser.START_TAG && p.getName().equals("dict")));
                if (ev == XmlPullParser.END_DOCUMENT) {
                    throw new IllegalArgumentException("no dict");
                }
                root = (Map<String, Object>) readValue(p);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            Log.w("cocos2d", "plist not loaded: " + plist + " (" + e + ")");
            return;
        }
        String png = plist.substring(0, plist.lastIndexOf('.')) + ".png";
        CCTexture2D texture = CCTextureCache.sharedTextureCache().addImage(png);
        Map<String, Object> dict = (Map<String, Object>) root.get("frames");
        if (dict == null) {
            return;
        }
        for (Map.Entry<String, Object> e : dict.entrySet()) {
            // Only each entry's "frame" rect is read: the offset, original size and "rotated"
            // keys, which cocos2d's cache applies to its frames, are ignored here, so a trimmed or
            // rotated entry comes out as a plain rect of the sheet.
            Object frame = ((Map<String, Object>) e.getValue()).get("frame");
            if (frame instanceof String) {
                float[] v = numbers((String) frame);
                frames.put(e.getKey(), new CCSpriteFrame(texture, CGRect.make(v[0], v[1], v[2], v[3])));
            }
        }
    }

    public CCSpriteFrame spriteFrameByName(String name) {
        return frames.get(name);
    }

    /** "{{x,y},{w,h}}" → x, y, w, h. */
    private static float[] numbers(String s) {
        String[] parts = s.replace("{", "").replace("}", "").split(",");
        float[] v = new float[parts.length];
        for (int i = 0; i < parts.length; i++) {
            v[i] = Float.parseFloat(parts[i].trim());
        }
        return v;
    }

    /** The parser is on a value's start tag; returns dict → Map, array → List, true/false → Boolean, others → String. */
    private static Object readValue(XmlPullParser p) throws Exception {
        String tag = p.getName();
        if (tag.equals("dict")) {
            Map<String, Object> map = new LinkedHashMap<String, Object>();
            String key = null;
            while (p.nextTag() == XmlPullParser.START_TAG) {
                if (p.getName().equals("key")) {
                    key = p.nextText();
                } else {
                    map.put(key, readValue(p));
                }
            }
            return map;
        }
        if (tag.equals("array")) {
            ArrayList<Object> list = new ArrayList<Object>();
            while (p.nextTag() == XmlPullParser.START_TAG) {
                list.add(readValue(p));
            }
            return list;
        }
        if (tag.equals("true") || tag.equals("false")) {
            p.nextTag();
            return Boolean.valueOf(tag.equals("true"));
        }
        return p.nextText();
    }
}
