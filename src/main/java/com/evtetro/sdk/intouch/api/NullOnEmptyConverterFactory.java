package com.evtetro.sdk.intouch.api;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Turns an empty response body into null instead of handing it to the next converter, which
 * would fail on it (Gson throws on an empty document).
 */
public class NullOnEmptyConverterFactory extends Converter.Factory {

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // This delegates to the converter registered after this one, so this factory must be added
        // to Retrofit before the Gson converter.
        final Converter<ResponseBody, ?> next = retrofit.nextResponseBodyConverter(this, type, annotations);
        // contentLength() is -1 when the length is unknown. Only a declared zero yields null.
        return body -> body.contentLength() == 0 ? null : next.convert(body);
    }
}
