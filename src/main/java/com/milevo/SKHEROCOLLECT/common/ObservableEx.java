/*
 * Makes Observable's protected setChanged public so other classes can mark changes.
 */
package com.milevo.SKHEROCOLLECT.common;

import java.util.Observable;

public class ObservableEx extends Observable {
	public void setChanged() {
		super.setChanged();
	}
}
