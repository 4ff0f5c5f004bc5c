package com.elvirel.store.ui.repository

import android.widget.CompoundButton
import com.elvirel.store.database.Database
import com.elvirel.store.service.SyncService

/** classId 1: the repository page's switch enables or disables its repository, and syncs it when enabled. */
class RepositorySwitchListener(
    @JvmField val classId: Int,
    @JvmField val fragment: RepositoryFragment,
) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(button: CompoundButton, isChecked: Boolean) {
        Database.RepositoryAdapter.get(fragment.repositoryId)?.let {
            Database.RepositoryAdapter.put(it.copy(enabled = isChecked))
            if (isChecked) SyncService.sync(fragment.requireContext(), it.id)
        }
    }
}
