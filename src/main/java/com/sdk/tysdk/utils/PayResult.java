/*
 * Pulls the resultStatus and result values out of a raw pay result string shaped like
 * key={value};.
 */
package com.sdk.tysdk.utils;

public class PayResult {
    private String resultStatus;
    private String result;

    public PayResult(String rawResult) {
        resultStatus = getValue(rawResult, "resultStatus");
        result = getValue(rawResult, "result");
    }

    private static String getValue(String rawResult, String key) {
        int start = rawResult.indexOf(key + "={");
        if (start < 0) return null;
        // Skips the key plus ={, so for resultStatus={abc}; the value starts 14 characters past
        // the match and ends before };.
        start += key.length() + 2;
        int end = rawResult.indexOf("};", start);
        // Without a closing }; the value runs to the last }, and a missing key gives null.
        return rawResult.substring(start, end < 0 ? rawResult.lastIndexOf('}') : end);
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
