/*
 * Declares one void method, onclick, which receives a single string argument.
 */
package com.jalmevik.socialnetgate.i;

public interface ISpanClicker {
    public void onclick(String s);
}
