/*
 * Exercises the teacher's inbox against the server held by AppTest: listing conversations, opening
 * a thread, replying, composing to parents and deleting. Each step is checked both on screen and
 * in server.data(). Before each test, openInbox signs in and selects the inbox drawer item,
 * storing the activity in home. Tests then wait through inbox(count) for the list to reach a given
 * size. follow, from AppTest, supplies the activity each action leads to. clickForDialog and alert
 * wait for the app's dialogs, which appear after asynchronous work. conversation looks up a server
 * conversation by id to verify what a send or delete stored.
 */
package com.nordedex.teacherdemoapp;

import android.app.Activity;
import android.app.Dialog;
import android.support.design.widget.NavigationView;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Meera's inbox, its thread, reply, compose and delete, against the stand-in. */
public class InboxTest extends AppTest {
    /**
     * Set by openInbox and reassigned when a compose leads to a new HomeActivity, so inboxItem and
     * inbox read the current activity.
     */
    private HomeActivity home;

    /**
     * Runs before each test, so every test starts on the inbox section.
     */
    @Before
    public void openInbox() {
        home = signIn(true);
        home.onNavigationItemSelected(inboxItem());
    }

    @Test
    public void listsConversationsWithLabelsAndUnreadCount() {
        // Rows read From or To by direction, then the other person and the subject. Five
        // conversations are listed although the server holds seven.
        assertEquals(Arrays.asList("From: Ritu Kapoor / Bus timing", "To: Lakshmi Iyer / Sports day practice",
                "To: Suresh Rao / Science project", "From: Nisha Patel / Homework doubt",
                "From: Kiran Shah / Leave for two days"), rows(inbox(5)));
        waitFor(() -> inboxItem().getTitle().toString().equals("Inbox (3)"));
    }

    @Test
    public void openingUnreadShowsThreadAndLowersCount() {
        ListView list = inbox(5);
        // Position 2 is unread. Opening it marks it read, which shows as the drawer count falling
        // from 3 to 2 once the inbox is selected again.
        list.performItemClick(row(list, 2), 2, 0);
        InboxThread thread = follow(InboxThread.class);
        ListView msgs = thread.findViewById(R.id.list_data);
        waitFor(() -> msgs.getAdapter() != null);
        // The thread header label is "To : ", with a space before the colon, unlike the list rows.
        assertEquals("To : Suresh Rao / Science project", text(thread, R.id.lbl_ft) + text(thread, R.id.from_to_txt) + " / " + text(thread, R.id.subj_txt));
        assertEquals("On 25-Nov-2026 10:00:00 AM, Meera Nair wrote: Kabir has to submit the science project by Friday.", message(msgs, 0));
        assertEquals("On 25-Nov-2026 06:40:00 PM, Suresh Rao wrote: He will submit it on Thursday.", message(msgs, 1));
        thread.onBackPressed();
        // Reselecting the inbox after back makes it fetch the unread count again.
        home.onNavigationItemSelected(inboxItem());
        waitFor(() -> inboxItem().getTitle().toString().equals("Inbox (2)"));
    }

    @Test
    public void replyShowsInThreadAndLeadsBackToInbox() {
        ListView list = inbox(5);
        // Reply is reached from the row's reply icon, not from a row click.
        row(list, 0).findViewById(R.id.replay_img).performClick();
        InboxReplayActivity reply = follow(InboxReplayActivity.class);
        assertEquals("Ritu Kapoor", text(reply, R.id.from_to_txt));
        EditText msg = reply.findViewById(R.id.msg_txt);
        // A lone space counts as an empty message and raises the alert.
        msg.setText(" ");
        assertEquals("Please enter Message Discription.", alert(reply.findViewById(R.id.send_btn)));
        msg.setText("We will check & tell you.");
        Dialog ok = clickForDialog(reply.findViewById(R.id.send_btn), R.id.title);
        // Row 0 is conversation 5, which now holds the original message plus the reply at index 1.
        JsonArray sent = conversation("5").getAsJsonArray("messages");
        assertEquals(2, sent.size());
        assertEquals("We will check & tell you.", sent.get(1).getAsJsonObject().get("message").getAsString());
        ok.findViewById(R.id.contbtn).performClick();
        // Confirming the success dialog starts HomeActivity with key_disp=inbox, which lands on
        // InboxFragment.
        HomeActivity back = follow(HomeActivity.class);
        assertEquals("inbox", back.getIntent().getStringExtra("key_disp"));
        assertTrue(back.getSupportFragmentManager().findFragmentById(R.id.frame) instanceof InboxFragment);
    }

