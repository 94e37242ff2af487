/*
 * Declares the views of fragment_manager_submit_post that callers reach directly, plus the two
 * variables a subclass must accept. The constructor stores views passed in a fixed order.
 * FragmentManagerSubmitPostBindingImpl finds them by id and wires its click, focus and text
 * listeners to the fragment given to setFragment. Its setViewModel passes the view model to the
 * toolbar binding and the share box. The static inflate creates the view tree and returns its
 * binding.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.garlevio.android.voicestorm.customviews.DocumentsView;
import com.garlevio.android.voicestorm.submit.ManagerSubmitPostFragment;
import com.garlevio.enterprise.iamvz.R;

import viewmodel.SubmitViewModel;

/** Binding of fragment_manager_submit_post, the manager's post form. */
public abstract class FragmentManagerSubmitPostBinding extends ViewDataBinding {
  /**
   * This is a binding of its own for the included toolbar, not a plain view; the view model
   * reaches it through setViewModel in the impl.
   */
  public final ManagerSubmitToolbarBinding toolbarInclude;
  public final EditText titleEdit;
  public final EditText bodyEdit;
  public final TextView linkText;
  public final AppCompatImageButton boldButton;
  public final AppCompatImageButton italicButton;
  public final AppCompatImageButton underlineButton;
  public final FrameLayout imagePagerContainer;
  /**
   * leftPanel and rightPanel are plain Views used as tap areas beside imagePager. In the impl,
   * tapping them steps to the previous or next image.
   */
  public final View leftPanel;
  public final ViewPager imagePager;
  public final View rightPanel;
  public final ConstraintLayout attachmentsLayout;
  public final DocumentsView documentsView;
  public final CheckBox shareCheckBox;

  /**
   * Parameters are positional, and several share a type (two EditTexts, three image buttons, two
   * plain Views). A swapped argument therefore still compiles and silently binds the wrong view.
   */
  protected FragmentManagerSubmitPostBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ManagerSubmitToolbarBinding toolbarInclude, EditText titleEdit, EditText bodyEdit, TextView linkText,
      AppCompatImageButton boldButton, AppCompatImageButton italicButton, AppCompatImageButton underlineButton,
      FrameLayout imagePagerContainer, View leftPanel, ViewPager imagePager, View rightPanel,
      ConstraintLayout attachmentsLayout, DocumentsView documentsView, CheckBox shareCheckBox) {
    // _localFieldCount goes straight to ViewDataBinding; the impl passes 0, so no observable
    // fields are tracked.
    super(_bindingComponent, _root, _localFieldCount);
    this.toolbarInclude = toolbarInclude;
    this.titleEdit = titleEdit;
    this.bodyEdit = bodyEdit;
    this.linkText = linkText;
    this.boldButton = boldButton;
    this.italicButton = italicButton;
    this.underlineButton = underlineButton;
    this.imagePagerContainer = imagePagerContainer;
    this.leftPanel = leftPanel;
    this.imagePager = imagePager;
    this.rightPanel = rightPanel;
    this.attachmentsLayout = attachmentsLayout;
    this.documentsView = documentsView;
    this.shareCheckBox = shareCheckBox;
  }

  public abstract void setFragment(@Nullable ManagerSubmitPostFragment fragment);

  public abstract void setViewModel(@Nullable SubmitViewModel viewModel);

  /** Inflates fragment_manager_submit_post with the default binding component. */
  @NonNull
  public static FragmentManagerSubmitPostBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot follows LayoutInflater: when true the new tree is added to root, and when false
    // root only supplies layout parameters.
    return ViewDataBinding.<FragmentManagerSubmitPostBinding>inflateInternal(inflater, R.layout.fragment_manager_submit_post, root, attachToRoot,
        DataBindingUtil.getDefaultComponent());
  }
}
