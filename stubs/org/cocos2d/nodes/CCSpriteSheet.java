// Stand-in for the cocos2d-android engine's CCSpriteSheet: only passed as a type (sprites built from it have no texture here).
package org.cocos2d.nodes;

public class CCSpriteSheet {
}
