// Stand-in for the HSP SDK's HSPUiUri: a named platform page with its parameters.
package com.ixrorio.hsp.ui;

import java.util.HashMap;
import java.util.Map;

public class HSPUiUri {
	private final String name;
	private final Map<String, String> parameters = new HashMap<String, String>();

	HSPUiUri(String name) {
		this.name = name;
	}

	public void setParameter(String key, String value) {
		parameters.put(key, value);
	}

	String getName() {
		return name;
	}

	String getParameter(String key) {
		return parameters.get(key);
	}
}
