/*
 * Shows the targets the user may post to, with a search field that filters the list, inside the
 * submit flow. onViewCreated creates the adapter before setupRecyclerView and setupListeners,
 * which both use it. setupRecyclerView loads the target view model and wires adapter callbacks
 * that store and restore a scroll position through a shared one-element array and open the
 * sub-target screen on a click. The focused flag, kept by the search field's focus listener,
 * decides whether back clears the search or leaves the fragment.
 */
package com.garlevio.android.voicestorm.submit;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.garlevio.enterprise.iamvz.R;

import ui.targets.TargetPermissionsAdapter;

public class SubmitTargetsFragment extends SubmitTargetBaseFragment
{
    /**
     * Keeps the list's top position in the shared array so scrollToStoredPosition can return to
     * it.
     */
    private static void storePosition(int[] values, int top)
    {
        values[ 0 ] = top;
    }

    private void scrollToStoredPosition(final int[] values, float value, int type)
    {
        // Smoothly scrolls back to the position last stored by storePosition.
        binding.submitListRecycler.smoothScrollToPosition(values[ 0 ]);
    }

    private void openSubTargets(long id)
    {
        SubmitSubTargetFragment target = null;
        // A sub-target fragment already registered under its tag is reused; a new one is made only
        // when the lookup finds none.
        if (getFragmentManager().findFragmentByTag(SubmitSubTargetFragment.SUB_TARGET_FRAGMENT_TAG) != null)
        {
            target = ((SubmitSubTargetFragment) getFragmentManager().findFragmentByTag(SubmitSubTargetFragment.SUB_TARGET_FRAGMENT_TAG));
        }

        if (target == null)
        {
            // Create new fragment
            target = SubmitSubTargetFragment.newInstance();
        }

        // Select the target in the view model.
        targetViewModel.select(id);

        // Show the sub target fragment
        final SubmitSubTargetFragment subTargetFragment = target;
        // target is reassigned above and so is not effectively final; the final copy lets the
        // lambda capture it.
        showSubmitFragment(SubmitSubTargetFragment.SUB_TARGET_FRAGMENT_TAG, () -> asBaseSubmitFragment(subTargetFragment));
    }

    /**
     * Returns the sub-target fragment as its base type, the result type the showSubmitFragment
     * supplier needs.
     */
    private static
    SubmitPostActivity.BaseSubmitFragment asBaseSubmitFragment(SubmitSubTargetFragment fragment)
    {
        return fragment;
    }

    /**
     * Tag for this fragment.
     */
    public static final String FRAGMENT_TAG = SubmitTargetsFragment.class.getName() + ".FRAGMENT_TAG";

    private TargetPermissionsAdapter adapter;
    /**
     * True while the search field has focus; goBack reads it to choose between clearing the search
     * and leaving.
     */
    private boolean focused = false;


    /**
     * Setting the text fires the TextWatcher, which calls showSearchResults(""); showFullList then
     * replaces that, and focus moves to the title view so the search field gives it up.
     */
    private void clearSearch(View v)
    {
        binding.submitSearchEdit.setText("");
        adapter.showFullList();
        binding.submitSearchTitle.requestFocus();
        getHelperActivity().hideKeyboard(null);
    }

    private void onSearchFocusChanged(View view, boolean hasFocus)
    {
        if (hasFocus)
        {
            binding.submitSearchClose.setVisibility(View.VISIBLE);
            // Gaining focus switches the adapter to search mode with a null query before any text
            // is typed.
            adapter.showSearchResults(null);
            focused = true;
        }
        else
        {
            binding.submitSearchClose.setVisibility(View.GONE);
            adapter.showFullList();
            focused = false;
        }
    }

    public static SubmitTargetsFragment newInstance(String backFragmentTag)
    {
        Bundle args = new Bundle();
        // The back tag travels in the fragment arguments under BACK_FRAGMENT_TAG.
        args.putString("BACK_FRAGMENT_TAG", backFragmentTag);

        SubmitTargetsFragment fragment = new SubmitTargetsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void setupListeners()
    {
        binding.submitSearchClose.setOnClickListener(v -> clearSearch(v));
        binding.submitSearchEdit.setOnFocusChangeListener((v, hasFocus) -> onSearchFocusChanged(v, hasFocus));
        binding.submitSearchEdit.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after)
            {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count)
            {

            }

            @Override
            public void afterTextChanged(Editable editable)
            {
                String s = editable.toString();
                // Runs after every edit, including the programmatic setText calls in clearSearch
                // and goBack.
                adapter.showSearchResults(s);
            }
        });
    }

    @NonNull
    @Override
    protected ActionState createMenuState()
    {
        return new ActionState(R.id.menu_submit_done, true);
    }

    @Override
    protected void goBack()
    {
        // Clearing here also fires the TextWatcher with an empty query, in both branches below.
        binding.submitSearchEdit.setText(null);

        if (!focused)
        {
            // Removes the fragment from the stack, gets us out of the fragment manager.
            getActivity().getSupportFragmentManager().beginTransaction().remove(this).commit();

            // Calls to Base class to do any cleanup from this class.
            super.goBack();
        }
        else
        {
            // The search field has focus, so we give the focus back to the hidden view, show the full list and collapse the keyboard.
            binding.submitSearchEdit.setText("");
            binding.submitSearchTitle.requestFocus();

            adapter.showFullList();
            getHelperActivity().hideKeyboard(null);

            focused = false;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            // Done keeps the current selection and falls through to goBack; home first cancels it
            // in the view model. Other items go to the superclass and skip goBack.
            case R.id.menu_submit_done:
                break;
            case android.R.id.home:
                targetViewModel.cancel();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }

        goBack();
        return true;
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        adapter = new TargetPermissionsAdapter(getContext(), targetViewModel);

        setupRecyclerView();
        setupListeners();
    }

    @Override
    protected void setupRecyclerView()
    {
        super.setupRecyclerView();

        // The view model is loaded before the adapter shows the full list.
        targetViewModel.load();

        // For handling to target permissions list's scroll position when opening the sub targets screen.
        final int[] scrollPos = new int[ 1 ];

        adapter.showFullList();
        adapter.setOnPositionCallback(top -> storePosition(scrollPos, top));
        adapter.setOnScrollCallback((value, type) -> scrollToStoredPosition(scrollPos, value, type));
        adapter.setOnTargetClickListener(id -> openSubTargets(id));

        binding.submitListRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.submitListRecycler.setAdapter(adapter);
    }
}
