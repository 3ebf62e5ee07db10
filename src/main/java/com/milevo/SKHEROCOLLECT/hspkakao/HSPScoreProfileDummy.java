/*
 * Produces a placeholder ranking entry from a single number. The member number, nickname,
 * thumbnail address, grade and ranking score are all computed from dummyMemberNo by overriding the
 * accessors, while the base fields stay at their defaults.
 */
package com.milevo.SKHEROCOLLECT.hspkakao;

/**
 * 더미 정보
 *
 */
public class HSPScoreProfileDummy extends HSPScoreProfile {
    private long dummyMemberNo = -1;

    /**
     * 회원 번호를 통한 더미 리스트 생성
     * @param _dummyMemberNo
     */
    public static HSPScoreProfileDummy createWithDummyMemberNo(long _dummyMemberNo) {
        HSPScoreProfileDummy obj = new HSPScoreProfileDummy();
        obj.initWithMemberNo(_dummyMemberNo);
        return obj;
    }

    /**
     * 더미 회원번호로 초기화
     * @param _dummyMemberNo
     */
    public void initWithMemberNo(long _dummyMemberNo) {
        this.dummyMemberNo = _dummyMemberNo;
    }

    @Override
    public long memberNo() {
        return dummyMemberNo;
    }

    /**
     * 닉네임
     * @return
     */
    @Override
    public String nickname() {
        String retNickName;
        // For example, dummyMemberNo 7 gives "test user 7".
        retNickName = String.format("test user %d", dummyMemberNo);
        return retNickName;
    }

    /**
     * 썸네일 URL
     * @return
     */
    @Override
    public String thumbnailURL() {
        String retThumbnailURL;
        // %03d zero-pads the number (cast to int) to three digits, so 7 is written as 007 at the
        // end of the file name.
        retThumbnailURL = String.format("https://alpha-img.example/spn/games/s-coresng/game/r01/image/ips_cha/ips_cha_210%03d.png", (int) dummyMemberNo);
        return retThumbnailURL;
    }

    /**
     * 등급
     * @return
     */
    @Override
    public int grade() {
        // Because this override ignores the stored grade, sortByGrade orders dummies by their
        // member number.
        return (int) dummyMemberNo;
    }

    /**
     * 랭킹 점수
     * @return
     */
    @Override
    public int rankingScore() {
        // The number is multiplied as a float and then truncated back to int, so 7 gives a score
        // of 70.
        return (int) (dummyMemberNo * 10.0f);
    }

}
