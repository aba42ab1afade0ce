package com.up72.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TabFragmentAdapterTest {

    @Test
    public void checkedButtonShowsItsFragmentInTheContainer() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        RadioGroup group = new RadioGroup(activity);
        group.addView(new View(activity)); // not a tab
        group.addView(new RadioButton(activity));
        RadioButton second = new RadioButton(activity);
        group.addView(second);
        FrameLayout frame = new FrameLayout(activity);
        frame.setId(0x7f0affff);
        LinearLayout root = new LinearLayout(activity);
        root.addView(group);
        root.addView(frame);
        activity.setContentView(root);

        Fragment first = new Fragment();
        Fragment next = new Fragment();
        final List<Integer> changes = new ArrayList<Integer>();
        TabFragmentAdapter adapter = new TabFragmentAdapter(activity, Arrays.asList(first, next), group, frame.getId());
        adapter.setListener(new TabFragmentAdapter.OnTabChangeListener() {
            @Override
            public void onChanged(int index) {
                changes.add(index);
            }
        });
        adapter.showFragment();
        assertEquals(frame.getId(), first.getId());
        assertFalse(next.isAdded());

        second.setChecked(true);
        assertTrue(next.isAdded() && !next.isHidden());
        assertTrue(first.isHidden());

        adapter.toFragment(0);
        assertFalse(first.isHidden());
        assertTrue(next.isHidden());
        assertEquals(Arrays.asList(0, 1, 0), changes);
    }
}
