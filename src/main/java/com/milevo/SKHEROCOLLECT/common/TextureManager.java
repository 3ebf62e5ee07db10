/*
 * Keeps two cocos2d texture registries, one for the current scene and one for the previous scene,
 * so a new scene can reuse textures the last one loaded and free the rest later. A lookup by name
 * or path checks the current map first, then takes the texture over from the previous-scene
 * manager, and only then loads it through the shared CCTextureCache. changeScene releases what the
 * previous-scene manager held and moves the current textures into it. purgeOldTexture frees those
 * textures on demand, and loading calls it when the heap runs out. Bare file names are keyed under
 * an "image/" prefix, while names containing a slash are used as paths unchanged.
 */
package com.milevo.SKHEROCOLLECT.common;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;

import com.milevo.SKHEROCOLLECT.ApplicationException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.opengl.CCTexture2D;

public class TextureManager {

    private static TextureManager instance = null;
    /**
     * Holds the previous scene's textures; it is created together with instance and is private, so
     * it is reached only from inside this class.
     */
    private static TextureManager oldManager = null;
    /**
     * When false, textures whose key contains "ips_cha/" are not added to the map after loading,
     * so each request loads them again and changeScene leaves such entries where they are.
     */
    public static boolean CHARACTER_CACHE_ENABLE = true;
    static {
        String osVer = Build.VERSION.RELEASE; // ex) 2.1.3
        // Any release starting with "2." turns the character cache off: "2.3.6" gives false and
        // "4.4" gives true.
        if (osVer.startsWith("2.")) {
            // 2.x에서는 캐릭터 캐시 기능 사용하지 않는다
            CHARACTER_CACHE_ENABLE = false;
        } else {
            CHARACTER_CACHE_ENABLE = true;
        }
    }

    /**
     * Textures loaded by name or path, keyed by the normalized name and released from the shared
     * cache by that key.
     */
    private HashMap<String, CCTexture2D> textureMap = new HashMap<String, CCTexture2D>();
    /**
     * Textures registered through addTexture; they have no key and are released from the shared
     * cache by object.
     */
    private ArrayList<CCTexture2D> textureList = new ArrayList<CCTexture2D>();

    /**
     * One-pixel ARGB bitmap with alpha 1 that backs getBlankTexture; removeSceneTexture recycles
     * it and sets it to null.
     */
    private Bitmap blankBitmap;

    /**
     * Creates the current and previous-scene managers together on the first call, so oldManager is
     * non-null whenever instance is; the null check itself is not synchronized.
     */
    public static TextureManager getInstance() {
        if (instance == null) {
            instance = new TextureManager();
            oldManager = new TextureManager();
        }
        return instance;
    }

    /**
     * Frees every texture the previous scene left behind; loadTexture and loadTextureForPath call
     * it after an OutOfMemoryError, before they retry.
     */
    public static void purgeOldTexture() {
        if (oldManager != null) {
            oldManager.removeSceneTexture();
        }
    }

    private TextureManager() {
        blankBitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        blankBitmap.setPixel(0, 0, Color.argb(1, 0, 0, 0));
    }

    /**
     * Releases what the previous-scene manager held, then hands it this manager's keyed textures
     * and list, leaving only character textures behind when the character cache is off. The
     * release must come first, or the textures just handed over would be freed as well.
     */
    public synchronized void changeScene() {
        this.oldManager.removeSceneTexture();
        for (Iterator<Map.Entry<String, CCTexture2D>> itrEntry = textureMap.entrySet().iterator(); itrEntry.hasNext();) {
            Map.Entry<String, CCTexture2D> entry = itrEntry.next();
            if (!CHARACTER_CACHE_ENABLE && entry.getKey().indexOf("ips_cha/") >= 0) {
                // 2.x에서는 캐릭터 캐시 사용하지 않음
                continue;
            }
            this.oldManager.textureMap.put(entry.getKey(), entry.getValue());
            // Removing through the iterator keeps the loop valid while the map shrinks.
            itrEntry.remove();
        }
        this.oldManager.textureList.addAll(this.textureList);
        textureList.clear();
    }

