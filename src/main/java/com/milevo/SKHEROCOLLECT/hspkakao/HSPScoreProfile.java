/*
 * Holds one player's ranking entry: identity, nickname, score, profile image, block flag, a rank
 * number and a guts state code, filled either by the factory or by the setters. nickname() and
 * thumbnailURL() return empty strings instead of null. Each isGuts method and isMySelf tests
 * gutsState against one of the codes 0 to 3. sortByGrade reorders a list and overwrites each
 * entry's grade with its 1-based position, so after that call the stored grade is a rank.
 * Subclasses override accessors such as memberNo(), nickname() and grade(), so callers reading
 * through those methods see the subclass values.
 */
package com.milevo.SKHEROCOLLECT.hspkakao;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * @brief 점수 프로필 정보
 */
public class HSPScoreProfile {
    private String sno = null;
    private String userId = null;
    private String nickname = null;
    private int score = 0;
    private String profileImageUrl = null;
    /**
     * Stays -1 until setMemberNo is called, because initWithScoreProfile does not assign it.
     */
    private long memberNo = -1;
    /**
     * Starts at 0 and is replaced by a list position when sortByGrade runs over a list that
     * contains this profile.
     */
    private int grade;
    private boolean blocked = false;
    public int getScore() { return score; }
    public void setScore(int score) { this.score = score; }
    public int getGutsState() { return gutsState; }
    public void setGutsState(int gutsState) { this.gutsState = gutsState; }

    // 0: OK, 1: 보냄, 2: 캐릭터 없음, 3: 본인
    private int gutsState;

    /**
     * 리스트를 순위에 따라 정렬하고 순위를 다시 매김
     * @param list
     */
    public static void sortByGrade(ArrayList<HSPScoreProfile> list) {
        // A null or empty list is left untouched and no exception is thrown.
        if (list != null && list.isEmpty() == false) {

            class ScoreComparator implements Comparator<HSPScoreProfile> {
                @Override public int compare(HSPScoreProfile lhs, HSPScoreProfile rhs) {
                    // Puts a higher grade() first and treats equal grades as 0. Collections.sort
                    // is stable, so ties keep their input order: grades 5, 9, 5 sort to 9, 5, 5,
                    // with the two 5s in their original order. The comparison reads through
                    // grade(), so a subclass override decides where that entry lands.
                    return (lhs.grade() > rhs.grade()) ? -1 : ((lhs.grade() < rhs.grade()) ? 1 : 0);
                }
            }

            Collections.sort(list, new ScoreComparator());

            // Overwrites each grade with its 1-based position, so the sorted grades 9, 5, 5 become
            // 1, 2, 3. The original grade values are not kept.
            for (int i = 0; i < list.size(); ++i) {
                list.get(i).setGrade(i + 1);
            }
        }
    }

    /**
     * 객체 생성
     * @param userid
     * @param nickname
     * @param score
     * @param profileurl
     * @param messageblock
     * @return
     */
    public static HSPScoreProfile createWithScoreProfile(String userid, String nickname, int score, String profileurl, boolean messageblock) {
        HSPScoreProfile obj = new HSPScoreProfile();
        // Only the five given values are set. sno, memberNo, grade and gutsState keep their
        // defaults.
        obj.initWithScoreProfile(userid, nickname, score, profileurl, messageblock);
        return obj;
    }

    /**
     * 객체 초기화
     * @param userid
     * @param nickname
     * @param score
     * @param profileurl
     * @param messageblock
     */
    public void initWithScoreProfile(String userid, String nickname, int score, String profileurl,  boolean messageblock) {
        this.userId = userid;
        this.nickname = nickname;
        this.score = score;
        this.profileImageUrl = profileurl;
        this.blocked = messageblock;
    }

    /**
     * 회원번호
     * @return
     */
    public long memberNo() {
        return this.memberNo;
    }

    /**
     * 아이디 닉네임
     * @return
     */
    public String nickname() {
        // A null and an empty nickname both give "", so callers can use the result without a null
        // check. getNickname returns the raw field instead.
        return (this.nickname != null && this.nickname.isEmpty() == false) ? this.nickname : "";
    }

    /**
     * 섬네일 이미지
     * @return
     */
    public String thumbnailURL() {
        return (this.profileImageUrl != null && this.profileImageUrl.isEmpty() == false) ? this.profileImageUrl : "";
    }

    /**
     * 랭킹점수
     * @return
     */
    public int rankingScore() {
        return this.score;
    }

    /**
     * gutsState starts at 0, so a new profile reports OK until setGutsState changes it.
     */
    public boolean isGutsOk() {
        return this.gutsState == 0;
    }

    public boolean isGutsSended() {
        return this.gutsState == 1;
    }

    public boolean isGutsNoChara() {
        return this.gutsState == 2;
    }

    public boolean isMySelf() {
        return this.gutsState == 3;
    }

    public String getSno() {
        return sno;
    }

    public void setSno(String sno) {
        this.sno = sno;
    }

    /**
     * Setter & Getter
     */
    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getProfileImageUrl() {
        return profileImageUrl;
    }

    public void setProfileImageUrl(String profileImageUrl) {
        this.profileImageUrl = profileImageUrl;
    }

    public long getMemberNo() {
        return memberNo;
    }

    public void setMemberNo(long memberNo) {
        this.memberNo = memberNo;
    }

    public int grade() {
        return this.grade;
    }

    public void setGrade(int grade) {
        this.grade = grade;
    }

    public boolean isBlocked() {
        return blocked;
    }

    public void setBlocked(boolean blocked) {
        this.blocked = blocked;
    }
}
