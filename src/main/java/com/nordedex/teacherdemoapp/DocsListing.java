/*
 * Holds four string values for a document listing: count, title, id and date. It has no logic
 * beyond plain getters and setters.
 */
package com.nordedex.teacherdemoapp;

public class DocsListing {
	
	public String Docs_Count;
	public String Title;
	public String Docs_id,Docs_date;
	

	/**
	 * The arguments are taken in the order count, title, id, date, which callers must match
	 * because all four are plain Strings.
	 */
	public DocsListing(String Docs_Count, String Title, String Docs_id,String Docs_date) {
		this.Docs_Count=Docs_Count;
		this.Title=Title;
		this.Docs_id=Docs_id;
		this.Docs_date=Docs_date;
		
	}

	public String getDocs_Count() {
		return Docs_Count;
	}

	public void setDocs_Count(String docs_Count) {
		Docs_Count = docs_Count;
	}

	public String getTitle() {
		return Title;
	}

	

	public void setTitle(String title) {
		Title = title;
	}

	public String getDocs_id() {
		return Docs_id;
	}

	public void setDocs_id(String docs_id) {
		Docs_id = docs_id;
	}

	public String getDocs_date() {
		return Docs_date;
	}

	public void setDocs_date(String docs_date) {
		Docs_date = docs_date;
	}


	
}
