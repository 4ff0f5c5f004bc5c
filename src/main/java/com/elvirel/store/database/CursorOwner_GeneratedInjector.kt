/*
 * Declares an interface with no members; implementing it requires nothing.
 */
package com.elvirel.store.database

interface CursorOwner_GeneratedInjector
