/*
 * Downloads game resources over HTTP and, when done, reflectively calls a selector method on a
 * target object. With a URL given to initWithTarget, start fetches that URL first; after that it
 * works through ResourceManager's request list one top entry at a time and hands each result back
 * through recvRequestResource. URLDownload answers through didReceiveResponse, then
 * downloadDidFinish or didFailWithError, all of which end in dlRecieve, which counts progress and
 * calls loadNextRes again. When the list is empty or too many errors occur, finish calls the
 * selector, passing the single-URL bytes if any were received.
 */
package com.milevo.SKHEROCOLLECT.res;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.milevo.SKHEROCOLLECT.StartActivity;
import com.milevo.SKHEROCOLLECT.common.SNGUtil;
import com.milevo.SKHEROCOLLECT.common.URLDownload;
import com.milevo.SKHEROCOLLECT.consts.GameConst;
import com.milevo.SKHEROCOLLECT.game.GameManager;
import com.milevo.SKHEROCOLLECT.master.mastClass.ResourceMast;

import java.net.MalformedURLException;
import java.net.URL;

import org.apache.http.HttpResponse;
import org.cocos2d.nodes.CCDirector;

public class ResourceLoader {
	/**
	 * Only the host part of this path is swapped at run time, for the value of the skhero.images
	 * system property when it is set.
	 */
	private static final String RESOURCE_SERVER_URL = "images.example/hero_collect/game/r01/";

	// -----------------------------------------------------------
	// - 動的にセットされるメンバ変数
	// -----------------------------------------------------------
	private Object target = null;
	private String selector = null;
	private boolean canceled;

	// -----------------------------------------------------------
	// - 内部変数
	// -----------------------------------------------------------
	private URLDownload dl = null;
	/**
	 * List entry whose download is in flight; dlRecieve hands it back to ResourceManager with the
	 * result and then clears it.
	 */
	private ResourceMast reqResMast = null;
	/**
	 * True from start until finish; while it is set, a second start is refused and loadNextRes
	 * keeps requesting.
	 */
	private boolean isLoading = false;
	/**
	 * loadCnt counts finished downloads of the current run and is clamped to loadCntMax, the
	 * request list size read once at start.
	 */
	private int loadCntMax = 0;
	private int loadCnt = 0;
	/**
	 * Failed downloads in this run; once this passes 10, loadNextRes gives up on the rest of the
	 * list.
	 */
	private int errorCnt = 0;
	/**
	 * isError stays set for the whole run, while isStatusError is reset before each request, so
	 * isLoadSuccess sees only the status of the last request.
	 */
	private boolean isError = false;
	private boolean isStatusError = false;
	/**
	 * Optional single URL; while non-null, the next loadNextRes downloads it instead of a list
	 * entry.
	 */
	private String urlString = null;
	/**
	 * Body of the single-URL download, kept until finish passes it to the selector and clears it.
	 */
	private byte[] recvData = null;

	// -----------------------------------------------------------
	// - イメージサーバURL取得
	// -----------------------------------------------------------
	private static String getImageServerUrl(String _file, int _resType) {
		// Builds scheme and host prefix, resource path, per-type directory from ResourceMast, then
		// file name; any connect type other than REAL gets the alpha- host prefix.
		String retUrl = "";
		String env;

		if (StartActivity.connectType == GameConst.ConnectType.REAL) {
			env = "http://";
		} else {
			env = "http://alpha-";
		}

		retUrl = String.format("%s%s%s%s", env, RESOURCE_SERVER_URL.replace("images.example", System.getProperty("skhero.images", "images.example")), ResourceMast.getImageServerDir(_resType), _file);

		return retUrl;
	}

	// -----------------------------------------------------------
	// - コンストラクタ URL指定用
	// -----------------------------------------------------------
	public static ResourceLoader initWithTarget(Object _target, String _selector, String _url) {
		// Only stores the callback and the URL; nothing is fetched until start is called.
		ResourceLoader resourceLoader = new ResourceLoader();

		resourceLoader.target = _target;
		resourceLoader.selector = _selector;
		resourceLoader.urlString = _url;

		return resourceLoader;
	}

	// -----------------------------------------------------------
	// - コンストラクタ リソース用
	// -----------------------------------------------------------
	public static ResourceLoader initWithTarget(Object _target, String _selector) {
		return initWithTarget(_target, _selector, null);
	}

