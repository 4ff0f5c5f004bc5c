/*
 * Declares an empty class with no members or behavior.
 */
package com.elvirel.store.network

class RBLogAPI
