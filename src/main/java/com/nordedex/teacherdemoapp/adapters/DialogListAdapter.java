/*
 * Backs a checkbox list in a dialog whose rows are DialogListContent items. getView binds each
 * row's label and checked state, and the shared mListener handles each toggle: it records the new
 * state by position, swaps in a new item carrying selected 1 or 0, and reports the list and
 * checked count to an AttentionGoodNewsDemo context. Each bind also adds or removes a para-id to
 * student-id pairing in the static AttentionGoodNewsDemo.MyArrList, so that list follows which
 * rows are checked as they are drawn.
 */
package com.nordedex.teacherdemoapp.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.AppCompatCheckBox;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.nordedex.teacherdemoapp.AppConstants;
import com.nordedex.teacherdemoapp.AttentionGoodNewsDemo;
import com.nordedex.teacherdemoapp.R;
import com.nordedex.teacherdemoapp.arraylists.DialogListContent;
import com.nordedex.teacherdemoapp.arraylists.StudentListContent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class DialogListAdapter extends BaseAdapter {
    Context context;
    DialogListContent rowItem;
    /**
     * Same list object as tempList after construction; the listener replaces its elements by
     * position, so those changes also show through getItem.
     */
    public List<DialogListContent> cremarkist;
    /**
     * Index into AppConstants.attentionMarkStudentid that picks the student whose pairings every
     * row of this list adds or removes.
     */
    int parentPosition;
    ViewHolder holder;
    public List<DialogListContent> tempList;
    public List<StudentListContent> studentlist;
    Boolean flag;
    LayoutInflater mLayoutInflater;
    /**
     * Checked state keyed by row position and filled only by the listener; positions never toggled
     * read as false.
     */
    SparseBooleanArray mSparseBooleanArray;
    AttentionGoodNewsDemo object = new AttentionGoodNewsDemo();
    /**
     * One listener is shared by every row, and it finds its row from the checkbox tag set in
     * getView.
     */
    CompoundButton.OnCheckedChangeListener mListener = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton buttonView,
                                     boolean isChecked) {
            // Row position is stored in the checkbox tag
            Integer getPosition = (Integer) buttonView.getTag();

            mSparseBooleanArray.put(getPosition, isChecked);

            // Counted after the put above, so the size already includes this toggle: with rows 0
            // and 2 checked, checking row 5 gives 3.
            ArrayList<DialogListContent> listSt = getCheckedItems();

            Log.e("List Item: ", " Size  2::::::::: " + listSt.size());

            DialogListContent remarkItem = cremarkist.get(getPosition);

            if (isChecked) {
                // The model item is replaced rather than edited, with a new DialogListContent that
                // keeps the text and carries 1 for checked; getView reads this value to restore
                // the checkbox when the row is rebound.
                remarkItem = new DialogListContent(remarkItem.getText(), 1);
                // Set your value true in model if check is
                // checked
                cremarkist.set(getPosition, remarkItem);
            } else {
                remarkItem = new DialogListContent(remarkItem.getText(), 0);
                // Set your value false in model if check is
                // unchecked

                cremarkist.set(getPosition, remarkItem);

            }
            // Both branches make the same call, and only a context of this activity type is told
            // of the change.
            if (context instanceof AttentionGoodNewsDemo) {
                if (isChecked) {

                    ((AttentionGoodNewsDemo) context)
                            .updateContactListClick(cremarkist, listSt.size());

                } else {

                    ((AttentionGoodNewsDemo) context)
                            .updateContactListClick(cremarkist, listSt.size());
                }
            }

            // Rebinds the visible rows, which runs getView and so brings MyArrList in line with
            // the new selected values.
            notifyDataSetChanged();
        }
    };

    /**
     * paraposition becomes parentPosition, and the inflater is looked up through the context.
     */
    public DialogListAdapter(Context context, List<DialogListContent> rowItems,
                             int paraposition) {
        this.context = context;
        this.cremarkist = new ArrayList<DialogListContent>();
        // Replaces the fresh ArrayList with the caller's list itself, and tempList gets the same
        // object, so the adapter shares and changes the caller's list.
        this.cremarkist = rowItems;
        this.tempList = rowItems;
        mLayoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mSparseBooleanArray = new SparseBooleanArray();
        this.parentPosition = paraposition;

    }

    /**
     * Walks cremarkist by index and keeps the items whose position is marked true, in list order;
     * an empty list gives an empty result.
     */
    public ArrayList<DialogListContent> getCheckedItems() {
        ArrayList<DialogListContent> mTempArry = new ArrayList<DialogListContent>();

        for (int i = 0; i < cremarkist.size(); i++) {
            if (mSparseBooleanArray.get(i)) {
                mTempArry.add(cremarkist.get(i));
            }
        }

        return mTempArry;
    }

    public void refresh(List<DialogListContent> rowItem) {
        // Clears the shared list, so cremarkist is emptied too and getCount drops to 0.
        tempList.clear();
        notifyDataSetChanged();
    }

    // Holder for the list items.
    private class ViewHolder {
        TextView name;
        AppCompatCheckBox Select;
    }

    @Override
    public int getCount() {
        return tempList.size();
    }

    @Override
    public DialogListContent getItem(int position) {
        return tempList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the item's hashCode, not its position.
        return tempList.get(position).hashCode();
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        rowItem = getItem(position);
        // Child views are inflated and cached only for a new row; a recycled view reuses the
        // holder stored in its tag.
        if (convertView == null) {

            convertView = mLayoutInflater.inflate(
                    R.layout.comm_studparent_list_detail, null);
            holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.subject_txt);
            holder.Select = (AppCompatCheckBox) convertView
                    .findViewById(R.id.selection_img);
            convertView.setTag(holder);

        } else
            holder = (ViewHolder) convertView.getTag();


        // The label comes from AppConstants.NewArrayList at the same position, not from rowItem,
        // so that list must be at least as long as this one.
        holder.name.setText(AppConstants.NewArrayList.get(position));
        holder.Select.setTag(position);

        holder.Select.setOnCheckedChangeListener(mListener);

        // The checked state comes from the model's selected value, where 1 means checked.
        flag = cremarkist.get(position).getSelected() == 1;

        Log.e("DATA", rowItem.getText() + " " + flag);

        holder.Select.setChecked(flag);
        ((AttentionGoodNewsDemo) context).map = new HashMap<>();
        // If unchecked, remove the map pairing this row's para id with the parent's student id. If
        // checked, append that one-entry map unless an earlier bind already did.
        if (!flag) {


                for (int k = 0; k < AttentionGoodNewsDemo.MyArrList
                        .size(); k++) {

                    Iterator<Map.Entry<String, Object>> iter = AttentionGoodNewsDemo.MyArrList
                            .get(k).entrySet().iterator();

                    while (iter.hasNext()) {
                        Map.Entry<String, Object> entry = iter.next();
                        if (entry.getKey().equals(
                                AppConstants.attentionparaId[position])) {
                            // Both the key and the value must match, so pairings that give the
                            // same para id a different student id are kept.
                            if ((entry.getValue().equals(AppConstants.attentionMarkStudentid[parentPosition]))) {
                                iter.remove();
                                AttentionGoodNewsDemo.MyArrList.remove(k);
                                // Only the inner loop ends. The outer index steps back so that the
                                // element shifted into place k is checked too.
                                k--;
                                break;

                            }

                        }
                    }

                }
            } else {
                ((AttentionGoodNewsDemo) context).map.put(
                        AppConstants.attentionparaId[position],

                        AppConstants.attentionMarkStudentid[parentPosition]

                );
                // contains compares HashMap contents, so a fresh map holding the same pair counts
                // as already present.
                if (!AttentionGoodNewsDemo.MyArrList.contains(((AttentionGoodNewsDemo) context).map))
                    AttentionGoodNewsDemo.MyArrList
                            .add(((AttentionGoodNewsDemo) context).map);
            }

        return convertView;

    }


}
