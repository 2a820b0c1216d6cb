/*
 * Pairs a list of views with a row type that FormLayout uses to lay them out.
 */
package com.fentadex.uicontrols;

import java.util.List;

/**
 * 表单项目
 * 
 */
public class FormItem {
	List values;
	int type;

	public FormItem(List values, int type) {
		this.values = values;
		this.type = type;
	}
}
