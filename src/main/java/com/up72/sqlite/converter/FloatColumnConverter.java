/*
 * Stores a Float field in a REAL column. It reads the value with getFloat and writes the boxed
 * value unchanged, and null stays null.
 */
package com.up72.sqlite.converter;

import android.database.Cursor;
import android.text.TextUtils;

import com.up72.sqlite.table.Column;

/**
 * float列转换器
 *
 */
public class FloatColumnConverter implements ColumnConverter<Float> {
    @Override
    public Float getFiledValue(Cursor cursor, int index) {
        return cursor.isNull(index) ? null : cursor.getFloat(index);
    }

    @Override
    public Float getFiledValue(String fieldStringValue) {
        // Float.valueOf parses text such as "2.5". Any other non-empty text throws
        // NumberFormatException.
        return TextUtils.isEmpty(fieldStringValue) ? null : Float.valueOf(fieldStringValue);
    }

    @Override
    public Object fieldValue2ColumnValue(Float fieldValue) {
        return fieldValue;
    }

    @Override
    public Column.ColumnType getColumnType() {
        return Column.ColumnType.REAL;
    }
}
