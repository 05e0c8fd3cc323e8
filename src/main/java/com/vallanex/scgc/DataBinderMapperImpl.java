/*
 * Maps each of the app's data binding layouts to its binding class. getDataBinder first sends the
 * root view's String tag through getLayoutId, so a binding is built only when the tag names the
 * very layout being asked for. It then picks the Impl class by layout ID. getLayoutId turns a tag
 * of the form "layout/<name>_0" into an R.layout ID and answers 0 for any other tag. Layouts with
 * several root views get no binding, and no variable ID is turned into a name.
 */
package com.vallanex.scgc;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.vallanex.scgc.databinding.ActivityFirstBindingImpl;
import com.vallanex.scgc.databinding.ActivityMainBindingImpl;
import com.vallanex.scgc.databinding.ActivityStarBindingImpl;
import com.vallanex.scgc.databinding.FragmentDetailMatterBindingImpl;
import com.vallanex.scgc.databinding.FragmentHomeBindingImpl;
import com.vallanex.scgc.databinding.FragmentHomeItemBindingImpl;
import com.vallanex.scgc.databinding.FragmentMyBindingImpl;
import com.vallanex.scgc.databinding.FragmentSonStarBindingImpl;
import com.vallanex.scgc.databinding.FragmentUserInfoBindingImpl;
import com.vallanex.scgc.databinding.SearchActivityBindingImpl;

/**
 * The app's binding mapper, as the data binding compiler would write it: a layout whose root
 * carries the tag "layout/<name>_0" gets its binding class.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // The tag must be a String naming this same layout: for a view tagged
        // "layout/fragment_my_0", a request for R.layout.fragment_home returns null. Each Impl
        // constructor sets the root view's tag to null, so a root that was already bound fails
        // this check and yields null.
        if (!(view.getTag() instanceof String) || getLayoutId((String) view.getTag()) != layoutId) {
            return null;
        }
        // Reached only when tag and ID agree; each branch builds the matching Impl, whose
        // constructor finds the views and schedules its first rebind.
        if (layoutId == R.layout.activity_first) {
            return new ActivityFirstBindingImpl(component, view);
        }
        if (layoutId == R.layout.activity_main) {
            return new ActivityMainBindingImpl(component, view);
        }
        if (layoutId == R.layout.activity_star) {
            return new ActivityStarBindingImpl(component, view);
        }
        if (layoutId == R.layout.fragment_detail_matter) {
            return new FragmentDetailMatterBindingImpl(component, view);
        }
        if (layoutId == R.layout.fragment_home) {
            return new FragmentHomeBindingImpl(component, view);
        }
        if (layoutId == R.layout.fragment_home_item) {
            return new FragmentHomeItemBindingImpl(component, view);
        }
        if (layoutId == R.layout.fragment_my) {
            return new FragmentMyBindingImpl(component, view);
        }
        if (layoutId == R.layout.fragment_son_star) {
            return new FragmentSonStarBindingImpl(component, view);
        }
        if (layoutId == R.layout.fragment_user_info) {
            return new FragmentUserInfoBindingImpl(component, view);
        }
        if (layoutId == R.layout.search_activity) {
            return new SearchActivityBindingImpl(component, view);
        }
        // Reached when layoutId is 0 and the tag is unknown, since getLayoutId then also answers
        // 0.
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // Layouts whose root is several views get no binding; every call returns null.
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        if ("layout/activity_first_0".equals(tag)) {
            return R.layout.activity_first;
        }
        if ("layout/activity_main_0".equals(tag)) {
            return R.layout.activity_main;
        }
        if ("layout/activity_star_0".equals(tag)) {
            return R.layout.activity_star;
        }
        if ("layout/fragment_detail_matter_0".equals(tag)) {
            return R.layout.fragment_detail_matter;
        }
        if ("layout/fragment_home_0".equals(tag)) {
            return R.layout.fragment_home;
        }
        if ("layout/fragment_home_item_0".equals(tag)) {
            return R.layout.fragment_home_item;
        }
        if ("layout/fragment_my_0".equals(tag)) {
            return R.layout.fragment_my;
        }
        if ("layout/fragment_son_star_0".equals(tag)) {
            return R.layout.fragment_son_star;
        }
        if ("layout/fragment_user_info_0".equals(tag)) {
            return R.layout.fragment_user_info;
        }
        if ("layout/search_activity_0".equals(tag)) {
            return R.layout.search_activity;
        }
        // 0 means no match; R resource IDs are never 0, so for an unknown tag getDataBinder's
        // comparison fails unless the caller also passed 0.
        return 0;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // No variable ID is turned into a name; every localId gets null.
        return null;
    }
}
