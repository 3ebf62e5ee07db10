/*
 * Lays out one detail-screen row as three labels (name, separator and value) placed around the
 * node's origin, then sizes the node from them. The nodeWithStr overloads fill in a ':' separator,
 * a 12.5 font size and white text where the caller leaves them out. Every overload ends in
 * initWithStr. After creation only the value text can be changed, through updateValue.
 */
package com.milevo.SKHEROCOLLECT.game.playerDataDetail;

import com.milevo.SKHEROCOLLECT.ccex.CCLabelEx;
import com.milevo.SKHEROCOLLECT.ccex.CCSpriteEx;
import com.milevo.SKHEROCOLLECT.consts.ColorConst;

import org.cocos2d.types.ccColor3B;

/**
 * 詳細データ画面において実際のデータを表すクラス
 * 「名前」： 値　のように表される
 */
public class DetailLabelSprite extends CCSpriteEx {
	
	//インスタンス変数
	private CCLabelEx nameLabel;
	private CCLabelEx colonLabel;
	private CCLabelEx valueLabel;
	
	//定数
	//名前・値の文字サイズ・色
	public static final float DLS_DEFAULT_FONTSIZE = 12.5f;
	public static final ccColor3B DLS_DEFAULT_COLOR = ColorConst.FONT_COLOR_WHITE;

	
	//コンストラクタ
	public DetailLabelSprite(boolean isParentScene) {

		//スーパークラス
		super(isParentScene);
	}
	
	
	//スプライトの生成を行う
	public static DetailLabelSprite nodeWithStr( String _name, String _value, boolean isParentScene) {
		return DetailLabelSprite.nodeWithStr(_name, ":", _value, DLS_DEFAULT_FONTSIZE, DLS_DEFAULT_COLOR, isParentScene);
	}
	
	
	public static DetailLabelSprite nodeWithStr( String _name, String _value, float _fontSize, ccColor3B _color, boolean isParentScene) {
		return DetailLabelSprite.nodeWithStr(_name, ":", _value, _fontSize, _color, isParentScene);
	}
	
	
	public static DetailLabelSprite nodeWithStr( String _name, String _colon, String _value, boolean isParentScene) {
		return DetailLabelSprite.nodeWithStr(_name, _colon, _value, DLS_DEFAULT_FONTSIZE, DLS_DEFAULT_COLOR, isParentScene);
	}

	public static DetailLabelSprite nodeWithStr( String _name, String _colon, String _value, float _fontSize, ccColor3B _color, boolean isParentScene) {
		
		DetailLabelSprite obj = new DetailLabelSprite(isParentScene);
		
		obj.initWithStr(_name, _colon, _value, _fontSize, _color);
		
		return obj;
	}

	public void initWithStr( String _name, String _colon, String _value, float _fontSize, ccColor3B _color) {
		//ラベルクラスの作成
		this.nameLabel = CCLabelEx.labelWithStringHiraW3(_name, _fontSize, false);
		this.colonLabel = CCLabelEx.labelWithStringHiraW3(_colon, _fontSize, false);
		this.valueLabel = CCLabelEx.labelWithStringHiraW3(_value, _fontSize, false);

		//設定
		this.nameLabel.setLabelParam(_color,
				-6.0f, -3.0f, 1.0f, 0.5f,						//参考座標を、右端・縦中央
				true);
		// With the separator centred on x = 0, the name ends 6 to its left and the value starts 6
		// to its right, so the node's origin marks the separator.
		this.colonLabel.setLabelParam(_color,
				0.0f, -3.0f, 0.5f, 0.5f,						//参考座標を、中央
				true);
		this.valueLabel.setLabelParam(_color,
				6.0f, -3.0f, 0.0f, 0.5f,						//参考座標を、左端・縦中央
				true);
		
		//ラベルをSpriteの子要素として追加
		this.addChild(this.nameLabel);
		this.addChild(this.colonLabel);
		// The width set below adds the name width, the gap between the value's and the name's
		// reference x (6 - (-6) = 12 with these positions) and the value width. For example, a
		// 40-wide name and a 30-wide value give 82. The height is just the font size.
		this.addChild(this.valueLabel);
		
		//各要素の位置を参考に、サイズを決定
		//横幅は名前の幅と値の幅
		//縦幅はフォントサイズ
		this.setSize(this.nameLabel.getWidth() +
						(this.valueLabel.getPositionRef().x - this.nameLabel.getPositionRef().x) +
						this.valueLabel.getWidth(),
				_fontSize);
	}
	
	
	/**
	 * ラベルの値部分のみを変更する
	 * @param _value 新しい値
	 */
	public void updateValue( String _value) {
		// Only the value label's text changes; the node size computed in initWithStr is not
		// recomputed for the new text.
		this.valueLabel.updateString(_value);
	}

}