    @Test
    public void composeAlertsForEachMissingFieldThenSendsToTwoParents() {
        inbox(5);
        home.findViewById(R.id.compose_btn).performClick();
        CreateCommunicationMsg c = follow(CreateCommunicationMsg.class);
        // Waits for the two classes to load before validation is probed.
        waitFor(() -> c.ClassList.size() == 2);
        View send = c.findViewById(R.id.send_btn);
        // The alerts follow the send button's check order: subject, message, communication type,
        // class, division, student. The division and parent pickers raise their own alerts before
        // a class or division is chosen.
        assertEquals("Please select class.", alert(c.findViewById(R.id.to_division)));
        assertEquals("Please select class and division.", alert(c.findViewById(R.id.parent_txt)));
        assertEquals("Please enter subject.", alert(send));
        ((EditText) c.findViewById(R.id.subject_txt)).setText("Picnic");
        assertEquals("Please enter Message Description.", alert(send));
        ((EditText) c.findViewById(R.id.msg_txt)).setText("The picnic is on Monday.");
        assertEquals("please select Communication type.", alert(send));
        // The same listView_ctype dialog layout serves type, class and division. Position 1 in the
        // type list is Homework.
        pick(clickForDialog(c.findViewById(R.id.commtype_txt), R.id.listView_ctype), R.id.listView_ctype, 1);
        assertEquals("Homework", text(c, R.id.commtype_txt));
        assertEquals("Class should not be blank.", alert(send));
        pick(clickForDialog(c.findViewById(R.id.class_txt), R.id.listView_ctype), R.id.listView_ctype, 0);
        // Choosing a class loads two divisions. Choosing a division then loads four student
        // parents.
        waitFor(() -> c.DivisionList.size() == 2);
        assertEquals("Division should not be blank.", alert(send));
        assertEquals("Please select division.", alert(c.findViewById(R.id.parent_txt)));
        pick(clickForDialog(c.findViewById(R.id.to_division), R.id.listView_ctype), R.id.listView_ctype, 0);
        waitFor(() -> c.studparentlist.size() == 4);
        assertEquals("Please select student.", alert(send));
        // Nothing has been sent yet, so the server still holds seven conversations.
        assertEquals(7, server.data().getAsJsonArray("conversations").size());

        Dialog students = clickForDialog(c.findViewById(R.id.parent_txt), R.id.listView1);
        ListView sl = students.findViewById(R.id.listView1);
        row(sl, 0).findViewById(R.id.selection_img).performClick();
        row(sl, 1).findViewById(R.id.selection_img).performClick();
        students.findViewById(R.id.contbtn).performClick();
        // Ticking two rows' selection images and confirming shows "2 Selected".
        assertEquals("2 Selected", text(c, R.id.parent_txt));
        clickForDialog(send, R.id.title).findViewById(R.id.contbtn).performClick();
        home = follow(HomeActivity.class);
        // The new inbox lists seven: the five plus one conversation per selected parent.
        List<String> rows = rows(inbox(7));
        assertTrue(rows.toString(), rows.containsAll(Arrays.asList("To: Kiran Shah / Picnic", "To: Nisha Patel / Picnic")));
        assertEquals("The picnic is on Monday.", conversation("8").getAsJsonArray("messages").get(0).getAsJsonObject().get("message").getAsString());
        // The new conversations get ids 8 and 9. type_id 2 corresponds to Homework, picked at list
        // position 1.
        assertEquals("2", conversation("9").get("type_id").getAsString());
    }

