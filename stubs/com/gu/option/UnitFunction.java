/*
 * Stand-in for com.gu:option's UnitFunction, which is not served here and which the directory
 * chooser library calls: a function run for its effect.
 */
package com.gu.option;

public interface UnitFunction<T> {

    void apply(T value);
}
