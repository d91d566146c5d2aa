package com.nordedex.teacherdemoapp;

/**
 * One good news item. Same shape as AttentionSetGet.
 */
public class GoodNewsSetGet extends AttentionSetGet {

    public GoodNewsSetGet(String Notice_Subject, String id) {
        super(Notice_Subject, id);
    }
}
