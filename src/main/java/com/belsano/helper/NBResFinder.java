/*
 * Looks up a resource ID by type and name in the app's own package; Android returns 0 when none
 * matches.
 */
package com.belsano.helper;

import android.content.Context;

/**
 * 按类型与名称查找游戏包中的资源
 */
public class NBResFinder {

    public static int getId(Context context, String type, String name) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
