// Stands in for the missing part of the Evlara SDK: the parameters of a request.
package net.evlara.android.core.util.net.http.params;

public class RequestParams {

    public void setType(String type) {
    }

    public void setAction(String action) {
    }

    public void setSdkVersion(int version) {
    }
}
