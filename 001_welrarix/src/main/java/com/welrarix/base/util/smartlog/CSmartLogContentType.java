/*
 * A plain pair of a content-type id and its display name. The fields are public, so they can also
 * be changed without the setters.
 */
package com.welrarix.base.util.smartlog;

public class CSmartLogContentType {
	public int  iTypeId = 0;
	public String strTypeName = "";

	public int getITypeId() {
		return iTypeId;
	}

	public void setITypeId(int typeId) {
		iTypeId = typeId;
	}

	public String getStrTypeName() {
		return strTypeName;
	}

	public void setStrTypeName(String strTypeName) {
		this.strTypeName = strTypeName;
	}
	
}
