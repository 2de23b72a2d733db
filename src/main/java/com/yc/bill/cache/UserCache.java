/*
 * Keeps the signed-in User as one JSON string under a single fixed key in StringCache, writing it
 * with putUser, rebuilding it in getUser and deleting it in clean.
 */
package com.yc.bill.cache;

import android.text.TextUtils;

import com.manggeek.android.geek.cache.StringCache;
import com.manggeek.android.geek.utils.JSONUtil;
import com.yc.bill.entity.User;

public class UserCache extends StringCache{

    private static final String USER_CONTENT = "USER_CONTENT";

    public static void putUser(User userInfo) {
        put(USER_CONTENT, JSONUtil.toString(userInfo));
    }

    public static User getUser() {
        String content = get(USER_CONTENT);
        // A missing or empty entry gives null instead of a parse.
        if (!TextUtils.isEmpty(content)) {
            User userInfo = JSONUtil.getObj(content, User.class);
            return userInfo;
        }
        return null;
    }

    public static boolean clean() {
        return remove(USER_CONTENT);
    }

    /**
     * Returns true when no user can be read, that is when the entry is missing or empty.
     */
    public static boolean isUser() {
        return getUser() == null;
    }

}
