/*
 * Stores an Integer field in an INTEGER column. It reads the value with getInt and writes it
 * unchanged, and null stays null.
 */
package com.up72.sqlite.converter;

import android.database.Cursor;
import android.text.TextUtils;

import com.up72.sqlite.table.Column;

/**
 * integer列转换器
 *
 */
public class IntegerColumnConverter implements ColumnConverter<Integer> {
    @Override
    public Integer getFiledValue(Cursor cursor, int index) {
        return cursor.isNull(index) ? null : cursor.getInt(index);
    }

    @Override
    public Integer getFiledValue(String fieldStringValue) {
        // Only whole-number text parses. For example, "1.5" throws NumberFormatException, and so
        // does a value beyond the int range.
        return TextUtils.isEmpty(fieldStringValue) ? null : Integer.valueOf(fieldStringValue);
    }

    @Override
    public Object fieldValue2ColumnValue(Integer fieldValue) {
        return fieldValue;
    }

    @Override
    public Column.ColumnType getColumnType() {
        return Column.ColumnType.INTEGER;
    }
}
