/*
 * Sets the repository's capacity from the user's repository frame count.
 */
package com.milevo.SKHEROCOLLECT.game.monster;

import com.milevo.SKHEROCOLLECT.game.UserData;

public class RepositoryMonsterArray extends MonsterArray {

	@Override
	public int getMaxMonsterNum()
	{
		return UserData.getInstance().getRepositoryMaxFrameCnt();
	}
	
}
