// Stands in for VK permission names.
package com.vk.sdk;

public class VKScope {

    public static final String FRIENDS = "friends";
    public static final String WALL = "wall";
    public static final String PHOTOS = "photos";
}
