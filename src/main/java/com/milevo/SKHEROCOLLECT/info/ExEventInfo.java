package com.milevo.SKHEROCOLLECT.info;

import com.milevo.SKHEROCOLLECT.ccex.CCSpriteEx;
import com.milevo.SKHEROCOLLECT.common.SNGUtil;
import com.milevo.SKHEROCOLLECT.consts.ColorConst;
import com.milevo.SKHEROCOLLECT.game.GameManager;
import com.milevo.SKHEROCOLLECT.game.UserData;
import com.milevo.SKHEROCOLLECT.game.exEvent.ExEvent;
import com.milevo.SKHEROCOLLECT.game.exEvent.ExEventReward;
import com.milevo.SKHEROCOLLECT.res.ResourceManager;

import java.util.ArrayList;

import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.ccColor3B;

public class ExEventInfo {
    /* exevent id */
    public static final int EXEVENTID_INVALID = 0;
    
    /* event state */
    public static final int EXEVENT_STATE_NOOPEN = 0;
    /**
     * States are ordered from not open through reward receiving to closed. OPEN alone counts as
     * active, while OPEN and REWARD_RECV both count as open.
     */
    public static final int EXEVENT_STATE_OPEN = 1;
    public static final int EXEVENT_STATE_REWARD_RECV = 2;
    public static final int EXEVENT_STATE_CLOSE = 3;
    
    /* resource file type */
    public static final int EXEVENT_RES_FILE_BG = 0;
    public static final int EXEVENT_RES_FILE_TITLE = 1;
    public static final int EXEVENT_RES_FILE_MAX = 2;
    
    /* event img name */
    public static final String EXEVENT_IMG_SERVER_DIR = "ips_exeve/";
    /**
     * The "%%08d" survives the first String.format as "%08d", leaving a template that still takes
     * the event's resource id. Entries are indexed by EXEVENT_RES_FILE_BG and
     * EXEVENT_RES_FILE_TITLE, so their order must match those constants, and the array length must
     * match EXEVENT_RES_FILE_MAX.
     */
    public static final String[] EXEVENT_RES_FILE_LIST = {
    	String.format("ips_exeve_%%08d_%s_bg_ad.png", "eff"),
    	String.format("ips_exeve_%%08d_%s_title_ad.png", "eff")
    	};
    
    /* reward to result */
    public static final int EXEVENT_REWARD_RESULT_SUCCESS = 0;
    public static final int EXEVENT_REWARD_RESULT_POINT_SHORT = 1;
    public static final int EXEVENT_REWARD_RESULT_DISTCNT_ZERO = 2;
    public static final int EXEVENT_REWARD_RESULT_TAKECNT_OVER = 3;
    public static final int EXEVENT_REWARD_RESULT_COND_ERROR = 4;
    public static final int EXEVENT_REWARD_RESULT_SPAN_OUT = 5;
    public static final int EXEVENT_REWARD_RESULT_CNTFULL = 6;
    public static final int EXEVENT_REWARD_RESULT_ERROR = 7;
    
    /* reward to info */ 
    public static final int EXEVENT_REWARDSEQ_INVALID = 0;    
    
    /* reward open cond */
    public static final int EXEVENT_REWARD_OPEN_COND_NOCOND = 0;
    /**
     * With REWARDGET, the reward's open value holds the rewardSeq of the reward that must be taken
     * first.
     */
    public static final int EXEVENT_REWARD_OPEN_COND_REWARDGET = 1;

    public static final int EXEVENT_REWARD_OPEN_VALUE_INVALID = 0;
    
    /* reward frame type */
    public static final int EXEVENT_REWARD_FRAME_TYPE_INVALID = 0;
    public static final int EXEVENT_REWARD_FRAME_TYPE_BRONZE = 1;
    public static final int EXEVENT_REWARD_FRAME_TYPE_SILVER = 2;	
    public static final int EXEVENT_REWARD_FRAME_TYPE_GOLD = 3;	
    
    /* exevent distcnt view */
    public static final int EXEVENT_DISTRIBUTE_CNT_MAX_INFINITY = -1;
    
    /* exevent distcnt view alert */
    public static final int EXEVENT_DISTRIBUTE_CNT_ALERT_VAL = 100;
    
    /* exevent take cnt */
    public static final int EXEVENT_REPEAT_TAKE_CNT_INFINITY = -1;
    
