/*
 * Converts a field type to and from its column. A value can be read from a Cursor position or
 * parsed from a string. It is turned into a column value for writing, and the converter also
 * reports the SQLite column type.
 */
package com.up72.sqlite.converter;

import android.database.Cursor;

import com.up72.sqlite.table.Column;

/**
 * 列转换,完成对字段的存储、获取工作
 *
 */
public interface ColumnConverter<T> {
    public T getFiledValue(Cursor cursor, int index);

    public T getFiledValue(String fieldStringValue);

    public Object fieldValue2ColumnValue(T fieldValue);

    public Column.ColumnType getColumnType();
}
