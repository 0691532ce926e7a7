/*
 * Shows the tickets of one tab in a RecyclerView and keeps them in step with library events.
 * onStart registers the download, sync and login listeners and starts a LoadTicketsTask; onStop
 * cancels that task and unregisters the listeners. setTickets replaces the shared ticket list, and
 * the download callbacks find a ticket by purchase id, change its template, loading and error
 * flags, and redraw it. updateEmptyState switches between the empty view and the list, and
 * schedules refreshRunnable for getNextRefreshTime so rows are redrawn when a ticket's end time
 * passes. The adapter only exists between onCreateView and onDestroyView, so the handlers that
 * redraw check it for null first.
 */
package de.rendavia.mticket.fragment.ticketlist;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.transition.TransitionManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import de.rendavia.mticket.DialogFactory;
import de.rendavia.mticket.TickeosLibrary;
import de.rendavia.mticket.TickeosLibraryLoginEventListener;
import de.rendavia.mticket.TickeosLibraryTicketDownloadEventListener;
import de.rendavia.mticket.TickeosLibraryTicketSyncEventListener;
import de.rendavia.mticket.backendconfig.BackendRegistry;
import de.rendavia.mticket.buyticket.product.ExternalProductFragment;
import de.rendavia.mticket.buyticket.product.ProductFragment;
import de.rendavia.mticket.common.ServerClock;
import de.rendavia.mticket.database.DatabaseProvider;
import de.rendavia.mticket.fragment.receipt.ReceiptFragment;
import de.rendavia.mticket.library.TickeosLibraryInternal;
import de.rendavia.mticket.model.ticket.BaseTicketMeta;
import de.rendavia.mticket.model.ticket.f0.TicketStatus;
import de.rendavia.mticket.request.HttpResponseStatus;
import de.rendavia.mticket.session.MobileShopAuthType;
import de.rendavia.mticket.session.SessionManager;
import de.rendavia.mticket.shortcut.AppShortcuts;
import de.rendavia.mticket.storage.backendkey.TicketRepository;
import de.rendavia.mticket.text.DeviceInfo;
import de.rendavia.mticket.ticket.TicketCallback;
import de.rendavia.mticket.ticket.TicketManager;
import de.rendavia.mticket.tracking.Tracker;
import de.tickeos.mobile.android.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class TicketListFragment extends BaseTicketListFragment
        implements TickeosLibraryTicketDownloadEventListener,
        TickeosLibraryTicketSyncEventListener,
        TickeosLibraryLoginEventListener, TicketRowNavigator,
        SwipeRefreshLayout.OnRefreshListener, TicketListNavigator, TicketCallback {

    /**
     * The adapter gets this same list instance in onCreateView, so setTickets clears and refills
     * it in place instead of assigning a new list.
     */
    private final List<BaseTicketMeta> ticketList = new ArrayList<>();
    private TicketListAdapter adapter;

    /**
     * Posted by updateEmptyState, and it calls updateEmptyState again, which re-posts it. The
     * chain ends when no future refresh time remains or the view is gone. The null check skips the
     * redraw once onDestroyView has cleared the adapter.
     */
    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
                updateEmptyState();
            }
        }
    };

    private View rootView;
    private RelativeLayout progressLayout;
    private TextView progressText;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Holds the running load so that a new load or onStop can cancel it, which leaves at most one
     * load in flight.
     */
    private AsyncTask<?, ?, ?> loadTask;
    /**
     * Applied to the root view's visibility each time onCreateView builds the view.
     */
    private boolean visible = true;

    /**
     * The fragment framework needs a public no-argument constructor to re-create the fragment
     * after a configuration change or process death.
     */
    @SuppressWarnings("unused")
    public TicketListFragment() {
    }

    public TicketListFragment(TicketListTabId tabId) {
        super(tabId);
    }

    /**
     * Cancels any earlier load first, so a slower older load cannot overwrite newer results. The
     * task gets the application context so it does not hold the activity. Nothing is started while
     * the fragment is detached (getContext() is null).
     */
    private void loadTickets() {
        final TicketListTabId selectedTabId = getTabId();

        if (loadTask != null) loadTask.cancel(true);

        if (getContext() != null) {
            loadTask = new LoadTicketsTask(this, getContext().getApplicationContext(), selectedTabId).execute();
        }
    }

    private void updateEmptyState() {
        if (getView() == null) return;

        // Removing the pending runnable first means repeated calls leave only one refresh queued.
        getView().removeCallbacks(refreshRunnable);
        // Delay until the next refresh. For example, if a ticket ends 90 seconds from now, the
        // runnable is posted with 90000 ms. A value of zero or less posts nothing.
        long nextUpdate = getNextRefreshTime() - ServerClock.getServerMillis();
        if (nextUpdate > 0) {
            getView().postDelayed(refreshRunnable, nextUpdate);
        }

        if (adapter.getItemCount() > 0) {
            getEmptyView().setVisibility(View.GONE);
            getRecyclerView().setVisibility(View.VISIBLE);
        } else {
            getEmptyView().setVisibility(View.VISIBLE);
            getRecyclerView().setVisibility(View.GONE);
        }
    }

    /**
     * Hides the progress banner and refreshes the launcher shortcuts once every queued download
     * has ended.
     */
    @Override
    public void onAllTicketDownloadsFinished() {
        if (progressText != null) {
            progressText.setVisibility(View.GONE);
        }
        if (progressLayout != null) {
            progressLayout.setVisibility(View.GONE);
        }
        AppShortcuts.update(getContext());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class inflates the layout that getRecyclerView() and getEmptyView() return. The
        // progress views looked up here may be null, which setLoading tolerates.
        rootView = super.onCreateView(inflater, container, savedInstanceState);

        progressLayout = rootView.findViewById(R.id.progressbar_horizontal);
        progressText = rootView.findViewById(R.id.progressbar_text);
        swipeRefreshLayout = rootView.findViewById(R.id.tickeos_swipe_to_refresh_ticketlist_layout);
        swipeRefreshLayout.setColorSchemeColors(DeviceInfo.getThemeColor(getContext(), R.attr.tickeos_primary_color));
        swipeRefreshLayout.setOnRefreshListener(this);
        // This fragment is passed twice because it implements the navigator and callback
        // interfaces that the adapter calls back into.
        adapter = new TicketListAdapter(ticketList, getString(R.string.tickeos_tracking_ticket_list_listitem_purchase), this, this);
        getRecyclerView().setAdapter(adapter);
        getRecyclerView().setLayoutManager(new LinearLayoutManager(getContext()));

        if (visible) {
            rootView.setVisibility(View.VISIBLE);
        } else {
            rootView.setVisibility(View.GONE);
        }

        return rootView;
    }

    @Override
    public void onDestroyView() {
        if (getView() != null) {
            getView().removeCallbacks(refreshRunnable);
        }
        // Clearing the adapter makes download and sync events that arrive after the view is gone
        // skip their redraw.
        adapter = null;
        super.onDestroyView();
    }

    @Override
    public void onRefresh() {
        // A pull-to-refresh sync is handed to the parent pager. Requires this fragment to be
        // hosted by a TicketListPagerFragment. The spinner is stopped in setTickets.
        TicketListPagerFragment ticketListPagerFragment = (TicketListPagerFragment) getParentFragment();
        if (ticketListPagerFragment != null)
            ticketListPagerFragment.syncTickets(false, true);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Time may have passed while paused, so the empty state and the pending refresh timer are
        // recomputed.
        updateEmptyState();
    }

    @Override
    public void onStart() {
        super.onStart();

        // Registered here and removed in onStop, so events only reach the fragment while it is
        // started.
        TickeosLibraryInternal.addTicketDownloadListener(this);
        TickeosLibraryInternal.addTicketSyncListener(this);
        TickeosLibrary.addLoginEventListener(this);

        loadTickets();
    }

    @Override
    public void onStop() {
        if (loadTask != null) loadTask.cancel(true);
        TickeosLibraryInternal.removeTicketDownloadListener(this);
        TickeosLibraryInternal.removeTicketSyncListener(this);
        TickeosLibrary.removeLoginEventListener(this);

        super.onStop();
    }

    @Override
    public void onTicketDownloadFailed(String purchaseId, int failCount) {
        // Only the first ticket with a matching purchase id is updated (break). It is marked as
        // failed and no longer loading.
        for (BaseTicketMeta meta : ticketList) {
            if (meta.getPurchaseId().equals(purchaseId)) {
                meta.setTemplate(false);
                meta.setLoading(false);
                meta.setDownloadError(true);
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                    updateEmptyState();
                }

                break;
            }
        }
    }

    @Override
    public void onTicketDownloadFinished(String purchaseId) {
        for (BaseTicketMeta meta : ticketList) {
            if (meta.getPurchaseId().equals(purchaseId)) {

                // Load the ticket actions from the database.
                BaseTicketMeta dbMeta = new TicketRepository(DatabaseProvider.getInstance(getActivity())).getTicket(purchaseId);

                if (dbMeta != null && dbMeta.getTicketActions() != null) {
                    meta.setTicketActions(dbMeta.getTicketActions());
                }

                // template=true marks the ticket as fully downloaded, in contrast to the start and
                // failure handlers, which set it to false.
                meta.setTemplate(true);
                meta.setLoading(false);
                meta.setDownloadError(false);
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                    updateEmptyState();
                }

                // The downloaded ticket is handed to TicketManager only when the active backend
                // enables it.
                if (BackendRegistry.getActiveBackend().isTicketManagerEnabled()) {
                    TicketManager.getInstance(getActivity()).onTicketDownloaded(meta);
                }

                break;
            }
        }
    }

    @Override
    public void onTicketDownloadStarted(String purchaseId) {
        // Shows the progress banner for any download start, even when no ticket in this tab
        // matches the purchase id.
        if (getContext() != null) {
            setLoading(true, getString(R.string.dialog_purchase_Confirmation_message));
        }

        for (BaseTicketMeta meta : ticketList) {
            if (meta != null && meta.getPurchaseId().equals(purchaseId)) {
                meta.setTemplate(false);
                meta.setLoading(true);
                meta.setDownloadError(false);
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                    updateEmptyState();
                }
                break;
            }
        }
    }

    /**
     * A failed sync and a finished sync both lead to the same onTicketsUpdated step, so the screen
     * leaves its refreshing state in either case.
     */
    @Override
    public void onTicketSyncFailed(HttpResponseStatus status) {
        onTicketsUpdated();
    }

    @Override
    public void onTicketSyncFinished(boolean hasNewTickets) {
        onTicketsUpdated();
    }

    @Override
    public void onUserLoggedOut() {
        // Logout can be reported off the main thread, and loadTickets touches the fragment, so the
        // reload is posted to the UI thread.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadTickets();
            }
        });
    }

    @Override
    public void openExternalProduct(ExternalProductFragment productFragment) {
        // Casts the parent fragment and opens the product through its fragment manager under the
        // tag "ExternalProductFragment".
        TicketListPagerFragment parent = (TicketListPagerFragment) getParentFragment();
        parent.getEosFragmentManager().showFragment(productFragment, null,
                0, null,
                true, "ExternalProductFragment", -1);
    }

    @Override
    public void openProduct(ProductFragment productFragment) {
        TicketListPagerFragment parent = (TicketListPagerFragment) getParentFragment();
        parent.getEosFragmentManager().showFragment(productFragment, null,
                0, null,
                true, "ProductFragment", -1);
    }

    @Override
    public void openReceipt(ReceiptFragment receiptFragment) {
        TicketListPagerFragment parent = (TicketListPagerFragment) getParentFragment();
        parent.startFragment(receiptFragment, "ReceiptFragment");
    }

    /**
     * May be called from a background thread, so the banner update is posted to the UI thread and
     * skipped if the fragment has detached by then.
     */
    @Override
    public void showTransferProgress() {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (getContext() != null) {
                        setLoading(true, getContext().getString(R.string.tickeos_dialog_transfer_ticket_running_message));
                    }
                }
            });
        }
    }

    /**
     * Does nothing before the progress views exist. Showing animates the parent layout and sets
     * the message. Hiding resets the text to the default purchase message so the next show starts
     * from a known state.
     */
    private void setLoading(boolean isLoading, String message) {
        if (progressText == null || progressLayout == null) {
            return;
        }
        if (isLoading) {
            TransitionManager.beginDelayedTransition((ViewGroup) progressLayout.getParent());
            progressText.setText(message);
            progressText.setVisibility(View.VISIBLE);
            progressLayout.setVisibility(View.VISIBLE);
        } else {
            progressText.setText(R.string.dialog_purchase_Confirmation_message);
            progressText.setVisibility(View.GONE);
            progressLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Returns whichever is earliest: now plus one day, or the earliest ticket end that is still in
     * the future. Example: it is 10:00, one ticket ended at 09:00 and one ends at 18:00 today, so
     * the result is 18:00. With no future end before 10:00 tomorrow, the result is 10:00 tomorrow.
     * An end exactly at now is skipped (strict >).
     */
    @Override
    public long getNextRefreshTime() {
        // Refresh after one day at the latest
        Calendar refresh = ServerClock.getServerCalendar();
        refresh.add(Calendar.DATE, 1);
        Date checkDate = new Date(refresh.getTimeInMillis());

        Context context = getContext();

        // go through all tickets and find out which one has the earliest 'end' date. We have to refresh anyway, if we're after that
        // (this is needed to determine if we have to move a ticket from the active to the expired tab)
        for (BaseTicketMeta meta : ticketList) {
            if (meta != null) {
                TicketStatus status = meta.getTicketState(context, 0);
                if (status.hasEnd() && status.getEnd().before(checkDate)
                        && status.getEnd().getTime() > ServerClock.getServerMillis()) {

                    checkDate = status.getEnd();
                }
            }
        }

        return checkDate.getTime();
    }

    @Override
    public void refreshTickets() {
        loadTickets();
    }

    /**
     * Hides the banner, then shows a result dialog on the UI thread. An error code wins over a
     * success message and is also tracked. If both are null, only the banner is hidden.
     */
    @Override
    public void showTransferResult(final String successMessage, final String errorCode) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setLoading(false, "");
                    if (getContext() != null) {
                        if (errorCode != null) {
                            DialogFactory.createDialog(getContext())
                                    .setMessage(errorCode)
                                    .show();
                            Tracker.getInstance().trackErrorEvent("global", errorCode);

                        } else if (successMessage != null) {
                            new AlertDialog.Builder(getContext())
                                    .setTitle(R.string.tickeos_dialog_transfer_ticket_result_title)
                                    .setMessage(successMessage)
                                    .setPositiveButton(R.string.dialog_set,
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                }
                                            })
                                    .create().show();
                        }
                    }
                }
            });
        }
    }

    /**
     * Builds the empty-list text and, when the backend has no product list, appends a hint. The
     * first "%type" anywhere in the combined text is then replaced with the tab's headline. For
     * example, "No %type" with headline "X" becomes "No X". Only VALID and EXPIRED are handled;
     * any other tab throws.
     */
    @Override
    public CharSequence getEmptyText() {
        CharSequence tabHeadline = null;
        CharSequence noProductShopNotice = "";

        CharSequence emptyText = getText(R.string.ticketlist_empty);

        //for 'selected Tab' identify the right headline
        TicketListTabId tabid = getTabId();
        switch (tabid) {
            case VALID:
                tabHeadline = getText(R.string.tab_name_current_plural);
                break;
            case EXPIRED:
                tabHeadline = getText(R.string.tab_name_expired_plural);
                break;
            default:
                throw new IllegalStateException("tabId == " + tabid);
        }

        //show the hint if the shop has no product list
        if (!BackendRegistry.getActiveBackend().hasProductList()) {
            noProductShopNotice = getText(R.string.ticketlist_empty_hint_without_product_list);
        }
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(emptyText);
        builder.append(noProductShopNotice);

        SpannableStringBuilder spannable = new SpannableStringBuilder(builder);
        final String tabIdPlaceholder = "%type";
        String spannableText = spannable.toString();

        // The search runs over the combined text, so a placeholder inside the appended hint is
        // also found. If there is no "%type", the text is returned unchanged.
        int index = spannableText.indexOf(tabIdPlaceholder);
        int placeholderEnd = index + tabIdPlaceholder.length();
        if (index >= 0) {
            spannable.replace(index, placeholderEnd, tabHeadline);
        }
        return spannable;
    }

    /**
     * Meta-download progress and login events need no reaction here. The list reloads on logout,
     * sync and download events instead.
     */
    @Override
    public void onTicketMetaDownloadStarted(int ticketCount) {
    }

    @Override
    public void onTicketMetaDownloadStopped() {
    }

    @Override
    public void onTicketMetaDownloadFinished(List<String> purchaseList) {
    }

    @Override
    public void onTicketMetaDownloadFailed(HttpResponseStatus status, List<String> purchaseList) {
    }

    @Override
    public void onUserLoggedIn() {
    }

    /**
     * Replaces the shown tickets. For auth type NONE or ANONYMOUS, only anonymous tickets are
     * kept; otherwise all are kept. Without a view the list is still stored, and the adapter
     * created in onCreateView shows it. With a view, the list is redrawn, onTicketsUpdated runs
     * and the swipe spinner is stopped.
     */
    public void setTickets(@NonNull List<BaseTicketMeta> ticketMetasList) {
        this.ticketList.clear();
        if (SessionManager.getAuthType(getActivity()) == MobileShopAuthType.NONE ||
                SessionManager.getAuthType(getActivity()) == MobileShopAuthType.ANONYMOUS) {
            List<BaseTicketMeta> anonymousTicketMetaList = new ArrayList<>();
            for (BaseTicketMeta baseTicketMeta : ticketMetasList) {
                if (baseTicketMeta.isAnonymous()) {
                    anonymousTicketMetaList.add(baseTicketMeta);
                }
            }
            ticketList.addAll(anonymousTicketMetaList);
        } else {
            ticketList.addAll(ticketMetasList);
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            updateEmptyState();
            onTicketsUpdated();
            swipeRefreshLayout.setRefreshing(false);
        }
    }
}
