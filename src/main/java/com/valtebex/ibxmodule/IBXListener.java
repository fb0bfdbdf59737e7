/*
 * success receives the response text; failed receives an Integer status or an exception.
 */
package com.valtebex.ibxmodule;

public interface IBXListener {
    void success(String obj);

    void failed(Object msg);
}