    /* exevent trans type id */
    public static final int EXEVENT_TRANSTYPEID_INVALID = 0;
    /**
     * TRANSTYPE_NO shares the value 0 with EXEVENT_TRANSTYPEID_INVALID.
     */
    public static final int EXEVENT_TRANSTYPE_NO = 0;
    public static final int EXEVENT_TRANSTYPE_DUNGEON = 1;
    public static final int EXEVENT_TRANSTYPE_ARENA = 2;
    public static final int EXEVENT_TRANSTYPE_BATTLE = 3;
    public static final int EXEVENT_TRANSTYPE_BRAVEGAME = 4;
    
    
    /**
    * 해당 id의 이벤트를 얻는다.
    * @param _exEventId 가져오려할 이벤트 id 
    * @return 있다면 해당 이벤트 객체
    */
    public static ExEvent getExEvent(int _exEventId) {
        UserData userData = UserData.getInstance();
        return userData.getMyExEventData().getExEvent(_exEventId);
    }

    /**
    * 열려있는 이벤트를 얻는다.
    * @return 이벤트 정보
    */
    public static ExEvent getOpenExEvent() {
        UserData userData = UserData.getInstance();
        return userData.getMyExEventData().getOpenExEvent();
    }
    
    /**
    * 활성화된 열려있는이벤트를 얻는다.
    * @return 이벤트 정보
    */    
    public static ExEvent getOpenExEventActive() {
        UserData userData = UserData.getInstance();
        return userData.getMyExEventData().getOpenExEventActive();        
    }

    /**
    * 열려있는 이벤트 id를 얻는다.
    * @return 이벤트 id
    */
    public static int getOpenExEventId() {
        ExEvent openExEvent = getOpenExEvent();
        // Returns EXEVENTID_INVALID (0) when no event is open.
        return openExEvent == null ? EXEVENTID_INVALID : openExEvent.getExEventId();
    }
    
    /** 
    * 열려있는 이벤트 pt값을 얻는다.
    * @return pt값
    */
    public static int getOpenExEventPoint() {
        ExEvent openExEvent = getOpenExEvent();
        // Returns 0 points when no event is open.
        return openExEvent == null ? 0 : openExEvent.getExEventPoint();
    }
    
    /**
    * 열려있는 이벤트 상태값을 얻는다.
    * @return 상태값
    */
    public static int getOpenExEventState() {
        ExEvent openExEvent = getOpenExEvent();
        // Reports NOOPEN when no event exists.
        return openExEvent == null ? EXEVENT_STATE_NOOPEN : openExEvent.getExEventState();
    }
    
    /**
    * 열려있는 이벤트가 트랜지션되야하는 transTypeId를 얻는다. 
    * @return 트랜지션 타입 id
    */
    public static int getOpenExEventTransTypeId() {
        ExEvent openExEvent = getOpenExEvent();
        // Returns 0 when no event is open, which equals both INVALID and TRANSTYPE_NO.
        return openExEvent == null ? EXEVENT_TRANSTYPEID_INVALID : openExEvent.getTransTypeId();
    }    

    /**
    * 이벤트 resource 파일 명을 얻는다.
    * @param _exEventId 이벤트 id
    * @param _exEventResFile 리소스타입
    * @return 이벤트 리소스 스트링
    */
    public static String getExEventResFileName(int _exEventId, int _exEventResFile) {
        ExEvent exEvent = getExEvent(_exEventId);
        return getExEventResFileNameFromExEvent(exEvent, _exEventResFile);
    }
    
    /**
    * 이벤트 resource 파일 명을 얻는다.
    * @param _exEvent 이벤트 정보
    * @param _exEventResFile 리소스타입
    * @return 이벤트 리소스 스트링
    */    
    public static String getExEventResFileNameFromExEvent(ExEvent _exEvent, int _exEventResFile) {
        // With a null event the id stays 0, so the name is built with "00000000" and no directory.
        int exEventResId = 0;
        String resParentDir = null;
        if (_exEvent != null) {
            exEventResId = _exEvent.getResExEventId();
            if (_exEvent.isResDownLoad()) {
                resParentDir = EXEVENT_IMG_SERVER_DIR; 
            }
        }
        if (resParentDir == null) {
            resParentDir = "";
        }
        // An out-of-range resource type falls back to index 0, the background image, instead of
        // throwing.
        if (_exEventResFile < 0 || EXEVENT_RES_FILE_MAX <= _exEventResFile) {
            _exEventResFile = 0;
        }
        // Two formatting passes. The inner one prefixes the directory to the template, and the
        // outer one fills in the id. For example, id 123 with a downloaded resource gives
        // "ips_exeve/ips_exeve_00000123_eff_bg_ad.png". The directory becomes part of a format
        // string, so it must not contain '%'.
        return String.format(String.format("%s%s", resParentDir, EXEVENT_RES_FILE_LIST[_exEventResFile]), exEventResId);
    }
    
