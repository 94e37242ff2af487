/*
 * Binds the survey questions layout so its next button calls onNextButtonClicked on the bound
 * SurveyQuestionsFragment. setFragment marks bit 0x2 and requests a rebind, while setSurvey and
 * setPosition only store their values. executeBindings reacts only to the full-pass bit 0x8 and
 * installs the click listener once after invalidateAll. The fragment itself is read at click time.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import app.callback.BindingClickListener;
import com.garlevio.enterprise.iamvz.R;

public class SurveyBinding extends SurveyQuestionsFragmentBinding implements BindingClickListener.ClickHandler {
	@Nullable
	private static final IncludedLayouts includedLayouts = null;

	@Nullable
	private static final SparseIntArray viewIdMap = new SparseIntArray();
	static {
		viewIdMap.put(R.id.survey_scroll_container, 2);
		viewIdMap.put(R.id.survey_scroll_horizontal, 3);
		viewIdMap.put(R.id.survey_question_list, 4);
		viewIdMap.put(R.id.survey_arrow_right, 5);
		viewIdMap.put(R.id.survey_view_pager, 6);
		viewIdMap.put(R.id.survey_button_next, 7);
	}

	// views
	@NonNull
	private final android.widget.LinearLayout rootLayout;

	@Nullable
	private final android.view.View.OnClickListener clickListener;

	/**
	 * sourceId is ignored because only one listener, with id 1, exists. The fragment is read at
	 * click time, so a null fragment makes the click do nothing.
	 */
	@Override
	public final void onClick(int sourceId, android.view.View view) {
		boolean conditional = false;
		// fragment != null
		conditional = (fragment) != (null);
			if (conditional) {

				fragment.onNextButtonClicked();
			}
	}

	/**
	 * Replaced in the constructor by invalidateAll. Of the bits used here, 0x2 marks the fragment
	 * and 0x8 a full pass.
	 */
	private long dirtyFlags = -1L;

	public SurveyBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
		this(bindingComponent, root, mapBindings(bindingComponent, root, 8, includedLayouts, viewIdMap));
	}
	private SurveyBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
		super(bindingComponent, root, 0
			, (android.widget.ImageView) bindings[1]
			, (android.widget.ImageView) bindings[5]
			, (com.garlevio.android.voicestorm.customviews.DsButton) bindings[7]
			, (android.widget.LinearLayout) bindings[4]
			, (android.widget.RelativeLayout) bindings[2]
			, (android.widget.HorizontalScrollView) bindings[3]
			, (com.garlevio.android.voicestorm.survey.NoSwipingViewPager) bindings[6]
			);

		this.rootLayout = (android.widget.LinearLayout) bindings[0];
		this.rootLayout.setTag(null);

		this.nextButton.setTag(null);

		setRootTag(root);
		// listeners
		clickListener = new BindingClickListener(this, 1);
		// Runs after clickListener is created, so the first pass attaches a non-null listener to
		// the next button.
		invalidateAll();
	}

	@Override
	public void invalidateAll() {
		synchronized (this) {
			dirtyFlags = 0x8L;
		}
		requestRebind();
	}

	@Override
	public boolean hasPendingBindings() {
		synchronized (this) {
			if (dirtyFlags != 0) {
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean setVariable(int variableId, @Nullable Object variable)  {
		boolean variableSet = true;
		// Id 54 unboxes to int, so a null position throws NullPointerException. Ids other than 64,
		// 29 and 54 return false.
		if (64 == variableId) {
			setSurvey((com.garlevio.dsapi.v1.type.DsApiSurveyWithAnswers) variable);
		}
		else if (29 == variableId) {
			setFragment((com.garlevio.android.voicestorm.survey.SurveyQuestionsFragment) variable);
		}
		else if (54 == variableId) {
			setPosition((int) variable);
		}
		else {
			variableSet = false;
		}
		return variableSet;
	}

	/**
	 * Stores the value without marking a dirty bit or requesting a rebind, and executeBindings
	 * never reads it.
	 */
	@Override
	public void setSurvey(@Nullable com.garlevio.dsapi.v1.type.DsApiSurveyWithAnswers Survey) {
		this.survey = Survey;
	}
	@Override
	public void setFragment(@Nullable com.garlevio.android.voicestorm.survey.SurveyQuestionsFragment Fragment) {
		this.fragment = Fragment;
		synchronized(this) {
			dirtyFlags |= 0x2L;
		}
		notifyPropertyChanged(29);
		super.requestRebind();
	}
	@Override
	public void setPosition(int Position) {
		this.position = Position;
	}

	@Override
	protected void executeBindings() {
		long dirtyFlags = 0;
		synchronized (this) {
			dirtyFlags = this.dirtyFlags;
			this.dirtyFlags = 0;
		}
		// A fragment change alone (0x2) skips this block, because the listener looks up the
		// fragment on each click.
		if ((dirtyFlags & 0x8L) != 0) {

			this.nextButton.setOnClickListener(clickListener);
		}
	}

	@Override
	protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		return false;
	}
}
