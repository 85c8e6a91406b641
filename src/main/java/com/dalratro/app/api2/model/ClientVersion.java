package com.dalratro.app.api2.model;

/**
 * Data of /get/clientVersion; nothing reads its fields yet.
 */
public class ClientVersion {
}
