/*
 * Static helpers shared by the game's cocos2d scenes: clamping and digit math, wrapping text into
 * label lines by character cell count or by measured width, byte masks scaled by a fixed factor of
 * 1.5, date parsing and formatting through shared formatters, a small key-value store of Base64
 * files under the app's files directory, reflection calls that can be deferred to the activity's
 * handler, and tagged logging. Text flows from a newline split, through cutStringFromCNUM and/or
 * cutStringFromWidth, into CCLabelEx objects that setCClabelListParam then stacks line by line.
 * Masks built by the rect and ellipse methods are merged by combineMaskedArray and turned into a
 * Bitmap by createMaskImage; all of them must get the same size, or their row-major pixel indexes
 * will not line up. The static Random and formatters are shared state, and the file, package and
 * handler methods need CCDirector's activity to be set.
 */
package com.milevo.SKHEROCOLLECT.common;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Debug;
import android.os.StatFs;
import android.util.Log;
import android.view.MotionEvent;

import com.milevo.SKHEROCOLLECT.ApplicationException;
import com.milevo.SKHEROCOLLECT.StartActivity;
import com.milevo.SKHEROCOLLECT.ccex.CCButtonSprite;
import com.milevo.SKHEROCOLLECT.ccex.CCLabelEx;
import com.milevo.SKHEROCOLLECT.ccex.CCSpriteEx;
import com.milevo.SKHEROCOLLECT.consts.GameConst;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TimeZone;
import java.util.TreeMap;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

public class SNGUtil
{
    /**
     * Stripped by removeRetinaSuffix only when isRetinaDevice is true.
     */
    public final static String CC_RETINA_DISPLAY_FILENAME_SUFFIX = "@2x";

    public static String cachePath = null;
    /**
     * Seeded once from the clock when the class loads; calcRandomNoinit and checkRandomRate draw
     * from this one sequence.
     */
    public static Random random = new Random(System.currentTimeMillis());
    /**
     * Groups thousands and shows no fraction digits, e.g. 1234567 becomes "1,234,567" where the
     * default locale's grouping separator is a comma.
     */
    private static DecimalFormat df = new DecimalFormat("#,###,###,###,###,###,###");
    /**
     * The formatters are shared and mutable: the parse and format helpers set a formatter's time
     * zone right before each use, so its zone is whatever the last call set.
     */
    private static final SimpleDateFormat yyyymmddhhmmssFormat =
            new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Chosen by dateToStringYMD when getPreferredLang returns "ko"; year, month and day are
     * unpadded, each followed by a literal character.
     */
    private static final SimpleDateFormat ymdJaFormat =
            new SimpleDateFormat("y\uB144M\uC6D4d\uC77C");
    private static final SimpleDateFormat ymdEnFormat =
            new SimpleDateFormat("y/M/d");
    private static final SimpleDateFormat mmddhhmmFormat =
            new SimpleDateFormat("MM/dd HH:mm");
    private static final SimpleDateFormat mdhmmFormat =
            new SimpleDateFormat("M/d H:mm");
    private static final SimpleDateFormat hhmmFormat =
            new SimpleDateFormat("HH:mm");
    /**
     * Day-of-week name, spelled in GameConst.LOCALE instead of the device locale.
     */
    private static final SimpleDateFormat eFormat =
            new SimpleDateFormat("E", GameConst.LOCALE);
    private static final SimpleDateFormat mmddFormat =
            new SimpleDateFormat("MM/dd");

    /**
     * Lower bound is tested first: intLimit(-3, 0, 10) gives 0 and intLimit(15, 0, 10) gives 10.
     * If _min is greater than _max, inputs below _min return _min and all others return _max.
     */
    public static int intLimit(int _param, int _min, int _max)
    {
        int ret = _param;
        if (ret < _min) {
            ret = _min;
        } else if (ret > _max) {
            ret = _max;
        }
        return ret;
    }

    /**
     * Same clamping as intLimit for long values, with the same lower-bound-first order.
     */
    public static long int64Limit(long _param, long _min, long _max)
    {
        long ret = _param;
        if (ret < _min) {
            ret = _min;
        } else if (ret > _max) {
            ret = _max;
        }

        return ret;
    }

    /**
     * Counts decimal digits of the absolute value by dividing by 10 until below 10, so 0 gives 1
     * and -450 gives 3.
     */
    public static int calcDigit(int _value)
    {
        int digit = 1;
        int value = Math.abs(_value);

        while(value >= 10) {
            digit++;
            value = value / 10;
        }

        return digit;
    }

    /**
     * Digit positions count from 1 at the ones place: for 4823 and 2, div is 100, 4823 % 100 is
     * 23, and 23 / 10 gives 2. Negative values yield negative digits (-4823 gives -2), and a
     * position below 1 gives 0.
     */
    public static int getDigitNum(int _value, int _digit)
    {
        int ret;
        if (_digit < 1) {
            ret = 0;
        } else {
            int div = (int)Math.pow(10, _digit);
            ret = ((_value % div) / (div / 10));
        }
        return ret;
    }

