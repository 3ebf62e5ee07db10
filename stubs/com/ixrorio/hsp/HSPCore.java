// Stand-in for the HSP SDK's HSPCore: one local member signs in (member number MEMBER_NO, auth ticket
// TICKET); logout and withdraw sign out. Callbacks are posted to the calling thread's Looper.
package com.ixrorio.hsp;

import android.app.Activity;

public class HSPCore {
	/** The local member; the "me" entry of com/kakao/api/friends.json has the same member_no. */
	public static final long MEMBER_NO = 100001L;
	/** The auth ticket the game sends to its server while the member is signed in. */
	public static final String TICKET = "local-hsp-ticket-100001";

	public interface HSPLoginCB {
		void onLogin(HSPResult result, boolean isPlayable);
	}

	public interface HSPLogoutCB {
		void onLogout(HSPResult result);
	}

	public interface HSPSuspendCB {
		void onSuspend(HSPResult result);
	}

	public interface HSPWithdrawAccountCB {
		void onAccountWithdraw(HSPResult result);
	}

	private static HSPCore instance;

	private volatile HSPState state = HSPState.HSP_STATE_OFFLINE;

	/** false if the instance was already created. */
	public static synchronized boolean createInstance(Activity activity, int gameNo, String gameId, String version) {
		HSPStandIn.activity = activity;
		if (instance != null) {
			return false;
		}
		instance = new HSPCore();
		return true;
	}

	/** null until createInstance. */
	public static synchronized HSPCore getInstance() {
		return instance;
	}

	public void login(Activity activity, boolean tryManualLogin, final HSPLoginCB cb) {
		if (activity != null) {
			HSPStandIn.activity = activity;
		}
		state = HSPState.HSP_STATE_ONLINE;
		HSPStandIn.post(new Runnable() {
			@Override
			public void run() {
				cb.onLogin(HSPResult.success(), true);
			}
		});
	}

	public void logout(final HSPLogoutCB cb) {
		state = HSPState.HSP_STATE_OFFLINE;
		HSPStandIn.post(new Runnable() {
			@Override
			public void run() {
				cb.onLogout(HSPResult.success());
			}
		});
	}

	public void withdrawAccount(final HSPWithdrawAccountCB cb) {
		state = HSPState.HSP_STATE_OFFLINE;
		HSPStandIn.post(new Runnable() {
			@Override
			public void run() {
				cb.onAccountWithdraw(HSPResult.success());
			}
		});
	}

	/** The session is kept over a suspend; nothing needs resuming. */
	public void suspend(final HSPSuspendCB cb) {
		HSPStandIn.post(new Runnable() {
			@Override
			public void run() {
				cb.onSuspend(HSPResult.success());
			}
		});
	}

	public HSPState getState() {
		return state;
	}

	/** 0 while no member is signed in. */
	public long getMemberNo() {
		return state == HSPState.HSP_STATE_ONLINE ? MEMBER_NO : 0L;
	}

	/** null while no member is signed in. */
	public String getTicket() {
		return state == HSPState.HSP_STATE_ONLINE ? TICKET : null;
	}
}
