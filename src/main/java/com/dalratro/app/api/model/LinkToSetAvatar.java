/*
 * Holds a link together with the file parameter name, both read by Gson.
 */
package com.dalratro.app.api.model;

@Deprecated
public class LinkToSetAvatar {
    private String link;
    private String fileParamName;

    public String getLink() {
        return link;
    }

    public String getFileParamName() {
        return fileParamName;
    }
}
