// Stand-in for the cocos2d-android engine's CCMenuItemFont: a menu item showing a text label.
package org.cocos2d.menus;

import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

/**
 * Unlike the engine's font item, selecting does not zoom the label and disabling does not grey it.
 */
public class CCMenuItemFont extends CCMenuItem {
    private static String fontName = "DroidSans";
    private static int fontSize = 32;

    private final CCLabel label;

    public static void setFontName(String name) {
        fontName = name;
    }

    public static void setFontSize(int size) {
        fontSize = size;
    }

    public static CCMenuItemFont item(String value, CCNode target, String selector) {
        return new CCMenuItemFont(value, target, selector);
    }

    protected CCMenuItemFont(String value, CCNode target, String selector) {
        super(target, selector);
        label = new CCLabel(value, CGSize.make(0, 0), CCLabel.TextAlignment.CENTER, fontName, fontSize);
        label.setAnchorPoint(0, 0);
        addChild(label);
        CGSize size = label.getContentSize();
        setContentSize(size.width, size.height);
    }

    public void setColor(ccColor3B c) {
        label.setColor(c);
    }
}
