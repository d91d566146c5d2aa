/*
 * Holds one inbox conversation row as nine strings, readable either as public fields or through
 * get/set pairs. InboxFragment builds one of these for each element of the listing response. It
 * puts the other party's name in Title, the subject in SubTitle, and the prefix "To: " or "From: "
 * in label_set. Its adapter then reads Id, Title, SubTitle and label_set to draw and select rows.
 */
package com.nordedex.teacherdemoapp;

public class InBoxGetSet
{
	public String Id,Title,SubTitle,from_id,from_en_id,to_id,to_en_id,createdat,label_set;

	/**
	 * Arguments are positional and all strings, so a caller that swaps two ids still compiles but
	 * stores them in the wrong fields.
	 */
	public InBoxGetSet(String id, String title,String subtitle, String from_id, String from_en_id,String to_id,String to_en_id,String createdat,String label_set)
	{
		this.Id=id;
		this.Title=title;
		this.SubTitle=subtitle;
		this.from_id=from_id;
		this.from_en_id=from_en_id;
		this.to_id=to_id;
		this.to_en_id=to_en_id;
		this.createdat=createdat;
		this.label_set=label_set;
	}

	public String getId() {
		return Id;
	}

	public void setId(String id) {
		this.Id = id;
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		this.Title = title;
	}


	public String getSubTitle() {
		return SubTitle;
	}

	public void setSubTitle(String subTitle) {
		this.SubTitle = subTitle;
	}

	public String getFrom_id() {
		return from_id;
	}

	public void setFrom_id(String from_id) {
		this.from_id = from_id;
	}

	public String getFrom_en_id() {
		return from_en_id;
	}

	public void setFrom_en_id(String from_en_id) {
		this.from_en_id = from_en_id;
	}

	public String getTo_id() {
		return to_id;
	}

	public void setTo_id(String to_id) {
		this.to_id = to_id;
	}

	public String getTo_en_id() {
		return to_en_id;
	}

	public void setTo_en_id(String to_en_id) {
		this.to_en_id = to_en_id;
	}

	public String getCreatedat() {
		return createdat;
	}

	public void setCreatedat(String createdat) {
		this.createdat = createdat;
	}

	public String getLabel_set() {
		return label_set;
	}

	public void setLabel_set(String label_set) {
		this.label_set = label_set;
	}


}
