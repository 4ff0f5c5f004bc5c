/*
 * Supplies the repository page's state for the id held in its saved state.
 */
package com.elvirel.store.ui.repository

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import com.elvirel.store.database.Database
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map

class RepositoryViewModel(savedStateHandle: SavedStateHandle) : ViewModel() {
    /**
     * The !! fails at once if the saved state lacks the id.
     */
    private val repositoryId: Long = savedStateHandle[RepositoryFragment.EXTRA_REPOSITORY_ID]!!

    /**
     * Each change event for this repository re-reads the repository and its product count on the
     * IO dispatcher.
     */
    val state: Flow<RepositoryPageItem> = Database.flow(Database.Subject.Repository(repositoryId))
        .map { RepositoryPageItem(Database.RepositoryAdapter.get(repositoryId), Database.ProductAdapter.count(repositoryId)) }
        .flowOn(Dispatchers.IO)
}
