/*
 * Parses the raw authorisation map once, in the constructor, into four fields that the getters
 * only expose; the map is never read again.
 */
package com.bytedance.bdtracker;

import android.text.TextUtils;

import java.util.Map;

/**
 * Result of an Alipay authorisation, read from the map AuthTask.authV2 returns. Besides
 * resultStatus ("9000" = done) the "result" string holds "key=value" pairs joined by "&", of which
 * result_code ("200" = granted) and auth_code are kept. With removeBrackets the quotes around those
 * values are dropped.
 */
public class AlipayAuthResult {
    private String resultStatus;
    private String result;
    private String resultCode;
    private String authCode;

    public AlipayAuthResult(Map<String, String> rawResult, boolean removeBrackets) {
        // A null map leaves every field null, so callers see nulls rather than an exception.
        if (rawResult == null) {
            return;
        }
        for (String key : rawResult.keySet()) {
            if (TextUtils.equals(key, "resultStatus")) {
                resultStatus = rawResult.get(key);
            } else if (TextUtils.equals(key, "result")) {
                result = rawResult.get(key);
            }
        }
        // With no result string there are no pairs to split, so resultCode and authCode stay null.
        if (result == null) {
            return;
        }
        // Example: result_code="200"&auth_code="abc" with removeBrackets true gives resultCode 200
        // and authCode abc; pairs matching neither prefix are skipped, and a repeated key keeps
        // its last value.
        for (String value : result.split("&")) {
            if (value.startsWith("auth_code=")) {
                authCode = removeBrackets(value.substring("auth_code=".length()), removeBrackets);
            } else if (value.startsWith("result_code=")) {
                resultCode = removeBrackets(value.substring("result_code=".length()), removeBrackets);
            }
        }
    }

    /**
     * Strips at most one leading and one trailing double quote, each on its own, so an unbalanced
     * value loses just the one it has; null or empty input comes back unchanged.
     */
    private String removeBrackets(String str, boolean remove) {
        if (remove && !TextUtils.isEmpty(str)) {
            if (str.startsWith("\"")) {
                str = str.substring(1);
            }
            if (str.endsWith("\"")) {
                str = str.substring(0, str.length() - 1);
            }
        }
        return str;
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getAuthCode() {
        return authCode;
    }
}
