// Stands in for a VK error.
package com.vk.sdk.api;

public class VKError {

    public String errorMessage;
}