    /**
    * 이벤트 DownLoadRes파일 목록을 얻는다.
    * @return 이벤트 DownLoadRes 리스트
    */
    public static ArrayList<String> getExEventDownLoadResNameListFromUserData() {
        UserData userData = UserData.getInstance();
        return userData.getMyExEventData().getExEventDownLoadResNameList();
    }
    
    /**
    * 이벤트 img를 생성한다.
    * @param _exEvent 이벤트 정보
    * @param _exEventResFile 리소스 타입
    * @param isParentScene 
    * @return 이벤트 스프라이트
    */
    public static CCSpriteEx getExEventResSpriteFromExEvent(ExEvent _exEvent, int _exEventResFile, boolean isParentScene) {
        // Always returns a sprite. An empty node stands in when the event is null or the texture
        // cannot be loaded, so callers can position it without a null check.
        CCSpriteEx ret = null;
        if (_exEvent == null) {
            ret = CCSpriteEx.node(isParentScene);
            
        } else {
            String abFileName = getExEventResFileNameFromExEvent(_exEvent, _exEventResFile);
            CCTexture2D texture = ResourceManager.getTexture(abFileName, _exEvent.isResDownLoad());
            if (texture == null) {
                ret = CCSpriteEx.node(isParentScene);
            } else {
                ret = CCSpriteEx.sprite(texture, isParentScene);
            }            
        }
        return ret;
    }
    
    /**
    * pt 문자열을 얻는다.
    * @return pt 값
    */
    public static String getOpenExEventPointStrWithUnit() {
        int exEventPoint = getOpenExEventPoint();
        return getExEventPointStrWithUnit(exEventPoint); 
    }
    
    /**
    * 이벤트 포인트 스트링
    * @param _exEventPoint pt값
    * @return pt 값 
    */
    public static String getExEventPointStrWithUnit(int _exEventPoint) {
        // No grouping separator is used, so 1234 gives "1234pt".
        return String.format("%d%s", _exEventPoint, "pt");
    }
    
    /**
    * 형식에 맞는 이벤트 포인트 스트링 
    * @param _exEventPoint pt값
    * @return pt값
    */
    public static String getExEventPointStrWithUnitAndComma(int _exEventPoint) {
        return String.format("%s%s", SNGUtil.numToCommaString(_exEventPoint), "pt");
    }
    
    /**
    * 보상바 프레임 이미지를 얻는다.
    * @param _rewardFrameType 프레임 타입
    * @return 프레임 이미지
    */
    public static String getExEventRewardFrameFileName(byte _rewardFrameType) {
        String retFileName = null;
        // The int constants work as byte case labels because they are compile-time constants that
        // fit in a byte. Any other value falls back to the gold plate.
        switch (_rewardFrameType) {
        case EXEVENT_REWARD_FRAME_TYPE_BRONZE:        
            retFileName = "ips_ev_plate_04.png";
            break;
        
        case EXEVENT_REWARD_FRAME_TYPE_SILVER:    
            retFileName = "ips_ev_plate_03.png";
            break;
        
        case EXEVENT_REWARD_FRAME_TYPE_GOLD:
            retFileName = "ips_ev_plate_02.png";
            break;
        }
        if (retFileName == null) {
            retFileName = "ips_ev_plate_02.png";
        }
        return retFileName;
    }
    
