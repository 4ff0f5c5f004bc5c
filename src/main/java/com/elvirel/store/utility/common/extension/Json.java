/*
 * Shares one Jackson JsonFactory, created when the class loads, across all callers.
 */
package com.elvirel.store.utility.common.extension;

import com.fasterxml.jackson.core.JsonFactory;

public abstract class Json {
    public static final JsonFactory factory = new JsonFactory();
}
