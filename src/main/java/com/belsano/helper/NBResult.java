/*
 * Callback for SDK outcomes: a numeric code plus string values, or the one shared DEFAULT_RESULT
 * map when there are none.
 */
package com.belsano.helper;

import java.util.HashMap;
import java.util.Map;

/**
 * 结果回调：结果码与结果参数
 */
public interface NBResult {
    // 无参数的结果
    Map<String, String> DEFAULT_RESULT = new HashMap<String, String>();

    void onResult(int resultCode, Map<String, String> result);
}
