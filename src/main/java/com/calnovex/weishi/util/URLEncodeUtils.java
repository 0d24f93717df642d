package com.calnovex.weishi.util;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class URLEncodeUtils {
    /**
     * Decodes a UTF-8 URL-encoded text (nicknames and avatar addresses arrive encoded).
     */
    public static String toURLDecoded(String text) {
        if (text == null) {
            return null;
        }
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return text;
        }
    }
}
