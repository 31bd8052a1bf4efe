package acquire;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.billing.BillingManager;

import com.cymevo.flibble.app.MainActivity;
import com.cymevo.flibble.app.R;

/**
 * The subscribe dialog: one row per subscription product, with the wait view covering the list
 * until the billing manager is ready.
 */
public class AcquireFragment extends Fragment {
    public RecyclerView.e adapter;
    public RecyclerView recyclerView;
    public View waitView;

    @Override
    public final View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle bundle) {
        Log.i("AcquireFragment", "onCreateView");
        final View root = layoutInflater.inflate(R.layout.acquire_fragment, viewGroup, false);
        this.recyclerView = root.findViewById(R.id.list);
        this.waitView = root.findViewById(R.id.screen_wait);
        final Toolbar toolbar = root.findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.action_subscribe);
        // The wait view stays until onManagerReady has filled the list.
        this.waitView.setVisibility(View.VISIBLE);
        // An adapter made before the view existed is attached now.
        if (this.adapter != null) {
            this.recyclerView.setAdapter((RecyclerView.Adapter) this.adapter);
        }
        final Activity host = this.n();
        if (host instanceof MainActivity) {
            final MainActivity mainActivity = (MainActivity) host;
            final BillingManager manager = mainActivity.getBillingManager();
            // A manager that has a setup result already can list its products now; otherwise
            // MainActivity calls onManagerReady later.
            if (manager != null && manager.lastResponseCode > -1) {
                this.onManagerReady(mainActivity);
            }
        }
        return root;
    }

    /**
     * Lists the manager's products. The adapter shows the manager's own list, so a later
     * adapter.d() shows products that arrived meanwhile. May run before the view exists; then
     * onCreateView attaches the adapter.
     */
    public final void onManagerReady(final MainActivity host) {
        Log.i("AcquireFragment", "onManagerReady");
        final BillingManager manager = host.getBillingManager();
        if (manager == null) {
            Log.w("AcquireFragment", "onManagerReady without a billing manager");
            return;
        }
        ProductAdapter productAdapter;
        if (this.adapter instanceof ProductAdapter) {
            productAdapter = (ProductAdapter) this.adapter;
        } else {
            productAdapter = new ProductAdapter();
            this.adapter = productAdapter;
        }
        productAdapter.host = host;
        productAdapter.products = manager.productDetailsList;
        // Without a view there is nothing to bind yet.
        if (this.recyclerView != null) {
            if (this.recyclerView.getAdapter() != productAdapter) {
                // Attaching binds the rows.
                this.recyclerView.setAdapter(productAdapter);
            } else {
                productAdapter.d();
            }
        }
        if (this.waitView != null) {
            this.waitView.setVisibility(View.GONE);
        }
    }
}
