/*
 * Plain mutable settings bean with its defaults set in the field initialisers; LogSdk holds one
 * instance.
 */
package unnamed;

/**
 * Settings of the engine's log SDK: the log's name and tag, the least level (bit flags 1..16)
 * written to the console and to files, and the Sensors sink (server URL, least level sent).
 */
public class LogOptions {
    private String name = "appengine";
    private String tag = "AppEngine";
    /**
     * Both thresholds start at 1, the lowest bit flag, so by default every level reaches the
     * console and the files.
     */
    private int consoleLevel = 1;
    private int fileLevel = 1;
    private String sensorsServerUrl = "";
    private int sensorsLogLevel = 1;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public int getConsoleLevel() {
        return consoleLevel;
    }

    public void setConsoleLevel(int consoleLevel) {
        // There is no range check here or in the other level setters: any int is stored as given,
        // including values outside 1..16.
        this.consoleLevel = consoleLevel;
    }

    public int getFileLevel() {
        return fileLevel;
    }

    public void setFileLevel(int fileLevel) {
        this.fileLevel = fileLevel;
    }

    public String getSensorsServerUrl() {
        return sensorsServerUrl;
    }

    public void setSensorsServerUrl(String sensorsServerUrl) {
        this.sensorsServerUrl = sensorsServerUrl;
    }

    public int getSensorsLogLevel() {
        return sensorsLogLevel;
    }

    public void setSensorsLogLevel(int sensorsLogLevel) {
        this.sensorsLogLevel = sensorsLogLevel;
    }
}
