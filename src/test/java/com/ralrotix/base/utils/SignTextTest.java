package com.ralrotix.base.utils;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSON;

import org.junit.Test;

// CustomBody signs MD5(key + sorted JSON + key): the server must get the same text from the same body.
public class SignTextTest {
    @Test
    public void keysAreSortedAtEveryLevelAndNullsKept() {
        String sorted = AscSortJsonUtils.sortJson(JSON.parseObject(
                "{\"b\":1,\"a\":{\"d\":null,\"c\":[{\"z\":\"x\",\"y\":2}]},\"B\":true}"));
        assertEquals("{\"B\":true,\"a\":{\"c\":[{\"y\":2,\"z\":\"x\"}],\"d\":null},\"b\":1}", sorted);
    }

    @Test
    public void md5IsLowerCaseHex() {
        assertEquals("900150983cd24fb0d6963f7d28e17f72", MD5Util.EncoderByMd5("abc"));
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", MD5Util.EncoderByMd5(""));
    }
}