    public CCTexture2D getBlankTexture() {
        // Registered under the fixed key "blankBitmap" and also in textureList, so the next scene
        // change or removeSceneTexture releases it.
        CCTexture2D blankTexture = CCTextureCache.sharedTextureCache().addImage(blankBitmap, "blankBitmap");
        addTexture(blankTexture);
        return blankTexture;
    }

    public synchronized CCTexture2D createTexture(String fileName) {

        CCTexture2D texture = null;

        // Names containing a slash skip the "image/" prefix and load through the external-path
        // route.
        if (fileName.indexOf("/") >= 0) {
            // 패스명이 있는 경우
            texture = createTextureForPath(fileName);
        } else {
            try {
                fileName = "image/" + fileName;

                texture = this.textureMap.get(fileName);
                // A cached texture with no content size counts as missing and is looked up again.
                if (texture == null || texture.getContentSize() == null) {
                    if (oldManager != null) {
                        if (oldManager.textureForKey(fileName) != null) {
                            // old에 이미 로드 되어 있는 경우 그것을 사용
                            synchronized (oldManager) {
                                if (oldManager != null) {
                                    texture = oldManager.textureMap.remove(fileName);
                                }
                            }
                            if (texture != null) {
                                this.textureMap.put(fileName, texture);
                            }
                        }
                    }

                    if (texture == null) {
                        texture = loadTexture(fileName);
                        if (CHARACTER_CACHE_ENABLE) {
                            // 3.0 이상에서는 캐릭터 임시 캐시 사용
                            this.textureMap.put(fileName, texture);
                        } else {
                            // 2.x에서는 캐릭터 캐시 사용하지 않음
                            if (fileName.indexOf("ips_cha/") < 0) {
                                this.textureMap.put(fileName, texture);
                            }
                        }
                    }
                }

                // A failed load returns null rather than throwing, and the entry is dropped so the
                // next call tries again.
                if (texture == null || texture.getContentSize() == null) {
                    SNGUtil.logW("texture load error. " + fileName);
                    this.textureMap.remove(fileName);
                    texture = null;
                }

            } catch (Exception e) {
                // Exceptions are logged and rethrown unchecked; an OutOfMemoryError from the retry
                // in loadTexture is an Error, so it is not caught here and passes through
                // unwrapped.
                SNGUtil.logW(e);
                throw new ApplicationException(e);
            }

        }
        return texture;
    }

    public synchronized CCTexture2D textureForKey(String fileName) {
        if (fileName.indexOf("/") >= 0) {
            return this.textureMap.get(fileName);
        }
        return this.textureMap.get("image/" + fileName);
    }

    /**
     * Loads through CCTextureCache.addImage. On OutOfMemoryError it frees the previous scene,
     * collects garbage twice around a 100 ms pause and retries once, so a second failure reaches
     * the caller.
     */
    private CCTexture2D loadTexture(String fileName) throws Exception {
        CCTexture2D texture = null;
        try {
            SNGUtil.logD("texture load. " + fileName);
            texture = CCTextureCache.sharedTextureCache().addImage(fileName);
        } catch (OutOfMemoryError e) {
            TextureManager.purgeOldTexture();
            System.gc();
            SNGUtil.logD("out of memory. purge cache and try again.");
            try {
                Thread.sleep(100); // GC 타이밍을 기다린다.
            } catch (Exception e1) {
            }
            System.gc();
            texture = CCTextureCache.sharedTextureCache().addImage(fileName);
        }
        return texture;
    }

