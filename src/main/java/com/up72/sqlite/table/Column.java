/*
 * Maps one entity field to one SQLite column, choosing a converter from a static table keyed by
 * the column's Java type; types with no converter, String included, are written by toString and
 * read by Cursor.getString as TEXT. For a foreign-key column the stored value is foreignField read
 * from the referenced object, and the type comes from that field. getColumnValue serves writes,
 * getConditionValue serves query conditions, and readValue, parseValue and setFieldValue carry
 * values back into the entity.
 */
package com.up72.sqlite.table;

import android.database.Cursor;

import com.up72.sqlite.converter.BooleanColumnConverter;
import com.up72.sqlite.converter.ByteColumnConverter;
import com.up72.sqlite.converter.CharColumnConverter;
import com.up72.sqlite.converter.ColumnConverter;
import com.up72.sqlite.converter.DateColumnConverter;
import com.up72.sqlite.converter.DoubleColumnConverter;
import com.up72.sqlite.converter.FloatColumnConverter;
import com.up72.sqlite.converter.IntegerColumnConverter;
import com.up72.sqlite.converter.LongColumnConverter;
import com.up72.sqlite.converter.ShortColumnConverter;
import com.up72.sqlite.converter.SqlDateColumnConverter;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

/**
 * 表列: 实体字段与表列的对应, 按字段类型选用列转换器(String 直接存为 TEXT)
 */
public class Column {

    /** SQLite 列类型 */
    public enum ColumnType {
        INTEGER, REAL, TEXT, BLOB
    }

    /**
     * Filled once in the static block and shared by all columns; boxed and primitive classes map
     * to the same converter instance, so int and Integer fields convert alike.
     */
    private static final Map<Class<?>, ColumnConverter<?>> CONVERTERS = new HashMap<>();

    static {
        put(new BooleanColumnConverter(), Boolean.class, boolean.class);
        put(new ByteColumnConverter(), Byte.class, byte.class);
        put(new CharColumnConverter(), Character.class, char.class);
        put(new DoubleColumnConverter(), Double.class, double.class);
        put(new FloatColumnConverter(), Float.class, float.class);
        put(new IntegerColumnConverter(), Integer.class, int.class);
        put(new LongColumnConverter(), Long.class, long.class);
        put(new ShortColumnConverter(), Short.class, short.class);
        put(new DateColumnConverter(), java.util.Date.class);
        put(new SqlDateColumnConverter(), java.sql.Date.class);
    }

    private static void put(ColumnConverter<?> converter, Class<?>... types) {
        for (Class<?> type : types) {
            CONVERTERS.put(type, converter);
        }
    }

    /** 实体字段 */
    private final Field field;
    /** 外键列: 关联对象中被指向的字段, 否则为 null */
    private final Field foreignField;
    /** 列名 */
    private final String name;
    private final Class<?> type;
    @SuppressWarnings("rawtypes")
    private final ColumnConverter converter;

    public Column(Field field, String name, Field foreignField) {
        this.field = field;
        this.name = name;
        this.foreignField = foreignField;
        field.setAccessible(true);
        if (foreignField != null) {
            foreignField.setAccessible(true);
        }
        // A foreign-key column takes the referenced field's type, so an object whose pointed-to
        // field is long gets the long converter; an unmapped type leaves converter null and the
        // column TEXT.
        this.type = (foreignField == null ? field : foreignField).getType();
        this.converter = CONVERTERS.get(type);
    }

    public Field getField() {
        return field;
    }

    public String getName() {
        return name;
    }

    public ColumnType getColumnType() {
        return converter == null ? ColumnType.TEXT : converter.getColumnType();
    }

    /** 字段值(外键列为关联对象的被指向字段值) */
    public Object getFieldValue(Object model) {
        try {
            Object value = field.get(model);
            // A null referenced object yields null instead of reading foreignField from it.
            return foreignField == null || value == null ? value : foreignField.get(value);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    /** 存入数据库的列值 */
    @SuppressWarnings("unchecked")
    public Object getColumnValue(Object model) {
        Object value = getFieldValue(model);
        if (value == null || converter == null) {
            // Without a converter a non-null value is stored as its toString, so a String field is
            // stored unchanged.
            return value == null ? null : value.toString();
        }
        return converter.fieldValue2ColumnValue(value);
    }

    /** 作为查询条件的列值: null 及基本类型的默认值(0、false)不作条件 */
    public Object getConditionValue(Object model) {
        Object value = getFieldValue(model);
        // The default comes from a fresh one-element array of the primitive type, so an int
        // holding 0 or a boolean holding false counts as unset and gives null; boxed types skip
        // this check, and for a foreign key type is the referenced field's type.
        if (value == null || type.isPrimitive() && value.equals(Array.get(Array.newInstance(type, 1), 0))) {
            return null;
        }
        return getColumnValue(model);
    }

    /** 从游标读出列对应的字段类型值 */
    public Object readValue(Cursor cursor, int index) {
        // Reading text for converter-less columns matches the toString used on write.
        return converter == null ? cursor.getString(index) : converter.getFiledValue(cursor, index);
    }

    /** 由字符串得到字段类型值 */
    public Object parseValue(String value) {
        return converter == null ? value : converter.getFiledValue(value);
    }

    /** 设置字段值, 基本类型不接受 null */
    public void setFieldValue(Object model, Object value) {
        // Skipping null leaves a primitive field at its current value, since Field.set cannot
        // unbox null.
        if (value == null && field.getType().isPrimitive()) {
            return;
        }
        try {
            field.set(model, value);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
}
