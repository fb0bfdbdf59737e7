// Stand-in for the uni-app SDK's annotation that marks a method JS may call.
package io.dcloud.feature.uniapp.annotation;

public @interface UniJSMethod {
    boolean uiThread() default true;
}
