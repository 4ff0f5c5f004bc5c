/*
 * Declares no members; Hilt_RepositoryFragment.inject casts its component to it.
 */
package com.elvirel.store.ui.repository;

public interface RepositoryFragment_GeneratedInjector {
}
