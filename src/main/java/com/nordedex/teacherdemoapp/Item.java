/*
 * Lets list entries report whether they are section headers through isSection.
 */
package com.nordedex.teacherdemoapp;

public interface Item {

    boolean isSection();
}
