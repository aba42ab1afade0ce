/*
 * Stores a Character field in an INTEGER column as its numeric code, so 'A' is written as 65. Null
 * stays null.
 */
package com.up72.sqlite.converter;

import android.database.Cursor;
import android.text.TextUtils;

import com.up72.sqlite.table.Column;

/**
 * char列转换器
 *
 */
public class CharColumnConverter implements ColumnConverter<Character> {
    @Override
    public Character getFiledValue(Cursor cursor, int index) {
        // The stored integer is cast back to a char, so 65 reads as 'A'.
        return cursor.isNull(index) ? null : (char) cursor.getInt(index);
    }

    @Override
    public Character getFiledValue(String fieldStringValue) {
        // Only the first character is used, so "AB" gives 'A'.
        return TextUtils.isEmpty(fieldStringValue) ? null : fieldStringValue.charAt(0);
    }

    @Override
    public Object fieldValue2ColumnValue(Character fieldValue) {
        return fieldValue == null ? null : (int) fieldValue;
    }

    @Override
    public Column.ColumnType getColumnType() {
        return Column.ColumnType.INTEGER;
    }
}
