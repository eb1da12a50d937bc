package com.client.platform.opensdk.pay.download.util;

import java.lang.reflect.Field;

public class ReflectUtil {
    /** Sets the field declared by the object's class or one of its superclasses; a missing field is left alone. */
    public static void setFieldValue(Object object, String name, Object value) {
        for (Class<?> type = object.getClass(); type != null; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                field.set(object, value);
                return;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (ReflectiveOperationException | RuntimeException e) {
                return;
            }
        }
    }
}
