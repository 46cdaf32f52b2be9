/*
 * Builds a binding object for four layouts from a layout resource ID and the root view's tag, and
 * answers the reverse lookups: tag to layout ID, and numeric property ID to name. getDataBinder
 * narrows the layout ID to a local code, then requires the exact matching tag before constructing
 * the binding. All tables are static, filled once and only read afterwards.
 */
package com.norvavel.cpp;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.norvavel.cpp.databinding.DialogPermissionAdapterBindingImpl;
import com.norvavel.cpp.databinding.DialogProgressBindingImpl;
import com.norvavel.cpp.databinding.DialogYesOrNoBindingImpl;
import com.norvavel.cpp.databinding.LayoutBaseBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@SuppressWarnings("unchecked")
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local codes start at 1 because SparseIntArray.get returns 0 for an unknown key, so 0 must stay
   * free to mean the layout is not handled here.
   */
  private static final int LAYOUT__DIALOG_PERMISSION_ADAPTER = 1;

  private static final int LAYOUT__DIALOG_PROGRESS = 2;

  private static final int LAYOUT__DIALOG_YES_OR_NO = 3;

  private static final int LAYOUT__LAYOUT_BASE = 4;

  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(4);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout._dialog_permission_adapter, LAYOUT__DIALOG_PERMISSION_ADAPTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout._dialog_progress, LAYOUT__DIALOG_PROGRESS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout._dialog_yes_or_no, LAYOUT__DIALOG_YES_OR_NO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout._layout_base, LAYOUT__LAYOUT_BASE);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An unregistered layoutId yields 0, skips the block and ends in null rather than an
    // exception.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A registered layout whose root has no tag is a hard error, not a miss.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT__DIALOG_PERMISSION_ADAPTER: {
          // The tag must match exactly, including the "_0" suffix; any other non-null tag throws
          // with the received value in the message.
          if("layout/_dialog_permission_adapter_0".equals(tag)) {
            return new DialogPermissionAdapterBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for _dialog_permission_adapter is invalid. Received: " + tag);
        }
        case  LAYOUT__DIALOG_PROGRESS: {
          if("layout/_dialog_progress_0".equals(tag)) {
            return new DialogProgressBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for _dialog_progress is invalid. Received: " + tag);
        }
        case  LAYOUT__DIALOG_YES_OR_NO: {
          if("layout/_dialog_yes_or_no_0".equals(tag)) {
            return new DialogYesOrNoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for _dialog_yes_or_no is invalid. Received: " + tag);
        }
        case  LAYOUT__LAYOUT_BASE: {
          if("layout/_layout_base_0".equals(tag)) {
            return new LayoutBaseBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for _layout_base is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is checked; for every layout code this method returns null
      // unless that check throws.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // Null and unknown tags both give 0; "layout/_dialog_progress_0" gives
    // R.layout._dialog_progress, while "layout/_dialog_progress_1" gives 0.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for an ID outside 0 to 4, so unknown IDs come back as null.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // A new list is built on each call, holding one new base adapters mapper.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * The nested class is initialized only on first access, so the table is filled lazily under JVM
   * class-initialization rules.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(5);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "item");
      sKeys.put(2, "message");
      sKeys.put(3, "presenter");
      sKeys.put(4, "title");
    }
  }

  /**
   * Each key is the exact tag that getDataBinder accepts for that layout.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(4);

    static {
      sKeys.put("layout/_dialog_permission_adapter_0", com.norvavel.cpp.R.layout._dialog_permission_adapter);
      sKeys.put("layout/_dialog_progress_0", com.norvavel.cpp.R.layout._dialog_progress);
      sKeys.put("layout/_dialog_yes_or_no_0", com.norvavel.cpp.R.layout._dialog_yes_or_no);
      sKeys.put("layout/_layout_base_0", com.norvavel.cpp.R.layout._layout_base);
    }
  }
}
