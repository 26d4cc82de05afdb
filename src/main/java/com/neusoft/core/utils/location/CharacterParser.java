package com.neusoft.core.utils.location;

import java.nio.charset.Charset;

/**
 * 汉字转拼音首字母, for search and sorting: each common hanzi (GB2312 level 1, which is ordered by
 * pinyin) becomes its lower-case first letter; every other character is kept as it is.
 */
public class CharacterParser {

	/** GB2312 code where each first letter begins, and the end of level 1 */
	private static final int[] CODES = { 0xB0A1, 0xB0C5, 0xB2C1, 0xB4EE, 0xB6EA, 0xB7A2, 0xB8C1, 0xB9FE,
			0xBBF7, 0xBFA6, 0xC0AC, 0xC2E8, 0xC4C3, 0xC5B6, 0xC5BE, 0xC6DA, 0xC8BB, 0xC8F6, 0xCBFA, 0xCDDA,
			0xCEF4, 0xD1B9, 0xD4D1, 0xD7FA };
	private static final String LETTERS = "abcdefghjklmnopqrstwxyz";
	private static final Charset GB2312 = Charset.forName("GB2312");
	private static CharacterParser instance;

	public static synchronized CharacterParser getInstance() {
		if (instance == null) {
			instance = new CharacterParser();
		}
		return instance;
	}

	/**
	 * 拼音首字母串, e.g. "张三abc" gives "zsabc"
	 */
	public String getSelling(String chs) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < chs.length(); i++) {
			sb.append(getFirstLetter(chs.charAt(i)));
		}
		return sb.toString();
	}

	private char getFirstLetter(char c) {
		if (c < 0x80) {
			return c;
		}
		byte[] bytes = String.valueOf(c).getBytes(GB2312);
		if (bytes.length == 2) {
			int code = (bytes[0] & 0xff) << 8 | (bytes[1] & 0xff);
			for (int i = 0; i < LETTERS.length(); i++) {
				if (code >= CODES[i] && code < CODES[i + 1]) {
					return LETTERS.charAt(i);
				}
			}
		}
		return c;
	}
}
