/*
 * Binds a post layout: it finds the post views in a 14-slot array, hands them to PostBaseBinding,
 * and nests the included discussion header binding. Its only bound value is the content view
 * background, which is written when dirty bit 1 is set. invalidateAll, hasPendingBindings,
 * executeBindings and setLifecycleOwner each pass through to the header binding as well, so the
 * two stay in step.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ViewBindingAdapter;
import androidx.lifecycle.LifecycleOwner;

import app.util.ViewUtils;

import com.garlevio.android.voicestorm.customviews.PostView;
import com.garlevio.android.voicestorm.customviews.SocialReactionsView;
import com.garlevio.android.voicestorm.feed.QuickPollView;
import com.garlevio.dscore.ui.components.DsTextView;

public class PostBinding extends PostBaseBinding {
   /**
    * Tells mapBindings that the view in slot 1 includes the discussion header layout, and that the
    * header's binding goes in slot 4.
    */
   @Nullable
   private static final ViewDataBinding.IncludedLayouts INCLUDES = new ViewDataBinding.IncludedLayouts(14);
   /**
    * Maps each view id to its slot in the 14-entry array that the private constructor reads.
    */
   @Nullable
   private static final SparseIntArray VIEW_IDS = new SparseIntArray();
   @Nullable
   private final InternalDiscussionHeaderBinding discussionHeaderBinding;
   /**
    * Bit 1 means the background must be applied again; the constructor's -1 is replaced by 1 once
    * invalidateAll runs.
    */
   private long dirtyFlags;

   static {
      INCLUDES.setIncludes(1, new String[]{"include_internal_discussion_header"}, new int[]{4}, new int[]{com.garlevio.enterprise.iamvz.R.layout.include_internal_discussion_header});
      VIEW_IDS.put(com.garlevio.enterprise.iamvz.R.id.post_author_view, 3);
      VIEW_IDS.put(com.garlevio.enterprise.iamvz.R.id.post_upper_view_container, 5);
      VIEW_IDS.put(com.garlevio.enterprise.iamvz.R.id.post_content_view_container, 6);
      VIEW_IDS.put(com.garlevio.enterprise.iamvz.R.id.post_title, 7);
      VIEW_IDS.put(com.garlevio.enterprise.iamvz.R.id.social_reactions_view, 8);
      VIEW_IDS.put(com.garlevio.enterprise.iamvz.R.id.post_quick_poll, 9);
      VIEW_IDS.put(com.garlevio.enterprise.iamvz.R.id.post_categories, 10);
      VIEW_IDS.put(com.garlevio.enterprise.iamvz.R.id.post_bottom_view_container, 11);
      VIEW_IDS.put(com.garlevio.enterprise.iamvz.R.id.post_lock, 12);
      VIEW_IDS.put(com.garlevio.enterprise.iamvz.R.id.post_publish_date, 13);
   }

   public PostBinding(@Nullable DataBindingComponent component, @NonNull View view) {
      this(component, view, mapBindings(component, view, 14, INCLUDES, VIEW_IDS));
   }

   private PostBinding(DataBindingComponent component, View view, Object[] bindings) {
      // Slot 3 is the author view; it gets its own AuthorViewBinding only when the view exists,
      // and a missing view leaves a null binding.
      super(component, view, 0, (FrameLayout)bindings[0], bindings[3] != null?AuthorViewBinding.bind((View)bindings[3]):null, (LinearLayout)bindings[11], (DsTextView)bindings[10], (FrameLayout)bindings[6], (LinearLayout)bindings[2], (ImageButton)bindings[12], (DsTextView)bindings[13], (QuickPollView)bindings[9], (DsTextView)bindings[7], (FrameLayout)bindings[5], (PostView)bindings[1], (SocialReactionsView)bindings[8]);
      this.dirtyFlags = -1L;
      // Clears the tags that were used to find these views while mapping; setRootTag then ties the
      // root view to this binding.
      this.postRootLayout.setTag((Object)null);
      this.discussionHeaderBinding = (InternalDiscussionHeaderBinding)bindings[4];
      this.setContainedBinding(this.discussionHeaderBinding);
      this.postContentView.setTag((Object)null);
      this.postReactionsContainer.setTag((Object)null);
      this.setRootTag(view);
      // This must come after the header binding is stored, because invalidateAll calls into it.
      this.invalidateAll();
   }

   @Override
   protected void executeBindings() {
      long dirtyFlags;
      // Copies and clears the flags under the lock, so an invalidation that arrives during this
      // pass sets bits for the next pass and is not lost.
      synchronized(this) {
         dirtyFlags = this.dirtyFlags;
         this.dirtyFlags = 0L;
      }

      if((dirtyFlags & 1L) != 0L) {
         ViewBindingAdapter.setBackground(this.postContentView, ViewUtils.getItemBackground());
      }

      // Runs the header's pending bindings after this binding's own work.
      executeBindingsOn(this.discussionHeaderBinding);
   }

   @Override
   public boolean hasPendingBindings() {
      synchronized(this) {
         if(this.dirtyFlags != 0L) {
            return true;
         }
      }

      // Pending work in the included header also counts as pending for the post.
      if(this.discussionHeaderBinding.hasPendingBindings()) {
         return true;
      } else {
         return false;
      }
   }

   @Override
   public void invalidateAll() {
      synchronized(this) {
         this.dirtyFlags = 1L;
      }

      this.discussionHeaderBinding.invalidateAll();
      this.requestRebind();
   }

   @Override
   protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
      // No observable fields are registered (the local field count is 0), so there is never a
      // change to record.
      return false;
   }

   @Override
   public void setLifecycleOwner(@Nullable LifecycleOwner owner) {
      super.setLifecycleOwner(owner);
      this.discussionHeaderBinding.setLifecycleOwner(owner);
   }

   @Override
   public boolean setVariable(int variableId, @Nullable Object variable) {
      // Reports every variable id as handled but does not store the value, so no variable changes
      // the views.
      return true;
   }
}
