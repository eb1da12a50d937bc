/*
 * A Retrofit request converter that sends any value as a plain-text UTF-8 body via String.valueOf,
 * so a null value becomes "null".
 */
package network.converter;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Converter;

public class StringRequestConverter<T> implements Converter<T, RequestBody> {
    private static final MediaType MEDIA_TYPE = MediaType.get("text/plain; charset=UTF-8");

    @Override
    public RequestBody convert(T value) throws IOException {
        return RequestBody.create(String.valueOf(value), MEDIA_TYPE);
    }
}