	// -----------------------------------------------------------
	// - 開始
	// -----------------------------------------------------------
	public boolean start() {
		if (!isLoading) {
			isLoading = true;
			setLoadStartParam();
			loadNextRes();
		} else {
			return false;
		}
		return true;
	}

	// -----------------------------------------------------------
	// - 開始時のパラメータ設定
	// -----------------------------------------------------------
	private void setLoadStartParam() {
		this.loadCnt = 0;
		this.loadCntMax = ResourceManager.getInstance().getResRequestVerListCntMax();
		this.dl = null;
		this.isError = false;
		this.errorCnt = 0;
		this.isStatusError = false;
		this.reqResMast = null;
		gameSleepCtrl(false);
	}

	// -----------------------------------------------------------
	// - 次のリソース読込
	// -----------------------------------------------------------
	private void loadNextRes() {
		// After finish or cancel has cleared isLoading, a late callback reaching here starts no
		// further request.
		if (isLoading) {
			// The single URL goes first; dlRecieve clears urlString, so the next call falls
			// through to the list.
			if (urlString != null) {
				withUrlLoad();
			} else {
				URL url;
				reqResMast = ResourceManager.getInstance().getResRequestVerListTop();
				if (reqResMast != null) {
					// Past 10 failures, each remaining entry is passed to recvRequestResource with
					// null data, looping until the list top comes back null, and the run ends. A
					// lost connection sets errorCnt to 10000 to reach this branch at once.
					if (this.errorCnt > 10) {
						do {
							reqResMast = ResourceManager.getInstance().getResRequestVerListTop();
							if (reqResMast != null) {
								ResourceManager.getInstance().recvRequestResource(reqResMast, null);
							} else {
								break;
							}
						} while (true);
						finish();
					} else {
						try {
							url = new URL(getImageServerUrl(reqResMast.getName(), reqResMast.getType()));
							SNGUtil.logD(" loadNextRes URL = %s", url.getPath());
							isStatusError = false;
							// The download calls back into this object; the chain continues only
							// from those callbacks.
							URLDownload.initWithRequest(url, this);
						} catch (MalformedURLException e) {
							SNGUtil.logW(e);
							isError = true;
						}
					}
				} else {
					finish();
				}
			}
		}
	}

	private void withUrlLoad() {
		URL url;
		if (urlString != null) {
			try {
				url = new URL(urlString);
				SNGUtil.logD(" loadNextRes URL = %s", url.getPath());
				isStatusError = false;
				URLDownload.initWithRequest(url, this);
			} catch (MalformedURLException e) {
				e.printStackTrace();
			}
		}
	}

	// -----------------------------------------------------------
	// - リソース受信
	// -----------------------------------------------------------
	private void dlRecieve(URLDownload _download, boolean _isStatusError) {
		// Single-URL mode stores the bytes of a successful download for finish (a failed one sets
		// isError and stores none) and clears urlString, so the following loadNextRes takes the
		// resource-list path and finish delivers the bytes once that list is empty.
		if (urlString != null) {
			if (_download.isError() || _isStatusError) {
				isError = true;
			} else {
				recvData = _download.getRecvData();
			}
			urlString = null;
		} else {
			// A download counts as good only when it exists, reports no error and got status 200.
			if (_download != null && !_download.isError() && !_isStatusError) {
				ResourceManager.getInstance().recvRequestResource(reqResMast, _download.getRecvData());
			} else {
				ResourceManager.getInstance().recvRequestResource(reqResMast, null);
				isError = true;
				errorCnt++;
				// With no network, further requests would fail too, so errorCnt is pushed past the
				// limit and the next loadNextRes drains the list.
				if (!isConnected()) {
					dl = null;
					reqResMast = null;
					errorCnt = 10000;
				}
			}
		}

		// Example: with loadCntMax 3 and a single URL plus three entries, four receipts occur and
		// the fourth leaves loadCnt at 3.
		this.loadCnt++;
		if (this.loadCnt > this.loadCntMax) {
			this.loadCnt = this.loadCntMax;
		}
		this.dl = null;
		this.reqResMast = null;
		loadNextRes();
	}

