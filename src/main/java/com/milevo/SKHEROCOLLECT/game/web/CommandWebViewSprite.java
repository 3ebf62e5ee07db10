/*
 * Supplies a factory that creates a CCUIWebView on the director's activity with the given rect,
 * wraps it in this sprite subclass with touch switched on, and returns it. Beyond the base sprite,
 * the class only adds two string constants.
 */
package com.milevo.SKHEROCOLLECT.game.web;

import com.milevo.SKHEROCOLLECT.ccex.CCUIWebView;
import com.milevo.SKHEROCOLLECT.ccex.CCUIWebViewSprite;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.types.CGRect;

public class CommandWebViewSprite extends CCUIWebViewSprite {

	/**
	 * The key already ends with METHOD_SEPARATER, so text that follows it directly is separated by
	 * "::".
	 */
	public static final String METHOD_KEY = "coresng::command::";
	public static final String METHOD_SEPARATER = "::";
	
	
	public static CommandWebViewSprite wrapperForUIWebView(CGRect _viewRect, boolean isParentScene) {
		CCUIWebView webView = new CCUIWebView( CCDirector.sharedDirector().getActivity(), _viewRect );
		CommandWebViewSprite webViewSprite = new CommandWebViewSprite( webView, _viewRect, isParentScene );
		webViewSprite.setTouchEnable(true);
		return webViewSprite;
	}
	
	
	protected CommandWebViewSprite(CCUIWebView webView, CGRect _viewRect, boolean isParentScene) {
		
		super(webView, _viewRect, isParentScene);
		
	}
	
	
}
