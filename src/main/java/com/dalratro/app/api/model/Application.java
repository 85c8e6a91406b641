/*
 * Record with an icon URL, a timestamp in Unix seconds and a message, plus a generator of sample
 * entries.
 */
package com.dalratro.app.api.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Application {

    @SerializedName("icon")
    private String iconUrl;
    private long date;
    private String message;

    public String getIconUrl() {
        return iconUrl;
    }

    public Date getDate() {
        // Seconds times 1000 gives the milliseconds Date expects.
        return new Date(date * 1000);
    }

    public String getMessage() {
        return message;
    }

    private String id;

    public static List<Application> getDummyApplications(){
        // Builds ten entries with an empty icon, the current time in seconds and the same fixed
        // message text; id stays null.
        List<Application> applications = new ArrayList<>();
        for(int i = 0; i < 10; i ++){
            Application application = new Application();
            application.iconUrl = "";
            application.date = System.currentTimeMillis() / 1000;
            application.message = "Не пришли деньги за установку приложения";
            applications.add(application);
        }
        return applications;
    }
}
