/*
 * Builds eleven flash animations from fixed lists of data files and plays a card drop effect whose
 * extra light effects depend on a rarity value from 0 to 3. Each one-shot animation is tagged with
 * its index; when it ends, noLoopAniPlayEnd uses that tag to start the next stage and to call the
 * caller's drop-end selector. viewRarity is shared state: it is set by playCardIn or setViewRarity
 * and read by the chaining, sound and jingle methods. cardObjectFadeIn and cardObjectInProcess
 * then reveal the obtained card sprite and can call a second target and selector.
 */
package com.milevo.SKHEROCOLLECT.game.common;

import com.milevo.SKHEROCOLLECT.ccex.CCSpriteEx;
import com.milevo.SKHEROCOLLECT.common.FlashDataCache;
import com.milevo.SKHEROCOLLECT.common.FlashSpriteVer2;
import com.milevo.SKHEROCOLLECT.common.SNGUtil;
import com.milevo.SKHEROCOLLECT.consts.GameConst;
import com.milevo.SKHEROCOLLECT.game.GameSoundManager;

import java.util.ArrayList;

import org.cocos2d.actions.ease.CCEaseOut;
import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.interval.CCFadeIn;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.types.CGSize;

/**
 * @brief CardInEffSprite class of cocos2d-android...
 *         Response cardInAniArray dat file flash animation
 */
public class CardInEffSprite extends CCSpriteEx {

    /**
     * Indices into cardInAniArray. Each index is also set as the animation's tag in initWithTar,
     * and noLoopAniPlayEnd switches on that tag to choose the next stage, so the values must stay
     * 0 to 10 with CARDIN_FLA_ANI_MAX as the count.
     */
    private static final int    CARDIN_FLA_ANI_DROP1 = 0;
    private static final int    CARDIN_FLA_ANI_DROP2 = 1;
    private static final int    CARDIN_FLA_ANI_LIGHT_IN = 2;
    private static final int    CARDIN_FLA_ANI_LIGHT_LOOP_1_1 = 3;
    private static final int    CARDIN_FLA_ANI_LIGHT_LOOP_1_2 = 4;
    private static final int    CARDIN_FLA_ANI_LIGHT_LOOP_2 = 5;
    private static final int    CARDIN_FLA_ANI_LIGHT_LOOP_3_IN_1 = 6;
    private static final int    CARDIN_FLA_ANI_LIGHT_LOOP_3_IN_2 = 7;
    private static final int    CARDIN_FLA_ANI_LIGHT_LOOP_3_LOOP_1 = 8;
    private static final int    CARDIN_FLA_ANI_LIGHT_LOOP_3_LOOP_2 = 9;
    private static final int    CARDIN_FLA_ANI_LIGHT_PARTICLE = 10;
    private static final int    CARDIN_FLA_ANI_MAX = 11;

    /**
     * Z order passed to addChild, looked up by the same animation index, so it needs exactly
     * eleven entries in index order. For example, DROP1 and DROP2 (0, 1) use z 10 and draw above
     * every light layer, while LIGHT_PARTICLE (10) uses z 5.
     */
    private static final int CARDIN_FLA_ANI_S_Z[] = new int[] {
            10,
            10,
            6,
            1,
            2,
            3,
            8,
            7,
            9,
            4,
            5,
    };

    /**
     * One data file list per animation index. initWithTar loads each list through the shared data
     * cache and builds one FlashSpriteVer2 from the loaded data and the same names.
     */
    private static final String    cardInFlaAiDrop1_DAT[] = new String[] {
            "gacha_ips_ef_card_06.dat",
    };

    private static final String    cardInFlaAiDrop2_DAT[] = new String[] {
            "treasure_ips_ef_card_05.dat",
            "treasure_ips_ef_card_06.dat",
    };

    private static final String    cardInFlaAniLightIn_DAT[] = new String[] {
            "gacha_ips_ef_light_01_09.dat",
    };

    private static final String    cardInFlaAniLightLoop1_1_DAT[] = new String[] {
            "gacha_ips_ef_light_01_11.dat",
    };

    private static final String    cardInFlaAniLightLoop1_2_DAT[] = new String[] {
            "gacha_ips_ef_light_02_11.dat",
    };

    private static final String    cardInFlaAniLightLoop2_DAT[] = new String[] {
            "treasure_ips_ef_light_03.dat",
    };

