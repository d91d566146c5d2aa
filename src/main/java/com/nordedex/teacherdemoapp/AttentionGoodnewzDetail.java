/*
 * Shows one row per name in AppConstants.attentionMarkStudent, each with a remark field that opens
 * a check-box dialog over AppConstants.NewArrayList when tapped. While the dialog is open, ticks
 * go into check_id. Confirming copies them into final_id and stores a summary text for that row in
 * remark_text, which getView reads back whenever the row is drawn. final_id is a single list
 * shared by every row, so each dialog opens with the last selection confirmed on any row. The
 * submit button shows a toast and closes the activity.
 */
package com.nordedex.teacherdemoapp;

import android.app.Dialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;

public class AttentionGoodnewzDetail extends AppCompatActivity {
    ArrayList<String> remark;
    GetAllStuff all_stuff;
    Button btn_submit;
    private ListView listViewRemak;
    Boolean isCheckBoxFlag = false;
    HashMap<String, Object> map = new HashMap<>();
    ArrayList<String> NewArrayList = new ArrayList<>();
    /**
     * Working selection for the dialog that is currently open; it holds remark strings taken from
     * NewArrayList and is matched by string value.
     */
    ArrayList<String> check_id = new ArrayList<String>();
    /**
     * Last confirmed selection; it is replaced only when the dialog's confirm button is pressed.
     */
    ArrayList<String> final_id = new ArrayList<String>();
    // What each student's row shows, by position, so that a recycled row shows its own
    HashMap<Integer, String> remark_text = new HashMap<>();
    String ClassID_pass = "";
    String DivisionID_pass = "";
    static int count = 0;
    public static ArrayList<HashMap<String, Object>> MyArrList = new ArrayList<HashMap<String, Object>>();
    static int remarkCount;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attentiongoodnewz_detail);

        all_stuff = new GetAllStuff();
        listViewRemak = (ListView) findViewById(R.id.lv_remakdata);
        btn_submit = (Button) findViewById(R.id.btn_submit);

        // The handler shows a toast and finishes the activity; nothing from remark_text or
        // final_id is read here.
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(getApplicationContext(), "Your Remarks Submitted Successfully", Toast.LENGTH_SHORT).show();
                finish();
            }
        });
        // The row count comes from the student array, but getView never calls super, so the
        // dropdown item layout passed here is never used for display.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getApplicationContext(),
                android.R.layout.simple_dropdown_item_1line, AppConstants.attentionMarkStudent) {
            public View getView(final int position, View view, ViewGroup parent) {
                ViewHolder viewHolder;
                final LayoutInflater layoutInflater = LayoutInflater.from(AttentionGoodnewzDetail.this);
                // Inflates a row only when no recycled view is given, and caches its two TextViews
                // in a ViewHolder tag for reuse.
                if (view == null) {
                    viewHolder = new ViewHolder();
                    view = layoutInflater.inflate(R.layout.layout_attention_goodnewzdetailfinal_listview, null);
                    viewHolder.tvStudentnameDetail = (TextView) view.findViewById(R.id.tv_studentname_detail);
                    viewHolder.etRemarkDetail = (TextView) view.findViewById(R.id.et_remark_detail);
                    view.setTag(viewHolder);

                } else {
                    viewHolder = (ViewHolder) view.getTag();
                }
                // Every visible property is set on each bind, because a recycled view still
                // carries the name, colours and text of whatever row it showed before.
                viewHolder.tvStudentnameDetail.setText(AppConstants.attentionMarkStudent[position]);
                viewHolder.tvStudentnameDetail.setBackgroundColor(getResources().getColor(R.color.lgray));
                viewHolder.tvStudentnameDetail.setTextColor(getResources().getColor(R.color.black));
                viewHolder.tvStudentnameDetail.setTypeface(Typeface.create("sans-serif", Typeface.NORMAL));
                // Positions that were never confirmed return null, and setText(null) shows empty
                // text, which clears a recycled row's old remark.
                viewHolder.etRemarkDetail.setText(remark_text.get(position));

                // A final copy lets the dialog's confirm handler update this row's remark view;
                // the position is captured the same way.
                final ViewHolder holder = viewHolder;
                // The listener is set again on every bind so that it captures the current
                // position, not that of the row the view was first built for.
                viewHolder.etRemarkDetail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // start the dialog's selection from the previously confirmed remarks
                        if (final_id.size() > 0) {
                            // This is a copy rather than the same list, so ticks made in the
                            // dialog leave final_id alone until confirm. For example, with
                            // final_id [A, B], ticking C and then cancelling still leaves final_id
                            // as [A, B].
                            check_id = new ArrayList<>();
                            for (int ss = 0; ss < final_id.size(); ss++) {
                                check_id.add(final_id.get(ss));
                            }
                        } else {
                            check_id = new ArrayList<>();
                        }

                        try {
                            final Dialog dialog = new Dialog(AttentionGoodnewzDetail.this);
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

                            dialog.setContentView(R.layout.communication_studparent_layout);
                            dialog.getWindow().setGravity(Gravity.CENTER);
                            // The dialog takes the full screen width, and its height wraps the
                            // title, list and buttons.
                            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                                    WindowManager.LayoutParams.WRAP_CONTENT);
                            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

                            TextView header_title = (TextView) dialog.findViewById(R.id.title_lbl);
                            header_title.setText("Select Remark");

                            final TextView contbtn = (TextView) dialog.findViewById(R.id.contbtn);
                            final TextView cancellbl = (TextView) dialog.findViewById(R.id.cancelbtn);

                            cancellbl.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                    Log.e("click", "cancel click");
                                    // Cancelling does not touch final_id or remark_text, so the
                                    // ticks made in this dialog are dropped.
                                    dialog.cancel();
                                }
                            });
                            contbtn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Log.e("click", "ok click");
                                    // The copy happens before the size check, so confirming with
                                    // nothing ticked also empties final_id for the next dialog.
                                    final_id = new ArrayList<>(check_id);

                                    if (check_id.size() > 0) {
                                       // For example, three ticked remarks give "3 Selected".
                                       String tempdata = check_id.size() + " Selected";
                                        // Stored by position first, so the text survives when the
                                        // row scrolls away and is rebound.
                                        remark_text.put(position, tempdata);
                                        holder.etRemarkDetail.setText(tempdata);
                                        Log.e("checkStud_id size: ", " ===" + check_id.size());
                                        dialog.cancel();
                                    } else {
                                        // An empty confirmation records the prompt as this row's
                                        // text, so later redraws show the prompt and not an old
                                        // count.
                                        remark_text.put(position, "Please select Remark");
                                        holder.etRemarkDetail.setText("Please select Remark");
                                        Toast.makeText(getApplicationContext(), "Please select Remark.", Toast.LENGTH_LONG).show();
                                        dialog.cancel();
                                    }
                                }
                            });

                            final ListView listview_mon = (ListView) dialog.findViewById(R.id.listView1);

                            // Lists the remark choices. Like the outer adapter, it builds its own
                            // row views, so the base layout goes unused.
                            final ArrayAdapter<String> sadapter = new ArrayAdapter<String>(getApplicationContext(),
                                    android.R.layout.simple_dropdown_item_1line, AppConstants.NewArrayList) {
                                @NonNull
                                @Override
                                public View getView(final int sposition, View convertView, ViewGroup parent) {
                                    ViewHolder viewHolder;
                                    final LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                                    if (convertView == null) {
                                        viewHolder = new ViewHolder();
                                        convertView = layoutInflater.inflate(R.layout.comm_studparent_list_detail, null);
                                        viewHolder.header_title = (TextView) convertView.findViewById(R.id.subject_txt);
                                        viewHolder.icon = (CheckBox) convertView.findViewById(R.id.selection_img);
                                        convertView.setTag(viewHolder);
                                    } else {
                                        viewHolder = (ViewHolder) convertView.getTag();
                                    }
                                    // Row views are recycled, so the label is set on every bind.
                                    viewHolder.header_title.setText(AppConstants.NewArrayList.get(sposition));
                                    final ViewHolder holder = viewHolder;
                                    // A click listener rather than a checked-change listener, so
                                    // the setChecked calls below, which restore state, do not add
                                    // to or remove from check_id. When onClick runs, isChecked
                                    // already holds the toggled state.
                                    viewHolder.icon.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            if (holder.icon.isChecked()) {
                                                // Entries are stored by value. Two equal strings in
                                                // NewArrayList would therefore show the same checked
                                                // state, and remove drops only the first match.
                                                check_id.add(AppConstants.NewArrayList.get(sposition));
                                            } else {
                                                isCheckBoxFlag = false;
                                                check_id.remove(AppConstants.NewArrayList.get(sposition));
                                            }
                                        }
                                    });

                                    // The box state is rebuilt from check_id on each bind, because
                                    // a recycled row keeps the tick from whichever entry it showed
                                    // before.
                                    if (check_id.contains(AppConstants.NewArrayList.get(sposition))) {
                                        viewHolder.icon.setChecked(true);
                                    } else {
                                        viewHolder.icon.setChecked(false);
                                    }
                                    return convertView;
                                }
                            };
                            listview_mon.setAdapter(sadapter);
                            sadapter.notifyDataSetChanged();

                            dialog.show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                return view;
            }
        };

        listViewRemak.setAdapter(adapter);
    }

    /**
     * One holder type serves both lists: the student rows use the first two fields, and the dialog
     * rows use header_title and icon.
     */
    class ViewHolder {
        TextView tvStudentnameDetail,etRemarkDetail;
        TextView header_title;
        CheckBox icon;
    }
}
