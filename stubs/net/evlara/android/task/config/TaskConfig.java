// Stands in for the missing part of the Evlara SDK: the URL of a task.
package net.evlara.android.task.config;

public class TaskConfig {

    private String url;

    public TaskConfig(int type, int sdkVersion) {
    }

    public void setCount(int count) {
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
