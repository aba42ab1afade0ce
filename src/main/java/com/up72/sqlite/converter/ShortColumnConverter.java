/*
 * Stores a Short field in an INTEGER column. It reads the value with getShort and writes it
 * unchanged, and null stays null.
 */
package com.up72.sqlite.converter;

import android.database.Cursor;
import android.text.TextUtils;

import com.up72.sqlite.table.Column;

/**
 * short列转换器
 *
 */
public class ShortColumnConverter implements ColumnConverter<Short> {
    @Override
    public Short getFiledValue(Cursor cursor, int index) {
        return cursor.isNull(index) ? null : cursor.getShort(index);
    }

    @Override
    public Short getFiledValue(String fieldStringValue) {
        // Short.valueOf accepts only -32768 to 32767, so "40000" throws NumberFormatException.
        return TextUtils.isEmpty(fieldStringValue) ? null : Short.valueOf(fieldStringValue);
    }

    @Override
    public Object fieldValue2ColumnValue(Short fieldValue) {
        return fieldValue;
    }

    @Override
    public Column.ColumnType getColumnType() {
        return Column.ColumnType.INTEGER;
    }
}