    /** 리워드 프레임 타입별로 나오는 npc 메시지 */
    public static String getExEventRewardNpcMsgFormat(byte _rewardFrameType) {
        String retMsg = null;
        switch (_rewardFrameType) {
        case EXEVENT_REWARD_FRAME_TYPE_BRONZE:
            // Each message is a '^'-separated string with one %s, which the caller formats with
            // the item name.
            retMsg = "53^2^1^1^0^대단합니다. 여러분이 모아 준 용자 포스가 흡수되었군요!^53^2^1^0^1^이건 작은 선물입니다. 받아주세요.^0^0^1^0^0^’%s’아이템을 획득했습니다.";
            break;
        
        case EXEVENT_REWARD_FRAME_TYPE_SILVER:
            retMsg = "53^2^1^1^0^대단합니다. 여러분이 모아 준 용자 포스가 흡수되었군요!^53^2^1^0^1^이건 작은 선물입니다. 받아주세요.^0^0^1^0^0^’%s’아이템을 획득했습니다.";
            break;
            
        case EXEVENT_REWARD_FRAME_TYPE_GOLD:
            retMsg = "53^2^1^1^0^정말 대단합니다! 여러분이 모아 준 용자 포스가 흡수되었군요!^53^2^1^0^0^용자 포스를 이렇게나 흡수했으니, 이제 눈을 뜰 날도 그리 멀지 않았겠지요.^53^2^1^0^1^이건 성의의 표시입니다. 부디 받아주세요.^0^0^1^0^0^’%s’아이템을 획득했습니다.";
            break;
            
        default:
            retMsg = "53^2^1^1^0^대단합니다. 여러분이 모아 준 용자 포스가 흡수되었군요!^53^2^1^0^1^이건 작은 선물입니다. 받아주세요.^0^0^1^0^0^’%s’아이템을 획득했습니다.";
            break;
        } 
        return retMsg;
    }
    
    /**
    * 획득 가능 개수 문자열(남은 개수)을 얻는다.
    * @param _exEventReward 리워드객체
    * @return 획득 가능 개수
    */
    public static String getExEventRewardDistCntStr(ExEventReward _exEventReward) {
        String retDistStr = "";
        if (_exEventReward != null) {
            if (_exEventReward.getDistributeCntMax() == EXEVENT_DISTRIBUTE_CNT_MAX_INFINITY) {
                // Unlimited rewards show the infinity sign instead of a count.
                retDistStr = String.format("%s%s", "잔여", "∞");
                
            } else {
                // The rest count is printed as returned, so 0 shows as "잔여0장".
                retDistStr = String.format("%s%d%s", "잔여", _exEventReward.getRestDistributeCnt()
                                                              , "장");
            }
        }
        return retDistStr;
    }
    
    /**
    * 획득 가능 개수 문자열이 보여지는지 확인
    * @param _exEventReward 리워드객체
    * @return 
    */
    public static boolean checkExEventRewardDistCntStrView(ExEventReward _exEventReward) {
        boolean isRet = false;
        if (_exEventReward != null) {
            // The count is shown only for rewards with a finite distribution.
            if (_exEventReward.getDistributeCntMax() != EXEVENT_DISTRIBUTE_CNT_MAX_INFINITY) {
                isRet = true;
            }    
        }
        return isRet;
    }
    
    /**
    * 획득 가능 개수 색깔을 얻는다.
    * @param _exEventReward 리워드객체
    * @return 색깔
    */
    public static ccColor3B getExEventRewardDistCntStrColor(ExEventReward _exEventReward, ccColor3B _baseColor) {
        // Returns _baseColor unchanged for a null reward or unlimited distribution. Otherwise it
        // is red when the rest count is 0 or less, and yellow from 1 to 100. For example, a rest
        // of 100 is yellow and 101 keeps the base color.
        if (_exEventReward != null) {
            ccColor3B retCol = _baseColor;
            if (_exEventReward.getDistributeCntMax() == EXEVENT_DISTRIBUTE_CNT_MAX_INFINITY) {
                
            } else if (_exEventReward.getRestDistributeCnt() <= 0) {
                retCol = ColorConst.FONT_COLOR_RED;
                
            } else if (_exEventReward.getRestDistributeCnt() <= EXEVENT_DISTRIBUTE_CNT_ALERT_VAL) {
                retCol = ColorConst.FONT_COLOR_YELLOW;
            }
            _baseColor = retCol; 
        }
        return _baseColor;
    }
    
    
    /**
    * 획득제한 문자열(취득회수/보상획득limit)을 얻는다.
    * @param _exEventReward 리워드객체
    * @return 취득제한 문자열
    */
    public static String getExEventRewardTakeCntStr(ExEventReward _exEventReward) {
        String retTakeStr = "";
        if (_exEventReward != null) {
            if (_exEventReward.getRepeatTakeCnt() == EXEVENT_REPEAT_TAKE_CNT_INFINITY) {
                
            } else {
                // For example, 1 taken with a limit of 3 gives "획득 제한 1/3". Unlimited rewards
                // produce an empty string.
                retTakeStr = String.format("%s %d/%d", "획득 제한", _exEventReward.getTakeCnt(), _exEventReward.getRepeatTakeCnt());
            }
        } 
        return retTakeStr;
    }
    
