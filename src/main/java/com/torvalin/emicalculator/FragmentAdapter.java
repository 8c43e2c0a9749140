package com.torvalin.emicalculator;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.teldavo.screennavigation.CITCoreFragment;

/**
 * The pages of the home screen's tabs: loan, saved and other.
 */
public class FragmentAdapter extends FragmentStateAdapter {

    /**
     * Array order is tab order and must match the positions in createFragment; its length is the
     * page count.
     */
    private static final String[] LAYOUTS = {"loan", "saved", "other"};

    public FragmentAdapter(@NonNull FragmentManager fragmentManager, @NonNull Lifecycle lifecycle) {
        super(fragmentManager, lifecycle);
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // Position 0 gives Loan, 1 gives Saved, and every position from 2 on gives Other.
        CITCoreFragment fragment = position == 0 ? new Loan() : position == 1 ? new Saved() : new Other();
        // The screens find their layout name in the arguments, as when the framework pushes them.
        Bundle bundle = new Bundle();
        bundle.putString("layout_name", LAYOUTS[position]);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getItemCount() {
        return LAYOUTS.length;
    }
}
