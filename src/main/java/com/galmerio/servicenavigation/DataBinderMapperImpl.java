/*
 * Turns Android layout resource ids into data-binding objects for eleven layouts, and converts tag
 * strings and variable ids back into resource ids and names. Each getDataBinder overload first
 * maps the resource id through INTERNAL_LAYOUT_ID_LOOKUP to a small local id from 1 to 11. It then
 * reads the root view's tag, checks it against the expected "layout/<name>_0" string and
 * constructs the matching binding class. getLayoutId goes the other way, from tag string to
 * resource id through InnerLayoutIdLookup. convertBrIdToString names variable ids through
 * InnerBrLookup. collectDependencies returns one further mapper, the base adapters mapper from the
 * androidx data-binding library.
 */
package com.galmerio.servicenavigation;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.galmerio.servicenavigation.databinding.FragmentImageDiagnosticBindingImpl;
import com.galmerio.servicenavigation.databinding.FragmentReportDetailBindingImpl;
import com.galmerio.servicenavigation.databinding.FragmentReportImageBindingImpl;
import com.galmerio.servicenavigation.databinding.FragmentServiceBulletinUrlBindingImpl;
import com.galmerio.servicenavigation.databinding.LayoutImageDiagnosticStatusItemBindingImpl;
import com.galmerio.servicenavigation.databinding.LayoutImageSummaryFieldBindingImpl;
import com.galmerio.servicenavigation.databinding.LayoutReportDetailConditionItemBindingImpl;
import com.galmerio.servicenavigation.databinding.LayoutReportDetailItemBindingImpl;
import com.galmerio.servicenavigation.databinding.LayoutSearchBindingImpl;
import com.galmerio.servicenavigation.databinding.ToolbarFooterBindingImpl;
import com.galmerio.servicenavigation.databinding.ToolbarSubHeaderBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local ids start at 1 because SparseIntArray.get returns 0 for an absent key, so 0 can only
   * mean the layout is not one of these eleven.
   */
  private static final int LAYOUT_FRAGMENTIMAGEDIAGNOSTIC = 1;

  private static final int LAYOUT_FRAGMENTREPORTDETAIL = 2;

  private static final int LAYOUT_FRAGMENTREPORTIMAGE = 3;

  private static final int LAYOUT_FRAGMENTSERVICEBULLETINURL = 4;

  private static final int LAYOUT_LAYOUTIMAGEDIAGNOSTICSTATUSITEM = 5;

  private static final int LAYOUT_LAYOUTIMAGESUMMARYFIELD = 6;

  private static final int LAYOUT_LAYOUTREPORTDETAILCONDITIONITEM = 7;

  private static final int LAYOUT_LAYOUTREPORTDETAILITEM = 8;

  private static final int LAYOUT_LAYOUTSEARCH = 9;

  private static final int LAYOUT_TOOLBARFOOTER = 10;

  private static final int LAYOUT_TOOLBARSUBHEADER = 11;

  /**
   * Keys are R.layout resource ids and values are the local ids above; the capacity of 11 matches
   * the eleven puts in the static block.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(11);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_image_diagnostic, LAYOUT_FRAGMENTIMAGEDIAGNOSTIC);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_report_detail, LAYOUT_FRAGMENTREPORTDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_report_image, LAYOUT_FRAGMENTREPORTIMAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_service_bulletin_url, LAYOUT_FRAGMENTSERVICEBULLETINURL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_image_diagnostic_status_item, LAYOUT_LAYOUTIMAGEDIAGNOSTICSTATUSITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_image_summary_field, LAYOUT_LAYOUTIMAGESUMMARYFIELD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_report_detail_condition_item, LAYOUT_LAYOUTREPORTDETAILCONDITIONITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_report_detail_item, LAYOUT_LAYOUTREPORTDETAILITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_search, LAYOUT_LAYOUTSEARCH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.toolbar_footer, LAYOUT_TOOLBARFOOTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.toolbar_sub_header, LAYOUT_TOOLBARSUBHEADER);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // A resource id that is not in the lookup yields 0, which skips the switch and reaches the
    // final return null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag records which layout file the root view came from; a known layout whose view has
      // no tag throws rather than returning null.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Every local id from 1 to 11 has a case, and each case either returns a binding or throws,
      // so a known layout never falls through to null here.
      switch(localizedLayoutId) {
        case  LAYOUT_FRAGMENTIMAGEDIAGNOSTIC: {
          // Only the exact "_0" tag is accepted; any other tag throws IllegalArgumentException
          // naming the layout and the tag that was received.
          if ("layout/fragment_image_diagnostic_0".equals(tag)) {
            return new FragmentImageDiagnosticBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_image_diagnostic is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTREPORTDETAIL: {
          if ("layout/fragment_report_detail_0".equals(tag)) {
            return new FragmentReportDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_report_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTREPORTIMAGE: {
          if ("layout/fragment_report_image_0".equals(tag)) {
            return new FragmentReportImageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_report_image is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSERVICEBULLETINURL: {
          if ("layout/fragment_service_bulletin_url_0".equals(tag)) {
            return new FragmentServiceBulletinUrlBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_service_bulletin_url is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTIMAGEDIAGNOSTICSTATUSITEM: {
          if ("layout/layout_image_diagnostic_status_item_0".equals(tag)) {
            return new LayoutImageDiagnosticStatusItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_image_diagnostic_status_item is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTIMAGESUMMARYFIELD: {
          if ("layout/layout_image_summary_field_0".equals(tag)) {
            // This binding's constructor takes an array of root views, so the single view is
            // wrapped in a one-element array.
            return new LayoutImageSummaryFieldBindingImpl(component, new View[]{view});
          }
          throw new IllegalArgumentException("The tag for layout_image_summary_field is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTREPORTDETAILCONDITIONITEM: {
          if ("layout/layout_report_detail_condition_item_0".equals(tag)) {
            return new LayoutReportDetailConditionItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_report_detail_condition_item is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTREPORTDETAILITEM: {
          if ("layout/layout_report_detail_item_0".equals(tag)) {
            return new LayoutReportDetailItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_report_detail_item is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTSEARCH: {
          if ("layout/layout_search_0".equals(tag)) {
            return new LayoutSearchBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_search is invalid. Received: " + tag);
        }
        case  LAYOUT_TOOLBARFOOTER: {
          if ("layout/toolbar_footer_0".equals(tag)) {
            return new ToolbarFooterBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for toolbar_footer is invalid. Received: " + tag);
        }
        case  LAYOUT_TOOLBARSUBHEADER: {
          if ("layout/toolbar_sub_header_0".equals(tag)) {
            return new ToolbarSubHeaderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for toolbar_sub_header is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for layout ids missing from INTERNAL_LAYOUT_ID_LOOKUP.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup, so views[0] below is always present.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is checked; the remaining views are passed on unchecked.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Only layout_image_summary_field is handled on the multi-view path, so any other known
      // layout id leaves the switch and returns null.
      switch(localizedLayoutId) {
        case  LAYOUT_LAYOUTIMAGESUMMARYFIELD: {
          if ("layout/layout_image_summary_field_0".equals(tag)) {
            return new LayoutImageSummaryFieldBindingImpl(component, views);
          }
          throw new IllegalArgumentException("The tag for layout_image_summary_field is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag returns 0, the same result as an unknown tag.
    if (tag == null) {
      return 0;
    }
    // For example, "layout/layout_search_0" gives R.layout.layout_search, while a missing key
    // gives null, which is turned into 0 rather than being unboxed.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for any id outside 0 to 5.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The capacity of 1 matches the single mapper added.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Index 0 is "_all", and indexes 1 to 5 hold the bindable variable names in alphabetical order.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(6);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "condition");
      sKeys.put(2, "controller");
      sKeys.put(3, "detail");
      sKeys.put(4, "reportItem");
      sKeys.put(5, "statusItem");
    }
  }

  /**
   * Keys must match, character for character, the tag strings compared in getDataBinder, so that a
   * tag maps back to the same layout that accepts it.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(11);

    static {
      sKeys.put("layout/fragment_image_diagnostic_0", R.layout.fragment_image_diagnostic);
      sKeys.put("layout/fragment_report_detail_0", R.layout.fragment_report_detail);
      sKeys.put("layout/fragment_report_image_0", R.layout.fragment_report_image);
      sKeys.put("layout/fragment_service_bulletin_url_0", R.layout.fragment_service_bulletin_url);
      sKeys.put("layout/layout_image_diagnostic_status_item_0", R.layout.layout_image_diagnostic_status_item);
      sKeys.put("layout/layout_image_summary_field_0", R.layout.layout_image_summary_field);
      sKeys.put("layout/layout_report_detail_condition_item_0", R.layout.layout_report_detail_condition_item);
      sKeys.put("layout/layout_report_detail_item_0", R.layout.layout_report_detail_item);
      sKeys.put("layout/layout_search_0", R.layout.layout_search);
      sKeys.put("layout/toolbar_footer_0", R.layout.toolbar_footer);
      sKeys.put("layout/toolbar_sub_header_0", R.layout.toolbar_sub_header);
    }
  }
}
