package com.neusoft.core.utils.location;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** First letters of common hanzi, as the chat list and live member searches match them. */
public class CharacterParserTest {

    private final CharacterParser parser = CharacterParser.getInstance();

    @Test
    public void commonHanziBecomeTheirFirstLetterAndOtherCharactersStay() {
        assertEquals("pb", parser.getSelling("跑步"));
        assertEquals("pbzs", parser.getSelling("跑步助手"));
        assertEquals("Run pt 2", parser.getSelling("Run 跑团 2"));
        // the edges of the letter ranges: 啊 澳 | 芭, 哦 沤 | 啪, and the last one, 座
        assertEquals("aaboopz", parser.getSelling("啊澳芭哦沤啪座"));
        // level 2 hanzi have no pinyin order and are kept
        assertEquals("亍", parser.getSelling("亍"));
    }
}
