/*
 * Lists log output destinations as bit flags: console, file and server each take one bit, and the
 * combined constants OR those bits together, so DEST_CSF is 1|2|4 = 7.
 */
package com.cyvonex.appengine.vklog;

public enum VKAELogDest {

    /**
     * 输出在console
     */
    DEST_C(1),

    /**
     * 输出在文件
     */
    DEST_F(1 << 1),

    /**
     * 输出在服务器
     */
    DEST_S(1 << 2),

    /**
     * 输出在console和文件
     */
    DEST_CF(DEST_C.value | DEST_F.value),

    /**
     * 输出在console和服务器
     */
    DEST_CS(DEST_C.value | DEST_S.value),

    /**
     * 输出在文件和服务器
     */
    DEST_FS(DEST_F.value | DEST_S.value),

    /**
     * 输出在console、文件和服务器
     */
    DEST_CSF(DEST_C.value | DEST_F.value | DEST_S.value);

    private int value;

    VKAELogDest(int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }

}
