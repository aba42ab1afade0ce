/*
 * Stores a Double field in a REAL column. It reads the value with getDouble and writes it
 * unchanged, and null stays null.
 */
package com.up72.sqlite.converter;

import android.database.Cursor;
import android.text.TextUtils;

import com.up72.sqlite.table.Column;

/**
 * double列转换器
 *
 */
public class DoubleColumnConverter implements ColumnConverter<Double> {
    @Override
    public Double getFiledValue(Cursor cursor, int index) {
        return cursor.isNull(index) ? null : cursor.getDouble(index);
    }

    @Override
    public Double getFiledValue(String fieldStringValue) {
        // Double.valueOf accepts forms such as "1.5" or "1e3". Any other non-empty text throws
        // NumberFormatException.
        return TextUtils.isEmpty(fieldStringValue) ? null : Double.valueOf(fieldStringValue);
    }

    @Override
    public Object fieldValue2ColumnValue(Double fieldValue) {
        return fieldValue;
    }

    @Override
    public Column.ColumnType getColumnType() {
        return Column.ColumnType.REAL;
    }
}
