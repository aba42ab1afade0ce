/*
 * Serializable example entity for the com.up72.sqlite mapping. It marks ID as the key and Name as
 * a column. Qesetions is a lazy finder that links column "qesetion" to target column "qID". Plain
 * getters and setters expose each field.
 */
package com.up72.net.example;

import com.up72.sqlite.FinderLazyLoader;
import com.up72.sqlite.annotation.Column;
import com.up72.sqlite.annotation.Finder;
import com.up72.sqlite.annotation.ID;

import java.io.Serializable;

/**
 * SHBaseEnty示例实体
 *
 */
public class SHBaseEnty implements Serializable{
	private static final long serialVersionUID = 4189225839669452824L;

	@ID
	private int ID;
	
	@Finder(column = "qesetion",targetColumn = "qID",isSuperClass = true)
	private FinderLazyLoader<String> Qesetions;
	
	@Column
	private int Name;

	public int getID() {
		return ID;
	}

	public void setID(int iD) {
		ID = iD;
	}

	public int getName() {
		return Name;
	}

	public void setName(int name) {
		Name = name;
	}

	public FinderLazyLoader<String> getQesetions() {
		return Qesetions;
	}

	public void setQesetions(FinderLazyLoader<String> qesetions) {
		Qesetions = qesetions;
	}

	/**
	 * Static accessor for the fixed serialVersionUID; instances do not use it.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	
	
}
