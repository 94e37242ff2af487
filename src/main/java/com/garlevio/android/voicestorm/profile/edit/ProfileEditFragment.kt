package com.garlevio.android.voicestorm.profile.edit

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import app.binding.FragmentProfileEditBinding
import app.net.SessionManager
import app.questions.MultiValueField
import app.questions.ProfileEditViewModel
import app.questions.ProfileFieldAdapter
import app.questions.TruncatedFragmentField
import com.garlevio.android.voicestorm.activity.HelperFragment
import com.garlevio.dsapi.v1.DsApiResponse
import com.garlevio.enterprise.iamvz.R
import profile.ProfileField

/**
 * The profile edit form: name and phone to type in, and rows that open the editors of divisions,
 * targets, time zone and profile questions. Save stores name and phone (POST user/{id}).
 */
class ProfileEditFragment : HelperFragment(), ProfileEditViewModel.Listener, ProfileFieldAdapter.FieldListener {
    private lateinit var binding: FragmentProfileEditBinding
    private lateinit var viewModel: ProfileEditViewModel
    private lateinit var adapter: ProfileFieldAdapter
    private var saving = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        // Activity-scoped: the editors this form opens report back to the same view model.
        viewModel = ViewModelProvider(requireActivity()).get(ProfileEditViewModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentProfileEditBinding.inflate(inflater, container, false)
        binding.setName(SessionManager.getInstance().user?.displayName)
        binding.setFragment(this)
        adapter = ProfileFieldAdapter(viewModel)
        adapter.listener = this
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        binding.recyclerView.adapter = adapter
        viewModel.setListener(this)
        viewModel.getUserLiveData().observe(viewLifecycleOwner) { user ->
            // The stored member arrives after a save; earlier values of the shared live data are ignored.
            if (saving && user != null) {
                saving = false
                SessionManager.getInstance().setUser(user)
                activity?.setResult(Activity.RESULT_OK)
                activity?.finish()
            }
        }
        viewModel.getErrors().observe(viewLifecycleOwner) { event ->
            event.getContent()?.let {
                saving = false
                handleApiErrors(true, null, null, it)
            }
        }
        // back from an editor that titled the toolbar (time zone, divisions), the form shows no title, as when it opened
        helperActivity?.supportActionBar?.setDisplayShowTitleEnabled(false)
        // back from an editor that saved the member (divisions), the form is built from the stored member
        SessionManager.getInstance().user?.let { viewModel.setUser(it) }
        viewModel.reload()
        return binding.root
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_profile_edit, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId != R.id.menu_profile_edit_save) return super.onOptionsItemSelected(item)
        save()
        return true
    }

    /** Saves name and phone when they changed and every required field is filled; else closes. */
    fun save() {
        if (!viewModel.isQuestionsLoaded() || !viewModel.allRequiredFieldsFilled()) return
        if (!viewModel.hasProfileChanges()) {
            activity?.finish()
            return
        }
        saving = true
        viewModel.saveNameAndPhone(viewModel.getFirstNameField().getValue(), viewModel.getLastNameField().getValue(),
            viewModel.getPhoneNumberField().getValue())
    }

    override fun showError(errorResponse: DsApiResponse<*>, errorForThisTask: Runnable) {
        handleApiErrors(true, getString(R.string.profile_load_error_default), null, errorResponse.error)
    }

    override fun onFieldsReady(profileFields: List<ProfileField>) {
        adapter.notifyDataSetChanged()
    }

    override fun onFieldChanged(index: Int, profileField: ProfileField) {
        adapter.notifyItemChanged(index)
    }

    override fun validateInput(field: MultiValueField, position: Int): String = viewModel.getRequiredError(field).orEmpty()

    /** Opens the field's editor over this form. */
    override fun onChoiceClicked(field: TruncatedFragmentField, position: Int) {
        val editor: Fragment = when (field.fragmentClass) {
            TargetEditFragment::class.java -> TargetEditFragment.newInstance(field.getId())
            ProfileQuestionFreeTextEditFragment::class.java -> ProfileQuestionFreeTextEditFragment.newInstance(field.getId())
            ProfileQuestionSelectEditFragment::class.java -> ProfileQuestionSelectEditFragment.newInstance(field.getId())
            else -> field.fragmentClass!!.newInstance()
        }
        parentFragmentManager.beginTransaction().replace(R.id.container, editor).addToBackStack(null).commit()
    }

    companion object {
        val fragmentTag: String = ProfileEditFragment::class.java.name + ".FRAGMENT_TAG"
    }
}