    @Test
    public void deletingTwoTickedRowsRemovesThem() {
        ListView list = inbox(5);
        // Rows 0 and 1 are conversations 5 and 4. The unread count falling to 2 after the delete
        // shows one of them was unread.
        row(list, 0).findViewById(R.id.selection_img).performClick();
        row(list, 1).findViewById(R.id.selection_img).performClick();
        home.findViewById(R.id.delete_btn).performClick();
        assertEquals(Arrays.asList("To: Suresh Rao / Science project", "From: Nisha Patel / Homework doubt",
                "From: Kiran Shah / Leave for two days"), rows(inbox(3)));
        assertNull(conversation("5"));
        assertNull(conversation("4"));
        waitFor(() -> inboxItem().getTitle().toString().equals("Inbox (2)"));
    }

    private MenuItem inboxItem() {
        // Looks up nav_view on each call, so it follows home after the field is reassigned.
        return ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().findItem(R.id.nav_inbox);
    }

    /** Waits for the inbox list to show this many conversations. */
    private ListView inbox(int count) {
        waitFor(() -> {
            // Re-finds list_data on every poll, since it exists only once the fragment has
            // inflated.
            ListView lv = home.findViewById(R.id.list_data);
            return lv != null && lv.getAdapter() != null && lv.getAdapter().getCount() == count;
        });
        return home.findViewById(R.id.list_data);
    }

    private static View row(ListView lv, int i) {
        // Inflates a fresh row with no convertView. Listeners set in the adapter's getView still
        // fire on it.
        return lv.getAdapter().getView(i, null, lv);
    }

    private static List<String> rows(ListView lv) {
        List<String> l = new ArrayList<>();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            View r = row(lv, i);
            // Joins label, name, " / " and subject, the same shape as the expected strings.
            l.add(text(r, R.id.title_lbl) + text(r, R.id.title_txt) + " / " + text(r, R.id.sub_title_txt));
        }
        return l;
    }

    private static String message(ListView lv, int i) {
        View r = row(lv, i);
        // Name and message body are joined by one space, as in "On <date>, <name> wrote: <text>".
        return text(r, R.id.name_txt) + " " + text(r, R.id.msg_txt);
    }

    private static String text(View in, int id) {
        return ((TextView) in.findViewById(id)).getText().toString();
    }

    private static String text(Activity in, int id) {
        return ((TextView) in.findViewById(id)).getText().toString();
    }

    /** Clicks v and waits for a new dialog of the app's own layouts (one holding viewId) to show. */
    private static Dialog clickForDialog(View v, int viewId) {
        // The latest dialog is remembered before the click, so a dialog already showing cannot
        // satisfy the wait.
        Dialog before = ShadowDialog.getLatestDialog();
        v.performClick();
        waitFor(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != before && d.isShowing() && d.findViewById(viewId) != null;
        });
        return ShadowDialog.getLatestDialog();
    }

    private static String alert(View v) {
        // The app's alert dialogs carry their message in R.id.title, and that text is returned for
        // comparison.
        return ((TextView) clickForDialog(v, R.id.title).findViewById(R.id.title)).getText().toString();
    }

    private static void pick(Dialog d, int listId, int pos) {
        ListView lv = d.findViewById(listId);
        // Clicks the row at pos as if tapped, passing row id 0.
        lv.performItemClick(row(lv, pos), pos, 0);
    }

    private JsonObject conversation(String id) {
        // Scans the server's conversations, comparing ids as strings. It returns null when none
        // matches, which the delete test relies on.
        for (JsonElement e : server.data().getAsJsonArray("conversations"))
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) return e.getAsJsonObject();
        return null;
    }
}
