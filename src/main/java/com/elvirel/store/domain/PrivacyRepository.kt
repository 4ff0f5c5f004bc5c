/*
 * Declares no members; its RBLogDao_Impl argument is not kept as a field.
 */
package com.elvirel.store.domain

import com.elvirel.store.data.local.dao.RBLogDao_Impl

class PrivacyRepository(rbLogDao: RBLogDao_Impl)
