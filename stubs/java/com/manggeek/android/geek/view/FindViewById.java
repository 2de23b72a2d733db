/*
 * Stand-in for the manggeek "geek" framework's @FindViewById, written from this project's calls:
 * marks a field to be bound to the view with the given id once the content view is set.
 */
package com.manggeek.android.geek.view;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface FindViewById {
    int id();
}
