/*
 * Collects two parallel lists, chart column names and the names to show them as, through chained
 * calls that each return this builder; the getters hand back the live lists, null until set.
 */
package com.jaltatia.cas.perf.common;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ChartColumnsBuilder {
	private List<String> columnList;
	private List<String> renameAsList;

	public ChartColumnsBuilder columns(String ... columns){
		columnList = new ArrayList<String>(Arrays.asList(columns));
		return this;// our special builder
	}

	public ChartColumnsBuilder renameAs(String ... names){
		renameAsList = new ArrayList<String>(Arrays.asList(names));
		return this;// our special builder
	}

	/**
	 * Appends one column with its name, creating either list if missing; a later columns or
	 * renameAs call replaces that whole list.
	 */
	public ChartColumnsBuilder add(String column, String name){
		if( columnList == null ){
			columnList = new ArrayList<String>();
		}
		if( renameAsList == null ){
			renameAsList = new ArrayList<String>();
		}
		columnList.add(column);
		renameAsList.add(name);
		return this;// our special builder
	}

	public List<String> getColumnList() {
		return columnList;
	}

	public List<String> getRenameAsList() {
		return renameAsList;
	}

}
