/*
 * Runtime-visible field annotation; ViewInjector passes its viewId to findViewById and assigns the
 * returned view to the field.
 */
package com.Mellano.Multiple.Accounts.Clone.App.util.inject;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * @brief
 * 根据android.view.View自动注入
 */

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface InjectView {
    int viewId();
}
