/*
 * Declares four interfaces that have no members and require nothing.
 */
package com.elvirel.store.data.local.dao

interface AppDao

interface RepoDao

interface AuthDao

interface IndexDao
