// Stand-in for the cocos2d-android engine's CCColorLayer: a layer of one colour and opacity (not drawn).
package org.cocos2d.layers;

import org.cocos2d.protocols.CCRGBAProtocol;
import org.cocos2d.types.ccColor3B;
import org.cocos2d.types.ccColor4B;

public class CCColorLayer extends CCLayer implements CCRGBAProtocol {
    private ccColor3B color_;
    private int opacity_;

    public static CCColorLayer node(ccColor4B color) {
        return new CCColorLayer(color);
    }

    protected CCColorLayer(ccColor4B color) {
        color_ = new ccColor3B(color.r, color.g, color.b);
        opacity_ = color.a;
    }

    public ccColor3B getColor() {
        return new ccColor3B(color_.r, color_.g, color_.b);
    }

    public void setColor(ccColor3B color) {
        color_ = new ccColor3B(color.r, color.g, color.b);
    }

    public int getOpacity() {
        return opacity_;
    }

    public void setOpacity(int opacity) {
        opacity_ = opacity;
    }
}
