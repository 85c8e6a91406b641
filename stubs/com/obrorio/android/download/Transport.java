// Stands in for the missing part of the Obrorio SDK: the transport a download runs on.
package com.obrorio.android.download;

import java.io.IOException;
import java.io.InputStream;

public interface Transport {

    class AbortException extends Exception {
        public AbortException(String message) {
            super(message);
        }

        public AbortException(Throwable cause) {
            super(cause);
        }
    }

    void abort();

    void setTimeout(long timeout);

    void removeHeader(String name);

    void addHeader(String name, String value);

    int getStatusCode();

    InputStream get(String url) throws AbortException, IOException;

    String getHeader(String name);
}
