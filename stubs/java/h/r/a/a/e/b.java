// Stand-in for okhttputils 2.6.x callback.Callback<T>, under the class name this app was built against.
package h.r.a.a.e;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public abstract class b<T> {
    public void onBefore(Request request, int id) {
    }

    public void onAfter(int id) {
    }

    public abstract T parseNetworkResponse(Response response, int id) throws Exception;

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(T response, int id);
}