    /**
     * Reads versionName of the app's own package through the director's activity; any failure is
     * logged with logW and an empty string is returned.
     */
    public static String getBundleVersion()
    {
        try {
            Context context = CCDirector.sharedDirector().getActivity();
            String packegeName = context.getPackageName();

            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packegeName, PackageManager.GET_META_DATA);
            String retVersion = packageInfo.versionName;

            return retVersion;
        } catch (Exception e) {
            logW(e);
        }
        return "";
    }

    public static CGPoint getGLLocation(MotionEvent event) {
        CGPoint retPos = new CGPoint();
        // Converts the touch point from view coordinates into cocos2d's GL coordinate space via
        // the director.
        CCDirector.sharedDirector().convertToGL(event.getX(), event.getY(), retPos);
        return retPos;
    }


    /**
     * Squared distance with no square root, for comparing against a squared radius: (0,0) to (3,4)
     * gives 25.
     */
    public static float getDistanceNoSQ(CGPoint _p1, CGPoint _p2)
    {
        return (float)(Math.pow(_p1.x - _p2.x,2.0) + Math.pow(_p1.y - _p2.y,2.0));
    }

    public static String numToCommaString(long _num)
    {
        return df.format(_num);
    }

    /**
     * Prepends rather than appends: appendTopString("abc", "x") returns "xabc".
     */
    public static String appendTopString(String _str, String appendStr)
    {
        return appendStr.concat(_str);
    }

    /**
     * Builds one-character strings in reverse order, so "123" becomes ["3","2","1"]; null yields
     * an empty list. It splits per UTF-16 unit, so a surrogate pair becomes two entries.
     */
    public static ArrayList<String> stringToStringArray(String _str)
    {
        ArrayList<String> retList = new ArrayList<String>();
        if (_str != null) {
            int len = _str.length();
            for(int i = len - 1; i >= 0; i--) {
                String c = _str.substring(i, i + 1);
                retList.add(c);
            }
        }
        return retList;
    }

    /**
     * Returns the longest prefix whose cell width fits in _cnum, counting halfwidth katakana and
     * one-byte UTF-8 characters as 1 and everything else as 2. For "ab漢c" with 3: a reaches 1, b
     * reaches 2, 漢 reaches 4, which is over, so "ab" is returned. If the limit is never reached
     * the whole string comes back, and if the first character is already too wide the result is
     * "".
     */
    public static String cutStringFromCNUM(String _str, int _cnum)
    {
        if (_str == null) {
            return null;
        }

        int len = _str.length();

        if (len == 0) {
            return "";
        }

        int width = 0;
        int cutLen = len;

        for (int i = 1; i <= len; i++) {
            // Substring from the current position; its first character is the one being measured.
            String befStr = _str.substring(i - 1, len);

            String c = befStr.substring(0,1);
            char ch = c.charAt(0);
            byte[] data = null;
            try {
                // UTF-8 length decides single versus double width; if the encoding is unavailable,
                // bytesize stays at 2.
                data = c.getBytes("utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            int bytesize = 2;
            if (data != null) {
                bytesize = data.length;
            }

            // Halfwidth katakana take three bytes in UTF-8 but occupy one cell, so this range is
            // checked before the byte count.
            if (ch >= 0xFF61 && ch <= 0xFF9F) {
                width++;

            } else if (bytesize == 1){
                width++;

            } else {
                width += 2;
            }
            // An exact hit keeps character i; overshooting drops it, so a double-width character
            // never straddles the limit.
            if (width == _cnum) {
                cutLen = i;
                break;
            } else if (width > _cnum) {
                cutLen = i - 1;
                break;
            }
        }
        return _str.substring(0, cutLen);
    }


    /**
     * Measures prefixes of lengths 2, 4, 6, ... with CCTexture2D.calculateTextSize until one is
     * wider than _width, then steps back by one character and, if that is still too wide, by one
     * more. Since the previous even prefix fit, two steps back are always enough. Example: "ab"
     * fits, "abcd" is too wide, "abc" is too wide, so "ab" is returned.
     */
    public static String cutStringFromWidth(String _str, float _width, String _fontName, float _fontSize)
    {
        if (_str == null) {
            return null;
        }

        int len = _str.length();

        if (len == 0) {
            return "";
        }

        int cutIdx = len;
        // The bound len + 1 lets an odd-length string get one final pass: for length 5, i runs 2,
        // 4, 6, and 6 is clamped to 5 below.
        for (int i = 2; i <= len + 1; i = i + 2) {

            if (_str.length() < i) {
                i = _str.length();
            }

            String subStr = _str.substring(0, i);
            CGSize size = CCTexture2D.calculateTextSize(subStr, _fontName, _fontSize);

            if (size.width > _width) {
                cutIdx = i - 1;
                String befStr = _str.substring(0, cutIdx);
                size = CCTexture2D.calculateTextSize(befStr, _fontName, _fontSize);
                if (size.width > _width) {
                    cutIdx = cutIdx - 1;
                }
                break;
            }
        }

        // Guarantees at least one character even when the first glyph alone is wider than _width,
        // so the wrapping loops always consume input.
        if (cutIdx <= 0) cutIdx = 1;

        return _str.substring(0, cutIdx);
    }

    /**
     * When the text was cut, it cuts again to leave room for "..." and appends it; if "..." is not
     * narrower than _width, the plain cut is returned without an ellipsis. Null input returns null
     * before any length comparison.
     */
    public static String cutStringFromWidthEx(String _str, float _width, String _fontName, float _fontSize)
    {
        String cutStr = cutStringFromWidth(_str, _width, _fontName, _fontSize);
        if (cutStr == null) return null;
        String retStr = cutStr;

        if (cutStr.length() != _str.length()) {
            String exStr = "...";
            CGSize exsize =
                    CCTexture2D.calculateTextSize(exStr, _fontName, _fontSize);

            if (exsize.width < _width) {

                // Re-cutting the already shortened prefix gives the same result as cutting the
                // full text, because it is shorter.
                cutStr = cutStringFromWidth(cutStr, _width - exsize.width, _fontName, _fontSize);
                retStr = cutStr + exStr;
            }
        }
        return retStr;
    }


    /**
     * Splits on the system line separator if the text contains one, otherwise on the two-character
     * sequence backslash plus n; only one kind is used per string. Inner empty segments are kept
     * ("a", "", "b" for two separators in a row), a trailing separator adds nothing, and null or
     * "" give an empty list.
     */
    private static ArrayList<String> makeParseStringLFCODE(String _str)
    {
        if (_str == null) {
            return new ArrayList<String>();
        }

        //改行コードは現在、¥nとシステムのLFの二つがある
        String parser = System.getProperty("line.separator");

        if (_str.indexOf(parser) == -1) {
            parser = "\\n";
        }

        ArrayList<String> ret = new ArrayList<String>();

        String str = _str;

        int index = str.indexOf(parser);

        while (index != -1) {
            String add = str.substring(0, index);
            ret.add(add);
            // Removes the consumed segment plus the separator itself, whose length differs between
            // the two kinds.
            str = str.substring(index + parser.length());
            index = str.indexOf(parser);
        }

        // Text after the last separator is kept only if non-empty, so a trailing separator does
        // not create a blank line.
        if (str.length() != 0) ret.add(str);

        return ret;
    }

    //一列分の文字数を折り返さない単位でのリスト
    private static ArrayList<String> makeParseStringLFCODE(String _str, float _width, String _fontName, float _fontSize)
    {
        // Each newline segment is cut repeatedly into the widest prefix that fits and the rest; an
        // empty segment yields a single "" line because cutStringFromWidth returns "" for "", so
        // blank lines survive.
        ArrayList<String> strList = makeParseStringLFCODE(_str);

        ArrayList<String> retArray = new ArrayList<String>();

        for (String str : strList) {
            String baseStr = str;

            boolean isLoop = true;

            while (isLoop) {
                String cutStr = cutStringFromWidth(baseStr, _width, _fontName, _fontSize);

                retArray.add(cutStr);

                // The loop ends once a cut takes the whole remainder; cutStringFromWidth always
                // returns at least one character, so the remainder shrinks on every pass.
                if (cutStr.length() < baseStr.length()) {
                    baseStr = baseStr.substring(cutStr.length());
                } else {
                    isLoop = false;
                }
            }
        }

        return retArray;
    }

    //一列分の文字数を折り返さない単位でのリスト
    private static ArrayList<String> makeParseStringLFCODE(String _str, int _strlen)
    {
        logD(_str);
        // Segments are wrapped by cell count instead of pixel width; _strlen must be at least 2,
        // or a double-width character yields an empty cut and the remainder never shrinks.
        ArrayList<String> strList = makeParseStringLFCODE(_str);

        ArrayList<String> retArray = new ArrayList<String>();

        for (String str : strList) {
            String baseStr = str;

            boolean isLoop = true;

            while (isLoop) {
                String cutStr = cutStringFromCNUM(baseStr, _strlen);

                retArray.add(cutStr);

                if (cutStr.length() < baseStr.length()) {
                    baseStr = baseStr.substring(cutStr.length());
                } else {
                    isLoop = false;
                }
            }
        }

        return retArray;
    }

    //一列分の文字数を折り返さない単位でのリスト
    private static ArrayList<String> makeParseStringLFCODE(String _str, float _width, int _strlen, String _fontName, float _fontSize)
    {
        ArrayList<String> strList = makeParseStringLFCODE(_str);

        ArrayList<String> retArray = new ArrayList<String>();

        for (String str : strList) {
            String baseStr = str;

            boolean isLoop = true;

            while (isLoop) {
                // The cell-count cut is applied first and the width cut is applied to that piece,
                // so every line meets both limits; the remainder is then advanced by the final
                // piece's length.
                String tmpStr = cutStringFromCNUM(baseStr, _strlen);
                String cutStr = cutStringFromWidth(tmpStr, _width, _fontName, _fontSize);
                retArray.add(cutStr);

                if (cutStr.length() < baseStr.length()) {
                    baseStr = baseStr.substring(cutStr.length());
                } else {
                    isLoop = false;
                }
            }
        }
        return retArray;
    }

    /**
     * One unpositioned CCLabelEx per newline segment, with no wrapping; setCClabelListParam places
     * them afterwards.
     */
    public static ArrayList<CCLabelEx> makeParseCClabelLFCODE(String _str, String _fontName, float _fontSize, boolean isParentScene)
    {
        ArrayList<CCLabelEx> labelList = new ArrayList<CCLabelEx>();

        List<String> strList = makeParseStringLFCODE(_str);

        for (String str : strList) {
            CCLabelEx label = CCLabelEx.makeLabel(str, _fontName, _fontSize, isParentScene);
            labelList.add(label);
        }

        return labelList;
    }

    /**
     * Like the newline-only overload, but long segments are also wrapped to _width pixels.
     */
    public static ArrayList<CCLabelEx> makeParseCClabelLFCODE(String _str, String _fontName, float _fontSize, float _width, boolean isParentScene)
    {
        ArrayList<CCLabelEx> labelList = new ArrayList<CCLabelEx>();

        ArrayList<String> strList = makeParseStringLFCODE(_str, _width, _fontName, _fontSize);

        for (String str : strList) {
            CCLabelEx label = CCLabelEx.makeLabel(str, _fontName, _fontSize, isParentScene);
            labelList.add(label);
        }

        return labelList;
    }

    /**
     * Segments are wrapped by cell count (_strlen), with the same minimum-width precondition as
     * the string helper.
     */
    public static ArrayList<CCLabelEx> makeParseCClabelLFCODE(String _str, String _fontName, float _fontSize, int _strlen, boolean isParentScene)
    {
        ArrayList<CCLabelEx> labelList = new ArrayList<CCLabelEx>();

        ArrayList<String> strList = makeParseStringLFCODE(_str, _strlen);
        for (String str : strList) {
            CCLabelEx label = CCLabelEx.makeLabel(str, _fontName, _fontSize, isParentScene);;
            labelList.add(label);
        }

        return labelList;
    }

    /**
     * Lines satisfy both the pixel width and the cell-count limit.
     */
    public static ArrayList<CCLabelEx> makeParseCClabelLFCODE(String _str, String _fontName, float _fontSize, float _width, int _strlen, boolean isParentScene)
    {
        ArrayList<CCLabelEx> labelList = new ArrayList<CCLabelEx>();

        ArrayList<String> strList = makeParseStringLFCODE(_str, _width, _strlen, _fontName, _fontSize);
        for (String str : strList) {
            CCLabelEx label = CCLabelEx.makeLabel(str, _fontName, _fontSize, isParentScene);;
            labelList.add(label);
        }

        return labelList;
    }

    /**
     * True for null, "", or text made only of ASCII spaces and ideographic (full-width) spaces;
     * tabs and line breaks count as content.
     */
    public static boolean checkStrEmpty(String _str)
    {
        if (_str == null || _str.length() == 0) {
            return true;
        }

        String rep2Str = _str.replace(" ", "");
        rep2Str = rep2Str.replace("　", "");


        if (rep2Str.length() == 0) {
            return true;
        }
        return false;
    }

    public static String trimingSpace(String _str)
    {
        // String.trim removes characters up to U+0020 at both ends, so full-width spaces stay; a
        // null argument throws NullPointerException.
        return _str.trim( );
    }

    /**
     * Label i is anchored at _startPos.y - i * _lineHeight: with a start of (100, 300) and a line
     * height of 20, the lines sit at y 300, 280, 260, and each line gets the same color and
     * anchor.
     */
    public static void setCClabelListParam(ArrayList<CCLabelEx> _labelList, ccColor3B _color, CGPoint _startPos, CGPoint _anc, float _lineHeight)
    {
        if (_labelList == null) {
            return;
        }
        int i = 0;
        for (CCLabelEx label : _labelList) {
            label.setLabelParam(_color, CGPoint.ccp(_startPos.x, _startPos.y - i * _lineHeight), _anc, false);
            i++;
        }
    }

    //DalvikHeap 空き容量
    //bytes
    public static long getFreeMemory()
    {
        // Free space within the heap currently allocated, not within the maximum the heap may grow
        // to.
        return Runtime.getRuntime().freeMemory();
    }

    //DalvikHeap 使用量
    //bytes
    public static long getUseMemory()
    {
        Runtime runtime = Runtime.getRuntime();
        // Used heap is the allocated total minus its free part.
        return runtime.totalMemory() - runtime.freeMemory();
    }

    //NativeHeap 空き容量
    //bytes
    public static long getNativeFreeMemory()
    {
        return Debug.getNativeHeapFreeSize();
    }

    //NativeHeap 使用量
    //bytes
    public static long getNativeUseMemory()
    {
        return Debug.getNativeHeapAllocatedSize();
    }

    //ディスク空き容量
    //バイト数
    public static long getDiscFreeSize(String _dirPath)
    {
        // A null path gives 0; block size is widened to long before the multiply, so large volumes
        // do not overflow int.
        if (_dirPath == null) return 0;

        StatFs statFs = new StatFs(_dirPath);

        // ブロックの数 × 1つのブロックの大きさ ⇒ ファイルシステムの空き容量
        long blockSize = statFs.getBlockSize();            // ブロックの大きさ
        long fsBlockCount = statFs.getAvailableBlocks();
        long disk_free = blockSize * fsBlockCount;

        return disk_free;
    }

    public static String getPreferredLang()
    {
        // Initial value is always overwritten; "ko" is returned only when the default locale
        // equals Locale.KOREA exactly, and every other locale, including other Korean variants,
        // gets "en".
        String curLang = "ko";

        if (Locale.KOREA.equals(Locale.getDefault())) {
            curLang = "ko";
        } else {
            curLang = "en";
        }

        return curLang;
    }

    /**
     * Returns false, so removeRetinaSuffix hands back its input unchanged; getRetinaFileName below
     * also returns its argument as is.
     */
    private static boolean isRetinaDevice() {
        return false;
    }

    public static String getRetinaFileName(String _baseFileName) {

        return _baseFileName;

    }

    public static String removeRetinaSuffix(String _baseFileName) {
        if (isRetinaDevice()) {
            return _baseFileName.replace(CC_RETINA_DISPLAY_FILENAME_SUFFIX, "");
        } else {
            return _baseFileName;
        }
    }

    /**
     * Result is in 0..ratio-1 from the shared Random; a ratio of 0 or below returns 0 instead of
     * letting nextInt throw.
     */
    public static int calcRandomNoinit(int ratio)
    {
        if (ratio <= 0) {
            return 0;
        }

        return random.nextInt(ratio); // 0～ratio-1の乱数を返す。
    }

    /**
     * True with probability _rate/_ratio: rate 30, ratio 100 is true for draws 0..29, i.e. 30%. A
     * rate of _ratio or more is always true, and a _ratio of 0 or below makes the result depend
     * only on whether _rate is positive.
     */
    public static boolean checkRandomRate(int _rate, int _ratio)
    {
        int randVal = calcRandomNoinit(_ratio);

        return (_rate > randVal);
    }

    /**
     * Decodes the bytes, scales them to 1.5 times the given size in pixels, and uploads the result
     * into a new CCTexture2D; null, undecodable or failing input gets TextureManager's blank
     * texture. Example: 40x40 with a 120x120 image scales by 0.5 to 60x60.
     */
    public static CCTexture2D dataToCCtexture(byte[] _data, float _width, float _height)
    {
        CCTexture2D texture = new CCTexture2D();
        Bitmap bitmap = null;
        Bitmap bitmapToTexture = null;
        try{
            if (_data == null) {
                texture = TextureManager.getInstance().getBlankTexture();
            } else {
                bitmap = BitmapFactory.decodeByteArray(_data, 0, _data.length);
                if (bitmap == null) {
                    texture = TextureManager.getInstance().getBlankTexture();

                } else {
                    bitmapToTexture = null;
                    // Exact float comparison; any mismatch scales each axis independently, so the
                    // aspect ratio can change.
                    if (_width * 1.5f != bitmap.getWidth() || _height * 1.5f != bitmap.getHeight()) {
                        //原寸大でない場合は整形する
                        Matrix matrix = new Matrix();
                        matrix.postScale((_width * 1.5f) / (float)bitmap.getWidth(), (_height * 1.5f) / (float)bitmap.getHeight());
                        bitmapToTexture = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);

                        // The source bitmap is recycled once the scaled copy exists, and the copy
                        // is recycled right after initWithImage, so neither is kept past this
                        // call.
                        bitmap.recycle();
                    } else {
                        bitmapToTexture = bitmap;
                    }
                    texture.initWithImage(bitmapToTexture);

                    bitmapToTexture.recycle();

                }
            }

        } catch (OutOfMemoryError e) {
            // Requests collection and frees whatever bitmaps were created before falling back, so
            // the out-of-memory case returns a texture instead of propagating the error.
            System.gc();
            if (bitmap != null) bitmap.recycle();
            if (bitmapToTexture != null) bitmapToTexture.recycle();

            texture = TextureManager.getInstance().getBlankTexture();
            logD("outofmemory has occured. default texture is returned.");
        } catch (Exception e) {
            texture = TextureManager.getInstance().getBlankTexture();
        }
        return texture;
    }

    /**
     * Same decode-scale-upload path as dataToCCtexture, but every fallback loads the named icon
     * texture instead of the blank one.
     */
    public static CCTexture2D dataToCCtextureForLineThumbnail(byte[] _data, float _width, float _height)
    {
        CCTexture2D texture = new CCTexture2D();
        Bitmap bitmap = null;
        Bitmap bitmapToTexture = null;
        try{
            if (_data == null) {
                texture = TextureManager.getInstance().createTexture("ips_friend_ln_icon_01.png");
            } else {
                bitmap = BitmapFactory.decodeByteArray(_data, 0, _data.length);
                if (bitmap == null) {
                    texture = TextureManager.getInstance().createTexture("ips_friend_ln_icon_01.png");

                } else {
                    bitmapToTexture = null;
                    if (_width * 1.5f != bitmap.getWidth() || _height * 1.5f != bitmap.getHeight()) {
                        //原寸大でない場合は整形する
                        Matrix matrix = new Matrix();
                        matrix.postScale((_width * 1.5f) / (float)bitmap.getWidth(), (_height * 1.5f) / (float)bitmap.getHeight());
                        bitmapToTexture = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);

                        bitmap.recycle();
                    } else {
                        bitmapToTexture = bitmap;
                    }
                    texture.initWithImage(bitmapToTexture);

                    bitmapToTexture.recycle();

                }
            }

        } catch (OutOfMemoryError e) {
            System.gc();
            if (bitmap != null) bitmap.recycle();
            if (bitmapToTexture != null) bitmapToTexture.recycle();

            texture = TextureManager.getInstance().createTexture("ips_friend_ln_icon_01.png");
            logD("outofmemory has occured. default texture is returned.");
        } catch (Exception e) {
            texture = TextureManager.getInstance().createTexture("ips_friend_ln_icon_01.png");
        }
        return texture;
    }

    /**
     * Inverts a mask into pixels: non-zero mask bytes become 0 (fully transparent) and zero bytes
     * get color. The image needs at least w*h entries for the same size passed to the mask
     * builders; ARGB_4444 keeps 4 bits per channel.
     */
    public static Bitmap createMaskImage(CGSize size, byte[] image, int color)
    {
        Bitmap bitmap = null;

        if (image != null) {
            int w = (int)(size.width * 1.5f);
            int h = (int)(size.height * 1.5f);

            int[] newPixels = new int[w * h];
            for (int i = 0; i < newPixels.length; i++) {
                newPixels[i] = image[i] != 0 ? 0 : color;
            }

            bitmap = Bitmap.createBitmap(newPixels, w, h, Bitmap.Config.ARGB_4444);
        }
        return bitmap;
    }

    /**
     * Row-major byte mask at 1.5x scale, index y*w + x, with 1 inside the rectangle (left and top
     * inclusive, right and bottom exclusive) and 0 elsewhere. Example: size 10x10 gives 15x15 =
     * 225 bytes; rect (2,2,4,4) scales to (3,3,6,6), marking x and y 3..8, a 6x6 block.
     */
    public static byte[] createRectMaskedArray(CGSize _size, CGRect _maskRect)
    {
        final float contentScaleFactor = 1.5f;
        CGSize size = CGSize.make(_size.width * contentScaleFactor, _size.height * contentScaleFactor);
        CGRect maskRect = CGRect.make(_maskRect.origin.x * contentScaleFactor, _maskRect.origin.y * contentScaleFactor,
                _maskRect.size.width * contentScaleFactor, _maskRect.size.height * contentScaleFactor);

        int w = (int)size.width;
        int h = (int)size.height;

        int pixW = w;
        int pixH = h;

        int len = w * h;
        byte[] maskImageBasePixels = new byte[len];

        int idx = 0;

        int idxMax = len - 1;
        int maskXMax = (int)(maskRect.origin.x + maskRect.size.width);
        int maskYMax = (int)(maskRect.origin.y + maskRect.size.height);

        for (int y = 0; y < pixH; y++) {
            for (int x = 0; x < pixW; x++) {
                boolean isMaskPixel = false;

                //四角形領域
                if (idxMax >= idx) {
                    // idx runs from 0 to len-1 across the loops, so this bound check always holds.
                    isMaskPixel = (maskRect.origin.x <= x && x < maskXMax)
                            && (maskRect.origin.y <= y && y < maskYMax);
                }
                //境界線と領域のチェック
                if (isMaskPixel) {
                    maskImageBasePixels[idx] = 0x01;
                }
                idx++;
            }
        }
        return maskImageBasePixels;
    }

    /**
     * Row-major byte mask at 1.5x scale with 1 inside the ellipse centered at _o with radii _rx
     * and _ry. The x extent is solved once per row and then tested for each pixel in that row.
     */
    public static byte[] createEllipseMaskedArray(CGSize _size, CGPoint _o, float _rx, float _ry)
    {

        final float contentScaleFactor = 1.5f;
        CGSize size = CGSize.make(_size.width * contentScaleFactor, _size.height * contentScaleFactor);
        CGPoint o = CGPoint.ccp(_o.x * contentScaleFactor, _o.y * contentScaleFactor);
        float rx = _rx * contentScaleFactor;
        float ry = _ry * contentScaleFactor;

        int w = (int)size.width;
        int h = (int)size.height;

        int len = w * h;
        byte[] maskImageBasePixels = new byte[len];

        int pixW = w;
        int pixH = h;

        int idx = 0;

        int idxMax = len;

        float eyMin = o.y - ry;
        float eyMax = o.y + ry;

        for (int y = 0; y < pixH; y++) {

            float exMin = 0;
            float exMax = 0;
            boolean isInYArea = false;

            // Rows outside [o.y - ry, o.y + ry) skip the square root; inside, |y - o.y| never
            // exceeds ry, so the value under the root is never negative.
            if (eyMin <= y && y < eyMax) {
                //もし、領域内なら
                //yの値から、xの値範囲を取得する
                //(x - o.x) * (x - o.x) / (rx * rx) + (y - o.y) * (y - o.y) / (ry * ry) = 1;
                //   => (x - o.x) * (x - o.x) / (rx * rx) = 1 - (y - o.y) * (y - o.y) / (ry * ry);
                //   => (x - o.x) * (x - o.x) =  (rx * rx) * (1 - (y - o.y) * (y - o.y) / (ry * ry));
                //   => x - o.x = ± sqrt((rx * rx) * (1 - (y - o.y) * (y - o.y) / (ry * ry)));
                //   => x = ± sqrt((rx * rx) * (1 - (y - o.y) * (y - o.y) / (ry * ry))) + o.x;

                float ex = (float)Math.sqrt((rx * rx) * (1 - (y - o.y) * (y - o.y) / (ry * ry)));

                // Example: center (10,10) with radius 4 scales to center (15,15) and radius 6; row
                // 15 gives ex = 6, marking x 9..20, while row 9 gives ex = 0 and marks nothing.
                exMin = (-1) * Math.abs(ex) + o.x;
                exMax = Math.abs(ex) + o.x;

                isInYArea = true;
            }

            for (int x = 0; x < pixW; x++) {
                boolean isMaskPixel = false;


                //境界線と領域のチェック
                if (idxMax > idx) {
                    // Rows outside the ellipse keep isInYArea false, so nothing in them is marked.
                    if (isInYArea) {
                        //y軸が領域内なら、計算済みのx軸範囲で判定する
                        isMaskPixel = (exMin <= x && x < exMax);
                    }
                }

                if (isMaskPixel) {
                    maskImageBasePixels[idx] = 0x01;
                }
                idx++;
            }
        }
        return maskImageBasePixels;
    }

    /**
     * Pixel-wise OR of masks; null arguments are skipped and the result length comes from the
     * first non-null array. At least one non-null array is required, since imageList.get(0) throws
     * when none is left, and each array must hold the full pixel grid for size.
     */
    public static byte[] combineMaskedArray(CGSize size, byte[]... _maskedArray)
    {

        byte[] maskImageBase = null;

        if (_maskedArray == null) {
            return maskImageBase;
        }


        ArrayList<byte[]> imageList = new ArrayList<byte[]>();
        for (byte[] arg : _maskedArray) {
            if (arg != null) {
                imageList.add(arg);
            }
        }

        maskImageBase = new byte[imageList.get(0).length];

        int pixH = (int)(size.height * 1.5f);
        int pixW = (int)(size.width * 1.5f);

        int idx = 0;
        int idxMax = maskImageBase.length - 1;


        for (int y = 0; y < pixH; y++) {
            for (int x = 0; x < pixW; x++) {
                boolean isMaskPixel = false;

                // Only the value 0x01 counts as masked; scanning stops at the first array that
                // marks the pixel.
                for (byte[] pixels : imageList) {
                    if (pixels[idx] == 0x01) {
                        isMaskPixel = true;
                    }
                    if (isMaskPixel) break;
                }

                //境界線と領域のチェック
                if (idxMax >= idx) {
                    if (isMaskPixel) {
                        maskImageBase[idx] = 0x01;
                    }
                }
                idx++;
            }
        }
        return maskImageBase;
    }

    /**
     * Parses "yyyy-MM-dd HH:mm:ss" as Tokyo wall time; null or unparsable text yields the current
     * time instead of null, so callers cannot tell a bad string from now.
     */
    public static Date stringJPTimeYYMMDDhhmmssToDate(String _dateStr)
    {
        Date retDate = null;

        if (_dateStr != null) {
            SimpleDateFormat fmt = yyyymmddhhmmssFormat;
            // The zone is set on the shared formatter on every call, so the returned instant is
            // the one that wall time denotes in Tokyo, whatever the device zone.
            fmt.setTimeZone(TimeZone.getTimeZone("Asia/Tokyo"));
            try {
                retDate = fmt.parse(_dateStr);
            } catch (ParseException e) {
                //NOP・・・nullが入る。
            }
        }
        //フォーマットがおかしい場合は、現在日付を入れておく
        if (retDate == null) {
            retDate = new Date();//現在時刻が入る
        }

        return retDate;

    }
    /**
     * (val - min) * 100 / (max - min): 30 in 10..60 gives 20 * 100 / 50 = 40. The result is not
     * clamped, so values outside the range give below 0 or above 100; an empty range returns 0.
     */
    public static float calcPercent(int _val, int _minVal, int _maxVal)
    {
        int v = _val - _minVal;
        int mv = _maxVal - _minVal;

        float val = 0;
        if (mv == 0) {
            val = 0;
        } else {
            val = ((float)v) * 100 / ((float)mv);
        }

        return val;
    }

    /**
     * Uses double arithmetic so large longs keep their precision before narrowing to float.
     */
    public static float calcPercentLong(long _val, long _minVal, long _maxVal)
    {
        long v = _val - _minVal;
        long mv = _maxVal - _minVal;

        float val = 0;
        if (mv == 0) {
            val = 0;
        } else {
            val = (float)(((double)v) * 100 / ((double)mv));
        }

        return val;
    }

    public static float calcPercentD(double _val, double _minVal, double _maxVal)
    {
        double v = _val - _minVal;
        double mv = _maxVal - _minVal;

        float val = 0;
        if (mv == 0) {
            val = 0;
        } else {
            val = (float)(100 * v / mv);
        }

        return val;
    }

    /**
     * Picks the pattern by preferred language: getPreferredLang "ko" uses the localized
     * year-month-day pattern, otherwise "y/M/d".
     */
    public static String dateToStringYMD(Date _date) {
        if (getPreferredLang().equals("ko")) {
            return dateToStringFromFormat(_date, ymdJaFormat);
        } else {
            return dateToStringFromFormat(_date, ymdEnFormat);
        }
    }

    public static String dateToStringMMDDhhmm(Date _date) {
        return dateToStringFromFormat(_date, mmddhhmmFormat);
    }

    public static String dateToStringMDhmm(Date _date) {
        return dateToStringFromFormat(_date, mdhmmFormat);
    }

    public static String dateToStringhhmm(Date _date)
    {
        return dateToStringFromFormat(_date, hhmmFormat);
    }

    public static String dateToStringe(Date _date)
    {
        return dateToStringFromFormat(_date, eFormat);
    }

    public static String dateToStringmmdd(Date _date)
    {
        return dateToStringFromFormat(_date, mmddFormat);
    }

    /**
     * Null returns "". Resets the shared formatter to the device's default zone first, undoing any
     * zone an earlier caller set, so output is always local time.
     */
    public static String dateToStringFromFormat(Date _date, SimpleDateFormat dateFormatter) {

        String dateStr = "";
        if (_date == null) {
            return dateStr;
        }
        dateFormatter.setTimeZone(TimeZone.getDefault());
        dateStr = dateFormatter.format(_date);
        return dateStr;
    }

    //過去時間判定
    // nullの場合は、過去じゃない・・・判定になる。
    public static boolean isTimePastNow(Date _date)
    {
        boolean isPast = false;
        if (_date == null) {
            return isPast;
        }
        Date nowDate = new Date();
        // A date equal to the current time counts as past.
        if (nowDate.compareTo(_date) >= 0) {//判定対象時刻が現在時刻以前であるか
            isPast = true;
        }
        return isPast;
    }

    //過去時間判定
    // nullの場合は、過去じゃない・・・判定になる。
    public static boolean isTimePast(Date _date, float _sec) {
        boolean isPast = false;

        if (_date == null) {
            return isPast;
        }


        // Past once _date plus _sec seconds is at or before now: a date 10 s ago with 30 s is not
        // past, with 5 s it is.
        Date pastDate = getPastTimeDate(_date, _sec);

        Date nowDate = new Date();
        if (nowDate.compareTo(pastDate) >= 0) {//判定対象時刻＋加算時刻が現在時刻以前であるか
            isPast = true;
        }
        return isPast;
    }

    public static Date getPastTimeDate(Date _date, float _sec)
    {
        // Seconds are converted to milliseconds and truncated toward zero, so 1.5 becomes 1500 ms;
        // negative seconds move earlier, and null stays null.
        return (_date == null) ? null : new Date(_date.getTime() + (long)(1000.0f * _sec));
    }

    public static void getKeyValueAll(HashMap<String, CCLayer> map, ArrayList<String> keys, ArrayList<CCLayer> values) {
        // Copying into a TreeMap yields ascending key order, so keys and values are appended
        // pairwise at matching indexes; either list may be null to skip it, and neither is cleared
        // first.
        TreeMap<String, CCLayer> treeMap = new TreeMap<String, CCLayer>(map);
        Set<Map.Entry<String, CCLayer>> set = treeMap.entrySet();
        Iterator<Map.Entry<String, CCLayer>> it = set.iterator();
        while(it.hasNext()){
            Map.Entry<String, CCLayer> entry = it.next();
            if (keys != null) {
                keys.add(entry.getKey());
            }
            if (values != null) {
                values.add(entry.getValue());
            }
        }
    }

    public static boolean isSameDateCheckYMD(Date _date)
    {
        if (_date == null) {
            return false;
        } else {
            // Compares unpadded year/month/day strings in the device zone, so only the calendar
            // day matters, not the time.
            String nowStr = SNGUtil.dateToStringFromFormat(new Date(), ymdEnFormat);
            String checkStr = SNGUtil.dateToStringFromFormat(_date, ymdEnFormat);
            return nowStr.equals(checkStr);
        }
    }

    /**
     * Reads <filesDir>/SKHEROCOLLECT/<key>.dat and Base64-decodes it with LibBase64. A missing
     * file, an uncreatable directory or any exception returns null, so absent and failed reads
     * look the same to callers.
     */
    public static String getKeyChainData(String _keyStr)
    {
        File filesDir = CCDirector.sharedDirector().getActivity().getFilesDir();
        File dir = new File(filesDir, "SKHEROCOLLECT");

        if (!dir.exists()) {
            boolean ret = dir.mkdir();
            if (!ret) {
                return null;
            }
        }

        File file = new File(dir, _keyStr + ".dat");

        try {
            if(file.exists()) {
                FileInputStream fis = new FileInputStream(file);
                try {
                    // The buffer is sized from available() and filled by a single read.
                    byte[] buffer = new byte[fis.available()];
                    fis.read(buffer);
                    String bufString = new String(buffer, "utf-8");

                    String res = LibBase64.decode(bufString);
                    logD("SecItemCopyMatching: file " + file.getPath()
                            + " : " + _keyStr + " : " + res);
                    return res;
                } finally {
                    fis.close();
                }
            } else {
                logW("SecItemCopyMatching: file " + file.getPath() +" :errSecItemNotFound " + _keyStr);
                return null;
            }

        } catch (Exception e) {
            logW("SecItemCopyMatching: error " + _keyStr, e);
            return null;
        }
    }

    public static boolean getKeyChainDataBool(String _keyStr)
    {
        // Missing keys and unparsable values read as 0 and therefore as false; any other integer
        // is true.
        int num = getKeyChainDataInt(_keyStr);

        if (num == 0) {
            return false;
        } else {
            return true;
        }
    }

    public static int getKeyChainDataInt(String _keyStr)
    {
        String retStr = getKeyChainData(_keyStr);

        int num = 0;

        if (retStr == null) {
            return num;
        }

        try {
            // Non-integer text is logged and read as 0.
            num = Integer.parseInt(retStr);
        } catch (Exception e) {
            logE("ERROR getKeyChainDataInt retStr " + retStr);
        }
        return num;
    }

    /**
     * Stores the Base64 of the value, replacing any earlier contents of the key's file. getBytes
     * uses the default charset while the reader decodes UTF-8, which gives the same bytes because
     * Base64 output is ASCII.
     */
    public static boolean addKeyChainData(String _value, String _keyStr)
    {
        File filesDir = CCDirector.sharedDirector().getActivity().getFilesDir();
        File dir = new File(filesDir, "SKHEROCOLLECT");

        if (!dir.exists()) {
            boolean ret = dir.mkdir();
            if (!ret) {
                logW("SecItemAdd: mkdir " + dir.getPath() +" :error " + _keyStr);
                return false;
            }
        }

        File file = new File(dir, _keyStr + ".dat");

        try {
            // Short-circuit order means createNewFile is only attempted when the file is missing.
            if(file.exists() || file.createNewFile()) {
                FileOutputStream fos = new FileOutputStream(file);
                try {
                    String enc = LibBase64.encode(_value);
                    fos.write(enc.getBytes());
                } finally {
                    fos.close();
                }
                logD("SecItemAdd: createNewFile " + file.getPath() + " : " + _keyStr
                        + " : " + _value);
                return true;
            } else {
                logW("SecItemAdd: createNewFile " + file.getPath() + " :error " + _keyStr );
                return false;
            }

        } catch (Exception e) {
            logW("SecItemAdd: error " + _keyStr, e);
            return false;
        }
    }

    public static boolean addKeyChainDataBool(boolean _isBool, String _keyStr)
    {
        // Stored as the decimal text "1" or "0", which getKeyChainDataBool parses back through
        // getKeyChainDataInt.
        int boolNum = _isBool ? 1 : 0;
        return addKeyChainDataInt(boolNum, _keyStr);
    }

    public static boolean addKeyChainDataInt(int _num, String _keyStr)
    {
        return SNGUtil.addKeyChainData("" + _num, _keyStr);
    }

    /**
     * A key with no file counts as removed and returns true; like the readers, it creates the
     * directory first and returns false if that fails.
     */
    public static boolean removeKeyChainData(String _keyStr)
    {
        File filesDir = CCDirector.sharedDirector().getActivity().getFilesDir();
        File dir = new File(filesDir, "SKHEROCOLLECT");

        if (!dir.exists()) {
            boolean ret = dir.mkdir();
            if (!ret) {
                return false;
            }
        }

        File file = new File(dir, _keyStr + ".dat");
        try {
            if(!file.exists()) {
                logD("SecItemDelete: nofile " + _keyStr);
                return true;
            } else {
                if (!file.delete()) {
                    logW("SecItemDelete: delete " + file.getPath() + " :error " + _keyStr);
                    return false;
                }
                logD("SecItemDelete: noErr " + _keyStr);
                return true;
            }

        } catch (Exception e) {
            logW("SecItemDelete: error " + _keyStr, e);
            return false;
        }
    }
    public static void openAndroidMarket()
    {
        // Fires an ACTION_VIEW intent for the app's own store listing from the director's
        // activity.
        CCDirector
                .sharedDirector()
                .getActivity()
                .startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=com.milevo.SKHEROCOLLECT")));
    }

    // スプライトを0番目のz軸値にして追加する
    public static CCSpriteEx addSpriteToParent(CCNode parent, String filename, CGPoint pos, boolean isParentScene) {
        CCSpriteEx sp = CCSpriteEx.sprite(filename, isParentScene);
        sp.setPosition(pos, true);
        parent.addChild(sp);
        return sp;
    }

    public static CCSpriteEx addSpriteExToParent(CCNode parent, String filename, CGPoint pos, boolean isParentScene) {
        // Delegates with z order 0.
        return addSpriteExToParent(parent, filename, pos, 0, isParentScene);
    }
    public static CCSpriteEx addSpriteExToParent(CCNode parent, String filename, CGPoint pos, int z, boolean isParentScene) {
        CCSpriteEx sp = CCSpriteEx.sprite(filename, isParentScene);
        sp.setPosition(pos, true);
        parent.addChild(sp, z);
        return sp;
    }

    // ボタンスプライトを指定のz軸値にして追加する
    public static CCButtonSprite addButtonSpriteToParent(CCNode parent, String filename, CGPoint pos, int z, boolean isParentScene) {
        // The same texture is passed as both textures of CCButtonSprite.nodeButtonTexture.
        CCTexture2D tex = TextureManager.getInstance().createTexture(filename);
        CCButtonSprite btn = CCButtonSprite.nodeButtonTexture(tex, tex, isParentScene);
        btn.setPosition(pos, true);
        parent.addChild(btn, z);
        return btn;
    }

    // Label追加
    public static CCLabelEx addLabelW6ToParent(CCNode parent, String str, float fontSize,
            CGPoint pos, CGPoint center, ccColor3B color, boolean isParentScene) {
        // Delegates with z order 0.
        return addLabelW6ToParent(parent, str, fontSize, pos, center, color, 0, isParentScene);
    }

    public static CCLabelEx addLabelW6ToParent(CCNode parent, String str, float fontSize,
            CGPoint pos, CGPoint center, ccColor3B color, int z, boolean isParentScene) {
        // Passes position and anchor as separate floats, whereas the W3 variant passes the points
        // directly.
        CCLabelEx label = CCLabelEx.labelWithStringHiraW6(str, fontSize, isParentScene);
        label.setLabelParam(color, pos.x, pos.y, center.x, center.y, true);
        parent.addChild(label, z);
        return label;
    }

    // Label追加
    public static CCLabelEx addLabelW3ToParent(CCNode parent, String str, float fontSize,
            CGPoint pos, CGPoint center, ccColor3B color, boolean isParentScene) {
        // Delegates with z order 0.
        return addLabelW3ToParent(parent, str, fontSize, pos, center, color, 0, isParentScene);
    }

    public static CCLabelEx addLabelW3ToParent(CCNode parent, String str, float fontSize,
            CGPoint pos, CGPoint center, ccColor3B color, int z, boolean isParentScene) {
        CCLabelEx label = CCLabelEx.labelWithStringHiraW3(str, fontSize, isParentScene);
        label.setLabelParam(color, pos, center, true);
        parent.addChild(label, z);
        return label;
    }

    //Reflection一括管理
    public static void performSelector(Object _tar, String _sel)
    {
        // With null parameter types, getMethod looks up a public no-argument method and invoke is
        // called with no arguments.
        performSelector(_tar, _sel, null, null);
    }

    public static void performSelectorPost(Object _tar, String _sel)
    {
        performSelectorPost(_tar, _sel, null, null);
    }


    /**
     * getMethod finds only public methods, inherited ones included. A missing method, an access
     * problem or an exception thrown by the target (wrapped as InvocationTargetException) is
     * logged and rethrown inside ApplicationException.
     */
    public static void performSelector(Object _tar, String _sel, Class[] _class, Object[] _arg)
    {
        try {
            Method method = _tar.getClass().getMethod(_sel, _class);
            if (method != null) {
                method.invoke(_tar, _arg);
            }
        } catch (Exception e) {
            logW(_tar.getClass().getName() + "." + _sel + " call error.", e);
            throw new ApplicationException(e);
        }
    }

    //ハンドラにポストして後で実行する
    public static void performSelectorPost(final Object _tar, final String _sel, final Class[] _class, final Object[] _arg)
    {
        ((StartActivity) CCDirector.sharedDirector().getActivity()).postHandler(new Runnable() {

            // Runs later on the thread that StartActivity's handler serves, so any
            // ApplicationException surfaces there instead of in the caller; the activity must be a
            // StartActivity or the cast throws.
            @Override
            public void run() {
                SNGUtil.performSelector(_tar, _sel, _class, _arg);
            }
        });
    }

    //ハンドラ経由で例外を投げる
    public static void postThrowable(final Throwable _th)
    {
        ((StartActivity) CCDirector.sharedDirector().getActivity()).postHandler(new Runnable() {

            // Rethrowing inside a posted Runnable moves the failure onto the handler's thread,
            // outside the current call stack.
            @Override
            public void run() {
                throw new ApplicationException(_th);
            }
        });
    }


    /**
     * The debug loggers have empty bodies, so logD messages and any strings built for them are
     * discarded.
     */
    public static void logD(String msg)
    {
    }

    public static void logD(String msg, Throwable tr)
    {
    }

    // 以下フォーマッター指定
    public static void logD(String format, Object... param)
    {
    }
    public static void logI(String msg)
    {
        // The info, warning and error loggers all use the fixed tag "SKHEROCOLLECT".
        Log.i("SKHEROCOLLECT", msg);
    }

    public static void logI(String msg, Throwable tr)
    {
        Log.i("SKHEROCOLLECT", msg, tr);
    }

    public static void logW(String msg)
    {
        Log.w("SKHEROCOLLECT", msg);
    }

    public static void logW(String msg, Throwable tr)
    {
        Log.w("SKHEROCOLLECT", msg, tr);
    }

    public static void logW(Throwable tr)
    {
        Log.w("SKHEROCOLLECT", tr);
    }

    public static void logE(String msg)
    {
        Log.e("SKHEROCOLLECT", msg);
    }

    public static void logE(String msg, Throwable tr)
    {
        Log.e("SKHEROCOLLECT", msg, tr);
    }

    /**
     * Deletes children before the directory itself, because File.delete only removes empty
     * directories; a path that does not exist is left alone, and the result goes only to logD.
     */
    public static void deleteDir(File file){
        boolean ret = false;
        if (file.exists()) {
            if (file.isDirectory()) {
                for (File child : file.listFiles()) {
                    deleteDir(child);
                }
            }
            ret = file.delete();
        }
        logD("delete file [" + file.getAbsolutePath() + "] result:" + ret);
    }

    public static boolean installedPackage(Context context, String packageName) {
        boolean ret = false;
        PackageManager pm = context.getPackageManager();
        if (pm != null) {
            try {
                // The package counts as installed only if the lookup succeeds;
                // NameNotFoundException and a null PackageManager both give false.
                if (pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES) != null) {
                    ret = true;
                }
            } catch (PackageManager.NameNotFoundException e) {
                ret = false;
            }
        }
        return ret;
    }

    public static boolean isInstalledKakao(Context context) {
        // Delegates to installedPackage with a fixed package name.
        return installedPackage(context, "com.kakao.talk");
    }

    public static String getTimeStamp(){
        // Milliseconds since the epoch as decimal text.
        return String.valueOf(System.currentTimeMillis());
    }
}
