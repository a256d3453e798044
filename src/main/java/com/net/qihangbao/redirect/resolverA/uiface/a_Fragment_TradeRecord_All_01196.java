/*
 * Supplies the view for one trade-record tab by inflating its layout without attaching it to the
 * container, since the fragment manager attaches it. The click handler is empty.
 */
package com.net.qihangbao.redirect.resolverA.uiface;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.net.qihangbao.R;

/**
 * 交易记录界面
 */
public class a_Fragment_TradeRecord_All_01196 extends Fragment implements View.OnClickListener {


    /**
     * Public no-argument constructor, which the framework needs to recreate the fragment after its
     * state is restored.
     */
    public a_Fragment_TradeRecord_All_01196() {
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view= inflater.inflate(R.layout.a_trade_record_f1_01196, container, false);
        return view;
    }
    @Override
    public void onClick(View v) {
    }
}
