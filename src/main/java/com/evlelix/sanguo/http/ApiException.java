/*
 * Unchecked exception carrying only a message, so callers need not declare it.
 */
package com.evlelix.sanguo.http;

public class ApiException extends RuntimeException{
    public ApiException(String message){
        super(message);
    }
}
