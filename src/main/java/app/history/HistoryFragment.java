/*
 * Shows fitness sessions from the last 24 hours as a list. onCreateView inflates the screen, sets
 * up the toolbar through the host activity, takes the view model from MainActivity, and makes sure
 * the view model holds a signed-in account. It then calls handleManagerAndUiReady. That method
 * shows the wait view, builds a fresh adapter, and starts a sessions read whose result goes to
 * SessionsReadListener, along with a history client and a shared row list. Each setup failure
 * posts one delayed Runnable on the fragment's handler. setLoading switches between the list and
 * the wait view, so it needs the views found in onCreateView.
 */
package app.history;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.cymevo.flibble.app.MainActivity;
import com.cymevo.flibble.app.R;

import f.h_2;

import main.DeferredStep;
import main.MainViewModel;

import h3.k_2;
import h3.w_2;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import listeners.SessionsReadListener;

import q2.f_2;

import ui.ClickHandler;

public class HistoryFragment extends Fragment {

    public static final int DEFAULT_MODE = 0;
    public View waitView;
    public HistoryAdapter adapter;
    public RecyclerView recyclerView;
    public MainViewModel viewModel;
    public MainActivity activity;
    /**
     * A no-argument Handler is bound to the looper of the thread that constructs the fragment, so
     * delayed retries run there.
     */
    public final Handler handler;
    
    public HistoryFragment() {
        this.handler = new Handler();
    }
    
    @Override
    public final void E(final Bundle bundle) {
        super.E(bundle);
        k0();
        e0();
        f0();
        Log.i("HistoryFragment", "created");
    }

