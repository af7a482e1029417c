package cn.com.cyvonex.room.model.sig;

/**
 * The line change signal (LINE_CHANGED), parsed by Gson.
 */
public class LineChangeModel {
}
