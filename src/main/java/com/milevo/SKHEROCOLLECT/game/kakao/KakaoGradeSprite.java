/*
 * Draws a ranking badge. Grades 1 to 3 each have their own icon, any other non-zero grade uses a
 * fourth icon with the number printed on it, and grade 0 shows nothing. refreshGrade rebuilds the
 * children only when the grade changes.
 */
package com.milevo.SKHEROCOLLECT.game.kakao;

import com.milevo.SKHEROCOLLECT.ccex.CCLabelEx;
import com.milevo.SKHEROCOLLECT.ccex.CCSpriteEx;
import com.milevo.SKHEROCOLLECT.consts.ColorConst;

public class KakaoGradeSprite extends CCSpriteEx {
	// member
	private int grade = 0;
	private CCSpriteEx bgSprite = null;
	private CCLabelEx gradeLabel = null;
	
	// MARK: create
	public static KakaoGradeSprite nodeWithGrade(int _grade, boolean isParentScene)
	{
		KakaoGradeSprite obj = new KakaoGradeSprite(isParentScene);
		obj.initWithGrade(_grade);
		return obj;
	}
	
	// MARK: init
	public KakaoGradeSprite(boolean isParentScene) {
		super(isParentScene);
	}
	
	public void initWithGrade(int _grade)
	{
		// Resetting to 0 lets refreshGrade see a change for any non-zero grade; a grade of 0
		// leaves the badge empty.
		grade = 0;
		bgSprite = null;
		gradeLabel = null;
		
		refreshGrade(_grade);
	}

	public void refreshGrade(int _grade)
	{
		// An unchanged grade is a no-op, so calling this every frame does not rebuild children.
		if(grade != _grade)
		{
			grade = _grade;
			
			if(bgSprite != null)
			{
				removeChild(bgSprite, true);
				bgSprite = null;
			}
			
			if(gradeLabel != null)
			{
				removeChild(gradeLabel, true);
				gradeLabel = null;
			}
			
			if(grade != 0)
			{
				String bgFileName;
				if(grade == 1)
					bgFileName =  "ips_friend_ranking_icon_01.png";
				else if(grade == 2)
					bgFileName =  "ips_friend_ranking_icon_02.png";
				else if(grade == 3)
					bgFileName =  "ips_friend_ranking_icon_03.png";
				else
					bgFileName =  "ips_friend_ranking_icon_04.png";
				
				bgSprite = CCSpriteEx.sprite(bgFileName, false);
				addChild(bgSprite);
				// The node takes the icon's size, so layout around the badge matches the drawn
				// image.
				setSize(bgSprite.getWidth(), bgSprite.getHeight());
				
				// The fourth icon is also used for negative grades, but only grades of 4 and up
				// get a number label.
				if(grade >= 4)
				{
					// 숫자가 세자리수가 되면 폰트 축소시킨다..
					float fSize = 17.0f;
					// Example: grade 99 is drawn at 17 pt and grade 100 at 12 pt.
					if (grade >= 100) {
						fSize = 12.0f;
					}
					gradeLabel = CCLabelEx.labelWithStringHiraW6(String.format("%d", grade), fSize, false);
					// Black text, centred on the badge and shifted 5 points down.
					gradeLabel.setLabelParam(ColorConst.FONT_COLOR_BLACK, 0, -5, 0.5f, 0.5f, true);
					addChild(gradeLabel);
				}
			}
		}
	}
	
	// MARK: set / get
	public int getGrade() {
		return grade;
	}

	/**
	 * Changes the field without redrawing, and a later refreshGrade with the same value is then
	 * skipped.
	 */
	public void setGrade(int grade) {
		this.grade = grade;
	}
}
