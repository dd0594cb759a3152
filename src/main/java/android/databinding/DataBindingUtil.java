/*
 * Inflates layouts, or sets an activity's content, and returns the generated binding; it also
 * finds a binding already attached to a view. The creating paths resolve a layout id through one
 * shared DataBinderMapper. inflate and setContentView already know the id, while bind and
 * getBinding first turn the root view's String tag into an id. Overloads without a component use
 * the static default component as it stands at call time, so setDefaultComponent affects only
 * later calls.
 */
package android.databinding;

import android.app.Activity;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

public class DataBindingUtil {
  private static DataBinderMapper mapper = new DataBinderMapper();
  /**
   * Starts null and changes only through setDefaultComponent.
   */
  private static DataBindingComponent defaultComponent = null;

  private DataBindingUtil() {
  }

  public static void setDefaultComponent(DataBindingComponent bindingComponent) {
    defaultComponent = bindingComponent;
  }

  public static DataBindingComponent getDefaultComponent() {
    return defaultComponent;
  }

  public static <T extends ViewDataBinding> T inflate(LayoutInflater inflater, int layoutId, @Nullable ViewGroup parent, boolean attachToParent) {
    return inflateWithComponent(inflater, layoutId, parent, attachToParent, defaultComponent);
  }

  public static <T extends ViewDataBinding> T inflate(LayoutInflater inflater, int layoutId, @Nullable ViewGroup parent, boolean attachToParent, DataBindingComponent bindingComponent) {
    return inflateWithComponent(inflater, layoutId, parent, attachToParent, bindingComponent);
  }

  public static <T extends ViewDataBinding> T inflateWithComponent(LayoutInflater inflater, int layoutId, @Nullable ViewGroup parent, boolean attachToParent, DataBindingComponent bindingComponent) {
    // The new views can be read back from parent only when they were attached to it; otherwise
    // inflate returns the layout root, which is bound directly.
    boolean useChildren = parent != null && attachToParent;
    // The child count is taken before inflating, so the inflated views are those at index
    // startChildren and up. For example, a parent with 2 children that gains 1 holds the new child
    // at index 2.
    int startChildren = useChildren?parent.getChildCount():0;
    View view = inflater.inflate(layoutId, parent, attachToParent);
    return useChildren?createBindingFromChildren(bindingComponent, parent, startChildren, layoutId):createBinding(bindingComponent, view, layoutId);
  }

  /**
   * The binding of a layout root that was inflated without one: an existing binding wins,
   * otherwise one is made from the root tag.
   */
  public static <T extends ViewDataBinding> T bind(View root) {
    return bind(root, defaultComponent);
  }

  public static <T extends ViewDataBinding> T bind(View root, DataBindingComponent bindingComponent) {
    return getBindingWithComponent(root, bindingComponent);
  }

  public static <T extends ViewDataBinding> T getBinding(View view) {
    return getBindingWithComponent(view, defaultComponent);
  }

  /**
   * A binding already on the view wins. Otherwise the view's tag must be a String that getLayoutId
   * maps to a nonzero id, or IllegalArgumentException is thrown. The cast to T is unchecked.
   */
  public static <T extends ViewDataBinding> T getBindingWithComponent(View view, DataBindingComponent bindingComponent) {
    ViewDataBinding binding = getExistingBinding(view);
    if(binding == null) {
      Object tag = view.getTag();
      if(!(tag instanceof String)) {
        throw new IllegalArgumentException("View is not a binding layout");
      }

      String layoutName = (String)tag;
      int layoutId = mapper.getLayoutId(layoutName);
      if(layoutId == 0) {
        throw new IllegalArgumentException("View is not a binding layout");
      }

      binding = mapper.getDataBinder(bindingComponent, view, layoutId);
    }

    return (T) binding;
  }

  static <T extends ViewDataBinding> T createBindingFromViews(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    return (T) mapper.getDataBinderForViews(bindingComponent, views, layoutId);
  }

  static <T extends ViewDataBinding> T createBinding(DataBindingComponent bindingComponent, View view, int layoutId) {
    return (T) mapper.getDataBinder(bindingComponent, view, layoutId);
  }

  public static <T extends ViewDataBinding> T findBindingInParents(View view) {
    ViewDataBinding binding = null;

    // Walks from view up through its parents and returns the first binding found. It returns null
    // if a layout root tag or a parent that is not a View ends the walk first.
    while(view != null) {
      binding = ViewDataBinding.getBinding(view);
      if(binding != null) {
        break;
      }

      Object layout = view.getTag();
      if(layout instanceof String) {
        String tag = (String)layout;
        if(tag.startsWith("layout") && tag.endsWith("_0")) {
          // A tag naming a layout root ends the search without a binding
          char type = tag.charAt(6);
          int slashIndex = tag.indexOf('/', 7);
          if(type == '/') {
            if(slashIndex == -1) {
              break;
            }
          } else if(type == '-' && slashIndex != -1) {
            if(tag.indexOf('/', slashIndex + 1) == -1) {
              break;
            }
          }
        }
      }

      ViewParent parent = view.getParent();
      view = parent instanceof View?(View)parent:null;
    }

    return (T) binding;
  }

  public static <T extends ViewDataBinding> T getExistingBinding(View view) {
    return (T) ViewDataBinding.getBinding(view);
  }

  public static <T extends ViewDataBinding> T setContentView(Activity activity, int layoutId) {
    return setContentViewWithComponent(activity, layoutId, defaultComponent);
  }

  public static <T extends ViewDataBinding> T setContentViewWithComponent(Activity activity, int layoutId, DataBindingComponent bindingComponent) {
    // After setContentView the layout's views sit inside the window's content frame, found by
    // android.R.id.content. A startChildren of 0 treats all of its children as the inflated views.
    activity.setContentView(layoutId);
    ViewGroup content = (ViewGroup)activity.getWindow().getDecorView().findViewById(android.R.id.content);
    return createBindingFromChildren(bindingComponent, content, 0, layoutId);
  }

  public static String convertBrIdToString(int id) {
    return mapper.convertBrIdToString(id);
  }

  private static <T extends ViewDataBinding> T createBindingFromChildren(DataBindingComponent bindingComponent, ViewGroup container, int startChildren, int layoutId) {
    // Exactly one view added since startChildren goes to createBinding. Any other count, zero
    // included, is copied in order into an array for createBindingFromViews. Example:
    // startChildren 2 with 5 children now gives the views at indexes 2, 3 and 4.
    int endChildren = container.getChildCount();
    int childrenAdded = endChildren - startChildren;
    ViewDataBinding binding;
    if(childrenAdded == 1) {
      View children = container.getChildAt(endChildren - 1);
      binding = createBinding(bindingComponent, children, layoutId);
    } else {
      View[] views = new View[childrenAdded];

      for(int i = 0; i < childrenAdded; ++i) {
        views[i] = container.getChildAt(i + startChildren);
      }

      binding = createBindingFromViews(bindingComponent, views, layoutId);
    }

    return (T) binding;
  }
}
