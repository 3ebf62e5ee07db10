// Stand-in for the HSP SDK's HSPUiFactory: makes the address of a named platform page.
package com.ixrorio.hsp.ui;

public class HSPUiFactory {
	public static HSPUiUri getUiUri(String name) {
		return new HSPUiUri(name);
	}
}
