/*
 * Creates player name sprites by handing a name and a kind byte to CommonNameSprite's
 * initWithParam. nodeWithUserData takes both from the UserData singleton, and nodeWithParam takes
 * them from the caller.
 */
package com.milevo.SKHEROCOLLECT.game.playerChara;

import com.milevo.SKHEROCOLLECT.game.UserData;
import com.milevo.SKHEROCOLLECT.game.common.CommonNameSprite;

public class PlayerNameSprite extends CommonNameSprite {
	
	public PlayerNameSprite(boolean isParentScene) {
		//スーパークラス
		super(isParentScene);
	}
	
	
	
	
	public static PlayerNameSprite nodeWithUserData(boolean isParentScene) {
		UserData userData = UserData.getInstance();
		PlayerNameSprite obj = PlayerNameSprite.nodeWithParam(userData.getPlayerName(), userData.getPlayerKind(), isParentScene);
		return obj;
	}
	
	public static PlayerNameSprite nodeWithParam( String _name, byte _kind, boolean isParentScene) {
		PlayerNameSprite obj = new PlayerNameSprite(isParentScene);
		
		obj.initWithParam(_name, _kind);
		
		return obj;
	}

}
