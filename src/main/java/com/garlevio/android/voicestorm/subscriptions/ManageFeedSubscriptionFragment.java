/*
 * Shows the user's categories as a list in which each parent and its child categories can be
 * subscribed or unsubscribed and can show or hide a description. onCreateView inflates the layout
 * and starts loading through a task fragment. onGetCategories stores the result in PostRepository,
 * shows either the list or the empty view, installs CategoryAdapter and refreshes the menu. A
 * subscription click sends a request through the view model, and only the success callback updates
 * PostRepository and flips the button. Done refuses to close while a subscription is required and
 * none exists; otherwise it hands the static change flag to PostRepository, resets it and finishes
 * the activity.
 */
package com.garlevio.android.voicestorm.subscriptions;

import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextPaint;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.PostRepository;

import androidx.recyclerview.widget.LinearLayoutManager;
import com.garlevio.android.voicestorm.activity.ActivityNavigator;
import com.garlevio.android.voicestorm.activity.CallbackKeep;
import com.garlevio.android.voicestorm.activity.ProgressFragment;
import com.garlevio.android.voicestorm.customviews.SubscriptionButton;
import com.garlevio.android.voicestorm.messaging.ConversationMessageListActivity;
import com.garlevio.dsapi.v1.DsApiError;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.type.DsApiCategories;
import com.garlevio.dsapi.v1.type.DsApiCategory;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.enterprise.iamvz.R;

import app.categories.CategoryViewModel;

import app.binding.CategoriesBaseBinding;
import app.binding.SubCategoryBindingBase;
import app.binding.SubscriptionCategoryBindingBase;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import app.net.ApiLogger;
import app.net.AppConfig;
import app.net.SessionManager;

public class ManageFeedSubscriptionFragment extends ProgressFragment implements View.OnClickListener {

    public static final String FRAGMENT_TAG =
            ManageFeedSubscriptionFragment.class.getName() + ".FRAGMENT_TAG";
    /**
     * Static final, so it is read once when the class initializes and keeps that user id for the
     * rest of the process.
     */
    public static final long networkId
            = SessionManager.getInstance().getUserId();
    /**
     * Static, so it is shared by all instances and survives fragment recreation; any subscription
     * click sets it, and Done consumes and resets it.
     */
    private static boolean subscriptionChanged = false;
    private CategoriesBaseBinding binding;
    /**
     * Defaults to false, so Done stays visible until a load reports no categories.
     */
    private boolean noCategories;
    private CategoryViewModel viewModel;

    @CallbackKeep
    private void fetchCategories() {
        // The callback is named by string, so renaming onGetCategories breaks delivery;
        // handleApiErrors uses fetchCategories the same way as its retry target.
        SubscriptionsTaskFragment taskFragment = SubscriptionsTaskFragment.findOrCreate(getFragmentManager());
        taskFragment.loadCategories(createFragmentCallback("onGetCategories"));
    }

    @Override
    public void onClick(View v) {
        // Only the contact-manager link is handled; it opens a manager-to-member conversation that
        // returns to Home.
        if (v.getId() == R.id.contact_manager_link) {
            Resources res = getResources();
            ConversationMessageListActivity.start(getHelperActivity(),
                    res.getString(R.string.new_message_select_community_managers), null,
                    DsApiEnums.ConversationTypeEnum.ManagerToMember,
                    ActivityNavigator.Destination.Home.name());
        }
    }

