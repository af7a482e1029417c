package cn.com.cyvonex.majorplayback.net.bean.resp;

import androidx.annotation.Keep;

/**
 * The stars a student earned in one class: data is the star count.
 */
@Keep
public class StarResponseBean {

    private int code;
    private String message;
    private int data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public int getData() {
        return data;
    }

    @Override
    public String toString() {
        return "StarResponseBean{" +
                "code=" + code +
                ", message='" + message + '\'' +
                ", data=" + data +
                '}';
    }
}