    /**
    * 획득제한 문자열이 출력되는지 확인
    * @param _exEventReward 리워드객체
    * @return
    */
    public static boolean checkExEventRewardTakeCntStrView(ExEventReward _exEventReward) {
        boolean isRet = false;
        if (_exEventReward != null) {
            // The limit text is shown only when a finite repeat count exists.
            if (_exEventReward.getRepeatTakeCnt() != EXEVENT_REPEAT_TAKE_CNT_INFINITY) {
                isRet = true;
            }
        }
        return isRet;
    }
    
    /**
    * 획득제한 문자열 색깔을 얻는다.
    * @param _exEventReward 리워드 객체
    * @return 색깔
    */
    public static ccColor3B getExEventRewardTakeCntStrColor(ExEventReward _exEventReward, ccColor3B _baseColor) {
        // Red only when a limited take count has been reached. Unlimited rewards and rewards still
        // under the limit keep _baseColor.
        if (_exEventReward != null) {
            ccColor3B retCol = _baseColor;
           if (checkExEventRewardTakeCntStrView(_exEventReward) == false) {
               
           } else if (checkExEventRewardRecvAbleTakeCntOk(_exEventReward) == false) {
               retCol = ColorConst.FONT_COLOR_RED;               
           }
           _baseColor = retCol; 
        }
        return _baseColor;
    }
    
    /**
    * 이벤트 id가 유효한지 확인
    * @param _exEventId 이벤트 id
    * @return
    */
    public static boolean checkEnableExEventId(int _exEventId) {
        // Only 0 is rejected, and negative ids pass.
        return _exEventId != EXEVENTID_INVALID;
    }
    
    /**
    * 보상이 열린 상태인지 확인 (조건 없음 또는 조건 보상을 획득한 경우)
    * @param _exEventReward 리워드객체
    * @param _exEventRewardList 리워드 리스트
    * @return
    */
    public static boolean checkExEventRewardOpen(ExEventReward _exEventReward, ArrayList<ExEventReward> _exEventRewardList) {
        // For REWARDGET, the open value is the rewardSeq of a prerequisite reward. Only the first
        // entry with that seq is examined, and the reward opens if that entry was taken at least
        // once. No matching seq or an unknown condition gives false.
        boolean isRet = false;
        if (_exEventReward != null && _exEventRewardList != null) {
            switch (_exEventReward.getRewardOpenCond()) {
            case EXEVENT_REWARD_OPEN_COND_NOCOND:
                isRet = true;
                break;
                
            case EXEVENT_REWARD_OPEN_COND_REWARDGET:
                for (ExEventReward exer : _exEventRewardList) {
                    if (_exEventReward.getRewardOpenValue() == exer.getRewardSeq()) {
                        if (exer.getTakeCnt() > 0) {
                            isRet = true;
                        }
                        break;
                    }
                }
                break;
            }
        }
        return isRet;
    }
    
    /**
    * 보상 오픈 조건이 되는 리워드를 얻는다.
    * @param _exEventReward 리워드객체
    * @param _exEventRewardList 리워드 리스트
    * @return 조건 리워드 (없으면 null)
    */
    public static ExEventReward getOpenCondExEventReward(ExEventReward _exEventReward, ArrayList<ExEventReward> _exEventRewardList) {
        // Returns the first reward whose seq equals the open value. Returns null for NOCOND, for a
        // missing match, for an unknown condition, or for null arguments.
        ExEventReward retReward = null;
        if (_exEventReward != null && _exEventRewardList != null) {
            switch (_exEventReward.getRewardOpenCond()) {
            case EXEVENT_REWARD_OPEN_COND_NOCOND:
                retReward = null;
                break;
                
            case EXEVENT_REWARD_OPEN_COND_REWARDGET:
                for (ExEventReward exer : _exEventRewardList) {
                    if (_exEventReward.getRewardOpenValue() == exer.getRewardSeq()) {
                        retReward = exer;
                        break;
                    }
                }
                break;
            }
        }
        return retReward;
    }
    
