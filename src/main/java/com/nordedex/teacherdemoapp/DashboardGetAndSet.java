/*
 * List row holding one dashboard message and its type. Because isSection returns false, the
 * adapter in ContentFragment draws it as a message row rather than a header.
 */
package com.nordedex.teacherdemoapp;

public class DashboardGetAndSet implements Item{
public String Type_msg,description;
	public DashboardGetAndSet(String description,String Type_msg) {
		this.description=description;
		this.Type_msg=Type_msg;
	}
	@Override
	public boolean isSection() {
		
		return false;
	}
	public String getType_msg() {
		return Type_msg;
	}
	public void setType_msg(String type_msg) {
		Type_msg = type_msg;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	
}
