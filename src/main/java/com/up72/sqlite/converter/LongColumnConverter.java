/*
 * Stores a Long field in an INTEGER column. It reads the value with getLong and writes it
 * unchanged, and null stays null.
 */
package com.up72.sqlite.converter;

import android.database.Cursor;
import android.text.TextUtils;

import com.up72.sqlite.table.Column;

/**
 * long列转换器
 *
 */
public class LongColumnConverter implements ColumnConverter<Long> {
    @Override
    public Long getFiledValue(Cursor cursor, int index) {
        return cursor.isNull(index) ? null : cursor.getLong(index);
    }

    @Override
    public Long getFiledValue(String fieldStringValue) {
        // Long.valueOf rejects decimal text such as "2.0" with a NumberFormatException.
        return TextUtils.isEmpty(fieldStringValue) ? null : Long.valueOf(fieldStringValue);
    }

    @Override
    public Object fieldValue2ColumnValue(Long fieldValue) {
        return fieldValue;
    }

    @Override
    public Column.ColumnType getColumnType() {
        return Column.ColumnType.INTEGER;
    }
}
