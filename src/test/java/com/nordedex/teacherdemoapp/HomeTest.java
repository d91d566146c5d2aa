/*
 * Drives HomeActivity under Robolectric through its drawer, the key_disp launch extra, the back
 * key, the dashboard list, the student list and the push-message service. Each check asserts which
 * fragment fills R.id.frame and which action-bar title shows. Tests begin with signIn from
 * AppTest: with true the attendance and student-list drawer items are visible, and with false they
 * are hidden. waitFor polls until asynchronous loads settle. AppConstants fields are shared static
 * state that the tests set and read directly, so their order inside a test matters.
 */
package com.nordedex.teacherdemoapp;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNotificationManager;

import java.net.ServerSocket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The drawer, Home, the student list and push notifications. */
public class HomeTest extends AppTest {

    private static Fragment section(HomeActivity home) {
        // Returns whatever the support fragment manager holds in R.id.frame, which is null before
        // the first transaction commits.
        return home.getSupportFragmentManager().findFragmentById(R.id.frame);
    }

    /** Waits for the section and checks its class and the title shown. */
    private static void assertSection(HomeActivity home, Class<?> expected, String title) {
        // Polls because the fragment swap may still be pending. The class is compared with ==, so
        // a subclass of the expected fragment would not match.
        waitFor(() -> section(home) != null && section(home).getClass() == expected);
        // The title is read only after the wait, so it belongs to the section that just arrived.
        assertEquals(title, home.getSupportActionBar().getTitle().toString());
    }

