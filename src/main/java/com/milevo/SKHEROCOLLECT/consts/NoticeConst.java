/*
 * Two string constants, a lock-changed notice name and a monster key.
 */
package com.milevo.SKHEROCOLLECT.consts;

public class NoticeConst {
	public static final String NOTICE_NAME_LOCK_CHANGED = "notice_lock_changed";

	public static final String NOTICE_KEY_MONSTER = "monster"; 

}
