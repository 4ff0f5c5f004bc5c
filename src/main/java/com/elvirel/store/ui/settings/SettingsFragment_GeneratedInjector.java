/*
 * Marker interface the fragment component is cast to on attach; it declares no members.
 */
package com.elvirel.store.ui.settings;

public interface SettingsFragment_GeneratedInjector {
}
