/*
 * Unwraps a server Response into its data for an RxJava map step, throwing a Fault with the
 * response's code and message when it is not successful, which turns the stream into an error.
 */
package unnamed;

import com.cyvonex.iscp.httpserve.httpframe.model.Response;
import com.cyvonex.iscp.httpserve.net.Fault;

import rx.functions.Func1;

public class ResponseUnwrapFunc<T> implements Func1<Response<T>, T> {

    @Override
    public T call(Response<T> response) {
        if(!response.isSuccess()){
            throw new Fault(response.getCode(), response.getMessage());
        }

        return response.getData();
    }

}
