/*
 * A contract for result objects that write their outcome into shared application state through
 * updateContext.
 */
package com.evlelix.sanguo.model.result;

public interface IContext {
    void updateContext();
}
