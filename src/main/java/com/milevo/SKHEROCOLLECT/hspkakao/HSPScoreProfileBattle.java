/*
 * Pairs a copy of a score profile with a BattlePlayer for client use. The factory copies the basic
 * profile values. The sequence number is taken from the attached player, and the self check from
 * the current UserData, instead of from the inherited fields.
 */
package com.milevo.SKHEROCOLLECT.hspkakao;

import com.milevo.SKHEROCOLLECT.game.UserData;
import com.milevo.SKHEROCOLLECT.game.battlePrep.BattlePlayer;

/**
 * 클라이언트에서 사용하는 타입
 *
 */
public class HSPScoreProfileBattle extends HSPScoreProfile{
    private BattlePlayer battlePlayer = null;

    /**
     * HSP 점수 프로필 객체 생성
     * @param _scoreProfile
     * @return HSP 점수 프로필 배틀 객체
     */
    public static HSPScoreProfileBattle createWithScoreProfile(HSPScoreProfile _scoreProfile) {
        HSPScoreProfileBattle obj = new HSPScoreProfileBattle();
        // Copies only the five values that initWithScoreProfile takes. The source's memberNo is
        // not copied, so setMemberNo must be called before isMySelf can match the current user.
        obj.initWithScoreProfile(
                _scoreProfile.getUserId(),
                _scoreProfile.getNickname(),
                _scoreProfile.getScore(),
                _scoreProfile.getProfileImageUrl(),
                _scoreProfile.isBlocked());
        return obj;
    }

    /**
     * 시퀀스 값
     */
    @Override
    public String getSno() {
        // Returns null until a BattlePlayer is attached. The inherited sno field is ignored.
        return (battlePlayer == null) ? null : battlePlayer.getSno();
    }

    @Override
    public boolean isMySelf() {
        UserData userData = UserData.getInstance();
        return (userData.getMemberNo() == memberNo());
    }

    public BattlePlayer getBattlePlayer() {
        return battlePlayer;
    }

    public void setBattlePlayer(BattlePlayer battlePlayer) {
        this.battlePlayer = battlePlayer;
    }
}
