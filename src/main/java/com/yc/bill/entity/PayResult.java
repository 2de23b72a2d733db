/*
 * Parses the three values once, in the constructor, and toString rebuilds the same key={value}
 * layout from them.
 */
package com.yc.bill.entity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Alipay's result string, resultStatus={...};memo={...};result={...}, taken apart. */
public class PayResult {
    private String resultStatus;
    private String result;
    private String memo;

    public PayResult(String rawResult) {
        resultStatus = getValue(rawResult, "resultStatus");
        memo = getValue(rawResult, "memo");
        result = getValue(rawResult, "result");
    }

    private static String getValue(String rawResult, String key) {
        // The key must open the string or follow a ';', and the lazy group stops at the first '}'
        // that is followed by ';' or the end. For "a={1};b={2}" and key b this yields "2"; a
        // missing key or null input yields "", never null.
        Matcher matcher = Pattern.compile("(^|;)" + key + "=\\{(.*?)\\}(;|$)").matcher(rawResult == null ? "" : rawResult);
        return matcher.find() ? matcher.group(2) : "";
    }

    @Override
    public String toString() {
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
