/*
 * Stores a Boolean field in an INTEGER column as 1 for true and 0 for false. A null value stays
 * null in both directions.
 */
package com.up72.sqlite.converter;

import android.database.Cursor;
import android.text.TextUtils;

import com.up72.sqlite.table.Column;

/**
 * boolean列转换器
 * 
 */
public class BooleanColumnConverter implements ColumnConverter<Boolean> {
	@Override
	public Boolean getFiledValue(Cursor cursor, int index) {
		// Any stored integer other than 1, for example 2, reads back as false.
		return cursor.isNull(index) ? null : cursor.getInt(index) == 1;
	}

	@Override
	public Object fieldValue2ColumnValue(Boolean fieldValue) {
		return fieldValue == null ? null : fieldValue ? 1 : 0;
	}

	@Override
	public Column.ColumnType getColumnType() {
		return Column.ColumnType.INTEGER;
	}

	@Override
	public Boolean getFiledValue(String fieldStringValue) {
		// A one-character string is true only when it is "1", so "0" gives false. Longer strings
		// go through Boolean.valueOf, so "TRUE" gives true and "yes" gives false.
		return TextUtils.isEmpty(fieldStringValue) ? null
				: fieldStringValue.length() == 1 ? "1".equals(fieldStringValue)
						: Boolean.valueOf(fieldStringValue);
	}
}