    @Override
    public final View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle bundle) {
        Log.i("HistoryFragment", "onCreateView");
        final View root = layoutInflater.inflate(R.layout.history_fragment, viewGroup, false);
        this.recyclerView = root.findViewById(R.id.list);
        this.waitView = root.findViewById(R.id.screen_wait);
        final Toolbar toolbar = root.findViewById(R.id.toolbar);
        // A host that is not an h_2 gets no toolbar setup, and activity and viewModel stay
        // unset.
        final FragmentActivity host = this.n();
        if (host instanceof h_2) {
            final h_2 appCompatActivity = (h_2)host;
            appCompatActivity.x().z(toolbar);
            final f.a_2 actionBar = appCompatActivity.y();
            if (actionBar != null) {
                actionBar.n(true);
            }
            if (appCompatActivity instanceof MainActivity) {
                this.activity = (MainActivity)appCompatActivity;
                final MainViewModel viewModel = this.activity.viewModel;
                // A null view model keeps whatever viewModel was already set.
                if (viewModel != null) {
                    this.viewModel = viewModel;
                }
            }
        }
        toolbar.setNavigationOnClickListener(new ClickHandler(2, this));
        toolbar.setTitle(R.string.history);
        e0();
        this.f0();
        final MainViewModel viewModel = this.viewModel;
        // Without a view model no query starts and the loading state is left as it is.
        if (viewModel != null) {
            // An account is only looked up when the view model has none. If the lookup returns
            // null or the account's N() is true, sign-in is requested and nothing is stored.
            if (viewModel.signedInAccount == null) {
                final GoogleSignInAccount account = n2.a_2.m(this.activity);
                if (account == null || account.N()) {
                    this.activity.signInIfExpired("HistoryFragment");
                }
                else {
                    this.viewModel.signedInAccount = account;
                }
            }
            // Loading still proceeds without an account; handleManagerAndUiReady then takes the
            // null-account path and schedules a DeferredStep.
            if (this.viewModel.signedInAccount == null) {
                Log.w("HistoryFragment", "not signed in");
            }
            this.handleManagerAndUiReady();
        }
        Log.i("HistoryFragment", "onCreateView finished");
        return root;
    }
    
    /**
     * Needs recyclerView, waitView and viewModel already set, since it dereferences all three
     * without checks.
     */
    public final void handleManagerAndUiReady() {
        Log.i("HistoryFragment", "handleManagerAndUiReady");
        // The wait view is shown before any check. Nothing in this method hides it again on the
        // success path or when the host is gone.
        this.setLoading(true);
                Log.i("HistoryFragment", "queryActivityDetails");
                final FragmentActivity host = this.n();
                // With no usable host, no query is started and no retry is posted.
                if (host != null && !host.isFinishing() && !host.isDestroyed()) {
                    // One list per call, filled through the listener from this read only.
                    final ArrayList historyRows = new ArrayList<>();
                    // Each call builds a new adapter and binder holder and drops the previous ones.
                    this.adapter = new HistoryAdapter();
                    Log.i("HistoryFragment", "createUiManager");
                    this.adapter.binderHolder = new BinderHolder(this.adapter);

                    Log.i("HistoryFragment", "addHistoryRows");
                    final long currentTimeMillis = System.currentTimeMillis();
                    // With now at 90,000,000 ms, the window starts at 90,000,000 − 86,400,000 =
                    // 3,600,000 ms.
                    final long oneDayAgo = currentTimeMillis - TimeUnit.DAYS.toMillis(1L);
                    final s2.c_2.a_2 builder = new s2.c_2.a_2();
                    builder.a = oneDayAgo;
                    builder.b = currentTimeMillis;
                    builder.e = true;
                    builder.f = true;
                    final s2.c_2 request = builder.a();
                    final GoogleSignInAccount account = this.viewModel.signedInAccount;
                    // Stays empty unless the account is null, so the exception logs below carry an
                    // empty reason.
                    String reason = "";
                    if (account == null) {
                        reason = "null account";
                    }

                    // On failure the loading state is retried after a delay
                    Runnable retry;
                    addRows: {
                        if (account != null) {
                            q2.d_2 sessionsClient;
                            try {
                                // Each client is built with its own q2.f_2 wrapping the same host
                                // and account.
                                sessionsClient = new q2.d_2(host, new f_2(host, account));
                            }
                            catch (final Exception ex) {
                                Log.e("HistoryFragment", "addHistoryRows  " + reason + " exception from Fitness.getSessionsClient:", ex);
                                retry = new FailedLoadStep(2, this);
                                break addRows;
                            }
                            q2.c_2 historyClient;
                            try {
                                historyClient = new q2.c_2(host, new f_2(host, account));
                            }
                            catch (final Exception ex) {
                                Log.e("HistoryFragment", "addHistoryRows  " + reason + " exception from Fitness.getSessionsClient:", ex);
                                // If the history client cannot be created, the wait view is
                                // hidden after the delay.
                                retry = new LoadingHider(this, 0);
                                break addRows;
                            }
                            // The listener gets the history client and the shared list it fills
                            // from the sessions result.
                            final SessionsReadListener listener = new SessionsReadListener(this, historyClient, historyRows);
                            Log.i("HistoryFragment", "addHistoryRows reading fitness history");
                            final w_2 task = sessionsClient.c(request);
                            // Once the listener is attached, the method returns without posting
                            // any retry.
                            task.c(k_2.a, listener);
                            Log.i("HistoryFragment", "queryActivityDetails done");
                            Log.i("HistoryFragment", "handleManagerAndUiReady done");
                            return;
                        }
                        Log.e("HistoryFragment", "addHistoryRows  " + reason);
                        // The no-account case schedules DeferredStep 11 instead of hiding the wait
                        // view.
                        retry = new DeferredStep(11, this);
                    }
                    // Exactly one of the three failure Runnables is posted, once, after 1.5
                    // seconds.
                    this.handler.postDelayed(retry, 1500L);
                }
        Log.i("HistoryFragment", "queryActivityDetails done");
        Log.i("HistoryFragment", "handleManagerAndUiReady done");
    }


    public final void setLoading(final boolean loading) {
        // Exactly one of the two views is visible, and the hidden one is GONE, so it takes no
        // layout space.
        this.recyclerView.setVisibility(!loading ? View.VISIBLE : View.GONE);
        this.waitView.setVisibility(loading ? View.VISIBLE : View.GONE);
    }
}
