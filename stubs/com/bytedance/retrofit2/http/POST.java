// Stand-in for the unserved com.bytedance.retrofit2 library (see Retrofit).
package com.bytedance.retrofit2.http;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** An HTTP POST to the path, relative to the base URL, or to the {@link Url} argument. */
@Retention(RetentionPolicy.RUNTIME)
public @interface POST {
    String value() default "";
}
