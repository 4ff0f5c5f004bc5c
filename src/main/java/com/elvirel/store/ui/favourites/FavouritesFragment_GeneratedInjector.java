/*
 * Declares no members; Hilt_FavouritesFragment.inject casts its component to it.
 */
package com.elvirel.store.ui.favourites;

public interface FavouritesFragment_GeneratedInjector {
}
