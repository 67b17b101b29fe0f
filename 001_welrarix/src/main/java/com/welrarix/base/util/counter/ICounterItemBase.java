/*
 * One counting item: it can be started and stopped, changed by one or by a weight, set outright,
 * and read as one value or several.
 */
package com.welrarix.base.util.counter;

import com.welrarix.common.ReturnValue;

public interface ICounterItemBase          {

	public ReturnValue start();
	
	public ReturnValue stop();
	

	public ReturnValue increment();
	
	public ReturnValue increment(int weight);
	
	public ReturnValue decrease();
	
	public ReturnValue decrease(int weight);
	
	public ReturnValue set(int value);
	
	public ReturnValue get();
	
	public ReturnValue get(int size);
	
}
