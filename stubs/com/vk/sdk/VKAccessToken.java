// Stands in for a VK access token.
package com.vk.sdk;

public class VKAccessToken {

    public final String accessToken;

    VKAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }
}
