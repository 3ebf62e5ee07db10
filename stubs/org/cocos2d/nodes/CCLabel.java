// Stand-in for the cocos2d-android engine's CCLabel: a sprite whose texture is its text; the text is measured with android.graphics.Paint, not drawn.
package org.cocos2d.nodes;

import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;

public class CCLabel extends CCSprite {
    public enum TextAlignment {
        LEFT, CENTER, RIGHT
    }

    private String string_;
    private final String fontName_;
    private final float fontSize_;
    private final CGSize dimensions_;
    private final TextAlignment alignment_;

    /** dimensions (0,0) fits the text; otherwise the label has that size. */
    public CCLabel(CharSequence string, CGSize dimensions, TextAlignment alignment, String name, float size) {
        super();
        fontName_ = name;
        fontSize_ = size;
        dimensions_ = CGSize.make(dimensions.width, dimensions.height);
        alignment_ = alignment;
        setString(string);
    }

    public void setString(CharSequence seq) {
        string_ = seq == null ? "" : seq.toString();
        CCTexture2D tex = new CCTexture2D();
        if (dimensions_.width > 0 && dimensions_.height > 0) {
            tex.initWithSize(dimensions_.width, dimensions_.height);
        } else {
            CGSize s = CCTexture2D.calculateTextSize(string_, fontName_, fontSize_);
            tex.initWithSize(s.width, s.height);
        }
        setTexture(tex);
        CGSize s = tex.getContentSize();
        setTextureRect(CGRect.make(0, 0, s.width, s.height));
    }
}
