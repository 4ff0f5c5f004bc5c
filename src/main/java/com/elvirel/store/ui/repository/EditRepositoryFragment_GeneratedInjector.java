/*
 * Declares no members; inject casts the fragment component to it before reading providers.
 */
package com.elvirel.store.ui.repository;

public interface EditRepositoryFragment_GeneratedInjector {
}
