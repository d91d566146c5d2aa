/*
 * Pairs a field name with a display label; both are public and also reachable through getters and
 * setters.
 */
package com.nordedex.teacherdemoapp;

public class SortArrayGetSet {

	public String Field_name;
	public String Label;

	public SortArrayGetSet(String field_name, String label) {

		this.Field_name = field_name;
		this.Label = label;

	}

	public String getfield_name() {
		return Field_name;
	}

	public void setfield_name(String field_name) {
		this.Field_name = field_name;
	}

	public String getLabel() {
		return Label;
	}

	public void setLabel(String label) {
		this.Label = label;
	}
}
