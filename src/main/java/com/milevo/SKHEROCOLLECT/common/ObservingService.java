package com.milevo.SKHEROCOLLECT.common;

import java.util.HashMap;
import java.util.Observer;

/**
 * @class 노티 서비스
 *
 */
public class ObservingService {
	private static ObservingService _instance = null;
	/**
	 * One ObservableEx per notification name, created on first addObserver.
	 */
	private HashMap<String, ObservableEx> observables = new HashMap<String, ObservableEx>();
	
	/**
	 * 노티서비스의 인스턴스 shared pool을 반환
	 * @return 서비스의 인스턴스
	 */
	public static ObservingService getInstance() {
		synchronized(ObservingService.class) {
			if (_instance == null) {
				_instance = new ObservingService();
			}
		}
		return _instance;
	}
	
	/**
	 * 옵저버에 노티 포스팅 등록
	 * @param observer 등록할 옵저버
	 * @param notification 등록한 옵저버가 통보 받고 싶은 노티의 이름
	 */
	public synchronized void addObserver(Observer observer, String notification) {
		ObservableEx observable = this.observables.get(notification);
		if (observable == null) {
			observable = new ObservableEx();
			this.observables.put(notification, observable);
		}
		
		// Observable ignores an observer already registered for this name.
		observable.addObserver(observer);
	}
	
	/**
	 * Stops one observer's notices of the given name.
	 */
	public synchronized void removeObserver(Observer observer, String notification) {
		ObservableEx observable = this.observables.get(notification);
		if (observable != null) {
			observable.deleteObserver(observer);
		}
	}
	
	/**
	 * 모든 옵저버를 관찰 관계를 해지한다.
	 */
	public synchronized void removeAllObserver() {
		for (ObservableEx observable : this.observables.values()) {
			if (observable != null) {
				observable.deleteObservers();
			}
		}
		
		this.observables.clear();
	}
	
	/**
	 * 등록 되어 있는 옵저버 중 해당하는 noti가 등록되어 있는 경우 지정한 데이터를 업데이트
	 * @param notification
	 * @param object
	 */
	public synchronized void postNotification(String notification, Object object) {
		ObservableEx observable = this.observables.get(notification);
		// An unknown name is a no-op. Observers run on the posting thread while this service's
		// lock is held.
		if (observable != null) {
			observable.setChanged();
			observable.notifyObservers(object);
		}
	}
}
