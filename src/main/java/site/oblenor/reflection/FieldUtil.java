/*
 * Gathers fields across a class hierarchy and reads or writes them by reflection, forcing access
 * so private fields work; getAllDeclaredFields supplies the Field objects the other two methods
 * take.
 */
package site.oblenor.reflection;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 反射字段工具
 *
 */
public class FieldUtil {

    /**
     * Fields declared by the class and by each of its superclasses, static ones included.
     */
    public static List<Field> getAllDeclaredFields(Class<?> clazz) {
        List<Field> fields = new ArrayList<>();
        // Walks up to Object, listing a subclass's fields before its superclass's; a null class
        // gives an empty list, and a shadowed name appears once per declaring class.
        for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
            fields.addAll(Arrays.asList(c.getDeclaredFields()));
        }
        return fields;
    }

    public static Object getFieldValue(Field field, Object target) {
        try {
            field.setAccessible(true);
            return field.get(target);
        } catch (IllegalAccessException e) {
            // A target of the wrong type still throws IllegalArgumentException uncaught.
            throw new IllegalStateException(e);
        }
    }

    public static void setFieldValue(Field field, Object target, Object value) {
        try {
            field.setAccessible(true);
            field.set(target, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
