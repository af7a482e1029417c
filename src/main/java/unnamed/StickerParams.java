package unnamed;

/**
 * The ids run from 700 to 704. The scale is read and written as a float and the four sizes as
 * ints, so each needs its matching type.
 */
public class StickerParams {
    // 读写 FLOAT
    // 指定Makeup_en 节点的缩放比例
    public static final int ST_STICKER_PARAM_MAKEUP_FLOAT_SCALE = 700;

    // 读写 INT
    // 指定Makeup_en 节点的有效宽度
    public static final int ST_STICKER_PARAM_MAKEUP_INT_WIDTH = 701;
    // 读写 INT
    // 指定Makeup_en 节点的有效高度
    public static final int ST_STICKER_PARAM_MAKEUjP_INT_HEIGHT = 702;
    // 读写 INT
    // 指定Makeup_en 节点的宽度，要大于等于有效宽度，即包含边界宽度
    public static final int ST_STICKER_PARAM_MAKEUP_INT_CANVAS_WIDTH = 703;
    // 读写 INT
    // 指定Makeup_en 节点的高度，要大于等于有效高度
    public static final int ST_STICKER_PARAM_MAKEUP_INT_CANVAS_HEIGHT = 704;
}
