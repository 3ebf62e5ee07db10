package com.milevo.SKHEROCOLLECT.common;

import android.util.Log;

import com.milevo.SKHEROCOLLECT.ApplicationException;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import org.cocos2d.nodes.CCDirector;

/**
 * @class FlashDataCache
 * @brief 플래쉬 애니메이션 데이터 관리 클래스
 *
 */
public class FlashDataCache {
	/**
	 * Single shared cache that maps a file name under "animation/" to its loaded bytes and a
	 * retain count.
	 */
	static volatile FlashDataCache _instance;

	Object dictLock;
	HashMap<String, RetainObject<byte[]>> datas;
	
	/**
	 * FlashDataCache의 공용 인스턴스 반환
	 * @return 공용 인스턴스
	 */
	public static FlashDataCache sharedDataCache() {
		if (_instance == null) {
			synchronized (FlashDataCache.class) {
				if (_instance == null)
					_instance = new FlashDataCache();
			}
		}
		return _instance;
	}

	private FlashDataCache() {
		datas = new HashMap<String, RetainObject<byte[]>>();
		dictLock = new Object();
	}
	
	/**
	 * FlashDataCache의 공용 인스턴스 메모리 해제
	 */
	public static void purgeSharedDataCache() {
		// This only drops the reference. The next sharedDataCache() builds a new, empty cache, and
		// arrays already handed out stay with their callers.
		_instance = null;
	}
	
	/**
	 * RetainObject에 byte[] 형식의 데이터를 사용하여 참조 카운팅 구현
	 *
	 * @param <E>
	 */
	public class RetainObject<E> {
		private E data;

		/**
		 * Starts at 1 when the entry is created and is raised by every getData() call.
		 */
		int retainCount;

		/**
		 * 생성자
		 * @param data 관리할 데이터 지정
		 */
		RetainObject(E data) {
			this.retainCount = 1;

			this.data = data;
		}

		/**
		 * @returns 관리 중인 데이터를 반환하고, 참조 카운트를 1 증가시킨다.
		 */
		E getData() {
			// A fresh entry therefore reaches 2 on its first addData().
			this.retainCount++;

			return this.data;
		}

	}

	/**
	 * path의 데이터를 메모리에 추가한다. 이미 같은 파일이 추가된 경우 그 값이 반환됨.
	 * @param _filename : /assets/animation 폴더 이하의 위치로 지정된다.
	 * @return 추가된 데이터
	 */
	public byte[] addData(String _filename) {
		byte[] ret;
		// A null name is logged and yields null rather than throwing.
		if (_filename == null) {
			Log.w("SKHEROCOLLECT", " _filename == nil ERROR ");
			ret = null;
		} else {
			RetainObject<byte[]> retData;
			// The lookup and the load share one lock, so two threads asking for the same name
			// produce a single entry.
			synchronized (dictLock) {
				retData = this.datas.get(_filename);
				if (retData == null) {
					try {
						InputStream is;
						is = CCDirector.sharedDirector().getActivity().getAssets()
								.open("animation/" + _filename);
						byte[] d1 = new byte[is.available()];
						is.read(d1);
						is.close();

						retData = new RetainObject<byte[]>(d1);

						this.datas.put(_filename, retData);

					} catch (IOException exp) {
						Log.w("SKHEROCOLLECT",
								String.format(" data file not found ERROR %s",
										_filename));
						// A missing or unreadable asset aborts with ApplicationException; nothing
						// is stored for that name.
						throw new ApplicationException(exp);
					}
				}
			}
			ret = retData.getData();
		}
		return ret;
	}

	/**
	 * 데이터 여러개를 일괄로 로드한다.
	 *
	 * @param filenames - 데이터 파일 이름 (배열로 지정)
	 * @return 적재한 데이터 전체
	 */
	public ArrayList<byte[]> addDataFiles(String... filenames) {
		ArrayList<byte[]> dataList = new ArrayList<byte[]>(filenames.length);

		for (String filename : filenames) {
			// Null results are dropped, so the list can be shorter than filenames and positions
			// need not match names.
			byte[] data = this.addData(filename);
			if (data != null) {
				dataList.add(data);
			}
		}

		return dataList;
	}

	/**
	 * FlashDataCache에 추가되어 사용중인 모든 데이터를 삭제한다.
	 */
	public void removeAllData() {
		synchronized (dictLock) {
			this.datas.clear();
		}
	}
	
	/**
	 * FlashDataCache에 추가되어 사용되고 있지 않은 데이터를 삭제한다.
	 */
	public void removeUnusedData() {
		synchronized (dictLock) {
		Set<String> keys = this.datas.keySet();
		Iterator<String> key = keys.iterator();
		
		RetainObject<byte[]> value;
		int retainCount;
		String k;
		
		while(key.hasNext()) {
			k = key.next();
			value = this.datas.get(k);
			retainCount = value.retainCount;
			
			if (retainCount == 1) {
				SNGUtil.logD(" FlashDataCache: removing unused data: %s", k);
				key.remove();
			}
		}
		}
	}

	/**
	 * 지정한 데이터를 메모리에서 삭제한다.
	 * @param _data 삭제하고 싶은 데이터의 레퍼런스.
	 */
	public void removeData(byte[] _data) {
		if (_data != null) {
			RetainObject<byte[]> tmp;

			Iterator<String> key = this.datas.keySet().iterator();
			while (key.hasNext()) {
				tmp = this.datas.get(key.next());
				if (tmp != null) {
					byte[] data = tmp.data;
					// Arrays use identity equality here, so only the exact array returned by
					// addData matches, not an equal copy.
					if (data.equals(_data)) {
						// data clear
						key.remove();
					}
				}
			}
		}
	}

	/**
	 * 지정한 이름의 데이터를 메모리에서 삭제한다.
	 * @param _dataKeyName 데이터의 키네임.
	 */
	public void removeDataForKey(String _dataKeyName) {
		// A null key is ignored.
		if (_dataKeyName != null) {
			// data clear
			this.datas.remove(_dataKeyName);
		}
	}
}
