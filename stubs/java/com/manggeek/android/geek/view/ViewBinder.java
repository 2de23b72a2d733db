/*
 * Stand-in for the manggeek "geek" framework's field binding, written from this project's calls:
 * sets every @FindViewById field of the target's class and its superclasses (below the given base
 * class) to the view with that id found under root.
 */
package com.manggeek.android.geek.view;

import android.view.View;

import java.lang.reflect.Field;

public class ViewBinder {

    public static void bind(Object target, Class<?> base, View root) {
        for (Class<?> c = target.getClass(); c != null && c != base; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                FindViewById annotation = field.getAnnotation(FindViewById.class);
                if (annotation == null) {
                    continue;
                }
                field.setAccessible(true);
                try {
                    field.set(target, root.findViewById(annotation.id()));
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }
}
