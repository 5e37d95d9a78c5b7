/*
 * Placeholder fragment that only inflates frg_wait_for and holds no state or logic; the empty
 * public constructor lets the framework re-create it.
 */
package com.pet.qrcode.frg;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pet.qrcode.R;

/**
 * 暂未开放页面
 */
public class WaitForFrg extends Fragment {
    public WaitForFrg() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.frg_wait_for, container, false);
    }
}