    private static final String    cardInFlaAniLightLoop3_IN_1_DAT[] = new String[] {
            "treasure_ips_ef_lightning10.dat",
            "treasure_ips_ef_lightning09.dat",
            "treasure_ips_ef_lightning08.dat",
            "treasure_ips_ef_lightning07.dat",
            "treasure_ips_ef_lightning06.dat",
            "treasure_ips_ef_lightning05.dat",
            "treasure_ips_ef_lightning04.dat",
            "treasure_ips_ef_lightning03.dat",
            "treasure_ips_ef_lightning02.dat",
            "treasure_ips_ef_lightning01.dat",
    };

    private static final String    cardInFlaAniLightLoop3_IN_2_DAT[] = new String[] {
            "treasure_ips_ef_blurlight_01.dat",
    };

    private static final String    cardInFlaAniLightLoop3_LOOP_1_DAT[] = new String[] {
            "treasure_ips_ef_blurlight_03.dat",
            "treasure_ips_ef_lightning14.dat",
            "treasure_ips_ef_lightning13.dat",
            "treasure_ips_ef_lightning12.dat",
            "treasure_ips_ef_lightning11.dat",
    };

    private static final String    cardInFlaAniLightLoop3_LOOP_2_DAT[] = new String[] {
            "treasure_ips_ef_light_04.dat",
            "treasure_ips_ef_light_05.dat",
    };

    private static final String    cardInFlaAniLightParticle_DAT[] = new String[] {
            "treasure_ips_particle_3-4.dat",
            "treasure_ips_particle_2-4.dat",
            "treasure_ips_particle_1-4.dat",
            "treasure_ips_particle_3-3.dat",
            "treasure_ips_particle_2-3.dat",
            "treasure_ips_particle_1-3.dat",
            "treasure_ips_particle_3-2.dat",
            "treasure_ips_particle_2-2.dat",
            "treasure_ips_particle_1-2.dat",
            "treasure_ips_particle_3-1.dat",
            "treasure_ips_particle_2-1.dat",
            "treasure_ips_particle_1-1.dat",
    };

    /**
     * Filled once in initWithTar and reused for every play. Entries are added as children when
     * played and removed again by stopAndRemoveFlashAni.
     */
    private FlashSpriteVer2    cardInAniArray[] = new FlashSpriteVer2[CARDIN_FLA_ANI_MAX];

    /**
     * Rarity that selects the drop and light branches. Only 0 to 3 have their own handling; with
     * any other value playCardIn plays DROP1 and LIGHT_IN, and the end of LIGHT_IN starts nothing.
     */
    private short    viewRarity;
    /**
     * Target and method name called when either drop animation ends; both must be non-null for
     * cardDropEnd to call them.
     */
    private Object    cardDropEndTar;
    private String    cardDropEndSel;

    public static CardInEffSprite nodeWithTar( Object _cardDropEndTar, String _cardDropEndSel, boolean isParentScene ) {
        CardInEffSprite obj = new CardInEffSprite( isParentScene );
        obj.initWithTar( _cardDropEndTar, _cardDropEndSel );
        return obj;
    }

    public CardInEffSprite( boolean isParentScene ) {
        super( isParentScene );
    }