    /**
    * 열려있는 이벤트가 보여질 수 있는지 확인
    * @return
    */
    public static boolean checkOpenExEvent() {
        ExEvent exEvent = getOpenExEvent();
        return checkExEventViewEnabel(exEvent);
    }
    
    /**
    * 이벤트가 보여질 수 있는지 확인 (튜토리얼 중이 아니고, 활성 상태이거나 보상 수령 기간에 포인트가 남은 경우)
    * @param _exEvent 이벤트 정보
    * @return
    */
    public static boolean checkExEventViewEnabel(ExEvent _exEvent) {
        boolean isRet = false;
        // Nothing is shown during the tutorial. In REWARD_RECV the event stays visible only while
        // points remain above 0, because with 0 points nothing can be exchanged.
        if (_exEvent != null && TutorialInfo.checkInThisTutorial() == false) {
            if (_exEvent.getExEventState() == EXEVENT_STATE_OPEN) {
                isRet = true;
                
            } else if (_exEvent.getExEventState() == EXEVENT_STATE_REWARD_RECV
                    && _exEvent.getExEventPoint() > 0) {
                isRet = true;
            }
        }
        return isRet;
    }
    
    /**
    * 상태값이 열린 상태인지 확인
    * @param _exEventState 이벤트 상태값
    * @return
    */
    public static boolean checkExEventOpen(byte _exEventState) {
        // Same condition as checkExEventRewardListOpen, so changing one without the other splits
        // their behavior.
        return _exEventState == EXEVENT_STATE_OPEN
            || _exEventState == EXEVENT_STATE_REWARD_RECV;
    }
    
    /**
    * 상태값이 활성화된 상태인지 확인
    * @param _exEventState 이벤트 상태값
    * @return
    */
    public static boolean checkExEventActive(byte _exEventState) {
        // REWARD_RECV is open but not active.
        return _exEventState == EXEVENT_STATE_OPEN;
    }
    
    /**
    * 상태값이 보상리스트가 열리는 상태인지 확인
    * @param _exEventState 이벤트 상태 값
    * @return
    */
    public static boolean checkExEventRewardListOpen(byte _exEventState) {
        return _exEventState == EXEVENT_STATE_OPEN
            || _exEventState == EXEVENT_STATE_REWARD_RECV;
    }
    
    /**
    * 이벤트가 종료된 상태인지 확인
    * @param _exEventState 이벤트 상태 값
    * @return
    */
    public static boolean checkExEventClose(byte _exEventState) {
        return _exEventState == EXEVENT_STATE_CLOSE; 
    }
    
    /**
    * 이벤트 보상리스트를 획득해야 확인메시지가 출력되는 조건 (보상이 열리고 획득 회수가 0)
    * @param _exEventReward
    * @param _exEventPoint
    * @return
    */
    public static boolean checkExEventRewardNewRecvAble(ExEventReward _exEventReward, int _exEventPoint) {
        // True only for a reward that can be received now and has never been taken, meaning a take
        // count of 0.
        boolean isRet = checkExEventRewardRecvAble(_exEventReward, _exEventPoint);
        if (isRet == true) {
            if (_exEventReward.getTakeCnt() > 0) {
                isRet = false;
            }
        }
        return isRet;
    }
    
    /**
    * 이벤트 보상리스트를 획득할수 있는 상태인지 확인 
    * @param _exEventReward 리워드 세부 정보
    * @param _exEventPoint 현제 보유 포인트
    * @return
    */
    public static boolean checkExEventRewardRecvAble(ExEventReward _exEventReward, int _exEventPoint) {
        int recvResult = checkExEventRewardRecvAbleRetRewardResult(_exEventReward, _exEventPoint);
        return recvResult == EXEVENT_REWARD_RESULT_SUCCESS;
    }
    
