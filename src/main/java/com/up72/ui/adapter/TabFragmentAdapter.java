/*
 * Keeps one visible fragment in step with the checked RadioButton of a RadioGroup. Checking a
 * button, by the user or through toFragment, reaches onCheckedChanged, which turns the checked id
 * into a position among the RadioButton children and calls switchTo. switchTo adds the fragment on
 * first use, shows it, hides the others and notifies the listener. currentTab remembers the last
 * shown position so showFragment can restore it.
 */
package com.up72.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import java.util.List;

/**
 * RadioGroup切换Fragment：第i个RadioButton在容器中显示第i个Fragment
 */
public class TabFragmentAdapter implements RadioGroup.OnCheckedChangeListener {

    public interface OnTabChangeListener {
        void onChanged(int index);
    }

    private FragmentActivity fragmentActivity;

    private List<Fragment> fragments;

    private RadioGroup rgs;

    private int fragmentContentId;

    /**
     * Starts at 0, so showFragment before any switch shows the first fragment.
     */
    private int currentTab;

    private OnTabChangeListener listener;

    public TabFragmentAdapter(FragmentActivity fragmentActivity, List<Fragment> fragments, RadioGroup rgs, int fragmentContentId) {
        this.fragmentActivity = fragmentActivity;
        this.fragments = fragments;
        this.rgs = rgs;
        this.fragmentContentId = fragmentContentId;
        rgs.setOnCheckedChangeListener(this);
    }

    /**
     * 显示当前页
     */
    public void showFragment() {
        toFragment(currentTab);
    }

    /**
     * 切换到第index页
     */
    public void toFragment(int index) {
        RadioButton button = getRadioButton(index);
        // An already checked button fires no change event, so the switch is done directly here.
        if (button.isChecked()) {
            switchTo(index);
        } else {
            // 选中后由onCheckedChanged切换
            button.setChecked(true);
        }
    }

    public void setListener(OnTabChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        int index = 0;
        // Non-RadioButton children such as dividers are skipped and not counted; with children
        // [button A, divider, button B], checking B gives index 1.
        for (int i = 0; i < rgs.getChildCount(); i++) {
            View child = rgs.getChildAt(i);
            if (child instanceof RadioButton) {
                if (child.getId() == checkedId) {
                    switchTo(index);
                    return;
                }
                index++;
            }
        }
    }

    private RadioButton getRadioButton(int index) {
        for (int i = 0; i < rgs.getChildCount(); i++) {
            View child = rgs.getChildAt(i);
            // index is decremented after each RadioButton comparison, so the index-th RadioButton
            // is returned; index must be below the RadioButton count, otherwise null comes back.
            if (child instanceof RadioButton && index-- == 0) {
                return (RadioButton) child;
            }
        }
        return null;
    }

    private void switchTo(int index) {
        FragmentTransaction ft = fragmentActivity.getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.size(); i++) {
            Fragment fragment = fragments.get(i);
            if (i == index) {
                if (!fragment.isAdded()) {
                    ft.add(fragmentContentId, fragment);
                }
                // Hidden fragments stay added, so their views and state survive tab changes.
                ft.show(fragment);
            } else if (fragment.isAdded()) {
                ft.hide(fragment);
            }
        }
        ft.commit();
        // 立即执行，下次切换时isAdded()已准确
        fragmentActivity.getSupportFragmentManager().executePendingTransactions();
        currentTab = index;
        if (listener != null) {
            listener.onChanged(index);
        }
    }
}
