package unnamed;

import android.text.TextUtils;

import androidx.annotation.Nullable;

/** Format information parsed from a "Format:" line. */
public final class AssEventFormat {

  private AssEventFormat(int startIndex, int endIndex, int styleIndex, int textIndex, int length) {
    this.startIndex = startIndex;
    this.endIndex = endIndex;
    this.styleIndex = styleIndex;
    this.textIndex = textIndex;
    this.fieldCount = length;
  }

  /** Index of the start field. */
  public final int startIndex;
  /** Index of the end field. */
  public final int endIndex;
  /** Index of the style field. */
  public final int styleIndex;
  /** Index of the text field. */
  public final int textIndex;
  /** Number of fields overall. */
  public final int fieldCount;

  /**
   * Parse the format information from a "Format:" line.
   *
   * @param formatLine The "Format:" line.
   * @return The parsed format, or null if the line could not be parsed.
   */
  @Nullable
  public static AssEventFormat parseFormat(String formatLine) {
    // The line must start with "Format:", otherwise the precondition check fails.
    Preconditions.checkArgument(formatLine.startsWith("Format:"));

    String[] split = TextUtils.split(formatLine.substring("Format:".length()), ",");

    int startIndex = -1;
    int endIndex = -1;
    int styleIndex = -1;
    int textIndex = -1;

    // Each field is trimmed and passed through a.g before matching. If a name repeats, its last
    // position wins.
    for (int i = 0; i < split.length; i++) {
      switch (com.google.common.base.a.g(split[i].trim())) {
        case "start":
          startIndex = i;
          break;
        case "end":
          endIndex = i;
          break;
        case "style":
          styleIndex = i;
          break;
        case "text":
          textIndex = i;
          break;
        default:
          // Do nothing.
          break;
      }
    }

    // Style is optional and may stay -1. Start, end and text are required. For example, "Format:
    // start, end, text" gives start 0, end 1, style -1, text 2 and fieldCount 3.
    return startIndex != -1 && endIndex != -1 && textIndex != -1
        ? new AssEventFormat(startIndex, endIndex, styleIndex, textIndex, split.length)
        : null;
  }
}
