/*
 * Builds an instance of any Constraint subtype through its no-argument constructor, and turns any
 * reflection failure into an IllegalArgumentException.
 */
package com.evlelix.support;

public class ConstraintFactory {

    public static <T extends Constraint> T createConstraint(Class<T> type) {
        try {
            return type.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