    @CallbackKeep
    private void onGetCategories(DsApiResponse<DsApiCategories> dsApiCategoriesDsApiResponse) {
        if (ApiLogger.isSuccess(dsApiCategoriesDsApiResponse)) {
            // Null and empty both count as no categories, which hides the list and shows the empty
            // view.
            noCategories = dsApiCategoriesDsApiResponse.result.categories == null ||
                    dsApiCategoriesDsApiResponse.result.categories.size() < 1;
            binding.categoryList.setVisibility(noCategories ? View.GONE : View.VISIBLE);
            binding.emptyView.setVisibility(noCategories ? View.VISIBLE : View.GONE);
            binding.categoryList.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
            // Must run before new CategoryAdapter, because the adapter reads
            // PostRepository.getCategories() when it is constructed.
            PostRepository.setCategories(dsApiCategoriesDsApiResponse.result.categories);
            PostRepository.setRequireSubscriptionSelection(dsApiCategoriesDsApiResponse.result.requireSubscriptionSelection);
            binding.categoryList.setAdapter(new CategoryAdapter());
            // Makes onPrepareOptionsMenu run again so Done follows the new noCategories value.
            getActivity().invalidateOptionsMenu();
            getHelperActivity().updateNavigationIcon(!noCategories);
        } else {
            // On failure, handleApiErrors gets fetchCategories as the retry callback.
            handleApiErrors(true, null, createFragmentCallback("fetchCategories"),
                    dsApiCategoriesDsApiResponse.error);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu and onPrepareOptionsMenu are not called for this
        // fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_done, menu);
        getHelperActivity().resetMenuIconTint();
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        binding = CategoriesBaseBinding.inflate(inflater, container, false);
        boolean messagesEnabled = AppConfig.getInstance().getSettings().enableMessages;
        binding.setMessagesEnabled(messagesEnabled);
        // The load starts every time the view is created, so returning to this screen refetches.
        fetchCategories();
        binding.contactManagerLink.setOnClickListener(this);
        viewModel = ViewModelProviders.of(this).get(CategoryViewModel.class);
        return binding.getRoot();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.menu_done) {
            // When a subscription is required and the repository holds none, Done shows an error
            // and keeps the screen open.
            if (PostRepository.isRequireSubscriptionSelection() &&
                    (PostRepository.getSubscribedCategories() == null || PostRepository.getSubscribedCategories().size() == 0)) {
                Toast.makeText(getContext(), R.string.error_subscription_required, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getContext(), R.string.success_subscription_updated, Toast.LENGTH_SHORT).show();
                // The flag is passed on and then reset, so the next visit starts unchanged.
                PostRepository.setSubscriptionChanged(subscriptionChanged);
                subscriptionChanged = false;
                getActivity().finish();
            }

        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Runs after invalidateOptionsMenu and hides Done when there is nothing to subscribe to.
        menu.findItem(R.id.menu_done).setVisible(!noCategories);
    }

    /**
     * Binds one row per top-level category, with that category's children inflated inside the row.
     */
    class CategoryAdapter extends RecyclerView.Adapter {
        private List<DsApiCategory> categories = PostRepository.getCategories();
        /**
         * Shared by all holders and computed once by the first holder, so every button gets the
         * same minimum width.
         */
        private int minItemWidth;

        @Override
        public int getItemCount() {
            return categories.size();
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            CategoryViewHolder viewHolder = (CategoryViewHolder) holder;
            DsApiCategory cat = categories.get(position);
            if (cat != null) {
                viewHolder.bind(cat);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new CategoryViewHolder(SubCategoryBindingBase.inflate(LayoutInflater.from(getContext()), parent, false));
        }

        class CategoryViewHolder extends RecyclerView.ViewHolder {

            /**
             * childViewHolders and childCategories are parallel lists filled in the same order by
             * bind, so one index finds both a category and its row.
             */
            private List<SubscriptionCategoryBindingBase> childViewHolders;
            private SubCategoryBindingBase binding;
            private List<DsApiCategory> childCategories;

            public CategoryViewHolder(@NonNull SubCategoryBindingBase binding) {
                super(binding.getRoot());
                this.binding = binding;
                if (minItemWidth <= 0) {
                    // widest subscription state label plus padding
                    minItemWidth = 48 + measureMaxTextWidth(binding.subscriptionButton);
                }
            }

            /**
             * Measures each subscription_state label with the view's own paint and rounds the
             * largest width; widths of 80.4 and 96.6 give 97, and a null paint gives 0.
             */
            private int measureMaxTextWidth(TextView textView) {
                TextPaint paint = textView.getPaint();
                if (paint == null) return 0;
                float maxWidth = 0;
                String[] texts = getResources().getStringArray(R.array.subscription_state);
                for (String text : texts) {
                    float width = paint.measureText(text);
                    Log.d("CategoryViewHolder", "calcWidths: \"" + text + "\" width: " + width);
                    if (maxWidth < width) maxWidth = width;
                }
                return Math.round(maxWidth);
            }

            private void onParentDescriptionClick(DsApiCategory category, View view) {
                toggleDescription(view, category);
            }

            /**
             * The flag is set before the request, so a click whose request fails still counts as a
             * change on Done.
             */
            private void onParentSubscriptionClick(DsApiCategory category, View view) {
                if (!subscriptionChanged)
                    subscriptionChanged = true;
                toggleSubscription(category, (SubscriptionButton) view);
            }

            private void onChildDescriptionClick(DsApiCategory category, View view) {
                // proxy to the toggleDescription function
                toggleDescription(view, category);
            }

            private void onChildSubscriptionClick(DsApiCategory category, View view) {
                if (!subscriptionChanged)
                    subscriptionChanged = true;
                toggleSubscription(category, (SubscriptionButton) view);
            }

            /**
             * Stores the server's updated categories and landing-page default, then flips the
             * button; it returns null as the Unit the lambda expects.
             */
            private Unit onParentSubscribeSuccess(SubscriptionButton subscriptionButton,
                                                       DsApiCategory parentCategory,
                                                       DsApiCategories categories) {
                PostRepository.updateCategories(categories.categories,
                        categories.landingPageDefaultCategory);
                updateSubscriptionState(subscriptionButton, parentCategory.id);
                return null;
            }

            private Unit onSubscribeError(DsApiError error) {
                // No retry callback is given, so a failed request only reports the error.
                handleApiErrors(false, null, null, error);
                return null;
            }

            /**
             * Same steps as the subscribe success handler: refresh the repository, then flip the
             * button.
             */
            private Unit onUnsubscribeSuccess(SubscriptionButton subscriptionButton,
                                                       DsApiCategory parentCategory,
                                                       DsApiCategories categories) {
                PostRepository.updateCategories(categories.categories,
                        categories.landingPageDefaultCategory);
                updateSubscriptionState(subscriptionButton, parentCategory.id);
                return null;
            }

            private Unit onUnsubscribeError(DsApiError error) {
                handleApiErrors(false, null, null, error);
                return null;
            }

            /**
             * Chooses the target by the clicked view's id: a parent name toggles this row's
             * description, and a child name toggles that child's description. In both cases a null
             * description leaves everything as it is.
             */
            private void toggleDescription(View clicked, DsApiCategory category) {
                switch (clicked.getId()) {
                    case R.id.parent_category_name: {
                        String description = category.description;
                        if (description != null) {
                            binding.description.setText(description);
                            if (binding.description.getVisibility() == View.GONE) {
                                binding.description.setVisibility(View.VISIBLE);
                            } else {
                                binding.description.setVisibility(View.GONE);
                            }
                        }
                    }
                    break;
                    case R.id.sub_category_name: {
                        // The index into childCategories matches childViewHolders because bind
                        // fills both lists in the same order.
                        int childIndex = SurveyApi.lookup.indexOfId(childCategories, category.id);
                        SubscriptionCategoryBindingBase subHolder = childViewHolders.get(childIndex);
                        String description = category.description;
                        if (description != null) {
                            subHolder.description.setText(description);
                            if (subHolder.description.getVisibility() == View.GONE) {
                                subHolder.description.setVisibility(View.VISIBLE);
                            } else {
                                subHolder.description.setVisibility(View.GONE);
                            }
                        }
                    }
                }
            }

            /**
             * Flips the button first and then reads its new state. For the parent button, every
             * child row mirrors that state and is marked assigned when the repository's subscribed
             * copy of the parent holds that child and it is forced or now subscribed. For a child
             * button, only that child's row changes.
             */
            private void updateSubscriptionState(SubscriptionButton clicked, long categoryId) {
                Log.d("CategoryViewHolder", "updateSubscriptionState: "
                        + "\"" + clicked.getText() + "\": " + clicked);
                clicked.toggle();
                boolean subscribed = clicked.isSubscribed();
                switch (clicked.getId()) {
                    case R.id.subscription_state_parent: {
                        binding.subscriptionButton.setIsSubscribed(subscribed);
                        for (SubscriptionCategoryBindingBase subHolder : childViewHolders) {
                            SurveyApi.CategoryLookup lookup = SurveyApi.lookup;
                            // Two-step lookup: first the parent among the subscribed categories,
                            // then the child within its children; a miss at either step gives
                            // null, so the child is not marked assigned.
                            DsApiCategory subCategory = lookup.findCategory(
                                    PostRepository.getSubscribedCategories(), categoryId);
                            subCategory = lookup.findCategory(subCategory == null? null :
                                    subCategory.childCategories,
                                    subHolder.getCategory().id);
                            subHolder.subscriptionButton.setIsSubscribed(subscribed);
                            subHolder.subscriptionButton.setIsAssigned(subCategory != null && (subCategory.isForced || subscribed));
                        }
                    }
                    break;
                    case R.id.subscription_state_sub: {
                        int childIndex = SurveyApi.lookup.indexOfId(childCategories, categoryId);
                        // A child that is no longer in the list is skipped without changing any
                        // row.
                        if (childIndex < 0) break;
                        SubscriptionCategoryBindingBase subHolder = childViewHolders.get(childIndex);
                        subHolder.subscriptionButton.setIsSubscribed(subscribed);
                    }
                }
            }

            /**
             * An unsubscribed button goes through updateSubscriptions and a subscribed one through
             * deleteSubscription. The button flips only in the success handlers, so a failed
             * request leaves it unchanged.
             */
            private void toggleSubscription(DsApiCategory category, SubscriptionButton subscriptionButton) {
                // Wrapped in a list because updateSubscriptions takes several ids, while
                // deleteSubscription takes a single id.
                List<Long> catList = new ArrayList<>();
                catList.add(category.id);
                if (!subscriptionButton.isSubscribed()) {
                    viewModel.updateSubscriptions(networkId, catList,
                            (categories) -> onParentSubscribeSuccess(subscriptionButton, category, categories),
                            (error) -> onSubscribeError(error)
                    );
                } else {
                    viewModel.deleteSubscription(networkId, category.id,
                            (categories) -> onUnsubscribeSuccess(subscriptionButton, category, categories),
                            (error) -> onUnsubscribeError(error)
                    );
                }
            }

            /**
             * Binds the parent's state and click listeners, then rebuilds all child rows, because
             * the holder may be reused for another category.
             */
            public void bind(DsApiCategory category) {
                binding.subscriptionButton.setIsSubscribed(category.isSubscribed);
                binding.subscriptionButton.setIsAssigned(category.isForced);
                binding.subscriptionButton.setMinWidth(minItemWidth);
                binding.setCategory(category);
                binding.categoryName.setOnClickListener(v -> onParentDescriptionClick(category, v));
                binding.subscriptionButton.setOnClickListener(v -> onParentSubscriptionClick(category, v));

                // Clears the child rows left by a previous category on this recycled holder.
                binding.childContainer.removeAllViews();

                // populates the child views
                childViewHolders = new ArrayList<>(category.childCategories != null ?
                        category.childCategories.size() : 0);
                childCategories = new ArrayList<>();
                if (category.childCategories == null) return;
                for (DsApiCategory childCat : category.childCategories) {
                    // Attaching to the parent adds each child row straight into childContainer.
                    SubscriptionCategoryBindingBase subHolder =
                            SubscriptionCategoryBindingBase.inflate
                                    (LayoutInflater.from(getContext()), binding.childContainer, true);
                    subHolder.subscriptionButton.setIsSubscribed(childCat.isSubscribed);
                    subHolder.subscriptionButton.setIsAssigned(childCat.isForced);
                    subHolder.subscriptionButton.setMinWidth(minItemWidth);
                    subHolder.setCategory(childCat);
                    // The listeners capture childCat, so each row acts on its own category.
                    subHolder.categoryName.setOnClickListener(v -> onChildDescriptionClick(childCat, v));
                    subHolder.subscriptionButton.setOnClickListener(v -> onChildSubscriptionClick(childCat, v));
                    childCategories.add(childCat);
                    childViewHolders.add(subHolder);
                }
            }
        }
    }
}
