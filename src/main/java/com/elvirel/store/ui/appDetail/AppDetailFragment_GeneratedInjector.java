/*
 * Declares no members; Hilt_AppDetailFragment.inject casts its component to this type.
 */
package com.elvirel.store.ui.appDetail;

public interface AppDetailFragment_GeneratedInjector {
}
