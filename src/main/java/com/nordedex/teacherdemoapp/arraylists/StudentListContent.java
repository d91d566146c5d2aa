package com.nordedex.teacherdemoapp.arraylists;

/**
 * Only the element type of DialogListAdapter.studentlist, which nothing fills.
 */
public class StudentListContent {
}
