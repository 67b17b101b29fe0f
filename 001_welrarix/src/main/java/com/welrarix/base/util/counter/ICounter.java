/*
 * Supplies counts, by type name, for items that have no local counting item.
 */
package com.welrarix.base.util.counter;

public interface ICounter {
	
	CCountResult getCount(int size, String typeName, String...para);
	
}
