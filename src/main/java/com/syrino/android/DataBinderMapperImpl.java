/*
 * Maps data-binding ids and tags for this module: BR ids become names through BrLookup, layout
 * tags become layout ids through LayoutIdLookup, and the base-adapters mapper is returned as a
 * dependency. Both getDataBinder overloads check the tag rule for the layout and then return null,
 * so no binding is built here.
 */
package com.syrino.android;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

import bindingmaps.BrLookup;
import bindingmaps.LayoutIdLookup;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * A layout needs a tagged root only when its entry is above zero, since SparseIntArray.get gives
   * 0 for an absent key.
   */
  public static final SparseIntArray tagRequiredLayouts;

  static {
    tagRequiredLayouts = new SparseIntArray(0);
  }

  @ Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  @ Override
  public String convertBrIdToString(int localId) {
    return BrLookup.keys.get(localId);
  }

  @ Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    if (tagRequiredLayouts.get(layoutId) > 0) {
      if (view.getTag() == null) {
          throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @ Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // An unknown tag gives 0, the same result as a null tag.
    Integer tmpVal = (Integer) LayoutIdLookup.keys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @ Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    // Returning early on a null or empty array keeps views[0] from being read out of bounds.
    if(views == null || views.length == 0) {
        return null;
    }
    if (tagRequiredLayouts.get(layoutId) > 0) {
      if(views[0].getTag() == null) {
          throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }
}
