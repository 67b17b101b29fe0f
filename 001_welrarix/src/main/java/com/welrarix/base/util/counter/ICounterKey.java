/*
 * Turns a name and its parameters into the single key used for lookups.
 */
package com.welrarix.base.util.counter;

public interface ICounterKey {
	
	String getCounterKey(String modelName, String...para);
}
