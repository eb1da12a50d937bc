// Stand-in for the app store's download SDK (OAPS, a device service; not served): the answer to
// each download request.
package com.cdo.oaps.api.callback;

public abstract class Callback {

    public static class Response {
        public final int code;
        public final Object data;

        public Response(int code, Object data) {
            this.code = code;
            this.data = data;
        }

        @Override
        public String toString() {
            return "Response{code=" + code + ", data=" + data + "}";
        }
    }

    public abstract void onResponse(Response response);
}
