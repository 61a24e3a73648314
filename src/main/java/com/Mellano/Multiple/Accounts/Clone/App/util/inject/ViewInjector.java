/*
 * Fills annotated view fields of an object by reflection. It looks up the object's public
 * findViewById(int), scans only the class's own declared fields, and assigns findViewById(viewId)
 * to each InjectView field. Any reflection failure is rethrown wrapped in a RuntimeException.
 */
package com.Mellano.Multiple.Accounts.Clone.App.util.inject;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * @brief
 * 利用注解根据viewId自动注入view
 */
public final class ViewInjector {
    /**
     * 将注解的view id对应真实的view，注入
     * @param object
     */
    public static void inject(Object object) {
        try {
            final Method findViewById = object.getClass().getMethod("findViewById", int.class);
            Field[] fields = object.getClass().getDeclaredFields();
            for (Field field : fields) {
                field.setAccessible(true);
                if (field.isAnnotationPresent(InjectView.class)) {
                    Object actual = field.get(object);
                    // Fields that already hold a value are left alone, so a second inject call
                    // replaces nothing.
                    if (actual == null) {
                        field.set(object, findViewById.invoke(object, field.getAnnotation(InjectView.class).viewId()));
                    }
                }
            }
        } catch (Exception e) {
           throw new RuntimeException(e);
        }
    }
}