    private void initWithTar( Object _cardDropEndTar, String _cardDropEndSel ) {
        ArrayList<byte[]>    dataList;

        setPosition( 0.0f, 0.0f, true );

        for( int i=0; i<CARDIN_FLA_ANI_MAX; i++ ) {
            cardInAniArray[i] = null;
        }

        // Each animation is built from its data list while the results are stored under the
        // matching index constant, so a list and its index must be changed together.
        dataList = FlashDataCache.sharedDataCache( ).addDataFiles( cardInFlaAiDrop1_DAT );
        cardInAniArray[CARDIN_FLA_ANI_DROP1] = FlashSpriteVer2.spriteWithDataList( dataList, cardInFlaAiDrop1_DAT, false );

        dataList = FlashDataCache.sharedDataCache( ).addDataFiles( cardInFlaAiDrop2_DAT );
        cardInAniArray[CARDIN_FLA_ANI_DROP2] = FlashSpriteVer2.spriteWithDataList( dataList, cardInFlaAiDrop2_DAT, false );

        dataList = FlashDataCache.sharedDataCache( ).addDataFiles( cardInFlaAniLightIn_DAT );
        cardInAniArray[CARDIN_FLA_ANI_LIGHT_IN] = FlashSpriteVer2.spriteWithDataList( dataList, cardInFlaAniLightIn_DAT, false );

        dataList = FlashDataCache.sharedDataCache( ).addDataFiles( cardInFlaAniLightLoop1_1_DAT );
        cardInAniArray[CARDIN_FLA_ANI_LIGHT_LOOP_1_1] = FlashSpriteVer2.spriteWithDataList( dataList, cardInFlaAniLightLoop1_1_DAT, false );

        dataList = FlashDataCache.sharedDataCache( ).addDataFiles( cardInFlaAniLightLoop1_2_DAT );
        cardInAniArray[CARDIN_FLA_ANI_LIGHT_LOOP_1_2] = FlashSpriteVer2.spriteWithDataList( dataList, cardInFlaAniLightLoop1_2_DAT, false );

        dataList = FlashDataCache.sharedDataCache( ).addDataFiles( cardInFlaAniLightLoop2_DAT );
        cardInAniArray[CARDIN_FLA_ANI_LIGHT_LOOP_2] = FlashSpriteVer2.spriteWithDataList( dataList, cardInFlaAniLightLoop2_DAT, false );

        dataList = FlashDataCache.sharedDataCache( ).addDataFiles( cardInFlaAniLightLoop3_IN_1_DAT );
        cardInAniArray[CARDIN_FLA_ANI_LIGHT_LOOP_3_IN_1] = FlashSpriteVer2.spriteWithDataList( dataList, cardInFlaAniLightLoop3_IN_1_DAT, false );

        dataList = FlashDataCache.sharedDataCache( ).addDataFiles( cardInFlaAniLightLoop3_IN_2_DAT );
        cardInAniArray[CARDIN_FLA_ANI_LIGHT_LOOP_3_IN_2] = FlashSpriteVer2.spriteWithDataList( dataList, cardInFlaAniLightLoop3_IN_2_DAT, false );

        dataList = FlashDataCache.sharedDataCache( ).addDataFiles( cardInFlaAniLightLoop3_LOOP_1_DAT );
        cardInAniArray[CARDIN_FLA_ANI_LIGHT_LOOP_3_LOOP_1] = FlashSpriteVer2.spriteWithDataList( dataList, cardInFlaAniLightLoop3_LOOP_1_DAT, false );

        dataList = FlashDataCache.sharedDataCache( ).addDataFiles( cardInFlaAniLightLoop3_LOOP_2_DAT );
        cardInAniArray[CARDIN_FLA_ANI_LIGHT_LOOP_3_LOOP_2] = FlashSpriteVer2.spriteWithDataList( dataList, cardInFlaAniLightLoop3_LOOP_2_DAT, false );

        dataList = FlashDataCache.sharedDataCache( ).addDataFiles( cardInFlaAniLightParticle_DAT );
        cardInAniArray[CARDIN_FLA_ANI_LIGHT_PARTICLE] = FlashSpriteVer2.spriteWithDataList( dataList, cardInFlaAniLightParticle_DAT, false );

        // Every entry must be non-null at this point. The tag set here is the index that
        // noLoopAniPlayEnd switches on.
        for( int i=0; i<CARDIN_FLA_ANI_MAX; i++ ) {
            cardInAniArray[i].setPosition( GameConst.CGPointCenter, true );
            cardInAniArray[i].setTag( i );
            cardInAniArray[i].prepDefaultAniSpriteAll( );
        }

        viewRarity = 0;
        cardDropEndTar = _cardDropEndTar;
        cardDropEndSel = _cardDropEndSel;
        // The node takes its size from the DROP1 animation, index 0.
        CGSize s = cardInAniArray[0].getSpriteSize( );
        setSize( s.width, s.height );
    }

    /**
     * Returns null for an index outside 0 to 10. Each caller skips a null result, so a bad index
     * does nothing.
     */
    private FlashSpriteVer2 getCardInAniFromIdx( int _idx ) {
        FlashSpriteVer2 ret = null;

        if( ( 0 <= ( _idx ) ) && ( CARDIN_FLA_ANI_MAX > ( _idx ) ) ) {
            ret = cardInAniArray[_idx];
        }

        return ret;
    }

    public void stopAndRemoveFlashAniFromIdx( int _idx ) {
        stopAndRemoveFlashAni( getCardInAniFromIdx( _idx ) );
    }

    /**
     * Skips the call while this node has no children list yet. Otherwise it stops the animation
     * and removes it with cleanup, so it can be added again on the next play.
     */
    private void stopAndRemoveFlashAni( FlashSpriteVer2 _ani ) {
        if( ( _ani != null ) && ( getChildren( ) != null ) ) {
            _ani.stopAndRemove( );
            removeChild( _ani, true );
        }
    }

