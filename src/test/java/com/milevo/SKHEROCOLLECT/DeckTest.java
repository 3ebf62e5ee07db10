package com.milevo.SKHEROCOLLECT;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.milevo.SKHEROCOLLECT.common.ConvertPosition;
import com.milevo.SKHEROCOLLECT.game.braveGame.BraveGameLeaderSeatSprite;
import com.milevo.SKHEROCOLLECT.game.deck.DeckSeatSprite;
import com.milevo.SKHEROCOLLECT.gamescene.DeckScene;
import com.milevo.SKHEROCOLLECT.info.DeckInfo;
import com.milevo.SKHEROCOLLECT.info.MonsterInfo;

import java.util.ArrayList;
import java.util.List;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;
import org.junit.Test;

import gameserver.Player;

/**
 * J17: builds a defence deck by hand (DETAIL shows a card), gives it an ace, saves and equips it; AUTO fills an attack
 * deck, the strongest card (a 2x2 one stronger than the starting cards) first.
 */
public class DeckTest extends GameTestBase {
	/** DeckScene's dragged card floats 1.5 x 50 above the finger (its TouchMoveCtrl). */
	private static final float CARD_LIFT = 75;

	@Test
	public void buildSaveEquipAndAuto() throws Exception {
		Player p = toMainMenu(q -> q.addMonster(server.state, 110300));
		long strong = p.monsters.values().stream().filter(m -> m.monsterId == 110300).findFirst().get().seq;
		DeckScene deck = openDeckScene();
		press(field(deck, "deckDefenseBtn"));
		press(field(deck, "deckDefDeck2Btn"));
		assertTrue(screen(), shows(deck, "방어 덱 선택") && shows(deck, "방어 덱2"));

		// MAKE: two cards from the card list into the first two seats, then SAVE.
		press(field(deck, "deckMakeBtn"));
		closeNpcTalk();
		DeckSeatSprite seat = field(deck, "makeDeckSeatSprite");
		List<CCNode> cards = field(field(deck, "monCardScrollSprite"), "monCardSpriteList");
		dragCard(cards.get(0), cell(seat, 1));
		dragCard(cards.get(1), cell(seat, 2));
		List<Long> placed = seqs(seat);
		assertEquals(2, placed.size());
		press(field(deck, "detailBtn"));
		closeCardStatus();
		press(field(deck, "saveBtn"));
		dialogOk("저장 완료했습니다.");
		assertEquals(placed, new ArrayList<>(p.decks.get(5).slots.values()));

		// EQUIP without an ace is refused; with a card of the deck in the ace seat it is equipped.
		press(field(deck, "deckEquipBtn"));
		dialogOk("에이스 카드를\n설정하세요.");
		assertEquals(0, p.decks.get(5).deckState);
		BraveGameLeaderSeatSprite ace = field(deck, "selLeaderSeatSprite");
		DeckSeatSprite selSeat = field(deck, "selDeckSeatSprite");
		dragCard(selSeat.findMonCardSprite(placed.get(1)), center(ace));
		assertEquals((long) placed.get(1), ace.getMonsterSeqNo());
		press(field(deck, "deckEquipBtn"));
		dialogOk("다음 덱으로 장착했습니다.\n[방어 덱2]");
		assertEquals(1, p.decks.get(5).deckState);
		assertEquals(0, p.decks.get(4).deckState);
		assertEquals((long) placed.get(1), p.decks.get(5).leaderSeq);
		assertEquals((long) placed.get(1), p.leaderSeq);

		// AUTO fills the attack deck 2 from the recommended deck, the strongest card first; it is saved.
		press(field(deck, "deckAttackBtn"));
		press(field(deck, "deckAtkDeck2Btn"));
		press(field(deck, "deckMakeBtn"));
		press(field(deck, "autoBtn"));
		dialogOk("덱 추천으로 배치했습니다.");
		List<Long> auto = seqs(field(deck, "makeDeckSeatSprite"));
		assertEquals(new ArrayList<>(p.decks.get(0).slots.values()), auto);
		assertEquals(strong, (long) auto.get(0));
		press(field(deck, "saveBtn"));
		dialogOk("저장 완료했습니다.");
		assertEquals(auto, new ArrayList<>(p.decks.get(2).slots.values()));

		// Back on the main menu and in again: the defence side opens on the equipped deck with its ace.
		mainMenuFromHeader();
		DeckScene again = openDeckScene();
		press(field(again, "deckDefenseBtn"));
		assertTrue(screen(), shows(again, "방어 덱2"));
		assertEquals(placed, seqs(field(again, "selDeckSeatSprite")));
		assertEquals((long) placed.get(1), ((BraveGameLeaderSeatSprite) field(again, "selLeaderSeatSprite")).getMonsterSeqNo());
	}

	private DeckScene openDeckScene() {
		openMainMenu("cardBtn", 0, 1);
		until("the deck scene", () -> inScene(DeckScene.class) && field(scene(), "deckSelMenu") != null, 30000);
		closeNpcTalk();
		return (DeckScene) scene();
	}

	/** The cards of a seat by sequence number, in deck position order. */
	private static List<Long> seqs(DeckSeatSprite seat) {
		List<Long> out = new ArrayList<>();
		seat.getDeckMonsterList().stream().filter(d -> !d.checkEmpty()).forEach(d -> out.add(d.getMonsterSeqNo()));
		return out;
	}

	/** The middle of a 1x1 seat at a deck position, on the screen (the seat's own layout). */
	private static CGPoint cell(DeckSeatSprite seat, int pos) {
		CGPoint p = DeckInfo.getCGPointFromDeckPosition((short) pos, (short) 1, CGPoint.ccp(46, 118), MonsterInfo.MONSTER_SPRITE_BASE_SIZE, false);
		ConvertPosition.convertChild(p.x, p.y, p);
		return seat.convertToWorldSpace(p.x, p.y);
	}

	/** Drags a card so that the card, which floats above the finger, comes to rest over the target. */
	private void dragCard(CCNode card, CGPoint target) {
		CGPoint from = center(card);
		dragGL(from.x, from.y, target.x, target.y - CARD_LIFT);
		frames(500);
	}
}
