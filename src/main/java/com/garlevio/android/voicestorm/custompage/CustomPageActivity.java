/*
 * Inflates the custom page layout, reads the page id and name from the intent, and connects a
 * CustomPageView to a CustomPageViewModel that reports back through the listener methods here.
 * Sections come either from a fresh load or from the view model's cache, and both paths end in
 * onSectionsLoaded, which renders them at the screen width. Taps in a top-post module open the
 * full post, the trending feed or the share screen, passing the post id or the trending type in a
 * bundle.
 */
package com.garlevio.android.voicestorm.custompage;

import android.os.Bundle;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProvider;

import com.garlevio.android.voicestorm.activity.ActivityNavigator;
import com.garlevio.android.voicestorm.activity.HelperActivity;
import com.garlevio.android.voicestorm.customviews.CustomPageTopPostModuleView;
import com.garlevio.android.voicestorm.customviews.CustomPageView;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.garlevio.enterprise.iamvz.R;

import java.util.Map;

import app.binding.CustomPageBaseBinding;
import app.binding.CustomPageBinding;
import app.ui.BundleBuilder;
import app.ui.PostRepository;
import data.CustomPageItemData;
import io.adaptivecards.objectmodel.AdaptiveCard;

/**
 * The screen of a custom page (Destination.CustomPage, and CustomPageSheet for popup links): the
 * page named by the CustomPageId extra, titled with CustomPageName. Opened with no page id
 * (Destination.ShowCard) it shows the card a ShowCard action left in PostRepository.
 */
public class CustomPageActivity extends HelperActivity implements CustomPageViewModel.CustomPageListener,
        CustomPageTopPostModuleView.EventListener {

    private CustomPageView customPageView;

    @Override
    protected boolean usesCommunityLayout() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the lifecycle controller says to abort, return before any view or view model is set
        // up.
        if (getLifecycleController().shouldAbortCreate()) {
            return;
        }
        CustomPageBinding binding = CustomPageBinding.inflate(getLayoutInflater(), null, false);
        setContentView(binding.getRoot());
        String pageId = getIntent().getStringExtra("com.garlevio.android.voicestorm.CustomPageId");
        String name = getIntent().getStringExtra("com.garlevio.android.voicestorm.CustomPageName");
        // The title is set only when there is both an action bar and a name; otherwise the bar
        // keeps its default.
        if (getSupportActionBar() != null && name != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            getSupportActionBar().setTitle(name);
        }
        binding.backButton.setOnClickListener(v -> finish());
        // The page view is inflated directly into pageContainer and cast, so the base layout's
        // root has to be a CustomPageView.
        customPageView = (CustomPageView) CustomPageBaseBinding.inflate(getLayoutInflater(), binding.pageContainer, true).getRoot();
        customPageView.setTopPostViewEventListener(this);
        // ViewModelProvider scopes the view model to this activity, so it outlives rotation; the
        // listener is set again on each creation so that callbacks reach the current instance.
        CustomPageViewModel viewModel = new ViewModelProvider(this).get(CustomPageViewModel.class);
        viewModel.setListener(this);
        customPageView.setCustomPageViewModel(viewModel);
        // No page id: the card pending in PostRepository is serialized to a string and added once;
        // with none pending, the page stays empty.
        if (pageId == null) {
            AdaptiveCard card = PostRepository.getPendingCard();
            if (card != null) {
                customPageView.addAdaptiveCard(null, card.Serialize(), null, null);
            }
        } else if (viewModel.shouldRefresh(pageId)) {
            viewModel.loadPage(pageId);
        } else {
            onSectionsLoaded(viewModel.getCachedSections(pageId));
        }
    }

    @Override
    public void onSectionsLoaded(Map<Long, CustomPageItemData> modules) {
        // Sections that arrive while the screen is finishing, or a null map, are not rendered.
        if (modules != null && !isFinishing()) {
            customPageView.renderModules(modules, getScreenWidth());
        }
    }

    @Override
    public void onFormSubmitted(Map<String, String> params, int responseCode) {
        // Integer division by 100 keeps only the status class: 200 and 204 give 2, so no toast
        // appears, while 404 gives 4 and 500 gives 5, so the default error shows.
        if (responseCode / 100 != 2) {
            Toast.makeText(this, R.string.error_default, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onError(DsApiResponse response) {
        showApiErrors(true, null, null, response.error);
    }

    @Override
    public void onPostClicked(CustomPageTopPostModuleView view, DsApiPost post) {
        ActivityNavigator.open(this, ActivityNavigator.Destination.ViewPostFull,
                BundleBuilder.of().putString("com.garlevio.android.voicestorm.PostId", post.postId).getBundle());
    }

    @Override
    public void onTitleClicked(CustomPageTopPostModuleView view, String title) {
        // The module's trending type is passed along with the clicked title, which goes in as the
        // feed screen's ActivityTitle extra.
        ActivityNavigator.open(this, ActivityNavigator.Destination.FeedList, BundleBuilder.of()
                .putEnum("com.garlevio.android.voicestorm.TrendingType", view.trendingTypeEnum)
                .putString("com.garlevio.android.voicestorm.ActivityTitle", title)
                .getBundle());
    }

    @Override
    public void onPostShared(CustomPageTopPostModuleView view, DsApiPost post) {
        ActivityNavigator.open(this, ActivityNavigator.Destination.SharePostV8,
                BundleBuilder.of().putString("com.garlevio.android.voicestorm.PostId", post.postId).getBundle());
    }
}
