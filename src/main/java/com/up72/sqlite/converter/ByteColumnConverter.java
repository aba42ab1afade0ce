/*
 * Stores a Byte field in an INTEGER column. The value is written unchanged, and null stays null.
 */
package com.up72.sqlite.converter;

import android.database.Cursor;
import android.text.TextUtils;

import com.up72.sqlite.table.Column;

/**
 * byte列转换器
 *
 */
public class ByteColumnConverter implements ColumnConverter<Byte> {
    @Override
    public Byte getFiledValue(Cursor cursor, int index) {
        // The cast keeps only the low eight bits, so a stored 300 reads back as 44.
        return cursor.isNull(index) ? null : (byte) cursor.getInt(index);
    }

    @Override
    public Byte getFiledValue(String fieldStringValue) {
        // Byte.valueOf throws NumberFormatException on text outside -128 to 127, such as "200".
        return TextUtils.isEmpty(fieldStringValue) ? null : Byte.valueOf(fieldStringValue);
    }

    @Override
    public Object fieldValue2ColumnValue(Byte fieldValue) {
        return fieldValue;
    }

    @Override
    public Column.ColumnType getColumnType() {
        return Column.ColumnType.INTEGER;
    }
}
