/*
 * One state of the repository page: the repository, which may be null, and its app count.
 */
package com.elvirel.store.ui.repository

import com.elvirel.store.model.Repository

data class RepositoryPageItem(val repo: Repository?, val appCount: Int)
