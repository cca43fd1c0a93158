package com.sollalor.network.errorhandler;

import retrofit2.HttpException;

/**
 * The errors the network library hands to observers.
 */
public class ExceptionHandle {

    /** Code of an error that did not come from the server's answer. */
    public static final int UNKNOWN = -1;

    /**
     * e itself when it is a ServerException; otherwise a ServerException with the HTTP status (or
     * UNKNOWN) and e's message (or its class name), with e as its cause.
     */
    public static ServerException handleException(Throwable e) {
        if (e instanceof ServerException) {
            return (ServerException) e;
        }
        ServerException exception = new ServerException();
        exception.code = e instanceof HttpException ? ((HttpException) e).code() : UNKNOWN;
        exception.message = e.getMessage() != null ? e.getMessage() : e.getClass().getName();
        exception.initCause(e);
        return exception;
    }

    /**
     * An error answer of the server (code and message from its BaseBean), or a failed request.
     */
    public static class ServerException extends RuntimeException {
        public int code;
        public String message;

        @Override
        public String getMessage() {
            return message;
        }
    }
}
