// Stands in for the Facebook SDK error; the stand-ins never raise it.
package com.facebook;

public class FacebookException extends RuntimeException {
}
