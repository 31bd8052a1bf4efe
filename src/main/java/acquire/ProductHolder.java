package acquire;

import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.billing.BillingManager;

import com.cymevo.flibble.app.MainActivity;
import com.cymevo.flibble.app.R;

import k1.f_2;

/**
 * A product row; choosing it starts the purchase flow for its product.
 */
public final class ProductHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public final TextView titleView;
    public final TextView descriptionView;
    public MainActivity host;
    public f_2 product;

    public ProductHolder(final View itemView) {
        super(itemView);
        this.titleView = (TextView) itemView.findViewById(R.id.title);
        this.descriptionView = (TextView) itemView.findViewById(R.id.description);
        itemView.setOnClickListener(this);
    }

    @Override
    public final void onClick(final View view) {
        // A row that was never bound has nothing to buy.
        if (this.host == null || this.product == null) {
            return;
        }
        final BillingManager manager = this.host.getBillingManager();
        if (manager == null) {
            Log.w("AcquireFragment", "no billing manager for " + this.product.c);
            return;
        }
        // The current plan is passed as the one to replace (null when there is none).
        manager.initiatePurchaseFlow(this.product, this.host.getPlanName());
    }
}
