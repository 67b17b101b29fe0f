/*
 * Plain holder for a counter template's settings, filled through setters and read back through
 * getters. para starts as an empty array.
 */
package com.welrarix.base.util.counter;

/**
 * 计数项模板，用于<CCounterManager>.addCounterItem
 */
public class CCounterItem {

	/** 计数项名称 */
	private String name;
	/** 生成键用的参数 */
	private String[] para = new String[0];
	/** 计数单位 */
	private int unit;
	/** 保存的历史数量 */
	private int saveSize;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String[] getPara() {
		return para;
	}

	/**
	 * Varargs: calling setPara() with no arguments stores an empty array, and the given array is
	 * stored as is, without a copy.
	 */
	public void setPara(String... para) {
		this.para = para;
	}

	public int getUnit() {
		return unit;
	}

	public void setUnit(int unit) {
		this.unit = unit;
	}

	public int getSaveSize() {
		return saveSize;
	}

	public void setSaveSize(int saveSize) {
		this.saveSize = saveSize;
	}
}
