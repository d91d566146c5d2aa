/*
 * Drives the Good News / Attention flow through its screens: the drawer opens the remark fragment,
 * the pickers fill class, division and students, and the chosen type plus Continue starts
 * AtteitionGoodNewsSpinner, whose intent the tests rebuild into the next activities. The helpers
 * share no fields; each one reaches its controls through the newest dialog, so they must run in
 * the order the screens open them. Each test ends by comparing what the server stored, read
 * through remarks(), against the remarks ticked on screen.
 */
package com.nordedex.teacherdemoapp;

import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class RemarkTest extends AppTest {

    /**
     * Signs in as a class teacher, opens the drawer item and runs pending fragment transactions so
     * the fragment's views exist before any findViewById; loaded() then waits out the fragment's
     * first request.
     */
    private HomeActivity openRemark() {
        HomeActivity home = signIn(true);
        home.onNavigationItemSelected(((NavigationView) home.findViewById(R.id.nav_view)).getMenu().findItem(R.id.nav_attgood));
        home.getSupportFragmentManager().executePendingTransactions();
        loaded();
        return home;
    }

    /** Waits until the request behind the latest "Loading..." dialog has answered. */
    private static void loaded() {
        // Watches whichever dialog opened last, so it must run before any other dialog is shown.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    /** The open dialog's list. */
    private static ListView list(int id) {
        return ShadowDialog.getLatestDialog().findViewById(id);
    }

    /** Opens a picker (class or division) and taps its row. */
    private static void pick(HomeActivity home, int field, int row) {
        home.findViewById(field).performClick();
        ListView l = list(R.id.listView_ctype);
        // The row view comes from the adapter, not from the list's children, and is passed with
        // position and id both equal to the row; a pick sends a request, hence the wait.
        l.performItemClick(l.getAdapter().getView(row, null, l), row, row);
        loaded();
    }

    /** Ticks the first two students of Std 5 A (101, 102) and continues. */
    private static void pickStudents(HomeActivity home) {
        home.findViewById(R.id.parent_txt).performClick();
        ListView l = list(R.id.listView1);
        // The ticked views are built by the adapter and never attached, so Continue only sees the
        // ticks if the click stores them outside the view.
        for (int i = 0; i < 2; i++) l.getAdapter().getView(i, null, l).findViewById(R.id.selection_img).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.contbtn).performClick();
    }

    private static String remark(View row) {
        return ((TextView) row.findViewById(R.id.et_remark_detail)).getText().toString();
    }

    private static String alert() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Gives null when the latest dialog is closed, which tells "no alert" apart from an alert
        // with empty text.
        return d.isShowing() ? ((TextView) d.findViewById(R.id.title)).getText().toString() : null;
    }

    /** Std 5 A, two students and the type, then Continue: the intent the fragment starts. */
    private Intent chooseRemark(int type) {
        HomeActivity home = openRemark();
        pick(home, R.id.class_txt, 0);
        pick(home, R.id.to_division, 0);
        pickStudents(home);
        assertEquals("2 Selected", ((TextView) home.findViewById(R.id.parent_txt)).getText().toString());
        home.findViewById(type).performClick();
        home.findViewById(R.id.btn_continue).performClick();
        // A one-slot array, because the lambda can only capture effectively final locals; the poll
        // stores the started intent as it checks it.
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = nextStarted()) != null);
        assertEquals(AtteitionGoodNewsSpinner.class.getName(), next[0].getComponent().getClassName());
        // Row 0 of each picker gives class id 1 and division id 1, joined as "classid/div".
        assertEquals("1/1", next[0].getStringExtra("classid") + "/" + next[0].getStringExtra("div"));
        return next[0];
    }

    /** The remarks the stand-in stored, as "type parameter student" (teacher 12, Std 5 A). */
    private Set<String> remarks() {
        // Every stored remark must belong to teacher 12, class 1, division 1, or the assertion
        // fails; duplicates fold into the set, so only which remarks exist is compared, not how
        // often. A record with type goodnews, parameter_id 2 and student_id 101 becomes "goodnews
        // 2 101".
        Set<String> s = new HashSet<>();
        for (JsonElement e : server.data().getAsJsonArray("remarks")) {
            JsonObject r = e.getAsJsonObject();
            assertEquals("12 1 1", r.get("teacher_id").getAsString() + " " + r.get("class_id").getAsString() + " " + r.get("div_id").getAsString());
            s.add(r.get("type").getAsString() + " " + r.get("parameter_id").getAsString() + " " + r.get("student_id").getAsString());
        }
        return s;
    }

    /**
     * After the success toast, the next activity started must be HomeActivity.
     */
    private void submitted(View submit) {
        submit.performClick();
        waitFor(() -> "Good News or Attention marked successfully.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(HomeActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void goodNewsForTwoStudentsIsStored() {
        Intent intent = chooseRemark(R.id.radioGN);
        assertEquals("goodnews", intent.getStringExtra("type"));
        AtteitionGoodNewsSpinner screen = Robolectric.buildActivity(AtteitionGoodNewsSpinner.class, intent).setup().get();
        View submit = screen.findViewById(R.id.btn_submit);
        submit.performClick();
        // Submitting with no remark picked raises the alert and sends nothing.
        assertEquals("Please give remark.", alert());

        ListView students = screen.findViewById(R.id.lv_remakdata);
        // getChildAt needs rows laid out in the list, so the test waits for both.
        waitFor(() -> students.getChildCount() == 2);
        // Aarav: "Helps others" and "Excellent homework"; Diya: "Helps others"
        int[][] ticks = {{0, 1}, {0}};
        for (int row = 0; row < 2; row++) {
            students.performItemClick(students.getChildAt(row), row, row);
            ListView params = list(R.id.listView1);
            for (int p : ticks[row]) params.getAdapter().getView(p, null, params).findViewById(R.id.selection_img).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.contbtn).performClick();
        }
        assertEquals("2 Selected", remark(students.getChildAt(0)));
        // Cancel drops what was ticked in the dialog: Diya keeps her one remark
        students.performItemClick(students.getChildAt(1), 1, 1);
        ListView params = list(R.id.listView1);
        // Ticks position 1 (parameter 2) for Diya, then cancels it.
        params.getAdapter().getView(1, null, params).findViewById(R.id.selection_img).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.cancelbtn).performClick();
        assertEquals("1 Selected", remark(students.getChildAt(1)));
        // Aarav's row, recycled for Diya, shows her count
        assertEquals("1 Selected", remark(students.getAdapter().getView(1, students.getChildAt(0), students)));
        submitted(submit);
        assertEquals(new HashSet<>(Arrays.asList("goodnews 1 101", "goodnews 2 101", "goodnews 1 102")), remarks());
    }

    @Test
    public void attentionMarkedOnTheGridIsStored() {
        Intent intent = chooseRemark(R.id.radioATT);
        // nothing in the app starts the grid: it gets the spinner's extras and arrays
        intent.setClass(app, AttentionMarkActivity.class);
        AttentionMarkActivity grid = Robolectric.buildActivity(AttentionMarkActivity.class, intent).setup().get();
        TableLayout boxes = grid.findViewById(R.id.tableD);
        // rows Aarav, Diya; columns "Late to school", "Homework not done", "Talks in class"
        int[][] ticks = {{0, 0}, {0, 2}, {1, 2}};
        for (int[] t : ticks)
            ((ViewGroup) ((ViewGroup) boxes.getChildAt(t[0])).getChildAt(t[1])).getChildAt(0).performClick();
        submitted(grid.findViewById(R.id.btn_submit));
        assertEquals(new HashSet<>(Arrays.asList("attention 4 101", "attention 6 101", "attention 6 102")), remarks());
    }

    @Test
    public void detailDialogReopensWithTheConfirmedRemarks() {
        // nothing in the app starts this screen: it lists attentionMarkStudent and offers NewArrayList
        AppConstants.attentionMarkStudent = new String[]{"Aarav Shah", "Diya Patel"};
        AppConstants.NewArrayList = new ArrayList<>(Arrays.asList("Helps others", "Excellent homework"));
        AttentionGoodnewzDetail screen = Robolectric.buildActivity(AttentionGoodnewzDetail.class).setup().get();
        ListView students = screen.findViewById(R.id.lv_remakdata);
        View row = students.getAdapter().getView(0, null, students);
        row.findViewById(R.id.et_remark_detail).performClick();
        ListView params = list(R.id.listView1);
        params.getAdapter().getView(1, null, params).findViewById(R.id.selection_img).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.contbtn).performClick();
        assertEquals("1 Selected", remark(row));

        row.findViewById(R.id.et_remark_detail).performClick();
        params = list(R.id.listView1);
        // Reopening the dialog must show parameter position 1 still ticked from the confirmed
        // pick.
        assertTrue(((CheckBox) params.getAdapter().getView(1, null, params).findViewById(R.id.selection_img)).isChecked());
        ShadowDialog.getLatestDialog().findViewById(R.id.cancelbtn).performClick();
        // the row recycled for Diya shows no remark of hers
        assertEquals("", remark(students.getAdapter().getView(1, row, students)));
    }

    @Test
    public void eachMissingChoiceShowsItsAlertAndSendsNothing() {
        // Each click fails on the first blank choice in the order class, division, student, type;
        // filling one moves the alert on to the next.
        HomeActivity home = openRemark();
        View go = home.findViewById(R.id.btn_continue);
        go.performClick();
        assertEquals("Class should not be blank.", alert());
        pick(home, R.id.class_txt, 0);
        go.performClick();
        assertEquals("Division should not be blank.", alert());
        pick(home, R.id.to_division, 0);
        go.performClick();
        assertEquals("Please select student.", alert());
        pickStudents(home);
        go.performClick();
        assertEquals("Please select Good news or Attention.", alert());
        // None of the four failed clicks started a screen.
        assertNull(nextStarted());
    }
}
