// Stand-in for the HSP SDK's HSPResult: success (code 0) or an error code with a detail text.
package com.ixrorio.hsp;

public class HSPResult {
	public static final int SUCCESS = 0;

	private final int code;
	private final String detail;

	public HSPResult(int code, String detail) {
		this.code = code;
		this.detail = detail;
	}

	public static HSPResult success() {
		return new HSPResult(SUCCESS, "success");
	}

	public boolean isSuccess() {
		return code == SUCCESS;
	}

	public int getCode() {
		return code;
	}

	public String getDetail() {
		return detail;
	}

	@Override
	public String toString() {
		return "HSPResult(code=" + code + ", detail=" + detail + ")";
	}
}
