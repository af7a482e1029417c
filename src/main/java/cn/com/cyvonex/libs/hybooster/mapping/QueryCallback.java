/*
 * Callback that receives the list of router tables read from the database.
 */
package cn.com.cyvonex.libs.hybooster.mapping;

import java.util.List;

public interface QueryCallback {
    void onResult(List<RouterTable> tables);
}
