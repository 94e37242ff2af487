/*
 * Binds a bookmarked-post row. The post title goes into the title text, an optional colour is
 * applied to the link button text, and the row background is set on a full invalidation. Each
 * setter stores its variable, sets a dirty bit under the object lock and requests a rebind.
 * executeBindings later takes and clears the bits and updates only the views whose inputs changed.
 * Bit 0x1 tracks the bookmark, 0x2 the colour and 0x4 a full invalidation, so the masks 0x5 and
 * 0x6 each mean "this input changed, or everything did".
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class BookmarkPostBinding extends BookmarkPostBindingBase {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludedLayouts = null;
  @Nullable
  private static final SparseIntArray sViewIdToIndex;
  static {
    // Views that have only plain ids go into slots 3 and 4 of the bindings array. Slot 0 is the
    // root, and slots 1 and 2 come from the layout's binding tags.
    sViewIdToIndex = new SparseIntArray();
    sViewIdToIndex.put(com.garlevio.enterprise.iamvz.R.id.post_bookmark_image, 3);
    sViewIdToIndex.put(com.garlevio.enterprise.iamvz.R.id.arrow_indicator, 4);
  }
  /**
   * Starts with every bit set, but the constructor's invalidateAll replaces it with 0x4 before any
   * pass runs.
   */
  private long mDirtyFlags = -1L;

  public BookmarkPostBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(
      bindingComponent,
      root,
      ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludedLayouts, sViewIdToIndex));
  }

  private BookmarkPostBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(
      bindingComponent,
      root,
      0,
      (android.widget.ImageView) bindings[4],
      (com.garlevio.dscore.ui.components.DsTextView) bindings[1],
      (com.garlevio.android.voicestorm.customviews.LinkButton) bindings[2],
      (android.widget.LinearLayout) bindings[0],
      (android.widget.ImageView) bindings[3]);
    // Clears the tags that mapBindings used to find the bound views.
    this.titleText.setTag(null);
    this.linkButton.setTag(null);
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Assigns rather than ORs: the 0x4 bit alone reaches every view, because each update block
      // tests a mask that includes it.
      mDirtyFlags = 0x4L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // Ids 7 and 1 match the property ids the setters pass to notifyPropertyChanged. Any other id
    // returns false to report that the variable was not applied.
    if (7 == variableId) {
      setBookmark((com.garlevio.dsapi.v1.type.DsApiUserBookmark) variable);
    }
    else if (1 == variableId) {
      setTitleColor((java.lang.Integer) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setBookmark(@Nullable com.garlevio.dsapi.v1.type.DsApiUserBookmark Bookmark) {
    this.mBookmark = Bookmark;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(7);
    super.requestRebind();
  }

  @Override
  public void setTitleColor(@Nullable java.lang.Integer TitleColor) {
    this.mTitleColor = TitleColor;
    synchronized(this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(1);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    // Copies and zeroes the flags under the lock. A setter that runs during this pass then sets
    // fresh bits and schedules another pass, so its change is not lost.
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    com.garlevio.dsapi.v1.type.DsApiUserBookmark bookmark = mBookmark;
    com.garlevio.dsapi.v1.type.DsApiUserPostBookmark bookmarkPost = null;
    java.lang.String bookmarkPostTitle = null;
    java.lang.Integer titleColor = mTitleColor;
    int titleColorJavaLangObjectNullInt0 = 0;

    if ((dirtyFlags & 0x5L) != 0) {
      // A null bookmark or a null post leaves the title null, and that null is still written to
      // the title view.
      if (bookmark != null) {
        // read bookmark.post
        bookmarkPost = bookmark.post;
      }

      if (bookmarkPost != null) {
        // read bookmark.post.title
        bookmarkPostTitle = bookmarkPost.title;
      }
    }
    if ((dirtyFlags & 0x6L) != 0) {
        // read safeUnbox(titleColor)
        titleColorJavaLangObjectNullInt0 = androidx.databinding.ViewDataBinding.safeUnbox(titleColor);
    }
    if ((dirtyFlags & 0x5L) != 0) {
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, bookmarkPostTitle);
    }
    if ((dirtyFlags & 0x6L) != 0) {
      this.linkButton.setTextColor(titleColorJavaLangObjectNullInt0);
    }
    // The background is applied only on a full invalidation (0x4), never on a bookmark or colour
    // change.
    if ((dirtyFlags & 0x4L) != 0) {
        androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.mboundView0, app.util.ViewUtils.getItemBackground());
    }
  }
  /* flag mapping
      flag 0 (0x1L): bookmark
      flag 1 (0x2L): titleColor
      flag 2 (0x4L): invalidate all
    flag mapping end*/
}
