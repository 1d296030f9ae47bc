package com.lantemex.lib.core.error;

/** The server answered that the image is not there. */
public class HttpException extends RuntimeException {
}
