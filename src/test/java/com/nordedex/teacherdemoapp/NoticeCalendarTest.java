package com.nordedex.teacherdemoapp;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.support.design.widget.NavigationView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;

import com.android.volley.NetworkDispatcher;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.time.Duration;
import java.time.LocalDate;
import java.time.Month;
import java.time.format.DateTimeFormatter;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class NoticeCalendarTest extends AppTest {

    private HomeActivity open(int item) {
        return open(true, item);
    }

    private HomeActivity open(boolean classTeacher, int item) {
        HomeActivity home = signIn(classTeacher);
        // the calendar reads the months that Home fetches when it opens
        waitFor(() -> !new GetAllStuff().Get_CalYear(home).equals("[]"));
        home.onNavigationItemSelected(((NavigationView) home.findViewById(R.id.nav_view)).getMenu().findItem(item));
        home.getSupportFragmentManager().executePendingTransactions();
        return home;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Each row's text as the list's adapter shows it. */
    private static List<String> rows(ListView list, int id) {
        List<String> l = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) l.add(text(list.getAdapter().getView(i, null, list), id));
        return l;
    }

    @Test
    public void noticeTabsListEachTypeAndOpenTheImage() {
        AppConstants.Which_data = 2;   // the drawer sets 0, the Notice tab
        HomeActivity home = open(R.id.nav_all_notice);
        ListView notices = home.findViewById(R.id.list_tab1);
        waitFor(() -> notices.getAdapter() != null);
        assertEquals("School Communication", home.getSupportActionBar().getTitle());
        assertEquals("Notice", ((TabHost) home.findViewById(R.id.tabHost)).getCurrentTabTag());
        assertEquals(Arrays.asList(dated("3")), rows(home.findViewById(R.id.list_tab4), R.id.subject_txt));
        assertEquals(Arrays.asList(dated("4")), rows(home.findViewById(R.id.list_tab2), R.id.subject_txt));
        assertEquals(Arrays.asList(dated("5")), rows(home.findViewById(R.id.list_tab3), R.id.subject_txt));

        View row = notices.getAdapter().getView(0, null, notices);
        assertEquals(dated("1"), text(row, R.id.subject_txt));
        // the date and its space are dark blue
        Spanned subject = (Spanned) ((TextView) row.findViewById(R.id.subject_txt)).getText();
        ForegroundColorSpan blue = subject.getSpans(0, subject.length(), ForegroundColorSpan.class)[0];
        assertEquals(home.getResources().getColor(R.color.darkblue), blue.getForegroundColor());
        assertEquals(dated("1").substring(0, 11), subject.subSequence(0, subject.getSpanEnd(blue)).toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.ll_img).getVisibility());
        row.findViewById(R.id.ll_img).performClick();
        // the second notice, bound into the recycled row: its text, and no image box
        row = notices.getAdapter().getView(1, row, notices);
        assertEquals(dated("2"), text(row, R.id.subject_txt));
        assertEquals(View.GONE, row.findViewById(R.id.ll_img).getVisibility());

        NoticeImageActivity image = follow(NoticeImageActivity.class);
        assertEquals(AppConstants.NotifImageUrl + "annual_day.png", AppConstants.notice_image_url);
        TouchImageView view = image.findViewById(R.id.imgDisplay);
        // the stand-in's picture is 64 x 48; the placeholder is square. Picasso hands it over on its
        // own looper 200 ms later, and Robolectric's clock moves only when told to.
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Drawable d = view.getDrawable();
            return d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap().getHeight() == 48;
        });
    }

    @Test
    public void calendarShowsMonthsClassesAndDetails() {
        HomeActivity home = open(R.id.nav_calendar);
        ListView list = home.findViewById(R.id.list_data);
        TextView month = home.findViewById(R.id.top_month);
        waitFor(() -> list.getAdapter() != null);
        LocalDate now = LocalDate.now();
        assertEquals(label(now), month.getText().toString());
        assertEquals(Arrays.asList("Unit test: Maths", "Science exhibition", "School holiday"), rows(list, R.id.event_title));
        assertEquals(Arrays.asList("05", "12", "25"), rows(list, R.id.date_no));
        TextView holiday = list.getAdapter().getView(2, null, list).findViewById(R.id.event_title);
        assertEquals(home.getResources().getColor(R.color.red), holiday.getCurrentTextColor());

        View row = list.getAdapter().getView(0, null, list);
        CheckBox details = row.findViewById(R.id.txt_view_desc);
        details.performClick();
        assertEquals("Hide Details", details.getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.ll_expand_descr).getVisibility());
        assertEquals("Chapters 1 to 4. Bring a geometry box.", text(row, R.id.txt_description));

        // the arrows step through the academic year (June to May): away to a neighbour month and back
        boolean lastMonth = now.getMonth() == Month.MAY;
        int away = lastMonth ? R.id.arrow_previous : R.id.arrow_next;
        home.findViewById(away).performClick();
        assertEquals(label(now.plusMonths(lastMonth ? -1 : 1)), month.getText().toString());
        waitFor(() -> rows(list, R.id.event_title).equals(Arrays.asList(lastMonth ? "Field trip to the museum" : "Sports day")));
        home.findViewById(lastMonth ? R.id.arrow_next : R.id.arrow_previous).performClick();
        assertEquals(label(now), month.getText().toString());
        waitFor(() -> rows(list, R.id.event_title).contains("Unit test: Maths"));

        // Go loads the chosen class: Std 6 has its own event this month and none in the neighbour months
        ((Spinner) home.findViewById(R.id.sp_class)).setSelection(1);
        home.findViewById(R.id.btn_go).performClick();
        waitFor(() -> rows(list, R.id.event_title).contains("Std 6 drawing competition"));
        assertFalse(rows(list, R.id.event_title).contains("Unit test: Maths"));
        assertEquals(View.GONE, home.findViewById(R.id.text_no_record).getVisibility());
        home.findViewById(away).performClick();
        waitFor(() -> list.getAdapter().getCount() == 0);
        assertEquals(View.VISIBLE, home.findViewById(R.id.text_no_record).getVisibility());
        // all of these loads went through the app's one request queue and its four network threads
        assertEquals(4, Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher).count());

        // a teacher without a class of her own first sees the events of the class that the spinner shows
        HomeActivity teacher = open(false, R.id.nav_calendar);
        ListView events = teacher.findViewById(R.id.list_data);
        waitFor(() -> events.getAdapter() != null);
        assertEquals("Std 5", ((Spinner) teacher.findViewById(R.id.sp_class)).getSelectedItem());
        assertEquals(Arrays.asList("Unit test: Maths", "Science exhibition", "School holiday"), rows(events, R.id.event_title));
    }

    /** A notice's message after its date "dd-MM-yyyy ", as the notice tabs show it. */
    private String dated(String id) {
        for (JsonElement e : server.data().getAsJsonArray("notices")) {
            JsonObject n = e.getAsJsonObject();
            if (n.get("id").getAsString().equals(id))
                return LocalDate.parse(n.get("date").getAsString()).format(DateTimeFormatter.ofPattern("dd-MM-yyyy")) + " " + n.get("msg").getAsString();
        }
        return null;
    }

    private static String label(LocalDate d) {
        return d.getMonth().getDisplayName(TextStyle.FULL, Locale.ENGLISH) + " " + d.getYear();
    }
}
