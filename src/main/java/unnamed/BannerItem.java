/*
 * A plain holder for one banner's fields; all start null or zero.
 */
package unnamed;

/**
 * One banner picture: its image URL, the link or text behind it (detail) and its id.
 */
public class BannerItem {
    public String imageUrl;
    public String detail;
    public int id;
}
