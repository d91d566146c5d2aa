package com.nordedex.teacherdemoapp;

import android.app.Application;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.design.widget.NavigationView;
import android.view.View;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Registers LegacyPublicDir for every test in this class so download destinations resolve to real
 * folders.
 */
@Config(shadows = DiaryGalleryTest.LegacyPublicDir.class)
public class DiaryGalleryTest extends AppTest {

    /** Robolectric refuses a non-standard public folder; at target SDK 22 it is <external storage>/<dirType>. */
    @Implements(DownloadManager.Request.class)
    public static class LegacyPublicDir extends ShadowDownloadManager.ShadowRequest {
        /**
         * The real Request, returned so that the call chains the way the framework setter does.
         */
        @RealObject DownloadManager.Request real;

        @Implementation
        protected DownloadManager.Request setDestinationInExternalPublicDir(String dirType, String subPath) {
            // For dirType "edu_net_Teacher" the destination becomes <external
            // storage>/edu_net_Teacher/<subPath>, which the diary test asserts below.
            File dir = new File(Environment.getExternalStorageDirectory(), dirType);
            // Creates the folder so that download() has somewhere to copy the file.
            dir.mkdirs();
            setDestinationFromBase(dir, subPath);
            return real;
        }
    }

    /** Robolectric's DownloadManager downloads nothing: do the device's part for the last request. */
    static File download(Application app, String url) throws Exception {
        ShadowDownloadManager dm = shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE));
        // With one request made, the count is 1 and the latest id is 0.
        long id = dm.getRequestCount() - 1; // its ids count from 0
        ShadowDownloadManager.ShadowRequest r = shadowOf(dm.getRequest(id));
        // Confirms the app asked for the expected URL before the file is fetched.
        assertEquals(url, r.getUri().toString());
        File file = new File(r.getDestination().getPath());
        try (InputStream in = new URL(url).openStream()) {
            Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        // The status is set before the broadcast, so a receiver that queries the download sees it
        // as finished.
        r.setStatus(DownloadManager.STATUS_SUCCESSFUL);
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        // A condition that is already true idles the main looper once, letting the receiver run
        // before returning.
        waitFor(() -> true);
        return file;
    }

    private static HomeActivity open(HomeActivity home, int item) {
        // Calls the drawer's handler directly with the menu item, as a tap on that entry would.
        home.onNavigationItemSelected(((NavigationView) home.findViewById(R.id.nav_view)).getMenu().findItem(item));
        // The new fragment has replaced the old one once its list view exists.
        waitFor(() -> home.findViewById(R.id.list_data) != null);
        return home;
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** Each row's title as the list's adapter shows it. */
    private static List<String> titles(ListView list) {
        List<String> l = new ArrayList<>();
        // Each row is built fresh with no view to reuse, and its title_txt is read.
        for (int i = 0; i < list.getAdapter().getCount(); i++) l.add(text(list.getAdapter().getView(i, null, list), R.id.title_txt));
        return l;
    }

    /** The text the spinner shows for its selected entry. */
    private static String shown(Spinner s) {
        View v = s.getAdapter().getView(s.getSelectedItemPosition(), null, s);
        // Spinner entries are either a plain TextView or a layout holding txt_label.
        return v instanceof TextView ? ((TextView) v).getText().toString() : text(v, R.id.txt_label);
    }

    /** The user scrolls the list to its end. */
    private static void scrollToEnd(ListView list) {
        ((LoadMoreListView) list).onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
        // Jumping to the last row after the touch-scroll state is reported stands in for a user's
        // scroll to the end.
        list.setSelection(list.getCount() - 1);
    }

    private static int icon(View row) {
        // getCreatedFromResId tells which drawable resource the icon was loaded from.
        return shadowOf(((ImageView) row.findViewById(R.id.download_btn)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void diaryListsSearchesLoadsMoreOpensAndDownloads() throws Exception {
        HomeActivity home = open(signIn(true), R.id.nav_diary);
        ListView list = home.findViewById(R.id.list_data);
        Spinner div = home.findViewById(R.id.sp_div);
        waitFor(() -> list.getAdapter() != null);
        assertEquals("Std 5", ((Spinner) home.findViewById(R.id.sp_class)).getSelectedItem());
        waitFor(() -> div.getCount() >= 2);
        assertEquals(2, div.getCount()); // each division once
        // The first page holds 10 documents, and scrolling to the end brings the total to 12.
        assertEquals(10, list.getCount());
        assertEquals("Science lab rules", titles(list).get(0));

        scrollToEnd(list);
        waitFor(() -> list.getCount() == 12);
        assertEquals("History timeline", titles(list).get(11));

        div.setSelection(1);
        // Idling lets the spinner's selection callbacks run before Go is pressed.
        waitFor(() -> true);
        home.findViewById(R.id.btn_go).performClick();
        waitFor(() -> titles(list).equals(Arrays.asList("Std 5 B maths test syllabus")));
        div.setSelection(0);
        waitFor(() -> true);
        ((EditText) home.findViewById(R.id.et_search)).setText("maths");
        home.findViewById(R.id.btn_go).performClick();
        // Search runs within the first division again and returns three matches in the server's
        // order.
        waitFor(() -> titles(list).equals(Arrays.asList("Maths homework: page 18", "Maths homework: page 15", "Maths homework: page 12")));

        // a document without files opens nothing; one with files opens its details on the documents tab
        list.performItemClick(null, 0, 0);
        assertNull(nextStarted());
        list.performItemClick(null, 2, 0);
        // launch keeps the controller so the screen can be taken through pause, stop and destroy
        // later.
        ActivityController<SchoolDiaryDetails> screen = launch(SchoolDiaryDetails.class);
        SchoolDiaryDetails details = screen.get();
        ListView docs = details.findViewById(R.id.audi_list);
        waitFor(() -> docs.getAdapter() != null);
        assertEquals("Maths homework: page 12", details.getSupportActionBar().getTitle().toString());
        assertEquals(View.VISIBLE, details.findViewById(R.id.audi_view).getVisibility());
        View row = docs.getAdapter().getView(0, null, docs);
        assertEquals("Maths worksheet", text(row, R.id.text));
        // Before the download, the row shows the download icon.
        assertEquals(R.drawable.download, icon(row));

        // downloaded into edu_net_Teacher, then shown as present and opened
        row.findViewById(R.id.download_btn).performClick();
        File file = download(app, AppConstants.BASE_URL_img + "public/uploads/documents/maths_hw.pdf");
        assertEquals(new File(Environment.getExternalStorageDirectory(), "edu_net_Teacher/maths_hw.pdf"), file);
        assertEquals("File is Downloaded Successfully.", ShadowToast.getTextOfLatestToast());
        row = docs.getAdapter().getView(0, null, docs);
        // A fresh row for the same document now shows the present icon.
        assertEquals(R.drawable.present, icon(row));
        row.findViewById(R.id.download_btn).performClick();
        // With the file present, a second tap opens it with ACTION_VIEW on its file URI instead of
        // downloading.
        Intent view = nextStarted();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.fromFile(file), view.getData());

        // the photos tab: a photo opens full screen
        details.findViewById(R.id.pic_ll).performClick();
        assertEquals(View.VISIBLE, details.findViewById(R.id.pic_view).getVisibility());
        ((GridView) details.findViewById(R.id.gridview)).performItemClick(null, 0, 0);
        assertEquals(FullImageActivityDocs.class.getName(), nextStarted().getComponent().getClassName());

        // leaving the screen lets go of its download receiver
        screen.pause().stop().destroy();
        // Once destroyed, no receiver for download completion remains registered.
        assertFalse(shadowOf(app).hasReceiverForIntent(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)));

        // a reply that the screen can't read (a file id that is not a number) still closes "Loading..."
        server.data().getAsJsonArray("documents").get(0).getAsJsonObject().getAsJsonArray("files").get(0).getAsJsonObject().addProperty("id", "x");
        // Started with no extras; only the dialog's closing is checked.
        Robolectric.buildActivity(SchoolDiaryDetails.class).setup();
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void galleryListsFiltersLoadsMoreAndOpensMedia() throws Exception {
        HomeActivity home = signIn(true);
        // the month filter reads the months that Home fetches when it opens
        waitFor(() -> !new GetAllStuff().Get_CalYear(home).equals("[]"));
        open(home, R.id.nav_gallery);
        ListView list = home.findViewById(R.id.list_data);
        Spinner category = home.findViewById(R.id.sp_category), cls = home.findViewById(R.id.sp_class);
        waitFor(() -> list.getAdapter() != null);
        // this month's events of every category for the login class
        assertEquals("All", shown(category));
        assertEquals("Std 5", shown(cls));
        assertEquals(Arrays.asList("Rangoli competition", "Library week", "Music evening", "Std 5 cricket match",
                "Science exhibition", "Yoga day", "Spelling bee", "School choir", "Std 5 dance show", "Inter house football"), titles(list));

        scrollToEnd(list);
        // Scrolling to the end adds one more event to the ten shown at first.
        waitFor(() -> list.getCount() == 11);
        assertEquals("Annual sports meet", titles(list).get(10));

        // Row 4 is "Science exhibition", which has a description.
        View row = list.getAdapter().getView(4, null, list);
        CheckBox more = row.findViewById(R.id.txt_view_more);
        more.performClick();
        assertEquals("Hide Details", more.getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.ll_expand).getVisibility());
        assertEquals("Models by Std 5 and Std 6.", text(row, R.id.txt_description).trim());
        // recycled for a row without a description, then back: each row keeps its own state
        row = list.getAdapter().getView(8, row, list);
        assertEquals(View.GONE, row.findViewById(R.id.txt_view_more).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.ll_expand).getVisibility());
        row = list.getAdapter().getView(4, row, list);
        // The same CheckBox is reused for row 4 again, and it shows its expanded text once more.
        assertEquals("Hide Details", more.getText().toString());

        // Cultural events of Std 6 (and the whole school) in every month
        category.setSelection(2);
        cls.setSelection(2);
        ((Spinner) home.findViewById(R.id.sp_month)).setSelection(0);
        waitFor(() -> true);
        home.findViewById(R.id.btn_go).performClick();
        waitFor(() -> titles(list).equals(Arrays.asList("Rangoli competition", "Music evening", "School choir", "Std 6 story telling")));

        // an event without media opens nothing; one with media opens on its pictures
        list.performItemClick(null, 0, 0);
        assertNull(nextStarted());
        list.performItemClick(null, 2, 0);
        SchoolGalleryDetail detail = follow(SchoolGalleryDetail.class);
        GridView grid = detail.findViewById(R.id.gridview);
        waitFor(() -> grid.getAdapter() != null);
        assertEquals("School choir", detail.getSupportActionBar().getTitle().toString());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.pic_view).getVisibility());
        // The choir event has two pictures; tapping the second opens the full-screen viewer.
        assertEquals(2, grid.getCount());
        grid.performItemClick(null, 1, 0);
        assertEquals(FullImageActivity.class.getName(), nextStarted().getComponent().getClassName());

        detail.findViewById(R.id.video_ll).performClick();
        assertEquals(View.VISIBLE, detail.findViewById(R.id.video_view).getVisibility());
        ((ListView) detail.findViewById(R.id.video_list)).performItemClick(null, 0, 0);
        Intent video = nextStarted();
        assertEquals(Intent.ACTION_VIEW, video.getAction());
        // Videos open as vnd.youtube URIs carrying the video id.
        assertEquals(Uri.parse("vnd.youtube:ScMzIvxBSi4"), video.getData());

        // turned while it loads (from a server that has not answered yet): the old screen's "Loading..." goes with it
        try (ServerSocket silent = unanswered()) {
            ActivityController<SchoolGalleryDetail> turned = Robolectric.buildActivity(SchoolGalleryDetail.class).setup();
            Dialog loading = ShadowDialog.getLatestDialog();
            assertTrue(loading.isShowing());
            // recreate destroys the old instance, and its dialog must close along with it.
            turned.recreate();
            assertFalse(loading.isShowing());
        }
    }
}