    private static String text(View v, int id) {
        // The cast is unchecked: an id missing from v throws NullPointerException, and a view that
        // is not a TextView throws ClassCastException.
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static String text(HomeActivity home, int id) {
        // Searches the whole window decor, so it finds a view anywhere in the activity's window.
        return text(home.getWindow().getDecorView(), id);
    }

    @Test
    public void drawerItemsOpenTheirSections() {
        HomeActivity home = signIn(true);
        Menu menu = home.navigationView.getMenu();
        assertTrue(menu.findItem(R.id.nav_attendance).isVisible());
        assertTrue(menu.findItem(R.id.nav_stud_list).isVisible());
        // The inbox item's title carries the unread count, which is filled in asynchronously,
        // hence the wait for "Inbox (3)".
        waitFor(() -> menu.findItem(R.id.nav_inbox).getTitle().toString().equals("Inbox (3)"));

        // The three arrays are parallel: index i pairs a drawer item with the fragment class and
        // title it must produce. For example, nav_attgood gives AttentionGoodnewsFragment titled
        // Remark, and nav_share gives ContentFragment titled Home.
        int[] ids = {R.id.nav_attendance, R.id.nav_stud_list, R.id.nav_all_notice, R.id.nav_calendar, R.id.nav_diary,
                R.id.nav_gallery, R.id.nav_inbox, R.id.nav_attgood, R.id.nav_share};
        Class<?>[] sections = {AttendanceFragment.class, StudentListFragment.class, NoticeFragment.class,
                CalendarFragment.class, SchoolDiaryFragment.class, SchoolGallery.class, InboxFragment.class,
                AttentionGoodnewsFragment.class, ContentFragment.class};
        String[] titles = {"Attendance", "Student List", "School Communication", "Calendar", "School Diary", "Gallery",
                "Inbox", "Remark", "Home"};
        for (int i = 0; i < ids.length; i++) {
            home.onNavigationItemSelected(menu.findItem(ids[i]));
            assertSection(home, sections[i], titles[i]);
        }

        // A second sign-in with false yields a menu in which the attendance and student-list items
        // are hidden.
        Menu teacher = signIn(false).navigationView.getMenu();
        assertFalse(teacher.findItem(R.id.nav_attendance).isVisible());
        assertFalse(teacher.findItem(R.id.nav_stud_list).isVisible());
    }

    @Test
    public void keyDispOpensItsSection() {
        signIn(true);
        // Parallel arrays again. The last key, other, matches none of the named sections, so it
        // lands on ContentFragment with nav_share checked.
        String[] keys = {"inbox", "attendance", "remark", "notice", "gallery", "diary", "calendar", "other"};
        Class<?>[] sections = {InboxFragment.class, AttendanceFragment.class, AttentionGoodnewsFragment.class,
                NoticeFragment.class, SchoolGallery.class, SchoolDiaryFragment.class, CalendarFragment.class,
                ContentFragment.class};
        String[] titles = {"Inbox", "Attendance", "Remark", "School Communication", "Gallery", "School Diary",
                "Calendar", "Home"};
        int[] items = {R.id.nav_inbox, R.id.nav_attendance, R.id.nav_attgood, R.id.nav_all_notice, R.id.nav_gallery,
                R.id.nav_diary, R.id.nav_calendar, R.id.nav_share};
        for (int i = 0; i < keys.length; i++) {
            Intent intent = new Intent(app, HomeActivity.class).putExtra("key_disp", keys[i]);
            // Each iteration builds a new HomeActivity through setup, so the key_disp extra is
            // present from creation onward.
            HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
            assertSection(home, sections[i], titles[i]);
            // The key is the assertion message, so a failure names the extra that went wrong.
            assertTrue(keys[i], home.navigationView.getMenu().findItem(items[i]).isChecked());
        }
    }

    @Test
    public void backReturnsHomeThenAsksToExit() {
        HomeActivity home = signIn(true);
        home.onNavigationItemSelected(home.navigationView.getMenu().findItem(R.id.nav_gallery));
        assertSection(home, SchoolGallery.class, "Gallery");

        // The first back press from a non-home section returns to ContentFragment without
        // finishing.
        home.onBackPressed();
        assertSection(home, ContentFragment.class, "Home");
        assertFalse(home.isFinishing());

        // From Home, back shows the exit confirmation instead. Its positive button finishes the
        // activity, which is polled rather than checked at once.
        home.onBackPressed();
        AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Are you sure you want to exit?", text(exit.getWindow().getDecorView(), android.R.id.message));
        exit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(home::isFinishing);
    }

    @Test
    public void homeShowsProfileAndGroupedNotices() {
        HomeActivity home = signIn(true);
        ListView list = home.findViewById(R.id.dash_list);
        // Waits until the adapter is set and the name text is non-empty, since both are filled
        // only after loading.
        waitFor(() -> list.getAdapter() != null && text(home, R.id.txt_Tname).length() > 0);
        assertEquals("Std 5", text(home, R.id.txt_class));
        assertEquals("A", text(home, R.id.txt_div));
        assertEquals("Meera S Nair", text(home, R.id.txt_Tname));
        // In this data, attendance is not yet marked, so only the not-marked label is visible.
        assertEquals(View.VISIBLE, home.findViewById(R.id.txt_att_notmark).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.txt_att_mark).getVisibility());

        // headers where the type changes, then the rows of that type
        ListAdapter adapter = list.getAdapter();
        StringBuilder headers = new StringBuilder();
        View goodNews = null, annualDay = null;
        // Walks every adapter position. Rows holding list_item_section_text are headers and the
        // rest are notices. The good_news header row and the Annual day notice row are kept for
        // clicking later.
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, list);
            TextView header = row.findViewById(R.id.list_item_section_text);
            if (header != null) {
                headers.append(header.getText()).append(' ');
                if (header.getText().toString().equals("good_news")) goodNews = row;
            } else if (text(row, R.id.disc_txt).contains("Annual day")) {
                annualDay = row;
            }
        }
        assertEquals("attention good_news notice parent_notice ", headers.toString());
        // Nine entries minus the four headers leaves five notice rows under the four types.
        assertEquals(9, adapter.getCount());

        // Clicking the notice text opens a detail dialog whose title ends with " - " followed by
        // the notice body.
        annualDay.findViewById(R.id.disc_txt).performClick();
        Dialog detail = ShadowDialog.getLatestDialog();
        assertEquals("Notice", text(detail.getWindow().getDecorView(), R.id.title_lbl));
        assertTrue(text(detail.getWindow().getDecorView(), R.id.title).endsWith(
                " - Annual day will be held on the last Friday of this month."));

        // Which_data is cleared first, so the later value 2 can only come from the good_news row's
        // next button.
        AppConstants.Which_data = 0;
        goodNews.findViewById(R.id.next_btn).performClick();
        assertSection(home, NoticeFragment.class, "School Communication");
        assertEquals(2, AppConstants.Which_data);
    }

    @Test
    public void studentListShowsFiltersAndOpensDetail() throws Exception {
        HomeActivity home = signIn(true);
        home.onNavigationItemSelected(home.navigationView.getMenu().findItem(R.id.nav_stud_list));
        assertSection(home, StudentListFragment.class, "Student List");
        ListView list = home.findViewById(R.id.list_stud);
        // Four students are expected once loading completes.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4);
        assertEquals("Std 5", text(home, R.id.txt_clas));
        assertEquals("A", text(home, R.id.txt_divi));
        View row = list.getAdapter().getView(1, null, list);
        // The expected string shows how the serial, name and GRN TextViews join for row position
        // 1.
        assertEquals("2.  Diya Patel (GRN No: G1002)",
                text(row, R.id.txt_srno) + text(row, R.id.txt_fsname) + text(row, R.id.txt_fgrn));

        EditText search = home.findViewById(R.id.et_search);
        search.setText("KAB");
        // The count is checked without waiting, so the filter applies as soon as the text changes.
        // Upper-case KAB still matches one student.
        assertEquals(1, list.getAdapter().getCount());
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        View detail = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The email field shows "-" for this student.
        assertEquals("Kabir Rao G1003 3 9800000103 9700000103 8 Park Lane -",
                text(detail, R.id.sname) + " " + text(detail, R.id.sgrn) + " " + text(detail, R.id.sroll) + " "
                        + text(detail, R.id.fmob) + " " + text(detail, R.id.mmob) + " " + text(detail, R.id.addr)
                        + " " + text(detail, R.id.email));

        search.setText("Nobody");
        // A query that matches nobody empties the list rather than showing everything.
        assertEquals(0, list.getAdapter().getCount());

        // the teacher leaves Home and the list before their requests fail for a lost connection
        try (ServerSocket silent = unanswered()) {
            ActivityController<HomeActivity> again = Robolectric.buildActivity(HomeActivity.class).setup();
            again.get().onNavigationItemSelected(again.get().navigationView.getMenu().findItem(R.id.nav_stud_list));
            // Forces the pending fragment transaction to commit, so the student list's request
            // starts before the teardown.
            again.get().getSupportFragmentManager().executePendingTransactions();
            // pause, stop and destroy run while the socket is still open, before the requests end.
            again.pause().stop().destroy();
        }
        // Keeps the test running for one more second, so callbacks from the abandoned requests run
        // inside this test.
        long end = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    /** Hands the service a data message as FCM would and returns the notification it posted. */
    private Notification push(String token) {
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Clears earlier notifications so the single-notification assertion counts only this push.
        notifications.cancelAll();
        ShadowNotificationManager manager = shadowOf(notifications);
        // The price extra carries HTML body text. The token extra is colon-separated, as in
        // inbox:5 or notice:1:annual_day.png.
        Intent message = new Intent("com.google.firebase.MESSAGING_EVENT")
                .putExtra("price", "<p>Message from school</p>").putExtra("token", token);
        // startCommand with flags 0 and start id 1 hands the intent to the service's start-command
        // path.
        Robolectric.buildService(MyFirebaseMessagingService.class, message).create().startCommand(0, 1);
        assertEquals(1, manager.getAllNotifications().size());
        return manager.getAllNotifications().get(0);
    }

    private static Intent tapOpens(Notification n) {
        // Reads back the intent saved in the notification's PendingIntent, which is what a tap
        // would launch.
        return shadowOf(n.contentIntent).getSavedIntent();
    }

    @Test
    public void pushMessagePostsNotificationOpeningItsSection() {
        // Before sign-in, a tap leads to LoginActivity still carrying key_disp. A two-part token
        // yields no big picture.
        Notification beforeLogin = push("inbox:5");
        assertEquals(LoginActivity.class.getName(), tapOpens(beforeLogin).getComponent().getClassName());
        assertEquals("inbox", tapOpens(beforeLogin).getStringExtra("key_disp"));
        assertNull(beforeLogin.extras.get(Notification.EXTRA_PICTURE));

        signIn(true);
        // After sign-in, a tap goes straight to HomeActivity, and the token's third part names an
        // image set as the big picture.
        Notification notice = push("notice:1:annual_day.png");
        assertEquals(HomeActivity.class.getName(), tapOpens(notice).getComponent().getClassName());
        assertEquals("notice", tapOpens(notice).getStringExtra("key_disp"));
        // the stand-in's picture (64 x 48) from the notice image folder
        Bitmap picture = (Bitmap) notice.extras.get(Notification.EXTRA_PICTURE);
        assertNotNull(picture);
        assertEquals(64, picture.getWidth());
        // trim is needed because converting the <p> markup leaves whitespace around the summary
        // text.
        assertEquals("Message from school", notice.extras.getCharSequence(Notification.EXTRA_SUMMARY_TEXT).toString().trim());
    }
}
