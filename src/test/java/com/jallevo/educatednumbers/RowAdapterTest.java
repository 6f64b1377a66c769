/*
 * Checks that RowAdapter copies a RowData's texts and visibilities onto the matching views of a
 * row, and that a recycled row is bound again with the current data. Setter and view ordinals
 * differ; for example, the fourth text lands in rowSixth and the fifth visibility applies to
 * rowLayout.
 */
package com.jallevo.educatednumbers;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import org.robolectric.RuntimeEnvironment;
import java.util.ArrayList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RowAdapterTest {
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void bindsTextsAndVisibilitiesOfARow() {
        RowData data = new RowData();
        data.setThirdText("Draw 12");
        // The texts set here are later found under rowTitle, rowFirst, rowSixth, rowFifth and
        // rowSeventh.
        data.setFirstText("3 hits");
        data.setSecondText("1 joker");
        data.setFourthText("sum 120");
        data.setFifthText("fifth");
        data.setSixthText("sixth");
        data.setFirstVisibility(View.VISIBLE);
        // GONE for the second visibility and INVISIBLE for the fourth are checked on rowSecond and
        // rowThird.
        data.setSecondVisibility(View.GONE);
        data.setThirdVisibility(View.VISIBLE);
        data.setFourthVisibility(View.INVISIBLE);
        data.setFifthVisibility(View.VISIBLE);
        ArrayList<RowData> rows = new ArrayList<>();
        rows.add(data);
        RowAdapter adapter = new RowAdapter(RuntimeEnvironment.getApplication(), rows);

        // A null convert view makes the adapter create a new row.
        View row = adapter.getView(0, null, new FrameLayout(RuntimeEnvironment.getApplication()));

        assertEquals("Draw 12", text(row, ViewIds.rowTitle));
        assertEquals("3 hits", text(row, ViewIds.rowFirst));
        assertEquals("sum 120", text(row, ViewIds.rowSixth));
        assertEquals("fifth", text(row, ViewIds.rowFifth));
        assertEquals("sixth", text(row, ViewIds.rowSeventh));
        assertEquals(View.GONE, row.findViewById(ViewIds.rowSecond).getVisibility());
        assertEquals(View.INVISIBLE, row.findViewById(ViewIds.rowThird).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(ViewIds.rowLayout).getVisibility());
        // A recycled row keeps its holder and takes the next binding.
        data.setFifthVisibility(View.GONE);
        // Passing the row back with a null parent returns the same view, now rebound, so the
        // changed fifth visibility hides rowLayout.
        assertEquals(row, adapter.getView(0, row, null));
        assertEquals(View.GONE, row.findViewById(ViewIds.rowLayout).getVisibility());
    }
}
