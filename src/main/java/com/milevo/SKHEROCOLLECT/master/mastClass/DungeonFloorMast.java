/*
 * Holds one dungeon-floor row of master data: distance, stamina cost, experience and gold ranges,
 * four dice values with rates, question rates, treasure, boss and reward ids, and a set of message
 * strings. initWithDataSepReader fills all thirty-three fields from a split row of string columns
 * by position, then logs a summary line through debugLogOutPut. After parsing, the object is read
 * through getters, and three setters let callers replace the question rates and the reward
 * description.
 */
package com.milevo.SKHEROCOLLECT.master.mastClass;

import com.milevo.SKHEROCOLLECT.common.SNGUtil;
import com.milevo.SKHEROCOLLECT.master.BaseMast;

public class DungeonFloorMast extends BaseMast {
	private static final long		serialVersionUID	= 1269955483590148616L;			// 시리얼버전

	private int dungeonId;						// 던전 아이디
	private short floor;						// 층수
	private String floorName;					// 지명
	private short floorLen;						// 거리
	private short useActionp;					// 소모값스테미나
	private short gainExp;						// 획득값경험치
	private short gainMoneyMin;					// 획득값금화-최저
	private short gainMoneyMax;					// 획득값금화-최대
	private short dice1;						// 주사위값1
	private short diceRate1;					// 전체대비확률
	private short dice2;						// 주사위값2
	private short diceRate2;					// 전체대비확률
	private short dice3;						// 주사위값3
	private short diceRate3;					// 전체대비확률
	private short dice4;						// 주사위값
	private short diceRate4;					// 전체대비확률
	private short questionRate;					// 질문확률
	private short questionHitRate;				// 질문성공확률
	private int treasurePattern;				// 보물상자패턴
	private int bossId;							// 보스
	private int rewardSetId;					// 층클리어보상ID
	private int rewardSetId2;					// 두번째 층클리어 보상 아이디
	private String rewardDescription;			// 보상설명
	private boolean isOnlyOnce;					// 첫클리어보상 여부
	private String titleMsg;					// 층타이틀대사
	private String introMsg;					// 들어가는대사
	private String introMsg2;					// 들어가는대사
	private String startMsg;					// 시작대사
	private String startMsg2;					// 시작대사2
	private String goalMsg;						// 층클리어대사
	private String goalMsg2;					// 층클리어대사2
	private int commentSetId;					// 코멘트 셋 아이디
	private int floorResSetId;					// 층 리소스 아이디

	public DungeonFloorMast() {
		// Matches the thirty-three columns read in initWithDataSepReader.
		maxCol = 33;

		dungeonId = 0;
		floor = 0;
		floorName = "";
		floorLen = 0;
		useActionp = 0;
		gainExp = 0;
		gainMoneyMin = 0;
		gainMoneyMax = 0;
		dice1 = 0;
		diceRate1 = 0;
		dice2 = 0;
		diceRate2 = 0;
		dice3 = 0;
		diceRate3 = 0;
		dice4 = 0;
		diceRate4 = 0;
		questionRate = 0;
		questionHitRate = 0;
		treasurePattern = 0;
		bossId = 0;
		rewardSetId = 0;
		rewardSetId2 = 0;
		rewardDescription = "";
		isOnlyOnce = false;
		titleMsg = "";
		introMsg = "";
		introMsg2 = "";
		startMsg = "";
		startMsg2 = "";
		goalMsg = "";
		goalMsg2 = "";
		commentSetId = 0;
		floorResSetId = 0;

	}

