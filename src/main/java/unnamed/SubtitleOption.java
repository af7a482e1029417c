/*
 * Holds one subtitle choice: a language code, a display name, a subtitle file path and a selected
 * flag. It also keeps fixed display names and codes for the offered choices.
 */
package unnamed;

/**
 * 字幕选项
 */
public class SubtitleOption {

    public static final String NAME_NONE = "无字幕";
    public static final String NAME_ZH_EN = "双语字幕";
    public static final String NAME_EN = "英文字幕";

    public static final String EN = "en1";

    public static final String ZH_EN = "zhen2";

    public String languageCode;
    public String displayName;
    public String filePath;
    public boolean selected;

    public SubtitleOption(String languageCode, String displayName, String filePath, boolean selected) {
        this.languageCode = languageCode;
        this.displayName = displayName;
        this.filePath = filePath;
        this.selected = selected;
    }
}
