// Stand-in for the HSP SDK's login state.
package com.ixrorio.hsp;

public enum HSPState {
	HSP_STATE_UNAVAILABLE,
	HSP_STATE_OFFLINE,
	HSP_STATE_ONLINE
}
