/*
 * Parses binary animation files into shared records, kept in a lazily created singleton and keyed
 * by file name, and hands each caller its own FlashAnimationVer2 built from a record. addData
 * parses the bytes only the first time a name is seen, under dictLock, and getData later looks the
 * record up again by name. Both then build the result through FlashAnimationVer2.copy outside the
 * lock. Each record is wrapped in a counter that starts at 1 and rises on every getData of the
 * wrapper, and removeUnusedData drops wrappers whose counter is still 1.
 */
package com.milevo.SKHEROCOLLECT.common;

import com.milevo.SKHEROCOLLECT.ApplicationException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class FlashAnimationCache {
	/**
	 * volatile lets the unlocked first check in sharedDataCache see a fully constructed instance
	 * published by another thread.
	 */
	private static volatile FlashAnimationCache _instance = null;
	
	/**
	 * Keyed by file name and read or changed only while holding dictLock.
	 */
	private HashMap<String, RetainAnimationCache<FlashAnimationCacheData>> datas = new HashMap<String, RetainAnimationCache<FlashAnimationCacheData>>();
	private Object dictLock = new Object();
	
	
	/**
	 * Double-checked locking: the outer check skips the lock once the instance exists, and the
	 * inner check stops two racing threads from each creating one.
	 */
	public static FlashAnimationCache sharedDataCache() {
		if(_instance==null) {
			synchronized (FlashAnimationCache.class) {
				if(_instance==null) {
					_instance = new FlashAnimationCache();
				}
			}
		}
		return _instance;
	}
	
	private FlashAnimationCache(){ /// Private Constructor
	}
	
	/**
	 * For a name already cached, data is ignored and the stored record is reused. Parsing inside
	 * the lock means two threads adding the same name parse it once.
	 */
	public FlashAnimationVer2 addData(String _filename, byte[] data, boolean isParentScene) {
		RetainAnimationCache<FlashAnimationCacheData> retData;
		synchronized (dictLock) {
			retData=datas.get(_filename);
			if (retData==null) {
				FlashAnimationCacheData animation = new FlashAnimationCacheData();
				animation.loadData(data);
				retData = new RetainAnimationCache<FlashAnimationCacheData>(animation);
				datas.put(_filename, retData);
			}
		}
		return FlashAnimationVer2.copy(retData.getData(), isParentScene);
	}
	
	/**
	 * Expects _filename to have been loaded through addData first.
	 */
	public FlashAnimationVer2 getData(String _filename, boolean isParentScene) {
		RetainAnimationCache<FlashAnimationCacheData> retData;
		synchronized (dictLock) {
			retData=datas.get(_filename);
		}
		
		return FlashAnimationVer2.copy(retData.getData(), isParentScene);
	}
	
	public void removeAllData() {
		synchronized (dictLock) {
			datas.clear();
		}
	}
	
	public void removeUnusedData() {
		synchronized (dictLock) {
		// Entries are removed through the iterator so the map can shrink during the walk.
		Iterator<String> keys = datas.keySet().iterator();
		RetainAnimationCache<FlashAnimationCacheData> value;
		while (keys.hasNext()) {
			String key = keys.next();
			value=datas.get(key);
			if (value.retainCount==1) {
				SNGUtil.logD(" FlashAnimationCache: removing unused data: %s", key);
				keys.remove();
			}
		}
		}
	}
	
	
	/**
	 * Fields are package-private so FlashAnimationVer2.copy can read them directly.
	 */
	public static class FlashAnimationCacheData {
		int m_frameRate;
		int m_stageWidth;
		int m_stageHeight;
		int m_frameCntMax;
		int m_imgCntMax;

		String m_layerName = null;
		ArrayList<String> m_imgNameArray;

		int m_aniPatternMax;	
		ArrayList<FlashMotion> m_motionList;

		/**
		 * Read cursor shared by every reader below; it is never reset, so loadData must run only
		 * once on a fresh instance.
		 */
		private int _position=0;
		
		/**
		 * Reads in fixed order: name, four header shorts, an image-count byte, that many names, a
		 * motion-count short, then 48 bytes per motion (one short, nine floats, four shorts, two
		 * bytes).
		 */
		public void loadData(byte[] data) {
			String layerName=readString(data);
			SNGUtil.logD("========= layerName = %s ========= ", layerName);
			m_layerName=layerName;
			
			// header 
			m_frameRate = readShort(data); 
			m_stageWidth = readShort(data);
			m_stageHeight = readShort(data);
			m_frameCntMax = readShort(data);

			// image count
			m_imgCntMax = readByte(data);
			if ( m_imgCntMax < 0 ) {
				SNGUtil.logW( String.format("Error!! AnimationDataLoader Image file none %d", m_imgCntMax));
				throw new ApplicationException("IllegalData Image file none");
			}
			m_imgNameArray = new ArrayList<String>(m_imgCntMax);
			
			int i;
			for (i=0; i<m_imgCntMax; i++) {
				String imgName = readString(data);
				m_imgNameArray.add(imgName);
			}

			// motion info
			m_aniPatternMax = readShort(data);
			m_motionList = new ArrayList<FlashMotion>(m_aniPatternMax);
			
			for (i=0; i<m_aniPatternMax; i++) {
				FlashMotion motion=new FlashMotion();
				motion.aniStartFrame = readShort(data);
				motion.aniX = readFloat(data);
				// With a stage height of 480 and a stored y of 100, aniY becomes 380.
				motion.aniY = m_stageHeight - readFloat(data);		// flip Y to the stage's bottom-up axis
				motion.aniScaleX = readFloat(data);
				motion.aniScaleY = readFloat(data);
				motion.aniRotation = readFloat(data);
				motion.aniSkewX = readFloat(data);
				motion.aniSkewY = readFloat(data);

				// anchor, Y flipped like the position
				motion.aniAnchorX=readFloat(data);
				// A stored anchor of 0.25 becomes 0.75.
				motion.aniAnchorY=1-readFloat(data);


				// Not present in the data, so always 0.
				motion.aniTrans = 0;
				motion.aniAlpha = readShort(data);
				motion.aniColorRed = readShort(data);
				motion.aniColorGreen = readShort(data);
				motion.aniColorBlue = readShort(data);
				motion.aniBlendMode = readByte(data);
				motion.aniImgIdx = readByte(data);

				// Runs after every field is read because it rewrites the scale, rotation and skew
				// values.
				skewCtrl(motion);

				m_motionList.add(motion);
			}

			SNGUtil.logD("frameRate=%d,stageWidth=%d,stageHeight=%d,frameCntMax=%d,imgCntMax=%d", m_frameRate, m_stageWidth, m_stageHeight, m_frameCntMax, m_imgCntMax);
		}



		// Keeps skews within [-90, 90) by flipping the opposite scale, then moves their common part into rotation.
		private void skewCtrl( FlashMotion motion ) {

			// Example: skewX 100 and skewY 10 give skewX -80 with scaleY negated, then a shared
			// part of -35 moves into rotation, leaving skewX -45 and skewY -45.
			if( motion.aniSkewX  < -90 ) {
				motion.aniSkewX += 180;
				motion.aniScaleY *= -1;
			} else if( motion.aniSkewX >= 90 ) {
				motion.aniSkewX -= 180;
				motion.aniScaleY *= -1;
			}
			if( motion.aniSkewY  < -90 ) {
				motion.aniSkewY += 180;
				motion.aniScaleX *= -1;
			} else if( motion.aniSkewY >= 90 ) {
				motion.aniSkewY -= 180;
				motion.aniScaleX *= -1 ;
			}

			float tempRotariton = ( motion.aniSkewX + motion.aniSkewY ) / 2.0f;
			motion.aniRotation += tempRotariton;
			motion.aniSkewX -= tempRotariton;
			motion.aniSkewY = ( motion.aniSkewY - tempRotariton) * -1.0f;

		}

		
		///////////////////////////////////////// big-endian readers begin //////////////////////////////////////
		private int readInt(byte[] data) {
			// Past the end this returns 0 without moving the cursor.
			if(_position+4 > data.length) return 0;
			int n=0;
			n+=(data[_position++]&0xff)<<24;
			n+=(data[_position++]&0xff)<<16;
			n+=(data[_position++]&0xff)<<8;
			n+=(data[_position++]&0xff);
			return n;
		}
		
		private float readFloat(byte[] data) {
			return Float.intBitsToFloat(readInt(data));
		}
		/**
		 * The short arithmetic makes the result signed: bytes FF FE read as -2.
		 */
		private int readShort(byte[] data) {
			if(_position+2 > data.length) return 0;
			short n=0;
			n+=(short)((data[_position++]&0xff)<<8);
			n+=(short)((data[_position++]&0xff));
			return n;
		}
		
		/**
		 * Unsigned, so the result is 0..255.
		 */
		public int readByte(byte[] data) {
			if(_position+1 > data.length) return 0;
			int n=0;
			n+=(data[_position++]&0xff);
			return n;
		}
		
		/**
		 * Length-prefixed bytes decoded with the platform default charset. An over-long length
		 * yields "" after the length field has already been consumed.
		 */
		private String readString(byte[] data) {
			int len=readShort(data);
			if(_position+len > data.length) return "";
			byte[] bytes=new byte[len];
			System.arraycopy(data, _position, bytes, 0, len);
			_position+=len;
			return new String(bytes);
		}
		///////////////////////////////////////// big-endian readers end //////////////////////////////////////
	}
	

	/**
	 * The counter starts at 1 and is raised by each getData; nothing here lowers it.
	 */
	private static class RetainAnimationCache<T> {
		private T data;
		private int retainCount=1;
		
		public RetainAnimationCache(T obj) {
			data=obj;
		}
		
		public T getData() {
			retainCount++;
			return data;
		}
	}
	
}
