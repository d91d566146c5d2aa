package com.nordedex.teacherdemoapp;

import android.util.Log;

import com.nordedex.teacherdemoapp.arraylists.DialogListContent;

import java.util.ArrayList;
import java.util.List;

/**
 * The remark screen under the name DialogListAdapter reports its ticks to.
 */
public class AttentionGoodNewsDemo extends AtteitionGoodNewsSpinner {

    // Rebuilds countArrayList with the parameter id of each ticked row, as OK and Cancel do.
    public void updateContactListClick(List<DialogListContent> list, int checkedCount) {
        countArrayList = new ArrayList<String>();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getSelected() == 1) {
                countArrayList.add(AppConstants.attentionparaId[i]);
            }
        }
        Log.e("countArraylist: ", " Size: " + countArrayList.size() + " checked: " + checkedCount);
    }
}
