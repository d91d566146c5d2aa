package com.nordedex.teacherdemoapp;

import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Marking today's attendance as the class teacher. */
public class AttendanceTest extends AppTest {

    /** The stand-in's record of today's attendance of class 1 division 1, or null. */
    private JsonObject today() {
        for (JsonElement e : server.data().getAsJsonArray("attendance")) {
            JsonObject r = e.getAsJsonObject();
            if (r.get("date").getAsString().equals(LocalDate.now().toString()) && r.get("div_id").getAsString().equals("1"))
                return r;
        }
        return null;
    }

    /** Today's column (the last) of a table row. */
    private static String todays(TableLayout table, int row) {
        TableRow r = (TableRow) table.getChildAt(row);
        // Joins the name in column 0 and the last column with a space, for example "Diya Patel A".
        return ((TextView) r.getChildAt(0)).getText() + " " + ((TextView) r.getChildAt(r.getChildCount() - 1)).getText();
    }

    @Test
    public void tickedStudentsAreMarkedAbsent() {
        HomeActivity home = signIn(true);
        View notMarked = home.findViewById(R.id.txt_att_notmark);
        waitFor(() -> notMarked.getVisibility() == View.VISIBLE);

        notMarked.performClick();
        waitFor(() -> home.getSupportFragmentManager().findFragmentById(R.id.frame) instanceof AttendanceFragment);
        assertEquals("Attendance", home.getSupportActionBar().getTitle().toString());
        LinearLayout students = home.findViewById(R.id.ll_students);
        TableLayout table = home.findViewById(R.id.tbl_att);
        // Four student rows; ticking children 1 and 3 should store the ids 102 and 104 as a
        // comma-separated list.
        waitFor(() -> students.getChildCount() == 4);

        students.getChildAt(1).performClick();
        students.getChildAt(3).performClick();
        home.findViewById(R.id.btn_submit).performClick();
        waitFor(() -> "Attendance marked successfully.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("102,104", today().get("absent").getAsString());

        // the reloaded table: today's column last
        String day = String.format("%02d", LocalDate.now().getDayOfMonth());
        // Five rows are the header row plus the four students.
        waitFor(() -> table.getChildCount() == 5 && todays(table, 0).equals("Name " + day));
        assertEquals("Aarav Shah P", todays(table, 1));
        assertEquals("Diya Patel A", todays(table, 2));
        assertEquals("Kabir Rao P", todays(table, 3));
        assertEquals("Anaya Iyer A", todays(table, 4));

        home.findViewById(R.id.btn_show).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        String list = ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
        // The dialog groups names under counted headings, each name followed by its GRN number on
        // its own line.
        assertTrue(list, list.contains("Present (2)\nAarav Shah (GRN No: G1001)\nKabir Rao (GRN No: G1003)"));
        assertTrue(list, list.contains("Absent (2)\nDiya Patel (GRN No: G1002)\nAnaya Iyer (GRN No: G1004)"));

        // the reload leaves nobody ticked: everyone present
        home.findViewById(R.id.btn_submit).performClick();
        // With nobody ticked after the reload, the stored absent list becomes an empty string.
        waitFor(() -> today().get("absent").getAsString().isEmpty());

        // Back leaves the attendance fragment, and Home's status must switch from not marked to
        // marked.
        home.onBackPressed();
        waitFor(() -> home.findViewById(R.id.txt_att_mark) != null
                && home.findViewById(R.id.txt_att_mark).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, home.findViewById(R.id.txt_att_notmark).getVisibility());
    }
}
