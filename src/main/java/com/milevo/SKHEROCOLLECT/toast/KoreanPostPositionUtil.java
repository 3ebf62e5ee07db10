/*
 * Picks the Korean particle form that fits a word's last syllable and fills bracketed placeholders
 * in a message with it. Each particle type indexes a pair whose first form follows a syllable with
 * a final consonant and whose second form follows anything else.
 */
package com.milevo.SKHEROCOLLECT.toast;

import android.util.Pair;

import java.util.ArrayList;

public class KoreanPostPositionUtil {
	//POSTPOSITION TYPE
	public static final int PostPositionType1 = 0;  //은/는
	public static final int PostPositionType2 = 1;  //이 
	public static final int PostPositionType3 = 2;  //이/가
	public static final int PostPositionType4 = 3;  //과/와
	public static final int PostPositionType5 = 4;  //으로/로
	public static final int PostPositionType6 = 5;  //이랑/랑
	public static final int PostPositionType7 = 6;  //을/를

	public static final int PostPositionWithConsonant = 0;		//POST_POSITION_TYPE 중 FIRST
	public static final int PostPositionWithoutConsonant = 1;	//POST_POSITION_TYPE 중 SECOND
	
	public static final String NPC_MSG_FORMAT_KOREAN_POSTPOSITION_TYPE1 = "[korea_pp_1]"; //은/는
	public static final String NPC_MSG_FORMAT_KOREAN_POSTPOSITION_TYPE2 = "[korea_pp_2]";	//이 
	public static final String NPC_MSG_FORMAT_KOREAN_POSTPOSITION_TYPE3 = "[korea_pp_3]";	//이/가
	public static final String NPC_MSG_FORMAT_KOREAN_POSTPOSITION_TYPE4 = "[korea_pp_4]";	//과/와
	public static final String NPC_MSG_FORMAT_KOREAN_POSTPOSITION_TYPE5 = "[korea_pp_5]";	//으로/로
	public static final String NPC_MSG_FORMAT_KOREAN_POSTPOSITION_TYPE6 = "[korea_pp_6]";	//이랑/랑
	public static final String NPC_MSG_FORMAT_KOREAN_POSTPOSITION_TYPE7 = "[korea_pp_7]";	//을/를

	/**
	 * Index order must match the PostPositionType constants; the type 2 pair has an empty second
	 * form, so words without a final consonant get no particle.
	 */
	public static final ArrayList<Pair<String, String>> PostPositionPair = new ArrayList<Pair<String, String>>();
	static {
		PostPositionPair.add(new Pair<String, String>("은", "는"));
		PostPositionPair.add(new Pair<String, String>("이", ""));
		PostPositionPair.add(new Pair<String, String>("이", "가"));
		PostPositionPair.add(new Pair<String, String>("과", "와"));
		PostPositionPair.add(new Pair<String, String>("으로", "로"));
		PostPositionPair.add(new Pair<String, String>("이랑", "랑"));
		PostPositionPair.add(new Pair<String, String>("을", "를"));
	}

	public static String postPositionForWord(String word, int postPositionType)
	{
		String postPosition;
		// Empty words and types past the list give ""; a negative type passes this check and makes
		// get throw.
		if (word.length() > 0 && PostPositionPair.size() > postPositionType)
		{
			char lastLetter = word.charAt(word.length() - 1);

			// Only the precomposed Hangul syllable block counts; for any other character the
			// consonant test is ignored, so Latin letters or digits take the second form.
			boolean isKoreanLetter = lastLetter >= '가' && lastLetter <= '힣';
			// Syllables are numbered from U+AC00 in steps of 28 finals, where remainder 0 means no
			// final: 가 (U+AC00) gives 0, 각 (U+AC01) gives 1.
			boolean hasFinalConsonant = ((lastLetter - 0xAC00) % 28) != 0;

			int postPositionIndex = (isKoreanLetter & hasFinalConsonant) == true ? PostPositionWithConsonant : PostPositionWithoutConsonant;

			Pair<String,String> candidates = PostPositionPair.get(postPositionType);
			// Example: 각 with type 3 gives 이, and 가 with type 3 gives 가.
			postPosition = postPositionIndex == PostPositionWithConsonant ? candidates.first : candidates.second;
		}
		else
		{
			postPosition = "";
		}
		return postPosition;
	}
	
	public static String appendPostPositionForWord(String word, int postPositionType)
	{
		// Example: 가 with type 7 gives 가를; an empty word is returned unchanged.
		if (word.length() != 0)
		{
			String postPosition = postPositionForWord(word, postPositionType);
			word = String.format("%s%s", word, postPosition);
		}
		return word;
	}

	public static String determiningPostPosition(String original, String word)
	{
		// Each replace covers every occurrence of its placeholder and inserts only the particle,
		// so the word must already be in the text. Example: with word 각, [korea_pp_1] becomes 은.
		String type1Determined = original.replace(NPC_MSG_FORMAT_KOREAN_POSTPOSITION_TYPE1, postPositionForWord(word, PostPositionType1));
		String type2Determined = type1Determined.replace(NPC_MSG_FORMAT_KOREAN_POSTPOSITION_TYPE2, postPositionForWord(word, PostPositionType2));
		String type3Determined = type2Determined.replace(NPC_MSG_FORMAT_KOREAN_POSTPOSITION_TYPE3, postPositionForWord(word, PostPositionType3));
		String type4Determined = type3Determined.replace(NPC_MSG_FORMAT_KOREAN_POSTPOSITION_TYPE4, postPositionForWord(word, PostPositionType4));
		String type5Determined = type4Determined.replace(NPC_MSG_FORMAT_KOREAN_POSTPOSITION_TYPE5, postPositionForWord(word, PostPositionType5));
		String type6Determined = type5Determined.replace(NPC_MSG_FORMAT_KOREAN_POSTPOSITION_TYPE6, postPositionForWord(word, PostPositionType6));
		String type7Determined = type6Determined.replace(NPC_MSG_FORMAT_KOREAN_POSTPOSITION_TYPE7, postPositionForWord(word, PostPositionType7));
		return type7Determined;
	}
}
