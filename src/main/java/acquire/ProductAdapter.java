package acquire;

import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.cymevo.flibble.app.MainActivity;
import com.cymevo.flibble.app.R;

import java.util.List;

import k1.f_2;

/**
 * One row per subscription product; a row starts the purchase flow through the host.
 */
public final class ProductAdapter extends RecyclerView.Adapter {
    public MainActivity host;
    public List<f_2> products;

    @Override
    public final int getItemCount() {
        // A null list counts as empty, so nothing is bound until products is assigned.
        return this.products == null ? 0 : this.products.size();
    }

    @Override
    public final void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        final ProductHolder holder = (ProductHolder) viewHolder;
        final f_2 product = this.products.get(position);
        holder.host = this.host;
        holder.product = product;
        holder.titleView.setText(product.e);
        holder.descriptionView.setText(product.f);
    }

    @Override
    public final RecyclerView.ViewHolder f(final RecyclerView parent, final int viewType) {
        final View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.product_row, parent, false);
        return new ProductHolder(itemView);
    }
}
