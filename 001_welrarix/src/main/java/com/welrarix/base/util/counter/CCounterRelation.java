/*
 * Links a counter item to the registered model and type that answer it.
 */
package com.welrarix.base.util.counter;

public class CCounterRelation {

public  String oid;
	
	public String modelName;
	
	public String typeName;
	
	public boolean isOpen;
}
