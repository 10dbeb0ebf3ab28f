package com.code;

import android.support.design.widget.TabLayout;
import android.support.v4.g.v;
import android.view.View;

import butterknife.Unbinder;

import com.vclip.videostatus.songs.R;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    target.tab_layout = butterknife.a.a_2.b(source, R.id.tab_layout, "field 'tab_layout'", TabLayout.class);
    target.pager = butterknife.a.a_2.b(source, R.id.pager, "field 'pager'", v.class);
  }
}
