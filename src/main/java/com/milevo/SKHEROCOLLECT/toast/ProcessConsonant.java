/*
 * Splits a precomposed Hangul syllable into three table characters by index arithmetic and uses
 * the last one to tell whether the syllable ends in a consonant. replaceMessage, on the single
 * instance from getInstance, finds the particle written after a player-name placeholder and swaps
 * placeholder and particle for the player's name and the particle form that fits it.
 */
package com.milevo.SKHEROCOLLECT.toast;

import com.milevo.SKHEROCOLLECT.common.SNGUtil;

import java.util.ArrayList;

public class ProcessConsonant {
	private static ProcessConsonant _instance = null;

	/**
	 * Tables indexed by the initial, medial and final positions computed in disassembleConsonant;
	 * their sizes 19, 21 and 28 match the divisors 21*28 and 28, and arr_3rd[0] is 0 for no final,
	 * which hasTailConsonant tests.
	 */
	public static final char[] arr_1st = {
		0x3131, 0x3132, 0x3134, 0x3137, 0x3138, 0x3139, 0x3141, 0x3142, 0x3143, 0x3145,
		0x3146, 0x3147, 0x3148, 0x3149, 0x314a, 0x314b, 0x314c, 0x314d, 0x314e 
	};
	
	public static final char[] arr_2nd = {
		0x314f, 0x3150, 0x3151, 0x3155, 0x3152, 0x3153, 0x3154, 0x3156, 0x3157, 0x3158,
		0x3159, 0x315a, 0x315b, 0x315c, 0x315d, 0x315e, 0x315f, 0x3160, 0x3161, 0x3162, 	
		0x3163 
	};
	
	public static final char[] arr_3rd = {
		0x0000, 0x3131, 0x3132, 0x3133, 0x3134, 0x3135, 0x3136, 0x3137, 0x3139, 0x313a,
		0x313b, 0x313c, 0x313d, 0x313e, 0x313f, 0x3140, 0x3141, 0x3142, 0x3144, 0x3145,
		0x3146, 0x3147, 0x3148, 0x314a, 0x314b, 0x314c, 0x314d, 0x314e	
	};
	
	public static final char char_st = 0xAC00;
	public static final char char_ed = 0xD7A3;
	
	public static char[] disassembleConsonant(char _char) {
		char __char = _char;
		char up = 0;
		char mid = 0;
		char down = 0;
		int  uninum = 0;
		char[] toReturn = null;
		
		// Characters outside U+AC00..U+D7A3 return null.
		if ((__char > char_ed) || (__char < char_st)) {
			toReturn = null ;
		} else {
			uninum = __char ;
			uninum = uninum - char_st;
			
			// Example: U+AC01 gives offset 1, so up = 1 / 588 = 0, mid = 1 / 28 = 0 and down = 1,
			// selecting arr_1st[0], arr_2nd[0] and arr_3rd[1].
			up = (char)Math.floor(uninum/(21*28));
			uninum = uninum % (21*28);
			
			mid = (char)Math.floor(uninum/28);
			uninum = uninum%28;
			
			down = (char) uninum ;	
					
			toReturn = new char[] { arr_1st[up],  arr_2nd[mid], arr_3rd[down] };
		}
		
		return toReturn;
		
	}
	
	public static boolean hasTailConsonant(char _char) {
		char[] tmp = null;
		boolean toReturn = false;
		
		tmp = disassembleConsonant(_char);
		
		if (tmp != null) {
			toReturn = (tmp[2] != 0);		
		} else {
			toReturn = false;
		}
		
		return toReturn;
	}
	
	public static char getLastSyllable(String _str) {
		// The value 65535, returned for null or empty input, lies outside the syllable range, so
		// hasTailConsonant reports false.
		char a  = 65535;
		char[] b = null;
		int len = 0;
		if ((_str != null) && (_str.length() > 0)) {
			len = _str.length();
			b = _str.toCharArray();
			a = b[len - 1];
			
		}
		return a;
	}
	
	public static ProcessConsonant getInstance() {
		if (_instance == null) {
			_instance = new ProcessConsonant();
		} 
		
		return _instance;
	}
	
	/**
	 * Holds the two forms of a particle plus the written variants a/b and a(b) that messages may
	 * contain.
	 */
	public class Josa {
		private String _str1 = null;
		private String _str2 = null;
		private String _str3 = null;
		private String _str4 = null;
		
		public Josa(String _word_1, String _word_2) {
			this._str1 = _word_1;
			this._str2 = _word_2;
			
			this._str3 = _word_1 + "/" + _word_2;
			this._str4 = _word_1 + "(" + _word_2 + ")";
		}
		
		public String getStr1() {
			return this._str1;
		}
		public String getStr2() {
			return this._str2;
		}
		public String getStr3() {
			return this._str3;
		}
		public String getStr4() {
			return this._str4;
		}
	}
	
	private ArrayList<Josa> _arr_josa = new ArrayList<Josa>();
	
	private ProcessConsonant() {
		initVariables();
	}
	
	private void initVariables() {
		// Order matters on ties: an equally long match from a later entry does not replace an
		// earlier one.
		this._arr_josa.add(new Josa("은", "는") );
		this._arr_josa.add(new Josa("이", "가") );
		this._arr_josa.add(new Josa("을", "를") );
		this._arr_josa.add(new Josa("이다", "다") );
		this._arr_josa.add(new Josa("아", "야") );
		this._arr_josa.add(new Josa("으로", "로") );
		this._arr_josa.add(new Josa("이라면", "라면") );
		this._arr_josa.add(new Josa("이랑", "랑") );
	}
	
	public String replaceMessage(String _msg, String _playername, String _playername_base) {
		// The particle is read right after the first occurrence of _playername_base.
		int idxBase = _msg.indexOf(_playername_base);
		String picked = (idxBase < 0) ? "" : _msg.substring(idxBase + _playername_base.length());
		String  targetword = "";
		String toReturn = "";
		
		// The longest form found there is used, so "이랑" is not taken for the "이" of 이/가.
		for (Josa j : this._arr_josa) {
			for (String form : new String[] { j.getStr1(), j.getStr2(), j.getStr3(), j.getStr4() }) {
				// 조사가 이름 바로 뒤에 있으면 _playername_base와 조사를 플레이어 이름과 받침에 맞는 조사로 교체
				if ( picked.startsWith(form) && _playername_base.length() + form.length() > targetword.length() ) {
					targetword = _playername_base + form;
					// replace acts on every occurrence of targetword, though the particle was read
					// after the first occurrence only.
					toReturn = _msg.replace(targetword, _playername + (hasTailConsonant(getLastSyllable(_playername)) ? j.getStr1() : j.getStr2()));
				}
			}
		}
		
		// No known particle follows the placeholder, so only the name is substituted.
		if(toReturn.equals(""))
		{
			toReturn = SNGUtil.trimingSpace(_msg.replace(_playername_base, _playername)); //空いているスペースを削除します。
		}
		
		
		
		return toReturn;
	}
}
