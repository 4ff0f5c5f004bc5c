/*
 * Empty interface; it declares no methods or constants.
 */
package com.elvirel.store.ui.appList;

public interface AppListFragment_GeneratedInjector {
}
