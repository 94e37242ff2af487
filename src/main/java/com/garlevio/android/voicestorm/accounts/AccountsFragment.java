/*
 * Lists the stored accounts with a trailing add row, and lets the user switch, remove or add
 * accounts. Selecting a row restarts the API helper, stores the new selected index and queues a
 * startup job whose result comes back to onStartup, which relaunches the app on a fresh task.
 * Removing goes through the retained task fragment, whose result reaches onLogout; that removes
 * the persisted account, re-maps the selection and then switches account or goes to the main
 * screen. On each resume, accounts are grouped by hostname and their sphere names fetched in the
 * background, and only rows whose names changed are refreshed.
 */
package com.garlevio.android.voicestorm.accounts;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.BundleBuilder;
import app.ui.PostRepository;

import androidx.recyclerview.widget.LinearLayoutManager;
import com.garlevio.android.voicestorm.TargetCallback;
import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.activity.ActivityNavigator;
import com.garlevio.android.voicestorm.activity.CallbackKeep;
import com.garlevio.android.voicestorm.activity.HelperFragment;
import com.garlevio.android.voicestorm.customviews.LinkButton;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.type.DsApiAuthGetSphere;
import com.garlevio.dsapi.v1.type.DsApiSuccess;
import com.garlevio.enterprise.iamvz.R;

import jobs.StartupJob;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.util.ErrorMessages;
import app.util.ViewUtils;

import app.net.ApiLogger;

import app.auth.DsApiHelper;
import app.auth.DsApiPersister;
import app.auth.DsApiPersister.Account;

public class AccountsFragment extends HelperFragment {
  public static final String fragmentTag =
      AccountsFragment.class.getName() + ".FRAGMENT_TAG";

  /**
   * The same list object the adapter holds, so removals here are seen by the adapter; positions
   * must match persisted indices.
   */
  private List<Account> accounts;
  private AccountsAdapter adapter;

  /**
   * Opens the login screen with a title and a start page id in its arguments.
   */
  private void addAccount() {
    final Bundle args =
        BundleBuilder.of().putString("com.garlevio.android.voicestorm.Title",
            getString(R.string.title_add_account)).putInt("com.garlevio.android.voicestorm.startPage",
            R.id.loginFindByCode).getBundle();
    ActivityNavigator.navigate(getActivity(), ActivityNavigator.Destination.Login, args);
  }

  /**
   * When removing an account other than the current one, the helper is reset and the stored
   * selection is pointed at that account before the task runs, so its login step works from that
   * selection. The previous index travels to onLogout through withArgs. Example: current 2, remove
   * 0: the selection becomes 0, and onLogout later gets switchIndex 2 and re-maps it to 1.
   */
  private void logoutAccount(int logoutIndex) {
    final int currentIndex = DsApiPersister.getSelectedIndex(getContext());
    if (logoutIndex != currentIndex) {
      getHelperActivity().updateNavigationIcon(true);
      DsApiHelper.reset(getContext());
      DsApiPersister.setSelectedIndex(getContext(), logoutIndex);
    }

    // call this regardless of whether the current account is being forgotten:
    // it unregisters the device and logs out on the server
    AccountsTaskFragment.getOrCreate(getFragmentManager())
        .logout(createFragmentCallback("onLogout").withArgs(logoutIndex, currentIndex));
  }

  /**
   * Several accounts can share one sphere, so every account with a matching sphereId is checked. A
   * row is only updated when the fetched name is non-empty and differs. adapter is null when the
   * layout had no list.
   */
  private void updateSphereNames(DsApiAuthGetSphere fullSphere) {
    for (int i = 0; i < accounts.size(); i++) {
      Account account = accounts.get(i);
      if (fullSphere.id == account.sphereId && !TextUtils.isEmpty(fullSphere.name)
          && !fullSphere.name.equals(account.sphereName)) {
        account.sphereName = fullSphere.name;
        if (adapter != null) {
          adapter.notifyItemChanged(i);
        }
      }
    }
  }