    /**
     * Adds the animation at its table z order and plays it in a loop. It stays until stopEffect or
     * stopAndRemoveFlashAniFromIdx removes it.
     */
    private void loopAniPlay( int _idx ) {
        FlashSpriteVer2 cardInAni = getCardInAniFromIdx( _idx );

        if( cardInAni != null ) {
            addChild( cardInAni, CARDIN_FLA_ANI_S_Z[_idx] );
            cardInAni.playWithLoop( true );
        }

    }

    /**
     * Registers noLoopAniPlayEnd by name as the finish process, with this animation as its single
     * argument, before adding the animation and playing it once.
     */
    private void noLoopAniPlay( int _idx ) {
        FlashSpriteVer2 cardInAni = getCardInAniFromIdx( _idx );

        if( cardInAni != null ) {
            cardInAni.setFinishProcess( this, "noLoopAniPlayEnd", new Class[]{cardInAni.getClass( )}, new Object[]{cardInAni} );
            cardInAni.setRemoveOnFinish( true );
            addChild( cardInAni, CARDIN_FLA_ANI_S_Z[_idx] );
            cardInAni.playWithLoop( false );
        }
    }

    // 한 번만 재생되는 애니가 끝났을 때 태그에 따라 다음 연출을 이어서 재생한다.
    public void noLoopAniPlayEnd( FlashSpriteVer2 _ani ) {
        // Removes the finished animation first, so the same index can be played again later.
        // LIGHT_PARTICLE, for example, is started from both the rarity 2 branch and the
        // LOOP_3_IN_1 branch.
        stopAndRemoveFlashAni( _ani );
        switch( _ani.getTag( ) ) {
            case CARDIN_FLA_ANI_DROP1:
            case CARDIN_FLA_ANI_DROP2:
                cardDropEnd( );
                break;
            // The stage after LIGHT_IN depends on rarity: 1 starts two loops, 2 starts two loops
            // plus one particle burst, and 3 starts two one-shot lightning stages plus a sound
            // effect.
            case CARDIN_FLA_ANI_LIGHT_IN:
                if( viewRarity == 1 ) {
                    loopAniPlay( CARDIN_FLA_ANI_LIGHT_LOOP_1_1 );
                    loopAniPlay( CARDIN_FLA_ANI_LIGHT_LOOP_1_2 );
                } else if( viewRarity == 2 ) {
                    loopAniPlay( CARDIN_FLA_ANI_LIGHT_LOOP_1_1 );
                    loopAniPlay( CARDIN_FLA_ANI_LIGHT_LOOP_2 );
                    noLoopAniPlay( CARDIN_FLA_ANI_LIGHT_PARTICLE );
                } else if( viewRarity == 3 ) {
                    noLoopAniPlay( CARDIN_FLA_ANI_LIGHT_LOOP_3_IN_1 );
                    noLoopAniPlay( CARDIN_FLA_ANI_LIGHT_LOOP_3_IN_2 );
                    GameSoundManager.playSe( GameSoundManager.SOUNDID_SE_CARD_IN_4 );
                }
                break;
            // Only the end of LOOP_3_IN_1 leads to the rarity 3 loops and particles. The ends of
            // LOOP_3_IN_2 and LIGHT_PARTICLE fall through to default and start nothing.
            case CARDIN_FLA_ANI_LIGHT_LOOP_3_IN_1:
                loopAniPlay( CARDIN_FLA_ANI_LIGHT_LOOP_3_LOOP_1 );
                loopAniPlay( CARDIN_FLA_ANI_LIGHT_LOOP_3_LOOP_2 );
                noLoopAniPlay( CARDIN_FLA_ANI_LIGHT_PARTICLE );
                break;
            default:
                break;
        }
    }

    public void playCardIn( ) {
        playCardIn( viewRarity );
    }

    /**
     * Calls stopEffect first so that replaying does not add an animation that is already a child.
     * The light stage starts at the same time as the drop, not after it.
     */
    public void playCardIn( short _viewRarity ) {
        stopEffect( );

        viewRarity = _viewRarity;

        // Rarity 3 uses the two-file drop animation; every other value uses DROP1. Rarity 0 gets
        // only the drop.
        if( viewRarity == 3 ) {
            noLoopAniPlay( CARDIN_FLA_ANI_DROP2 );
        } else {
            noLoopAniPlay( CARDIN_FLA_ANI_DROP1 );
        }

        if( viewRarity != 0 ) {
            noLoopAniPlay( CARDIN_FLA_ANI_LIGHT_IN );
        }
    }

