/*
 * Shows the pictures, audio and video of one event as three tabs. onCreate reads the event from
 * AppConstants.Event_detail and fills in the title and date. It then sends one GET request through
 * the shared Volley queue while a progress dialog blocks the screen. The response fills pic_array,
 * audi_array and vid_array and the three adapters, then selects the picture tab. Tab clicks set
 * pos and call SetdataAll, which uses the array lengths to choose between a panel and the
 * no_records text. Item clicks store the chosen entry in AppConstants, then open FullImageActivity
 * or hand the link to watchYoutubeVideo.
 */
package com.nordedex.teacherdemoapp;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SchoolGalleryDetail extends AppCompatActivity
{

	Context mcontext;
	MyAdapter adapter;
	MyAdapterAudio adapter_a;
	MyAdapterVideo adapter_v;
	TextView pic_txt, video_txt, audi_txt, date_txt, no_records;
	LinearLayout pic_ll, audi_ll, video_ll;
	GridView gridView;
	ListView audi_list, video_list;
	GetAllStuff all_stuff;
	ProgressDialog loading;
	/**
	 * These lists are replaced with new instances on every response rather than cleared, and each
	 * new adapter wraps the fresh list.
	 */
	ArrayList<EventGellaryGetSet> data_list = new ArrayList<EventGellaryGetSet>();
	ArrayList<EventGellaryAudioGetSet> data_list_a = new ArrayList<EventGellaryAudioGetSet>();
	ArrayList<EventGellaryVideoGetSet> data_list_v = new ArrayList<EventGellaryVideoGetSet>();
	FrameLayout pic_view, audi_view, video_view;
	/**
	 * Rows in the audio and video lists are built from these arrays in index order, so the click
	 * handlers can map a row position straight to the matching JSONObject. SetdataAll decides what
	 * to show from their lengths alone.
	 */
	JSONArray pic_array = new JSONArray(), vid_array = new JSONArray(), audi_array = new JSONArray();
	/**
	 * Selected tab: 1 is pictures, 2 is audio, 3 is video. The grid click handler reads it, and
	 * only 1 leads anywhere.
	 */
	int pos = 1;
	File cacheDir;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_school_gallery_detail);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);

		mcontext = this;
		all_stuff = new GetAllStuff();
		loading = new ProgressDialog(mcontext);


		pic_ll = (LinearLayout) findViewById(R.id.pic_ll);
		audi_ll = (LinearLayout) findViewById(R.id.audi_ll);
		video_ll = (LinearLayout) findViewById(R.id.video_ll);

		pic_view = (FrameLayout) findViewById(R.id.pic_view);
		audi_view = (FrameLayout) findViewById(R.id.audi_view);
		video_view = (FrameLayout) findViewById(R.id.video_view);

		video_txt = (TextView) findViewById(R.id.video_txt);
		audi_txt = (TextView) findViewById(R.id.audi_txt);
		pic_txt = (TextView) findViewById(R.id.pic_txt);

		no_records = (TextView) findViewById(R.id.no_records);

		audi_list = (ListView) findViewById(R.id.audi_list);
		video_list = (ListView) findViewById(R.id.video_list);

		pic_ll.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				pos = 1;
				SetdataAll(1);
			}
		});
		audi_ll.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				pos = 2;
				SetdataAll(2);
			}
		});
		video_ll.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				pos = 3;
				SetdataAll(3);
			}
		});

		date_txt = (TextView) findViewById(R.id.date_txt);
		try
		{
			// Title and date share one try block, so a missing "title" key also leaves the date
			// text unset.
			Log.e("Event data", AppConstants.Event_detail + "");
			getSupportActionBar().setTitle(
					Html.fromHtml(AppConstants.Event_detail.getString("title")
							+ ""));

			// changeDateFormat returns an empty string if "event_date" does not parse, so the date
			// view shows nothing.
			date_txt.setText(changeDateFormat(AppConstants.Event_detail
					.getString("event_date")));
		}
		catch (Exception e1)
		{
			e1.printStackTrace();
		}

		gridView = (GridView) findViewById(R.id.gridview);

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id)
			{
				if (pos == 1)
				{
					// The tapped position is passed through AppConstants.pic_pos, not through the
					// intent.
					AppConstants.pic_pos = position;
					Intent i = new Intent(mcontext, FullImageActivity.class);
					startActivity(i);
				}
				else if (pos == 2)
				{

				}
				else if (pos == 3)
				{
				}
			}
		});

		audi_list.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3)
			{

				try
				{
					// a_v marks the kind of entry (1 audio, 2 video) and A_V_object holds the
					// tapped entry. Both are set before any viewer is started.
					AppConstants.a_v = 1;

					AppConstants.A_V_object = audi_array.getJSONObject(arg2);
					Log.e("Data", AppConstants.A_V_object + "");

					String link = AppConstants.A_V_object.getString("audiolink")
							.replace("\\", "");
					if (!link.equalsIgnoreCase(""))
					{
						if (link.contains("embed/"))
						{
							String[] separated = link.split("embed/");
							Log.e("u id", "AA>>>>" + separated[1]);
							watchYoutubeVideo(separated[1], "0");
						}
						else
						{
							watchYoutubeVideo(link, "1");
						}
					}

				}
				catch (Exception e)
				{
					e.printStackTrace();
				}

			}
		});

		video_list.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3)
			{

				try
				{
					AppConstants.a_v = 2;

					AppConstants.A_V_object = vid_array.getJSONObject(arg2);

					// Same handling as the audio list, but the link comes from "youtubelink".
					String link = AppConstants.A_V_object.getString("youtubelink")
							.replace("\\", "");
					if (!link.equalsIgnoreCase(""))
					{
						if (link.contains("embed/"))
						{
							String[] separated = link.split("embed/");
							Log.e("u id", "AA>>>>" + separated[1]);
							watchYoutubeVideo(separated[1], "0");
						}
						else
						{
							watchYoutubeVideo(link, "1");
						}
					}

				}
				catch (Exception e)
				{
					e.printStackTrace();
				}

			}
		});

		// Creating volley request obj
		try
		{

			// The parameters travel as the text of a one-element JSON array appended to
			// GetEventDetail, shaped like [{"school_id":…,"event_id":…}].
			JSONArray array_para = new JSONArray();
			JSONObject obj_para = new JSONObject();

			obj_para.put("school_id", AppConstants.School_id);
			obj_para.put("event_id", AppConstants.Event_detail.getString("id"));

			array_para.put(obj_para);

			String url = AppConstants.GetEventDetail + array_para.toString();
			Log.e("url_call", ">>" + url);
			// When offline, no request is made and no tab is ever selected, so the arrays stay
			// empty.
			if (all_stuff.isNetworkAvailable(mcontext))
			{
				// The dialog cannot be cancelled, so the screen stays blocked until Volley calls
				// one of the two listeners. Both of them dismiss it, and so does onDestroy.
				final ProgressDialog pDialog = loading;
				pDialog.setMessage("Loading...");
				pDialog.setCanceledOnTouchOutside(false);
				pDialog.setCancelable(false);
				pDialog.show();

				StringRequest strReq = new StringRequest(Request.Method.GET, url,
						new Response.Listener<String>()
						{

							@Override
							public void onResponse(String response)
							{
								pDialog.dismiss();
								// Line breaks and outer whitespace are removed so that a body
								// consisting only of "0" still matches the check below.
								String aResponse = response.replace("\n", "")
										.replace("\r", "").trim();
								try
								{

									// "0" means the event has no media. Only the lists are reset;
									// the arrays and adapters stay as they were, and SetdataAll is
									// not called.
									if (aResponse.equalsIgnoreCase("0"))
									{
										data_list = new ArrayList<EventGellaryGetSet>();
										data_list_a = new ArrayList<EventGellaryAudioGetSet>();
										data_list_v = new ArrayList<EventGellaryVideoGetSet>();

									}
									else
									{
										JSONObject get_res = new JSONObject(
												aResponse);

										// If any of the three keys is missing, getJSONArray throws
										// and the remaining parsing is skipped. Arrays read before
										// the failing key keep their new values.
										pic_array = new JSONArray();
										vid_array = new JSONArray();
										audi_array = new JSONArray();
										pic_array = get_res
												.getJSONArray("pic_listing");
										Log.e("pic", pic_array + "");
										// The picture array is also published in
										// AppConstants.Pic_array, next to pic_pos.
										AppConstants.Pic_array = pic_array;
										vid_array = get_res
												.getJSONArray("video_listing");
										Log.e("vid", vid_array + "");
										audi_array = get_res
												.getJSONArray("audio_listing");
										Log.e("audi", audi_array + "");
										data_list = new ArrayList<EventGellaryGetSet>();
										data_list_a = new ArrayList<EventGellaryAudioGetSet>();
										data_list_v = new ArrayList<EventGellaryVideoGetSet>();

										// Each grid entry gets its index as a string id, plus its
										// "pic_url".
										for (int c = 0; c < pic_array.length(); c++)
										{
											data_list.add(new EventGellaryGetSet(c
													+ "", pic_array
													.getJSONObject(c).getString(
															"pic_url")));
										}
										adapter = new MyAdapter(mcontext,
												data_list);

										gridView.setAdapter(adapter);
										adapter.notifyDataSetChanged();

										for (int a = 0; a < audi_array.length(); a++)
										{
											data_list_a
													.add(new EventGellaryAudioGetSet(
															a
																	+ "",
															audi_array
																	.getJSONObject(
																			a)
																	.getString(
																			"audiolink"),
															audi_array
																	.getJSONObject(
																			a)
																	.getString(
																			"title")));
										}
										adapter_a = new MyAdapterAudio(mcontext,
												data_list_a);

										audi_list.setAdapter(adapter_a);
										adapter_a.notifyDataSetChanged();

										for (int v = 0; v < vid_array.length(); v++)
										{
											data_list_v
													.add(new EventGellaryVideoGetSet(
															v
																	+ "",
															vid_array
																	.getJSONObject(
																			v)
																	.getString(
																			"youtubelink"),
															vid_array
																	.getJSONObject(
																			v)
																	.getString(
																			"title")));
										}
										adapter_v = new MyAdapterVideo(mcontext,
												data_list_v);

										video_list.setAdapter(adapter_v);
										adapter_v.notifyDataSetChanged();

										// After each successful load the picture tab is shown,
										// whatever tab was chosen before.
										SetdataAll(1);
									}
								}
								catch (Exception e)
								{
									e.printStackTrace();
								}
							}

						}, new Response.ErrorListener()
						{

							@Override
							public void onErrorResponse(VolleyError error)
							{
								error.getMessage();
								error.printStackTrace();
								pDialog.dismiss();
								// Only a NoConnectionError produces a toast. Any other failure
								// just closes the dialog.
								if (error instanceof NoConnectionError)
								{
									String eerror = "No internet Access, Check your internet connection.";

									Toast.makeText(mcontext, eerror,
											Toast.LENGTH_LONG).show();

								}

							}

						});

				RequestQueue queue = GetAllStuff.GetQueue(mcontext);
				queue.add(strReq);

			}
			else
			{
				all_stuff.DailogShow("Error!",
						"The Internet connection appears to be offline.",
						mcontext);
			}

		}
		catch (Exception e1)
		{
			e1.printStackTrace();
		}
	}

	/**
	 * Highlights the chosen tab with R.drawable.tab and paints the other two txt_blue. It hides
	 * the other two panels, then shows the chosen panel if its array is non-empty, or no_records
	 * with a message if it is not. For example, a == 2 with an empty audi_array leaves audi_view
	 * GONE and shows "No Audio Available". Values other than 1 to 3 change nothing.
	 */
	public void SetdataAll(int a)
	{
		if (a == 1)
		{

			pic_ll.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.tab));
			audi_ll.setBackgroundColor(getResources()
					.getColor(R.color.txt_blue));
			video_ll.setBackgroundColor(getResources().getColor(
					R.color.txt_blue));

			audi_view.setVisibility(View.GONE);
			video_view.setVisibility(View.GONE);

			if (pic_array.length() > 0)
			{

				try
				{
					pic_view.setVisibility(View.VISIBLE);
					no_records.setVisibility(View.GONE);

				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
			else
			{
				pic_view.setVisibility(View.GONE);
				no_records.setVisibility(View.VISIBLE);
				no_records.setText("No Picture Available");
			}
		}
		else if (a == 2)
		{
			audi_ll.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.tab));
			pic_ll.setBackgroundColor(getResources().getColor(R.color.txt_blue));
			video_ll.setBackgroundColor(getResources()
					.getColor(R.color.txt_blue));

			pic_view.setVisibility(View.GONE);
			video_view.setVisibility(View.GONE);

			if (audi_array.length() > 0)
			{

				audi_view.setVisibility(View.VISIBLE);
				no_records.setVisibility(View.GONE);

			}
			else
			{
				audi_view.setVisibility(View.GONE);
				no_records.setVisibility(View.VISIBLE);
				no_records.setText("No Audio Available");
			}
		}
		else if (a == 3)
		{
			video_ll.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.tab));
			audi_ll.setBackgroundColor(getResources()
					.getColor(R.color.txt_blue));
			pic_ll.setBackgroundColor(getResources().getColor(R.color.txt_blue));

			pic_view.setVisibility(View.GONE);
			audi_view.setVisibility(View.GONE);

			if (vid_array.length() > 0)
			{

				video_view.setVisibility(View.VISIBLE);
				no_records.setVisibility(View.GONE);

			}
			else
			{
				video_view.setVisibility(View.GONE);
				no_records.setVisibility(View.VISIBLE);
				no_records.setText("No Video Available");
			}
		}

	}

	/**
	 * With check "0", id is a bare video id and opens through the vnd.youtube: scheme. Otherwise
	 * id is treated as a full URL. If no app handles the intent, the fallback appends id to a
	 * youtube.com watch URL in both cases, and that second startActivity is not caught.
	 */
	public void watchYoutubeVideo(String id, String check)
	{
		try
		{
			if (check.equalsIgnoreCase("0"))
			{
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:" + id));
				startActivity(intent);
			}
			else
			{
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(id));
				startActivity(intent);
			}

		}
		catch (ActivityNotFoundException ex)
		{
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.youtube.com/watch?v=" + id));
			startActivity(intent);
		}
	}

	/**
	 * Video rows use the gellaryrow_a_v layout, with a thumbnail and a title. The adapter keeps
	 * the list reference it is given, so changes to that list show up after notifyDataSetChanged.
	 */
	private class MyAdapterVideo extends BaseAdapter
	{

		private List<EventGellaryVideoGetSet> items = new ArrayList<EventGellaryVideoGetSet>();
		private LayoutInflater inflater;
		Context c1;

		public MyAdapterVideo(Context context, ArrayList<EventGellaryVideoGetSet> items)
		{
			inflater = LayoutInflater.from(context);
			c1 = context;
			this.items = items;

		}

		@Override
		public int getCount()
		{
			return items.size();
		}

		@Override
		public Object getItem(int i)
		{
			return items.get(i);
		}

		@Override
		public long getItemId(int i)
		{
			// No stable ids are given; click handlers rely on position instead.
			return 0;
		}

		@Override
		public View getView(int i, View view, ViewGroup viewGroup)
		{
			View v = view;
			if (v == null)
			{
				v = inflater.inflate(R.layout.gellaryrow_a_v, viewGroup, false);
				// The child views are stored as tags keyed by their own ids, so a recycled row
				// skips findViewById.
				v.setTag(R.id.picture_a, v.findViewById(R.id.picture_a));
				v.setTag(R.id.text, v.findViewById(R.id.text));
			}

			ImageView picture = (ImageView) v.getTag(R.id.picture_a);
			TextView name = (TextView) v.getTag(R.id.text);

			EventGellaryVideoGetSet item = (EventGellaryVideoGetSet) getItem(i);
			String img = item.getUrl();
			// A recycled row drops the thumbnail, and any load, of the row it showed before
			Picasso.with(c1).cancelRequest(picture);
			picture.setImageDrawable(null);
			if (!img.equalsIgnoreCase(""))
			{
				img = img.replace("\\", "");
				if (img.contains("embed/"))
				{
					String[] separated = img.split("embed/");
					Log.e("u id", "VVV>>>>" + separated[1]);
					String final_url = "http://img.youtube.com/vi/" + separated[1]+ "/default.jpg";
					Picasso.with(c1).load(final_url)
							.placeholder(R.drawable.loading_img)
							.error(R.drawable.loading_img).into(picture);
				}
			}

			// The title comes from the getter-setter's TVname field.
			name.setText(item.TVname);

			return v;
		}

	}

	/**
	 * Same row layout and thumbnail rule as the video adapter, fed from the audio entries'
	 * "audiolink" and showing Tname as the title.
	 */
	private class MyAdapterAudio extends BaseAdapter
	{

		private List<EventGellaryAudioGetSet> items = new ArrayList<EventGellaryAudioGetSet>();
		private LayoutInflater inflater;
		Context c1;

		public MyAdapterAudio(Context context, ArrayList<EventGellaryAudioGetSet> items)
		{
			inflater = LayoutInflater.from(context);
			c1 = context;
			this.items = items;

		}

		@Override
		public int getCount()
		{
			return items.size();
		}

		@Override
		public Object getItem(int i)
		{
			return items.get(i);
		}

		@Override
		public long getItemId(int i)
		{
			return 0;
		}

		@Override
		public View getView(int i, View view, ViewGroup viewGroup)
		{
			View v = view;
			if (v == null)
			{
				v = inflater.inflate(R.layout.gellaryrow_a_v, viewGroup, false);
				v.setTag(R.id.picture_a, v.findViewById(R.id.picture_a));
				v.setTag(R.id.text, v.findViewById(R.id.text));
			}

			ImageView picture = (ImageView) v.getTag(R.id.picture_a);
			TextView name = (TextView) v.getTag(R.id.text);

			EventGellaryAudioGetSet item = (EventGellaryAudioGetSet) getItem(i);
			String img = item.getUrl();
			// A recycled row drops the thumbnail, and any load, of the row it showed before
			Picasso.with(c1).cancelRequest(picture);
			picture.setImageDrawable(null);
			if (!img.equalsIgnoreCase(""))
			{
				img = img.replace("\\", "");
				if (img.contains("embed/"))
				{
					String[] separated = img.split("embed/");
					Log.e("u id", "AA>>>>" + separated[1]);
					String final_url = "http://img.youtube.com/vi/"	+ separated[1] + "/default.jpg";

					Picasso.with(c1).load(final_url)
							.placeholder(R.drawable.loading_img)
							.error(R.drawable.loading_img).into(picture);
				}

			}

			name.setText(item.Tname);

			return v;
		}

	}

	/**
	 * Grid cells in the gellaryrow layout load each "pic_url" through Picasso, with loading_img as
	 * both placeholder and error image.
	 */
	private class MyAdapter extends BaseAdapter
	{

		private List<EventGellaryGetSet> items = new ArrayList<EventGellaryGetSet>();
		private LayoutInflater inflater;
		Context c1;

		public MyAdapter(Context context, ArrayList<EventGellaryGetSet> items)
		{
			inflater = LayoutInflater.from(context);
			c1 = context;
			this.items = items;

		}

		@Override
		public int getCount()
		{
			return items.size();
		}

		@Override
		public Object getItem(int i)
		{
			return items.get(i);
		}

		@Override
		public long getItemId(int i)
		{
			return 0;
		}

		@Override
		public View getView(int i, View view, ViewGroup viewGroup)
		{
			View v = view;
			if (v == null)
			{
				v = inflater.inflate(R.layout.gellaryrow, viewGroup, false);
				v.setTag(R.id.picture, v.findViewById(R.id.picture));

			}

			ImageView picture = (ImageView) v.getTag(R.id.picture);

			EventGellaryGetSet item = (EventGellaryGetSet) getItem(i);
			String img = item.getUrl();
			// An empty URL starts no load, so the ImageView keeps whatever it already showed.
			if (!img.equalsIgnoreCase(""))
			{
				img = img.replace("\\", "");
				Picasso.with(c1).load(img).placeholder(R.drawable.loading_img)
						.error(R.drawable.loading_img).into(picture);
			}

			return v;
		}

	}

	/**
	 * Converts "yyyy-MM-dd" into "dd MMM yyyy", meaning day, short month name, year, using the
	 * default locale. If parsing fails, the exception is logged and an empty string is returned.
	 */
	public String changeDateFormat(String oldDate)
	{
		String newDate = "";

		SimpleDateFormat date_format = new SimpleDateFormat("yyyy-MM-dd");
		try
		{
			Date date = date_format.parse(oldDate);

			SimpleDateFormat date_format1 = new SimpleDateFormat("dd MMM yyyy");
			newDate = date_format1.format(date);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return newDate;
	}

	@Override
	protected void onDestroy()
	{
		// The dialog is dismissed here too, because the request may still be pending when the
		// activity is destroyed, and a showing dialog would outlive its window.
		loading.dismiss();
		super.onDestroy();
	}

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
		this.finish();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// The action-bar up arrow just closes this screen instead of navigating to a parent
		// activity.
		switch (item.getItemId())
		{
		case android.R.id.home:
			// app icon in action bar clicked; close this screen.
			this.finish();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

}