  /**
   * Groups accounts by hostname and skips empty ones. Example: A and B on host x, C on host y, D
   * with none gives {x: [A, B], y: [C]}.
   */
  private void loadSpheres() {
    Map<String, List<Account>> sphereHosts = new HashMap<String, List<Account>>();
    for (Account account : accounts) {
      if (!TextUtils.isEmpty(account.hostname)) {
        List<Account> sphereAccounts = sphereHosts.get(account.hostname);
        if (sphereAccounts == null) {
          sphereAccounts = new ArrayList<Account>();
        }
        sphereAccounts.add(account);
        // Putting again is harmless for an existing list and needed for a newly created one.
        sphereHosts.put(account.hostname, sphereAccounts);
      }
    }

    AccountsTaskFragment.getOrCreate(getFragmentManager()).loadSpheres(
        sphereHosts, createFragmentCallback("onSpheresTaskCompleted"));
  }

  /**
   * Failed responses are ignored; each successful sphere is cached and its name pushed into
   * matching rows.
   */
  @CallbackKeep
  private void onSpheresTaskCompleted(List<DsApiResponse<DsApiAuthGetSphere>> responses) {
    for (DsApiResponse<DsApiAuthGetSphere> response : responses) {
      if (ApiLogger.isSuccess(response)) {
        PostRepository.putSphere(response.result);
        updateSphereNames(response.result);
      }
    }
  }

  @CallbackKeep
  private void switchAccount(int switchIndex, boolean accountsPage) {
    getHelperActivity().updateNavigationIcon(true);
    DsApiHelper.restart(getContext());
    DsApiPersister.setSelectedIndex(getContext(), switchIndex);

    VoiceStormApp.appContext.getJobManager().add(
        new StartupJob(0, 0,
            TargetCallback.create(AccountsFragment.this,
                "onStartup").withArgs(switchIndex, accountsPage)));

    adapter.setBusy(true);
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Needed for onCreateOptionsMenu and onOptionsItemSelected to be called on this fragment.
    setHasOptionsMenu(true);
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
    super.onCreateOptionsMenu(menu, menuInflater);
    menuInflater.inflate(R.menu.menu_accounts, menu);
    getHelperActivity().resetMenuIconTint();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_accounts, container, false);

    RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.accounts);
    if (recyclerView != null) {
      recyclerView.setHasFixedSize(true);
      recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

      // Reloaded from storage each time the view is created, and the adapter starts at the
      // persisted selected index.
      accounts = DsApiPersister.getAccounts(getContext());
      recyclerView.setAdapter(adapter = new AccountsAdapter(
          accounts, DsApiPersister.getSelectedIndex(getContext()),
          new AccountsAdapter.Listener() {

            @Override
            public void onAddAccount() {
              addAccount();
            }

            @Override
            public void onRemoveAccount(int logoutIndex, Account account) {
              logoutAccount(logoutIndex);
            }

            @Override
            public void onSwitchAccount(int switchIndex) {
              switchAccount(switchIndex, false);
            }
          }));
    }

    return view;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();

    VoiceStormApp.appContext.getEventBus().unregister(this);
  }

  /**
   * The first two parameters come from withArgs in logoutAccount (removed index, previously
   * current index); the rest come from the task: login code, unregister response and logout
   * response.
   */
  @CallbackKeep
  public void onLogout(
      int logoutIndex, int switchIndex,
      int loginResult,
      DsApiResponse<DsApiSuccess> unregisterResponse,
      DsApiResponse<DsApiSuccess> logoutResponse) {
    if (!ApiLogger.isSuccess(unregisterResponse)
        || !ApiLogger.isSuccess(logoutResponse)) {
      if (loginResult < 0 && unregisterResponse != null
          && logoutResponse != null) {
        ViewUtils.showMessage(getContext(),
            ErrorMessages.build(getContext(), null,
                unregisterResponse.error, logoutResponse.error));
      }
    }

    // A result of zero clears the selection, restarts the helper and goes to the main screen;
    // otherwise the selection is re-mapped and switched.
    if (DsApiPersister.removeAccount(getContext(), logoutIndex) == 0) {
      DsApiPersister.clearSelectedIndex(getContext());
      DsApiHelper.restart(getContext());
      ActivityNavigator.navigate(getActivity(),
          ActivityNavigator.Destination.Main);
    } else {
      // Removing the selected account falls back to the first one. Removing an earlier one shifts
      // the selection down. Example: [a, b, c] with c selected (2), remove 0 gives 1, still c.
      if (logoutIndex == switchIndex) {
        switchIndex = 0;
      } else if (logoutIndex < switchIndex) {
        switchIndex -= 1;
      }

      // accountsPage true makes onStartup relaunch on the accounts screen rather than the main
      // one.
      switchAccount(switchIndex, true);
    }

    // The in-memory list is trimmed after the persisted one, so adapter positions line up with
    // stored indices again.
    accounts.remove(logoutIndex);
    adapter.notifyItemRemoved(logoutIndex);
    // setCurrentIndex does not notify, but the range change from setBusy rebinds on the next
    // layout, so rows pick up this index.
    adapter.setCurrentIndex(switchIndex);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem menuItem) {
    // Handle item selection
    switch (menuItem.getItemId()) {
      // With a session, home goes to the home screen and is consumed. Without one it falls through
      // to super unhandled.
      case android.R.id.home:
        if (DsApiHelper.getInstance(getContext()).hasPersistentSession()) {
          ActivityNavigator.navigate(getActivity(),
              ActivityNavigator.Destination.Home);
          return true;
        }

        break;
      case R.id.menu_accounts_edit:
        // Toggles edit mode, which swaps radios for remove buttons on every row.
        adapter.setEditing(!adapter.getEditing());
        break;
    }

    return super.onOptionsItemSelected(menuItem);
  }

  @Override
  public void onResume() {
    super.onResume();

    // The navigation icon is refreshed from whether a persistent session exists. Sphere names are
    // fetched again on every resume.
    final boolean isSessionActive =
        DsApiHelper.getInstance(getContext()).hasPersistentSession();
    getHelperActivity().updateNavigationIcon(!isSessionActive);

    loadSpheres();
  }

  @CallbackKeep
  public void onStartup(int switchIndex, boolean accountsPage, long loginTime,
      DsApiHelper.InitAccountResult result) {
    // A login result of -4 is routed to handleApiErrors with a retry that calls switchAccount
    // again with the same arguments. Any other result clears edit mode and starts the destination
    // as a new task, clearing the old back stack.
    if (result.loginResult == -4) {
      handleApiErrors(false, null, createFragmentCallback("switchAccount").withArgs(
          switchIndex, accountsPage), result.error);
    } else {
      adapter.setEditing(false);

      ActivityNavigator.Destination destination =
          accountsPage ? ActivityNavigator.Destination.Accounts : ActivityNavigator.Destination.Main;
      ActivityNavigator.start(getActivity(), destination, null,
          Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
    }
  }

  /**
   * Positions 0 to size-1 are account rows (view type 0) and position size is the add row (type
   * 1). currentIndex, editing and busy together decide how each row is bound.
   */
  private static class AccountsAdapter extends RecyclerView.Adapter {
    interface Listener {
      void onAddAccount();

      void onRemoveAccount(int logoutIndex, Account account);

      void onSwitchAccount(int switchIndex);
    }

    private List<Account> accounts;
    private Listener listener;

    private int currentIndex;
    private boolean editing;
    private boolean busy;

    public class AccountViewHolder
        extends RecyclerView.ViewHolder implements View.OnClickListener {
      ViewGroup container;
      TextView sphereText;
      TextView userText;
      RadioButton currentRadio;
      LinkButton removeButton;
      ProgressBar progressBar;
      int rowHeight;

      /**
       * rowHeight is captured from the inflated layout params so a recycled holder that was
       * collapsed to zero height can be restored in bind.
       */
      AccountViewHolder(View view) {
        super(view);

        container = (ViewGroup) view;
        rowHeight = container.getLayoutParams().height;
        container.setOnClickListener(this);

        sphereText = (TextView) view.findViewById(R.id.item_account_sphere);
        userText = (TextView) view.findViewById(R.id.item_account_user);
        currentRadio = (RadioButton) view.findViewById(R.id.item_account_current);
        // Not clickable itself, so taps reach the container's listener and go through
        // onSelectClicked.
        currentRadio.setClickable(false);
        removeButton = (LinkButton) view.findViewById(R.id.item_account_remove);
        removeButton.setTextColor(ContextCompat.getColor(removeButton.getContext(),
            R.color.destructive_action));
        removeButton.setOnClickListener(this);
        progressBar = (ProgressBar) view.findViewById(R.id.item_account_progress);
      }

      private void onRemoveClicked() {
        final int logoutIndex = getAdapterPosition();
        if (listener != null) {
          listener.onRemoveAccount(logoutIndex, accounts.get(logoutIndex));
        }
      }

      /**
       * Checks the radio at once and rebinds the previous current row so it unchecks. currentIndex
       * is updated before the listener, so the busy rebind from switchAccount puts the spinner on
       * the new row. Example: current 1, tap row 3: row 1 rebinds unchecked, and currentIndex
       * becomes 3.
       */
      private void onSelectClicked() {
        if (!currentRadio.isChecked()) {
          currentRadio.setChecked(true);
        }

        final int switchIndex = getAdapterPosition();
        if (switchIndex != currentIndex) {
          final int lastIndex = currentIndex;
          notifyItemChanged(lastIndex);
        }

        currentIndex = switchIndex;
        if (listener != null) {
          listener.onSwitchAccount(currentIndex);
        }
      }

      /**
       * Accounts with neither sphere name nor handle are collapsed to zero height at once and
       * removed in a posted step.
       */
      void bind(Account account) {
        if (TextUtils.isEmpty(account.sphereName) && TextUtils.isEmpty(account.handle)) {
          Log.e("Accounts", "Account without sphere name and user name -> " + account.toString());
          // Removed once, after layout, from the persisted list and this list together, so positions
          // stay aligned with persisted indices; a selection after it moves down by one.
          container.post(() -> {
            // Looked up by identity at run time, since positions may have shifted before the post
            // runs; -1 means it was already removed.
            int index = accounts.indexOf(account);
            if (index >= 0) {
              DsApiPersister.removeAccount(container.getContext(), index);
              accounts.remove(index);
              notifyItemRemoved(index);
              if (index < currentIndex) {
                DsApiPersister.setSelectedIndex(container.getContext(), --currentIndex);
              }
            }
          });
          container.getLayoutParams().height = 0;
          return;
        }

        // Restores the height because this holder may have been collapsed for an earlier, empty
        // account.
        container.getLayoutParams().height = rowHeight;
        container.setVisibility(View.VISIBLE);

        sphereText.setText(account.sphereName);
        userText.setText(account.handle);

        // While editing, only the remove button acts; while busy, nothing in the row does.
        container.setClickable(!editing && !busy);
        removeButton.setVisibility(editing && !busy ? View.VISIBLE : View.GONE);

        // The radio is hidden in edit mode, and on the current row while busy, where the progress
        // bar replaces it. Example: busy with current 2: row 2 shows the spinner, and rows 0 and 1
        // show radios.
        currentRadio.setVisibility(!editing && (getAdapterPosition() !=
            currentIndex || !busy) ? View.VISIBLE : View.GONE);
        progressBar.setVisibility(busy && getAdapterPosition() ==
            currentIndex ? View.VISIBLE : View.GONE);

        // Checked state is left alone while editing because the radio is hidden.
        if (!editing) {
          currentRadio.setChecked(getAdapterPosition() == currentIndex);
        }
      }

      @Override
      public void onClick(View view) {
        // In edit mode only the remove button's click counts; outside it, any click selects the
        // row.
        if (editing) {
          if (view.getId() == R.id.item_account_remove) {
            onRemoveClicked();
          }
        } else {
          onSelectClicked();
        }
      }
    }

    /**
     * Reuses the account row layout, showing the add label. The user line is hidden with INVISIBLE
     * so it keeps its space, and the right-hand area is removed.
     */
    public class AddAccountViewHolder
        extends RecyclerView.ViewHolder implements View.OnClickListener {
      View root;
      TextView sphereText;

      AddAccountViewHolder(View view) {
        super(view);
        root = view;
        root.setOnClickListener(this);

        sphereText = (TextView) view.findViewById(R.id.item_account_sphere);
        if (sphereText != null) {
          sphereText.setText(R.string.account_add);
        }

        View userText = view.findViewById(R.id.item_account_user);
        if (userText != null) {
          userText.setVisibility(View.INVISIBLE);
        }

        View rightView = view.findViewById(R.id.item_account_right);
        if (rightView != null) {
          rightView.setVisibility(View.GONE);
        }
      }

      void bindAddRow() {
        // Disabled and drawn in the minor colour while editing.
        root.setClickable(!editing);

        sphereText.setTextColor(ContextCompat.getColor(sphereText.getContext(),
            editing ? R.color.app_fg_minor : R.color.app_fg));
      }

      @Override
      public void onClick(View view) {
        if (listener != null) {
          listener.onAddAccount();
        }
      }
    }

    public AccountsAdapter(List<Account> accounts, int currentIndex,
        Listener listener) {
      this.accounts = accounts;
      this.currentIndex = currentIndex;
      this.listener = listener;

      this.editing = false;
      this.busy = false;
    }

    @Override
    public int getItemCount() {
      // plus 1 for the add account row
      return accounts.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
      // The add row is always the last position.
      return position == accounts.size() ? 1 : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
      if (getItemViewType(position) == 0) {
        AccountViewHolder accountViewHolder = (AccountViewHolder) viewHolder;
        accountViewHolder.bind(accounts.get(position));
      } else {
        AddAccountViewHolder addAccountViewHolder = (AddAccountViewHolder) viewHolder;
        addAccountViewHolder.bindAddRow();
      }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
      Context context = viewGroup.getContext();
      if (context == null) {
        return null;
      }

      View view = null;

      // Both types inflate the same layout; only the holder class differs.
      switch (viewType) {
        case 0:
          view = LayoutInflater.from(context).inflate(R.layout.item_accounts, viewGroup,
              false);
          return new AccountViewHolder(view);
        case 1:
          view = LayoutInflater.from(context).inflate(R.layout.item_accounts, viewGroup,
              false);
          return new AddAccountViewHolder(view);
      }

      return null;
    }

    public boolean getEditing() {
      return editing;
    }

    /**
     * No notification here; rows show the new index only when next rebound.
     */
    public void setCurrentIndex(int currentIndex) {
      this.currentIndex = currentIndex;
    }

    /**
     * A no-op when unchanged; otherwise every row, add row included, rebinds because both row
     * kinds read editing.
     */
    public void setEditing(boolean editing) {
      if (this.editing == editing) {
        return;
      }

      this.editing = editing;
      notifyItemRangeChanged(0, accounts.size() + 1);
    }

    /**
     * The range stops before the add row because bindAddRow reads only editing.
     */
    public void setBusy(boolean busy) {
      if (this.busy == busy) {
        return;
      }

      this.busy = busy;
      // Every account row's clickability depends on busy.
      notifyItemRangeChanged(0, accounts.size());
    }
  }
}