    public void stopEffect( ) {
        for( int i=0; i<CARDIN_FLA_ANI_MAX; i++ ) {
            stopAndRemoveFlashAni( cardInAniArray[i] );
        }
    }

    /**
     * Passes null class and argument arrays, so the selector is called with no arguments.
     */
    public void cardDropEnd( ) {
        if( ( cardDropEndTar != null ) && ( cardDropEndSel != null ) ) {
            SNGUtil.performSelector( cardDropEndTar, cardDropEndSel, null, null );
        }
    }

    /**
     * No sound effect is played here for rarity 3. Its effect SOUNDID_SE_CARD_IN_4 plays in
     * noLoopAniPlayEnd when LIGHT_IN ends.
     */
    public void playCardInSe( ) {
        if( viewRarity == 0 ) {
            GameSoundManager.playSe( GameSoundManager.SOUNDID_SE_CARD_IN_1 );
        } else if( viewRarity == 1 ) {
            GameSoundManager.playSe( GameSoundManager.SOUNDID_SE_CARD_IN_2 );
        } else if( viewRarity == 2 ) {
            GameSoundManager.playSe( GameSoundManager.SOUNDID_SE_CARD_IN_3 );
        }
    }

    public boolean playCardInJingle( ) {
        return playCardInJingle( viewRarity );
    }

    /**
     * Returns true only when a jingle was started, which happens for rarity 2 and 3. For example,
     * rarity 1 plays nothing and returns false.
     */
    public boolean playCardInJingle( short _viewRarity ) {
        boolean isJingle = false;

        if( _viewRarity == 2 ) {
            GameSoundManager.playJingle( GameSoundManager.SOUNDID_JIN_GACHA_NORMAL );
            isJingle = true;
        } else if( _viewRarity == 3 ) {
            GameSoundManager.playJingle( GameSoundManager.SOUNDID_JIN_GACHA_RARE );
            isJingle = true;
        }

        return isJingle;
    }

    public boolean checkCardObjectDropEndIn() {
        return viewRarity == 3;
    }

    /**
     * For rarity 3 the card is shown at once at full opacity (0xff) and the end selector is called
     * immediately. Every other rarity goes through the timed fade-in.
     */
    public void cardObjectInProcess( final CCSpriteEx _getCardSprite, Object _endTar, String _endSel ) {
        if( checkCardObjectDropEndIn( ) ) {
            _getCardSprite.setVisible( true );
            _getCardSprite.setOpacity( 0xff );
            if( ( _endTar != null ) && ( _endSel != null ) ) {
                SNGUtil.performSelector( _endTar, _endSel );
            }
        } else {
            cardObjectFadeIn( _getCardSprite, _endTar, _endSel );
        }
    }

    /**
     * Places the card at (160, 212), sets its opacity to 0, and fades it in over 0.3 seconds with
     * an ease-out rate of 2. When both target and selector are given, a call action runs after the
     * fade. A null sprite does nothing and no callback is made.
     */
    public static void cardObjectFadeIn( final CCSpriteEx _getCardSprite, Object _endTar, String _endSel ) {
        final float CARD_IN_FADE_TIME = 0.3f;
        final float CARD_IN_RATE = 2.0f;

        if( _getCardSprite != null ) {
            _getCardSprite.setVisible( true );
            _getCardSprite.setPosition( 160.0f, 212.0f, true );
            _getCardSprite.setOpacity( 0x00 );

            CCEaseOut easeFadeIn = CCEaseOut.action( CCFadeIn.action( CARD_IN_FADE_TIME ), CARD_IN_RATE );
            CCSequence seqTo = null;

            if( ( _endTar != null ) && ( _endSel != null ) ) {
                CCCallFunc func = CCCallFunc.action( _endTar, _endSel );
                seqTo = CCSequence.actions( easeFadeIn, func );
            } else {
                seqTo = CCSequence.actions( easeFadeIn );
            }

            _getCardSprite.runAction( seqTo );
        }
    }

    /**
     * Stores the rarity without playing anything. The no-argument playCardIn, playCardInSe and
     * playCardInJingle read this value.
     */
    public void setViewRarity( short _viewRarity ) {
        viewRarity = _viewRarity;
    }
}
