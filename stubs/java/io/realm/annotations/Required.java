// Stand-in for Realm's @Required: marks a field that every row of the bundled data fills (not checked).
package io.realm.annotations;

public @interface Required {
}
