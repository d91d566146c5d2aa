/*
 * Lists the inbox conversations for AppConstants.Teacher_id and lets the user open, reply to,
 * select and delete them. onCreateView wires the buttons and at once sends a Volley GET. The
 * response fills res_data with the raw JSON and list_data with one InBoxGetSet per element in the
 * same order, and both are bound through InboxSetAdapter. Row checkboxes, the select-all box and
 * check_selection all edit the shared delete_id list and keep flag_select and the delete button in
 * step with it. A successful delete replaces this fragment with a fresh instance, which reloads
 * the list from the server.
 */
package com.nordedex.teacherdemoapp;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InboxFragment extends Fragment {
    ListView listview;
    /**
     * Raw listing response. Row positions index into it directly for opening a thread or replying,
     * so it must keep the same order and length as list_data.
     */
    JSONArray res_data;
    GetAllStuff all_stuff;
    InboxSetAdapter adapter;
    ImageView selection_all,delete_btn,compose_btn;
    TextView no_records;
    NavigationView navigationView;
    String offset_size="0";
    /**
     * Rows currently shown. It is replaced by a new list on each successful load, and
     * check_selection compares its size against delete_id.
     */
    ArrayList<InBoxGetSet> list_data=new ArrayList<InBoxGetSet>();
    /**
     * Ids of conversations ticked for deletion, shared by the row checkboxes, the select-all box
     * and the delete request. A contains check before each add keeps duplicates out.
     */
    ArrayList<String> delete_id=new ArrayList<String>();
    /**
     * 1 while the select-all box shows selected, 0 otherwise; it decides whether the next tap on
     * that box selects every row or clears them.
     */
    int flag_select=0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.activity_inboxfragment, container, false);
        all_stuff = new GetAllStuff();
        listview = (ListView) v.findViewById(R.id.list_data);

        listview = (ListView) v.findViewById(R.id.list_data);
        delete_btn= (ImageView) v.findViewById(R.id.delete_btn);
        no_records= (TextView) v.findViewById(R.id.no_records);
        compose_btn= (ImageView) v.findViewById(R.id.compose_btn);
        // The navigation drawer is part of the host activity's layout, not this fragment's, so it
        // is looked up through getActivity().
        navigationView = (NavigationView) getActivity().findViewById(R.id.nav_view);
        all_stuff.GetUnreadCount(getContext(),navigationView);
        selection_all= (ImageView) v.findViewById(R.id.selection_all);

        selection_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selecting all adds every row id not already present, so ids ticked one by one
                // are not duplicated. With an empty list nothing changes and flag_select stays 0.
                if (flag_select==0)
                {
                    if (list_data.size()>0)
                    {
                        for (int i=0;i<list_data.size();i++)
                        {
                            if (!delete_id.contains(list_data.get(i).getId()))
                            {
                                delete_id.add(list_data.get(i).getId());
                            }
                            selection_all.setBackgroundDrawable(getResources().getDrawable(R.drawable.box_selected));

                        }
                        adapter.notifyDataSetChanged();
                        flag_select=1;
                    }

                }
                else
                {
                    // Clearing drops every selected id, including ids ticked individually before
                    // the select-all tap.
                    delete_id.clear();
                    selection_all.setBackgroundDrawable(getResources().getDrawable(R.drawable.box_unselected));
                    flag_select=0;
                    adapter.notifyDataSetChanged();
                }

                // The delete button is shown only while at least one id is selected, whichever
                // branch ran.
                if (delete_id.size()>0)
                {
                    delete_btn.setVisibility(View.VISIBLE);
                }
                else
                {
                    delete_btn.setVisibility(View.GONE);
                }


            }
        });

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3)
            {
                try
                {
                    // arg2 is the tapped row's position and indexes res_data directly. This works
                    // because list_data is built from res_data in the same order, one entry per
                    // element.
                    AppConstants.For_InboxThread_obj=res_data.getJSONObject(arg2);
                    Intent tt= new Intent(getActivity(),InboxThread.class);
                    startActivity(tt);

                } catch (JSONException e)
                {
                    e.printStackTrace();
                }


            }
        });

        compose_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), CreateCommunicationMsg.class);
                startActivity(i);
            }
        });

        delete_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Availability is checked before building the request; when offline a dialog is
                // shown and no request is queued.
                if (all_stuff.isNetworkAvailable(getActivity()))
                {
                    try
                    {
                        JSONArray final_send = new JSONArray();
                        JSONArray del_id=new JSONArray();
                        JSONObject final_obj = new JSONObject();
                        // Copies the selected ids into a JSON array. For example, ids "12" and
                        // "15" give a payload array holding one object with conversation_id
                        // ["12","15"] and teacher_id, appended to the DeleteConversation URL.
                        for (int dd=0;dd<delete_id.size();dd++)
                        {
                            del_id.put(delete_id.get(dd));
                        }
                        final_obj.put("conversation_id",del_id);
                        final_obj.put("teacher_id",AppConstants.Teacher_id);
                        final_send.put(final_obj);
                        String url = AppConstants.DeleteConversation+final_send.toString();
                        // The user cannot dismiss this dialog, so it stays up until either the
                        // success listener or the error listener dismisses it.
                        final ProgressDialog pDialog = new ProgressDialog(getActivity());
                        pDialog.setMessage("Loading...");
                        pDialog.setCanceledOnTouchOutside(false);
                        pDialog.setCancelable(false);
                        pDialog.show();
                        StringRequest strReq = new StringRequest(Request.Method.GET,url, new Response.Listener<String>()
                        {
                            @Override
                            public void onResponse(String response)
                            {

                                try
                                {
                                    pDialog.dismiss();


                                    // Line breaks and surrounding spaces are stripped before the
                                    // check, so a reply of "0\n" still counts as failure.
                                    String aResponse = response.replace("\n", "").replace("\r", "").trim();
                                    if (aResponse.equalsIgnoreCase("0"))
                                    {
                                        all_stuff.DailogShow("Error!","Something went wrong please try again..",getActivity());
                                    }
                                    else
                                    {
                                        // Any reply other than "0" counts as success. Replacing
                                        // the fragment in R.id.frame with a new instance reruns
                                        // onCreateView, which starts with an empty selection and
                                        // reloads the listing.
                                        InboxFragment fragment_inbox = new InboxFragment();
                                        FragmentTransaction fragmentTransaction_inbox = getActivity().getSupportFragmentManager().beginTransaction();
                                        fragmentTransaction_inbox.replace(R.id.frame, fragment_inbox);
                                        fragmentTransaction_inbox.commit();

                                    }

                                }
                                catch (Exception e)
                                {
                                    e.printStackTrace();
                                }
                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error)
                            {
                                pDialog.dismiss();
                                String message = null;
                                message = error.getMessage();
                                error.printStackTrace();
                                // Only a NoConnectionError is shown to the user, and only while
                                // the fragment is still attached to an activity. Other errors are
                                // only printed, and the dialog has already been dismissed either
                                // way.
                                if (error instanceof NoConnectionError && getActivity() != null)
                                {
                                    message = "No internet Access, Check your internet connection.";

                                    Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
                                }
                            }
                        });

                        RequestQueue queue = GetAllStuff.GetQueue(getActivity());
                        queue.add(strReq);


                    }catch (Exception e)
                    {
                        e.printStackTrace();
                    }


                }
                else
                {
                    all_stuff.DailogShow("Error!","The Internet connection appears to be offline.",getActivity());

                }

            }
        });


        try
        {

            if (all_stuff.isNetworkAvailable(getActivity()))
            {
                // The parameters travel as a JSON array holding one object with school_id and
                // teacher_id, appended as text to the InboxListing URL of a GET request.
                JSONArray final_send = new JSONArray();
                JSONObject final_obj = new JSONObject();
                final_obj.put("school_id",AppConstants.School_id);
                final_obj.put("teacher_id",AppConstants.Teacher_id);
                final_send.put(final_obj);
                String url = AppConstants.InboxListing+final_send.toString();
                Log.e("Imbox conversation: "," ======== "+url);
                final ProgressDialog pDialog = new ProgressDialog(getActivity());
                pDialog.setMessage("Loading...");
                pDialog.setCanceledOnTouchOutside(false);
                pDialog.setCancelable(false);
                pDialog.show();
                StringRequest strReq = new StringRequest(Request.Method.GET,url, new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response)
                    {

                        try
                        {
                            pDialog.dismiss();


                            String aResponse = response.replace("\n", "").replace("\r", "").trim();
                            // A bare "0" means no conversations, so the empty-state text takes the
                            // list's place.
                            if (aResponse.equalsIgnoreCase("0")) {
                                no_records.setVisibility(View.VISIBLE);
                                listview.setVisibility(View.GONE);
                            }
                            else
                            {
                                no_records.setVisibility(View.GONE);
                                listview.setVisibility(View.VISIBLE);
                                res_data=new JSONArray(aResponse);
                                list_data=new ArrayList<InBoxGetSet>();
                                // lbl and name are declared outside the loop, so an element with
                                // neither toName nor fromName keeps the previous element's values.
                                // For the first element those are an empty name and "From: ".
                                String lbl="From: ";
                                String name="";
                                for (int aa=0;aa<res_data.length();aa++)
                                {
                                    // toName wins when both keys are present, and the row is then
                                    // labelled "To: ".
                                    if (res_data.getJSONObject(aa).has("toName"))
                                    {
                                        name=res_data.getJSONObject(aa).getString("toName");
                                        lbl="To: ";
                                    }
                                    else if (res_data.getJSONObject(aa).has("fromName"))
                                    {
                                        name=res_data.getJSONObject(aa).getString("fromName");
                                        lbl="From: ";
                                    }
                                    // getString throws JSONException when any listed key is
                                    // missing. The catch below swallows it and the adapter is
                                    // never set, so a first load leaves the list visible but
                                    // empty.
                                    list_data.add(new InBoxGetSet(res_data.getJSONObject(aa).getString("conversation_id"),name,res_data.getJSONObject(aa).getString("subject"),res_data.getJSONObject(aa).getString("from_user_id"),res_data.getJSONObject(aa).getString("from_user_entity_id"),res_data.getJSONObject(aa).getString("to_user_id"),res_data.getJSONObject(aa).getString("to_user_entity_id"),res_data.getJSONObject(aa).getString("created_at"),lbl));
                                }

                                // A new adapter is built on the fresh list_data at each load; the
                                // selection listeners and the select-all box reach the rows
                                // through this adapter field.
                                adapter = new InboxSetAdapter(getActivity(), list_data);
                                listview.setAdapter(adapter);
                                adapter.notifyDataSetChanged();
                            }

                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error)
                    {
                        pDialog.dismiss();
                        String message = null;
                        message = error.getMessage();
                        error.printStackTrace();
                        if (error instanceof NoConnectionError && getActivity() != null)
                        {
                            message = "No internet Access, Check your internet connection.";

                            Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
                        }
                    }
                });

                RequestQueue queue = GetAllStuff.GetQueue(getActivity());
                queue.add(strReq);


            }
            else
            {
                all_stuff.DailogShow("Error!","The Internet connection appears to be offline.",getActivity());
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return v;
    }
    /**
     * Binds InBoxGetSet rows to inbox_row_view. It reads and edits the outer fragment's delete_id,
     * listview, adapter and delete_btn directly, so it works only as an inner class of a live
     * InboxFragment.
     */
    public class InboxSetAdapter extends ArrayAdapter<InBoxGetSet>
    {
        private final LayoutInflater mInflater;
        ArrayList<InBoxGetSet> Items;
        Context context;
        Intent msg;
        public InboxSetAdapter(Context context, ArrayList<InBoxGetSet> Items)
        {
            super(context, R.layout.inbox_row_view, Items);
            this.context = context;

            this.Items = Items;
            mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }


        @Override
        @SuppressLint("NewApi")
        public View getView(final int position, View convertView, ViewGroup parent)
        {
            // A recycled row already carries its ViewHolder tag, so only a fresh inflation needs
            // setViewHolder; the tag is read back in both cases.
            View rowView = convertView;
            if (convertView == null)
            {
                rowView = mInflater.inflate(R.layout.inbox_row_view, parent, false);
                setViewHolder(rowView);
            }
            final ViewHolder vh = (ViewHolder) rowView.getTag();
            try
            {
                vh.label_set.setText(Items.get(position).getLabel_set());
                vh.header_title.setText(Items.get(position).getTitle());
                vh.sub_title.setText(Items.get(position).getSubTitle());
                // Listeners are reattached on every bind because a recycled view's old listener
                // would still point at the position it was first bound to.
                vh.selection_img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v)
                    {
                        try
                        {
                            // keep the list scroll position across the refresh
                            int index = listview.getFirstVisiblePosition();
                            View v11 = listview.getChildAt(0);
                            int top = (v11 == null) ? 0 : v11.getTop();
                            // contains matches exactly, while the removal loop compares ignoring
                            // case and removes only the first match, then stops.
                            if (delete_id.contains(Items.get(position).getId()))
                            {
                                for (int d=0;d<delete_id.size();d++)
                                {
                                    if (delete_id.get(d).equalsIgnoreCase(Items.get(position).getId()))
                                    {
                                        delete_id.remove(d);
                                        vh.selection_img.setBackgroundDrawable(getResources().getDrawable(R.drawable.box_unselected));
                                        break;
                                    }

                                }

                            }
                            else
                            {
                                delete_id.add(Items.get(position).getId());
                                vh.selection_img.setBackgroundDrawable(getResources().getDrawable(R.drawable.box_selected));


                            }

                            adapter.notifyDataSetChanged();
                            listview.setSelectionFromTop(index, top);

                            if (delete_id.size()>0)
                            {
                                delete_btn.setVisibility(View.VISIBLE);
                            }
                            else
                            {
                                delete_btn.setVisibility(View.GONE);
                            }
                            // Resyncs the select-all box after each single toggle. For example,
                            // ticking the last of 3 rows makes delete_id size 3 equal list_data
                            // size 3, so the box turns selected and flag_select becomes 1.
                            check_selection();


                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }

                    }
                });


                vh.replay_img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try
                        {
                            // position indexes res_data the same way the row-click handler does,
                            // so the reply screen receives the same raw object as the opened
                            // thread.
                            AppConstants.For_InboxReplay_obj=res_data.getJSONObject(position);
                            Intent tt= new Intent(getActivity(),InboxReplayActivity.class);
                            startActivity(tt);
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }

                    }
                });

                // The checkbox image is set from delete_id on every bind; without this a recycled
                // view would keep showing the previous row's state.
                if (delete_id.contains(Items.get(position).getId()))
                {
                    vh.selection_img.setBackgroundDrawable(getResources().getDrawable(R.drawable.box_selected));
                }
                else
                {
                    vh.selection_img.setBackgroundDrawable(getResources().getDrawable(R.drawable.box_unselected));
                }




            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

            return rowView;
        }
        /**
         * Caches the row's child views, so findViewById runs once per inflated row rather than on
         * every bind.
         */
        private class ViewHolder
        {
            public TextView header_title,sub_title,label_set;

            public ImageView selection_img,replay_img;
        }

        private void setViewHolder(View rowView)
        {
            ViewHolder vh = new ViewHolder();
            vh.header_title = (TextView) rowView.findViewById(R.id.title_txt);
            vh.sub_title = (TextView) rowView.findViewById(R.id.sub_title_txt);
            vh.label_set = (TextView) rowView.findViewById(R.id.title_lbl);
            vh.selection_img = (ImageView) rowView.findViewById(R.id.selection_img);
            vh.replay_img = (ImageView) rowView.findViewById(R.id.replay_img);


            rowView.setTag(vh);
        }
    }

    /**
     * The select-all box shows selected only when the count of selected ids equals the row count.
     * With both at 0 it shows selected. flag_select follows the box, so its next tap toggles from
     * what it shows.
     */
    public void check_selection()
    {
        // Only the single-row toggle calls this; the select-all tap sets flag_select and the box
        // image itself.
        if (delete_id.size()==list_data.size())
        {
            selection_all.setBackgroundDrawable(getResources().getDrawable(R.drawable.box_selected));
            flag_select=1;
        }
        else
        {
            selection_all.setBackgroundDrawable(getResources().getDrawable(R.drawable.box_unselected));
            flag_select=0;
        }
    }

}
