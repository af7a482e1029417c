/*
 * Declares an empty subclass of PlaceholderBase that adds no members.
 */
package unnamed;

public class MediaInfoPlaceholder extends PlaceholderBase {
}
