// Stand-in for the unserved com.bytedance.retrofit2 library (see Retrofit).
package com.bytedance.retrofit2.http;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** A list of g.main.Header sent as request headers. */
@Retention(RetentionPolicy.RUNTIME)
public @interface HeaderList {}