	// -----------------------------------------------------------
	// - 全て受信完了
	// -----------------------------------------------------------
	private void finish() {
		// isLoading is cleared before the selector runs, so the target may call start again from
		// inside its callback.
		gameSleepCtrl(true);
		this.isLoading = false;

		if (recvData != null) {
			SNGUtil.performSelector(target, selector, new Class[] { byte[].class }, new Object[] { recvData });
			recvData = null;
		} else {
			SNGUtil.performSelector(target, selector);
		}
	}

	// -----------------------------------------------------------
	// - キャンセル
	// -----------------------------------------------------------
	public void cancel() {
		// The target's selector still runs, and isLoadSuccess then reports false.
		isError = true;
		finish();
	}

	// -----------------------------------------------------------
	// - 正常に受信できたかをチェック
	// -----------------------------------------------------------
	public boolean isLoadSuccess() {
		// True only when no download failed in this run and the latest request got status 200.
		return (!isError && !isStatusError);
	}

	// -----------------------------------------------------------
	// - ゲームへのスリープ制御依頼
	// -----------------------------------------------------------
	private void gameSleepCtrl(boolean _isSleep) {
		((StartActivity) CCDirector.sharedDirector().getActivity()).postHandler(new Runnable() {
			@Override
			public void run() {
				GameManager.getInstance().gameSleepCtrl(true);
			}
		});
	}

	// -----------------------------------------------------------
	// - ネットワークの接続チェック
	// -----------------------------------------------------------
	public static boolean isConnected() {
		boolean result = false;
		// Reads the application context's connectivity service; with no active network the result
		// stays false.
		ConnectivityManager mng = (ConnectivityManager) CCDirector.sharedDirector().getActivity().getApplicationContext()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = mng.getActiveNetworkInfo();

		if (info != null) {
			NetworkInfo activeNetwork = mng.getActiveNetworkInfo();
			result = activeNetwork.isConnected();
		}

		return result;
	}

	// -----------------------------------------------------------
	// - コールバック
	// -----------------------------------------------------------
	public void downloadDidFinish(URLDownload download) {
		// Both outcomes go through dlRecieve; the flag set in didReceiveResponse is passed along
		// as the status error.
		SNGUtil.logD("downloadDid did success flg = %b", download.isError());
		dlRecieve(download, isStatusError);
	}

	public void didFailWithError(URLDownload download, Exception error) {
		SNGUtil.logW("downloadDid did ERROR failError ", error);
		dlRecieve(download, isStatusError);
	}

	public void didReceiveResponse(URLDownload download, HttpResponse response) {
		int statusCode = response.getStatusLine().getStatusCode();
		SNGUtil.logD("RsourceData Received Response. Status Code: %d", statusCode);

		// Any status other than 200, redirects included, marks the current request as failed, and
		// dlRecieve then keeps no body for it.
		if (statusCode != 200) {
			isStatusError = true;
		}
	}

	// -----------------------------------------------------------
	// - getter/setter
	// -----------------------------------------------------------
	public Object getTarget() {
		return target;
	}

	public void setTarget(Object target) {
		this.target = target;
	}

	public String getSelector() {
		return selector;
	}

	public void setSelector(String selector) {
		this.selector = selector;
	}

	public boolean isCanceled() {
		return canceled;
	}

	public void setCanceled(boolean canceled) {
		this.canceled = canceled;
	}

	public URLDownload getDl() {
		return dl;
	}

	public void setDl(URLDownload dl) {
		this.dl = dl;
	}

	public ResourceMast getReqResMast() {
		return reqResMast;
	}

	public void setReqResMast(ResourceMast reqResMast) {
		this.reqResMast = reqResMast;
	}

	public boolean isLoading() {
		return isLoading;
	}

	/**
	 * Clearing this mid-run makes the next loadNextRes do nothing, so finish and the selector are
	 * not reached.
	 */
	public void setLoading(boolean isLoading) {
		this.isLoading = isLoading;
	}

	public int getLoadCntMax() {
		return loadCntMax;
	}

	public void setLoadCntMax(int loadCntMax) {
		this.loadCntMax = loadCntMax;
	}

	public int getLoadCnt() {
		return loadCnt;
	}

	public void setLoadCnt(int loadCnt) {
		this.loadCnt = loadCnt;
	}

	public boolean isError() {
		return isError;
	}

	public void setError(boolean isError) {
		this.isError = isError;
	}

	public boolean isStatusError() {
		return isStatusError;
	}

	public void setStatusError(boolean isStatusError) {
		this.isStatusError = isStatusError;
	}

}