	@Override
	public void initWithDataSepReader(String[] _dataSepReader) {
		// Each read advances idx once, so the array order is fixed. A shorter array throws
		// ArrayIndexOutOfBoundsException, and a bad numeric column throws NumberFormatException
		// after the earlier fields have already been overwritten.
		int idx = 0;

		dungeonId = Integer.parseInt(_dataSepReader[idx++]);
		// Short columns accept only -32768 to 32767, so a value such as 40000 throws
		// NumberFormatException instead of wrapping.
		floor = Short.parseShort(_dataSepReader[idx++]);
		floorName = _dataSepReader[idx++];
		floorLen = Short.parseShort(_dataSepReader[idx++]);
		useActionp = Short.parseShort(_dataSepReader[idx++]);
		gainExp = Short.parseShort(_dataSepReader[idx++]);
		gainMoneyMin = Short.parseShort(_dataSepReader[idx++]);
		gainMoneyMax = Short.parseShort(_dataSepReader[idx++]);
		dice1 = Short.parseShort(_dataSepReader[idx++]);
		diceRate1 = Short.parseShort(_dataSepReader[idx++]);
		dice2 = Short.parseShort(_dataSepReader[idx++]);
		diceRate2 = Short.parseShort(_dataSepReader[idx++]);
		dice3 = Short.parseShort(_dataSepReader[idx++]);
		diceRate3 = Short.parseShort(_dataSepReader[idx++]);
		dice4 = Short.parseShort(_dataSepReader[idx++]);
		// Column order differs from field order here. questionRate and questionHitRate are columns
		// 16 and 17 and diceRate4 is column 18, so reordering these reads to match the field list
		// would shift three values.
		questionRate = Short.parseShort(_dataSepReader[idx++]);
		questionHitRate = Short.parseShort(_dataSepReader[idx++]);
		diceRate4 = Short.parseShort(_dataSepReader[idx++]);
		treasurePattern = Integer.parseInt(_dataSepReader[idx++]);
		bossId = Integer.parseInt(_dataSepReader[idx++]);
		rewardSetId = Integer.parseInt(_dataSepReader[idx++]);
		rewardSetId2 = Integer.parseInt(_dataSepReader[idx++]);
		rewardDescription = _dataSepReader[idx++];
		// Only the integer 1 sets isOnlyOnce, and any other integer clears it.
		isOnlyOnce = Integer.parseInt(_dataSepReader[idx++]) == 1 ? true : false;
		titleMsg = _dataSepReader[idx++];
		introMsg = _dataSepReader[idx++];
		introMsg2 = _dataSepReader[idx++];
		startMsg = _dataSepReader[idx++];
		startMsg2 = _dataSepReader[idx++];
		goalMsg = _dataSepReader[idx++];
		goalMsg2 = _dataSepReader[idx++];
		commentSetId = Integer.parseInt(_dataSepReader[idx++]);
		floorResSetId = Integer.parseInt(_dataSepReader[idx++]);

		// This runs after every field is set, so the log shows the freshly parsed values.
		debugLogOutPut();
	}


	private void debugLogOutPut(){

		// Only the first five columns are logged, with the int and short fields boxed for the %d
		// specifiers.
		SNGUtil.logD("DungeonFloorMast | %d | %d | %s | %d | %d |", dungeonId, floor, floorName, floorLen, useActionp);

	}


	public int getDungeonId() {
		return dungeonId;
	}


	public short getFloor() {
		return floor;
	}


	public String getFloorName() {
		return floorName;
	}


	public short getFloorLen() {
		return floorLen;
	}


	public short getUseActionp() {
		return useActionp;
	}


	public short getGainExp() {
		return gainExp;
	}


	public short getGainMoneyMin() {
		return gainMoneyMin;
	}


	public short getGainMoneyMax() {
		return gainMoneyMax;
	}


	public short getDice1() {
		return dice1;
	}


	public short getDiceRate1() {
		return diceRate1;
	}


	public short getDice2() {
		return dice2;
	}


	public short getDiceRate2() {
		return diceRate2;
	}


	public short getDice3() {
		return dice3;
	}


	public short getDiceRate3() {
		return diceRate3;
	}


	public short getDice4() {
		return dice4;
	}


	public short getDiceRate4() {
		return diceRate4;
	}


	public int getTreasurePattern() {
		return treasurePattern;
	}


	public int getBossId() {
		return bossId;
	}


	public int getRewardSetId() {
		return rewardSetId;
	}


	public int getRewardSetId2() {
		return rewardSetId2;
	}


	public boolean isOnlyOnce() {
		return isOnlyOnce;
	}


	public String getTitleMsg() {
		return titleMsg;
	}


	public String getIntroMsg() {
		return introMsg;
	}


	public String getIntroMsg2() {
		return introMsg2;
	}


	public String getStartMsg() {
		return startMsg;
	}


	public String getStartMsg2() {
		return startMsg2;
	}


	public String getGoalMsg() {
		return goalMsg;
	}


	public String getGoalMsg2() {
		return goalMsg2;
	}


	public int getCommentSetId() {
		return commentSetId;
	}


	public int getFloorResSetId() {
		return floorResSetId;
	}


	public short getQuestionRate() {
		return questionRate;
	}


	/**
	 * Overrides the parsed value until a later initWithDataSepReader call overwrites it again from
	 * the row.
	 */
	public void setQuestionRate(short questionRate) {
		this.questionRate = questionRate;
	}


	public short getQuestionHitRate() {
		return questionHitRate;
	}


	public void setQuestionHitRate(short questionHitRate) {
		this.questionHitRate = questionHitRate;
	}


	public String getRewardDescription() {
		return rewardDescription;
	}


	/**
	 * Like the two rate setters, the value lasts only until the next initWithDataSepReader call.
	 */
	public void setRewardDescription(String rewardDescription) {
		this.rewardDescription = rewardDescription;
	}




}
