/*
 * Declares what every request supplies, its URL, headers and delegate; subclasses such as
 * PatchJsonRequest send it.
 */
package com.android.bc.URLRequest.base;

import java.util.Map;

public abstract class BaseRequest {

    protected abstract String getUrl();

    protected abstract Map<String, String> getHeadersMap();

    protected abstract Delegate getDelegate();

    /**
     * Receives a request's outcome.
     */
    public interface Delegate {
    }
}