    /**
    * 위 함수의 리워드 리절트 Return 형태
    * @param _exEventReward
    * @param _exEventPoint
    * @return
    */
    public static int checkExEventRewardRecvAbleRetRewardResult(ExEventReward _exEventReward, int _exEventPoint) {
        // The order of these checks decides which single reason is reported. For example, a reward
        // with nothing left to distribute and too few points reports DISTCNT_ZERO, not
        // POINT_SHORT. A null reward yields ERROR before any getter is called.
        int retValue = EXEVENT_REWARD_RESULT_ERROR;
        if (_exEventReward == null) {
            retValue = EXEVENT_REWARD_RESULT_ERROR;
            
        } else if (_exEventReward.isOpenReward() == false) {
            retValue = EXEVENT_REWARD_RESULT_COND_ERROR;
            
        } else if (checkExEventRewardRecvAbleDistCntOk(_exEventReward) == false) {
            retValue = EXEVENT_REWARD_RESULT_DISTCNT_ZERO;
            
        } else if (checkExEventRewardRecvAbleTakeCntOk(_exEventReward) == false) {
            retValue = EXEVENT_REWARD_RESULT_TAKECNT_OVER;
            
        } else if (checkExEventRewardPointShort(_exEventReward, _exEventPoint) == true) {
            retValue = EXEVENT_REWARD_RESULT_POINT_SHORT; 
            
        } else {
            retValue = EXEVENT_REWARD_RESULT_SUCCESS;
        }
        
        return retValue;
    }
    
    /**
    * 포인트가 부족한지 확인 
    * @param _exEventReward
    * @param _exEventPoint
    * @return
    */
    public static boolean checkExEventRewardPointShort(ExEventReward _exEventReward, int _exEventPoint) {
        // A null reward counts as short of points. The check is strict, so points equal to the
        // cost are enough.
        return _exEventReward == null || _exEventPoint < _exEventReward.getUseExEventPoint();
    }
    
    /**
    * 분배 가능한 개수가 남았는지 확인
    * @param _exEventReward
    * @return
    */
    public static boolean checkExEventRewardRecvAbleDistCntOk(ExEventReward _exEventReward) {
        // No null check, so callers must pass a non-null reward. A max of -1 means unlimited and
        // skips the rest count.
        return _exEventReward.getDistributeCntMax() == EXEVENT_DISTRIBUTE_CNT_MAX_INFINITY
            || _exEventReward.getRestDistributeCnt() > 0;
    }
    
    /**
    * 보상 취득 리미트 값
    * @param _exEventReward
    * @return
    */
    public static boolean checkExEventRewardRecvAbleTakeCntOk(ExEventReward _exEventReward) {
        // No null check. A repeat count of -1 means unlimited. Otherwise, with a limit of 3, a
        // take count of 2 passes and 3 fails.
        return _exEventReward.getRepeatTakeCnt() == EXEVENT_REPEAT_TAKE_CNT_INFINITY
            || _exEventReward.getTakeCnt() < _exEventReward.getRepeatTakeCnt();
    }
    
    /**
    * 던전에서 이벤트 적용중인지 확인
    * @return
    */
    public static boolean checkOpenExEventTransDungeon() {
        boolean isRet = false;
        // Uses the active event, so an event in REWARD_RECV never applies to dungeons. The same
        // holds for arena, battle and brave game below.
        ExEvent exEvent = getOpenExEventActive();
        if (exEvent == null) {
            
        } else {
            isRet = exEvent.isTransDungeon();
        }
        return isRet;
    }
    
    /**
    * 아레나에서 이벤트 적용중인지 확인
    * @return
    */
    public static boolean checkOpenExEventTransArena() {
        boolean isRet = false;
        ExEvent exEvent = getOpenExEventActive();
        if (exEvent == null) {
            
        } else {
            isRet = exEvent.isTransArena();
        }
        return isRet;        
    }
    
    /**
    * 배틀에서 이벤트 적용중인지 확인
    * @return
    */
    public static boolean checkOpenExEventTransBattle() {
        boolean isRet = false;
        ExEvent exEvent = getOpenExEventActive();
        if (exEvent == null) {
            
        } else {
            isRet = exEvent.isTransBattle();
        }
        return isRet;          
    }
    
