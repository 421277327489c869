/*
 * Realm-persisted item and name pair with plain accessors; both fields are marked required, so
 * neither may hold null in a stored object.
 */
package com.galmerio.servicenavigation.model.realm;

import io.realm.RealmObject;
import io.realm.annotations.Required;

public class DiagnosticEnhancementsModel extends RealmObject {
	@Required
    private String item;
	@Required
    private String name;

	public String getItem() {
		return item;
	}
	public void setItem(String item) {
		this.item = item;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
}
