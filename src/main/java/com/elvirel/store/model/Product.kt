/*
 * One app of a repository; the fields after name default to empty or zero.
 */
package com.elvirel.store.model

data class Product(
    val repositoryId: Long,
    val packageName: String,
    val name: String,
    val summary: String = "",
    val description: String = "",
    val version: String = "",
    val versionCode: Long = 0,
    val apkName: String = "",
    val added: Long = 0,
    val updated: Long = 0,
)
