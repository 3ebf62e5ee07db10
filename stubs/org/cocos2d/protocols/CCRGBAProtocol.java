// Stand-in for the cocos2d-android engine's colour/opacity protocol: what fade and tint actions act on.
package org.cocos2d.protocols;

import org.cocos2d.types.ccColor3B;

public interface CCRGBAProtocol {
    void setColor(ccColor3B color);

    ccColor3B getColor();

    void setOpacity(int opacity);

    int getOpacity();
}