    /**
    * 브레이브 게임에서 이벤트 적용중인지 확인
    * @return
    */
    public static boolean checkOpenExEventTransBraveGame() {
        boolean isRet = false;
        ExEvent exEvent = getOpenExEventActive();
        if (exEvent == null) {
            
        } else {
            isRet = exEvent.isTransBraveGame();
        }
        return isRet;          
    }
    
    /**
    * 이벤트 보상 획득 가능 결과 확인
    * @param _exEventId 이벤트 아이디
    * @param _rewardSeq 보상 시퀀스
    * @return
    */
    public static int checkExEventRewardResult(int _exEventId, int _rewardSeq) {
        // Yields ERROR when the event or the reward seq is not found, and SPAN_OUT when the state
        // is neither OPEN nor REWARD_RECV. CNTFULL is checked only after every other check
        // succeeds, so it never hides an earlier failure.
        int retRewardResult = EXEVENT_REWARD_RESULT_ERROR;
        ExEvent exEvent = getExEvent(_exEventId);
        if (exEvent != null) {
            ExEventReward exEventReward = exEvent.getExEventReward(_rewardSeq);
            if (exEventReward != null) {
                if (checkExEventRewardListOpen(exEvent.getExEventState()) == false) {
                    retRewardResult = ExEventInfo.EXEVENT_REWARD_RESULT_SPAN_OUT;
                    
                } else {
                    retRewardResult = ExEventInfo.checkExEventRewardRecvAbleRetRewardResult(exEventReward, exEvent.getExEventPoint());
                    if (retRewardResult == ExEventInfo.EXEVENT_REWARD_RESULT_SUCCESS) {
                        // Verifies the player can hold the reward's game objects. A false result
                        // is reported as CNTFULL.
                        if (GameObjectInfo.checkDistributionGO(exEventReward.getGameObjectType()
                                                             , exEventReward.getGameObjectId()
                                                             , exEventReward.getGameObjectCnt()) == false) {
                            retRewardResult = ExEventInfo.EXEVENT_REWARD_RESULT_CNTFULL;
                        }
                    }
                }
            }
        }
        return retRewardResult;
    }
    
    /**
    * 이벤트 에러를 핸들링 한다.(성공 실패여부와 메시지 팝업)
    * @param _exEventRewardResult 이벤트 리워드 결과
    * @param _exEventReward 이벤트 리워드 값
    * @param _t 
    * @param _errorSel 에러 시 호출할 셀렉터
    * @return
    */
    public static boolean exEventRewardErrorHandle(int _exEventRewardResult, ExEventReward _exEventReward, Object _t, String _errorSel) {
        // Returns true only for SUCCESS. Every other result shows a dialog and returns false, and
        // _t and _errorSel are passed on to that dialog. CNTFULL with a null reward has no
        // matching case below, so it falls to the generic failure message.
        boolean isRet = false;
        if (_exEventRewardResult == ExEventInfo.EXEVENT_REWARD_RESULT_SUCCESS) {
            isRet = true;
            
        } else if (_exEventRewardResult == ExEventInfo.EXEVENT_REWARD_RESULT_CNTFULL
                && _exEventReward != null) {
            GameObjectInfo.popGOCntFullDialog(_exEventReward.getGameObjectType()
                            , _exEventReward.getGameObjectId()
                            , _t
                            , _errorSel);
            
        } else {
            String errorMsg = null;
            switch (_exEventRewardResult) {
            case EXEVENT_REWARD_RESULT_POINT_SHORT:
                errorMsg = String.format("%s가 부족합니다.", "용자 포스");
                break;
                
            case EXEVENT_REWARD_RESULT_DISTCNT_ZERO:
                errorMsg = "남은 수가 0이므로\n교환할 수 없습니다.";
                break;
                
            case EXEVENT_REWARD_RESULT_TAKECNT_OVER:
                errorMsg = "획득 제한으로\n교환할 수 없습니다.";
                break;
                
            case EXEVENT_REWARD_RESULT_COND_ERROR:
                errorMsg = "아직 획득할 수 없는 보상입니다.";
                break;
                
            case EXEVENT_REWARD_RESULT_SPAN_OUT:
                errorMsg = "보상 교환 기간이 아닙니다.";
                break;
                
            default:
                errorMsg = "교환에 실패했습니다.";
                break;
            }
            GameManager.getInstance().popMsgDialogOk(null, errorMsg, _t, _errorSel);
        }    /* end if */
        return isRet;
    }

}
