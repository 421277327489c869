/*
 * Realm-persisted diagnostic report row made of thirteen string columns, each with a plain getter
 * and setter that pass the value through without checks or conversion. Every column is marked
 * required, so none may hold null once the object is stored, and an object needs all thirteen set
 * before it can be saved.
 */
package com.galmerio.servicenavigation.model.realm;

import io.realm.RealmObject;
import io.realm.annotations.Required;

public class DiagnosticReportModel extends RealmObject {

	@Required
	private String main;
    @Required
	private String sub;
    @Required
	private String targetModel;
    /**
     * Stored as one plain string, unlike the list of Condition objects in the JSON model.
     */
    @Required
	private String condition;
    @Required
	private String section;
    @Required
	private String comment;
    @Required
	private String recommendedAction;
    @Required
	private String item;
    @Required
	private String urgency;
    @Required
	private String status;
    @Required
	private String action;
    /**
     * The underscored names are used as they stand, and their getters and setters keep the
     * underscore.
     */
    @Required
	private String space_id;
    @Required
	private String content_id;

    public String getMain() {
		return main;
	}
	public void setMain(String main) {
		this.main = main;
	}
	public String getSub() {
		return sub;
	}
	public void setSub(String sub) {
		this.sub = sub;
	}
	public String getTargetModel() {
		return targetModel;
	}
	public void setTargetModel(String targetModel) {
		this.targetModel = targetModel;
	}
	public String getCondition() {
		return condition;
	}
	public void setCondition(String condition) {
		this.condition = condition;
	}
	public String getSection() {
		return section;
	}
	public void setSection(String section) {
		this.section = section;
	}
	public String getComment() {
		return comment;
	}
	public void setComment(String comment) {
		this.comment = comment;
	}
	public String getRecommendedAction() {
		return recommendedAction;
	}
	public void setRecommendedAction(String recommendedAction) {
		this.recommendedAction = recommendedAction;
	}
	public String getItem() {
		return item;
	}
	public void setItem(String item) {
		this.item = item;
	}
	public String getUrgency() {
		return urgency;
	}
	public void setUrgency(String urgency) {
		this.urgency = urgency;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getAction() {
		return action;
	}
	public void setAction(String action) {
		this.action = action;
	}
	public String getSpace_id() {
		return space_id;
	}
	/**
	 * Because the field is required, Realm refuses a null passed here on a stored object.
	 */
	public void setSpace_id(String space_id) {
		this.space_id = space_id;
	}
	public String getContent_id() {
		return content_id;
	}
	public void setContent_id(String content_id) {
		this.content_id = content_id;
	}


}