    /**
     * Same lookup, takeover, caching and failure steps as createTexture, but keyed by the path
     * exactly as given and loaded with addImageExternal.
     */
    public synchronized CCTexture2D createTextureForPath(String filePath) {
        try {
            CCTexture2D texture = this.textureMap.get(filePath);
            if (texture == null || texture.getContentSize() == null) {
                if (oldManager != null) {
                    if (oldManager.textureForKey(filePath) != null) {
                        // old에 이미 로드 되어 있는 경우 그것을 사용

                        synchronized (oldManager) {
                            if (oldManager != null) {
                                texture = oldManager.textureMap.remove(filePath);
                            }
                        }
                        if (texture != null) {
                            this.textureMap.put(filePath, texture);
                        }
                    }
                }

                if (texture == null) {
                    texture = loadTextureForPath(filePath);
                    if (CHARACTER_CACHE_ENABLE) {
                        // 3.0 이상에서는 캐릭터 임시 캐시 사용
                        this.textureMap.put(filePath, texture);
                    } else {
                        // 2.x에서는 캐릭터 캐시 사용하지 않음
                        if (filePath.indexOf("ips_cha/") < 0) {
                            this.textureMap.put(filePath, texture);
                        }
                    }
                }
            }

            if (texture == null || texture.getContentSize() == null) {
                SNGUtil.logW("texture load error. " + filePath);
                this.textureMap.remove(filePath);
                texture = null;
            }

            return texture;

        } catch (Exception e) {
            SNGUtil.logW(e);
            throw new ApplicationException(e);
        }
    }

    /**
     * Same single out-of-memory retry as loadTexture, using addImageExternal.
     */
    private CCTexture2D loadTextureForPath(String filePath) {
        CCTexture2D texture = null;
        try {
            SNGUtil.logD("texture load. " + filePath);
            texture = CCTextureCache.sharedTextureCache().addImageExternal(filePath);
        } catch (OutOfMemoryError e) {
            TextureManager.purgeOldTexture();
            System.gc();
            SNGUtil.logD("out of memory. purge cache and try again.");
            try {
                Thread.sleep(100); // GC 타이밍을 기다린다.
            } catch (Exception e1) {
            }
            System.gc();
            texture = CCTextureCache.sharedTextureCache().addImageExternal(filePath);
        }
        return texture;
    }

    /**
     * Listed rather than keyed, so only a scene change or removeSceneTexture releases it from the
     * shared cache.
     */
    public synchronized CCTexture2D addTexture(CCTexture2D texture) {
        this.textureList.add(texture);
        CCTextureCache.sharedTextureCache().addTexture(texture);
        return texture;
    }

    /**
     * Normalizes the name the same way createTexture does, then evicts the texture from the shared
     * cache only if this manager's map held it; entries held by the previous-scene manager are
     * left alone.
     */
    public void removeTexture(String fileName) {
        if (fileName.indexOf("/") < 0) {
            fileName = "image/" + fileName;
        }
        synchronized (this) {
            CCTexture2D texture = this.textureMap.remove(fileName);
            if (texture != null) {
                CCTextureCache.sharedTextureCache().removeTexture(fileName);
            }
        }
    }

    /**
     * changeScene and purgeOldTexture call this on the previous-scene manager; besides freeing its
     * textures, it recycles that manager's blank bitmap.
     */
    public synchronized void removeSceneTexture() {
        for (Map.Entry<String, CCTexture2D> entry : this.textureMap.entrySet()) {
            CCTexture2D thisTexture = entry.getValue();
            if (thisTexture != null) {
                CCTextureCache.sharedTextureCache().removeTexture(entry.getKey());
            }
        }
        this.textureMap.clear();
        for (CCTexture2D texture : this.textureList) {
            CCTextureCache.sharedTextureCache().removeTexture(texture);
        }
        this.textureList.clear();
        if (blankBitmap != null) {
            if (!blankBitmap.isRecycled()) {
                blankBitmap.recycle();
                blankBitmap = null;
            }
        }
    }

    public synchronized void onAppResume() {
    }

    /**
     * Logs how many keyed and listed textures this manager holds.
     */
    public void debugPrint() {
        SNGUtil.logD("map.size = %d : list.size = %d", (this.textureMap == null ? 0 : this.textureMap.size()),
                (this.textureList != null ? this.textureList.size() : 0));
    }

}
